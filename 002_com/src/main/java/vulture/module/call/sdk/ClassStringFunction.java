/*
 * An RxJava Function that turns each incoming String into an object of the stored class via
 * CallSdkJniListener.parseObject.
 */
package vulture.module.call.sdk;

import io.reactivex.functions.Function;

final class ClassStringFunction
  implements Function
{
  /**
   * This is the target class given to the factory; every apply call parses into this same type.
   */
  private final Class type;
  
  private ClassStringFunction(Class type)
  {
    this.type = type;
  }
  
  @Override
  public Object apply(Object value)
  {
    return CallSdkJniListener.parseObject(this.type, (String)value);
  }
  
  public static Function create(Class type)
  {
    return new ClassStringFunction(type);
  }
}
