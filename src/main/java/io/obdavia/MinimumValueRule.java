/*
 * Checks a Long against a minimum read from a LongValue annotation by bind, which must run first;
 * null passes.
 */
package io.obdavia;

public class MinimumValueRule implements AnnotatedValidator<LongValue, Long> {
    public long value;
    public String name;

    @Override
    public String getMessage() {
        return name;
    }

    @Override
    public void bind(String qualifiedName, LongValue annotation) {
        this.name = LabelFormatter.format(annotation, qualifiedName);
        this.value = annotation.value();
    }

    @Override
    public boolean isAtLeast(Long value) {
        if (value == null) {
            return true;
        }

        // Bound 5: 5 passes, 4 fails.
        return value.compareTo(this.value) >= 0;
    }

}
