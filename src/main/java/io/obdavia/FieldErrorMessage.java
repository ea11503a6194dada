/*
 * Field annotation kept at runtime, so reflection can read it, carrying one message string with a
 * default.
 */
package io.obdavia;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Marker7
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface FieldErrorMessage {
    String message() default "";
}
