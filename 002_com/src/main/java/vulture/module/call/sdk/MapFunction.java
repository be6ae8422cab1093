/*
 * A shared, stateless RxJava Function that maps each Map to the result of
 * CallSdkJniListener.extractSourceId.
 */
package vulture.module.call.sdk;

import io.reactivex.functions.Function;

import java.util.Map;

final class MapFunction
  implements Function
{
  /**
   * One instance is enough, since apply keeps no state.
   */
  private static final MapFunction INSTANCE = new MapFunction();
  
  private MapFunction() {}
  
  @Override
  public Object apply(Object value)
  {
    return CallSdkJniListener.extractSourceId((Map)value);
  }
  
  public static Function instance()
  {
    return INSTANCE;
  }
}
