/*
 * Immutable wrapper around a device number, set only by the constructor; toString prints it for
 * logging.
 */
package com.valvirex.sdk.model;

/**
 * A nemo device, called by its number.
 */
public class Nemo {

    private String number;

    public Nemo(String number) {
        this.number = number;
    }

    public String getNumber() {
        return number;
    }

    @Override
    public String toString() {
        return "Nemo{number='" + number + "'}";
    }
}
