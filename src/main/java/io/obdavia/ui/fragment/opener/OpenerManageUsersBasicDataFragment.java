/*
 * Runs the user-detail update and delete requests for an opener through AuthorizationTask on the
 * connection field. Each method turns the task's callbacks into calls on the listener from the
 * base class: a bad PIN becomes onAuthenticationRequired, success becomes onRequestSuccess, and a
 * failure passes both codes to onRequestError.
 */
package io.obdavia.ui.fragment.opener;

import io.obdavia.core.communication.result.AuthEntry;
import io.obdavia.BackPressHandler;
import io.obdavia.NukiDeviceApi;
import io.obdavia.Authorization;
import io.obdavia.AuthorizationOperation;
import io.obdavia.AuthorizationTask;
import io.obdavia.ui.fragment.BaseManageUsersBasicDataFragment;

/**
 * Opener version of the user detail screen. It forwards the results of AuthorizationTask to
 * the base class listener.
 */
public class OpenerManageUsersBasicDataFragment
        extends BaseManageUsersBasicDataFragment
        implements BackPressHandler {

    /**
     * Must be set before either request runs; each request builds a new AuthorizationTask from it.
     */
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

    @Override
    public void updateAuthorizationRequest(
            Authorization nugo,
            AuthEntry authEntry,
            int securityPin,
            AuthRequestListener requestListener
    ) {
        // The anonymous callback reads the listener through this final local.
        final AuthRequestListener requestListenerRef = requestListener;

        // The update sends the entry returned by getAuthEntry() together with the PIN given by the
        // base class.
        new AuthorizationTask(connection).updateAuthorization(nugo, getAuthEntry(), securityPin,
                new AuthorizationOperation.UpdateCallback() {
                    @Override
                    public void onBadPin() {
                        requestListenerRef.onAuthenticationRequired();
                    }

                    @Override
                    public void onUpdated() {
                        requestListenerRef.onRequestSuccess();
                    }

                    @Override
                    public void onFailure(int errorCode, int responseCode) {
                        requestListenerRef.onRequestError(errorCode, responseCode);
                    }
                });
    }

    @Override
    public void deleteAuthorizationRequest(
            Authorization nugo,
            AuthEntry authEntry,
            boolean claimOwnership,
            int securityPin,
            AuthRequestListener requestListener
    ) {
        final AuthRequestListener requestListenerRef = requestListener;

        // Removal sends only the auth id of the current entry, and passes claimOwnership through
        // unchanged.
        new AuthorizationTask(connection).removeAuthorization(nugo, getAuthEntry().getAuthId(), securityPin, claimOwnership,
                new AuthorizationOperation.RemoveCallback() {
                    @Override
                    public void onBadPin() {
                        requestListenerRef.onAuthenticationRequired();
                    }

                    @Override
                    public void onRemoved() {
                        requestListenerRef.onRequestSuccess();
                    }

                    @Override
                    public void onFailure(int errorCode, int responseCode) {
                        requestListenerRef.onRequestError(errorCode, responseCode);
                    }
                });
    }

}
