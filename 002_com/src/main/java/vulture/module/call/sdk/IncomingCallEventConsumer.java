/*
 * An RxJava Consumer that sends each IncomingCallInput to the listener's notifyConfCall.
 */
package vulture.module.call.sdk;

import io.reactivex.functions.Consumer;

final class IncomingCallEventConsumer
  implements Consumer
{
  private final CallSdkJniListener listener;
  
  private IncomingCallEventConsumer(CallSdkJniListener listener)
  {
    this.listener = listener;
  }
  
  public void accept(Object value)
  {
    // IncomingCallStateConsumer takes this same input type but routes it to notifyIncomingCall
    // instead.
    this.listener.notifyConfCall((CallSdkJniListener.IncomingCallInput)value);
  }
  
  public static Consumer create(CallSdkJniListener listener)
  {
    return new IncomingCallEventConsumer(listener);
  }
}
