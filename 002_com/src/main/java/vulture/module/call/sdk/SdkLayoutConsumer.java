/*
 * An RxJava Consumer that hands each SdkLayoutChanged value to the listener's pushLayout.
 */
package vulture.module.call.sdk;

import io.reactivex.functions.Consumer;

final class SdkLayoutConsumer
  implements Consumer
{
  /**
   * The listener is final and set once in the constructor, so every emission reaches the same
   * listener.
   */
  private final CallSdkJniListener listener;
  
  private SdkLayoutConsumer(CallSdkJniListener listener)
  {
    this.listener = listener;
  }
  
  public void accept(Object value)
  {
    this.listener.pushLayout((CallSdkJniListener.SdkLayoutChanged)value);
  }
  
  public static Consumer create(CallSdkJniListener listener)
  {
    return new SdkLayoutConsumer(listener);
  }
}
