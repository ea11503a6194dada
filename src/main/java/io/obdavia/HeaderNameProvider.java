package io.obdavia;


/**
 * Returns the string Preconditions5.checkProvided passes on from the view model class name, despite the method name.
 */
public final class HeaderNameProvider implements Provider<String>
{
    public static String getHeaderName()
    {
        return Preconditions5.checkProvided(ViewModelClassNames2.getEnterDeviceNameViewModelClassName());
    }
}
