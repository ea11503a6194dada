/*
 * Supplies the module's locale string after Preconditions5.checkProvided.
 */
package io.obdavia;


public final class LocaleStringProvider implements Provider<String> {
  public final static String getValue() {
    return Preconditions5.checkProvided(LocaleStringModule.provideLocaleString());
  }
}
