/*
 * Keypad code detail screen for the opener: the base class decides when to create, update or
 * delete a code, and this subclass carries out each request through OpenerManageKeypadCodesHandler
 * on the connection field. Each start method builds a new handler and converts the handler's
 * callback set into the callback type the base class passed in. The code entry sent is the one
 * returned by getAuthEntry(), not the codeEntry parameter. The connection field must be set before
 * any request is started.
 */
package io.obdavia.ui.fragment.opener;

import io.obdavia.BackPressHandler;
import io.obdavia.core.communication.result.KeypadAuthEntry;
import io.obdavia.NukiDeviceApi;
import io.obdavia.Authorization;
import io.obdavia.handler.OpenerManageKeypadCodesHandler;
import io.obdavia.ui.fragment.BaseManageKeypadCodesBasicDataFragment;

public class OpenerManageKeypadCodesBasicDataFragment
        extends BaseManageKeypadCodesBasicDataFragment
        implements BackPressHandler {

    /**
     * Used to build each handler; nothing in this class assigns it, so it has to be set from
     * outside before a request runs.
     */
    public NukiDeviceApi connection;

    public static OpenerManageKeypadCodesBasicDataFragment newInstance(
            int nukiId,
            int securityPin,
            byte role,
            KeypadAuthEntry codeEntry
    ) {
        OpenerManageKeypadCodesBasicDataFragment fragment
                = new OpenerManageKeypadCodesBasicDataFragment();

        fragment.setArguments(BaseManageKeypadCodesBasicDataFragment.createArguments(
                nukiId, securityPin, role, codeEntry));

        return fragment;
    }

    @Override
    public void startCreateInvitation(
            Authorization nuki,
            KeypadAuthEntry codeEntry,
            int securityPin,
            InvitationCallback callback
    ) {
        // The anonymous callback below reads the caller's callback through this final local.
        final InvitationCallback callbackRef = callback;

        // The entry to add comes from getAuthEntry(). A full code table is reported as
        // onTooManyUsers, the only callback whose name changes in this mapping.
        new OpenerManageKeypadCodesHandler(connection).addCode(
                nuki, getAuthEntry(), securityPin, new OpenerManageKeypadCodesHandler.AddCodeCallbacks() {
                    @Override
                    public void onAuthRequired() {
                        callbackRef.onUpdateAuthRequired();
                    }

                    @Override
                    public void onAlreadyUsed() {
                        callbackRef.onUpdateAlreadyUsed();
                    }

                    @Override
                    public void onTooManyEntries() {
                        callbackRef.onTooManyUsers();
                    }

                    @Override
                    public void onCreated() {
                        callbackRef.onUpdated();
                    }

                    @Override
                    public void onError(int errorCode, int responseCode) {
                        callbackRef.onUpdateError(errorCode, responseCode);
                    }
                });
    }

    @Override
    public void startUpdateAuthorization(
            Authorization nuki,
            KeypadAuthEntry codeEntry,
            int securityPin,
            UpdateCallback callback
    ) {
        final UpdateCallback callbackRef = callback;

        // The update reports a required PIN and a code already in use through the same base
        // callbacks as creation. A successful update maps to onUpdated.
        new OpenerManageKeypadCodesHandler(connection)
                .updateCode(nuki, getAuthEntry(), securityPin, new OpenerManageKeypadCodesHandler.UpdateCodeCallbacks() {
                    @Override
                    public void onAuthRequired() {
                        callbackRef.onUpdateAuthRequired();
                    }

                    @Override
                    public void onAlreadyUsed() {
                        callbackRef.onUpdateAlreadyUsed();
                    }

                    @Override
                    public void onUpdated() {
                        callbackRef.onUpdated();
                    }

                    @Override
                    public void onError(int errorCode, int responseCode) {
                        callbackRef.onUpdateError(errorCode, responseCode);
                    }
                });
    }

    @Override
    public void startDeleteAuthorization(
            Authorization nuki,
            KeypadAuthEntry codeEntry,
            int securityPin,
            DeleteCallback callback
    ) {
        final DeleteCallback callbackRef = callback;

        // Deletion needs only the authorization id of the current entry. Its three outcomes map to
        // the delete-specific base callbacks.
        new OpenerManageKeypadCodesHandler(connection)
                .removeCode(nuki, getAuthEntry().getAuthorizationId(), securityPin, new OpenerManageKeypadCodesHandler.RemoveCodeCallbacks() {
                    @Override
                    public void onAuthRequired() {
                        callbackRef.onDeleteAuthRequired();
                    }

                    @Override
                    public void onDeleted() {
                        callbackRef.onDeleted();
                    }

                    @Override
                    public void onError(int errorCode, int responseCode) {
                        callbackRef.onDeleteError(errorCode, responseCode);
                    }
                });
    }

}
