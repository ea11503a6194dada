/*
 * Returns the fully qualified class name of the information view model.
 */
package io.obdavia;

public final class InformationViewModelName {
   public static String getViewModelClassName() {
      return "io.obdavia.keypad.viewmodel.InformationViewModel";
   }
}
