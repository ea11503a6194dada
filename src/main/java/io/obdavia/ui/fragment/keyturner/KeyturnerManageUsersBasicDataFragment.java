/*
 * Forwards edits to a single user authorization to a `KeyturnerManageUsersHandler` built from
 * `nukiLock2`, and translates the handler's callbacks into the base fragment's
 * `AuthRequestListener`. In both update and delete, a bad pin becomes `onAuthenticationRequired`,
 * success becomes `onRequestSuccess`, and errors pass their code and class through unchanged.
 */
package io.obdavia.ui.fragment.keyturner;

import io.obdavia.core.communication.result.AuthEntry;
import io.obdavia.BackPressHandler;
import io.obdavia.KeyturnerService;
import io.obdavia.Authorization;
import io.obdavia.handler.KeyturnerManageUsersHandler;
import io.obdavia.ui.fragment.BaseManageUsersBasicDataFragment;

public class KeyturnerManageUsersBasicDataFragment extends BaseManageUsersBasicDataFragment implements BackPressHandler {

    /**
     * Read on every request, so each handler is built from whatever service is assigned at the
     * time of the call.
     */
    public KeyturnerService nukiLock2;

    /**
     * Arguments are packed by the base class's `createArguments`, so the base fragment can read
     * them back after recreation.
     */
    public static KeyturnerManageUsersBasicDataFragment newInstance(int nukiId, int entryLimit, AuthEntry mediumEntry) {
        KeyturnerManageUsersBasicDataFragment fragment = new KeyturnerManageUsersBasicDataFragment();
        fragment.setArguments(createArguments(nukiId, entryLimit, mediumEntry));
        return fragment;
    }


    @Override
    public void updateAuthorizationRequest(Authorization device, AuthEntry authEntry, int newPeriod, final AuthRequestListener listener) {
        // A fresh handler is created per call and is not registered as a lifecycle observer. The
        // entry sent is the one returned by `getAuthEntry()`.
        new KeyturnerManageUsersHandler(nukiLock2).updateAuthorization(device, getAuthEntry(), newPeriod, new KeyturnerManageUsersHandler.KeyturnerUsersUpdateCallback() {
            @Override
            public void onBadPin() {
                listener.onAuthenticationRequired();
            }

            @Override
            public void onUpdated() {
                listener.onRequestSuccess();
            }

            @Override
            public void onError(int errorCode, int errorCodeClass) {
                listener.onRequestError(errorCode, errorCodeClass);
            }
        });
    }

    @Override
    public void deleteAuthorizationRequest(Authorization device, AuthEntry authEntry, boolean useTimestamp, int keypadPin, final AuthRequestListener listener) {
        // Removal is keyed only by the auth id of `getAuthEntry()`. The handler takes `keypadPin`
        // before `useTimestamp`, the reverse of this method's parameter order.
        new KeyturnerManageUsersHandler(nukiLock2).removeAuthorization(device, getAuthEntry().getAuthId(), keypadPin, useTimestamp, new KeyturnerManageUsersHandler.KeyturnerUsersRemoveCallback() {
            @Override
            public void onBadPin() {
                listener.onAuthenticationRequired();
            }

            @Override
            public void onRemoved() {
                listener.onRequestSuccess();
            }

            @Override
            public void onError(int errorCode, int errorCodeClass) {
                listener.onRequestError(errorCode, errorCodeClass);
            }
        });
    }
}
