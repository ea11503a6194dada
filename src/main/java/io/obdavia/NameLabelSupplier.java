package io.obdavia;

import dagger.internal.Factory;

/**
 * Provides a label and fails if the provider returns nothing.
 */
public final class NameLabelSupplier implements Factory<String> {

    public static String getLabel() {
        return Preconditions5.checkProvided(NameLabelTable.provideLabel());
    }
}
