package io.obdavia.ui.fragment.keyturner;

import dagger.hilt.android.AndroidEntryPoint;
import io.obdavia.Authorization;
import io.obdavia.AuthorizationOperation;
import io.obdavia.KeyturnerService;
import io.obdavia.core.communication.result.DeviceAuthEntry;
import io.obdavia.ui.fragment.AuthEntryDetailFragment;

import javax.inject.Inject;

/**
 * Admin screen that edits a keyturner authorization entry. Both operations only forward the
 * AuthorizationOperation callbacks to the caller's listener, unchanged.
 */
@AndroidEntryPoint
public class KeyturnerManageAuthorizationBasicDataFragment extends Hilt_KeyturnerManageAuthorizationBasicDataFragment {

    @Inject
    public KeyturnerService authorizationService;

    @Override
    public void changeEntryAccess(final Authorization nuki, final DeviceAuthEntry entry, final boolean withImage, final int phoneNo, final AuthEntryDetailFragment.ResultListener resultListener) {
        new AuthorizationOperation(authorizationService)
                .updateAccess(nuki,
                        entry.getAuthId(),
                        phoneNo,
                        withImage,
                        new AuthorizationOperation.Callback() {
                            @Override
                            public void onError(int resultCode, int detailedErrorState) {
                                resultListener.onError(resultCode, detailedErrorState);
                            }

                            @Override
                            public void onAuthRequired() {
                                resultListener.onAuthRequired();
                            }


                            @Override
                            public void onSuccess() {
                                resultListener.onSuccess();
                            }
                        }
                );
    }


    @Override
    public void saveEntry(final Authorization nuki, final DeviceAuthEntry entry, final int phoneNo, final AuthEntryDetailFragment.ResultListener resultListener) {
        new AuthorizationOperation(authorizationService)
                .updateEntry(nuki,
                        entry,
                        phoneNo,
                        new AuthorizationOperation.ResultCallback() {
                            @Override
                            public void onError(int resultCode, int detailedErrorState) {
                                resultListener.onError(resultCode, detailedErrorState);
                            }


                            @Override
                            public void onAuthRequired() {
                                resultListener.onAuthRequired();
                            }


                            @Override
                            public void onSuccess() {
                                resultListener.onSuccess();
                            }
                        }
                );
    }
}
