/*
 * Annotation for fields and types carrying one double value; RUNTIME retention keeps it readable
 * through reflection.
 */
package io.obdavia;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Target({ElementType.FIELD, ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface ScoreThreshold {
  double value();
}
