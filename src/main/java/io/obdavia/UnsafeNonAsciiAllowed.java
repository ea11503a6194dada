/*
 * Documented parameter annotation kept at runtime. Its single boolean element defaults to false.
 */
package io.obdavia;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.PARAMETER)
@Documented
@Retention(RetentionPolicy.RUNTIME)
public @interface UnsafeNonAsciiAllowed {
  boolean allowUnsafeNonAsciiValues() default false;
}
