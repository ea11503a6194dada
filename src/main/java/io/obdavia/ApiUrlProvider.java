/*
 * Returns the API URL by passing the ApiUrlConstants value through qZ2.d.
 */
package io.obdavia;


public final class ApiUrlProvider implements Provider<String>
{
    public static String getApiUrl()
    {
        return qZ2.d(ApiUrlConstants.getApiUrl());
    }
}
