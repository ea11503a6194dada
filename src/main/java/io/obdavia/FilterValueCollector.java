/*
 * Required-field validator that accepts any non-empty text and keeps the message formatted by the
 * most recent validate call.
 */
package io.obdavia;

public class FilterValueCollector implements AnnotatedValidator<RequiredField, CharSequence> {
    public String value;

    @Override // io.obdavia.AnnotatedValidator
    public String getMessage() {
        return this.value;
    }

    @Override // io.obdavia.AnnotatedValidator
    public void validate(String text, RequiredField rule) {
        this.value = LabelFormatter.format(rule, text);
    }

    @Override // io.obdavia.AnnotatedValidator
    public boolean isValid(CharSequence charSequence) {
        // Null counts as valid; only an empty sequence fails.
        return charSequence == null || charSequence.length() > 0;
    }
}
