/*
 * Supplies a Compose ProvidedValue from ValueModule.INSTANCE.provide(), passed through
 * Preconditions5.checkNotNull.
 */
package io.obdavia;

import androidx.compose.runtime.ProvidedValue;

public final class ProvidedValueFactory implements Provider<ProvidedValue> {
    public static ProvidedValue provideValue() {
        return Preconditions5.checkNotNull(ValueModule.INSTANCE.provide());
    }
}
