/*
 * Checks an annotation's setup for a named property, tests values, and supplies a failure message.
 */
package io.obdavia;

import com.huawei.wisesecurity.kfs.exception.KfsValidationException;

import java.lang.annotation.Annotation;

public interface AnnotatedValidator<A extends Annotation, T> {
    void validate(String propertyName, A annotation) throws KfsValidationException;

    boolean isValid(T value);

    String getMessage();
}
