/*
 * An Rx consumer that takes an incoming-call CallMessage, reading arg1 as the call index and obj
 * as the CallInfo. It registers that session with CallModule's CallProcessor through
 * addIncomingSession. handleIncomingCall schedules it on the looper thread.
 */
package com.valvirex.sdk.module;

import com.valvirex.module.call.data.CallInfo;
import com.valvirex.rxbus.CallMessage;

import io.reactivex.functions.Consumer;

/**
 * 来电消息消费者，把来电会话加入 CallProcessor
 *
 */
final class IncomingCallConsumer implements Consumer {

    private final CallModule callModule;

    private IncomingCallConsumer(CallModule callModule) {
        this.callModule = callModule;
    }

    @Override
    public void accept(Object o) throws Exception {
        CallMessage message = (CallMessage) o;
        this.callModule.callEngine.addIncomingSession(message.getArg1(), (CallInfo) message.getObj());
    }


    public static Consumer create(CallModule callModule) {
        return new IncomingCallConsumer(callModule);
    }

}
