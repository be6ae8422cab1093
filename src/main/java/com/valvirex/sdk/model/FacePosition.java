/*
 * Empty serializable type; the fixed serialVersionUID keeps its serialized form stable across
 * builds.
 */
package com.valvirex.sdk.model;

import java.io.Serializable;

/**
 * One detected face in an AIParam; nothing reads its fields, so it keeps none.
 */
public class FacePosition implements Serializable {
    private static final long serialVersionUID = 1;
}
