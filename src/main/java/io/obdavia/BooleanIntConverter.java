/*
 * Converts a nullable Boolean to and from an Integer, with -1 for null, 1 for true and 0 for
 * false.
 */
package io.obdavia;

@SuppressWarnings("WeakerAccess")
public class BooleanIntConverter
{
    public static Boolean toBoolean(Integer value)
    {
        if (value == null || value == -1)
        {
            return null;
        }

        // Any other number, such as 2 or 0, reads as false.
        return value == 1;
    }

    public static Integer toInteger(Boolean value)
    {
        if (value == null)
        {
            return -1;
        }

        return value ? 1 : 0;
    }
}
