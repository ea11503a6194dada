/*
 * Holds one fixed, fully qualified view-model class name, returned as a string by a static getter.
 */
package io.obdavia;

public final class IntercomViewModelNames {
    public static String getViewModelClassName() {
        return "io.obdavia.opener.viewmodel.initialization.IntercomOpenInstructionViewModel";
    }
}
