/*
 * A shared, stateless RxJava Predicate that keeps a Map only when CallSdkJniListener.isNonEmptyMap
 * returns true for it.
 */
package vulture.module.call.sdk;

import io.reactivex.functions.Predicate;

import java.util.Map;

final class MapPredicate
  implements Predicate
{
  private static final MapPredicate INSTANCE = new MapPredicate();
  
  private MapPredicate() {}
  
  public boolean test(Object value)
    throws Exception
  {
    // Returning false only drops the item from a filter; it does not raise an error.
    return CallSdkJniListener.isNonEmptyMap((Map)value);
  }
  
  public static Predicate instance()
  {
    return INSTANCE;
  }
}
