package io.obdavia.ui.fragment.door;

import io.obdavia.Authorization;
import io.obdavia.DoorService;
import io.obdavia.RemoteKeypadCodesTask;
import io.obdavia.core.communication.result.DeviceAuthEntry;
import io.obdavia.ui.fragment.AuthEntryDetailFragment;

/**
 * Forwards keypad code entry changes to RemoteKeypadCodesTask and passes each callback straight to
 * the detail screen's listener.
 */
public class DoorManageAuthorizationBasicDataFragment extends HiltDoorManageAuthorizationBasicDataBase {
    public DoorService repository;

    @Override
    public void changeEntryAccess(Authorization door, DeviceAuthEntry entry, boolean access, int securityPin, AuthEntryDetailFragment.ResultListener listener) {
        // A new task is created per call, so calls share no state.
        RemoteKeypadCodesTask task = new RemoteKeypadCodesTask(repository);
        task.changeAccess(door, entry.getAuthId(), securityPin, access, new RemoteKeypadCodesTask.ChangeCallback() {
            // The error codes reach the listener unchanged.
            @Override
            public void onError(int detailedError, int internalError) {
                listener.onError(detailedError, internalError);
            }

            @Override
            public void onAuthRequired() {
                listener.onAuthRequired();
            }

            @Override
            public void onSuccess() {
                listener.onSuccess();
            }
        });
    }

    @Override
    public void saveEntry(Authorization door, DeviceAuthEntry entry, int securityPin, AuthEntryDetailFragment.ResultListener listener) {
        RemoteKeypadCodesTask task = new RemoteKeypadCodesTask(repository);
        task.saveEntry(door, entry, securityPin, new RemoteKeypadCodesTask.SaveCallback() {
            @Override
            public void onError(int detailedError, int internalError) {
                listener.onError(detailedError, internalError);
            }

            @Override
            public void onAuthRequired() {
                listener.onAuthRequired();
            }

            @Override
            public void onSuccess() {
                listener.onSuccess();
            }
        });
    }
}
