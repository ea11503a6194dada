package io.obdavia;

public final class DelegatingStringProvider implements Provider<String> {
    public static String provide() {
        // Passes the source value through, rejecting null.
        return ProviderUtil.checkProvided(StringSource.getValue());
    }
}
