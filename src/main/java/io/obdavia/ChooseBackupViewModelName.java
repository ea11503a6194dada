/*
 * Returns the fully qualified ChooseBackupViewModel class name as a fixed string.
 */
package io.obdavia;

public final class ChooseBackupViewModelName {
  public final static String getClassName() {
    return "io.obdavia.data_migration.viewmodel.ChooseBackupViewModel";
  }
}
