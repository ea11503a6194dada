/*
 * Checks that an Integer is one of the ints listed in an ArrayRuleSpec; validate must run first to
 * load the allowed values and the message.
 */
package io.obdavia;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class IntArrayValidator implements AnnotatedValidator<ArrayRuleSpec, Integer> {
    public List<Integer> allowedValues;
    public String message;

    @Override
    public String getMessage() {
        return message;
    }

    @Override
    public void validate(String key, ArrayRuleSpec constraintAnnotation) {
        allowedValues = new ArrayList<>();

        for (int anInt : constraintAnnotation.intArr()) {
            allowedValues.add(anInt);
        }

        // The fallback text names the key and lists the allowed values, e.g. "age must in
        // intArr:[1, 2]" for the key age.
        message = LabelFormatter.orDefault(
                constraintAnnotation.message(),
                key + " must in intArr:" + Arrays.toString(constraintAnnotation.intArr()));
    }

    @Override
    public boolean isValid(Integer value) {
        // Null counts as valid; only non-null values are checked against the list.
        if (value == null) {
            return true;
        }
        return allowedValues.contains(value);
    }
}
