/*
 * Checks an Integer against inclusive min and max bounds that validate() copies from a RangeLimit
 * annotation, so validate() must run before isValid. With min 1 and max 10, the value 0 fails as
 * too small, 10 passes and 11 fails as too large. A passing check leaves errorMessage as it was.
 */
package io.obdavia;

import com.huawei.wisesecurity.kfs.exception.KfsValidationException;

public class RangeConstraintValidator implements AnnotatedValidator<RangeLimit, Integer> {
    public int minValue;
    public int maxValue;

    public String errorMessage;
    @Override
    public String getMessage() {
        return errorMessage;
    }

    @Override
    public boolean isValid(Integer val) {
        if (val == null) {
            errorMessage = "value is null";
            return false;
        } else if (minValue > val) {
            errorMessage = "value is too small";
            return false;
        } else if (maxValue < val) {
            errorMessage = "value is too large";
            return false;
        }
        return true;
    }

    @Override
    public void validate(String fieldName, RangeLimit annotation) throws KfsValidationException {
        minValue = annotation.min();
        maxValue = annotation.max();
    }
}
