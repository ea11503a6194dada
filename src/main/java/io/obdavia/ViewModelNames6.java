/*
 * Returns the fully qualified class name of the mounting instructions view model as a constant
 * string.
 */
package io.obdavia;

public final class ViewModelNames6 {

    public static String getMountingInstructionsViewModelName() {
        return "io.obdavia.opener.viewmodel.initialization.MountingInstructionsViewModel";
    }
}
