package io.obdavia;

/**
 * Provides a label and fails if the provider returns nothing.
 */
public final class ValueLabelSupplier implements ValueFactory<String> {

    public static String getLabel() {
        return ProviderUtil.checkProvided(ValueLabelTable.provideLabel());
    }
}
