/*
 * Carries a nemo id and a circle id as a pair of plain longs that stay 0 until set, with no other
 * logic.
 */
package com.valvirex.sdk.rest.model;

/**
 * remove nemo , user info.
 * 
 */
public class NemoCircleRefresh {
    private long nemoid;

    private long circleid;

    public long getNemoid() {
        return nemoid;
    }

    public void setNemoid(long nemoid) {
        this.nemoid = nemoid;
    }

    public long getCircleid() {
        return circleid;
    }

    public void setCircleid(long circleid) {
        this.circleid = circleid;
    }

}
