/*
 * Holds a remote address as prefix and type joined by @, built either by splitting a full string
 * or by joining the two parts.
 */
package com.valvirex.module.call.data;

import java.util.regex.Pattern;

/**
 * remote uri of a remote device, in the form prefix@type.
 */

public final class RemoteUri {
    /**
     * separated the prefix and remote type.
     */
    private static final Pattern PATTERN = Pattern.compile("@");

    public static final String SEPARATOR = "@";

    public final String uri;//user@nemo

    public final String remoteType;

    public final String prefix;

    public RemoteUri(String uriString){
        // Splits on every @: "user@nemo" gives prefix "user" and type "nemo"; a string with no @
        // yields one element, so reading results[1] throws.
        String[] results = slpit(uriString);
        this.uri = uriString;
        this.prefix = results[0];
        this.remoteType = results[1];
    }

    public RemoteUri(String prefix, String type){
        this.prefix = prefix;
        this.remoteType = type;
        this.uri = generateUri(prefix,type);
    }

    public static String[] slpit(String uri){
       return PATTERN.split(uri);
    }

    public static String generateUri(String uriValue,String remoteType){
        return new StringBuilder().append(uriValue).append(SEPARATOR).append(remoteType).toString();
    }

    public String getUri(){
        return uri;
    }

    /**
     * Numeric variant: id 42 with type "nemo" gives "42@nemo".
     */
    public static String generateUri(long id,String remoteType){
        return new StringBuilder().append(id).append(SEPARATOR).append(remoteType).toString();
    }

}
