package io.obdavia;

import dagger.internal.Factory;

/**
 * checkProvided is applied to the module value before it is returned.
 */
public final class HashedDeviceIdProvider implements Factory<String> {

    public static String getHashedId() {
        return Preconditions5.checkProvided(HashedDeviceIdModule.provideHashedDeviceId());
    }

}
