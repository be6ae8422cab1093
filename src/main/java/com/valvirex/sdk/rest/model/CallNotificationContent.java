/*
 * Holds a call notification: a subType code and a payload naming a device, the newly online users
 * with their call modes, and the online device ids.
 */
package com.valvirex.sdk.rest.model;

public class CallNotificationContent {
    private int subType; // 1 透传NEMO呼叫notification，2 成员列表更新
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

    private Callcontent content;

    /**
     * Non-static inner class, so creating one directly needs an enclosing CallNotificationContent
     * instance; the same holds for Onlineusers.
     */
    public class Callcontent {


        /**
         * Stays 0 when no device id is given.
         */
        private long nemoDeviceId = 0;
        public long getNemoDeviceId() {
            return nemoDeviceId;
        }

        public void setNemoDeviceId(long nemoDeviceId) {
            this.nemoDeviceId = nemoDeviceId;
        }

        public Onlineusers[] getOnlineUsers() {
            return onlineUsers;
        }

        public void setOnlineUsers(Onlineusers[] onlineUsers) {
            this.onlineUsers = onlineUsers;
        }

        public long[] getOnlineNemos() {
            return onlineNemos;
        }

        public void setOnlineNemos(long[] onlineNemos) {
            this.onlineNemos = onlineNemos;
        }

        // 新增在线成员 增量更新
        private Onlineusers[] onlineUsers;

        /**
         * Unlike onlineUsers, these entries are bare ids with no call mode.
         */
        private long[] onlineNemos;

    }

    /**
     * One newly online user: their id and call mode code.
     */
    public class Onlineusers {
        private int callMode;
        private long id;

        public int getCallMode() {
            return callMode;
        }

        public void setCallMode(int callMode) {
            this.callMode = callMode;
        }

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }
    }

}
