/*
 * An RxJava Consumer that forwards each received Map to the listener's handleStreamFormat.
 */
package vulture.module.call.sdk;

import io.reactivex.functions.Consumer;

import java.util.Map;

final class MapConsumer
  implements Consumer
{
  private final CallSdkJniListener listener;
  
  private MapConsumer(CallSdkJniListener listener)
  {
    this.listener = listener;
  }
  
  public void accept(Object value)
    throws Exception
  {
    // The cast checks only the Map type; a value that is not a Map throws ClassCastException.
    this.listener.handleStreamFormat((Map)value);
  }
  
  public static Consumer create(CallSdkJniListener listener)
  {
    return new MapConsumer(listener);
  }
}
