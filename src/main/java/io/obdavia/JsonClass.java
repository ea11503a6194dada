/*
 * Runtime-retained, documented annotation with a single required boolean element, generateAdapter.
 */
package io.obdavia;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Documented
@Retention(RetentionPolicy.RUNTIME)
public @interface JsonClass {

  boolean generateAdapter();
}
