/*
 * Supplies the class name from KeypadPairingUpdateRequiredViewModelName as a key, checked by
 * Preconditions5.checkProvided.
 */
package io.obdavia;

public final class LabelKeyProvider implements Provider<String> {

  public static String getKey() {
    return Preconditions5.checkProvided(KeypadPairingUpdateRequiredViewModelName.getClassName());
  }
}
