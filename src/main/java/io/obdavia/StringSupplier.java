package io.obdavia;

/**
 * Supplies the view model class name.
 */
public final class StringSupplier implements Provider<String> {

  /**
   * The class name passes through Preconditions5.checkProvided before it is returned.
   */
  public static String resolve() {
     String classname = Preconditions5.checkProvided(io.obdavia.IntercomViewModelNames.getViewModelClassName());
     return classname;
  }
}
