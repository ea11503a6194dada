/*
 * String provider whose static loadValue reads RawDataSource.getData and returns it through
 * Preconditions5.checkProvided.
 */
package io.obdavia;

public final class ValueSupplier implements Provider<String>
{
    public static String loadValue() {
        return Preconditions5.checkProvided(RawDataSource.getData());
    }
}
