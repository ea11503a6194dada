/*
 * Returns the verify-security-code view model's fully qualified class name as a fixed string.
 */
package io.obdavia;

public final class VerifySecurityCodeViewModelName {
    public static String getClassName() {
        return "io.obdavia.securitypin.verify.viewmodel.VerifySecurityCodeViewModel";
    }
}
