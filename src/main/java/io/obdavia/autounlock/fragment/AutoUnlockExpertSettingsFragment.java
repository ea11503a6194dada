/*
 * Lets the user edit the expert auto-unlock settings of one stored authorization: geofence size,
 * scan timeout, minimum signal strength, and the actions for geofence exit, geofence enter, beacon
 * found and beacon timeout. onCreate loads the authorization by the id that newInstance put into
 * the arguments and builds the label arrays. onCreateView binds each setting view to this fragment
 * as its listener, and refreshSummaries pushes the stored values back into those views on every
 * resume. Each change is written to the shared smartLock object and saved through
 * AuthorizationStore right away. Device type 2 converts choices through ActionOptionMapper, other
 * types through this class's own choice/action tables, and non-zero actions may lead to a
 * battery-optimization prompt.
 */
package io.obdavia.autounlock.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import io.obdavia.BatteryOptimizationDialog;
import io.obdavia.AuthorizationStore;
import io.obdavia.KnobState;
import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;
import org.slf4j.LoggerFactory;
import io.obdavia.Authorization;
import io.obdavia.R;
import io.obdavia.ActionOptionMapper;
import io.obdavia.TitleHost;
import io.obdavia.ui.view.settings.ChoiceSettingView;
import io.obdavia.ui.view.settings.DeleteButtonSettingView;

/**
 * The host activity must implement MinRssiListener, which onAttach checks, and TitleHost, which
 * onResume casts to without a check.
 */
public class AutoUnlockExpertSettingsFragment extends BaseFragment implements View.OnClickListener,
        ChoiceSettingView.OnChoiceListener {

    public static final Logger log = TaggedLogger.getLogger(AutoUnlockExpertSettingsFragment.class, "ui");
    /**
     * Authorization loaded in onCreate and shared by every handler; each handler mutates it and
     * then saves it, so the views and the store stay in step only while all writes go through this
     * object.
     */
    public Authorization smartLock;

    /**
     * Bound in onCreateView; the listener callbacks tell the views apart with equals, so these
     * must be the same instances that were registered.
     */
    public ChoiceSettingView geofenceSizeView;
    public ChoiceSettingView scanTimeoutView;
    public ChoiceSettingView minRssiView;
    public ChoiceSettingView geofenceExitActionView;
    public ChoiceSettingView geofenceEnterActionView;
    public ChoiceSettingView beaconFoundActionView;
    public ChoiceSettingView beaconTimeoutActionView;
    public View keyturnerOnlyView;
    public DeleteButtonSettingView resetButton;

    /**
     * geofenceSizes and geofenceSizeLabels are parallel arrays, as are scanTimeouts and
     * scanTimeoutLabels: a view's choice index i is converted back to a value by reading index i
     * of the value array.
     */
    public int[] geofenceSizes;
    public String[] geofenceSizeLabels;
    public int[] scanTimeouts;
    public String[] scanTimeoutLabels;
    /**
     * Converts between choice indexes and stored actions for device type 2 and reports which
     * actions are compatible with smart notifications for every type.
     */
    public ActionOptionMapper actionOptionMapper;
    public String[] actionLabels;
    /**
     * Per-choice label sets passed with actionLabels to setChoicesWithLabels;
     * openerActionDefaultLabels is loaded in onCreate for type 2 and recomputed from the knob
     * state in refreshSummaries for other types.
     */
    public CharSequence[] actionDefaultLabels;
    public CharSequence[] openerActionDefaultLabels;

    /**
     * Set when the user leaves for the battery settings from showBatteryDialog and consumed on the
     * next onResume; it survives rotation because the instance is retained.
     */
    public boolean batteryPromptPending = false;

    /**
     * Use this factory rather than the constructor, because onCreate reads the device id from the
     * arguments and would fail without them.
     */
    public static AutoUnlockExpertSettingsFragment newInstance(int deviceId) {
        AutoUnlockExpertSettingsFragment fragment = new AutoUnlockExpertSettingsFragment();

        Bundle arguments = new Bundle();
        arguments.putInt("nukiId", deviceId);
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Linear search that returns the position of size in geofenceSizes, or -1 when the stored size
     * is not one of the offered values.
     */
    public final int indexOfGeofenceSize(int size) {
        for (int i = 0; i < geofenceSizes.length; i++) {
            if (geofenceSizes[i] == size) {
                return i;
            }
        }

        return -1;
    }

    @Override
    public void onAttach(Activity activity) {
        // The check below guarantees that the cast to MinRssiListener in onClick cannot fail.
        super.onAttach(activity);

        // This makes sure that the container activity has implemented
        // the callback interface. If not, it throws an exception
        if (!(activity instanceof MinRssiListener)) {
            throw new IllegalStateException("activity must implement interface");
        }
    }

    @Override
    public void onChoiceSelected(ChoiceSettingView view, int index) {
        // Geofence size and scan timeout translate the index into the value at that index; the
        // four action views pass the raw index on, and each handler maps it to an action for the
        // device type.
        if (view.equals(geofenceSizeView)) {
            onGeofenceSizeChanged(geofenceSizes[index]);
        } else if (view.equals(scanTimeoutView)) {
            onScanTimeoutChanged(scanTimeouts[index]);
        } else if (view.equals(geofenceExitActionView)) {
            onExitActionChanged(index);
        } else if (view.equals(geofenceEnterActionView)) {
            onEnterActionChanged(index);
        } else if (view.equals(beaconFoundActionView)) {
            onBeaconFoundActionChanged(index);
        } else if (view.equals(beaconTimeoutActionView)) {
            onBeaconTimeoutActionChanged(index);
        }
    }

    @Override
    public void onClick(View v) {
        // The minimum RSSI setting is not edited here; the click is handed to the host activity
        // through MinRssiListener.
        if (v.equals(resetButton)) {
            resetExpertSettings();
        } else if (v.equals(minRssiView)) {
            ((MinRssiListener) getActivity()).onMinRssiClick();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance and its fields, including batteryPromptPending and the loaded
        // arrays, across configuration changes.
        setRetainInstance(true);

        // The key must match the one newInstance writes.
        smartLock = AuthorizationStore.getById(getArguments().getInt("nukiId"));
        actionOptionMapper = new ActionOptionMapper(smartLock);
        Resources resources = getResources();
        geofenceSizes = resources.getIntArray(R.array.geofence_sizes);
        scanTimeouts = resources.getIntArray(R.array.scan_timeouts);
        // Cleared first so that device types that load no opener-specific defaults below start
        // without a stale array.
        openerActionDefaultLabels = null;

        // device type 2 is the opener
        if (smartLock.getDeviceType() == 2) {
            // The two branches differ only in modes 1 and 2: with an RTO default, mode 1 takes the
            // rto-as-default set and mode 2 loads its own opener default set; without it, mode 1
            // takes the open-as-default set and mode 2 loads none.
            if(smartLock.hasRtoDefault()) {
                switch(smartLock.getOpenerMode())
                {
                    case 0:
                        actionLabels = resources.getStringArray(R.array.opener_expert_action_action_human_open_only);
                        actionDefaultLabels = resources.getTextArray(R.array.opener_expert_action_human_open_only_none_as_default);
                        openerActionDefaultLabels = resources.getTextArray(R.array.opener_expert_action_human_open_only_open_as_default);
                        break;
                    case 1:
                        actionLabels = resources.getStringArray(R.array.opener_expert_action_human_open_rto);
                        actionDefaultLabels = resources.getTextArray(R.array.opener_expert_action_human_open_rto_none_as_default);
                        openerActionDefaultLabels = resources.getTextArray(R.array.expert_action_human_opener_open_rto_rto_as_default);
                        break;
                    case 2:
                        actionLabels = resources.getStringArray(R.array.opener_expert_action_human_rto_only);
                        actionDefaultLabels = resources.getTextArray(R.array.opener_expert_action_human_rto_only_none_as_default);
                        openerActionDefaultLabels = resources.getTextArray(R.array.opener_expert_action_human_opener_rto_only_rto_as_default);
                        break;
                }
            }
            else
            {
                switch(smartLock.getOpenerMode())
                {
                    case 0:
                        actionLabels = resources.getStringArray(R.array.opener_expert_action_action_human_open_only);
                        actionDefaultLabels = resources.getTextArray(R.array.opener_expert_action_human_open_only_none_as_default);
                        openerActionDefaultLabels = resources.getTextArray(R.array.opener_expert_action_human_open_only_open_as_default);
                        break;
                    case 1:
                        actionLabels = resources.getStringArray(R.array.opener_expert_action_human_open_rto);
                        actionDefaultLabels = resources.getTextArray(R.array.opener_expert_action_human_open_rto_none_as_default);
                        openerActionDefaultLabels = resources.getTextArray(R.array.opener_expert_action_human_open_rto_open_as_default);
                        break;
                    case 2:
                        // No opener default labels are loaded here; updateActionLabels gives both
                        // views actionDefaultLabels in this mode.
                        actionLabels = resources.getStringArray(R.array.opener_expert_action_human_rto_only);
                        actionDefaultLabels = resources.getTextArray(R.array.opener_expert_action_human_rto_only_none_as_default);
                        break;
                }
            }
        }
        else {
            // The same labels serve all device types other than 2; the matching opener-style
            // defaults are chosen later in refreshSummaries from the knob state.
            actionLabels = resources.getStringArray(R.array.expert_action_human);
            actionDefaultLabels = resources.getTextArray(R.array.expert_action_human_none_as_default);
            openerActionDefaultLabels = null;
        }

        // Each label is the element string formatted with its value; for example, a size of 100
        // yields that string filled with 100, stored at the same index as 100 in geofenceSizes.
        geofenceSizeLabels = new String[geofenceSizes.length];
        for (int i = 0; i < geofenceSizes.length; i++) {
            geofenceSizeLabels[i] = resources.getString(R.string.auto_unlock_expert_settings_geofence_size_element,
                    geofenceSizes[i]);
        }

        scanTimeoutLabels = new String[scanTimeouts.length];
        for (int i = 0; i < scanTimeouts.length; i++) {
            scanTimeoutLabels[i] = resources.getString(R.string.auto_unlock_expert_settings_scan_timeout_element,
                    scanTimeouts[i]);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_auto_unlock_expert_settings, container, false);

        // The views are found first and their listeners set next; refreshSummaries fills them
        // later in onResume and relies on these fields being set.
        geofenceSizeView = view.findViewById(R.id.geofence_size);
        scanTimeoutView = view.findViewById(R.id.scan_timeout);
        minRssiView = view.findViewById(R.id.min_rssi);
        geofenceExitActionView = view.findViewById(R.id.geofence_exit_action);
        geofenceEnterActionView = view.findViewById(R.id.geofence_enter_action);
        beaconFoundActionView = view.findViewById(R.id.geofence_beacon_found_action);
        beaconTimeoutActionView = view.findViewById(R.id.geofence_beacon_timeout_action);
        keyturnerOnlyView = view.findViewById(R.id.settings_only_keyturner);
        resetButton = view.findViewById(R.id.reset_settings);

        resetButton.setOnClickListener(this);

        geofenceSizeView.setOnChoiceListener(this);
        minRssiView.setOnClickListener(this);
        scanTimeoutView.setOnChoiceListener(this);
        geofenceExitActionView.setOnChoiceListener(this);
        geofenceEnterActionView.setOnChoiceListener(this);
        beaconFoundActionView.setOnChoiceListener(this);
        beaconTimeoutActionView.setOnChoiceListener(this);

        // Only the beacon titles depend on device type; types other than 2 and 3 keep the titles
        // from the layout.
        if(smartLock.getDeviceType() == 2)
        {
            beaconFoundActionView.setTitle(R.string.auto_unlock_expert_settings_opener_action_beacon_found);
            beaconTimeoutActionView.setTitle(R.string.auto_unlock_expert_settings_opener_action_beacon_timeout);
        }
        else if (smartLock.getDeviceType() == 3) {
            beaconFoundActionView.setTitle(R.string.auto_unlock_expert_settings_door_action_beacon_found);
            beaconTimeoutActionView.setTitle(R.string.auto_unlock_expert_settings_door_action_beacon_timeout);
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        ((TitleHost) getActivity()).setToolbarTitle(getString(R.string.auto_unlock_expert_settings_title));
        if (log.isInfoEnabled()) log.info("user displays auto unlock expert settings for nuki " + smartLock.getName());

        // Runs on every resume, so values changed elsewhere, such as the minimum RSSI set through
        // the host activity, appear when the user returns.
        refreshSummaries();

        // The flag is cleared before the check so the delay dialog appears at most once per return
        // from the battery settings, and not at all if the user disabled the optimization.
        boolean promptWasPending = batteryPromptPending;
        batteryPromptPending = false;
        if (promptWasPending && new BatteryOptimizationDialog(getActivity()).isBatteryOptimizationActive()) {
            if (log.isInfoEnabled()) log.info("user has been asked about battery before returning back to us");
            showDelayInfoDialog();
        }
    }

    /**
     * Stores the enter action, may undo an earlier forced disabling of smart notifications, saves,
     * and returns whether the stored enter action is non-zero so callers can decide on the battery
     * prompt.
     */
    public final boolean applyGeofenceEnterValue(int action) {
        smartLock.setGeofenceEnterAction(action);
        // Smart notifications are switched back on only when this class had forced them off and
        // the settings now look reset: beacon found is -1 and enter is 0.
        if (isManualResetDetected() && !smartLock.isSmartNotificationsEnabled() && smartLock.isSmartNotificationsForceDisabled()) {
            if (log.isInfoEnabled()) log.info("enabling smart notifications again for nuki " + smartLock.getName());
            smartLock.setSmartNotificationsForceDisabled(false);
            smartLock.setSmartNotificationsEnabled(true);
        }
        AuthorizationStore.save(smartLock);
        return smartLock.getGeofenceEnterAction() != 0;
    }

    /**
     * Same lookup as indexOfGeofenceSize over scanTimeouts; returns -1 when the stored timeout is
     * not an offered value.
     */
    public final int indexOfScanTimeout(int maxDelay) {
        for (int i = 0; i < scanTimeouts.length; i++) {
            if (scanTimeouts[i] == maxDelay) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Asks the user to lift battery optimization after a non-zero action is saved; when
     * optimization is not active it only logs.
     */
    public final void showBatteryDialog() {
        Activity activity = getActivity();
        final BatteryOptimizationDialog helper = new BatteryOptimizationDialog(activity);

        if (helper.isBatteryOptimizationActive()) {
            log.warn("changed fence action and we are not white-listed, asking user");

            // No dialog is built for an activity that is already finishing.
            if (activity.isFinishing()) {
                return;
            }

            // Not cancelable, so the user must pick a button: "do nothing" leads straight to the
            // delay info dialog, while "deactivate" opens the system settings and defers that
            // dialog to onResume.
            new AlertDialog.Builder(activity)
                    .setCancelable(false)
                    .setMessage(R.string.auto_unlock_expert_settings_battery_question)
                    .setNegativeButton(R.string.auto_unlock_expert_settings_battery_button_do_nothing, (dialog, which) -> {
                        showDelayInfoDialog();
                    })
                    .setPositiveButton(R.string.auto_unlock_expert_settings_battery_button_deactivate, (dialog, which) -> {
                        // Set before leaving so onResume can recheck the optimization state when
                        // the user comes back.
                        batteryPromptPending = true;
                        helper.openBatteryOptimizationSettings();
                    })
                    .show();
        } else if (log.isDebugEnabled()) {
            log.debug("changed fence action and we are white-listed (or older android version)");
        }
    }

    public final void onBeaconFoundActionChanged(int index) {

        // The opener type maps through actionOptionMapper; other types use mapChoiceToAction, so
        // choice 0 becomes action 1 and choice 3 becomes action 0.
        int action = smartLock.getDeviceType() == 2 ? actionOptionMapper.choiceToAction(index) : mapChoiceToAction(index);
        boolean compatibleWithSmartNotifications = actionOptionMapper.isBeaconFoundActionCompatible(action);
        if (smartLock.getDeviceType() == 2)
        {
            // For the opener, the minimum RSSI row is shown only while a beacon-found action is
            // set, matching the rule in refreshSummaries.
            minRssiView.setVisibility(action == 0 ? View.GONE : View.VISIBLE);
        }
        // The action is saved right away if it is compatible or smart notifications are off;
        // otherwise nothing is saved until the user confirms in the clash dialog.
        if (compatibleWithSmartNotifications || !smartLock.isSmartNotificationsEnabled()) {
            smartLock.setBeaconFoundAction(action);
            if (isManualResetDetected() && !smartLock.isSmartNotificationsEnabled() && smartLock.isSmartNotificationsForceDisabled()) {
                if (log.isInfoEnabled()) log.info("enabling smart notifications again for nuki " + smartLock.getName());
                smartLock.setSmartNotificationsForceDisabled(false);
                smartLock.setSmartNotificationsEnabled(true);
            }

            AuthorizationStore.save(smartLock);
        } else {
            if (log.isInfoEnabled()) log.info("user changed beacon found action and smart notification is enabled");
            // On confirm, smart notifications are forced off and the action is saved; on cancel,
            // refreshSummaries puts the view back to the stored action.
            showSmartNotificationClashDialog(new Runnable() {
                @Override
                public void run() {
                    smartLock.setSmartNotificationsForceDisabled(true);
                    smartLock.setSmartNotificationsEnabled(false);
                    smartLock.setBeaconFoundAction(action);
                    AuthorizationStore.save(smartLock);
                }
            }, AutoUnlockExpertSettingsFragment.this::refreshSummaries);
        }
    }

    /**
     * Reports true when beacon found is -1 and geofence enter is 0 at the same time, which the
     * callers treat as the state after a reset.
     */
    public final boolean isManualResetDetected() {
        boolean resetRequiredBeaconFoundAction = smartLock.getBeaconFoundAction() == -1;
        boolean resetRequiredEnterAction = smartLock.getGeofenceEnterAction() == 0;
        boolean manuallyReset = resetRequiredBeaconFoundAction && resetRequiredEnterAction;
        if (manuallyReset && log.isInfoEnabled()) {
            log.info("manual user reset detected, settings are now like after a real reset");
        }
        return resetRequiredBeaconFoundAction && resetRequiredEnterAction;
    }

    /**
     * Saves the new beacon timeout action; any non-zero action then triggers the battery prompt.
     */
    public final void onBeaconTimeoutActionChanged(int index) {
        int action;
        if (smartLock.getDeviceType() == 2)
        {
            action = actionOptionMapper.choiceToAction(index);
        }
        else {
            action = mapChoiceToAction(index);
        }
        smartLock.setBeaconTimeoutAction(action);
        AuthorizationStore.save(smartLock);
        if(smartLock.getBeaconTimeoutAction() != 0) {
            showBatteryDialog();
        }
    }

    /**
     * Writes the stored values into every view; it must run after onCreateView and is called from
     * onResume, after a reset and when a clash dialog is cancelled.
     */
    public final void refreshSummaries() {
        Resources resources = getActivity().getResources();

        // If the stored size is not in the list, the index passed is -1, while the summary still
        // shows the actual stored value.
        geofenceSizeView.setChoices(geofenceSizeLabels, indexOfGeofenceSize(smartLock.getGeofenceSize()));
        geofenceSizeView.setSummary(getString(R.string.auto_unlock_expert_settings_geofence_size_element,
                smartLock.getGeofenceSize()));

        scanTimeoutView.setChoices(scanTimeoutLabels, indexOfScanTimeout(smartLock.getScanTimeout()));
        scanTimeoutView.setSummary(getString(R.string.auto_unlock_expert_settings_scan_timeout_element,
                smartLock.getScanTimeout()));

        minRssiView.setSummary(getRssiSummary(smartLock));

        // Type 2 labels come from actionOptionMapper and the opener mode; other types use
        // mapIndexToChoice, where a stored -1 action depends on whether the device has a knob.
        if(smartLock.getDeviceType() == 2)
        {
            updateActionLabels();
            minRssiView.setVisibility(smartLock.getBeaconFoundAction() == 0 ? View.GONE : View.VISIBLE);
        }
        else {
            boolean isKnob = smartLock.getKnobState() == KnobState.KNOB;
            // Only the beacon-found view takes these knob-dependent defaults; the other three use
            // actionDefaultLabels.
            openerActionDefaultLabels = isKnob ? resources.getTextArray(R.array.expert_action_human_open_door_as_default) : resources.getTextArray(R.array.expert_action_human_unlock_as_default);
            geofenceExitActionView.setChoicesWithLabels(actionLabels, actionDefaultLabels, mapIndexToChoice(smartLock.getGeofenceExitAction(), isKnob));
            geofenceEnterActionView.setChoicesWithLabels(actionLabels, actionDefaultLabels, mapIndexToChoice(smartLock.getGeofenceEnterAction(), isKnob));
            beaconFoundActionView.setChoicesWithLabels(actionLabels, openerActionDefaultLabels, mapIndexToChoice(smartLock.getBeaconFoundAction(), isKnob));
            beaconFoundActionView.setSummary(getActionLabelResource(smartLock.getBeaconFoundAction(), isKnob));
            beaconTimeoutActionView.setChoicesWithLabels(actionLabels, actionDefaultLabels, mapIndexToChoice(smartLock.getBeaconTimeoutAction(), isKnob));
        }

        // The keyturner-only section is hidden for device type 1 and shown for every other type.
        keyturnerOnlyView.setVisibility(smartLock.getDeviceType() == 1 ? View.GONE : View.VISIBLE);

    }

    /**
     * Opener-only refresh: stored actions become choices through actionOptionMapper for the
     * current opener mode, and the mode and RTO default decide which view takes
     * openerActionDefaultLabels.
     */
    public final void updateActionLabels() {
        // With an RTO default, mode 0 gives the opener defaults to beacon found and modes 1 and 2
        // give them to enter; without it, modes 0 and 1 give them to beacon found and mode 2 to
        // neither.
        if(smartLock.hasRtoDefault()) {
            if(smartLock.getOpenerMode() == 0)
            {
                geofenceEnterActionView.setChoicesWithLabels(actionLabels, actionDefaultLabels, actionOptionMapper.actionToChoice(smartLock.getGeofenceEnterAction(), smartLock.getOpenerMode()));
                beaconFoundActionView.setChoicesWithLabels(actionLabels, openerActionDefaultLabels, actionOptionMapper.actionToChoice(smartLock.getBeaconFoundAction(), smartLock.getOpenerMode()));
            }
            else if(smartLock.getOpenerMode() == 1) {
                geofenceEnterActionView.setChoicesWithLabels(actionLabels, openerActionDefaultLabels, actionOptionMapper.actionToChoice(smartLock.getGeofenceEnterAction(), smartLock.getOpenerMode()));
                beaconFoundActionView.setChoicesWithLabels(actionLabels, actionDefaultLabels, actionOptionMapper.actionToChoice(smartLock.getBeaconFoundAction(), smartLock.getOpenerMode()));
            }
            else {
                geofenceEnterActionView.setChoicesWithLabels(actionLabels, openerActionDefaultLabels, actionOptionMapper.actionToChoice(smartLock.getGeofenceEnterAction(), smartLock.getOpenerMode()));
                beaconFoundActionView.setChoicesWithLabels(actionLabels, actionDefaultLabels, actionOptionMapper.actionToChoice(smartLock.getBeaconFoundAction(), smartLock.getOpenerMode()));
            }
        }
        else {
            if(smartLock.getOpenerMode() == 0)
            {
                geofenceEnterActionView.setChoicesWithLabels(actionLabels, actionDefaultLabels, actionOptionMapper.actionToChoice(smartLock.getGeofenceEnterAction(), smartLock.getOpenerMode()));
                beaconFoundActionView.setChoicesWithLabels(actionLabels, openerActionDefaultLabels, actionOptionMapper.actionToChoice(smartLock.getBeaconFoundAction(), smartLock.getOpenerMode()));
            }
            else if(smartLock.getOpenerMode() == 1) {
                geofenceEnterActionView.setChoicesWithLabels(actionLabels, actionDefaultLabels, actionOptionMapper.actionToChoice(smartLock.getGeofenceEnterAction(), smartLock.getOpenerMode()));
                beaconFoundActionView.setChoicesWithLabels(actionLabels, openerActionDefaultLabels, actionOptionMapper.actionToChoice(smartLock.getBeaconFoundAction(), smartLock.getOpenerMode()));
            }
            else {
                geofenceEnterActionView.setChoicesWithLabels(actionLabels, actionDefaultLabels, actionOptionMapper.actionToChoice(smartLock.getGeofenceEnterAction(), smartLock.getOpenerMode()));
                beaconFoundActionView.setChoicesWithLabels(actionLabels, actionDefaultLabels, actionOptionMapper.actionToChoice(smartLock.getBeaconFoundAction(), smartLock.getOpenerMode()));
            }
        }
        // Exit and timeout always use actionDefaultLabels, whatever the mode.
        geofenceExitActionView.setChoicesWithLabels(actionLabels, actionDefaultLabels, actionOptionMapper.actionToChoice(smartLock.getGeofenceExitAction(), smartLock.getOpenerMode()));

        geofenceExitActionView.setSummary(actionOptionMapper.getActionSummary(smartLock.getGeofenceExitAction(), smartLock.getOpenerMode()));
        geofenceEnterActionView.setSummary(actionOptionMapper.getActionSummary(smartLock.getGeofenceEnterAction(), smartLock.getOpenerMode()));
        beaconFoundActionView.setSummary(actionOptionMapper.getActionSummary(smartLock.getBeaconFoundAction(), smartLock.getOpenerMode()));
        beaconTimeoutActionView.setChoicesWithLabels(actionLabels, actionDefaultLabels, actionOptionMapper.actionToChoice(smartLock.getBeaconTimeoutAction(), smartLock.getOpenerMode()));
        beaconTimeoutActionView.setSummary(actionOptionMapper.getActionSummary(smartLock.getBeaconTimeoutAction(), smartLock.getOpenerMode()));
    }

    /**
     * Same mapping as the other action handlers; a non-zero exit action leads to the battery
     * prompt.
     */
    public final void onExitActionChanged(int index) {
        int action;
        if (smartLock.getDeviceType() == 2)
        {
            action = actionOptionMapper.choiceToAction(index);
        }
        else {
            action = mapChoiceToAction(index);
        }
        smartLock.setGeofenceExitAction(action);
        AuthorizationStore.save(smartLock);
        if (smartLock.getGeofenceExitAction() != 0) {
            showBatteryDialog();
        }
    }

    /**
     * Resets the stored expert values with the reset routine for the device type, turns smart
     * notifications back on if this class had forced them off, saves, re-registers the geofence
     * and redraws the views.
     */
    public final void resetExpertSettings() {
        log.warn("resetting expert settings for nuki " + smartLock.getName());
        if (smartLock.getDeviceType() == 2) {
            smartLock.resetOpenerExpertSettings();
        } else {
            smartLock.resetExpertSettings();
        }
        // Unlike the change handlers, this does not check isManualResetDetected; any earlier
        // forced disabling is undone.
        if (smartLock.isSmartNotificationsForceDisabled()) {
            if (log.isInfoEnabled()) log.info("enabling smart notifications again for nuki " + smartLock.getName());
            smartLock.setSmartNotificationsForceDisabled(false);
            smartLock.setSmartNotificationsEnabled(true);
        }
        AuthorizationStore.save(smartLock);

        // The geofence is updated only after the save, which matches the order in
        // onGeofenceSizeChanged.
        smartLock.updateGeofence();
        refreshSummaries();
    }

    /**
     * The size comes from geofenceSizes through onChoiceSelected; it is saved and the geofence is
     * updated right away, with no battery prompt.
     */
    public final void onGeofenceSizeChanged(int fenceSize) {
        if (log.isDebugEnabled()) {
            log.debug("updating fence size for nuki " + smartLock.getName() + " to " + fenceSize + "m");
        }

        smartLock.setGeofenceSize(fenceSize);
        AuthorizationStore.save(smartLock);
        smartLock.updateGeofence();
    }

    /**
     * Shown when battery optimization stays on; OK only closes it, and the other button opens the
     * battery settings again without setting batteryPromptPending.
     */
    public final void showDelayInfoDialog() {
        Activity activity = getActivity();

        if (activity == null || activity.isFinishing()) {
            return;
        }

        new AlertDialog.Builder(activity)
                .setCancelable(false)
                .setTitle(R.string.auto_unlock_expert_settings_delay_title)
                .setMessage(R.string.auto_unlock_expert_settings_delay_text)
                .setNegativeButton(android.R.string.ok, null)
                .setPositiveButton(R.string.auto_unlock_expert_settings_delay_button_deactivate, (dialog, which) -> {
                    new BatteryOptimizationDialog(activity).openBatteryOptimizationSettings();
                })
                .show();
    }

    /**
     * Only saved; unlike a size change, no geofence update follows.
     */
    public final void onScanTimeoutChanged(int scanTimeout) {
        if (log.isDebugEnabled()) log.debug("updating scan timeout for nuki " + smartLock.getName() + " to " + scanTimeout + " mins");

        smartLock.setScanTimeout(scanTimeout);
        AuthorizationStore.save(smartLock);
    }

    /**
     * Converts the index as the other action handlers do, then checks it against smart
     * notifications before applying it.
     */
    public final void onEnterActionChanged(int actionIndex) {
        int action;
        if (smartLock.getDeviceType() == 2) {
            action = actionOptionMapper.choiceToAction(actionIndex);
        } else {
            action = mapChoiceToAction(actionIndex);
        }

        // A compatible action, or any action while smart notifications are off, goes through
        // applyGeofenceEnterValue right away, followed by the battery prompt if it is non-zero.
        boolean compatibleWithSmartNotifications = actionOptionMapper.isEnterActionCompatible(action);

        if (compatibleWithSmartNotifications || !smartLock.isSmartNotificationsEnabled()) {
            applyGeofenceEnterValue(action);
            if(smartLock.getGeofenceEnterAction() != 0) {
                showBatteryDialog();
            }
        } else {
            if (log.isInfoEnabled()) log.info("user changed fence enter action and smart notification is enabled");
            // The anonymous Runnable needs an effectively final copy, because action is assigned
            // in two branches.
            int finalAction = action;
            // On confirm, notifications are forced off before applyGeofenceEnterValue runs, and
            // its return value decides the battery prompt; on cancel, the views are redrawn from
            // the stored values.
            showSmartNotificationClashDialog(new Runnable() {
                @Override
                public void run() {
                    smartLock.setSmartNotificationsForceDisabled(true);
                    smartLock.setSmartNotificationsEnabled(false);
                    if (applyGeofenceEnterValue(finalAction)) {
                        showBatteryDialog();
                    }
                }
            }, this::refreshSummaries);
        }
    }

    /**
     * If the activity is gone or finishing, neither runnable runs and nothing is saved; otherwise
     * the dialog cannot be dismissed without running exactly one of them.
     */
    public final void showSmartNotificationClashDialog(Runnable yesListener, Runnable noListener) {
        Activity activity = getActivity();

        if (activity == null || activity.isFinishing()) {
            return;
        }

        int warningTextId;
        // Device types 3 and 2 get their own warning text; every other type gets the generic
        // message.
        switch (smartLock.getDeviceType()) {
            case 3:
                warningTextId = R.string.auto_unlock_expert_settings_door_clash_smart_notifications_warning_message;
                break;

            case 2:
                warningTextId = R.string.auto_unlock_expert_settings_opener_clash_smart_notifications_warning_message;
                break;

            default:
                warningTextId = R.string.auto_unlock_expert_settings_clash_smart_notifications_warning_message;
                break;
        }

        new AlertDialog.Builder(getActivity())
                .setCancelable(false)
                .setMessage(warningTextId)
                .setNegativeButton(R.string.auto_unlock_expert_settings_clash_smart_notifications_warning_button_cancel,
                        (dialog, which) -> noListener.run())
                .setPositiveButton(R.string.auto_unlock_expert_settings_clash_smart_notifications_warning_button_ok,
                        (dialog, which) -> yesListener.run()).show();
    }

    public boolean shouldShowHomeAsUp() {
        return true;
    }

    public boolean isTransparentToolbar() {
        return false;
    }

    @Override
    public int getHelpUrlResId() {
        return R.string.auto_unlock_settings_help_url;
    }

    /**
     * Converts a stored action into a choice index for non-opener types; for example, action 2
     * gives choice 1, and action -1 gives choice 2 with a knob and choice 0 without, while 0 and
     * any unknown value give choice 3.
     */
    public final int mapIndexToChoice(int index, boolean isKnob) {
        switch(index) {
            case -1:
                return isKnob ? 2 : 0;
            case 1:
                return 0;
            case 2:
                return 1;
            case 3:
                return 2;
            default:
                return 3;
        }
    }


    /**
     * Summary text for a stored action, consistent with mapIndexToChoice: -1 reads as open door
     * with a knob and as unlock without, which are the labels of choices 2 and 0.
     */
    public final int getActionLabelResource(int action, boolean isKnob) {
        switch (action) {
            case -1:
                return isKnob ? R.string.auto_unlock_expert_settings_action_element_open_door : R.string.auto_unlock_expert_settings_action_element_unlock;

            case 1:
                return R.string.auto_unlock_expert_settings_action_element_unlock;

            case 2:
                return R.string.auto_unlock_expert_settings_action_element_lock;

            case 3:
                return R.string.auto_unlock_expert_settings_action_element_open_door;

            default:
                return R.string.auto_unlock_expert_settings_action_element_no_action;
        }
    }

    /**
     * Inverse of mapIndexToChoice for actions 1 to 3: choice 0 gives 1, 1 gives 2, 2 gives 3, and
     * any other choice gives 0; it never gives -1, so saving a choice replaces a stored -1 with an
     * explicit action.
     */
    public final int mapChoiceToAction(int choice) {
        switch(choice) {
            case 0:
                return 1;
            case 1:
                return 2;
            case 2:
                return 3;
            default:
                return 0;
        }
    }

    /**
     * Gives a named level only for device type 0, whose thresholds depend on the scale: -90 is
     * slight and -80 heavy on the standard scale, -80 slight and -70 heavy on the alternative one.
     */
    public final String getRssiSummary(Authorization smartLock) {
        int minRssi = smartLock.getMinRssi();

        // Zero means no minimum is set, for every device type.
        if (minRssi == 0) {
            return getString(R.string.auto_unlock_expert_settings_rssi_element_none);
        } else if (smartLock.getDeviceType() == 0 && !smartLock.usesAlternativeRssiScale() && minRssi == -90) {
            return getString(R.string.auto_unlock_expert_settings_rssi_element_slight);
        } else if (smartLock.getDeviceType() == 0 && !smartLock.usesAlternativeRssiScale() && minRssi == -80) {
            return getString(R.string.auto_unlock_expert_settings_rssi_element_heavy);
        } else if (smartLock.getDeviceType() == 0 && smartLock.usesAlternativeRssiScale() && minRssi == -80) {
            return getString(R.string.auto_unlock_expert_settings_rssi_element_slight);
        } else if (smartLock.getDeviceType() == 0 && smartLock.usesAlternativeRssiScale() && minRssi == -70) {
            return getString(R.string.auto_unlock_expert_settings_rssi_element_heavy);
        } else {
            // Any other value is shown as its number; for example, -80 on device type 1 produces
            // the element string formatted with -80, not "heavy".
            return getString(R.string.auto_unlock_expert_settings_rssi_element, minRssi);
        }
    }

    /**
     * Implemented by the host activity, which onAttach enforces, so taps on the minimum RSSI row
     * can be handled outside this fragment.
     */
    public interface MinRssiListener {
        void onMinRssiClick();
    }
}
