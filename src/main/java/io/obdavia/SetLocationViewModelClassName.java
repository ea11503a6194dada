package io.obdavia;

/**
 * Holds the fully qualified name of the opener's set-location view model.
 */
public final class SetLocationViewModelClassName {

    /**
     * Gives the class name as a fixed string.
     */
    public static String getClassName() {
        return "io.obdavia.opener.viewmodel.initialization.SetLocationViewModel";
    }

}
