/*
 * An RxJava Consumer that hands each SdkCallStateChanged value to the listener's pushCallState.
 */
package vulture.module.call.sdk;

import io.reactivex.functions.Consumer;

final class SdkCallStateConsumer
  implements Consumer
{
  private final CallSdkJniListener listener;
  
  private SdkCallStateConsumer(CallSdkJniListener listener)
  {
    this.listener = listener;
  }
  
  public void accept(Object value)
  {
    this.listener.pushCallState((CallSdkJniListener.SdkCallStateChanged)value);
  }
  
  /**
   * Each call makes a new consumer, and that consumer keeps the given listener for its whole
   * lifetime.
   */
  public static Consumer create(CallSdkJniListener listener)
  {
    return new SdkCallStateConsumer(listener);
  }
}
