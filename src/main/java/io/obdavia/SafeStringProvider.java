package io.obdavia;

/**
 * Returns the ConfigStringSource value after passing it through Preconditions5.checkProvided.
 */
public final class SafeStringProvider implements Provider<String> {
    public static String provide() {
        return Preconditions5.checkProvided(ConfigStringSource.getValue());
    }
}
