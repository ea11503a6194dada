/*
 * Marker annotation for methods, with no elements. It is kept at runtime so reflection can see it,
 * and it is included in generated documentation.
 */
package io.obdavia;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface MethodAnnotation2 {}
