/*
 * Receives the outcome of a configuration write that DeviceLocationPickerFragment starts for a
 * TimedBaseAuthorization and turns it into one ResultCallback call. Each outcome first dismisses
 * the progress dialog if there is one. Success reports true with null code and path, and failure
 * passes the code and path through. A wrong PIN opens a PIN prompt whose
 * TimedBaseConfigUpdaterPinListener reruns the write with the same dialog and callback.
 */
package io.obdavia.ui.fragment;

import android.app.ProgressDialog;
import io.obdavia.AdvancedConfigUpdater;
import io.obdavia.PinHelper;

public class TimedBaseConfigUpdaterListener implements AdvancedConfigUpdater.Callback<Void> {
  public final DeviceLocationPickerFragment fragment;
  public final ProgressDialog dialog;
  public final DeviceLocationPickerFragment.ResultCallback callback;

  public TimedBaseConfigUpdaterListener(DeviceLocationPickerFragment fragment,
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

    // This listener passes a fixed 6 where the request listener passes the authorization's device
    // type. The third argument is true for any nonzero PIN, including -1.
    PinHelper.askForNewPinLegacy(fragment.getActivity(),
        false, DeviceLocationPickerFragment.getAdminPin(fragment) != 0, 6,
        new TimedBaseConfigUpdaterPinListener(this));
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
