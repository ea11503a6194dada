/*
 * Validates a boolean array for a FieldErrorMessage annotation: null counts as valid and an empty
 * array as invalid. validate stores the formatted message that getMessage returns.
 */
package io.obdavia;

public class ConvertibleValue implements AnnotatedValidator<FieldErrorMessage, boolean[]>
{
    public String value;

    @Override
    public String getMessage()
    {
        return value;
    }

    @Override
    public void validate(String name, FieldErrorMessage annotation)
    {
        value = MessageFormatter.formatMessage(annotation, name);
    }

    @Override
    public boolean isValid(boolean[] value)
    {
        if (value == null)
        {
            return true;
        }

        return value.length > 0;
    }
}
