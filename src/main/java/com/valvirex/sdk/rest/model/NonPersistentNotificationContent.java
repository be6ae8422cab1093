/*
 * Read-only pair of a sub type and its content; requestContent is raw text that callers parse
 * further according to subType.
 */
package com.valvirex.sdk.rest.model;

/**
 * A business notification that is not stored: the sub type tells which content it carries.
 */
public class NonPersistentNotificationContent {
    private int subType;
    private Content content;

    public int getSubType() {
        return subType;
    }

    public Content getContent() {
        return content;
    }

    public static class Content {
        /**
         * Kept as text, so this one class serves every sub type.
         */
        private String requestContent;

        public String getRequestContent() {
            return requestContent;
        }
    }
}
