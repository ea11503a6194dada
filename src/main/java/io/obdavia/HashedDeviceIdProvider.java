/*
 * Returns the hashed device id from HashedDeviceIdModule, passed through
 * Preconditions5.checkProvided.
 */
package io.obdavia;


public final class HashedDeviceIdProvider implements Provider<String> {

    public static String getHashedId() {
        return Preconditions5.checkProvided(HashedDeviceIdModule.provideHashedDeviceId());
    }

}
