/*
 * Runtime-retained meta-annotation that applies only to annotation types and is applied to itself.
 */
package io.obdavia;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Marker7
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.ANNOTATION_TYPE})
public @interface Marker7 {
}
