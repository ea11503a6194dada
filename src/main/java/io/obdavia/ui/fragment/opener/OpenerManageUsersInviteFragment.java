/*
 * Builds the Opener's invite screen on top of BaseInviteFragment, supplying its titles, its
 * authorization entry and the steps the base flow calls. A new GeneralDeviceAuthEntry made in
 * onCreate collects the toggle choices. startPinVerification sends that entry with the cleartext
 * PIN through InviteSender over the app's communication endpoint. When the base flow reaches
 * createInvite, this screen only records a navigation result and leaves. Failures are filtered:
 * codes Counts.isInvalid flags are dropped silently, codes ErrorHandler knows go to it, and the
 * rest end in a dialog.
 */
package io.obdavia.ui.fragment.opener;

import android.os.Bundle;

import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import io.obdavia.AccessViewState;
import io.obdavia.ActionCallback2;
import io.obdavia.App;
import io.obdavia.InviteSender;
import io.obdavia.Authorization;
import io.obdavia.Counts;
import io.obdavia.ErrorHandler;
import io.obdavia.RowFactory;
import io.obdavia.StringIds;
import io.obdavia.core.communication.result.CommonAuthEntry;
import io.obdavia.core.communication.result.DeviceAuthEntry;
import io.obdavia.core.communication.result.GeneralDeviceAuthEntry;
import io.obdavia.ui.fragment.BaseInviteFragment;
import io.obdavia.ui.view.settings.ToggleSettingView;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

/**
 * Invite flow for the Opener.
 *
 */
public class OpenerManageUsersInviteFragment extends BaseInviteFragment
{
    public static final Logger LOGGER = TaggedLogger.getLogger(OpenerManageUsersInviteFragment.class, "ui");

    /**
     * Construct new instance of this class.
     *
     * @param nukiId device ID
     * @param securityPin security pin
     * @param checkAdmin admin check flag
     * @param permissions authorization permissions
     * @param gdprWarning if to show gdpr warning
     * @return instance of this fragment
     */
    public static OpenerManageUsersInviteFragment newInstance(final int nukiId,
                                                          final int securityPin,
                                                          final boolean checkAdmin,
                                                          final byte permissions,
                                                          final boolean gdprWarning)
    {
        final OpenerManageUsersInviteFragment fragment = new OpenerManageUsersInviteFragment();

        final Bundle args = BaseInviteFragment.createArguments(nukiId, securityPin, checkAdmin, permissions, gdprWarning);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Stays null until onCreate creates it. getAuthEntry returns this field, so the toggle
     * handlers, onPinFlowStart and startPinVerification all edit and send the same entry.
     */
    public DeviceAuthEntry deviceAuthEntry;

    @Override
    public int getTitleResId()
    {
        return StringIds.invite_title;
    }

    @Override
    public int getSubtitleResId()
    {
        // Picks the label variant from the device model; any model that is not the alternative one
        // gets the default label.
        if (getSmartLock().isAlternativeModel())
        {
            return StringIds.invite_device_label_alt;
        }
        else
        {
            return StringIds.invite_device_label;
        }
    }

    @Override
    public CharSequence getScreenTitle()
    {
        return getString(StringIds.invite_screen_title);
    }

    /** The error dialogs of this screen are titled with the invitation's title. */
    @Override
    public int getDialogTitleRes()
    {
        return StringIds.invite_title;
    }

    @Override
    public AccessViewState getTimeConverter()
    {
        // A new row object is built on every call from the current activity and device.
        return new RowFactory().createRow(getActivity(), getSmartLock());
    }

    @Override
    public DeviceAuthEntry getAuthEntry()
    {
        return deviceAuthEntry;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // A new, empty entry is made each time the fragment is created, so choices made on an
        // earlier instance are not carried over.
        deviceAuthEntry = new GeneralDeviceAuthEntry(new CommonAuthEntry());
        // nothing injects this page: it reaches the device over the app's communication service, as its host does
        this.communicationEndpoint = ((App) requireActivity().getApplication()).communicationEndpoint;
    }

    @Override
    public void onFailure(final int detailedError, final int subError)
    {
        super.onFailure(detailedError, subError);

        if (LOGGER.isDebugEnabled())
            LOGGER.debug("onFailure, detailedError = " + detailedError);

        // The progress dialog is dismissed and resetSecurityPin runs for every code before any
        // filtering, so even an error that is dropped silently leaves no spinner open.
        dismissProgress();

        resetSecurityPin(detailedError);

        // Codes that Counts.isInvalid flags end here without any message.
        if (Counts.isInvalid(detailedError))
            return;

        // For codes it can handle, ErrorHandler takes precedence over the generic dialog.
        if (ErrorHandler.canHandle(detailedError))
        {
            ErrorHandler.handle(getActivity(), getSmartLock(), detailedError);
            return;
        }

        showDialogIfValid(detailedError, subError);
    }

    @Override
    public void onToggleChecked(ToggleSettingView toggle, boolean isChecked)
    {
        // Only the screen's own toggleSetting changes remote access; other toggles are ignored
        // here.
        if (toggle.equals(toggleSetting))
        {
            getAuthEntry().setRemoteAllowed(isChecked);
        }
    }

    @Override
    public void createInvite(final Authorization lockData,
                                int permissions,
                                byte securityPinAuthorizationMask,
                                boolean autoUnlock)
    {
        // No request is sent here. The result key "invite_created" carries the autoUnlock flag to
        // whatever reads this screen's navigation result.
        setNavResult("invite_created", autoUnlock);

        final NavController naviController = NavHostFragment.findNavController(this);

        // If there is no backstack, we finish the activity
        if (!naviController.popBackStack())
        {
            requireActivity().finish();
        }
    }

    @Override
    public void startPinVerification(final String cleartextPin,
                                        final int securityPin,
                                        final ActionCallback2 callback)
    {
        // A new InviteSender is made for each verification. It uses the communicationEndpoint set
        // in onCreate, so this must run after onCreate.
        final InviteSender bll = new InviteSender(getActivity(), communicationEndpoint);
        bll.start(getSmartLock(), getAuthEntry(), cleartextPin, securityPin, callback);
    }

    @Override
    public int getSuccessMessageResId()
    {
        return StringIds.invite_success_message;
    }

    @Override
    public void onPinFlowStart()
    {
        // Starting the PIN flow turns remote access on in both the visible toggle and the entry
        // and turns smart actions off, whatever the user set before.
        toggleSetting.setToggleChecked(true);
        getAuthEntry().setRemoteAllowed(true);
        getAuthEntry().setSmartActionsEnabled(false);
    }

}
