/*
 * An RxJava Consumer bound to one listener and one message type. Each String it receives is
 * forwarded with that fixed type to sendCallMessage.
 */
package vulture.module.call.sdk;

import io.reactivex.functions.Consumer;

final class BoundStringConsumer implements Consumer {
    private final CallSdkJniListener listener;
    private final String messageType;

    private BoundStringConsumer(CallSdkJniListener listener, String messageType) {
        this.listener = listener;
        this.messageType = messageType;
    }

    public void accept(Object value) {
        // The cast means any value that is not a String throws ClassCastException. A null passes
        // through the cast.
        this.listener.sendCallMessage(this.messageType, (String) value);
    }

    public static Consumer create(CallSdkJniListener listener, String messageType) {
        return new BoundStringConsumer(listener, messageType);
    }
}
