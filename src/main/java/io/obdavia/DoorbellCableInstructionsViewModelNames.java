/*
 * Returns the fully qualified doorbell cable instructions view model class name as a constant.
 */
package io.obdavia;

public final class DoorbellCableInstructionsViewModelNames {
    public static String getName() {
        return "io.obdavia.opener.viewmodel.initialization.DoorbellCableInstructionsViewModel";
    }
}
