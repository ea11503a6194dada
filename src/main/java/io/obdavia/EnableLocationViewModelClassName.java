/*
 * Returns the fully qualified class name of EnableLocationViewModel as a constant string.
 */
package io.obdavia;

public final class EnableLocationViewModelClassName
{
    public static String getClassName()
    {
        return "io.obdavia.opener.viewmodel.pairing.EnableLocationViewModel";
    }
}
