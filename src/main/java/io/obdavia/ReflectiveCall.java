/*
 * Passes a method or constructor, its declaring class, name, signature and modifier straight to
 * ReflectiveCallable2.
 */
package io.obdavia;

public class ReflectiveCall extends ReflectiveCallable2 {

  public ReflectiveCall(
      Object methodOrConstructor,
      Class<?> declaringClass,
      String name,
      String signature,
      int modifier) {
    super(methodOrConstructor, declaringClass, name, signature, modifier);
  }
}
