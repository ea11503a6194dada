package io.obdavia;

import androidx.compose.runtime.ProvidedValue;

/**
 * Provision fails if the module returns null.
 */
public final class ProvidedValueFactory implements ModuleProvider<ProvidedValue> {
    public static ProvidedValue provideValue() {
        return ProvisionChecks.checkNotNull(ValueModule.INSTANCE.provide());
    }
}
