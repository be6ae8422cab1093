/*
 * Defines a serializable model type with a long id and names its field as a constant.
 */
package com.valvirex.sdk.rest.model;

import java.io.Serializable;

public interface Resource extends Serializable {
    String ID_FIELD = "id";

    long getId();
}
