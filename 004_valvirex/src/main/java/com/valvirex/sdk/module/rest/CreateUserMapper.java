/*
 * Function that parses a create-user response body (a ByteBuffer) into a CreateUserResponse,
 * exposed as a single shared instance.
 */
package com.valvirex.sdk.module.rest;

import java.nio.ByteBuffer;

import rx.functions.Func1;

final class CreateUserMapper implements Func1 {
    private static final CreateUserMapper INSTANCE = new CreateUserMapper();

    private CreateUserMapper() {
    }

    public Object call(Object obj) {
        return RestService.toCreateUserResponse((ByteBuffer) obj);
    }

    public static Func1 getInstance() {
        return INSTANCE;
    }
}
