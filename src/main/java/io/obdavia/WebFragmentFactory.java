package io.obdavia;

import android.app.Fragment;

/**
 * The screens of the web register wizard.
 */
public final class WebFragmentFactory {

    private WebFragmentFactory() {
    }

    /** The registration step for the device with this app authorization id and admin PIN. */
    public static Fragment create(int authId, short adminPin) {
        return RegisterNukiWebFragment.newInstance(authId, adminPin);
    }
}
