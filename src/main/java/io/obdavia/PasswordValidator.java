package io.obdavia;

import android.util.Patterns;

/**
 * Checks of the web account forms of the setup: an e-mail address as Android's pattern reads one
 * (as the invitation screens check it), a password that is not blank.
 */
public final class PasswordValidator {

    private PasswordValidator() {
    }

    public static boolean isValidEmail(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static boolean isValid(String password) {
        return password != null && !password.trim().isEmpty();
    }
}
