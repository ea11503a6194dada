/*
 * Lets an admin pick the Opener's RTO timeout from a fixed list and toggle whether RTO is disabled
 * after opening. The device's Authorization, id and security PIN come from the activity's
 * OpenerAdminSettingsActivityViewModel. Each onResume copies the authorization's values into
 * rtoTimeout, disableRtoAfterOpen and the views. A new choice or toggle state updates those fields
 * and calls saveRtoSettings. That method writes the cached authorization first so the screen
 * changes at once, then sends it with AdvancedConfigUpdater. If the request fails or the PIN is
 * rejected, it restores the old values and reloads them.
 */
package io.obdavia.ui.fragment.opener;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import io.obdavia.AdvancedConfigUpdater;
import io.obdavia.ArrayIds;
import io.obdavia.Authorization;
import io.obdavia.AuthorizationStore;
import io.obdavia.LayoutIds;
import io.obdavia.ErrorDialogPinRequestFragment;
import io.obdavia.OpenerAdminSettingsActivityViewModel;
import io.obdavia.StringIds;
import io.obdavia.ViewIds;
import io.obdavia.ui.view.CancelableProgressDialog;
import io.obdavia.ui.view.settings.CustomDialogChoiceSettingView;
import io.obdavia.ui.view.settings.ToggleSettingView;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

/**
 * Simple screen for changing Opener RTO timeout and action.
 *
 */
public class OpenerRTOActionFragment extends ErrorDialogPinRequestFragment implements ToggleSettingView.OnToggleCheckedListener, CustomDialogChoiceSettingView.OnChoiceListener
{
    public static final Logger LOGGER = TaggedLogger.getLogger(OpenerRTOActionFragment.class, "ui");

    /**
     * Set only by the view model observer; loadRtoSettings, getDialogTitleRes and saveRtoSettings
     * all expect it to have been delivered.
     */
    public Authorization smartLock = null;

    public CustomDialogChoiceSettingView timeoutSetting;
    public ToggleSettingView disableRtoToggle;

    public CancelableProgressDialog progressDialog;

    /**
     * Loaded in onAttach from resources. A position in these arrays is the index that
     * timeoutFromIndex and indexFromTimeout convert.
     */
    public String[] timeoutNames = null;
    public CharSequence[] timeoutLabels = null;

    /**
     * latest known security pin, for sending settings to opener
     */
    public int securityPin;

    /**
     * rto timeout setting (should be the same as in {@link #smartLock}, except when we are in savings process or
     * something failed
     */
    public short rtoTimeout;

    /**
     * disabled RTO after opening flag (should be the same as in {@link #smartLock}, except when we are in savings
     * process or something failed
     */
    public boolean disableRtoAfterOpen;

    public OpenerAdminSettingsActivityViewModel viewModel;

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        timeoutSetting.setInfoText(getString(StringIds.rto_timeout_info));
        // Listeners are attached here because onCreateView only looks up the views.
        timeoutSetting.setOnChoiceListener(this);
        disableRtoToggle.setOnToggleCheckedListener(this);
    }

    @Override
    public void onActivityCreated(@Nullable final Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // The view model is scoped to the activity, so nukiId, the authorization and the PIN are
        // shared with the host. The PIN is read once here; a later change in the view model does
        // not reach securityPin.
        viewModel = new ViewModelProvider(requireActivity()).get(OpenerAdminSettingsActivityViewModel.class);
        nukiId = viewModel.getNukiId();
        viewModel.getAuthorization().observe(getViewLifecycleOwner(), mSmartLock -> setSmartLock(mSmartLock));
        securityPin = viewModel.getSecurityPin();
    }

    private void setSmartLock(Authorization smartLock)
    {
        this.smartLock = smartLock;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onAttach(final Activity activity)
    {
        super.onAttach(activity);

        // Reading the arrays at attach time makes them ready before onResume fills the choice
        // view.
        timeoutNames = activity.getResources().getStringArray(ArrayIds.rto_timeout_names);
        timeoutLabels = activity.getResources().getTextArray(ArrayIds.rto_timeout_labels);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup parent, final Bundle savedInstancestate)
    {
        final View view = inflater.inflate(LayoutIds.fragment_opener_rto_action, parent, false);

        timeoutSetting = view.findViewById(ViewIds.rto_timeout_setting);
        disableRtoToggle = view.findViewById(ViewIds.disable_rto_toggle);
        return view;
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // Reloading on every resume throws away any unsaved UI value and shows what the cached
        // authorization holds.
        loadRtoSettings();
    }

    /**
     * Show the RTO settings currently stored in the cached opener data.
     */
    private void loadRtoSettings()
    {
        if (LOGGER.isDebugEnabled())
            LOGGER.debug("loading rto timeout settings, current timeout = " + smartLock.getRtoTimeout());

        // These fields are the working copy that saveRtoSettings compares against the cache.
        this.rtoTimeout = smartLock.getRtoTimeout();
        this.disableRtoAfterOpen = smartLock.isRtoDisabledAfterOpen();

        // A stored timeout that is not in the list selects index 3, the entry for 20, while the
        // summary still shows the real value. For example, a stored 25 shows entry 20 with a
        // summary of 25.
        timeoutSetting.setChoicesWithLabels(timeoutNames, timeoutLabels, indexFromTimeout(rtoTimeout));
        timeoutSetting.setSummary(getString(StringIds.rto_timeout_summary, smartLock.getRtoTimeout()));

        disableRtoToggle.setToggleChecked(disableRtoAfterOpen);
    }

    @Override
    public void onChoiceSelected(final CustomDialogChoiceSettingView view, final int selectedItemIndex)
    {
        // For example, index 4 becomes 30. saveRtoSettings sends it only if it differs from the
        // cached timeout.
        this.rtoTimeout = timeoutFromIndex(selectedItemIndex);

        saveRtoSettings();
    }

    @Override
    public void onToggleChecked(final ToggleSettingView view, final boolean isChecked)
    {
        // Only the disable-after-open toggle is handled; other views are ignored.
        if (view.equals(disableRtoToggle))
        {
            this.disableRtoAfterOpen = isChecked;

            saveRtoSettings();
        }
    }

    @Override
    public CharSequence getScreenTitle()
    {
        return getString(StringIds.rto_screen_title);
    }

    @Override
    public int getDialogTitleRes()
    {
        // Error dialog titles follow the device model, with the default label for any model that
        // is not the alternative one.
        if (smartLock.isAlternativeModel())
        {
            return StringIds.settings_device_label_alt;
        }
        else
        {
            return StringIds.settings_device_label;
        }
    }

    /**
     * Get the rto timeout value for a spinner index.
     *
     * @param index spinner item index
     * @return timeout value
     */
    public final short timeoutFromIndex(final int index)
    {
        // Indices 0 to 6 map to 5, 10, 15, 20, 30, 45 and 60. Any other index falls back to 20, so
        // the result is always one of the listed values.
        switch (index)
        {
            case 0:
                return 5;
            case 1:
                return 10;
            case 2:
                return 15;
            case 3:
                return 20;
            case 4:
                return 30;
            case 5:
                return 45;
            case 6:
                return 60;
            default:
                return 20;
        }
    }

    /**
     * Get spinner index from the rto timeout value.
     *
     * @param rtoTimeout timeout value
     * @return spinner item index
     */
    public final int indexFromTimeout(final int rtoTimeout)
    {
        // The inverse of timeoutFromIndex for the seven listed values. Any other value, such as
        // 25, maps to index 3, the entry for 20.
        switch (rtoTimeout)
        {
            case 5:
                return 0;
            case 10:
                return 1;
            case 15:
                return 2;
            case 20:
                return 3;
            case 30:
                return 4;
            case 45:
                return 5;
            case 60:
                return 6;
            default:
                return 3;
        }
    }

    /**
     * Save new settings to the opener.
     */
    public final void saveRtoSettings()
    {
        // Nothing is sent when both working values already equal the cached ones, for example when
        // the current timeout is picked again.
        if (smartLock.isRtoDisabledAfterOpen() == disableRtoAfterOpen && smartLock.getRtoTimeout() == rtoTimeout)
        {
            return;
        }

        if (LOGGER.isInfoEnabled())
            LOGGER.info("saving new rto settings, timeout = " + rtoTimeout + ", disableRTOAfterOpen = " + disableRtoAfterOpen);

        // A new cancelable dialog is made per save and given the endpoint and device id.
        progressDialog = new CancelableProgressDialog(getActivity());
        progressDialog.showCancelable(0, StringIds.progress_saving, communicationEndpoint, smartLock.getNukiId());

        // backup old data
        final short previousRtoTimeout = smartLock.getRtoTimeout();
        final boolean previousDisableRtoAfterOpen = smartLock.isRtoDisabledAfterOpen();

        // we immediately change cached copies so the GUI shows the changes instantly
        smartLock.setRtoDisabledAfterOpen(disableRtoAfterOpen);
        smartLock.setRtoTimeout(rtoTimeout);
        // The store is written before the request, so it already holds the new values while the
        // request is in flight. The failure path saves again to undo this.
        AuthorizationStore.save(smartLock);

        // The whole updated authorization is sent with the PIN read in onActivityCreated. The
        // callback captures the previous values for rollback.
        new AdvancedConfigUpdater(getActivity(), communicationEndpoint).setAdvancedConfig(smartLock, securityPin, new AdvancedConfigUpdater.Callback<Void>()
        {
            @Override
            public void onSuccess(Void result)
            {
                if (LOGGER.isInfoEnabled())
                    LOGGER.info("updated advanced config (RTO)");

                if (progressDialog != null)
                    progressDialog.dismiss();
            }

            @Override
            public void onFailure(final int detailedError, final int subError)
            {
                if (LOGGER.isInfoEnabled())
                    LOGGER.info("failed to update advanced config (RTO), detailedError = " + detailedError);

                if (progressDialog != null)
                    progressDialog.dismiss();

                // The error is shown before the rollback. loadRtoSettings then resets both working
                // fields and the views from the restored cache.
                showRequestError(detailedError, subError);

                // change back to previous settings
                smartLock.setRtoTimeout(previousRtoTimeout);
                smartLock.setRtoDisabledAfterOpen(previousDisableRtoAfterOpen);
                AuthorizationStore.save(smartLock);

                loadRtoSettings();
            }

            @Override
            public void onWrongPin(int error, int detail)
            {
                // A rejected PIN is not prompted for again here. It goes through the same rollback
                // as a failure with a fixed error code.
                onFailure(500, 0);
            }
        });
    }
}
