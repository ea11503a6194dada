package io.obdavia;

public final class DefaultStringSupplier2 implements ValueProvider<String> {
    public static String getDefaultString() {
        return Preconditions5.checkProvided(SecurityPrivacyConsentViewModelName.getViewModelClassName());
    }

    @Override // io.obdavia.ValueProvider
    public String get() {
        return getDefaultString();
    }
}
