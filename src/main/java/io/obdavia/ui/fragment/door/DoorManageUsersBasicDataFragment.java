/*
 * Door version of the user detail screen. Update and delete requests each build a new
 * DoorManageUsersHandler from deviceContext. Each handler's bad-PIN, success and error callbacks
 * are translated into the base class's AuthRequestListener, so the base screen handles the results
 * the same way for both operations.
 */
package io.obdavia.ui.fragment.door;

import io.obdavia.core.communication.result.AuthEntry;
import io.obdavia.BackPressHandler;
import io.obdavia.DoorService;
import io.obdavia.Authorization;
import io.obdavia.handler.DoorManageUsersHandler;
import io.obdavia.ui.fragment.BaseManageUsersBasicDataFragment;

public class DoorManageUsersBasicDataFragment extends BaseManageUsersBasicDataFragment implements BackPressHandler {

    /**
     * Has no initializer here; it must be assigned before either request method is called, since
     * every handler is built from it.
     */
    public DoorService deviceContext;

    /**
     * Stores the device id, security pin and user entry in the arguments bundle through
     * createArguments.
     */
    public static DoorManageUsersBasicDataFragment newInstance(int nukiId, int securityPin, AuthEntry authEntry) {
        DoorManageUsersBasicDataFragment result = new DoorManageUsersBasicDataFragment();
        result.setArguments(createArguments(nukiId, securityPin, authEntry));
        return result;
    }

    @Override
    public void updateAuthorizationRequest(Authorization nuki, AuthEntry authEntry, int devicePin, AuthRequestListener callback) {
        DoorManageUsersHandler handler = new DoorManageUsersHandler(deviceContext);
        // The user sent is the one returned by getAuthEntry(); a bad PIN becomes an
        // authentication-required result for the base screen.
        handler.updateAuthorization(nuki, getAuthEntry(), devicePin, new DoorManageUsersHandler.DoorUsersUpdateCallback() {
            @Override
            public void onBadPin() {
                callback.onAuthenticationRequired();
            }

            @Override
            public void onUpdated() {
                callback.onRequestSuccess();
            }

            @Override
            public void onError(int errorCode, int subCode) {
                callback.onRequestError(errorCode, subCode);
            }
        });
    }

    @Override
    public void deleteAuthorizationRequest(Authorization nuki, AuthEntry authEntry, boolean confirm, int devicePin, AuthRequestListener callback) {
        DoorManageUsersHandler handler = new DoorManageUsersHandler(deviceContext);
        // Only the auth id of the current entry is sent, together with the confirm flag; a removal
        // ends in the same success callback as an update.
        handler.removeAuthorization(nuki, getAuthEntry().getAuthId(), devicePin, confirm, new DoorManageUsersHandler.DoorUsersRemoveCallback() {
            @Override
            public void onBadPin() {
                callback.onAuthenticationRequired();
            }

            @Override
            public void onRemoved() {
                callback.onRequestSuccess();
            }

            @Override
            public void onError(int errorCode, int subCode) {
                callback.onRequestError(errorCode, subCode);
            }
        });
    }
}
