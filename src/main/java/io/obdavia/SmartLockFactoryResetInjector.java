/*
 * Declares one inject entry point for SmartLockFactoryResetActivity instances.
 */
package io.obdavia;

import io.obdavia.factory_reset.SmartLockFactoryResetActivity;

public interface SmartLockFactoryResetInjector {

    void inject(SmartLockFactoryResetActivity smartLockFactoryResetActivity);
}
