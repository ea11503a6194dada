/*
 * Returns the view model name from ViewModelNames2, passed through Preconditions5.checkProvided.
 */
package io.obdavia;

public final class AddKeypadCodeViewModelNameProvider implements Provider<String> {
  public static String provide() {
    return Preconditions5.checkProvided(
      ViewModelNames2.getAddKeypadCodeViewModelName()
    );
  }
}
