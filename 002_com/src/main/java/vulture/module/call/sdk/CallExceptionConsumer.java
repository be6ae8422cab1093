/*
 * An RxJava Consumer that hands each received CallSdkJniListener.CallException to the listener's
 * pushCallException.
 */
package vulture.module.call.sdk;

import io.reactivex.functions.Consumer;

final class CallExceptionConsumer
  implements Consumer
{
  private final CallSdkJniListener listener;
  
  private CallExceptionConsumer(CallSdkJniListener listener)
  {
    this.listener = listener;
  }
  
  public void accept(Object value)
  {
    // A value of any other type fails the cast with ClassCastException.
    this.listener.pushCallException((CallSdkJniListener.CallException)value);
  }
  
  public static Consumer create(CallSdkJniListener listener)
  {
    return new CallExceptionConsumer(listener);
  }
}
