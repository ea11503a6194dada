/*
 * Checks that a float array's length falls within bounds taken from a ValidatorConfig2. validate
 * must run first, because it copies min, max and the message label from the config into the fields
 * that isValid and getMessage read.
 */
package io.obdavia;

import com.huawei.wisesecurity.kfs.exception.KfsValidationException;

public class FloatArrayValidator implements AnnotatedValidator<ValidatorConfig2, float[]> {

    public int minLength;
    public int maxLength;
    public String label;

    @Override
    public String getMessage() {
        return label;
    }

    @Override
    public void validate(final String name, final ValidatorConfig2 config) throws KfsValidationException {
        ValidationHelper.checkArguments(config);
        minLength = config.min();
        maxLength = config.max();
        label = LabelFormatter.format(config, name);
    }

    @Override
    public boolean isValid(final float[] value) {
        // A null array is valid; only arrays that are present are checked for length.
        if(value == null) {
            return true;
        }
        int len = value.length;
        // Both bounds are inclusive: with min 2 and max 4, lengths 2, 3 and 4 pass, and 1 and 5
        // fail.
        return len >= minLength && len <= maxLength;
    }
}
