/*
 * Supplies a view model's fully qualified class name as a fixed string.
 */
package io.obdavia;

public final class MatterScanCodeViewModelName {
    public static String getClassName() {
        return "io.obdavia.matter.viewmodel.MatterScanCodeViewModel";
    }
}
