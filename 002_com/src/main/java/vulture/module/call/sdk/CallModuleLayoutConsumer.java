/*
 * An RxJava Consumer that forwards each received String to the processor's setAudioOutput method.
 */
package vulture.module.call.sdk;

import vulture.module.call.CallModuleProcessor;

import io.reactivex.functions.Consumer;

final class CallModuleLayoutConsumer
  implements Consumer
{
  private final CallModuleProcessor processor;
  
  private CallModuleLayoutConsumer(CallModuleProcessor processor)
  {
    this.processor = processor;
  }
  
  public void accept(Object value)
  {
    // A value that is not a String throws ClassCastException here; null passes the cast unchanged.
    this.processor.setAudioOutput((String)value);
  }
  
  public static Consumer create(CallModuleProcessor processor)
  {
    return new CallModuleLayoutConsumer(processor);
  }
}
