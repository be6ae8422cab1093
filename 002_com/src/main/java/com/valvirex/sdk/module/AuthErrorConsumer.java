/*
 * Adapts CallModule.rejectAuthError to an RxJava Consumer by casting each emitted value to Integer
 * and passing it as the call index.
 */
package com.valvirex.sdk.module;

import io.reactivex.functions.Consumer;

final class AuthErrorConsumer implements Consumer {
    private final CallModule owner;

    private AuthErrorConsumer(CallModule owner) {
        this.owner = owner;
    }

    @Override
    public void accept(Object o) throws Exception {
        owner.rejectAuthError((Integer) o);
    }
    static Consumer create(CallModule owner) {
        return new AuthErrorConsumer(owner);
    }
}
