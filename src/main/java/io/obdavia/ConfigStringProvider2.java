/*
 * Returns the configuration string from ConfigStringModule after passing it through
 * Preconditions5.checkProvided.
 */
package io.obdavia;

public final class ConfigStringProvider2 implements Provider<String> {
   public static String provide() {
      return Preconditions5.checkProvided(ConfigStringModule.provideConfigString());
   }
}
