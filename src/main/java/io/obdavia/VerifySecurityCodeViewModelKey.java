package io.obdavia;

public final class VerifySecurityCodeViewModelKey implements ValueProvider<String> {
    public static String getViewModelKey() {
        // The value is fetched again on every call; nothing is cached here.
        return ProviderUtil.checkProvided(SecurityCodeViewModelClass.provide());
    }
}
