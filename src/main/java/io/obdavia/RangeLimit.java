/*
 * A runtime-retained field annotation that gives an int max and an optional min, which defaults to
 * 0.
 */
package io.obdavia;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Marker7
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface RangeLimit {
  int max();

  int min() default 0;
}
