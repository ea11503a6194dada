/*
 * Returns a fully qualified view model class name as a constant string; no class is loaded.
 */
package io.obdavia;

public final class ViewModelClassNames4 {

  public static String getFirmwareUpdateTransferViewModelName() {
    return "io.obdavia.keypad.viewmodel.FirmwareUpdateTransferViewModel";
  }

}
