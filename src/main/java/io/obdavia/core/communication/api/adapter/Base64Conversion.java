package io.obdavia.core.communication.api.adapter;

import io.obdavia.QualifierAnnotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Qualifier marking byte[] JSON fields that are carried as Base64 strings.
 */
@QualifierAnnotation
@Retention(RetentionPolicy.RUNTIME)
public @interface Base64Conversion {
}
