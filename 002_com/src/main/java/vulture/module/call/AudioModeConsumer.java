/*
 * Adapts a bus subscription to CallModuleProcessor: each emitted item is cast to BusEvent and
 * passed to handleAudioMode, so any other item type fails with ClassCastException.
 */
package vulture.module.call;

import com.valvirex.bus.BusEvent;

import io.reactivex.functions.Consumer;

// Consumer wrapping method reference
final class AudioModeConsumer implements Consumer {

  private final CallModuleProcessor processor;

  private AudioModeConsumer(CallModuleProcessor processor) {
    this.processor = processor;
  }

  @Override public void accept(Object arg) throws Exception {
    processor.handleAudioMode((BusEvent) arg);
  }

  public static Consumer create(CallModuleProcessor processor) {
    return new AudioModeConsumer(processor);
  }
}
