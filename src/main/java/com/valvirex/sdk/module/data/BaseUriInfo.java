/*
 * Plain holder of a display name, a number and a local profile string, all public.
 */
package com.valvirex.sdk.module.data;

/**
 * The name, number and local data a user or a device shows under its uri.
 */
public class BaseUriInfo {
    public String displayName;
    public String number;
    public String localProfile;
}
