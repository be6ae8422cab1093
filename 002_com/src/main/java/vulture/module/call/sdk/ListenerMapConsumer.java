/*
 * An RxJava Consumer that passes each received Map to the listener's handleDatasourceAdded.
 */
package vulture.module.call.sdk;

import io.reactivex.functions.Consumer;

import java.util.Map;

final class ListenerMapConsumer
  implements Consumer
{
  private final CallSdkJniListener listener;
  
  private ListenerMapConsumer(CallSdkJniListener listener)
  {
    this.listener = listener;
  }
  
  /**
   * It declares throws Exception, as Consumer.accept allows, so a failure in the handler reaches
   * the stream's error handling.
   */
  public void accept(Object value)
    throws Exception
  {
    this.listener.handleDatasourceAdded((Map)value);
  }
  
  public static Consumer create(CallSdkJniListener listener)
  {
    return new ListenerMapConsumer(listener);
  }
}
