package io.obdavia;


/**
 * Returns the string qZ2.d produces from the view model class name, despite the method name.
 */
public final class HeaderNameProvider implements Provider<String>
{
    public static String getHeaderName()
    {
        return qZ2.d(ViewModelClassNames2.getEnterDeviceNameViewModelClassName());
    }
}
