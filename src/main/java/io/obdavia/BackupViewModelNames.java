/*
 * Returns one fixed, fully qualified view model class name as a string.
 */
package io.obdavia;

public final class BackupViewModelNames {
    public static String conflictViewModelClassName() {
        return "io.obdavia.backup.viewmodel.ConflictViewModel";
    }

}
