package com.valvirex.sdk.utils;

public interface StringCallback {
    /**
     * called with the result of a background task
     * @param result task feedback
     */
    public void onResult(String result);
}
