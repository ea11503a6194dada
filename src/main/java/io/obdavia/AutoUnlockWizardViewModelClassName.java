/*
 * Supplies a hard-coded, fully qualified view model class name as a string.
 */
package io.obdavia;

public final class AutoUnlockWizardViewModelClassName {

    public static String getViewModelClassName() {
        return "io.obdavia.autounlock.auto_unlock_wizard.viewmodel.AutoUnlockWizardInitialViewModel";
    }
}
