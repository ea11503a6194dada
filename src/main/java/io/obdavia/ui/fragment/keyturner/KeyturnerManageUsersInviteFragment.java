/*
 * Screen that builds an invitation for a smart lock user and sends it. onCreate takes the entry
 * being edited from the activity-scoped view model, or starts a blank GeneralDeviceAuthEntry; the
 * remote toggle and onPinFlowStart write into that entry. When PIN verification starts,
 * createInviteViewModel first ensures the invitation data exists, and only then does InviteSender
 * send the invite. A created invite is reported to the previous screen under "invite_created".
 * onFailure resets the security PIN before choosing how to report an error.
 */
package io.obdavia.ui.fragment.keyturner;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.fragment.NavHostFragment;

import io.obdavia.ActionCallback2;
import io.obdavia.Authorization;
import io.obdavia.ErrorHandler;
import io.obdavia.Event2;
import io.obdavia.InviteSender;
import io.obdavia.ResourceIds14;
import kotlin.Unit;
import io.obdavia.core.communication.result.CommonAuthEntry;
import io.obdavia.core.communication.result.DeviceAuthEntry;
import io.obdavia.core.communication.result.GeneralDeviceAuthEntry;
import io.obdavia.ui.view.settings.ToggleSettingView;
import io.obdavia.viewmodel.DeviceAuthorizationsActivityViewModel;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class KeyturnerManageUsersInviteFragment extends KeyturnerManageUsersInviteFragmentBase {

    public static final Logger LOGGER = TaggedLogger.getLogger(KeyturnerManageUsersInviteFragment.class, "ui");

    public DeviceAuthEntry deviceAuthEntry;

    public DeviceAuthorizationsActivityViewModel authorizationsViewModel;
    public SmartLockCreateInviteViewModel createInviteViewModel;

    @Override
    public int getTitleResId() {
        return ResourceIds14.invite_title;
    }

    @Override
    public DeviceAuthEntry getAuthEntry() {
        return deviceAuthEntry;
    }

    /**
     * Returns Unit so it can serve as the body of the success lambda given to
     * ensureDataForInvitation. A new sender is built per call from the current activity and the
     * base class's communication endpoint.
     */
    public final Unit sendInvite(String securityPin, int inviteType, ActionCallback2 inviteCallback) {
        InviteSender inviteSender = new InviteSender(getActivity(), communicationEndpoint);
        inviteSender.start(getSmartLock(), getAuthEntry(), securityPin, inviteType, inviteCallback);
        return Unit.INSTANCE;
    }

    /**
     * Failure branch of ensureDataForInvitation: the invite is never sent, the progress indicator
     * is cleared and an error dialog is shown.
     */
    public final Unit onInviteDataFailed() {
        dismissProgress();
        showDialog(ResourceIds14.invite_data_error, -1, -1);
        return Unit.INSTANCE;
    }

    @Override
    public int getDialogTitleRes() {
        return getSmartLock().isValidPin()  ? ResourceIds14.invite_description_pin : ResourceIds14.invite_description;
    }

    public final void onPrefilledDataChanged(Event2 event) {
        // Only a true payload triggers refreshName; false is ignored.
        if ((Boolean) event.getContent()) {
            refreshName();
        }
    }

    @Override
    public void onFailure(int detailedError, int extraError) {
        super.onFailure(detailedError, extraError);

        Logger logger = LOGGER;
        if (logger.isDebugEnabled()) {
            logger.debug("onFailure, detailedError = " + detailedError);
        }

        dismissProgress();
        resetSecurityPin(detailedError);
        // The PIN is reset for every error before a message is chosen. Ignored errors stay silent,
        // errors ErrorHandler knows get its own handling, and the rest fall back to a dialog.
        if (ErrorHandler.isIgnoredError(detailedError)) {
            // no message for this error
        } else if (ErrorHandler.canHandle(detailedError)) {
            ErrorHandler.handle(getActivity(), getSmartLock(), detailedError);
        } else {
            showDialogIfValid(detailedError, extraError);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        authorizationsViewModel = new ViewModelProvider(requireActivity()).get(DeviceAuthorizationsActivityViewModel.class);
        createInviteViewModel = new ViewModelProvider(this).get(SmartLockCreateInviteViewModel.class);
        // An entry supplied by the activity means an existing authorization is being edited, so
        // back navigation is turned off. Otherwise a fresh entry with default data is used.
        if (authorizationsViewModel.getDeviceAuthEntry() != null) {
            backDisabled = true;
            this.deviceAuthEntry = authorizationsViewModel.getDeviceAuthEntry();
        } else {
            this.deviceAuthEntry = new GeneralDeviceAuthEntry(new CommonAuthEntry());
        }
    }

    @Override
    public void onToggleChecked(ToggleSettingView view, boolean checked) {
        if (view.equals(toggleSetting)) {
            getAuthEntry().setRemoteAllowed(checked);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Bound to the view lifecycle, so the observer is dropped with the view while the fragment
        // itself lives on.
        authorizationsViewModel.getPrefilledData().observe(this.getViewLifecycleOwner(), event -> {
            this.onPrefilledDataChanged(event);
        });
    }

    @Override
    public void createInvite(Authorization smartLock, int authId, byte status, boolean created) {
        setNavResult("invite_created", created);
        // When no earlier destination in the nav graph is left to return to, the whole activity
        // closes instead.
        if (!NavHostFragment.findNavController(this).popBackStack()) {
            requireActivity().finish();
        }
    }

    @Override
    public void startPinVerification(String securityPin, int inviteType, ActionCallback2 inviteCallback) {
        createInviteViewModel.ensureDataForInvitation(getSmartLock(), () -> sendInvite(securityPin, inviteType, inviteCallback),
                this::onInviteDataFailed);
    }

    @Override
    public int getSuccessMessageResId() {
        return ResourceIds14.invite_sent_success;
    }

    @Override
    public void onPinFlowStart() {
        // Defaults for a new invite: the remote toggle is shown only when the lock has a valid PIN
        // and starts checked. The entry is set to match, with smart actions off.
        setToggleVisible(getSmartLock().isValidPin());
        toggleSetting.setToggleChecked(true);
        getAuthEntry().setRemoteAllowed(true);
        getAuthEntry().setSmartActionsEnabled(false);
    }

}
