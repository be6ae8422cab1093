package com.valvirex.sdk.rest.model;

/**
 * The one a notification's request is addressed to; nothing reads its fields.
 */
public class Requestee {
}
