/*
 * Manages a lock's auto-lock settings: an on/off toggle, a duration picker and an immediate
 * auto-lock toggle. Each change follows the same path. The new value is written into the
 * Authorization, the views are redrawn, a cancelable progress dialog is shown, and
 * AdvancedConfigUpdater sends the config together with the security PIN. On failure or timeout the
 * old value is put back, saved to AuthorizationStore and redrawn. updateViews decides which
 * controls appear from the stored device state. If the firmware reports neither enable flag, the
 * toggle is expressed only through the duration, using 0 or 300 seconds. The static helpers let
 * the anonymous callbacks reach the fragment's members.
 */
package io.obdavia.ui.fragment.keyturner;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import io.obdavia.AdvancedConfigUpdater;
import io.obdavia.ArrayIds;
import io.obdavia.Authorization;
import io.obdavia.AuthorizationStore;
import io.obdavia.ui.fragment.BaseSettingsFragment;
import io.obdavia.ConfirmationHelper;
import io.obdavia.LayoutIds;
import io.obdavia.StringIds;
import io.obdavia.ViewIds;
import io.obdavia.ui.view.CancelableProgressDialog;
import io.obdavia.ui.view.settings.CustomDialogChoiceSettingView;
import io.obdavia.ui.view.settings.ToggleSettingView;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class KeyturnerAutoLockDurationFragment extends BaseSettingsFragment implements ToggleSettingView.OnToggleCheckedListener, CustomDialogChoiceSettingView.OnChoiceListener, ConfirmationHelper.AuthListener {
    public static final Logger log = TaggedLogger.getLogger(KeyturnerAutoLockDurationFragment.class, "ui");

    /**
     * Loaded in onCreate from the "nukiId" argument. The setters change it before the device
     * confirms, and the failure callbacks restore it.
     */
    public Authorization nukiDevice = null;
    /**
     * Read from the arguments in onCreate. It falls back to the PIN stored on the device.
     */
    public int securityPin;
    /**
     * Durations in seconds, filled in onCreateView. Index i lines up with label i in the choice
     * view.
     */
    public int[] durationValues;
    public ConfirmationHelper confirmationHelper;
    public ToggleSettingView autoLockToggle;
    public CustomDialogChoiceSettingView durationChoice;
    public ToggleSettingView immediateToggle;
    public View advancedSettingsContainer;
    /**
     * Replaced on every save. The callbacks dismiss whichever dialog the field holds when they
     * run.
     */
    public CancelableProgressDialog progressDialog;

    /**
     * The callback classes reach fragment state only through these static helpers.
     */
    public static Authorization getNukiDevice(KeyturnerAutoLockDurationFragment keyturnerAutoLockDurationFragment) {
        return keyturnerAutoLockDurationFragment.nukiDevice;
    }

    public static CancelableProgressDialog getProgressDialog(KeyturnerAutoLockDurationFragment keyturnerAutoLockDurationFragment) {
        return keyturnerAutoLockDurationFragment.progressDialog;
    }

    public static void refreshViews(KeyturnerAutoLockDurationFragment keyturnerAutoLockDurationFragment) {
        keyturnerAutoLockDurationFragment.updateViews();
    }

    public static Logger getLog() {
        return log;
    }

    /**
     * All three error helpers just forward to showError. They are kept separate only per setting.
     */
    public static void showDurationError(KeyturnerAutoLockDurationFragment keyturnerAutoLockDurationFragment, Integer detailedError, Integer errorCode) {
        keyturnerAutoLockDurationFragment.showError(detailedError, errorCode);
    }

    public static void showAutoLockError(KeyturnerAutoLockDurationFragment keyturnerAutoLockDurationFragment, Integer detailedError, Integer errorCode) {
        keyturnerAutoLockDurationFragment.showError(detailedError, errorCode);
    }

    public static void showImmediateError(KeyturnerAutoLockDurationFragment keyturnerAutoLockDurationFragment, Integer detailedError, Integer errorCode) {
        keyturnerAutoLockDurationFragment.showError(detailedError, errorCode);
    }

    /**
     * Returns -1 when the device's delay is not among the offered values. For example, with values
     * {30, 60, 300}, a delay of 45 gives -1.
     */
    private int indexOfDuration(int duration) {
        for (int i = 0; i < this.durationValues.length; i++) {
            if (this.durationValues[i] == duration) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns null for zero or negative delays, so the summary is empty while auto-lock is off.
     * Under 60 the seconds string is used. For 300, 300 % 60 is 0, giving minutes 5. For 90, the
     * remainder is 30, giving minutes 1 and seconds 30.
     */
    private String formatDuration(int duration) {
        if (duration <= 0) {
            return null;
        }
        if (duration < 60) {
            return getString(StringIds.auto_lock_duration_seconds, Integer.valueOf(duration));
        }
        int seconds = duration % 60;
        return seconds == 0 ? getString(StringIds.auto_lock_duration_minutes, Integer.valueOf(duration / 60)) : getString(StringIds.auto_lock_duration_minutes_seconds, Integer.valueOf(duration / 60), Integer.valueOf(seconds));
    }

    /**
     * These keys must match the ones onCreate reads. A missing securityPin falls back to the
     * device's stored PIN.
     */
    public static Bundle createArguments(int nukiId, int securityPin) {
        Bundle bundle = new Bundle();
        bundle.putInt("nukiId", nukiId);
        bundle.putInt("securityPin", securityPin);
        return bundle;
    }

    /**
     * Redraws all controls from nukiDevice. It runs on resume, before every send, and again after
     * a rollback.
     */
    private void updateViews() {
        Logger logger = log;
        if (logger.isDebugEnabled()) {
            StringBuilder sb = new StringBuilder();
            sb.append("loading auto lock settings");
            sb.append(", current duration = ");
            sb.append(this.nukiDevice.getAutoLockDelay());
            sb.append(", enabled = ");
            sb.append(this.nukiDevice.getAutoLockEnabled());
            sb.append(", immediate = ");
            sb.append(this.nukiDevice.getImmediateAutoLockEnabled());
            sb.append(", door sensor enabled = ");
            sb.append(this.nukiDevice.isDoorSensorEnabled());
            logger.debug(sb.toString());
        }
        // The picker selection and the summary both come from the current delay, so an unlisted
        // delay still shows its text but selects nothing from the list.
        this.durationChoice.setSelectedPos(indexOfDuration(this.nukiDevice.getAutoLockDelay()));
        this.durationChoice.setSummary(formatDuration(this.nukiDevice.getAutoLockDelay()));
        // The immediate toggle starts out hidden and is only revealed further down, in the
        // newer-firmware branch.
        this.immediateToggle.setVisibility(View.GONE);
        if (isOldFirmwareMode()) {
            // Here the on/off state is inferred from the delay alone, and the picker is shown only
            // while the delay is above zero. The early return skips the flag-based logic below.
            boolean autoLockEnabled = this.nukiDevice.getAutoLockDelay() > 0;
            this.autoLockToggle.setToggleChecked(autoLockEnabled);
            this.durationChoice.setVisibility(autoLockEnabled ? View.VISIBLE : View.GONE);
            this.advancedSettingsContainer.setVisibility(View.GONE);
            return;
        }
        this.autoLockToggle.setToggleChecked(this.nukiDevice.getAutoLockEnabled());
        // The immediate toggle needs all three: a nonzero security level, an enabled door sensor,
        // and auth not lifted for this device.
        if (this.nukiDevice.getSecurityLevel() != 0 && this.nukiDevice.isDoorSensorEnabled() && !this.confirmationHelper.isAuthLifted(this.nukiDevice)) {
            this.immediateToggle.setVisibility(View.VISIBLE);
            this.immediateToggle.setToggleChecked(this.nukiDevice.getImmediateAutoLockEnabled());
        }
        this.advancedSettingsContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public CharSequence getTitle() {
        return getString(StringIds.auto_lock_title);
    }

    @Override
    public int getTitleResId() {
        // The info text depends on whether the device holds a valid PIN.
        return this.nukiDevice.isValidPin() ? StringIds.auto_lock_info_valid_pin : StringIds.auto_lock_info;
    }

    public final void setAutoLockEnabled(final boolean enabled) {
        // The previous flag is captured before it is overwritten, with null counted as false, so
        // that a failure can restore it.
        final boolean autoLockEnabled = this.nukiDevice.getAutoLockEnabled() != null && this.nukiDevice.getAutoLockEnabled().booleanValue();
        this.nukiDevice.setAutoLockEnabled(enabled);
        this.progressDialog = new CancelableProgressDialog(getActivity());
        this.progressDialog.showCancelable(0, StringIds.saving_settings, this.communicationEndpoint, this.nukiDevice.getNukiId());
        // The views are redrawn before the send, so the toggle shows the new state at once. A
        // failure reverts it.
        updateViews();
        new AdvancedConfigUpdater(this.communicationEndpoint).setAdvancedConfig(this.nukiDevice, this.securityPin, new AdvancedConfigUpdater.Callback<Void>() {
            @Override
            public void onSuccess(Void result) {
                if (KeyturnerAutoLockDurationFragment.getLog().isInfoEnabled()) {
                    KeyturnerAutoLockDurationFragment.getLog().info("updated advanced config (auto lock enabled)");
                }
                if (KeyturnerAutoLockDurationFragment.getProgressDialog(KeyturnerAutoLockDurationFragment.this) != null) {
                    KeyturnerAutoLockDurationFragment.getProgressDialog(KeyturnerAutoLockDurationFragment.this).dismiss();
                }
            }

            @Override
            public void onFailure(int detailedError, int errorCode) {
                if (KeyturnerAutoLockDurationFragment.getLog().isInfoEnabled()) {
                    KeyturnerAutoLockDurationFragment.getLog().info("failed to update advanced config (auto lock enabled), detailedError = " + detailedError);
                }
                if (KeyturnerAutoLockDurationFragment.getProgressDialog(KeyturnerAutoLockDurationFragment.this) != null) {
                    KeyturnerAutoLockDurationFragment.getProgressDialog(KeyturnerAutoLockDurationFragment.this).dismiss();
                }
                KeyturnerAutoLockDurationFragment.showAutoLockError(KeyturnerAutoLockDurationFragment.this, Integer.valueOf(detailedError), Integer.valueOf(errorCode));
                // Rollback order: restore the flag, save it, then redraw, so both the store and
                // the screen show the old value.
                KeyturnerAutoLockDurationFragment.getNukiDevice(KeyturnerAutoLockDurationFragment.this).setAutoLockEnabled(autoLockEnabled);
                AuthorizationStore.save(KeyturnerAutoLockDurationFragment.getNukiDevice(KeyturnerAutoLockDurationFragment.this));
                KeyturnerAutoLockDurationFragment.refreshViews(KeyturnerAutoLockDurationFragment.this);
            }

            @Override
            public void onTimeout() {
                // A timeout goes through the failure path with the fixed codes 500 and 0, so it
                // also shows an error and rolls back.
                onFailure(500, 0);
            }
        });
    }

    public final void setImmediateAutoLock(final boolean enabled) {
        // Same pattern as setAutoLockEnabled. The old immediate flag is captured with null treated
        // as false, and is restored if the send fails.
        final boolean immediate = this.nukiDevice.getImmediateAutoLockEnabled() != null && this.nukiDevice.getImmediateAutoLockEnabled().booleanValue();
        this.nukiDevice.setImmediateAutoLockEnabled(enabled);
        this.progressDialog = new CancelableProgressDialog(getActivity());
        this.progressDialog.showCancelable(0, StringIds.saving_settings, this.communicationEndpoint, this.nukiDevice.getNukiId());
        updateViews();
        new AdvancedConfigUpdater(this.communicationEndpoint).setAdvancedConfig(this.nukiDevice, this.securityPin, new AdvancedConfigUpdater.Callback<Void>() {
            @Override
            public void onSuccess(Void result) {
                if (KeyturnerAutoLockDurationFragment.getLog().isInfoEnabled()) {
                    KeyturnerAutoLockDurationFragment.getLog().info("updated advanced config (immediate auto lock enabled)");
                }
                if (KeyturnerAutoLockDurationFragment.getProgressDialog(KeyturnerAutoLockDurationFragment.this) != null) {
                    KeyturnerAutoLockDurationFragment.getProgressDialog(KeyturnerAutoLockDurationFragment.this).dismiss();
                }
            }

            @Override
            public void onFailure(int detailedError, int errorCode) {
                if (KeyturnerAutoLockDurationFragment.getLog().isInfoEnabled()) {
                    KeyturnerAutoLockDurationFragment.getLog().info("failed to update advanced config (immediate auto lock enabled), detailedError = " + detailedError);
                }
                if (KeyturnerAutoLockDurationFragment.getProgressDialog(KeyturnerAutoLockDurationFragment.this) != null) {
                    KeyturnerAutoLockDurationFragment.getProgressDialog(KeyturnerAutoLockDurationFragment.this).dismiss();
                }
                KeyturnerAutoLockDurationFragment.showImmediateError(KeyturnerAutoLockDurationFragment.this, Integer.valueOf(detailedError), Integer.valueOf(errorCode));
                // Puts back the immediate flag captured before the change, then saves it and
                // redraws.
                KeyturnerAutoLockDurationFragment.getNukiDevice(KeyturnerAutoLockDurationFragment.this).setImmediateAutoLockEnabled(immediate);
                AuthorizationStore.save(KeyturnerAutoLockDurationFragment.getNukiDevice(KeyturnerAutoLockDurationFragment.this));
                KeyturnerAutoLockDurationFragment.refreshViews(KeyturnerAutoLockDurationFragment.this);
            }

            @Override
            public void onTimeout() {
                // A timeout is treated as a failure, which undoes the immediate-flag change.
                onFailure(500, 0);
            }
        });
    }

    // Older firmware reports neither the enabled nor the immediate flag.
    public final boolean isOldFirmwareMode() {
        return this.nukiDevice.getAutoLockEnabled() == null && this.nukiDevice.getImmediateAutoLockEnabled() == null;
    }

    public final void setAutoLockDuration(final int duration) {
        // Choosing the current delay again sends nothing and shows no dialog.
        if (this.nukiDevice.getAutoLockDelay() == duration) {
            return;
        }
        Logger logger = log;
        if (logger.isInfoEnabled()) {
            logger.info("saving new auto lock setting, duration = " + duration);
        }
        this.progressDialog = new CancelableProgressDialog(getActivity());
        this.progressDialog.showCancelable(0, StringIds.saving_settings, this.communicationEndpoint, this.nukiDevice.getNukiId());
        // The old delay is read before the set, because the failure callback restores it.
        final int oldDuration = this.nukiDevice.getAutoLockDelay();
        this.nukiDevice.setAutoLockDuration(duration);
        // Unlike the two toggles, the new duration is saved to the store before the device
        // confirms it.
        AuthorizationStore.save(this.nukiDevice);
        updateViews();
        new AdvancedConfigUpdater(this.communicationEndpoint).setAdvancedConfig(this.nukiDevice, this.securityPin, new AdvancedConfigUpdater.Callback<Void>() {
            @Override
            public void onSuccess(Void result) {
                if (KeyturnerAutoLockDurationFragment.getLog().isInfoEnabled()) {
                    KeyturnerAutoLockDurationFragment.getLog().info("updated advanced config (auto lock duration)");
                }
                if (KeyturnerAutoLockDurationFragment.getProgressDialog(KeyturnerAutoLockDurationFragment.this) != null) {
                    KeyturnerAutoLockDurationFragment.getProgressDialog(KeyturnerAutoLockDurationFragment.this).dismiss();
                }
                // Only duration changes show a saved toast on success.
                Toast.makeText(KeyturnerAutoLockDurationFragment.this.requireActivity(), StringIds.settings_saved, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(int detailedError, int errorCode) {
                if (KeyturnerAutoLockDurationFragment.getLog().isInfoEnabled()) {
                    KeyturnerAutoLockDurationFragment.getLog().info("failed to update advanced config (auto lock duration), detailedError = " + detailedError);
                }
                if (KeyturnerAutoLockDurationFragment.getProgressDialog(KeyturnerAutoLockDurationFragment.this) != null) {
                    KeyturnerAutoLockDurationFragment.getProgressDialog(KeyturnerAutoLockDurationFragment.this).dismiss();
                }
                KeyturnerAutoLockDurationFragment.showDurationError(KeyturnerAutoLockDurationFragment.this, Integer.valueOf(detailedError), Integer.valueOf(errorCode));
                // Restores the delay captured before the change. In old-firmware mode this also
                // undoes the toggle, since there the on/off state is the delay.
                KeyturnerAutoLockDurationFragment.getNukiDevice(KeyturnerAutoLockDurationFragment.this).setAutoLockDuration(oldDuration);
                AuthorizationStore.save(KeyturnerAutoLockDurationFragment.getNukiDevice(KeyturnerAutoLockDurationFragment.this));
                KeyturnerAutoLockDurationFragment.refreshViews(KeyturnerAutoLockDurationFragment.this);
            }

            @Override
            public void onTimeout() {
                onFailure(500, 0);
            }
        });
    }

    @Override
    public void onChoiceSelected(CustomDialogChoiceSettingView choiceView, int pos) {
        // pos is used directly as an index into durationValues, so the picker's positions must
        // line up with the values array.
        int duration = this.durationValues[pos];
        Logger logger = log;
        if (logger.isDebugEnabled()) {
            logger.debug("updating auto lock duration to " + duration + " seconds");
        }
        setAutoLockDuration(duration);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the fragment instance across configuration changes, so nukiDevice and any pending
        // callbacks keep pointing at the same object.
        setRetainInstance(true);
        Bundle arguments = getArguments();
        // Expects a "nukiId" argument whose authorization exists, because the result is
        // dereferenced on the next line.
        this.nukiDevice = AuthorizationStore.getById(arguments.getInt("nukiId"));
        this.nukiId = this.nukiDevice.getNukiId();
        this.securityPin = arguments.getInt("securityPin", this.nukiDevice.getSecurityPin());
        this.confirmationHelper = new ConfirmationHelper(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(LayoutIds.fragment_keyturner_auto_lock_duration, container, false);
        String[] stringArray = getResources().getStringArray(ArrayIds.auto_lock_duration_labels);
        // The same label array is read twice, once as plain strings and once as text, for the two
        // label parameters.
        CharSequence[] textArray = getResources().getTextArray(ArrayIds.auto_lock_duration_labels);
        this.durationValues = getResources().getIntArray(ArrayIds.auto_lock_duration_values);
        this.autoLockToggle = (ToggleSettingView) inflate.findViewById(ViewIds.auto_lock_toggle);
        this.durationChoice = (CustomDialogChoiceSettingView) inflate.findViewById(ViewIds.auto_lock_duration_choice);
        this.immediateToggle = (ToggleSettingView) inflate.findViewById(ViewIds.immediate_auto_lock_toggle);
        this.advancedSettingsContainer = inflate.findViewById(ViewIds.advanced_settings_container);
        // No position is selected at first. updateViews sets the real selection in onResume.
        this.durationChoice.setChoicesWithLabels(stringArray, textArray, -1);
        this.durationChoice.setHeadline(getString(StringIds.auto_lock_duration_headline));
        this.durationChoice.setInfoText(getString(StringIds.auto_lock_duration_info));
        // Seven test IDs, assigned in order to the duration options.
        this.durationChoice.setTestChoiceIds(new Integer[]{Integer.valueOf(ViewIds.duration_option_0), Integer.valueOf(ViewIds.duration_option_1), Integer.valueOf(ViewIds.duration_option_2), Integer.valueOf(ViewIds.duration_option_3), Integer.valueOf(ViewIds.duration_option_4), Integer.valueOf(ViewIds.duration_option_5), Integer.valueOf(ViewIds.duration_option_6)});
        return inflate;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws on every resume, so the screen reflects the device state held in nukiDevice.
        updateViews();
    }

    @Override
    public void onToggleChecked(ToggleSettingView toggleView, boolean checked) {
        // Events from the immediate toggle go straight to setImmediateAutoLock. Events from any
        // other view are ignored.
        if (!toggleView.equals(this.autoLockToggle)) {
            if (toggleView.equals(this.immediateToggle)) {
                setImmediateAutoLock(checked);
            }
        } else if (isOldFirmwareMode()) {
            Logger logger = log;
            if (logger.isDebugEnabled()) {
                logger.debug("old firmware mode detected, checked = " + checked);
            }
            // Without the enable flags, turning on sets the delay to 300 seconds and turning off
            // sets it to 0. updateViews then reads the on/off state back from delay > 0.
            setAutoLockDuration(checked ? 300 : 0);
        } else if (checked && this.confirmationHelper.isAuthLifted(this.nukiDevice)) {
            // Enabling while auth is lifted first asks for confirmation. onFeatureSelected then
            // finishes the change, and turning off never asks.
            this.confirmationHelper.showFeatureDialog(ConfirmationHelper.AuthType.AUTO_LOCK, null, this);
        } else {
            setAutoLockEnabled(checked);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedState) {
        super.onViewCreated(view, savedState);
        // The listeners are attached here because the views are only found in onCreateView.
        this.autoLockToggle.setOnToggleCheckedListener(this);
        this.durationChoice.setOnChoiceListener(this);
        this.immediateToggle.setOnToggleCheckedListener(this);
    }

    @Override
    public void onFeatureSelected(ConfirmationHelper.AuthType type, Byte secured) {
        // Only an AUTO_LOCK confirmation turns auto-lock on. The secured value is not used.
        if (type == ConfirmationHelper.AuthType.AUTO_LOCK) {
            setAutoLockEnabled(true);
        }
    }
}
