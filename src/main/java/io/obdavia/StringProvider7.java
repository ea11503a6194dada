package io.obdavia;

public final class StringProvider7 implements ModuleProvider<String> {
    public static String provideString() {
        // Fails provision if the source yields null.
        return ProvisionChecks.checkNotNull(StringSource.get());
    }
}
