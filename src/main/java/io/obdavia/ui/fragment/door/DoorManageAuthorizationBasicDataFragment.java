/*
 * Saves and changes keypad-code entries for a door through a new RemoteKeypadCodesTask on each
 * call, and turns the task's callbacks into AuthEntryDetailFragment.ResultListener calls. A
 * failure passes both error codes to onError, a bad PIN calls onAuthRequired, and success calls
 * onSuccess. The repository field is handed to each task and must be set before either method
 * runs.
 */
package io.obdavia.ui.fragment.door;

import io.obdavia.Authorization;
import io.obdavia.DoorService;
import io.obdavia.AuthorizationOperation;
import io.obdavia.RemoteKeypadCodesTask;
import io.obdavia.core.communication.result.DeviceAuthEntry;
import io.obdavia.ui.fragment.AuthEntryDetailFragment;

public class DoorManageAuthorizationBasicDataFragment extends HiltDoorManageAuthorizationBasicDataBase {
    public DoorService repository;

    @Override
    public void changeEntryAccess(Authorization door, DeviceAuthEntry entry, boolean access, int securityPin, AuthEntryDetailFragment.ResultListener listener) {
        RemoteKeypadCodesTask task = new RemoteKeypadCodesTask(repository);
        // A change of access goes through removeAuthorization with the access flag, and its
        // onRemoved counts as success.
        task.removeAuthorization(door, entry.getAuthId(), securityPin, access, new AuthorizationOperation.RemoveCallback() {
            @Override
            public void onFailure(int detailedError, int internalError) {
                listener.onError(detailedError, internalError);
            }

            @Override
            public void onBadPin() {
                listener.onAuthRequired();
            }

            @Override
            public void onRemoved() {
                listener.onSuccess();
            }
        });
    }

    @Override
    public void saveEntry(Authorization door, DeviceAuthEntry entry, int securityPin, AuthEntryDetailFragment.ResultListener listener) {
        RemoteKeypadCodesTask task = new RemoteKeypadCodesTask(repository);
        task.updateAuthorization(door, entry, securityPin, new AuthorizationOperation.UpdateCallback() {
            @Override
            public void onFailure(int detailedError, int internalError) {
                listener.onError(detailedError, internalError);
            }

            @Override
            public void onBadPin() {
                listener.onAuthRequired();
            }

            @Override
            public void onUpdated() {
                listener.onSuccess();
            }
        });
    }
}
