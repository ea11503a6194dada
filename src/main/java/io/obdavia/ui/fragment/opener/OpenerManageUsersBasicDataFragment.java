package io.obdavia.ui.fragment.opener;

import io.obdavia.core.communication.result.AuthEntry;
import io.obdavia.BackPressHandler;
import io.obdavia.NukiDeviceApi;
import io.obdavia.Authorization;
import io.obdavia.handler.OpenerManageUsersHandler;
import io.obdavia.ui.fragment.BaseManageUsersBasicDataFragment;

/**
 * Opener version of the user detail screen. It forwards the results of OpenerManageUsersHandler to
 * the base class listener.
 */
public class OpenerManageUsersBasicDataFragment
        extends BaseManageUsersBasicDataFragment
        implements BackPressHandler {

    public NukiDeviceApi connection;

    public static OpenerManageUsersBasicDataFragment newInstance(
            int nukiId,
            int securityPin,
            AuthEntry authEntry
    ) {
        OpenerManageUsersBasicDataFragment fragment = new OpenerManageUsersBasicDataFragment();
        fragment.setArguments(BaseManageUsersBasicDataFragment.createArguments(nukiId, securityPin, authEntry));
        return fragment;
    }

    /**
     * The user data is taken from getAuthEntry(). The authEntry parameter is not used.
     */
    @Override
    public void updateAuthorizationRequest(
            Authorization nugo,
            AuthEntry authEntry,
            int securityPin,
            AuthRequestListener requestListener
    ) {
        final AuthRequestListener requestListenerRef = requestListener;

        new OpenerManageUsersHandler(connection).updateUser(nugo, getAuthEntry(), securityPin,
                new OpenerManageUsersHandler.UpdateUserCallbacks() {
                    @Override
                    public void onAuthenticationRequired() {
                        requestListenerRef.onAuthenticationRequired();
                    }

                    @Override
                    public void onRequestSuccess() {
                        requestListenerRef.onRequestSuccess();
                    }

                    @Override
                    public void onRequestError(int errorCode, int responseCode) {
                        requestListenerRef.onRequestError(errorCode, responseCode);
                    }
                });
    }

    /**
     * Only the auth id of getAuthEntry() is sent. claimOwnership is passed through to removeUser.
     */
    @Override
    public void deleteAuthorizationRequest(
            Authorization nugo,
            AuthEntry authEntry,
            boolean claimOwnership,
            int securityPin,
            AuthRequestListener requestListener
    ) {
        final AuthRequestListener requestListenerRef = requestListener;

        new OpenerManageUsersHandler(connection).removeUser(nugo, getAuthEntry().getAuthId(), securityPin, claimOwnership,
                new OpenerManageUsersHandler.RemoveUserCallbacks() {
                    @Override
                    public void onAuthenticationRequired() {
                        requestListenerRef.onAuthenticationRequired();
                    }

                    @Override
                    public void onRequestSuccess() {
                        requestListenerRef.onRequestSuccess();
                    }

                    @Override
                    public void onRequestError(int errorCode, int responseCode) {
                        requestListenerRef.onRequestError(errorCode, responseCode);
                    }
                });
    }

}
