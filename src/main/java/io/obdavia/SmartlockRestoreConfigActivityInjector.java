/*
 * Declares dependency injection into the smart lock restore-configuration activity.
 */
package io.obdavia;

import io.obdavia.ui.activity.smartlock.SmartlockRestoreConfigActivity;

public interface SmartlockRestoreConfigActivityInjector {
  void inject(SmartlockRestoreConfigActivity activity);
}
