/*
 * Carries out changes to one authorization entry on the opener by running AuthorizationTask calls
 * on the service field and relaying each outcome to the detail screen's ResultListener. Both
 * methods map a failure to onError with its error and status, a bad PIN to onAuthRequired, and
 * completion to onSuccess.
 */
package io.obdavia.ui.fragment.opener;

import io.obdavia.Authorization;
import io.obdavia.AuthorizationOperation;
import io.obdavia.AuthorizationTask;
import io.obdavia.NukiDeviceApi;
import io.obdavia.core.communication.result.DeviceAuthEntry;
import io.obdavia.ui.fragment.AuthEntryDetailFragment;

public class OpenerManageAuthorizationBasicDataFragment extends OpenerManageAuthorizationHiltFragment {

    /**
     * Must be set before either method runs. Each call builds a new AuthorizationTask on it.
     */
    public NukiDeviceApi service;

    @Override
    public void changeEntryAccess(Authorization device, DeviceAuthEntry entry, boolean allowAccess, int securityPin, final AuthEntryDetailFragment.ResultListener callback) {
        final AuthorizationTask authorizationTask = new AuthorizationTask(service);
        // The access change goes through removeAuthorization with the entry's auth id, the PIN and
        // the allowAccess flag. onRemoved is reported as success.
        authorizationTask.removeAuthorization(device, entry.getAuthId(), securityPin, allowAccess, new AuthorizationOperation.RemoveCallback() {
            @Override
            public void onFailure(int error, int status) {
                callback.onError(error, status);
            }

            @Override
            public void onBadPin() {
                callback.onAuthRequired();
            }

            @Override
            public void onRemoved() {
                callback.onSuccess();
            }
        });
    }

    @Override
    public void saveEntry(Authorization device, DeviceAuthEntry entry, int securityPin, final AuthEntryDetailFragment.ResultListener callback) {
        final AuthorizationTask authorizationTask = new AuthorizationTask(service);
        // The whole entry is sent with the PIN, and onUpdated is reported as success.
        authorizationTask.updateAuthorization(device, entry, securityPin, new AuthorizationOperation.UpdateCallback() {
            @Override
            public void onFailure(int error, int status) {
                callback.onError(error, status);
            }

            @Override
            public void onBadPin() {
                callback.onAuthRequired();
            }

            @Override
            public void onUpdated() {
                callback.onSuccess();
            }
        });
    }
}
