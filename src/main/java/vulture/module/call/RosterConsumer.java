/*
 * Adapts CallProcessor roster handling to an RxJava Consumer. It captures an owner and a roster
 * info when created, and passes both to CallProcessor.handlePostRosterInfo with each emitted item.
 */
package vulture.module.call;

import io.reactivex.functions.Consumer;

import vulture.module.call.sdk.CallSdkJniListener;

final class RosterConsumer implements Consumer {
  private final CallProcessor owner;
  private final CallSdkJniListener.PostRosterInfo rosterInfo;

  private RosterConsumer(CallProcessor owner, CallSdkJniListener.PostRosterInfo rosterInfo) {
    this.owner = owner;
    this.rosterInfo = rosterInfo;
  }

  /**
   * An emitted item that is not a PostRosterInfo fails the cast with ClassCastException.
   */
  public void accept(Object object) {
    CallProcessor.handlePostRosterInfo(owner, rosterInfo, (CallSdkJniListener.PostRosterInfo) object);
  }

  public static Consumer create(CallProcessor owner, CallSdkJniListener.PostRosterInfo rosterInfo) {
    return new RosterConsumer(owner, rosterInfo);
  }
}
