/*
 * Supplies the fully qualified name of one view model class as a fixed string.
 */
package io.obdavia;

public final class ViewModelClassNames {
    public static String viewmodelClassName() {
        return "io.obdavia.door.viewmodel.initialization.ActivationDoorClosedErrorViewModel";
    }
}
