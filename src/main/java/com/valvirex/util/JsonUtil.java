/*
 * Wraps one shared Gson for writing any object as JSON and for reading from a string, a stream or
 * a byte buffer. Every reader funnels into a Type overload that turns parse errors into null. The
 * buffer form decodes UTF-8 and hands the text to the string form.
 */
package com.valvirex.util;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Type;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/** JSON on gson; a bad or empty input gives null, as the callers check for null. */
public final class JsonUtil {
    /**
     * Gson instances are thread-safe, so all callers can share this one.
     */
    private static final Gson GSON = new Gson();
    /**
     * The anonymous TypeToken subclass keeps the generic Map<String, String> type that a class
     * literal would lose.
     */
    private static final Type STRING_MAP = new TypeToken<Map<String, String>>() {}.getType();

    private JsonUtil() {
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T toObject(String json, Class<T> type) {
        return toObject(json, (Type) type);
    }

    public static <T> T toObject(String json, Type type) {
        if (json == null) {
            return null;
        }
        try {
            return GSON.fromJson(json, type);
        } catch (JsonParseException | IllegalStateException | ClassCastException e) {
            return null;
        }
    }

    public static <T> T toObject(InputStream in, Class<T> type) {
        return toObject(in, (Type) type);
    }

    public static <T> T toObject(InputStream in, Type type) {
        if (in == null) {
            return null;
        }
        // try-with-resources closes the reader, and with it the caller's stream, whether or not
        // parsing succeeds.
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return GSON.fromJson(reader, type);
        } catch (Exception e) {
            return null;
        }
    }

    public static <T> T toObject(ByteBuffer buffer, Class<T> type) {
        return toObject(buffer, (Type) type);
    }

    public static <T> T toObject(ByteBuffer buffer, Type type) {
        if (buffer == null) {
            return null;
        }
        // duplicate() shares the bytes but has its own position, so the caller's buffer is not
        // moved; only the bytes from position to limit are read.
        ByteBuffer copy = buffer.duplicate();
        byte[] bytes = new byte[copy.remaining()];
        copy.get(bytes);
        return toObject(new String(bytes, StandardCharsets.UTF_8), type);
    }

    public static Map<String, String> toStringMap(InputStream in) {
        return toObject(in, STRING_MAP);
    }
}
