package io.obdavia;

/**
 * Provides a label and fails if the provider returns nothing.
 */
public final class KeyLabelSupplier implements ValueFactory<String> {

    public static String getLabel() {
        return ProviderUtil.checkProvided(KeyLabelTable.provideLabel());
    }
}
