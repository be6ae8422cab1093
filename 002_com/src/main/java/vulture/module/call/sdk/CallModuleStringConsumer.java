/*
 * An RxJava Consumer that forwards each received String to the processor's setAudioDevice method.
 */
package vulture.module.call.sdk;

import vulture.module.call.CallModuleProcessor;

import io.reactivex.functions.Consumer;

final class CallModuleStringConsumer
  implements Consumer
{
  private final CallModuleProcessor processor;
  
  private CallModuleStringConsumer(CallModuleProcessor processor)
  {
    this.processor = processor;
  }
  
  public void accept(Object value)
  {
    // A value that is not a String throws ClassCastException; null reaches setAudioDevice as is.
    this.processor.setAudioDevice((String)value);
  }
  
  public static Consumer create(CallModuleProcessor processor)
  {
    return new CallModuleStringConsumer(processor);
  }
}
