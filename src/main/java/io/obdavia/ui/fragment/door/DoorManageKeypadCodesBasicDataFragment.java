/*
 * Adapts the base keypad-code detail screen to a door device by turning each create, update and
 * delete request into a call on a new DoorManageKeypadCodesHandler built from deviceContext. It
 * then maps that handler's callbacks onto the callback types of the base class. The keypad entry
 * sent to the device is always the one returned by getAuthEntry(). No handler is kept between
 * requests, so each operation runs on its own handler.
 */
package io.obdavia.ui.fragment.door;

import io.obdavia.BackPressHandler;
import io.obdavia.core.communication.result.KeypadAuthEntry;
import io.obdavia.DoorService;
import io.obdavia.Authorization;
import io.obdavia.handler.DoorManageKeypadCodesHandler;
import io.obdavia.ui.fragment.BaseManageKeypadCodesBasicDataFragment;

public class DoorManageKeypadCodesBasicDataFragment extends BaseManageKeypadCodesBasicDataFragment implements BackPressHandler {

    /**
     * Door service that every handler in this class is built from; it has no initializer here, so
     * it must be assigned before any start method runs.
     */
    public DoorService deviceContext;

    /**
     * Packs the device id, security pin, origin and entry into the arguments bundle through
     * createArguments, so the base class can read them back after the fragment is recreated.
     */
    public static DoorManageKeypadCodesBasicDataFragment newInstance(int nukiId, int securityPin, byte origin, KeypadAuthEntry entry) {
        DoorManageKeypadCodesBasicDataFragment result = new DoorManageKeypadCodesBasicDataFragment();
        result.setArguments(createArguments(nukiId, securityPin, origin, entry));
        return result;
    }

    @Override
    public void startCreateInvitation(Authorization nuki, KeypadAuthEntry entry, int devicePin, InvitationCallback callback) {
        DoorManageKeypadCodesHandler handler = new DoorManageKeypadCodesHandler(deviceContext);
        // The device's answer ends in exactly one of five callbacks, each forwarded to its
        // counterpart: a bad PIN asks for authorization again, and a taken code or a full list
        // each get their own result.
        handler.addCode(nuki, getAuthEntry(), devicePin, new DoorManageKeypadCodesHandler.DoorKeypadAddCallback() {
            @Override
            public void onBadPin() {
                callback.onUpdateAuthRequired();
            }

            @Override
            public void onCodeAlreadyTaken() {
                callback.onUpdateAlreadyUsed();
            }

            @Override
            public void onTooManyEntries() {
                // The handler's too-many-entries case is reported to the base class as too many
                // users.
                callback.onTooManyUsers();
            }

            @Override
            public void onAdded() {
                callback.onUpdated();
            }

            @Override
            public void onError(int errorCode, int subCode) {
                callback.onUpdateError(errorCode, subCode);
            }
        });
    }

    @Override
    public void startUpdateAuthorization(Authorization nuki, KeypadAuthEntry entry, int devicePin, UpdateCallback callback) {
        DoorManageKeypadCodesHandler handler = new DoorManageKeypadCodesHandler(deviceContext);
        // An update has no too-many-entries outcome, so only bad PIN, taken code, success and
        // error are mapped.
        handler.updateCode(nuki, getAuthEntry(), devicePin, new DoorManageKeypadCodesHandler.DoorKeypadUpdateCallback() {
            @Override
            public void onBadPin() {
                callback.onUpdateAuthRequired();
            }

            @Override
            public void onCodeAlreadyTaken() {
                callback.onUpdateAlreadyUsed();
            }

            @Override
            public void onUpdated() {
                callback.onUpdated();
            }

            @Override
            public void onError(int errorCode, int subCode) {
                callback.onUpdateError(errorCode, subCode);
            }
        });
    }

    @Override
    public void startDeleteAuthorization(Authorization nuki, KeypadAuthEntry entry, int devicePin, DeleteCallback callback) {
        DoorManageKeypadCodesHandler handler = new DoorManageKeypadCodesHandler(deviceContext);
        // Removal needs only the authorization id of the current entry, not the whole entry; a bad
        // PIN maps to the delete-specific authorization request.
        handler.removeCode(nuki, getAuthEntry().getAuthorizationId(), devicePin, new DoorManageKeypadCodesHandler.DoorKeypadRemoveCallback() {
            @Override
            public void onBadPin() {
                callback.onDeleteAuthRequired();
            }

            @Override
            public void onRemoved() {
                callback.onDeleted();
            }

            @Override
            public void onError(int errorCode, int subCode) {
                callback.onDeleteError(errorCode, subCode);
            }
        });
    }
}
