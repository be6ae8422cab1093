/*
 * A success can be made only through succeed(); the public constructor and both fail overloads
 * always yield a failure. Test isSuccess rather than the code, because a success and fail(String)
 * both carry code 0.
 */
package com.valvirex.sdk.model;

/**
 * The outcome of a facade call, handed to its callback: success, or a failure with its code and
 * message.
 */
public class Result {

    private final boolean success;
    private final int code;
    private final String message;

    /**
     * A failure with this code and message.
     */
    public Result(int code, String message) {
        this(false, code, message);
    }

    private Result(boolean success, int code, String message) {
        this.success = success;
        this.code = code;
        this.message = message;
    }

    public static Result succeed() {
        // Code 0 and a null message; only the success flag separates this from a code-less
        // failure.
        return new Result(true, 0, null);
    }

    public static Result fail(int code, String message) {
        return new Result(code, message);
    }

    /**
     * A failure with no specific code: code is 0, the same value a success carries.
     */
    public static Result fail(String message) {
        return new Result(0, message);
    }

    public boolean isSuccess() {
        return success;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "Result{success=" + success + ", code=" + code + ", message='" + message + "'}";
    }
}
