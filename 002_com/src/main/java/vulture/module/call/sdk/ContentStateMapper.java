/*
 * A stateless RxJava Function, shared as one instance, that converts a ContentStateChangedInput by
 * calling CallSdkJniListener.toContentStateInfo.
 */
package vulture.module.call.sdk;

import io.reactivex.functions.Function;

final class ContentStateMapper
  implements Function
{
  /**
   * A single instance is enough because apply reads no fields.
   */
  private static final ContentStateMapper INSTANCE = new ContentStateMapper();
  
  private ContentStateMapper() {}
  
  @Override
  public Object apply(Object value)
  {
    return CallSdkJniListener.toContentStateInfo((CallSdkJniListener.ContentStateChangedInput)value);
  }
  
  public static Function instance()
  {
    return INSTANCE;
  }
}
