/*
 * Supplies the app version from AppVersionModule, checked by Preconditions5.checkProvided, through
 * both get() and a static method.
 */
package io.obdavia;


public final class AppVersionSupplier implements Provider<String> {

    @Override
    public String get() {
        return getAppVersion();
    }

    public static String getAppVersion() {
        return Preconditions5.checkProvided(AppVersionModule.provideAppVersion());
    }
}
