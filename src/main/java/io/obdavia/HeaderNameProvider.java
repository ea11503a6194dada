package io.obdavia;

import dagger.internal.Factory;

/**
 * Returns the string qZ2.d produces from the view model class name, despite the method name.
 */
public final class HeaderNameProvider implements Factory<String>
{
    public static String getHeaderName()
    {
        return qZ2.d(ViewModelClassNames2.getEnterDeviceNameViewModelClassName());
    }
}
