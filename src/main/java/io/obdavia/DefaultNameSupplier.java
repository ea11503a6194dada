/*
 * Returns NameProvider.createName's result after passing it through Preconditions5.checkProvided.
 */
package io.obdavia;

public final class DefaultNameSupplier implements Provider<String> {

  public static String getDefaultName() {
    return Preconditions5.checkProvided(NameProvider.createName());
  }
}
