/*
 * Checks that a char array's length lies within inclusive bounds taken from a ValidatorConfig2.
 */
package io.obdavia;

import com.huawei.wisesecurity.kfs.exception.KfsValidationException;

public class LengthBoundedValidator implements AnnotatedValidator<ValidatorConfig2, char[]> {

    public int minLength;
    public int maxLength;
    public String message;

    @Override
    public String getMessage() {
        return this.message;
    }

    @Override
    public void validate(String propertyName, ValidatorConfig2 lengthBounded) throws KfsValidationException {
        // Must run before isValid: until then both bounds are 0 and only empty arrays pass.
        ValidationHelper.checkNotNull(lengthBounded);
        this.minLength = lengthBounded.min();
        this.maxLength = lengthBounded.max();
        this.message = LabelFormatter.format(lengthBounded, propertyName);
    }

    @Override
    public boolean isValid(char[] chars) {
        // Null counts as valid; e.g. with bounds 4 and 8, lengths 4 to 8 pass and 9 fails.
        if(chars == null) {
            return true;
        } else {
            int charArrayLength = chars.length;
            return charArrayLength >= this.minLength && charArrayLength <= this.maxLength;
        }
    }
}
