/*
 * Handles the PIN prompt that follows a wrong-PIN reply to a ModernAuthorization write. An entered
 * PIN replaces the fragment's admin PIN and is stored and persisted only when save is true. The
 * write then reruns through continueSetConfig with the outer listener's dialog and callback.
 * Cancelling reports failure with both codes null.
 */
package io.obdavia.ui.fragment;

import io.obdavia.AuthorizationStore;
import io.obdavia.PinHelper;

public class AdvancedConfigRequestPinListener implements PinHelper.LegacyPinCallback {
  public final AdvancedConfigRequestListener outer;

  public AdvancedConfigRequestPinListener(AdvancedConfigRequestListener resultListener) {
    this.outer = resultListener;
  }

  @Override
  public void onPinEntered(int deviceId, int pin, boolean save) {
    DeviceLocationPickerFragment.setAdminPin(outer.fragment, pin);

    if (save) {
      DeviceLocationPickerFragment.getAuthorization(outer.fragment).setStoredAdminPin(pin);

      AuthorizationStore.save(DeviceLocationPickerFragment.getAuthorization(outer.fragment));
    }

    if (outer.dialog != null) {
      // The dialog was dismissed before the prompt, so it is shown again for the rerun write.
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
