/*
 * Holds a notification's sub-type number and a nested content object that carries a request id.
 */
package com.valvirex.sdk.rest.model;

public class UploadLogNotificationContent  {
    private int subType;
    private  Callcontent content;

    public int getSubType() {
        return subType;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

    public Callcontent getContent() {
        return content;
    }

    public void setContent(Callcontent content) {
        this.content = content;
    }

    /**
     * An inner class rather than a static one: each Callcontent belongs to an enclosing instance,
     * so outside code must create it as outer.new Callcontent().
     */
    public class Callcontent{
        private String requestId;

        public String getRequestId() {
            return requestId;
        }

        public void setRequestId(String requestId) {
            this.requestId = requestId;
        }
    }
}
