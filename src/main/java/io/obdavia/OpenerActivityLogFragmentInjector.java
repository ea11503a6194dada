package io.obdavia;

import io.obdavia.activity_log.opener.OpenerActivityLogFragment;

/**
 * Sets the opener service OpenerActivityLogFragment reads the log through.
 */
public final class OpenerActivityLogFragmentInjector {
    private OpenerActivityLogFragmentInjector() {}

    public static void injectOpenerDataSource(OpenerActivityLogFragment instance, NukiDeviceApi value) {
        instance.logRepository = value;
    }
}
