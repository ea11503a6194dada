/*
 * Returns the PreferenceKeyConstants value after passing it through qZ2.d.
 */
package io.obdavia;


public final class PreferenceKeyProvider implements Provider<String>
{
    public static String getPreferenceKey()
    {
        return qZ2.d(PreferenceKeyConstants.getPreferenceKey());
    }
}
