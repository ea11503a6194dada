/*
 * Runtime-retained field annotation carrying optional string and int arrays and a message, each
 * defaulting to empty.
 */
package io.obdavia;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Marker7
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface ArrayRuleSpec
{
	String[] strArr() default {};


	int[] intArr() default {};


	String message() default "";
}
