/*
 * Validates double arrays under NonEmptyConstraint. read builds the error message from the
 * annotation and key. isValid accepts null or any array with at least one element.
 */
package io.obdavia;

public class DoubleArrayValue implements AnnotatedValidator<NonEmptyConstraint, double[]> {

    public String value;

    @Override
    public String getMessage() {
        return value;
    }

    @Override
    public void read(String key, NonEmptyConstraint annotation) {
        value = LabelFormatter.format(annotation, key);
    }

    @Override
    public boolean isValid(double[] value) {
        if (value == null) {
            return true;
        }

        return value.length > 0;
    }
}
