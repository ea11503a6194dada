/*
 * Returns a fixed, fully qualified view model class name.
 */
package io.obdavia;

public final class ViewModelNames3 {

  public static String getResolveIssuesViewModelName() {
    return "io.obdavia.doorsensor.viewmodel.ResolveIssuesActionViewModel";
  }
}
