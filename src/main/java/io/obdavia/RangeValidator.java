/*
 * Checks a Long against inclusive bounds taken from a LongRange, keeping the last failure reason
 * for getMessage.
 */
package io.obdavia;

import com.huawei.wisesecurity.kfs.exception.KfsValidationException;

public class RangeValidator implements AnnotatedValidator<LongRange, Long> {
    public Long min;
    public Long max;
    public String errorMessage;

    @Override
    public void validate(String s, LongRange constraint) throws KfsValidationException {
        // Only loads the bounds; it must run before isValid, which unboxes min and max.
        min = constraint.min();
        max = constraint.max();
    }

    @Override
    public boolean isValid(Long aLong) {
        if (aLong == null) {
            errorMessage = "value is null";
            return false;
        } else if (aLong < min) {
            errorMessage = "value is too small";
            return false;
        } else if (aLong <= max) {
            return true;
        } else {
            errorMessage = "value is too large";
            return false;
        }
    }

    @Override
    public String getMessage() {
        return errorMessage;
    }
}
