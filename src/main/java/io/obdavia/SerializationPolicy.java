/*
 * Field annotation, kept at runtime for reflection, with serialize and deserialize flags that both
 * default to true.
 */
package io.obdavia;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface SerializationPolicy {
    boolean deserialize() default true;

    boolean serialize() default true;
}
