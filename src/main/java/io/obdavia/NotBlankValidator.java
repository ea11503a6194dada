/*
 * Checks that a character sequence is not blank, reporting the annotation's message or a default
 * built from the field name.
 */
package io.obdavia;

public class NotBlankValidator
implements AnnotatedValidator<NotBlankConstraint, CharSequence> {
    public String errorMessage;

    @Override
    public String getMessage() {
        return this.errorMessage;
    }

    @Override
    public void initialize(String fieldName, NotBlankConstraint constraintAnnotation) {
        this.errorMessage = StringDefaults.valueOrDefault(constraintAnnotation.message(), fieldName + " can't be blank");
    }

    @Override
    public boolean isValid(CharSequence value) {
        // Null counts as valid. Only empty or whitespace-only values fail.
        if (value == null) {
            return true;
        }
        return value.toString().trim().length() > 0;
    }
}
