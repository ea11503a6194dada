package io.obdavia.core.communication.api.adapter;

import io.obdavia.QualifierAnnotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Qualifier marking DateTime JSON fields that are carried as formatted strings.
 */
@QualifierAnnotation
@Retention(RetentionPolicy.RUNTIME)
public @interface DateTimeConversion {
}
