/*
 * A shared, stateless RxJava Function that turns each String into the result of
 * CallSdkJniListener.parseStringMap.
 */
package vulture.module.call.sdk;

import io.reactivex.functions.Function;

final class StringFunction
  implements Function
{
  /**
   * One instance is reused because apply holds no state.
   */
  private static final StringFunction INSTANCE = new StringFunction();
  
  private StringFunction() {}
  
  @Override
  public Object apply(Object value)
  {
    return CallSdkJniListener.parseStringMap((String)value);
  }
  
  public static Function instance()
  {
    return INSTANCE;
  }
}
