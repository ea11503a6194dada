package io.obdavia;

import dagger.internal.Factory;

/**
 * Provides a label and fails if the provider returns nothing.
 */
public final class TextLabelSupplier implements Factory<String> {

    public static String getLabel() {
        return Preconditions5.checkProvided(TextLabelTable.provideLabel());
    }
}
