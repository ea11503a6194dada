/*
 * Dagger Factory for a String: get and the static resolveDefault both return
 * MatterPurchaseViewModelName.getViewModelClassName() passed through Preconditions5.checkProvided.
 */
package io.obdavia;

import dagger.internal.Factory;

public final class DefaultStringSupplier implements Factory<String> {
    @Override
    public String get() {
        return resolveDefault();
    }

    public static String resolveDefault() {
        return Preconditions5.checkProvided(MatterPurchaseViewModelName.getViewModelClassName());
    }
}
