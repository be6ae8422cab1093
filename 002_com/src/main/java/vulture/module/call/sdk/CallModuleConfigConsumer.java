/*
 * An RxJava Consumer that passes each received String to the processor's ignoreEvent method.
 */
package vulture.module.call.sdk;

import vulture.module.call.CallModuleProcessor;

import io.reactivex.functions.Consumer;

final class CallModuleConfigConsumer
  implements Consumer
{
  private final CallModuleProcessor processor;
  
  private CallModuleConfigConsumer(CallModuleProcessor processor)
  {
    this.processor = processor;
  }
  
  public void accept(Object value)
  {
    this.processor.ignoreEvent((String)value);
  }
  
  /**
   * Each consumer holds the one processor given here, so every emission goes to that same
   * instance.
   */
  public static Consumer create(CallModuleProcessor processor)
  {
    return new CallModuleConfigConsumer(processor);
  }
}
