/*
 * Holds a notification's type and content together with the action string of the activity that
 * handles it. The two-argument constructor keeps the default action, and the three-argument
 * constructor replaces it.
 */
package com.valvirex.sdk.rest.model;

public class ToNotificationBar {

    private String type;

    private String content;

    /**
     * Kept only when the two-argument constructor is used; a null passed to the other constructor
     * or to the setter replaces it with null.
     */
    private String handlerActivity = "intent.nemo.main.activity";
    /**
     * @param type 消息类型
     * @param content 消息内容
     */
    public ToNotificationBar(String type, String content) {
        super();
        this.type = type;
        this.content = content;
    }

    /**
     * @param type 消息类型
     * @param content 消息内容
     * @param handlerActivity 处理该广播的activity
     */
    public ToNotificationBar(String type, String content, String handlerActivity) {
        super();
        this.type = type;
        this.content = content;
        this.handlerActivity = handlerActivity;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getHandlerActivity() {
        return handlerActivity;
    }

    public void setHandlerActivity(String handlerActivity) {
        this.handlerActivity = handlerActivity;
    }
    
    
}
