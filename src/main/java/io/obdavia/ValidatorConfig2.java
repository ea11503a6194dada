package io.obdavia;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Inclusive length bounds for a string, char array or array field, read at runtime by the length
 * validators. message, when set, replaces the generated error message.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface ValidatorConfig2 {
  int max() default Integer.MAX_VALUE;

  int min() default 0;

  String message() default "";
}
