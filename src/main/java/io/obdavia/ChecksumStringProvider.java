/*
 * Returns the ResourceStringSource value after passing it through Preconditions5.checkProvided.
 */
package io.obdavia;

public final class ChecksumStringProvider implements Provider<String> {
    public static String provide() {
        return Preconditions5.checkProvided(ResourceStringSource.getValue());
    }
}
