package io.obdavia;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Upper limit for an integer field, kept at runtime so it can be read by reflection.
 */
@Marker7
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface ValidatorConfig {
    long value();

    String message() default "";
}
