/*
 * Supplies one fixed, fully qualified view-model class name as a string.
 */
package io.obdavia;

public final class MatterPurchaseViewModelName {
   public static String getViewModelClassName() {
      return "io.obdavia.matter.viewmodel.MatterRemoteAccessPurchaseViewModel";
   }
}
