/*
 * Pairs a remote party's RemoteUri with an untyped info object, both fixed at construction.
 */
package com.valvirex.module.call.data;

/**
 * Conference peer info.
 */
public class Participant {
    public final RemoteUri uri;
    public final Object info;
    public Participant(RemoteUri uri,Object info){
        this.uri = uri;
        this.info = info;
    }
}
