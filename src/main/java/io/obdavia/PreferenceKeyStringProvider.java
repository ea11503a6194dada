package io.obdavia;

public final class PreferenceKeyStringProvider implements Provider<String> {
    public static String provide() {
        // Returns the source value, rejecting null.
        return ProviderUtil.checkProvided(PreferenceKeySource.getValue());
    }
}
