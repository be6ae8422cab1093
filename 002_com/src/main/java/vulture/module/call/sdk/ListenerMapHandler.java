/*
 * An RxJava Consumer that passes each received Map to the listener's handleDatasourceRemoved.
 */
package vulture.module.call.sdk;

import io.reactivex.functions.Consumer;

import java.util.Map;

final class ListenerMapHandler
  implements Consumer
{
  private final CallSdkJniListener listener;
  
  private ListenerMapHandler(CallSdkJniListener listener)
  {
    this.listener = listener;
  }
  
  public void accept(Object value)
    throws Exception
  {
    // The raw Map cast checks only the Map type, not its key or value types.
    this.listener.handleDatasourceRemoved((Map)value);
  }
  
  public static Consumer create(CallSdkJniListener listener)
  {
    return new ListenerMapHandler(listener);
  }
}
