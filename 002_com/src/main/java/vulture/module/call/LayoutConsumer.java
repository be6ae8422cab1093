/*
 * Carries the layout flags, call index and layout list captured by onLayoutChanged until the io
 * scheduler emits, then calls notifyCallConfig with them.
 */
package vulture.module.call;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;

// Consumer wrapping method reference
final class LayoutConsumer implements Consumer {

  private final CallModuleProcessor processor;
  private final boolean muteDisabled;
  private final boolean feccDisabled;
  private final boolean contentDisabled;
  private final int callIndex;
  private final ArrayList layouts;

  private LayoutConsumer(
      CallModuleProcessor processor,
      boolean muteDisabled,
      boolean feccDisabled,
      boolean contentDisabled,
      int callIndex,
      ArrayList layouts
  ) {
    this.processor = processor;
    this.muteDisabled = muteDisabled;
    this.feccDisabled = feccDisabled;
    this.contentDisabled = contentDisabled;
    this.callIndex = callIndex;
    this.layouts = layouts;
  }

  /**
   * The captured layouts list and the emitted list are both passed on; onLayoutChanged supplies
   * the same list for each, and notifyCallConfig builds its snapshot from the captured one.
   */
  @Override public void accept(Object arg) throws Exception {
    processor.notifyCallConfig(muteDisabled, feccDisabled, contentDisabled, callIndex, layouts, (ArrayList) arg);
  }

  public static Consumer create(
      CallModuleProcessor processor,
      boolean muteDisabled,
      boolean feccDisabled,
      boolean contentDisabled,
      int callIndex,
      ArrayList layouts
  ) {
    return new LayoutConsumer(processor, muteDisabled, feccDisabled, contentDisabled, callIndex, layouts);
  }
}
