/*
 * Immutable once built: both values are set only by the constructor, and toString prints both of
 * them for logging.
 */
package com.valvirex.sdk.model;

/**
 * A meeting: its number and its password ("" or null when it has none).
 */
public class Meeting {

    private String number;
    private String password;

    public Meeting(String number, String password) {
        this.number = number;
        this.password = password;
    }

    public String getNumber() {
        return number;
    }

    public String getPassword() {
        return password;
    }

    @Override
    public String toString() {
        return "Meeting{number='" + number + "', password='" + password + "'}";
    }
}
