package com.valvirex.sdk.model;

import com.valvirex.sdk.module.rest.model.CreateUserResponse;

/**
 * The temporary account the server made for the app's external user; the SDK logs in with it.
 * The same reply as the REST layer's CreateUserResponse, under the name the 005 callers use.
 */
public class OpenApiUser extends CreateUserResponse {
}
