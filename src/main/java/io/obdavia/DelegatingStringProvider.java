package io.obdavia;

/**
 * Returns the StringSource value after passing it through Preconditions5.checkProvided.
 */
public final class DelegatingStringProvider implements Provider<String> {
    public static String provide() {
        return Preconditions5.checkProvided(StringSource.getValue());
    }
}
