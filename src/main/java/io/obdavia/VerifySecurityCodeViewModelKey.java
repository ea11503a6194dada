/*
 * Returns SecurityCodeViewModelClass.provide()'s string after passing it through
 * Preconditions5.checkProvided.
 */
package io.obdavia;


public final class VerifySecurityCodeViewModelKey implements Provider<String> {
    public static String getViewModelKey() {
        return Preconditions5.checkProvided(SecurityCodeViewModelClass.provide());
    }
}
