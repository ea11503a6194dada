/*
 * Box version of the invite screen. It holds a new empty box auth entry, sets its server flag from
 * the base class's toggle, and sends the invite through InviteSender when the base class starts
 * PIN verification. createInvite hands a result back and pops the screen, or finishes the activity
 * when there is nothing to pop. onFailure sends each failure code to ErrorHandler, an upgrade
 * dialog, a subscription lookup that reports the user limit, or a general dialog. The nested
 * Listener declares the callbacks a host gets when a box authorization is saved or deleted.
 */
package io.obdavia.ui.fragment.box;

import android.content.DialogInterface;
import android.os.Bundle;

import androidx.navigation.fragment.NavHostFragment;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import io.obdavia.Authorization;
import io.obdavia.ActionCallback2;
import io.obdavia.App;
import io.obdavia.ErrorHandler;
import io.obdavia.InviteSender;
import io.obdavia.ResourceIds14;
import io.obdavia.SubscriptionInfoRequester;
import io.obdavia.core.communication.result.CommonAuthEntry;
import io.obdavia.core.communication.result.box.BoxAuthEntry;
import io.obdavia.core.communication.result.box.SubscriptionInfo;
import io.obdavia.ui.activity.box.BoxAdminSettingsActivity;
import io.obdavia.ui.fragment.BaseInviteFragment;
import io.obdavia.ui.view.settings.ToggleSettingView;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class BoxManageUsersInviteFragment extends BaseInviteFragment {
    public static final Logger logger = TaggedLogger.getLogger(BoxManageUsersInviteFragment.class, "ui");

    /**
     * Filled as the user edits and passed to InviteSender; every new instance starts from a fresh
     * entry.
     */
    public BoxAuthEntry authEntry;

    @Override
    public int getDialogTitleRes() {
        return ResourceIds14.invite_user_header;
    }

    @Override
    public int getTitleResId() {
        return ResourceIds14.manage_users_title;
    }

    @Override
    public BoxAuthEntry getAuthEntry() {
        return this.authEntry;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        if (BoxManageUsersInviteFragment.logger.isDebugEnabled()) {
            BoxManageUsersInviteFragment.logger.debug("onCreate");
        }

        // Each creation starts from an empty common entry wrapped as a box entry, so nothing from
        // earlier invites carries over.
        this.authEntry = new BoxAuthEntry(new CommonAuthEntry());

        this.setNeedsBoxEmail(true);
        // nothing injects this page: it reaches the box over the app's communication service, as its host does
        this.communicationEndpoint = ((App) requireActivity().getApplication()).communicationEndpoint;
    }

    @Override
    public void onToggleChecked(ToggleSettingView setting, boolean checked) {
        if (setting.equals(this.toggleSetting)) {
            // Only the base class's toggle is handled here; it sets the new entry's server flag.
            this.getAuthEntry().setServerEnabled(checked);
        }
    }

    @Override
    public void createInvite(Authorization nukiDevice, int adminPin, byte advancedConfig, boolean isOne) {
        // The device, PIN and config arguments are not used here; only isOne goes back under the
        // invite key.
        this.setNavResult("invite_created", isOne);

        // When popBackStack has nothing to pop, the activity is finished instead, so the screen
        // still closes.
        if (!NavHostFragment.findNavController(this).popBackStack()) {
            this.requireActivity().finish();
        }
    }

    @Override
    public void startPinVerification(String name, int deviceType, ActionCallback2 listener) {
        // Sends the edited entry with the given name and type, and reports the outcome to the base
        // class's callback.
        new InviteSender(this.getActivity(), this.communicationEndpoint).start(this.getSmartLock(), this.getAuthEntry(), name, deviceType, listener);
    }

    @Override
    public int getSuccessMessageResId() {
        return ResourceIds14.invite_created_message;
    }

    @Override
    public void onFailure(int deviceType, int oldPin) {
        super.onFailure(deviceType, oldPin);

        if (logger.isDebugEnabled()) {
            logger.debug("onFailure, detailedError = " + deviceType);
        }

        this.resetSecurityPin(deviceType);

        // The code in deviceType picks the path. Every branch except 808 dismisses the progress at
        // once; in the 808 branch it stays shown until the subscription lookup answers.
        if (ErrorHandler.canHandle(deviceType)) {
            this.dismissProgress();

            ErrorHandler.handle(this.getActivity(), this.getSmartLock(), deviceType);
        } else if (deviceType == 807) {
            this.dismissProgress();

            this.showUpgradeDialog();
        } else if (deviceType == 808) {
            // Asks for the current subscription with the lock's stored PIN, then reports the user
            // count it gets back.
            new SubscriptionInfoRequester(this.getActivity(), this.communicationEndpoint).requestSubscriptionInfo(this.getSmartLock(), this.getSecurityPin(), new SubscriptionInfoRequester.SubscriptionInfoCallback() {
                @Override
                public void onError(int detailedError, int info) {
                    BoxManageUsersInviteFragment.logger.error("failed to get current subscription after payment required error, detailedError = " + detailedError);

                    BoxManageUsersInviteFragment.this.dismissProgress();

                    BoxManageUsersInviteFragment.this.showDialogIfValid(detailedError, info);
                }

                @Override
                public void onSuccess(SubscriptionInfo subscriptionInfo) {
                    BoxManageUsersInviteFragment.this.dismissProgress();

                    if (logger.isInfoEnabled()) {
                        logger.info("received current subscription, user count = " + subscriptionInfo.getUserCount());
                    }

                    // The answer arrives later, so the dialog is skipped if the activity is gone
                    // or finishing by then.
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        new MaterialAlertDialogBuilder(getActivity())
                            .setMessage(getString(ResourceIds14.subscription_user_limit, subscriptionInfo.getUserCount()))
                            .setPositiveButton(ResourceIds14.dialog_close, null)
                            .setNegativeButton(ResourceIds14.dialog_upgrade, (dialog, which) -> openAdminSettings(dialog, which))
                            .show();
                    }
                }

                @Override
                public void onEmpty() {
                    BoxManageUsersInviteFragment.logger.error("received wrong pin error despite the pin being correct for the previous request!");

                    // Goes to this callback's own onError with 500 and 0, which dismisses the
                    // progress and shows that error.
                    this.onError(500, 0);
                }

                public final void openAdminSettings(DialogInterface dialog, int which) {
                    // Opens the box admin settings for this lock with its id and the device's
                    // stored security PIN.
                    BoxAdminSettingsActivity.Companion.startActivity(BoxManageUsersInviteFragment.this.getActivity(), BoxManageUsersInviteFragment.this.getSmartLock().getNukiId(), BoxManageUsersInviteFragment.this.getSmartLock().getSecurityPin());
                }
            });
        } else {
            this.dismissProgress();

            this.showDialogIfValid(deviceType, oldPin);
        }
    }

    @Override
    public void onPinFlowStart() {
        // Resets the toggle and the entry together, so the toggle shows what will be sent: server
        // flag on, smart actions off.
        this.setToggleVisible(true);

        this.toggleSetting.setToggleChecked(true);

        this.getAuthEntry().setServerEnabled(true);

        this.getAuthEntry().setSmartActionsEnabled(false);
    }

    public final void showUpgradeDialog() {
        // Same guard as in the subscription callback: no dialog when the activity is missing or
        // finishing.
        if (this.getActivity() == null || this.getActivity().isFinishing()) {
            return;
        }

        new MaterialAlertDialogBuilder(this.getActivity())
            .setTitle(ResourceIds14.subscription_upgrade_required)
            .setPositiveButton(ResourceIds14.dialog_close, null)
            .setNegativeButton(ResourceIds14.dialog_upgrade, (dialog, which) -> this.openAdminSettings(dialog, which))
            .show();
    }

    public final void openAdminSettings(DialogInterface dialog, int which) {
        BoxAdminSettingsActivity.Companion.startActivity(this.getActivity(), this.getSmartLock().getNukiId(), this.getSmartLock().getSecurityPin());
    }

    /** The host's part of the box user screens: a box authorization was saved (reloadPage rebuilds the page) or deleted. */
    public interface Listener {
        /**
         * reloadPage tells the host whether to rebuild the page after the save.
         */
        void onBoxAuthorizationSaved(int nukiId, io.obdavia.core.communication.result.box.BoxAuthEntry authorization, boolean reloadPage);
        void onBoxAuthorizationDeleted(int nukiId, io.obdavia.core.communication.result.box.BoxAuthEntry authorization);
    }
}
