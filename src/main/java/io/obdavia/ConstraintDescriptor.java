/*
 * Binds one field name and its constraint annotation to a validator instance that ValidatorLookup
 * picks from the annotation type and the value type. validate() first hands the field name and
 * annotation to the validator, then tests the value, and throws KfsValidationException with the
 * validator's message if the test fails.
 */
package io.obdavia;

import com.huawei.wisesecurity.kfs.exception.KfsValidationException;

import java.lang.annotation.Annotation;

public class ConstraintDescriptor {
    public final Annotation annotation;
    public final AnnotatedValidator validator;
    public final String fieldName;

    public ConstraintDescriptor(String fieldName, Annotation annotation, Class<?> valType) throws KfsValidationException {
        try {
            this.fieldName = fieldName;
            this.annotation = annotation;
            final Class<? extends Annotation> annoTpe = annotation.annotationType();
            // newInstance needs an accessible no-argument constructor on the looked-up class, and
            // access or instantiation failures are rethrown naming the field.
            final Object validator = ValidatorLookup.findValidatorClass(annoTpe, valType).newInstance();
            this.validator = (AnnotatedValidator) validator;
        } catch (IllegalAccessException | InstantiationException e) {
            throw new KfsValidationException("create constraint meta data for field:" + fieldName + " failed, " + e.getMessage());
        }
    }

    public <T> void validate(T val) throws KfsValidationException {
        if (validator == null) {
            return;
        }
        // This must run before isValid, because RangeConstraintValidator loads its bounds from the
        // annotation here.
        validator.validate(fieldName, annotation);
        if (!validator.isValid(val)) {
            throw new KfsValidationException(validator.getMessage());
        }
    }
}
