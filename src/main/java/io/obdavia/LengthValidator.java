/*
 * Checks a CharSequence's length against inclusive bounds taken from a ValidatorConfig2
 * annotation. validate must run first to load min, max and the message. Before it runs, both
 * bounds are 0.
 */
package io.obdavia;

import com.huawei.wisesecurity.kfs.exception.KfsValidationException;

public class LengthValidator implements AnnotatedValidator<ValidatorConfig2, CharSequence> {
    public String message;
    public int minLength;
    public int maxLength;

    @Override
    public String getMessage() {
        return this.message;
    }

    @Override
    public void validate(String propertyName, ValidatorConfig2 annotation) throws KfsValidationException {
        ValidationHelper.checkConfig(annotation);
        this.minLength = annotation.min();
        this.maxLength = annotation.max();
        this.message = LabelFormatter.format(annotation, propertyName);
    }

    @Override
    public boolean isValid(CharSequence value) {
        // A null value is accepted regardless of the bounds.
        if (value == null) {
            return true;
        }
        int length = value.length();
        // Both ends are inclusive: with min 2 and max 5, lengths 2 and 5 pass, while 1 and 6 fail.
        return length >= this.minLength && length <= this.maxLength;
    }
}
