/*
 * Runtime-retained parameter annotation with a required string value and an encoded flag that
 * defaults to false.
 */
package io.obdavia;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
@Documented
public @interface EncodedParam {
    String value();
    boolean encoded() default false;
}
