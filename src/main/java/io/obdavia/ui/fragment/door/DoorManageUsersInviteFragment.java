/*
 * Invite screen for a door user, built on BaseInviteFragment. It starts from an empty auth entry,
 * lets the toggle decide whether remote access is allowed, and sends the PIN check through
 * InviteSender over the app's communication endpoint. When createInvite is called, the screen
 * records the nav result and leaves. Failures go to ErrorHandler when it can handle the code, and
 * to an error dialog otherwise.
 */
package io.obdavia.ui.fragment.door;

import android.os.Bundle;

import androidx.navigation.fragment.NavHostFragment;

import io.obdavia.Authorization;
import io.obdavia.ErrorHandler;
import io.obdavia.ActionCallback2;
import io.obdavia.App;
import io.obdavia.InviteSender;
import io.obdavia.StringIds;
import io.obdavia.core.communication.result.CommonAuthEntry;
import io.obdavia.core.communication.result.DeviceAuthEntry;
import io.obdavia.core.communication.result.GeneralDeviceAuthEntry;
import io.obdavia.ui.fragment.BaseInviteFragment;
import io.obdavia.ui.view.settings.ToggleSettingView;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class DoorManageUsersInviteFragment extends BaseInviteFragment {
    public static final Logger logger = TaggedLogger.getLogger(DoorManageUsersInviteFragment.class, "ui");
    /**
     * Replaced by a fresh entry in each onCreate.
     */
    public DeviceAuthEntry authEntry;

    public static DoorManageUsersInviteFragment newInstance(int nukiId, int securityPin, boolean shouldSaveAsContact, byte permissionScheme, boolean isModification) {
        DoorManageUsersInviteFragment fragment = new DoorManageUsersInviteFragment();
        Bundle args = createArguments(nukiId, securityPin, shouldSaveAsContact, permissionScheme, isModification);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getTitleResId() {
        return StringIds.inviteTitle;
    }

    @Override
    public DeviceAuthEntry getAuthEntry() {
        return this.authEntry;
    }

    @Override
    public int getDialogTitleRes() {
        // The title depends on whether the lock has a valid PIN.
        return this.getSmartLock().isValidPin() ? StringIds.titleWithPin : StringIds.titleWithoutPin;
    }

    @Override
    public void onFailure(int detailedError, int resultCode) {
        super.onFailure(detailedError, resultCode);
        if (logger.isDebugEnabled()) {
            logger.debug("onFailure, detailedError = " + detailedError);
        }

        this.dismissProgress();
        this.resetSecurityPin(detailedError);
        // Errors that ErrorHandler can handle get its own handling; any other error goes to
        // showDialogIfValid with both codes.
        if (ErrorHandler.canHandle(detailedError)) {
            ErrorHandler.handle(this.getActivity(), this.getSmartLock(), detailedError);
        } else {
            this.showDialogIfValid(detailedError, resultCode);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.authEntry = new GeneralDeviceAuthEntry(new CommonAuthEntry());
        // nothing injects this page: it reaches the device over the app's communication service, as its host does
        this.communicationEndpoint = ((App) requireActivity().getApplication()).communicationEndpoint;
    }

    @Override
    public void onToggleChecked(ToggleSettingView toggleSettingView, boolean checked) {
        // Keeps the entry's remote flag in step with the toggle; other toggles are ignored.
        if (toggleSettingView.equals(this.toggleSetting)) {
            this.getAuthEntry().setRemoteAllowed(checked);
        }

    }

    @Override
    public void createInvite(Authorization smartLock, int securityPin, byte permissionScheme, boolean shouldSaveInAddressBook) {
        // The result is set before leaving so the earlier screen can read it. For permissionScheme
        // 2 the whole activity closes; otherwise the back stack is popped, and the activity closes
        // only when there was nothing to pop.
        this.setNavResult("invite_created", shouldSaveInAddressBook);
        if (permissionScheme == 2) {
            this.getActivity().finish();
        } else {
            boolean popped = NavHostFragment.findNavController(this).popBackStack();
            if (!popped) {
                this.requireActivity().finish();
            }
        }
    }

    @Override
    public void startPinVerification(String pin, int securityPin, ActionCallback2 callback) {
        // Uses the endpoint set in onCreate, so it must run after onCreate; a new sender is built
        // for each verification.
        InviteSender verifier = new InviteSender(this.requireActivity(), this.communicationEndpoint);
        verifier.start(this.getSmartLock(), this.getAuthEntry(), pin, securityPin, callback);
    }

    @Override
    public int getSuccessMessageResId() {
        return StringIds.inviteSuccessMessage;
    }

    @Override
    public void onPinFlowStart() {
        // Toggle and entry start out in agreement. The toggle shows only when the lock has a valid
        // PIN and starts checked, while the entry allows remote access and has smart actions off.
        this.setToggleVisible(this.getSmartLock().isValidPin());
        this.toggleSetting.setToggleChecked(true);
        this.getAuthEntry().setRemoteAllowed(true);
        this.getAuthEntry().setSmartActionsEnabled(false);
    }
}
