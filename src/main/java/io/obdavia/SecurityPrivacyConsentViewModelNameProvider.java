/*
 * Dagger factory for a view model class name; get() and getDefaultString() both return it passed
 * through Preconditions5.checkProvided.
 */
package io.obdavia;

import dagger.internal.Factory;

public final class SecurityPrivacyConsentViewModelNameProvider implements Factory<String> {
    public static String getDefaultString() {
        return Preconditions5.checkProvided(SecurityPrivacyConsentViewModelName.getViewModelClassName());
    }

    @Override // io.obdavia.Factory
    public String get() {
        return getDefaultString();
    }
}
