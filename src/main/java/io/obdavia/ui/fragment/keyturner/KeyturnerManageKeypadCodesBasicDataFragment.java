/*
 * Connects the base keypad code screen to KeyturnerManageKeypadCodesHandler for adding, updating
 * and removing codes. Each start method builds a handler over connectionContext and translates its
 * result callbacks into the base class's InvitationCallback, UpdateCallback or DeleteCallback, so
 * the base fragment sees only its own callback types. Each method sends getAuthEntry() rather than
 * its entry parameter, and connectionContext must be set before any start method runs.
 */
package io.obdavia.ui.fragment.keyturner;

import android.os.Bundle;

import io.obdavia.BackPressHandler;
import io.obdavia.KeyturnerService;
import io.obdavia.core.communication.result.KeypadAuthEntry;
import io.obdavia.Authorization;
import io.obdavia.handler.KeyturnerManageKeypadCodesHandler;
import io.obdavia.ui.fragment.BaseManageKeypadCodesBasicDataFragment;

/**
 *
 * Keypad code basic data fragment
 *
 */
public class KeyturnerManageKeypadCodesBasicDataFragment
        extends BaseManageKeypadCodesBasicDataFragment
        implements BackPressHandler {

    /**
     * Passed to every handler built below; nothing in this class sets it.
     */
    public KeyturnerService connectionContext;

    /**
     *
     * Returns a new instance of {@link KeyturnerManageKeypadCodesBasicDataFragment}
     *
     * @param nukiId  internal Id of the nuki device
     * @param securityPin  security PIN of the lock
     * @param origin  origin of the request
     * @param codeEntry  keypad code entry
     */
    public static KeyturnerManageKeypadCodesBasicDataFragment newInstance(
            int nukiId, int securityPin, byte origin, KeypadAuthEntry codeEntry) {

        KeyturnerManageKeypadCodesBasicDataFragment fragment = new KeyturnerManageKeypadCodesBasicDataFragment();
        // createArguments, from the base class, packs all four values into the bundle.
        Bundle arguments = createArguments(nukiId, securityPin, origin, codeEntry);
        fragment.setArguments(arguments);
        return fragment;
    }

    //region Auth entry request handling

    @Override
    public void startCreateInvitation(Authorization device,
                                      KeypadAuthEntry entry,
                                      int securityPin,
                                      final InvitationCallback callback) {

        // A bad PIN maps to onUpdateAuthRequired, a taken code to onUpdateAlreadyUsed, a full list
        // to onTooManyUsers and success to onUpdated; errors pass both codes through unchanged.
        new KeyturnerManageKeypadCodesHandler(connectionContext)
                .addCode(device, getAuthEntry(), securityPin, new KeyturnerManageKeypadCodesHandler.KeyturnerKeypadAddCallback() {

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
                callback.onTooManyUsers();
            }

            @Override
            public void onAdded() {
                callback.onUpdated();
            }

            @Override
            public void onError(int error, int nukiResult) {
                callback.onUpdateError(error, nukiResult);
            }
        });

    }

    @Override
    public void startUpdateAuthorization(Authorization device,
                                         KeypadAuthEntry entry,
                                         int securityPin,
                                         final UpdateCallback callback) {

        // Uses the same mapping as adding a code, without the too-many-entries case, which this
        // handler callback does not offer.
        new KeyturnerManageKeypadCodesHandler(connectionContext)
                .updateCode(device, getAuthEntry(), securityPin, new KeyturnerManageKeypadCodesHandler.KeyturnerKeypadUpdateCallback() {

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
            public void onError(int error, int nukiResult) {
                callback.onUpdateError(error, nukiResult);
            }
        });
    }

    @Override
    public void startDeleteAuthorization(Authorization device,
                                         KeypadAuthEntry entry,
                                         int securityPin,
                                         final DeleteCallback callback) {

        // Removal sends only the entry's authorization id rather than the whole entry. A bad PIN
        // asks for authorization again, and other errors forward both codes unchanged.
        new KeyturnerManageKeypadCodesHandler(connectionContext)
                .removeCode(device, getAuthEntry().getAuthorizationId(), securityPin, new KeyturnerManageKeypadCodesHandler.KeyturnerKeypadRemoveCallback() {

            @Override
            public void onBadPin() {
                callback.onDeleteAuthRequired();
            }

            @Override
            public void onRemoved() {
                callback.onDeleted();
            }

            @Override
            public void onError(int error, int nukiResult) {
                callback.onDeleteError(error, nukiResult);
            }
        });
    }

    //endregion
}
