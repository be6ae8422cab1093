/*
 * Forwards each incoming event to PushManager.sendMessage as a CallMessage.
 */
package com.valvirex.sdk.module.push;

import com.valvirex.rxbus.CallMessage;

import io.reactivex.functions.Consumer;

/**
 * push manager 发送消息类
 */

final class MessageConsumer implements Consumer {

    private final PushManager manager;

    private MessageConsumer(PushManager manager) {
        this.manager = manager;
    }

    /**
     * The raw Consumer type lets any Object arrive here, so an event that is not a CallMessage
     * throws ClassCastException before reaching the manager.
     */
    public void accept(Object event) {
        manager.sendMessage((CallMessage) event);
    }

    public static Consumer create(PushManager manager) {
        return new MessageConsumer(manager);
    }

}
