package io.obdavia;

import dagger.internal.Factory;

/**
 * Returns the string produced by qZ2.d from the stored constant.
 */
public final class ApiUrlProvider implements Factory<String>
{
    public static String getApiUrl()
    {
        return qZ2.d(ApiUrlConstants.getApiUrl());
    }
}
