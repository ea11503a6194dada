package io.obdavia;

public final class AppVersionSupplier implements ValueProvider<String> {

    public static String getAppVersion() {
        // The module's value passes through ProvisionChecks.checkProvided before it is returned.
        return ProvisionChecks.checkProvided(AppVersionModule.provideAppVersion());
    }
}
