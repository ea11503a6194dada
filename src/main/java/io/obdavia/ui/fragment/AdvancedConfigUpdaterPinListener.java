/*
 * Handles the PIN prompt that follows a wrong-PIN reply to a LockAuthorization write. An entered
 * PIN becomes the fragment's admin PIN and is stored and persisted only when save is true. The
 * write then reruns through continueSetConfig with the same dialog and callback. Cancelling
 * reports failure with both codes null.
 */
package io.obdavia.ui.fragment;

import io.obdavia.AuthorizationStore;
import io.obdavia.PinHelper;

public class AdvancedConfigUpdaterPinListener implements PinHelper.LegacyPinCallback {
  public final AdvancedConfigUpdaterListener outer;

  public AdvancedConfigUpdaterPinListener(AdvancedConfigUpdaterListener resultListener) {
    this.outer = resultListener;
  }

  @Override
  public void onPinEntered(int deviceId, int pin, boolean save) {
    DeviceLocationPickerFragment.setAdminPin(outer.fragment, pin);

    if (save) {
      DeviceLocationPickerFragment.getAuthorization(outer.fragment).setStoredAdminPin(pin);

      AuthorizationStore.save(DeviceLocationPickerFragment.getAuthorization(outer.fragment));
    }

    // The dialog was dismissed before the prompt and is shown again here for the retry.
    if (outer.dialog != null) {
      outer.dialog.show();
    }

    DeviceLocationPickerFragment.continueSetConfig(outer.fragment, outer.dialog, outer.callback);
  }

  @Override
  public void onCanceled() {
    if (DeviceLocationPickerFragment.getLogger().isDebugEnabled()) {
      DeviceLocationPickerFragment.getLogger().debug("setConfig: onWrongPin: user canceled");
    }
    outer.callback.onResult(false, null, null);
  }
}
