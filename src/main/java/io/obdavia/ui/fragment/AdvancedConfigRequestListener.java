/*
 * Receives the outcome of a configuration write that DeviceLocationPickerFragment starts for a
 * ModernAuthorization and turns it into one ResultCallback call. Each outcome first dismisses the
 * progress dialog if there is one. Success reports true with null code and path, and failure
 * passes the updater's code and path through. A wrong PIN opens a PIN prompt whose
 * AdvancedConfigRequestPinListener reruns the write with the same dialog and callback.
 */
package io.obdavia.ui.fragment;

import io.obdavia.AdvancedConfigUpdater;
import android.app.ProgressDialog;
import io.obdavia.PinHelper;

public class AdvancedConfigRequestListener implements AdvancedConfigUpdater.Callback<Void> {
  public final DeviceLocationPickerFragment fragment;
  public final ProgressDialog dialog;
  public final DeviceLocationPickerFragment.ResultCallback callback;

  public AdvancedConfigRequestListener(DeviceLocationPickerFragment fragment,
      ProgressDialog progressDialog, DeviceLocationPickerFragment.ResultCallback resultCallback) {
    this.fragment = fragment;
    this.dialog = progressDialog;
    this.callback = resultCallback;
  }

  @Override
  public void onFailure(int code, int path) {
    if (DeviceLocationPickerFragment.getLogger().isDebugEnabled()) {
      DeviceLocationPickerFragment.getLogger().debug("setConfig: onFailure");
    }

    if (dialog != null) {
      dialog.dismiss();
    }

    callback.onResult(false, code, path);
  }

  @Override
  public void onWrongPin(int error, int detail) {
    if (DeviceLocationPickerFragment.getLogger().isDebugEnabled()) {
      DeviceLocationPickerFragment.getLogger().debug("setConfig: onWrongPin");
    }
    if (dialog != null) {
      dialog.dismiss();
    }

    // The prompt's third argument is true whenever the fragment's PIN is nonzero, which includes
    // the unset value -1. The fourth argument comes from the authorization's device type, where
    // the other two listeners pass fixed numbers.
    PinHelper.askForNewPinLegacy(fragment.getActivity(), false, DeviceLocationPickerFragment.getAdminPin(fragment) != 0,
        DeviceLocationPickerFragment.getAuthorization(fragment).getDeviceType(),
        new AdvancedConfigRequestPinListener(this));
  }

  @Override
  public void onSuccess(Void result) {
    if (DeviceLocationPickerFragment.getLogger().isDebugEnabled()) {
      DeviceLocationPickerFragment.getLogger().debug("setConfig: onConfigUpdated");
    }
    if (dialog != null) {
      dialog.dismiss();
    }

    callback.onResult(true, null, null);
  }
}
