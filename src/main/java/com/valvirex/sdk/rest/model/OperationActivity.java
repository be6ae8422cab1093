/*
 * Carries an operation activity from the server with read-only fields, parcelled whole through
 * SerializedParcelable. type and status are plain ints; their known values are listed by the two
 * nested enums and compared through getType and getValue.
 */
package com.valvirex.sdk.rest.model;

/**
 * An operation activity the server sends (a welcome image, a layer, ...); WelcomeOperation and
 * LayerOperation keep what the app shows of it.
 */
public class OperationActivity extends SerializedParcelable {
    private static final long serialVersionUID = 2924461622718451216L;

    public static final Creator<OperationActivity> CREATOR = creator(OperationActivity.class);

    private String id;
    /**
     * Compare against OperationActivityType.getType(), e.g. 2 for LAYER; other values match no
     * constant.
     */
    private int type;
    /**
     * 0 marks a deleted activity and 1 a normal one, as OperationActivityStatus lists.
     */
    private int status;
    private long startTime;
    private long expireTime;
    private long displayDuration;
    private String url;
    private String image1;
    private String image2;
    private int frequency;
    private int clickable;
    private int targetType;

    public String getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public int getStatus() {
        return status;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public long getDisplayDuration() {
        return displayDuration;
    }

    public String getUrl() {
        return url;
    }

    public String getImage1() {
        return image1;
    }

    public String getImage2() {
        return image2;
    }

    public int getFrequency() {
        return frequency;
    }

    public int getClickable() {
        return clickable;
    }

    public int getTargetType() {
        return targetType;
    }

    /** The values of type in the server's JSON. */
    public enum OperationActivityType {
        /**
         * These ints are the JSON values, not ordinal(): WELCOME has ordinal 0 but type 1, so
         * comparisons must use getType.
         */
        WELCOME(1), LAYER(2);

        private final int type;

        OperationActivityType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }

    /** The values of status in the server's JSON. */
    public enum OperationActivityStatus {
        /**
         * Here the values equal the ordinals, but getValue is still the value to compare against.
         */
        DELETED(0), NORMAL(1);

        private final int value;

        OperationActivityStatus(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
