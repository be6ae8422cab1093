/*
 * A shared, stateless RxJava Function that maps each Map through
 * CallSdkJniListener.extractSourceIdOrNull.
 */
package vulture.module.call.sdk;

import io.reactivex.functions.Function;

import java.util.Map;

final class MapObjectFunction
  implements Function
{
  private static final MapObjectFunction INSTANCE = new MapObjectFunction();
  
  private MapObjectFunction() {}
  
  @Override
  public Object apply(Object value)
    throws Exception
  {
    // RxJava 2 rejects a null result from a mapping function, so a null returned here would end
    // the stream with an error.
    return CallSdkJniListener.extractSourceIdOrNull((Map)value);
  }
  
  public static Function instance()
  {
    return INSTANCE;
  }
}
