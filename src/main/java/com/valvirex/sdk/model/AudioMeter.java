/*
 * Read-only holder of a source id and a peak level; only toString exposes them, for logging.
 */
package com.valvirex.sdk.model;

/**
 * One audio peak meter the engine reports ({@code meterinfo} of {@link AudioMeterInfo}).
 */
public class AudioMeter {
    private String sourceId;
    private int peak;

    @Override
    public String toString() {
        return "AudioMeter{sourceId='" + sourceId + "', peak=" + peak + "}";
    }
}
