package io.obdavia;

public final class SafeStringProvider implements Provider<String> {
    public static String provide() {
        // Returns the source value, rejecting null.
        return ProviderUtil.checkProvided(ConfigStringSource.getValue());
    }
}
