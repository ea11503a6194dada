/*
 * Supplies a hard-coded, fully qualified view model class name as a string.
 */
package io.obdavia;

public final class AppDemoViewModelClassName {

    public static String getViewModelClassName() {
        return "io.obdavia.door.viewmodel.pairing.AppDemoViewModel";
    }
}
