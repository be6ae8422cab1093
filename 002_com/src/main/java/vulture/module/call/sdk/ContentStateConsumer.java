/*
 * An RxJava Consumer that hands each received ContentStateInfo to the listener's pushContentState.
 */
package vulture.module.call.sdk;

import com.valvirex.module.call.data.ContentStateInfo;

import io.reactivex.functions.Consumer;

final class ContentStateConsumer
  implements Consumer
{
  private final CallSdkJniListener listener;
  
  private ContentStateConsumer(CallSdkJniListener listener)
  {
    this.listener = listener;
  }
  
  public void accept(Object value)
  {
    // Any value that is not a ContentStateInfo throws ClassCastException; a null is passed on to
    // pushContentState.
    this.listener.pushContentState((ContentStateInfo)value);
  }
  
  public static Consumer create(CallSdkJniListener listener)
  {
    return new ContentStateConsumer(listener);
  }
}
