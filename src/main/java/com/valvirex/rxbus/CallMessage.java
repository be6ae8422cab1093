/*
 * Holds one immutable bus message: the four public final fields are set once by the only
 * constructor, which every factory overload ends in. An int argument left out is 0 and an object
 * left out is null. The create and build overloads forward their arguments unchanged to the obtain
 * overload of the same shape, so all three families give equal content. Each call allocates a new
 * instance; nothing is pooled or reused. The getters are read-only aliases, with several names for
 * each field, and toString prints all four fields.
 */
package com.valvirex.rxbus;

/**
 * A message on {@link RxBus}: an id ({@code what}), two int arguments and an object.
 * {@code obtain}, {@code create} and {@code build} are the same factory under the names its callers use;
 * a single int argument is {@code arg1}.
 */
public class CallMessage {
    public final int what;
    public final int arg1;
    public final int arg2;
    public final Object obj;

    /**
     * Every field is final, so a message cannot change after construction; callers that need other
     * values build a new one.
     */
    public CallMessage(int what, int arg1, int arg2, Object obj) {
        this.what = what;
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.obj = obj;
    }

    public static CallMessage obtain(int what) {
        return new CallMessage(what, 0, 0, null);
    }

    public static CallMessage obtain(int what, int arg1) {
        return new CallMessage(what, arg1, 0, null);
    }

    /**
     * With an object and no ints, both arg1 and arg2 stay 0.
     */
    public static CallMessage obtain(int what, Object obj) {
        return new CallMessage(what, 0, 0, obj);
    }

    public static CallMessage obtain(int what, int arg1, int arg2) {
        return new CallMessage(what, arg1, arg2, null);
    }

    /**
     * With one int and an object, the int goes to arg1 and arg2 stays 0.
     */
    public static CallMessage obtain(int what, int arg1, Object obj) {
        return new CallMessage(what, arg1, 0, obj);
    }

    public static CallMessage obtain(int what, int arg1, int arg2, Object obj) {
        return new CallMessage(what, arg1, arg2, obj);
    }

    public static CallMessage create(int what) {
        return obtain(what);
    }

    public static CallMessage create(int what, int arg1) {
        return obtain(what, arg1);
    }

    public static CallMessage create(int what, Object obj) {
        return obtain(what, obj);
    }

    public static CallMessage create(int what, int arg1, int arg2) {
        return obtain(what, arg1, arg2);
    }

    public static CallMessage create(int what, int arg1, Object obj) {
        return obtain(what, arg1, obj);
    }

    public static CallMessage create(int what, int arg1, int arg2, Object obj) {
        return obtain(what, arg1, arg2, obj);
    }

    public static CallMessage build(int what) {
        return obtain(what);
    }

    public static CallMessage build(int what, int arg1) {
        return obtain(what, arg1);
    }

    public static CallMessage build(int what, Object obj) {
        return obtain(what, obj);
    }

    public static CallMessage build(int what, int arg1, int arg2) {
        return obtain(what, arg1, arg2);
    }

    public static CallMessage build(int what, int arg1, Object obj) {
        return obtain(what, arg1, obj);
    }

    public static CallMessage build(int what, int arg1, int arg2, Object obj) {
        return obtain(what, arg1, arg2, obj);
    }

    public int getId() {
        return what;
    }

    public int getWhat() {
        return what;
    }

    public int getArg1() {
        return arg1;
    }

    public int getFirstArg() {
        return arg1;
    }

    /**
     * getCategory reads the same slot as getArg1 and getFirstArg, so a message cannot carry a
     * category and a separate first argument at once.
     */
    public int getCategory() {
        return arg1;
    }

    public int getArg2() {
        return arg2;
    }

    public int getSecondArg() {
        return arg2;
    }

    public Object getObj() {
        return obj;
    }

    public Object getPayload() {
        return obj;
    }

    @Override
    public String toString() {
        // String concatenation prints obj through its own toString, or as "null" when it is
        // absent.
        return "CallMessage{what=" + what + ", arg1=" + arg1 + ", arg2=" + arg2 + ", obj=" + obj + "}";
    }
}
