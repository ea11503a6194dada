/*
 * Settings screen for one stored Authorization, looked up by the "nukiId" argument, with three
 * toggles: auto unlock, smart notifications and smart warnings. Each toggle and row tap goes
 * through onToggleChecked or onClick. Those call setters that first run checkPreconditions, which
 * shows a dialog for the first unmet condition, and then change the authorization, save it through
 * AuthorizationStore and call notifyChanged. loadSettings rebuilds every enabled, checked and
 * summary state from the authorization and from availability flags that the onPanelStateChanged
 * and onVisibleChanged callbacks set, and onResume calls it each time. Navigation and permission
 * requests go to the attached activity through the Host interface, which onAttach requires.
 */
package io.obdavia.autounlock.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.obdavia.BatteryOptimizationDialog;
import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;
import io.obdavia.AuthorizationStore;
import org.slf4j.LoggerFactory;
import io.obdavia.NotificationHelper;
import io.obdavia.Authorization;
import io.obdavia.R;
import io.obdavia.TitleHost;
import io.obdavia.ui.view.settings.ButtonSettingView;
import io.obdavia.ui.view.settings.NarrowButtonSettingView;
import io.obdavia.ui.view.settings.ToggleSettingView;

/**
 * The fragment is its own toggle and click listener, so each callback tells the sender apart by
 * comparing it with the stored view fields.
 */
public class SmartActionMainFragment extends BaseFragment implements ToggleSettingView.OnToggleCheckedListener, View.OnClickListener {

    public static final Logger logger = TaggedLogger.getLogger(SmartActionMainFragment.class, "ui");

    /**
     * Set in onCreate from AuthorizationStore.getById and read without null checks, so the id
     * passed to newInstance must exist in the store. The setters change this object in place and
     * then persist it.
     */
    public Authorization nuki;

    /**
     * These views are assigned in onCreateView. loadSettings and the setters touch them directly,
     * so they must run only after the view exists.
     */
    public TextView titleView;
    public View autoUnlockEnabledContainer;
    public ToggleSettingView autoUnlockToggle;
    public View autoUnlockSettingsContainer;
    public ButtonSettingView autoUnlockSettingsButton;
    public View enableNotificationsContainer;
    public ToggleSettingView enableNotificationsToggle;
    public View enableWarningsContainer;
    public ToggleSettingView enableWarningsToggle;
    public TextView requiresBridgeNotice;
    public View showExplanationIntro;

    /**
     * These flags start false and change only through onPanelStateChanged and onVisibleChanged.
     * Until those callbacks arrive, checkPreconditions fails on location and loadSettings shows
     * all three toggles unchecked.
     */
    public boolean locationAvailable;
    public boolean backgroundLocationAvailable;
    public boolean activityRecognitionAvailable;

    /**
     * Set when the user chooses to deactivate battery optimization from the smart warning prompt.
     * onResume checks it so it can follow up once the user returns from the system screen.
     */
    public boolean batteryDialogPending = false;

    /**
     * Starts true and is refreshed from the "smart_actions" notification channel on every
     * loadSettings. It gates smart warnings and the expert settings notice.
     */
    public boolean notificationsAllowedBySystem = true;

    /**
     * Counts taps on the title. onClick resets it to 0 on the eighth tap, because the test is
     * count > 7.
     */
    public int advancedCalibrationClicks = 0;

    /**
     * The id goes into the arguments Bundle rather than a field because the framework keeps
     * arguments when it recreates the fragment, and onCreate reads them back.
     */
    public static SmartActionMainFragment newInstance(int nukiId) {
        SmartActionMainFragment fragment = new SmartActionMainFragment();
        Bundle args = new Bundle();
        args.putInt("nukiId", nukiId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public boolean isBackEnabled() {
        return true;
    }

    @Override
    public boolean showsToolbarLogo() {
        return false;
    }

    @Override
    public int getHelpUrlResId() {
        return R.string.smart_action_settings_help_url;
    }

    /**
     * Fails fast at attach time, because every later (Host) cast of getActivity() assumes the
     * activity implements Host.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (!(activity instanceof Host)) {
            throw new IllegalStateException("activity must implement overview interface");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A retained instance keeps batteryDialogPending, the availability flags and the click
        // counter across configuration changes.
        setRetainInstance(true);
        // Without a "nukiId" key, Bundle.getInt returns 0 and the store is queried with 0.
        int nukiId = getArguments().getInt("nukiId");
        nuki = AuthorizationStore.getById(nukiId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        final View view = inflater.inflate(R.layout.fragment_smart_action_main, container, false);

        titleView = (TextView) view.findViewById(R.id.title);
        autoUnlockEnabledContainer = view.findViewById(R.id.auto_unlock_enabled_container);
        autoUnlockToggle = (ToggleSettingView) view.findViewById(R.id.auto_unlock_enabled);
        autoUnlockSettingsContainer = view.findViewById(R.id.auto_unlock_settings_container);
        autoUnlockSettingsButton = (NarrowButtonSettingView) view.findViewById(R.id.auto_unlock_settings);
        enableNotificationsContainer = view.findViewById(R.id.enable_notifications_container);
        enableNotificationsToggle = (ToggleSettingView) view.findViewById(R.id.enable_notifications);
        enableWarningsToggle = (ToggleSettingView) view.findViewById(R.id.enable_warnings);
        enableWarningsContainer = view.findViewById(R.id.enable_warnings_container);
        requiresBridgeNotice = (TextView) view.findViewById(R.id.requires_bridge_notice);
        showExplanationIntro = view.findViewById(R.id.show_explanation_intro);

        // Row containers get click listeners and toggles get toggle listeners. A tap on a row
        // therefore only reaches onClick, where it runs checks and shows dialogs instead of
        // changing state.
        titleView.setOnClickListener(this);
        autoUnlockEnabledContainer.setOnClickListener(this);
        autoUnlockToggle.setOnToggleCheckedListener(this);
        autoUnlockSettingsContainer.setOnClickListener(this);
        autoUnlockSettingsButton.setOnClickListener(this);
        enableNotificationsContainer.setOnClickListener(this);
        enableNotificationsToggle.setOnToggleCheckedListener(this);
        enableWarningsContainer.setOnClickListener(this);
        enableWarningsToggle.setOnToggleCheckedListener(this);
        requiresBridgeNotice.setOnClickListener(this);
        showExplanationIntro.setOnClickListener(this);

        // Html.fromHtml turns the markup in the string resource into styled text. Tapping this
        // notice opens bridge info through Host.
        requiresBridgeNotice.setText(Html.fromHtml(getString(R.string.smart_action_settings_smart_warnings_disabled_notice)));

        return view;
    }

    /**
     * Like every dialog helper below, it returns silently when the fragment has no activity or the
     * activity is finishing, because AlertDialog needs a live window. It is non-cancelable with a
     * single OK button.
     */
    public final void showClashCapabilityWarning() {
        final Activity activity = getActivity();
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity).setCancelable(false).setMessage(R.string.smart_action_opener_settings_clash_capability_warning).setPositiveButton(android.R.string.ok, null).show();
    }

    /**
     * The same title and message as showNotInitializedDeviceDialog. The positive button here calls
     * Host.openOpenerSetup instead.
     */
    public final void showNotInitializedOpenerDialog() {
        final Activity activity = getActivity();
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setCancelable(false)
                .setTitle(R.string.smart_action_opener_settings_warning_not_initialized_title)
                .setMessage(R.string.smart_action_opener_settings_warning_not_initialized_message)
                .setPositiveButton(R.string.smart_action_opener_settings_warning_not_initialized_button, (dialog, which) -> {
                    // The activity is looked up again at click time, not captured, so the button
                    // reaches whichever activity is attached when the user taps.
                    Host host = (Host) getActivity();
                    host.openOpenerSetup();
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /**
     * Shown by checkPreconditions when a device of type 2 is not initialized. The positive button
     * calls Host.openDeviceSetup.
     */
    public final void showNotInitializedDeviceDialog() {
        final Activity activity = getActivity();
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setCancelable(false)
                .setTitle(R.string.smart_action_opener_settings_warning_not_initialized_title)
                .setMessage(R.string.smart_action_opener_settings_warning_not_initialized_message)
                .setPositiveButton(R.string.smart_action_opener_settings_warning_not_initialized_button, (dialog, which) -> {
                    Host host = (Host) getActivity();
                    host.openDeviceSetup();
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /**
     * Only stores the flags and reloads if the screen is showing. If it is not resumed, the next
     * onResume picks the new values up through loadSettings.
     */
    @Override
    public void onPanelStateChanged(boolean available, boolean background) {
        if (logger.isDebugEnabled()) {
            logger.debug("setLocationAvailability, available = " + available + ", background = " + background + ", activityRecognition = " + activityRecognitionAvailable);
        }
        locationAvailable = available;
        // Each location flag takes its own argument.
        backgroundLocationAvailable = background;
        reloadIfVisible();
    }

    /**
     * The argument is stored as activity-recognition availability. setAutoUnlockEnabled uses this
     * flag to decide whether to ask the host for that permission.
     */
    @Override
    public void onVisibleChanged(boolean visible) {
        if (logger.isDebugEnabled()) {
            logger.debug("activityRecognition = " + visible);
        }
        activityRecognitionAvailable = visible;
        reloadIfVisible();
    }

    /**
     * Updates the summary from the argument, stores the flag, then mirrors the flag into smart
     * notifications when they are force-disabled. Example: forceDisabled is true and enabled is
     * false, so notifications become true; enabled is true, so they become false. The
     * forceDisabled flag itself stays as it is here.
     */
    public final void applyAutoUnlockState(boolean enabled) {
        if (logger.isDebugEnabled()) {
            logger.debug("changeAutoUnlockState, enabled = " + enabled + ", nukiId = " + nuki.getNukiId());
        }
        int resIdEnabled = R.string.text_auto_unlock_enabled;
        int resIdDisabled = R.string.text_auto_unlock_disabled;
        // Device type 2 gets one string pair when the opener capability is 0 and another pair for
        // any other capability value.
        if (nuki.getDeviceType() == 2) {
            if (nuki.getOpenerCapability() == 0) {
                resIdEnabled = R.string.text_auto_unlock_opener_enabled_capability_open;
                resIdDisabled = R.string.text_auto_unlock_opener_disabled_capability_open;
            } else {
                resIdEnabled = R.string.text_auto_unlock_opener_enabled_capability_open_rto;
                resIdDisabled = R.string.text_auto_unlock_opener_disabled_capability_open_rto;
            }
        } else if (nuki.getDeviceType() == 3) {
            resIdEnabled = R.string.text_door_auto_unlock_enabled;
            resIdDisabled = R.string.text_door_auto_unlock_disabled;
        }
        // This picks between the default, device type 2 and device type 3 strings, as loadSettings
        // does.
        int summary = !enabled ? resIdDisabled : resIdEnabled;
        autoUnlockToggle.setSummary(summary);
        nuki.setAutoUnlockEnabled(enabled);
        // When the force-disabled flag is false, the stored smart notification value is left
        // alone.
        if (!enabled && nuki.isSmartNotificationsForceDisabled()) {
            if (logger.isInfoEnabled()) {
                logger.info("user disabled auto unlock and smart notifications were forcefully disabled, enabling again");
            }
            nuki.setSmartNotificationsEnabled(true);
        } else if (enabled && nuki.isSmartNotificationsForceDisabled()) {
            if (logger.isInfoEnabled()) {
                logger.info("user enabled auto unlock and smart notifications were forcefully disabled, disabling again");
            }
            nuki.setSmartNotificationsEnabled(false);
        }
        // Saving comes before notifyChanged, so listeners that re-read the store see the new
        // values.
        AuthorizationStore.save(nuki);
        nuki.notifyChanged();
    }

    /**
     * An explicit user choice clears the force-disabled flag. After that, applyAutoUnlockState no
     * longer flips smart notifications when auto unlock changes.
     */
    public final void setSmartNotificationsEnabled(boolean enabled) {
        boolean preconditionsMet = checkPreconditions(true);
        if (!preconditionsMet) {
            // Puts the toggle back to its state before the tap, so the UI does not show a change
            // that was never stored.
            enableNotificationsToggle.setToggleChecked(!enabled);
            return;
        }
        if (logger.isInfoEnabled()) {
            logger.info((enabled ? "enabled" : "disabled") + " smart notifications for nuki " + nuki.getNukiId());
        }
        nuki.setSmartNotificationsEnabled(enabled);
        nuki.setSmartNotificationsForceDisabled(false);
        AuthorizationStore.save(nuki);
        nuki.notifyChanged();
    }

    /**
     * Runs checkPreconditions, then the system notification channel check, then persists. Only
     * when the warning is being enabled does it continue to the battery optimization check.
     */
    public final void setSmartWarningEnabled(boolean enabled) {
        boolean preconditionsMet = checkPreconditions(true);
        if (!preconditionsMet) {
            enableWarningsToggle.setToggleChecked(!enabled);
            return;
        }
        if (!notificationsAllowedBySystem) {
            showNotificationsDisabledDialog();
            return;
        }
        if (logger.isInfoEnabled()) {
            logger.info((enabled ? "enabled" : "disabled") + " smart warning for nuki " + nuki.getNukiId());
        }
        nuki.setSmartWarningEnabled(enabled);
        nuki.notifyChanged();
        AuthorizationStore.save(nuki);
        // Turning the warning off needs no battery handling, so the method ends here.
        if (!enabled) {
            return;
        }
        final Activity activity = getActivity();
        // isBatteryOptimized is true while the app is still subject to battery optimization. In
        // that case the user is asked whether to deactivate it.
        boolean delayHandledByUser = !new BatteryOptimizationDialog(activity).isBatteryOptimized();
        if (!delayHandledByUser) {
            logger.warn("smart warning has been enabled and we are not white-listed, asking user");
            if (activity.isFinishing()) {
                return;
            }
            new AlertDialog.Builder(activity)
                    .setCancelable(false)
                    .setMessage(R.string.smart_action_settings_battery_question)
                    .setNegativeButton(R.string.smart_action_settings_battery_button_do_nothing,
                            (dialog, which) -> showBatteryDelayDialog())
                    .setPositiveButton(R.string.smart_action_settings_battery_button_deactivate,
                            (dialog, which) -> {
                                // Set before the system screen opens, so that onResume can tell
                                // the user came back from it.
                                batteryDialogPending = true;
                                BatteryOptimizationDialog helper = new BatteryOptimizationDialog(activity);
                                helper.requestDisableOptimization();
                            }).show();
        }
    }

    /**
     * Checks run in a fixed order and the first failure returns false with its own dialog: device
     * type 2 not initialized, then isRtoOpenerBlocked, then device type 2 not configured, then
     * location, then background location, then a stored location. showDialog only suppresses the
     * location-disabled dialog. The other dialogs always appear, for example the device setup
     * dialog for an uninitialized type 2 device even when showDialog is false.
     */
    public final boolean checkPreconditions(boolean showDialog) {

        if (nuki.getDeviceType() == 2) {
            if (!nuki.isInitialized()) {
                showNotInitializedDeviceDialog();
                return false;
            }
        }

        if (isRtoOpenerBlocked()) {
            showClashCapabilityWarning();
            return false;
        }

        if (nuki.getDeviceType() == 2) {
            if (!nuki.isOpenerConfigured()) {
                showNotInitializedOpenerDialog();
                return false;
            }
        }

        // Both the location flag and the background location flag must be true. Either one missing
        // shows the same dialog.
        if (!locationAvailable) {
            if (showDialog) {
                showLocationDisabledDialog();
            }
            return false;
        }

        if (!backgroundLocationAvailable) {
            if (showDialog) {
                showLocationDisabledDialog();
            }
            return false;
        }

        // loadSettings runs before the dialog, so the toggles are first redrawn for the invalid
        // location and appear disabled and unchecked behind it.
        boolean locationSet = nuki.hasValidLocation();
        if (!locationSet) {
            loadSettings();
            showLocationNotSetDialog();
            return false;
        }

        return true;
    }

    /**
     * Unlike the other setters, this one skips checkPreconditions and persists the new state
     * first. Missing permissions are then requested from the host. A missing location permission
     * returns early, so activity recognition is only requested on a later enable, once both
     * location flags are true.
     */
    public final void setAutoUnlockEnabled(boolean enabled) {
        if (logger.isDebugEnabled()) {
            logger.debug("setAutoUnlockEnabled, enabled = " + enabled);
        }

        if (enabled) {
            applyAutoUnlockState(true);
            if (!locationAvailable || !backgroundLocationAvailable) {
                Host host = (Host) getActivity();
                host.requestLocationPermission();
                return;
            }
            if (!activityRecognitionAvailable) {
                Host host = (Host) getActivity();
                host.requestActivityRecognition();
            }
        } else {
            applyAutoUnlockState(false);
        }
    }

    /**
     * The activity must also implement TitleHost for the toolbar cast, and onAttach does not check
     * this.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((TitleHost) getActivity()).setToolbarTitle(getString(R.string.smart_action_settings_title));
        if (logger.isInfoEnabled()) {
            logger.info("user displays smart action main page, notificationsEnabled = " + nuki.isSmartNotificationsEnabled() + ", forceDisabled = " + nuki.isSmartNotificationsForceDisabled() + ", warningEnabled = " + nuki.isSmartWarningEnabled() + ", notificationsAllowedBySystem = " + notificationsAllowedBySystem);
        }
        // The delay dialog is shown and the flag cleared only if the app is still optimized after
        // the user returns. If optimization was turned off, the flag stays set and this check
        // repeats on later resumes.
        if (batteryDialogPending) {
            BatteryOptimizationDialog helper = new BatteryOptimizationDialog(getActivity());
            if (helper.isBatteryOptimized()) {
                batteryDialogPending = false;
                if (logger.isInfoEnabled()) {
                    logger.info("user has been asked about battery before returning back to us");
                }
                showBatteryDelayDialog();
            }
        }
        // Runs on every resume, so changes made in system settings, such as the notification
        // channel or location, show up here.
        loadSettings();
    }

    /**
     * equals on the view objects compares the sender with the stored toggles. A toggle that is
     * none of the three is ignored.
     */
    @Override
    public void onToggleChecked(ToggleSettingView toggle, boolean checked) {
        if (toggle.equals(autoUnlockToggle)) {
            setAutoUnlockEnabled(checked);
        } else if (toggle.equals(enableWarningsToggle)) {
            setSmartWarningEnabled(checked);
        } else if (toggle.equals(enableNotificationsToggle)) {
            setSmartNotificationsEnabled(checked);
        }
    }

    /**
     * True only for device type 2 with opener capability 2 and no bridge. checkPreconditions,
     * showExpertSettingsWarning and loadSettings all use it to block the smart actions.
     */
    public final boolean isRtoOpenerBlocked() {
        return nuki.getDeviceType() == 2 && nuki.getOpenerCapability() == 2 && !nuki.hasBridge();
    }

    @Override
    public void onClick(View v) {
        if (v.equals(autoUnlockSettingsButton)) {
            if (getActivity() != null) {
                Host host = (Host) getActivity();
                host.openAutoUnlockSettings();
            }
        } else if (v.equals(requiresBridgeNotice)) {
            if (getActivity() != null) {
                Host host = (Host) getActivity();
                host.openBridgeInfo();
            }
        } else if (v.equals(autoUnlockSettingsContainer) || v.equals(autoUnlockEnabledContainer)) {
            refreshPreconditionsFromAutoUnlock();
        } else if (v.equals(enableNotificationsContainer)) {
            showExpertSettingsWarning();
        } else if (v.equals(enableWarningsContainer)) {
            refreshPreconditionsFromWarnings();
        } else if (v.equals(showExplanationIntro)) {
            if (getActivity() != null) {
                Host host = (Host) getActivity();
                host.openExplanationIntro();
            }
        } else if (v.equals(titleView)) {
            advancedCalibrationClicks++;
            // The eighth tap passes the threshold. The counter goes back to 0 before navigating,
            // so another eight taps are needed next time.
            if (advancedCalibrationClicks > 7) {
                if (logger.isInfoEnabled()) {
                    logger.info("click count reached threshold for advanced calibration");
                }
                advancedCalibrationClicks = 0;
                if (getActivity() != null) {
                    Host host = (Host) getActivity();
                    host.openAdvancedCalibration();
                }
            }
        }
    }

    /**
     * Runs checkPreconditions only for the dialogs it shows; the result is not used.
     */
    public final void refreshPreconditionsFromAutoUnlock() {
        checkPreconditions(false);
    }

    /**
     * After the same checks as the other rows, it shows a message chosen by device type: type 2,
     * type 3 or any other value.
     */
    public final void showExpertSettingsWarning() {
        boolean preconditionsMet = checkPreconditions(false);
        if (!preconditionsMet) {
            return;
        }
        if (!notificationsAllowedBySystem) {
            showNotificationsDisabledDialog();
            return;
        }
        final Activity activity = getActivity();
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (isRtoOpenerBlocked()) {
            showClashCapabilityWarning();
            return;
        }
        int deviceType = nuki.getDeviceType();
        int resId;
        switch (deviceType) {
            case 2:
                resId = R.string.smart_action_opener_settings_clash_expert_settings_warning;
                break;
            case 3:
                resId = R.string.smart_action_door_settings_clash_expert_settings_warning;
                break;
            default:
                resId = R.string.smart_action_settings_clash_expert_settings_warning;
                break;
        }
        new AlertDialog.Builder(activity).setCancelable(false).setMessage(resId).setPositiveButton(android.R.string.ok, null).show();
    }

    /**
     * Runs checkPreconditions only for the dialogs it shows; the result is not used.
     */
    public final void refreshPreconditionsFromWarnings() {
        checkPreconditions(false);
    }

    /**
     * Recomputes the whole screen from the authorization and the availability flags, and may also
     * persist one correction. If expert settings differ from the defaults while smart
     * notifications are on, notifications are turned off and saved, without notifyChanged.
     */
    @SuppressLint("SwitchIntDef")
    public final void loadSettings() {
        switch (nuki.getDeviceType()) {
            case 2:
                titleView.setText(R.string.smart_action_settings_opener_overview_summary);
                break;
            case 1:
                titleView.setText(R.string.smart_action_settings_box_overview_summary);
                break;
            case 3:
                titleView.setText(R.string.smart_action_settings_door_overview_summary);
                break;
            default:
                titleView.setText(R.string.smart_action_settings_overview_summary);
                break;
        }
        // This is the only place the system channel state is refreshed, so setSmartWarningEnabled
        // and showExpertSettingsWarning act on the value from the last load.
        notificationsAllowedBySystem = new NotificationHelper(getActivity()).isChannelEnabled("smart_actions");
        boolean expertSettingsChanged = isExpertSettingsChanged(nuki);
        boolean locationValid = nuki.hasValidLocation();
        boolean noProblematicChanges = !expertSettingsChanged && notificationsAllowedBySystem && locationValid;

        boolean deviceSettingsValid = true;
        if (nuki.getDeviceType() == 2) {
            // Only device type 2 needs both initialization and opener configuration. For every
            // other type this stays true.
            deviceSettingsValid = nuki.isInitialized() && nuki.isOpenerConfigured();
        }
        if (logger.isDebugEnabled()) {
            logger.debug("loading settings for nuki " + nuki.getNukiId() + ", expertSettingsChanged = " + expertSettingsChanged + ", locationValid = " + locationValid + ", noProblematicChanges = " + noProblematicChanges + ", locationAvailable = " + locationAvailable + ", backgroundLocationAvailable = " + backgroundLocationAvailable + ", deviceSettingsValid = " + deviceSettingsValid + ", activityRecognition = " + activityRecognitionAvailable);
        }

        // Example: valid location, type 0 and initialized gives true. Type 2 with capability 2 and
        // no bridge gives false no matter what, through the check below.
        boolean visibleAndEnabled = locationValid && deviceSettingsValid && nuki.isInitialized();
        if (isRtoOpenerBlocked()) {
            visibleAndEnabled = false;
        }

        autoUnlockSettingsButton.setEnabled(visibleAndEnabled);
        // Clickability is read back from isEnabled after setEnabled, so a disabled control also
        // ignores taps.
        autoUnlockSettingsButton.setClickable(autoUnlockSettingsButton.isEnabled());

        autoUnlockToggle.setEnabled(visibleAndEnabled);
        autoUnlockToggle.setClickable(autoUnlockToggle.isEnabled());

        // The shown state is stricter than the stored one. A stored true with no background
        // location appears unchecked, and the stored value is not changed.
        autoUnlockToggle.setToggleChecked(nuki.isAutoUnlockEnabled() && visibleAndEnabled && backgroundLocationAvailable);

        int resIdEnabled = R.string.text_auto_unlock_enabled;
        int resIdDisabled = R.string.text_auto_unlock_disabled;

        if (nuki.getDeviceType() == 2) {
            if (nuki.getOpenerCapability() == 0) {
                resIdEnabled = R.string.text_auto_unlock_opener_enabled_capability_open;
                resIdDisabled = R.string.text_auto_unlock_opener_disabled_capability_open;
            } else {
                resIdEnabled = R.string.text_auto_unlock_opener_enabled_capability_open_rto;
                resIdDisabled = R.string.text_auto_unlock_opener_disabled_capability_open_rto;
            }
        } else if (nuki.getDeviceType() == 3) {
            resIdEnabled = R.string.text_door_auto_unlock_enabled;
            resIdDisabled = R.string.text_door_auto_unlock_disabled;
        }

        // The summary follows the displayed checked state, not the stored flag, so the example
        // above also shows the disabled text.
        int summary = !autoUnlockToggle.isToggleChecked() ? resIdDisabled : resIdEnabled;
        autoUnlockToggle.setSummary(summary);

        int notificationsResId;
        switch (nuki.getDeviceType()) {
            case 2:
                notificationsResId = R.string.smart_action_opener_settings_smart_notifications_summary;
                break;
            case 3:
                notificationsResId = R.string.smart_action_door_settings_smart_notifications_summary;
                break;
            default:
                notificationsResId = R.string.smart_action_settings_smart_notifications_summary;
                break;
        }
        enableNotificationsToggle.setSummary(notificationsResId);
        // Smart notifications need no expert changes, an allowed channel and a valid location, on
        // top of the conditions that enable auto unlock.
        enableNotificationsToggle.setEnabled(noProblematicChanges && visibleAndEnabled);
        enableNotificationsToggle.setClickable(enableNotificationsToggle.isEnabled());

        if (expertSettingsChanged && nuki.isSmartNotificationsEnabled()) {
            logger.warn("expert settings have been changed for nuki " + nuki.getNukiId() + " and smart notifications are still enabled, disabling");
            nuki.setSmartNotificationsEnabled(false);
            AuthorizationStore.save(nuki);
        }

        // Warnings need a bridge, a valid location and device type 0 or 3. Without a bridge the
        // title changes and the notice linking to bridge info becomes visible.
        enableWarningsToggle.setEnabled(nuki.hasBridge() && locationValid && (nuki.getDeviceType() == 0 || nuki.getDeviceType() == 3));
        enableWarningsToggle.setSummary(nuki.getDeviceType() == 3 ? R.string.smart_action_door_settings_smart_warnings_summary : R.string.smart_action_settings_smart_warnings_summary);
        enableWarningsToggle.setClickable(enableWarningsToggle.isEnabled());
        enableWarningsToggle.setTitle(nuki.hasBridge() ? R.string.smart_action_settings_smart_warnings : R.string.smart_action_settings_smart_warnings_disabled);
        requiresBridgeNotice.setVisibility(nuki.hasBridge() ? View.GONE : View.VISIBLE);

        // A force-disabled value also counts as checked, so notifications that were switched off
        // automatically by an auto unlock change still appear on.
        enableNotificationsToggle.setToggleChecked((nuki.isSmartNotificationsEnabled() || nuki.isSmartNotificationsForceDisabled()) && locationValid && backgroundLocationAvailable);
        enableWarningsToggle.setToggleChecked((nuki.isSmartWarningEnabled() && locationValid && backgroundLocationAvailable));

        // For device types other than 0 and 3 the whole warnings row and the bridge notice are
        // hidden, overriding the visibility set just above.
        if (nuki.getDeviceType() != 0
            && nuki.getDeviceType() != 3) {
            enableWarningsContainer.setVisibility(View.GONE);
            requiresBridgeNotice.setVisibility(View.GONE);
        }
    }

    /**
     * isResumed and isVisible must both hold, so updates to the availability flags while the
     * screen is paused or hidden cause no UI work until onResume.
     */
    public final void reloadIfVisible() {
        if (isResumed() && isVisible()) {
            if (logger.isDebugEnabled()) {
                logger.debug("availability set while fragment is visible, reloading settings");
            }
            loadSettings();
        }
    }

    /**
     * The positive button asks again to deactivate optimization but does not set
     * batteryDialogPending, so there is no follow-up when the user returns.
     */
    public final void showBatteryDelayDialog() {
        final Activity activity = getActivity();
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setCancelable(false)
                .setTitle(R.string.smart_action_settings_warning_delay_title)
                .setMessage(R.string.smart_action_settings_warning_delay_text)
                .setNegativeButton(android.R.string.ok, null)
                .setPositiveButton(R.string.smart_action_settings_warning_delay_button_deactivate,
                        (dialog, which) -> {
                            BatteryOptimizationDialog helper = new BatteryOptimizationDialog(activity);
                            helper.requestDisableOptimization();
                        }).show();
    }

    /**
     * Shown for a missing foreground or background location. Activating hands the request to
     * Host.requestLocationPermission.
     */
    public final void showLocationDisabledDialog() {
        final Activity activity = getActivity();
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setCancelable(false)
                .setTitle(R.string.smart_action_settings_warning_location_disabled_title)
                .setMessage(R.string.smart_action_settings_warning_location_disabled_message)
                .setNegativeButton(R.string.smart_action_settings_warning_location_disabled_button_later, null)
                .setPositiveButton(R.string.smart_action_settings_warning_location_disabled_button_activate,
                        (dialog, which) -> {
                            Host host = (Host) getActivity();
                            host.requestLocationPermission();
                        }).show();
    }

    /**
     * Informational only: a single OK button and no navigation.
     */
    public final void showLocationNotSetDialog() {
        final Activity activity = getActivity();
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setCancelable(false)
                .setTitle(R.string.smart_action_settings_warning_location_not_set_title)
                .setMessage(R.string.smart_action_settings_warning_location_not_set_message)
                .setNegativeButton(android.R.string.ok, null).show();
    }

    /**
     * Unlike the other dialogs it stays cancelable. The positive button opens the system
     * notification settings through NotificationHelper.
     */
    public final void showNotificationsDisabledDialog() {
        final Activity activity = getActivity();
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(R.string.smart_action_settings_notifications_disabled_title)
                .setMessage(R.string.smart_action_settings_notifications_disabled_message)
                .setPositiveButton(R.string.smart_action_settings_notifications_disabled_button_activate,
                        (dialog, which) -> {
                            NotificationHelper helper = new NotificationHelper(activity);
                            helper.openNotificationSettings();
                        })
                .setNegativeButton(android.R.string.cancel, null).show();

    }

    // Compares the expert auto unlock values against the defaults expected for the device type and opener capability.
    public final boolean isExpertSettingsChanged(Authorization nuki) {

        int expectedMode;
        int expectedAction;

        // Expected defaults: device type 2 with capability 0 expects mode 0 and action -1. With
        // capability 1 it expects mode 0 and action 4 without a bridge, or mode -1 and action 0
        // with one. Any other capability expects mode 0 or -1 by the same bridge rule, with action
        // 0. All other device types expect mode 0 and action -1.
        if (nuki.getDeviceType() == 2) {
            switch (nuki.getOpenerCapability()) {
                case 0:
                    expectedMode = 0;
                    expectedAction = -1;
                    break;
                case 1:
                    expectedMode = !nuki.hasBridge() ? 0 : -1;
                    expectedAction = !nuki.hasBridge() ? 4 : 0;
                    break;
                default:
                    expectedMode = !nuki.hasBridge() ? 0 : -1;
                    expectedAction = 0;
                    break;
            }
        } else {
            expectedMode = 0;
            expectedAction = -1;
        }

        // Counts as changed only while auto unlock is on, and if either value differs. Example:
        // device type 0, auto unlock on, mode 0 and action 5 gives true, which makes loadSettings
        // switch smart notifications off.
        return nuki.isAutoUnlockEnabled() && (nuki.getAutoUnlockExpertMode() != expectedMode || nuki.getAutoUnlockExpertAction() != expectedAction);
    }

    /**
     * Callbacks the activity must supply, as required in onAttach. The fragment casts
     * getActivity() to this type at each use instead of keeping a reference.
     */
    public interface Host {

        void requestLocationPermission();

        void openAutoUnlockSettings();

        void openDeviceSetup();

        void openExplanationIntro();

        void openOpenerSetup();

        void requestActivityRecognition();

        void openAdvancedCalibration();

        void openBridgeInfo();
    }
}
