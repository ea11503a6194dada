package io.obdavia;

/**
 * Provides a label and fails if the provider returns nothing.
 */
public final class SceneLabelSupplier implements ValueFactory<String> {

    public static String getLabel() {
        return ProviderUtil.checkProvided(SceneLabelTable.provideLabel());
    }
}
