/*
 * Supplies the fully qualified class name of the keyturner reboot view model.
 */
package io.obdavia;

public final class KeyturnerRebootSpecificViewModelName {
    public static String getClassName() {
        return "io.obdavia.reset.keyturner.viewmodel.KeyturnerRebootSpecificViewModel";
    }
}
