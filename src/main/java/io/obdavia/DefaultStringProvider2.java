/*
 * Supplies StringModule's value, passing it through Preconditions5.checkProvided on each get call.
 */
package io.obdavia;

public final class DefaultStringProvider2 implements Provider<String> {

    @Override
    public String get() {
        return provide();
    }

    public static String provide() {
        return Preconditions5.checkProvided(StringModule.getValue());
    }
}
