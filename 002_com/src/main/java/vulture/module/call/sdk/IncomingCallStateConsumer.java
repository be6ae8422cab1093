/*
 * An RxJava Consumer that sends each IncomingCallInput to the listener's notifyIncomingCall.
 */
package vulture.module.call.sdk;

import io.reactivex.functions.Consumer;

final class IncomingCallStateConsumer
  implements Consumer
{
  private final CallSdkJniListener listener;
  
  private IncomingCallStateConsumer(CallSdkJniListener listener)
  {
    this.listener = listener;
  }
  
  public void accept(Object value)
  {
    // IncomingCallEventConsumer takes the same input type but calls notifyConfCall, so choose by
    // which listener method should receive it.
    this.listener.notifyIncomingCall((CallSdkJniListener.IncomingCallInput)value);
  }
  
  public static Consumer create(CallSdkJniListener listener)
  {
    return new IncomingCallStateConsumer(listener);
  }
}
