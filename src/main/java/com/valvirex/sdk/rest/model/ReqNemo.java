package com.valvirex.sdk.rest.model;

/**
 * A nemo named in a notification's request (its "sourcenemos"); nothing reads its fields.
 */
public class ReqNemo {
}
