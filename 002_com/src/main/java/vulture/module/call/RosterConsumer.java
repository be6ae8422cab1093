/*
 * Adapts an RxJava Consumer so that each emitted item reaches CallModuleProcessor.onRosterUpdated,
 * paired with the roster info captured when create built the instance.
 */
package vulture.module.call;

import io.reactivex.functions.Consumer;

import vulture.module.call.sdk.CallSdkJniListener;

final class RosterConsumer implements Consumer {

    private final CallModuleProcessor owner;
    private final CallSdkJniListener.PostRosterInfo rosterInfo;

    private RosterConsumer(CallModuleProcessor owner, CallSdkJniListener.PostRosterInfo rosterInfo) {
        this.owner = owner;
        this.rosterInfo = rosterInfo;
    }

    public static Consumer create(
        CallModuleProcessor owner, CallSdkJniListener.PostRosterInfo rosterInfo) {
        return new RosterConsumer(owner, rosterInfo);
    }

    @Override public void accept(Object r) throws Exception {
        // The cast throws ClassCastException if the stream emits anything other than a
        // PostRosterInfo.
        CallSdkJniListener.PostRosterInfo result =
            (CallSdkJniListener.PostRosterInfo) r;
        owner.onRosterUpdated(rosterInfo, result);
    }
}
