package com.valvirex.sdk;

/**
 * Build flags of the SDK; this build is a release build.
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;

    private BuildConfig() {
    }
}
