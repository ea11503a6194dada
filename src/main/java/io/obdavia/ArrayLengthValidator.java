/*
 * Checks an int array's length against an inclusive range from a ValidatorConfig2 annotation.
 * validate must run first, because it copies min, max and a formatted label into the fields that
 * isValid and getMessage read.
 */
package io.obdavia;

import com.huawei.wisesecurity.kfs.exception.KfsValidationException;

public class ArrayLengthValidator implements AnnotatedValidator<ValidatorConfig2, int[]> {

    public int minLength;
    public int maxLength;
    public String fieldName;

    @Override
    public String getMessage() {
        return fieldName;
    }

    @Override
    public void validate(String annotatedField, ValidatorConfig2 valueAnnotation) throws KfsValidationException {
        ValidationHelper.checkAnnotation(valueAnnotation);
        minLength = valueAnnotation.min();
        maxLength = valueAnnotation.max();
        fieldName = LabelFormatter.format(valueAnnotation, annotatedField);
    }

    @Override
    public boolean isValid(int[] value) {
        // Null is accepted. For example, with min 2 and max 4, lengths 2, 3 and 4 pass while
        // lengths 1 and 5 fail.
        if (value == null) {
            return true;
        }
        int len = value.length;
        return len >= minLength && len <= maxLength;
    }
}
