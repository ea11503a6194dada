package io.obdavia;

/**
 * checkProvided is applied to the module value before it is returned.
 */
public final class HashedDeviceIdProvider implements ValueProvider<String> {

    public static String getHashedId() {
        return ProvisionChecks.checkProvided(HashedDeviceIdModule.provideHashedDeviceId());
    }

}
