/*
 * Three string key constants, implicitly public static final because they are interface fields.
 */
package com.valvirex.sdk.business.rest;

/**
 * Business web api key constants
 *
 */
public interface BusinessConst {
    public static final String KEY_LIST_DATA = "business.response.list.data";
    public static final String KEY_REST_MESSAGE = "rest_message";
    public static final String KEY_EXCEPTION = "exception";

}
