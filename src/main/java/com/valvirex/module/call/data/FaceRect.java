/*
 * Immutable value holding one detected face's box (x, y, width, height) plus an age and a double
 * faceMale score, all fixed at construction.
 */
package com.valvirex.module.call.data;

/**
 * Face rect info
 */
public class FaceRect {
    public final double faceX;
    public final double faceY;
    public final double faceWidth;
    public final double faceHeight;
    public final int faceAge;
    public final double faceMale;

    public FaceRect(double faceX, double faceY, double faceWidth, double faceHeight, int faceAge, double faceMale) {
        this.faceX = faceX;
        this.faceY = faceY;
        this.faceWidth = faceWidth;
        this.faceHeight = faceHeight;
        this.faceAge = faceAge;
        this.faceMale = faceMale;
    }

    @Override
    public String toString() {
        // Starts from Object's class-name-and-hash text, then appends only the four box values in
        // braces; faceAge and faceMale do not appear in the output.
        StringBuilder sb = new StringBuilder(super.toString());
        sb.append("{").append("faceX: ").append(faceX).append(",");
        sb.append(" faceY: ").append(faceY).append(",");
        sb.append(" faceWidth: ").append(faceWidth).append(",");
        sb.append(" faceHeight: ").append(faceHeight).append("}");
        return sb.toString();
    }
}
