package io.obdavia;

public final class StringKeyProvider implements Provider<String> {
    /**
     * Uses the warnings view-model class name as the key, passed through
     * ProviderUtil.checkProvided.
     */
    public static String getKey() {
        return ProviderUtil.checkProvided(WarningsViewModelNames.getViewModelClassName());
    }
}
