/*
 * Checks an int array field: null or any non-empty array passes and only a zero-length array
 * fails, while validate stores the formatted error text that getMessage returns.
 */
package io.obdavia;

public class ArrayValidator implements AnnotatedValidator<FieldErrorMessage, int[]> {
    public String value;

    @Override
    public String getMessage() {
        return value;
    }

    @Override
    public void validate(String text, FieldErrorMessage errorMessage) {
        value = LabelFormatter.format(errorMessage, text);
    }

    @Override
    public boolean isValid(int[] arg) {
        return arg == null || arg.length > 0;
    }
}
