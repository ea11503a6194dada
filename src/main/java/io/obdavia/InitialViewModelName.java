package io.obdavia;

public final class InitialViewModelName {

  /**
   * Concatenates fixed parts, so the result is always
   * io.obdavia.door.viewmodel.pairing.InitialViewModel.
   */
  public static String getName() {
    return "io.obdavia.door.viewmodel." + "pairing" + '.' + "InitialViewModel";
  }
}
