/*
 * An RxJava Consumer that hands each PostRosterInfo to the listener's pushRoster.
 */
package vulture.module.call.sdk;

import io.reactivex.functions.Consumer;

final class PostRosterConsumer
  implements Consumer
{
  private final CallSdkJniListener listener;
  
  private PostRosterConsumer(CallSdkJniListener listener)
  {
    this.listener = listener;
  }
  
  public void accept(Object value)
  {
    // The cast rejects any other type with ClassCastException; a null is passed on to pushRoster.
    this.listener.pushRoster((CallSdkJniListener.PostRosterInfo)value);
  }
  
  public static Consumer create(CallSdkJniListener listener)
  {
    return new PostRosterConsumer(listener);
  }
}
