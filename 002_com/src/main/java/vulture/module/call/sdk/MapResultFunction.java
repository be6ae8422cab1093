/*
 * A shared, stateless RxJava Function that maps each Map through
 * CallSdkJniListener.extractSourceIdStrict.
 */
package vulture.module.call.sdk;

import io.reactivex.functions.Function;

import java.util.Map;

final class MapResultFunction
  implements Function
{
  private static final MapResultFunction INSTANCE = new MapResultFunction();
  
  private MapResultFunction() {}
  
  @Override
  public Object apply(Object value)
    throws Exception
  {
    // It declares throws Exception, so anything extractSourceIdStrict throws reaches the stream as
    // an error.
    return CallSdkJniListener.extractSourceIdStrict((Map)value);
  }
  
  public static Function instance()
  {
    return INSTANCE;
  }
}
