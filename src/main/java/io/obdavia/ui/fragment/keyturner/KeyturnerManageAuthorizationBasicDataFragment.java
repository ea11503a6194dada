/*
 * Carries out the two entry operations of the authorization detail screen by delegating to
 * AuthorizationOperation with the injected KeyturnerService. Each call builds a new
 * AuthorizationOperation and maps its callbacks onto the screen's ResultListener: failures forward
 * the result code and detailed state to onError, a bad PIN becomes onAuthRequired, and completion
 * becomes onSuccess.
 */
package io.obdavia.ui.fragment.keyturner;

import dagger.hilt.android.AndroidEntryPoint;
import io.obdavia.Authorization;
import io.obdavia.AuthorizationOperation;
import io.obdavia.KeyturnerService;
import io.obdavia.core.communication.result.DeviceAuthEntry;
import io.obdavia.ui.fragment.AuthEntryDetailFragment;

import javax.inject.Inject;

@AndroidEntryPoint
public class KeyturnerManageAuthorizationBasicDataFragment extends Hilt_KeyturnerManageAuthorizationBasicDataFragment {

    /**
     * Injected by Hilt and handed to every AuthorizationOperation this fragment creates.
     */
    @Inject
    public KeyturnerService authorizationService;

    /**
     * Removes the entry's authorization by its auth id, passing phoneNo and withImage through
     * unchanged; nothing is changed locally, and the outcome is reported only through
     * resultListener.
     */
    @Override
    public void changeEntryAccess(final Authorization nuki, final DeviceAuthEntry entry, final boolean withImage, final int phoneNo, final AuthEntryDetailFragment.ResultListener resultListener) {
        new AuthorizationOperation(authorizationService)
                .removeAuthorization(nuki,
                        entry.getAuthId(),
                        phoneNo,
                        withImage,
                        new AuthorizationOperation.RemoveCallback() {
                            @Override
                            public void onFailure(int resultCode, int detailedErrorState) {
                                resultListener.onError(resultCode, detailedErrorState);
                            }

                            @Override
                            public void onBadPin() {
                                resultListener.onAuthRequired();
                            }


                            @Override
                            public void onRemoved() {
                                resultListener.onSuccess();
                            }
                        }
                );
    }


    /**
     * Sends the whole entry as an update together with phoneNo; as with removal, the result
     * arrives only through resultListener.
     */
    @Override
    public void saveEntry(final Authorization nuki, final DeviceAuthEntry entry, final int phoneNo, final AuthEntryDetailFragment.ResultListener resultListener) {
        new AuthorizationOperation(authorizationService)
                .updateAuthorization(nuki,
                        entry,
                        phoneNo,
                        new AuthorizationOperation.UpdateCallback() {
                            @Override
                            public void onFailure(int resultCode, int detailedErrorState) {
                                resultListener.onError(resultCode, detailedErrorState);
                            }


                            @Override
                            public void onBadPin() {
                                resultListener.onAuthRequired();
                            }


                            @Override
                            public void onUpdated() {
                                resultListener.onSuccess();
                            }
                        }
                );
    }
}
