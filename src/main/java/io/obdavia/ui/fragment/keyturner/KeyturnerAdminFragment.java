/*
 * Drives the admin settings screen for one lock record. onCreate loads an Authorization from
 * AuthorizationStore, onCreateView finds the views, onViewCreated wires the listeners, and
 * loadData rebuilds the views from that record on each resume. Listener methods tell the source
 * apart by comparing it with the view fields, then call a setter. Each setter changes the shared
 * Authorization, opens a progress dialog and sends the record through setConfig or
 * setAdvancedConfig; their ResultCallback2 saves or rolls back, redraws and reports through
 * showOutcome. A handler's onSuccess callback, logged as a wrong PIN, opens a PIN prompt and
 * repeats the request, so securityPin is shared state that later requests reuse.
 */
package io.obdavia.ui.fragment.keyturner;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import io.obdavia.FenceManager2;
import io.obdavia.FirmwareVersions;
import io.obdavia.AuthorizationStore;
import io.obdavia.ErrorHandler;
import io.obdavia.DateFormats;
import io.obdavia.KnobState;
import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;
import org.slf4j.LoggerFactory;
import io.obdavia.Authorization;
import io.obdavia.PinHelper;
import io.obdavia.R;
import io.obdavia.TimeUpdateCallback;
import io.obdavia.handler.AdminConfigHandler;
import io.obdavia.ui.activity.MainActivity;
import io.obdavia.ui.fragment.ExtendedSettingsFragment;
import io.obdavia.ui.view.settings.ChoiceSettingView;
import io.obdavia.ui.view.settings.CustomDialogChoiceSettingView;
import io.obdavia.ui.view.settings.DeleteButtonSettingView;
import io.obdavia.ui.view.settings.NarrowButtonSettingView;
import io.obdavia.ui.view.settings.NarrowImageButtonSettingView;
import io.obdavia.ui.view.settings.SettingView;
import io.obdavia.ui.view.settings.SliderSettingView;
import io.obdavia.ui.view.settings.TextSettingView;
import io.obdavia.ui.view.settings.ToggleSettingView;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Admin settings screen for one keyturner device. Every setter here follows the same pattern: it
 * writes the new value into the in-memory Authorization first, pushes the whole config to the device,
 * then persists it on success or restores the previous value on failure. Anything that reads nuki
 * while a write is pending sees the new, unconfirmed value.
 */
public class KeyturnerAdminFragment extends ExtendedSettingsFragment implements TextSettingView.OnTextEnteredListener, ToggleSettingView.OnToggleCheckedListener, ChoiceSettingView.OnChoiceListener, View.OnClickListener, SliderSettingView.OnValueChangedListener, CustomDialogChoiceSettingView.OnChoiceListener {
    /**
     * Tagged "ui". Debug and info calls are wrapped in isDebugEnabled or isInfoEnabled checks, so
     * their message strings are only built when that level is on.
     */
    public static final Logger LOG7 = TaggedLogger.getLogger(KeyturnerAdminFragment.class, "ui");
    /**
     * Clicking it opens an outside screen with request code 2. The chosen value comes back through
     * onActivityResult, not through onChoiceSelected.
     */
    public ChoiceSettingView unlockAction = null;
    /**
     * Clicking it opens the location screen with request code 1. The coordinates come back through
     * onActivityResult.
     */
    public SettingView location = null;
    /**
     * Dialog-based choice. A selection goes through setInsuranceMode, and loadData hides the row
     * when the record's lock mode is -1.
     */
    public CustomDialogChoiceSettingView lockMode = null;
    /**
     * Declared as a choice view but used as a clickable row. A click opens the auto-lock screen,
     * and loadData writes the summary through formatAutoLockDuration.
     */
    public ChoiceSettingView autoLockDuration = null;
    public View autoLockDurationDivider = null;
    public View leaveHomeDurationDivider = null;
    /**
     * Filled from leaveHomeDurationNames and leaveHomeDurationDefaults, which onViewCreated may
     * swap for the extended sets.
     */
    public CustomDialogChoiceSettingView leaveHomeDuration = null;
    public View nightModeSettingsDivider = null;
    public SettingView nightModeSettings = null;
    /**
     * loadData builds its summary from the stored unlatch duration, and hides the row together
     * with its divider when that duration is -1.
     */
    public CustomDialogChoiceSettingView unlatchDuration = null;
    public View unlatchDurationDivider = null;
    public CustomDialogChoiceSettingView advertisingMode = null;
    /**
     * Every seventh tap, counted in debugTapCount, starts runDebugToggle.
     */
    public View headerSettings = null;
    public TextSettingView nameSetting = null;
    public SettingView calibrate = null;
    public SettingView changePin = null;
    /**
     * Hidden together with its divider when FirmwareVersions.isKnown rejects the stored firmware
     * version.
     */
    public SettingView firmwareVersion = null;
    public View firmwareVersionDivider;
    /**
     * Its icon is visible only when the record reports an available update.
     */
    public NarrowImageButtonSettingView firmwareUpdate = null;
    public SettingView nukiWeb = null;
    public SettingView managePush = null;
    /**
     * Hidden for homekit state 0. It shows unchecked for state 1 and checked for any other state.
     */
    public ToggleSettingView enableHomekit = null;
    public View enableHomekitDivider = null;
    public ToggleSettingView enableButton = null;
    public ToggleSettingView enablePairing = null;
    /**
     * Used only while the record has no timezone id (-1). A selected position indexes
     * timeOffsetValues.
     */
    public ChoiceSettingView timeOffset = null;
    /**
     * Used while a timezone id is set. A selected position indexes timezoneIds.
     */
    public ChoiceSettingView timezone = null;
    /**
     * Shown only in offset mode, next to timeOffset, and checked when getAutoDst() returns 1.
     */
    public ToggleSettingView autoDst = null;
    public View autoDstDivider = null;
    public SettingView timeControl = null;
    public View timeControlDivider = null;
    /**
     * Its visibility and that of timeControl both follow whether the battery type differs from -1.
     */
    public NarrowButtonSettingView batteryType;
    public View batteryTypeDivider;
    public NarrowButtonSettingView optimizeLockPath;
    public View optimizeLockPathDivider;
    public NarrowButtonSettingView doorSensor;
    public View doorSensorDivider;
    /**
     * Hidden when getButtonAction() is negative, which also hides both button action choices
     * inside it.
     */
    public View buttonSettingsPane = null;
    public ChoiceSettingView buttonActionSingle = null;
    public ChoiceSettingView buttonActionDouble = null;
    public ToggleSettingView enableLed = null;
    public SliderSettingView ledBrightness = null;
    /**
     * Shown only when the record reports a fob.
     */
    public View fobSettingsPane = null;
    public ChoiceSettingView fobActionOne = null;
    public ChoiceSettingView fobActionTwo = null;
    public ChoiceSettingView fobActionThree = null;
    public DeleteButtonSettingView resetNuki = null;
    /**
     * The one Authorization that every listener reads and edits. Setters change it before the
     * device replies, and only a success branch saves it to AuthorizationStore.
     */
    public Authorization nuki = null;
    /**
     * PIN sent with each device request. It starts from the fragment argument, is replaced by
     * whatever a PIN prompt returns, and is written into the record only when the user asks to
     * remember it.
     */
    public int securityPin;
    /**
     * Title taken from the arguments. A name change through nameSetting does not update it.
     */
    public String nukiName = null;
    /**
     * The host context, cast in onAttach. It opens each subscreen this fragment links to.
     */
    public AdminActions adminActions = null;
    /**
     * A new receiver is created in each onResume for V2 devices and unregistered in onPause under
     * the same check.
     */
    public TimeTickReceiver timeTickReceiver = null;
    /**
     * Position 1 stands for KnobState.KNOB and position 0 for every other lock type, as loadData
     * selects them.
     */
    public String[] unlockActionNames = null;
    /**
     * Indexed through buttonActionToChoice. Positions 0 to 5 are actions 1 to 6, and position 6 is
     * selected for any other action value.
     */
    public String[] buttonActionNames = null;
    /**
     * Labels shown beside the single-press choices. leaveHomeDefaultButtonActions below plays the
     * same part for the double press.
     */
    public CharSequence[] intelligentDefaultButtonActions = null;
    public CharSequence[] leaveHomeDefaultButtonActions = null;
    /**
     * Indexed through fobActionToChoice. Position 0 is fob action 4, positions 1 to 3 are actions
     * 1 to 3, and position 4 is any other value.
     */
    public String[] fobActionNames = null;
    /**
     * Parallel to timeOffsetValues: the same position gives the label and the offset, which
     * formatTimeOffset reads as minutes.
     */
    public String[] timeOffsetNames = null;
    public String[] advertisingModeNames = null;
    /**
     * Labels shown beside advertisingModeNames in the dialog view.
     */
    public CharSequence[] advertisingModeRecommended = null;
    public String[] lockModeNames = null;
    /**
     * Replaced in onViewCreated by the extended set when supportsExtendedDurations() holds.
     * Positions 4 to 6 are mapped to values only in that case.
     */
    public String[] leaveHomeDurationNames = null;
    public CharSequence[] leaveHomeDurationDefaults = null;
    /**
     * Labels and defaults for the unlatch dialog. Positions match unlatchDurationToChoice, 0 to 7.
     */
    public String[] unlatchDurationNames = null;
    public CharSequence[] unlatchDurationDefaults = null;
    /**
     * Searched by findTimeOffsetIndex and read by formatTimeOffset. Its order must match
     * timeOffsetNames.
     */
    public int[] timeOffsetValues = null;
    /**
     * loadData checks the stored id against this list, and onChoiceSelected turns a position into
     * an id through it.
     */
    public int[] timezoneIds = null;
    /**
     * Passed, together with timezoneHumanNames, to DateFormats.getTimezoneName. The human names
     * also fill the timezone choices.
     */
    public String[] timezoneNames = null;
    public String[] timezoneHumanNames = null;

    /**
     * Reset to 0 only when it reaches 7, so taps spread over time still add up. The retained
     * instance keeps the count across configuration changes.
     */
    public int debugTapCount = 0;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // request code 1: location picker, request code 2: unlock action
        if (requestCode == 1 && resultCode == Activity.RESULT_OK && data != null) {
            // Both coordinates are captured before the write, so the failure branch can roll them
            // back.
            final float previousLatitude = nuki.getLatitude();
            final float previousLongitude = nuki.getLongitude();

            // A missing extra gives 0 for that coordinate.
            nuki.setLatitude(data.getFloatExtra("latitude", 0));
            nuki.setLongitude(data.getFloatExtra("longitude", 0));

            if (LOG7.isInfoEnabled()) {
                LOG7.info("auth nuki " + nuki.getId() + ": new latitude " + nuki.getLatitude() + ", longitude " + nuki.getLongitude());
            }

            // Indeterminate and not cancelable by the user. setConfig dismisses it on each
            // outcome.
            ProgressDialog progressDialog = ProgressDialog.show(getActivity(), null, getString(R.string.progress_setting_location), true, false);

            setConfig(progressDialog, (success, errorCode, internalError) -> {
                if (success) {
                    // Only a confirmed write marks the location as configured, saves the record
                    // and then refreshes the fence for this id. So the fence is updated only after
                    // the device accepted the coordinates.
                    nuki.setLocationConfigured(true);
                    AuthorizationStore.save(nuki);

                    FenceManager2.updateFence(getActivity(), nuki.getId());
                } else {
                    nuki.setLatitude(previousLatitude);
                    nuki.setLongitude(previousLongitude);
                }

                // A failure with a code other than 500 goes to ErrorHandler first. When it reports
                // that it handled the error, the toast or dialog from showOutcome is skipped. A
                // canceled PIN prompt gives a null code and goes straight to showOutcome.
                if (!success && errorCode != null && errorCode != 500 && ErrorHandler.handle(getActivity(), nuki, errorCode)) {
                    return;
                }

                showOutcome(success, errorCode, internalError, R.string.toast_set_location_success);
            });
        } else if (requestCode == 2 && resultCode == Activity.RESULT_OK && data != null) {
            // On failure this value is written back through setHandleType, the same setter used
            // for the new value.
            final KnobState previousLockType = nuki.getKnobState();
            // The result carries an int under "unlatch", and 0 is used when it is absent. loadData
            // later shows the knob choice only for KnobState.KNOB.
            nuki.setHandleType(KnobState.valueOf(data.getIntExtra("unlatch", 0)));

            ProgressDialog progressDialog = ProgressDialog.show(getActivity(), null, getString(R.string.progress_updating_configuration), true, false);

            setConfig(progressDialog, (success, errorCode, internalError) -> {
                if (success) {
                    AuthorizationStore.save(nuki);
                    // Widgets are told to refresh only after the device accepted the change.
                    MainActivity.sendWidgetUpdateBroadcasts();
                } else {
                    nuki.setHandleType(previousLockType);
                }

                // Runs on both outcomes, so the unlockAction choice matches the value now held,
                // whether new or restored.
                loadData();

                showOutcome(success, errorCode, internalError, R.string.toast_update_auto_unlatch_success);
            });
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            // The host must implement AdminActions. Otherwise attaching fails with a
            // ClassCastException that names the context.
            adminActions = (AdminActions) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement callback");
        }

        // Every array loads here, before onCreate has read the record, so these are the base sets.
        // The leave-home pair may be replaced later in onViewCreated, once the record is known.
        unlockActionNames = context.getResources().getStringArray(R.array.unlock_actions);
        buttonActionNames = context.getResources().getStringArray(R.array.button_actions);
        intelligentDefaultButtonActions = context.getResources().getTextArray(R.array.button_actions_intelligent_default);
        leaveHomeDefaultButtonActions = context.getResources().getTextArray(R.array.button_actions_leave_home_default);
        fobActionNames = context.getResources().getStringArray(R.array.fob_actions);
        timeOffsetNames = context.getResources().getStringArray(R.array.time_offsets_human);
        advertisingModeNames = context.getResources().getStringArray(R.array.advertising_modes);
        advertisingModeRecommended = context.getResources().getTextArray(R.array.advertising_modes_recommended);
        lockModeNames = context.getResources().getStringArray(R.array.lock_modes);
        leaveHomeDurationNames = context.getResources().getStringArray(R.array.leave_home_durations);
        leaveHomeDurationDefaults = context.getResources().getTextArray(R.array.leave_home_durations_default);
        unlatchDurationNames = context.getResources().getStringArray(R.array.unlatch_durations);
        unlatchDurationDefaults = context.getResources().getTextArray(R.array.unlatch_durations_default);
        // Integer arrays whose positions line up with the string arrays of the same topic.
        // Changing the order of one resource without the other shifts every lookup.
        timeOffsetValues = context.getResources().getIntArray(R.array.time_offsets_mapping);
        timezoneIds = context.getResources().getIntArray(R.array.timezone_ids);
        timezoneNames = context.getResources().getStringArray(R.array.timezone_names);
        timezoneHumanNames = context.getResources().getStringArray(R.array.timezone_human_names);
    }

    @Override
    public void onChoiceSelected(ChoiceSettingView view, final int choice) {
        if (view.equals(timeOffset)) {
            // The choice is a position in timeOffsetNames. The parallel timeOffsetValues turns it
            // into minutes.
            setTimeOffset(timeOffsetValues[choice]);
        } else if (view.equals(timezone)) {
            setTimezone(timezoneIds[choice]);
        } else if (view.equals(fobActionOne)) {
            // Each fob slot passes its current value, the mapped new value and a setter lambda for
            // that slot, so one setFobAction serves all three. For example, choice 0 becomes value
            // 4 for slot one.
            setFobAction(view, nuki.getFobActionOne(), fobChoiceToValue(choice), value -> nuki.setFobActionOne(value));
        } else if (view.equals(fobActionTwo)) {
            setFobAction(view, nuki.getFobActionTwo(), fobChoiceToValue(choice), value -> nuki.setFobActionTwo(value));
        } else if (view.equals(fobActionThree)) {
            setFobAction(view, nuki.getFobActionThree(), fobChoiceToValue(choice), value -> nuki.setFobActionThree(value));
        } else if (view.equals(buttonActionSingle)) {
            // The single press reads getButtonAction and writes through setButtonActionSingle. The
            // double press pairs getDoubleButtonAction with setButtonActionDouble.
            setButtonAction(view, nuki.getButtonAction(), buttonActionChoiceToValue(choice), value -> nuki.setButtonActionSingle(value));
        } else if (view.equals(buttonActionDouble)) {
            setButtonAction(view, nuki.getDoubleButtonAction(), buttonActionChoiceToValue(choice), value -> nuki.setButtonActionDouble(value));
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatch compares the clicked view with the fields filled in onCreateView. A view that
        // matches none does nothing.
        if (v.equals(location)) {
            // Request code 1 is the one onActivityResult expects for the location result.
            adminActions.openLocation(nuki.getId(), 1);
        } else if (v.equals(changePin)) {
            changePin();
        } else if (v.equals(calibrate)) {
            startCalibration();
        } else if (v.equals(resetNuki)) {
            startReset();
        } else if (v.equals(firmwareUpdate)) {
            startFirmwareUpdate();
        } else if (v.equals(nukiWeb)) {
            // Subscreens get the current securityPin, which may differ from the one saved in the
            // record when the user chose not to remember it.
            adminActions.openNukiWeb(nuki.getId(), securityPin);
        } else if (v.equals(managePush)) {
            adminActions.openPushSettings(nuki, securityPin);
        } else if (v.equals(unlockAction)) {
            // Request code 2 is the one onActivityResult expects for the unlock action result.
            adminActions.openUnlockAction(nuki.getId(), 2);
        } else if (v.equals(batteryType)) {
            adminActions.openBatteryType(nuki, securityPin);
        } else if (v.equals(timeControl)) {
            adminActions.openTimeControl(nuki, securityPin);
        } else if (v.equals(autoLockDuration)) {
            adminActions.openAutoLock(nuki, securityPin);
        } else if (v.equals(optimizeLockPath)) {
            adminActions.openLockPathOptimization(nuki.getId(), securityPin);
        } else if (v.equals(doorSensor)) {
            adminActions.openDoorSensor(nuki, securityPin);
        } else if (v.equals(nightModeSettings)) {
            adminActions.openNightMode(nuki, securityPin);
        } else if (v.equals(headerSettings)) {
            // Every seventh tap starts the debug toggle. Taps from before the last reset do not
            // carry over.
            debugTapCount++;
            if (debugTapCount == 7) {
                debugTapCount = 0;
                runDebugToggle();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance across configuration changes, so nuki, securityPin and debugTapCount
        // survive them.
        setRetainInstance(true);

        Bundle bundle = getArguments();
        // Requires the "nukiId" argument, normally set by newInstance. AuthorizationStore must
        // already hold that id, or the getId() call that follows fails.
        nuki = AuthorizationStore.getById(bundle.getInt("nukiId"));
        // requestId belongs to the parent class and is set to this record's id.
        requestId = nuki.getId();
        nukiName = bundle.getString("name");
        // The stored PIN is used only when the argument is absent. newInstance always puts one, so
        // through newInstance the passed PIN wins even when it is 0.
        securityPin = bundle.getInt("securityPin", nuki.getSecurityPin());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container. This method only looks up views;
        // onViewCreated sets listeners and loadData sets values.
        View fragmentView = inflater.inflate(R.layout.fragment_keyturner_admin_settings, container, false);

        headerSettings = fragmentView.findViewById(R.id.header_settings);
        nameSetting = fragmentView.findViewById(R.id.name);
        location = fragmentView.findViewById(R.id.location);
        lockMode = fragmentView.findViewById(R.id.lock_mode);
        leaveHomeDurationDivider = fragmentView.findViewById(R.id.leave_home_duration_divider);
        leaveHomeDuration = fragmentView.findViewById(R.id.leave_home_duration);
        nightModeSettingsDivider = fragmentView.findViewById(R.id.night_mode_settings_divider);
        nightModeSettings = fragmentView.findViewById(R.id.night_mode_settings);
        autoLockDuration = fragmentView.findViewById(R.id.auto_lock_duration);
        autoLockDurationDivider = fragmentView.findViewById(R.id.auto_lock_duration_divider);
        unlatchDuration = fragmentView.findViewById(R.id.unlatch_duration);
        unlatchDurationDivider = fragmentView.findViewById(R.id.unlatch_duration_divider);
        advertisingMode = fragmentView.findViewById(R.id.advertising);

        unlockAction = fragmentView.findViewById(R.id.unlock_action);
        enableButton = fragmentView.findViewById(R.id.enable_button);
        enablePairing = fragmentView.findViewById(R.id.enable_pairing);
        calibrate = fragmentView.findViewById(R.id.calibrate);
        changePin = fragmentView.findViewById(R.id.change_pin);
        firmwareVersion = fragmentView.findViewById(R.id.firmware_version);
        firmwareVersionDivider = fragmentView.findViewById(R.id.firmware_version_divider);
        firmwareUpdate = fragmentView.findViewById(R.id.firmware_update);
        nukiWeb = fragmentView.findViewById(R.id.nuki_web);
        managePush = fragmentView.findViewById(R.id.manage_push);
        enableHomekit = fragmentView.findViewById(R.id.enable_homekit);
        enableHomekitDivider = fragmentView.findViewById(R.id.enable_homekit_divider);

        // Both time views are in the layout. loadData shows one or the other, depending on whether
        // a timezone id is set.
        timeOffset = fragmentView.findViewById(R.id.time_offset_old);
        timezone = fragmentView.findViewById(R.id.timezone_new);
        autoDst = fragmentView.findViewById(R.id.auto_dst);
        autoDstDivider = fragmentView.findViewById(R.id.auto_dst_divider);
        timeControl = fragmentView.findViewById(R.id.time_control);
        timeControlDivider = fragmentView.findViewById(R.id.time_control_divider);

        batteryType = fragmentView.findViewById(R.id.battery_type);
        batteryTypeDivider = fragmentView.findViewById(R.id.battery_type_divider);
        optimizeLockPath = fragmentView.findViewById(R.id.optimize_lock_path);
        optimizeLockPathDivider = fragmentView.findViewById(R.id.optimize_lock_path_divider);
        doorSensor = fragmentView.findViewById(R.id.door_sensor);
        doorSensorDivider = fragmentView.findViewById(R.id.door_sensor_divider);

        buttonSettingsPane = fragmentView.findViewById(R.id.button_settings_pane);
        buttonActionSingle = fragmentView.findViewById(R.id.button_action_single);
        buttonActionDouble = fragmentView.findViewById(R.id.button_action_double);
        enableLed = fragmentView.findViewById(R.id.enable_led);
        ledBrightness = fragmentView.findViewById(R.id.led_brightness);
        fobSettingsPane = fragmentView.findViewById(R.id.fob_settings_pane);
        fobActionOne = fragmentView.findViewById(R.id.fob_action_one);
        fobActionTwo = fragmentView.findViewById(R.id.fob_action_two);
        fobActionThree = fragmentView.findViewById(R.id.fob_action_three);
        resetNuki = fragmentView.findViewById(R.id.reset_nuki);

        return fragmentView;
    }

    @Override
    public void onPause() {
        super.onPause();

        // Mirrors the check in onResume, so the receiver is unregistered only for the device type
        // that registered it.
        if (nuki.isKeyturnerV2()) {
            getActivity().unregisterReceiver(timeTickReceiver);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Refreshes the views from the record each time the screen returns, including after a
        // subscreen opened through adminActions.
        loadData();

        if (nuki.isKeyturnerV2()) {
            // ACTION_TIME_TICK arrives once a minute and only reaches receivers registered in
            // code, so it is registered here for as long as the screen is resumed.
            timeTickReceiver = new TimeTickReceiver();
            getActivity().registerReceiver(timeTickReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));
        }
    }

    @Override
    public void onTextEntered(TextSettingView view, final String text) {
        if (view.equals(nameSetting)) {
            ProgressDialog progressDialog = ProgressDialog.show(getActivity(), null, getString(R.string.progress_setting_name), true, false);

            // Kept so a failed write can restore the name. The summary set in the callback then
            // shows whichever name is held.
            final String previousName = nuki.getName();

            nuki.setName(text);

            setConfig(progressDialog, (success, errorCode, internalError) -> {
                if (success) {
                    AuthorizationStore.save(nuki);
                } else {
                    nuki.setName(previousName);
                }

                nameSetting.setSummary(nuki.getName());

                showOutcome(success, errorCode, internalError, R.string.toast_set_name_success);
            });
        }
    }

    @Override
    public void onToggleChecked(ToggleSettingView view, boolean enabled) {
        // Each toggle sends the new state at once. The setters re-check the toggle from the record
        // afterwards, so a failed write flips it back.
        if (view.equals(enablePairing)) {
            setPairingEnabled(enabled);
        } else if (view.equals(enableButton)) {
            setButtonEnabled(enabled);
        } else if (view.equals(enableLed)) {
            setLedEnabled(enabled);
        } else if (view.equals(autoDst)) {
            setAutoDst(enabled);
        } else if (view.equals(enableHomekit)) {
            setHomekitEnabled(enabled);
        }
    }

    @Override
    public void onValueChanged(SliderSettingView view, int value) {
        // Each value the slider reports starts its own device write and progress dialog.
        if (view.equals(ledBrightness)) {
            setLedBrightness(value);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        nameSetting.setLayout(R.layout.view_nuki_name_input);
        lockMode.setHeadline(getString(R.string.text_lock_mode));
        lockMode.setInfoText(getString(R.string.text_lock_mode_info));

        // Needs the record, so it cannot run in onAttach, where the base arrays load. It must run
        // before loadData fills leaveHomeDuration from these arrays, which happens in onResume.
        if (supportsExtendedDurations()) {
            if (LOG7.isDebugEnabled()) {
                LOG7.debug("keyturner has support for extended leave home durations");
            }

            leaveHomeDurationNames = getResources().getStringArray(R.array.leave_home_durations_extended);
            leaveHomeDurationDefaults = getResources().getTextArray(R.array.leave_home_durations_extended_default);
        }

        leaveHomeDuration.setHeadline(getString(R.string.text_leave_home_duration));
        // V2 devices get a different info text for the same setting.
        leaveHomeDuration.setInfoText(getString(nuki.isKeyturnerV2() ? R.string.text_leave_home_duration_keyturner_v2_info : R.string.text_leave_home_duration_info));
        unlatchDuration.setHeadline(getString(R.string.text_unlatch_duration));
        unlatchDuration.setInfoText(getString(R.string.text_unlatch_duration_info));
        advertisingMode.setHeadline(getString(R.string.text_advertising_mode));
        advertisingMode.setInfoText(getString(R.string.text_advertising_mode_info));

        // The slider range comes from the record. setLedBrightness later narrows the chosen value
        // to a byte.
        ledBrightness.setMaxValue(nuki.getMaxLedBrightness());

        // This fragment is the listener for every view, and each handler tells the source apart by
        // comparing views.
        headerSettings.setOnClickListener(this);
        nameSetting.setOnTextEnteredListener(this);
        location.setOnClickListener(this);
        lockMode.setOnChoiceListener(this);
        leaveHomeDuration.setOnChoiceListener(this);
        nightModeSettings.setOnClickListener(this);
        autoLockDuration.setOnClickListener(this);
        unlatchDuration.setOnChoiceListener(this);
        advertisingMode.setOnChoiceListener(this);
        timeControl.setOnClickListener(this);
        calibrate.setOnClickListener(this);
        optimizeLockPath.setOnClickListener(this);
        doorSensor.setOnClickListener(this);
        changePin.setOnClickListener(this);
        batteryType.setOnClickListener(this);
        firmwareUpdate.setOnClickListener(this);
        nukiWeb.setOnClickListener(this);
        managePush.setOnClickListener(this);
        enableHomekit.setOnToggleCheckedListener(this);
        enableButton.setOnToggleCheckedListener(this);
        enablePairing.setOnToggleCheckedListener(this);
        unlockAction.setOnClickListener(this);
        timeOffset.setOnChoiceListener(this);
        timezone.setOnChoiceListener(this);
        enableLed.setOnToggleCheckedListener(this);
        ledBrightness.setOnValueChangedListener(this);
        autoDst.setOnToggleCheckedListener(this);
        buttonActionSingle.setOnChoiceListener(this);
        buttonActionDouble.setOnChoiceListener(this);
        fobActionOne.setOnChoiceListener(this);
        fobActionTwo.setOnChoiceListener(this);
        fobActionThree.setOnChoiceListener(this);
        resetNuki.setOnClickListener(this);
    }

    public final void setLedBrightness(final int brightness) {
        // Both the new and the restored value are narrowed to byte before they are stored.
        final int previousBrightness = nuki.getLedBrightness();

        nuki.setLedBrightness((byte) brightness);

        ProgressDialog progressDialog = ProgressDialog.show(getActivity(), null, getString(R.string.progress_updating_configuration), true, false);

        setConfig(progressDialog, (success, errorCode, internalError) -> {
            if (success) {
                AuthorizationStore.save(nuki);
            } else {
                nuki.setLedBrightness((byte) previousBrightness);
            }

            // Puts the slider back to the held value, which after a failure is the previous
            // brightness.
            ledBrightness.setCurrentValue(nuki.getLedBrightness());

            showOutcome(success, errorCode, internalError, R.string.toast_update_led_state_success);
        });
    }

    public final void setTimeOffset(final int offset) {
        // Kept so a failed write can restore the manual offset.
        final int previousOffset = nuki.getTimezoneOffset();

        nuki.setTimezoneOffset(offset);

        ProgressDialog progressDialog = ProgressDialog.show(getActivity(), null, getString(R.string.progress_updating_configuration), true, false);

        setConfig(progressDialog, (success, errorCode, internalError) -> {
            if (success) {
                // Success chains a second request. A fresh AdminConfigHandler sends the time with
                // the same securityPin, and TimeUpdateCallback gets this fragment and the inner
                // dialog. The success path does not call AuthorizationStore.save.
                ProgressDialog progressDialogInner = ProgressDialog.show(getActivity(), null, getString(R.string.progress_updating_time), true, false);
                progressDialogInner.show();

                AdminConfigHandler configHandler = new AdminConfigHandler(communicationEndpoint);
                configHandler.updateTime(nuki, securityPin, new TimeUpdateCallback(this, progressDialogInner));
            } else {
                nuki.setTimezoneOffset(previousOffset);
            }

            // The index is looked up from the held offset, so after a failure it points back at
            // the old entry. An offset missing from timeOffsetValues selects index 12.
            int offsetIndex = findTimeOffsetIndex(nuki.getTimezoneOffset());

            timeOffset.setChoices(timeOffsetNames, offsetIndex);
            timeOffset.setSummary(formatTimeOffset(offsetIndex));

            // Shown as soon as the config write ends, while the chained time update may still be
            // running.
            showOutcome(success, errorCode, internalError, R.string.toast_update_time_data_success);
        });
    }

    public final void setTimezone(final int timezone) {
        final int previousTimezone = nuki.getTimezoneId();

        // Choosing a timezone id clears the manual offset and auto DST. A set id moves loadData
        // into its timezone branch.
        nuki.setTimezoneOffset(0);
        nuki.setAutoDst(0);
        nuki.setTimezoneId(timezone);

        // Redraws before the device replies, so the screen already shows timezone mode while the
        // write runs.
        loadData();

        ProgressDialog progressDialog = ProgressDialog.show(getActivity(), null, getString(R.string.progress_updating_configuration), true, false);

        setConfig(progressDialog, (success, errorCode, internalError) -> {
            // Because loadData runs again after this, a failed write returns the screen to
            // whichever mode the restored id selects.
            if (!success) {
                // Only the timezone id is restored on failure. The zeroed offset and auto DST are
                // not restored, and nothing is persisted to AuthorizationStore in either branch.
                nuki.setTimezoneId(previousTimezone);
            }

            loadData();

            showOutcome(success, errorCode, internalError, R.string.toast_update_time_data_success);
        });
    }

    @Override
    public int getMessageId() {
        // The no-connection message differs when the record is reached through a bridge.
        return nuki.isConnectedViaBridge() ? R.string.text_admin_settings_no_connection_bridge
                : R.string.text_admin_settings_no_connection;
    }

    @Override
    public CharSequence getTitle() {
        return nukiName;
    }

    public final void startCalibration() {
        // The true flag is passed as fromSettings, along with the current session PIN.
        adminActions.openCalibration(nuki.getId(), securityPin, true);
    }

    public final boolean supportsExtendedDurations() {
        // True when the stored leave-home duration is already above 20, or when the firmware
        // reaches the extendedDurations feature. For example, a record holding 30 counts as
        // extended even if the firmware check fails.
        return nuki.getLeaveHomeDuration() > 20 || FirmwareVersions.isAtLeast(nuki.getFirmwareVersion(), FirmwareVersions.Features.extendedDurations());
    }

    /**
     * Pushes the held record into the views. It only reads the record, except that it replaces an
     * unknown timezone id in memory. It runs on resume, around a timezone change and in several
     * callbacks to redraw after a rollback.
     */
    public final void loadData() {
        if (LOG7.isDebugEnabled()) {
            LOG7.debug("loadData");
        }

        nameSetting.setSummary(nuki.getName());

        // Only KnobState.KNOB maps to choice 1. Every other lock type shows as choice 0.
        unlockAction.setChoices(unlockActionNames, nuki.getKnobState() == KnobState.KNOB ? 1 : 0);
        // Lock mode 1 selects choice 1, and every other mode selects choice 0.
        lockMode.setChoices(lockModeNames, lockModeToChoice(nuki.getLockMode()));
        // A duration with no mapping gives choice -1, for example 45 when extended durations are
        // not supported.
        leaveHomeDuration.setChoicesWithLabels(leaveHomeDurationNames, leaveHomeDurationDefaults, leaveHomeDurationToChoice(nuki.getLeaveHomeDuration()));
        unlatchDuration.setChoicesWithLabels(unlatchDurationNames, unlatchDurationDefaults, unlatchDurationToChoice(nuki.getUnlatchDuration()));

        advertisingMode.setChoicesWithLabels(advertisingModeNames, advertisingModeRecommended, advertisingModeToChoice(nuki.getAdvertisingMode()));
        // A negative button action hides the whole button pane. The choices below are still
        // filled, with position 6 for the negative value.
        buttonSettingsPane.setVisibility(nuki.getButtonAction() >= 0 ? View.VISIBLE : View.GONE);
        buttonActionSingle.setChoicesWithLabels(buttonActionNames, intelligentDefaultButtonActions, buttonActionToChoice(nuki.getButtonAction()));
        buttonActionDouble.setChoicesWithLabels(buttonActionNames, leaveHomeDefaultButtonActions, buttonActionToChoice(nuki.getDoubleButtonAction()));
        fobSettingsPane.setVisibility(nuki.hasFob() ? View.VISIBLE : View.GONE);
        fobActionOne.setChoices(fobActionNames, fobActionToChoice(nuki.getFobActionOne()));
        fobActionTwo.setChoices(fobActionNames, fobActionToChoice(nuki.getFobActionTwo()));
        fobActionThree.setChoices(fobActionNames, fobActionToChoice(nuki.getFobActionThree()));
        enableButton.setToggleChecked(nuki.isButtonEnabled());
        enablePairing.setToggleChecked(nuki.isPairingEnabled());
        autoDst.setToggleChecked(nuki.getAutoDst() == 1);
        enableLed.setToggleChecked(nuki.isLedEnabled());
        ledBrightness.setCurrentValue(nuki.getLedBrightness());

        // A value of -1 hides the row and, where one exists, its divider.
        lockMode.setVisibility(nuki.getLockMode() != -1 ? View.VISIBLE : View.GONE);
        advertisingMode.setVisibility(nuki.getAdvertisingMode() != -1 ? View.VISIBLE : View.GONE);
        leaveHomeDuration.setVisibility(nuki.getLeaveHomeDuration() != -1 ? View.VISIBLE : View.GONE);
        leaveHomeDurationDivider.setVisibility(nuki.getLeaveHomeDuration() != -1 ? View.VISIBLE : View.GONE);
        nightModeSettings.setVisibility(nuki.getNightModeState() != -1 ? View.VISIBLE : View.GONE);
        nightModeSettingsDivider.setVisibility(nuki.getNightModeState() != -1 ? View.VISIBLE : View.GONE);

        if (nuki.getAutoLockDelay() == -1) {
            autoLockDurationDivider.setVisibility(View.GONE);
            autoLockDuration.setVisibility(View.GONE);
        } else {
            autoLockDurationDivider.setVisibility(View.VISIBLE);
            autoLockDuration.setVisibility(View.VISIBLE);
            // Cleared first, so the summary stays empty unless one of the two cases below holds.
            autoLockDuration.setSummary(null);

            // The summary appears when auto lock is explicitly on, or when the enabled flag is
            // null but the delay is positive. For example, enabled false with delay 30 leaves it
            // blank, while null with delay 30 shows the seconds text.
            boolean autoLockAvailable = nuki.getAutoLockEnabled() != null && nuki.getAutoLockEnabled();
            boolean autoLockRequireDefaultDuration = nuki.getAutoLockEnabled() == null && nuki.getAutoLockDelay() > 0;

            if (autoLockAvailable || autoLockRequireDefaultDuration) {
                autoLockDuration.setSummary(formatAutoLockDuration(nuki.getAutoLockDelay()));
            }
        }

        if (nuki.getUnlatchDuration() != -1) {
            unlatchDuration.setVisibility(View.VISIBLE);
            unlatchDurationDivider.setVisibility(View.VISIBLE);
            unlatchDuration.setSummary(getString(R.string.unlatch_duration_summary_display, nuki.getUnlatchDuration()));
        } else {
            unlatchDuration.setVisibility(View.GONE);
            unlatchDurationDivider.setVisibility(View.GONE);
        }

        // The battery type value also decides whether timeControl and its divider are shown.
        boolean batteryVisible = nuki.getBatteryType() != -1;
        batteryType.setVisibility(batteryVisible ? View.VISIBLE : View.GONE);
        batteryTypeDivider.setVisibility(batteryVisible ? View.VISIBLE : View.GONE);
        timeControl.setVisibility(batteryVisible ? View.VISIBLE : View.GONE);
        timeControlDivider.setVisibility(batteryVisible ? View.VISIBLE : View.GONE);

        // Lock path optimization is offered only from the firmware version that FirmwareVersions
        // lists for that feature.
        boolean lockPathVisible = FirmwareVersions.isAtLeast(nuki.getFirmwareVersion(), FirmwareVersions.Features.lockPathOptimization());

        optimizeLockPath.setVisibility(lockPathVisible ? View.VISIBLE : View.GONE);
        optimizeLockPathDivider.setVisibility(lockPathVisible ? View.VISIBLE : View.GONE);

        // A door sensor state of 0 hides the row.
        boolean doorSensorVisible = nuki.getDoorSensorState() != 0;

        doorSensor.setVisibility(doorSensorVisible ? View.VISIBLE : View.GONE);
        doorSensorDivider.setVisibility(doorSensorVisible ? View.VISIBLE : View.GONE);

        if (!FirmwareVersions.isKnown(nuki.getFirmwareVersion())) {
            firmwareVersion.setVisibility(View.GONE);
            firmwareVersionDivider.setVisibility(View.GONE);
        } else {
            firmwareVersion.setVisibility(View.VISIBLE);
            firmwareVersion.setSummary(FirmwareVersions.format(nuki.getFirmwareVersion()));
            firmwareVersionDivider.setVisibility(View.VISIBLE);
        }

        // State 0 hides the toggle. State 1 shows it unchecked, and any other state, such as the 2
        // written by setHomekitEnabled, shows it checked.
        if (nuki.getHomekitState() != 0) {
            enableHomekit.setVisibility(View.VISIBLE);
            enableHomekitDivider.setVisibility(View.VISIBLE);
            enableHomekit.setToggleChecked(nuki.getHomekitState() != 1);
        } else {
            enableHomekit.setVisibility(View.GONE);
            enableHomekitDivider.setVisibility(View.GONE);
        }

        // A set timezone id hides the offset and auto DST rows. Id -1 shows them instead and hides
        // the timezone row.
        if (nuki.getTimezoneId() != -1) {
            autoDst.setVisibility(View.GONE);
            autoDstDivider.setVisibility(View.GONE);
            timeOffset.setVisibility(View.GONE);

            timezone.setVisibility(View.VISIBLE);

            boolean missingTimezone = true;

            // Linear search of the known ids. A miss means the device sent an id that is not in
            // the list.
            for (int id : timezoneIds) {
                if (nuki.getTimezoneId() == id) {
                    missingTimezone = false;
                    break;
                }
            }

            if (missingTimezone) {
                LOG7.warn("device returned an invalid timezone, id = " + nuki.getTimezoneId());

                // Replaced only in memory. Nothing here saves it, but a later successful save of
                // the record would store it.
                nuki.setTimezoneId(getResources().getInteger(R.integer.default_timezone_id));
            }

            // The id itself is passed as the selected position in timezoneHumanNames.
            timezone.setChoices(timezoneHumanNames, nuki.getTimezoneId());
            timezone.setSummary(formatTimezone(nuki.getTimezoneId()));
        } else {
            autoDst.setVisibility(View.VISIBLE);
            autoDstDivider.setVisibility(View.VISIBLE);
            timeOffset.setVisibility(View.VISIBLE);
            timezone.setVisibility(View.GONE);

            // Both the selected position and the summary come from the same lookup of the held
            // offset.
            timeOffset.setChoices(timeOffsetNames, findTimeOffsetIndex(nuki.getTimezoneOffset()));
            timeOffset.setSummary(formatTimeOffset(findTimeOffsetIndex(nuki.getTimezoneOffset())));
        }

        firmwareUpdate.setIconVisible(nuki.isUpdateAvailable());
    }

    /**
     * Reads the device's debug setting and writes back the opposite value. The read's onSuccess
     * callback is logged as a wrong PIN: it prompts for a PIN and calls this method again,
     * repeating until the read gets through or the prompt is canceled.
     */
    public final void runDebugToggle() {
        LOG7.warn("toggling debug settings for nuki " + nuki.getId());

        ProgressDialog progressDialog = ProgressDialog.show(getActivity(), null, getString(R.string.progress_reading_debug_setting), true, false);
        AdminConfigHandler configHandler = new AdminConfigHandler(communicationEndpoint);

        configHandler.readDebugSettings(nuki, true, new AdminConfigHandler.DebugSettingsCallback() {
            @Override
            public void onSuccess() {
                if (LOG7.isDebugEnabled()) {
                    LOG7.debug("pin wrong for debug setting");
                }

                if (progressDialog != null) {
                    progressDialog.dismiss();
                }

                // The remember box starts from hasSecurityPin() here, not from securityPin being
                // non-zero as in the other prompts.
                PinHelper.askForNewPinLegacy(getActivity(), false, nuki.hasSecurityPin(), 4, new PinHelper.LegacyPinCallback() {
                    @Override
                    public void onPinEntered(int pin, int oldPin, boolean remember) {
                        // With the first flag false, the PIN the user typed arrives as oldPin and
                        // becomes the PIN for the retry.
                        securityPin = oldPin;

                        if (remember) {
                            nuki.setSecurityPin(securityPin);
                            AuthorizationStore.save(nuki);
                        }

                        runDebugToggle();
                    }

                    @Override
                    public void onCanceled() {
                        if (LOG7.isDebugEnabled()) {
                            LOG7.debug("canceled on pin entry for debug setting");
                        }
                    }
                });
            }

            @Override
            public void onDebugSettings(boolean debugMode) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }

                if (LOG7.isDebugEnabled()) {
                    LOG7.debug("debug setting read of nuki " + nuki.getId() + ", active = " + debugMode);
                }

                // Inverts the value the device reported, so debug on leads to a write of off and
                // the reverse.
                final boolean newValue = !debugMode;

                int outcomeMessage = newValue ? R.string.progress_update_debug_setting_enable
                        : R.string.progress_update_debug_setting_disable;

                final ProgressDialog progressDialogInner = ProgressDialog.show(getActivity(), null, getString(outcomeMessage), true, false);

                AdminConfigHandler configHandler2 = new AdminConfigHandler(communicationEndpoint);

                // onWritten is the success path of this write. onSuccess only logs, because the
                // read just before had accepted the same PIN.
                configHandler2.readWritingSettings(nuki, newValue, securityPin, new AdminConfigHandler.WriteSettingsCallback() {
                    @Override
                    public void onWritten() {
                        if (progressDialogInner != null) {
                            progressDialogInner.dismiss();
                        }

                        Toast.makeText(getActivity(), R.string.toast_update_debug_setting_success, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess() {
                        if (progressDialogInner != null) {
                            progressDialogInner.dismiss();
                        }

                        LOG7.warn("received wrong pin for set debug setting but pin was correct just a moment ago");
                    }

                    @Override
                    public void onError(int detailedError, int intErrorCode) {
                        if (LOG7.isDebugEnabled()) {
                            LOG7.debug("failure detected for set debug setting, detailedError = " + detailedError);
                        }

                        if (progressDialogInner != null) {
                            progressDialogInner.dismiss();
                        }

                        // A code of 500 never goes to ErrorHandler here. Other codes go to it
                        // first and fall back to the result dialog when it did not handle them.
                        if (detailedError != 500 && ErrorHandler.handle(getActivity(), nuki, detailedError)) {
                            return;
                        }

                        showResultDialog(detailedError, intErrorCode);
                    }
                });
            }

            @Override
            public void onFirmwareTooOld() {
                if (LOG7.isDebugEnabled()) {
                    LOG7.debug("firmware too old for debug setting");
                }

                if (progressDialog != null) {
                    progressDialog.dismiss();
                }

                new AlertDialog.Builder(getActivity())
                        .setMessage(R.string.text_admin_settings_debug_mode_firmware_too_old)
                        .setPositiveButton(android.R.string.ok, null)
                        .show();
            }

            @Override
            public void onError(int detailedError, int intErrorCode) {
                if (LOG7.isDebugEnabled()) {
                    LOG7.debug("failure detected for debug setting, detailed = " + detailedError + ", internalError = " + intErrorCode);
                }

                if (progressDialog != null) {
                    progressDialog.dismiss();
                }

                if (detailedError != 500 && ErrorHandler.handle(getActivity(), nuki, detailedError)) {
                    return;
                }

                // Same routing as the write's error path, applied to the failed read.
                showResultDialog(detailedError, intErrorCode);
            }
        });
    }

    public final void setLedEnabled(final boolean enabled) {
        final boolean previousEnabled = nuki.isLedEnabled();
        // The dialog opens before the record changes here, the reverse of most setters. The
        // rollback and redraw work the same way.
        final ProgressDialog progressDialog = ProgressDialog.show(getActivity(), null, getString(R.string.progress_updating_configuration), true, false);

        nuki.setLedEnabled(enabled);

        setConfig(progressDialog, (success, errorCode, internalError) -> {
            if (success) {
                AuthorizationStore.save(nuki);
            } else {
                nuki.setLedEnabled(previousEnabled);
            }

            enableLed.setToggleChecked(nuki.isLedEnabled());

            showOutcome(success, errorCode, internalError, R.string.toast_update_led_state_success);
        });
    }

    public final void setPairingEnabled(boolean enabled) {
        final boolean previousEnabled = nuki.isPairingEnabled();

        nuki.setPairingEnabled(enabled);

        ProgressDialog progressDialog = ProgressDialog.show(getActivity(), null, getString(R.string.progress_updating_configuration), true, false);

        setConfig(progressDialog, (success, errorCode, internalError) -> {
            if (success) {
                AuthorizationStore.save(nuki);
            } else {
                nuki.setPairingEnabled(previousEnabled);
            }

            // The toggle is re-checked from the record, which after a failure holds the previous
            // pairing state.
            enablePairing.setToggleChecked(nuki.isPairingEnabled());

            showOutcome(success, errorCode, internalError, R.string.toast_update_pairing_state_success);
        });
    }

    public final void setAutoDst(final boolean enabled) {
        final int previousAutoDst = nuki.getAutoDst();

        // Stored as 1 or 0. loadData and the refresh in the callback treat only 1 as on.
        nuki.setAutoDst(enabled ? 1 : 0);

        ProgressDialog progressDialog = ProgressDialog.show(getActivity(), null, getString(R.string.progress_updating_configuration), true, false);

        setConfig(progressDialog, (success, errorCode, internalError) -> {
            if (success) {
                AuthorizationStore.save(nuki);
            } else {
                nuki.setAutoDst(previousAutoDst);
            }

            autoDst.setToggleChecked(nuki.getAutoDst() == 1);

            showOutcome(success, errorCode, internalError, R.string.toast_update_time_data_success);
        });
    }

    public final void setButtonEnabled(boolean enabled) {
        final boolean previousEnabled = nuki.isButtonEnabled();

        nuki.setButtonEnabled(enabled);

        ProgressDialog progressDialog = ProgressDialog.show(getActivity(), null, getString(R.string.progress_updating_configuration), true, false);

        setConfig(progressDialog, (success, errorCode, internalError) -> {
            if (success) {
                AuthorizationStore.save(nuki);
            } else {
                nuki.setButtonEnabled(previousEnabled);
            }

            // The toggle is re-checked from the record, which after a failure holds the previous
            // button state.
            enableButton.setToggleChecked(nuki.isButtonEnabled());

            showOutcome(success, errorCode, internalError, R.string.toast_update_button_state_success);
        });
    }

    public final void setHomekitEnabled(final boolean enabled) {
        final int previousSetting = nuki.getHomekitState();

        // Enabled writes 2 and disabled writes 1, matching loadData, which shows the toggle
        // checked for any state except 1.
        if (enabled) {
            nuki.setHomekitState(2);
        } else {
            nuki.setHomekitState(1);
        }

        final ProgressDialog progressDialog = ProgressDialog.show(getActivity(), null, getString(R.string.progress_updating_configuration), true, false);

        AdminConfigHandler configHandler = new AdminConfigHandler(communicationEndpoint);
        // Uses its own request, setHomekitStatus, instead of setConfig, so the success, PIN and
        // error handling are written out here. onDoorSensorConfig is the success path.
        configHandler.setHomekitStatus(nuki, securityPin, new AdminConfigHandler.DoorSensorCallback() {
            @Override
            public void onDoorSensorConfig() {
                if (LOG7.isDebugEnabled()) {
                    LOG7.debug("updateHomekitStatus: updated");
                }

                if (progressDialog != null) {
                    progressDialog.dismiss();
                }

                AuthorizationStore.save(nuki);

                loadData();

                showOutcome(true, null, null, R.string.toast_enable_homekit_changed_success);
            }

            @Override
            public void onSuccess() {
                if (LOG7.isDebugEnabled()) {
                    LOG7.debug("updateHomekitStatus: onWrongPin");
                }

                if (progressDialog != null) {
                    progressDialog.dismiss();
                }

                // The remember box starts checked when a non-zero PIN is already in use.
                final boolean rememberInitially = securityPin != 0;

                PinHelper.askForNewPinLegacy(getActivity(), false, rememberInitially, 4, new PinHelper.LegacyPinCallback() {
                    @Override
                    public void onPinEntered(int pin, int oldPin, boolean remember) {
                        securityPin = oldPin;

                        if (remember) {
                            nuki.setSecurityPin(securityPin);
                            AuthorizationStore.save(nuki);
                        }

                        // Retries the whole change with the entered PIN, which opens a new
                        // progress dialog.
                        setHomekitEnabled(enabled);
                    }

                    @Override
                    public void onCanceled() {
                        if (LOG7.isDebugEnabled()) {
                            LOG7.debug("updateHomekitStatus: onWrongPin: user canceled");
                        }

                        // A cancel rolls the state back and redraws, but shows no outcome message.
                        nuki.setHomekitState(previousSetting);

                        loadData();
                    }
                });
            }

            @Override
            public void onError(int detailedError, int intErrorCode) {
                if (LOG7.isDebugEnabled()) {
                    LOG7.debug("updateHomekitStatus: onFailure");
                }

                if (progressDialog != null) {
                    progressDialog.dismiss();
                }

                nuki.setHomekitState(previousSetting);

                // The state is rolled back in every case, but the redraw and the message are
                // skipped once the activity is gone or finishing, since both need it.
                if (getActivity() != null && !getActivity().isFinishing()) {
                    loadData();

                    showOutcome(false, detailedError, intErrorCode, R.string.toast_enable_homekit_changed_success);
                }
            }
        });
    }

    public final void changePin() {
        // Called with true here. The callback gets the current PIN first and the new PIN second,
        // and both go to calibrateDeviceWithValue.
        PinHelper.askForNewPinLegacy(getActivity(), true, securityPin != 0, 4, new PinHelper.LegacyPinCallback() {
            @Override
            public void onPinEntered(int currentPin, int newPin, boolean remember) {
                final ProgressDialog progressDialog = ProgressDialog.show(getActivity(), null, getString(R.string.progress_setting_pin), true, false);
                AdminConfigHandler configHandler = new AdminConfigHandler(communicationEndpoint);

                // onCalibrated is the success path. onSuccess is logged as a wrong PIN and
                // restarts the whole prompt.
                configHandler.calibrateDeviceWithValue(nuki, currentPin, newPin, new AdminConfigHandler.CalibrationWithValueCallback() {
                    @Override
                    public void onCalibrated() {
                        if (LOG7.isDebugEnabled()) {
                            LOG7.debug("changing pin: onSuccess, remember = " + remember);
                        }

                        // The new PIN becomes the session PIN even when it is not remembered, so
                        // later requests from this screen use it.
                        securityPin = newPin;

                        if (remember) {
                            nuki.setSecurityPin(newPin);
                            AuthorizationStore.save(nuki);
                        }

                        progressDialog.dismiss();

                        Toast.makeText(getActivity(), R.string.toast_set_admin_pin_success, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess() {
                        if (LOG7.isDebugEnabled()) {
                            LOG7.debug("changing pin: onWrongPin");
                        }

                        progressDialog.dismiss();

                        // Loops back to the prompt until the user cancels or the device accepts
                        // the PIN.
                        changePin();
                    }

                    @Override
                    public void onError(int detailedError, int internalError) {
                        if (LOG7.isDebugEnabled()) {
                            LOG7.debug("changing pin: onFailure");
                        }

                        progressDialog.dismiss();

                        // Same routing as elsewhere: codes other than 500 go to ErrorHandler, and
                        // only an unhandled error shows the result dialog.
                        if (detailedError != 500 && ErrorHandler.handle(getActivity(), nuki, detailedError)) {
                            return;
                        }

                        showResultDialog(detailedError, internalError);
                    }
                });
            }

            @Override
            public void onCanceled() {

            }
        });
    }

    public final void startReset() {
        // Passes the device type along with the id and the session PIN.
        adminActions.openReset(nuki.getId(), nuki.getDeviceType(), securityPin);
    }

    public final void startFirmwareUpdate() {
        adminActions.openFirmwareUpdate(nuki.getId(), securityPin);
    }

    // choice handling

    @Override
    public void onChoiceSelected(CustomDialogChoiceSettingView view, final int choice) {
        // Each dispatch passes the record's current value and the mapped new value. The setters
        // return early when the two match, so picking the option that is already selected sends
        // nothing.
        if (view.equals(lockMode)) {
            setInsuranceMode(view, nuki.getLockMode(), lockModeFromChoice(choice));
        } else if (view.equals(advertisingMode)) {
            setAdvertisingMode(view, nuki.getAdvertisingMode(), advertisingChoiceToMode(choice));
        } else if (view.equals(leaveHomeDuration)) {
            setLeaveHomeDuration(view, nuki.getLeaveHomeDuration(), leaveHomeChoiceToValue(choice));
        } else if (view.equals(unlatchDuration)) {
            setUnlatchDuration(view, nuki.getUnlatchDuration(), unlatchChoiceToValue(choice));
        }
    }

    /**
     * Sets the lock mode through setConfig. previousDuration and newDuration are lock mode values,
     * for example 0 or 1 from lockModeFromChoice.
     */
    public final void setInsuranceMode(final CustomDialogChoiceSettingView view, final int previousDuration, final int newDuration) {
        if (previousDuration == newDuration) {
            return;
        }

        nuki.setLockMode(newDuration);

        ProgressDialog progressDialog = ProgressDialog.show(getActivity(), null, getString(R.string.progress_updating_configuration), true, false);

        setConfig(progressDialog, (success, errorCode, internalError) -> {
            int duration = newDuration;

            if (success) {
                AuthorizationStore.save(nuki);

                // The warning appears only after the device confirmed a switch to mode 1.
                if (duration == 1) {
                    new AlertDialog.Builder(getActivity())
                            .setTitle(R.string.warning)
                            .setMessage(R.string.insurance_warning)
                            .setPositiveButton(android.R.string.ok, null)
                            .show();
                }
            } else {
                nuki.setLockMode(previousDuration);

                duration = previousDuration;
            }

            // Reselects the confirmed or restored mode, so the dialog view matches the record.
            view.setChoices(lockModeNames, lockModeToChoice(duration));

            showOutcome(success, errorCode, internalError, R.string.toast_update_single_lock_success);
        });
    }

    public final void setLeaveHomeDuration(final CustomDialogChoiceSettingView view, final int previousDuration, final int newDuration) {
        if (previousDuration == newDuration) {
            return;
        }

        nuki.setLeaveHomeDuration(newDuration);

        ProgressDialog progressDialog = ProgressDialog.show(getActivity(), null, getString(R.string.progress_updating_configuration), true, false);

        // Sent through setAdvancedConfig, not setConfig.
        setAdvancedConfig(progressDialog, (success, errorCode, internalError) -> {
            int duration = newDuration;

            if (success) {
                AuthorizationStore.save(nuki);
            } else {
                nuki.setLeaveHomeDuration(previousDuration);

                duration = previousDuration;
            }

            // For example, a failed change from 20 to 45 restores 20 and reselects choice 3.
            view.setChoices(leaveHomeDurationNames, leaveHomeDurationToChoice(duration));

            showOutcome(success, errorCode, internalError, R.string.toast_update_leave_home_duration_success);
        });
    }

    public final void setAdvertisingMode(final CustomDialogChoiceSettingView view, final int previousMode, final int newMode) {
        if (previousMode == newMode) {
            return;
        }

        // Mode values from advertisingChoiceToMode are 0 to 3, so they fit the byte the record
        // stores.
        nuki.setAdvertisingMode((byte) newMode);

        ProgressDialog progressDialog = ProgressDialog.show(getActivity(), null, getString(R.string.progress_updating_configuration), true, false);

        setConfig(progressDialog, (success, errorCode, internalError) -> {
            int mode = newMode;

            if (success) {
                AuthorizationStore.save(nuki);
            } else {
                nuki.setAdvertisingMode((byte) previousMode);

                mode = previousMode;
            }

            // Reselects with the recommended labels, the same way loadData fills this view.
            view.setChoicesWithLabels(advertisingModeNames, advertisingModeRecommended, advertisingModeToChoice(mode));

            showOutcome(success, errorCode, internalError, R.string.toast_update_advertisement_success);
        });
    }

    public final void setUnlatchDuration(final CustomDialogChoiceSettingView view, final int previousDuration, final int newDuration) {
        if (previousDuration == newDuration) {
            return;
        }

        nuki.setUnlatchDuration(newDuration);

        ProgressDialog progressDialog = ProgressDialog.show(getActivity(), null, getString(R.string.progress_updating_configuration), true, false);

        // Sent through setAdvancedConfig, like the leave-home duration.
        setAdvancedConfig(progressDialog, (success, errorCode, internalError) -> {
            if (success) {
                AuthorizationStore.save(nuki);
            } else {
                nuki.setUnlatchDuration(previousDuration);
            }

            // Uses a full loadData instead of reselecting, which also rebuilds the unlatch summary
            // from the held duration.
            loadData();

            showOutcome(success, errorCode, internalError, R.string.toast_update_unlatch_duration_success);
        });
    }

    /**
     * Shared by the single and double press. The setter lambda picks which field of the record
     * changes, for the new value and for the rollback.
     */
    public final void setButtonAction(final ChoiceSettingView view, final int previousAction, final int newAction, final ButtonActionSetter setter) {
        if (previousAction == newAction) {
            return;
        }

        setter.apply(newAction);

        ProgressDialog progressDialog = ProgressDialog.show(getActivity(), null, getString(R.string.progress_updating_configuration), true, false);

        // Button actions go through setAdvancedConfig, while fob actions go through setConfig.
        setAdvancedConfig(progressDialog, (success, errorCode, internalError) -> {
            int action = newAction;

            if (success) {
                AuthorizationStore.save(nuki);
            } else {
                setter.apply(previousAction);

                action = previousAction;
            }

            view.setChoices(buttonActionNames, buttonActionToChoice(action));

            showOutcome(success, errorCode, internalError, R.string.toast_update_button_action_success);
        });
    }

    /**
     * Same steps as setButtonAction, but the record is sent through setConfig, and the three fob
     * slots share it.
     */
    public final void setFobAction(final ChoiceSettingView view, final int previousAction, final int newAction, final FobActionSetter setter) {
        if (previousAction == newAction) {
            return;
        }

        setter.apply(newAction);

        ProgressDialog progressDialog = ProgressDialog.show(getActivity(), null, getString(R.string.progress_updating_configuration), true, false);

        setConfig(progressDialog, (success, errorCode, internalError) -> {
            int action = newAction;

            if (success) {
                AuthorizationStore.save(nuki);
            } else {
                setter.apply(previousAction);

                action = previousAction;
            }

            view.setChoices(fobActionNames, fobActionToChoice(action));

            showOutcome(success, errorCode, internalError, R.string.toast_update_fob_data_success);
        });
    }

    /**
     * Sends the held record and securityPin through AdminConfigHandler.readDoorSensorConfig and
     * turns its callbacks into one ResultCallback2 call. onDoorSensorConfig means success and
     * onError means failure with both codes. onSuccess prompts for a PIN and calls setConfig again
     * with the same dialog and callback.
     */
    public final void setConfig(ProgressDialog progressDialog, final ResultCallback2 resultCallback) {
        AdminConfigHandler configHandler = new AdminConfigHandler(communicationEndpoint);

        configHandler.readDoorSensorConfig(nuki, securityPin, new AdminConfigHandler.DoorSensorCallback() {
            @Override
            public void onSuccess() {
                if (LOG7.isDebugEnabled()) {
                    LOG7.debug("setConfig: onWrongPin");
                }

                // Dismissed before the prompt so the dialog does not cover it. It is shown again
                // just before the retry.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }

                final boolean rememberInitially = securityPin != 0;

                PinHelper.askForNewPinLegacy(getActivity(), false, rememberInitially, 4, new PinHelper.LegacyPinCallback() {
                    @Override
                    public void onPinEntered(int pin, int oldPin, boolean remember) {
                        // The PIN the user typed becomes the session PIN, and it is saved into the
                        // record only when remember is checked.
                        securityPin = oldPin;

                        if (remember) {
                            nuki.setSecurityPin(securityPin);
                            AuthorizationStore.save(nuki);
                        }

                        if (progressDialog != null) {
                            // Reuses the caller's dialog, so the same instance shows and hides
                            // across retries.
                            progressDialog.show();
                        }

                        // The retry reuses resultCallback, whose closure still holds the values
                        // captured before the first attempt, so a later rollback restores the
                        // original state.
                        setConfig(progressDialog, resultCallback);
                    }

                    @Override
                    public void onCanceled() {
                        if (LOG7.isDebugEnabled()) {
                            LOG7.debug("setConfig: onWrongPin: user canceled");
                        }

                        // Null codes mark a cancel rather than a device error. For a cancel,
                        // onActivityResult skips its early ErrorHandler call.
                        resultCallback.onResult(false, null, null);
                    }
                });
            }

            @Override
            public void onDoorSensorConfig() {
                if (LOG7.isDebugEnabled()) {
                    LOG7.debug("setConfig: onConfigUpdated");
                }

                if (progressDialog != null) {
                    progressDialog.dismiss();
                }

                // Reports success with null codes, which setters use to save the record and show
                // the success toast.
                resultCallback.onResult(true, null, null);
            }

            @Override
            public void onError(int detailedError, int intErrorCode) {
                if (LOG7.isDebugEnabled()) {
                    LOG7.debug("setConfig: onFailure");
                }

                if (progressDialog != null) {
                    progressDialog.dismiss();
                }

                resultCallback.onResult(false, detailedError, intErrorCode);
            }
        });
    }

    /**
     * Same flow as setConfig, but over AdminConfigHandler.setAdvancedConfig, with onAdvancedConfig
     * as the success callback. The leave-home duration, the unlatch duration and the button
     * actions are sent this way.
     */
    public final void setAdvancedConfig(ProgressDialog progressDialog, final ResultCallback2 resultCallback) {
        AdminConfigHandler configHandler = new AdminConfigHandler(communicationEndpoint);

        configHandler.setAdvancedConfig(nuki, securityPin, new AdminConfigHandler.AdvancedConfigCallback() {
            @Override
            public void onAdvancedConfig() {
                if (LOG7.isDebugEnabled()) {
                    LOG7.debug("setAdvancedConfig: onAdvancedConfig was set");
                }

                if (progressDialog != null) {
                    progressDialog.dismiss();
                }

                resultCallback.onResult(true, null, null);
            }

            @Override
            public void onSuccess() {
                if (LOG7.isDebugEnabled()) {
                    LOG7.debug("setAdvancedConfig: onWrongPin");
                }

                if (progressDialog != null) {
                    progressDialog.dismiss();
                }

                final boolean rememberInitially = securityPin != 0;

                PinHelper.askForNewPinLegacy(getActivity(), false, rememberInitially, 4, new PinHelper.LegacyPinCallback() {
                    @Override
                    public void onPinEntered(int pin, int oldPin, boolean remember) {
                        // The PIN the user typed replaces the session PIN before the retry, and it
                        // is saved only when remember is checked.
                        securityPin = oldPin;

                        if (remember) {
                            nuki.setSecurityPin(securityPin);
                            AuthorizationStore.save(nuki);
                        }

                        if (progressDialog != null) {
                            progressDialog.show();
                        }

                        // Retries with the same dialog and callback, so the rollback values
                        // captured by the caller stay in force.
                        setAdvancedConfig(progressDialog, resultCallback);
                    }

                    @Override
                    public void onCanceled() {
                        if (LOG7.isDebugEnabled()) {
                            LOG7.debug("setAdvancedConfig: onWrongPin: user canceled");
                        }

                        resultCallback.onResult(false, null, null);
                    }
                });
            }

            @Override
            public void onError(int detailedError, int intErrorCode) {
                if (LOG7.isDebugEnabled()) {
                    LOG7.debug("setAdvancedConfig: onFailure");
                }

                if (progressDialog != null) {
                    progressDialog.dismiss();
                }

                resultCallback.onResult(false, detailedError, intErrorCode);
            }
        });
    }

    /**
     * A failure goes to ErrorHandler when canHandle accepts the code. Otherwise the inherited
     * result dialog shows both codes.
     */
    public final void showOutcome(boolean success, Integer detailedError, Integer intErrorCode, int successMessageId) {
        if (success) {
            Toast.makeText(getActivity(), successMessageId, Toast.LENGTH_SHORT).show();
        } else {
            if (ErrorHandler.canHandle(detailedError)) {
                ErrorHandler.handle(getActivity(), nuki, detailedError);
            } else {
                showResultDialog(detailedError, intErrorCode);
            }
        }
    }

    /**
     * For example, 45 gives the seconds text with 45, 120 gives the minutes text with 2, and 90
     * gives the mixed text with 1 and 30. Zero or negative gives null, which leaves the summary
     * empty.
     */
    public final String formatAutoLockDuration(int duration) {
        if (duration <= 0) {
            return null;
        } else if (duration < 60) {
            return getString(R.string.text_auto_lock_duration_summary_seconds, duration);
        }

        int seconds = duration % 60;

        if (seconds == 0) {
            return getString(R.string.text_auto_lock_duration_summary_minutes, duration / 60);
        }

        return getString(R.string.text_auto_lock_duration_summary_other_value, duration / 60, seconds);
    }

    /**
     * Builds the current time as seen at the chosen offset, followed by that offset's label in
     * parentheses.
     */
    public final String formatTimeOffset(int position) {
        String localizedName = "";
        try {
            // A position outside timeOffsetNames leaves the label empty instead of throwing at
            // this step.
            localizedName = "(" + timeOffsetNames[position] + ")";
        } catch (Exception e) {
            // do nothing
        }

        Calendar calendar = Calendar.getInstance();
        // Follows the device's 12 or 24 hour setting.
        DateFormat format = android.text.format.DateFormat.getTimeFormat(getActivity());


        int diffMinutes = timeOffsetValues[position];

        final String noPlus = "";
        final String yesPlus = "+";

        // For example, 90 minutes gives GMT+01:30. For -60 no plus sign is added and %02d supplies
        // the minus, giving GMT-1:00.
        String tz = String.format(Locale.getDefault(), "GMT%s%02d:%02d",
                diffMinutes < 0 ? noPlus : yesPlus,
                diffMinutes / 60,
                diffMinutes % 60);

        // A custom GMT id makes the formatter show the wall time at that fixed offset, with no
        // daylight saving rules.
        format.setTimeZone(TimeZone.getTimeZone(tz));

        return String.format(Locale.getDefault(), "%s %s", format.format(calendar.getTime()), localizedName);
    }

    public final String formatTimezone(int id) {
        // -1 means no timezone id, and it is shown as an empty summary.
        if (id == -1) {
            return "";
        } else {
            return DateFormats.getTimezoneName(requireContext(), id, timezoneNames, timezoneHumanNames);
        }
    }

    /**
     * Returns the first position whose value equals max, the offset being looked up. If none
     * matches, the fixed position 12 is returned.
     */
    public final int findTimeOffsetIndex(int max) {
        for (int i = 0; i < timeOffsetValues.length; i++) {
            if (timeOffsetValues[i] == max) {
                return i;
            }
        }

        return 12;
    }

    /**
     * Maps a duration to its list position. 5, 10, 15 and 20 map to 0 to 3 in all cases; 30, 45
     * and 60 map to 4 to 6 only when supportsExtendedDurations() holds; anything else gives -1.
     */
    public final int leaveHomeDurationToChoice(int duration) {
        switch (duration) {
            case 5:
                return 0;
            case 10:
                return 1;
            case 15:
                return 2;
            case 20:
                return 3;
            case 30:
                if (supportsExtendedDurations()) {
                    return 4;
                }

                // Leaving the switch falls through to the -1 at the end.
                break;
            case 45:
                if (supportsExtendedDurations()) {
                    return 5;
                }

                break;
            case 60:
                if (supportsExtendedDurations()) {
                    return 6;
                }

                break;
        }

        return -1;
    }

    /**
     * Inverse of leaveHomeDurationToChoice. An unmapped position, or 4 to 6 without extended
     * support, gives 20.
     */
    public final int leaveHomeChoiceToValue(int choice) {
        switch (choice) {
            case 0:
                return 5;
            case 1:
                return 10;
            case 2:
                return 15;
            case 3:
                return 20;
            case 4:
                if (supportsExtendedDurations()) {
                    return 30;
                }

                break;
            case 5:
                if (supportsExtendedDurations()) {
                    return 45;
                }

                break;
            case 6:
                if (supportsExtendedDurations()) {
                    return 60;
                }

                break;
        }

        return 20;
    }

    /**
     * Modes 1 to 3 keep their number. Any other mode, including 0 and -1, shows as choice 0.
     */
    public final int advertisingModeToChoice(int mode) {
        switch (mode) {
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 3;
            default:
                return 0;
        }
    }

    /**
     * Positions 1 to 3 map to the same mode, and any other position becomes mode 0.
     */
    public final int advertisingChoiceToMode(int choice) {
        switch (choice) {
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 3;
            default:
                return 0;
        }
    }

    /**
     * Maps the eight durations 1, 3, 5, 7, 10, 15, 20 and 30 to positions 0 to 7. Any other value,
     * for example 4, gives -1.
     */
    public final int unlatchDurationToChoice(int duration) {
        switch (duration) {
            case 1:
                return 0;
            case 3:
                return 1;
            case 5:
                return 2;
            case 7:
                return 3;
            case 10:
                return 4;
            case 15:
                return 5;
            case 20:
                return 6;
            case 30:
                return 7;
            default:
                return -1;
        }
    }

    /**
     * Inverse of unlatchDurationToChoice. An unknown position gives 3, the value of position 1.
     */
    public final int unlatchChoiceToValue(int choice) {
        switch (choice) {
            case 0:
                return 1;
            case 1:
                return 3;
            case 2:
                return 5;
            case 3:
                return 7;
            case 4:
                return 10;
            case 5:
                return 15;
            case 6:
                return 20;
            case 7:
                return 30;
            default:
                return 3;
        }
    }

    /**
     * Only mode 1 is told apart, and every other mode shows as choice 0.
     */
    public final int lockModeToChoice(int mode) {
        switch (mode) {
            case 1:
                return 1;
            default:
                return 0;
        }
    }

    /**
     * Position 1 gives mode 1, and any other position gives mode 0.
     */
    public final int lockModeFromChoice(int choice) {
        switch (choice) {
            case 1:
                return 1;
            default:
                return 0;
        }
    }

    /**
     * Moves actions 1 to 6 down by one. Any other action, such as 0, lands on position 6, which
     * buttonActionChoiceToValue turns back into 0.
     */
    public final int buttonActionToChoice(int action) {
        switch (action) {
            case 1:
                return 0;
            case 2:
                return 1;
            case 3:
                return 2;
            case 4:
                return 3;
            case 5:
                return 4;
            case 6:
                return 5;
            default:
                return 6;
        }
    }

    /**
     * Inverse of buttonActionToChoice: positions 0 to 5 give actions 1 to 6, and anything else
     * gives 0.
     */
    public final int buttonActionChoiceToValue(int choice) {
        switch (choice) {
            case 0:
                return 1;
            case 1:
                return 2;
            case 2:
                return 3;
            case 3:
                return 4;
            case 4:
                return 5;
            case 5:
                return 6;
            default:
                return 0;
        }
    }

    /**
     * Action 4 is listed first, so the positions are rotated: 4 goes to 0, 1 to 3 stay the same,
     * and anything else goes to 4.
     */
    public final int fobActionToChoice(int action) {
        switch (action) {
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 3;
            case 4:
                return 0;
            default:
                return 4;
        }
    }

    /**
     * Inverse of fobActionToChoice. Position 4 or any unknown position gives 0, so the value 0
     * survives a round trip.
     */
    public final int fobChoiceToValue(int choice) {
        switch (choice) {
            case 0:
                return 4;
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 3;
            default:
                return 0;
        }
    }

    /**
     * Lets setButtonAction write the single or the double press without knowing which.
     * onChoiceSelected passes a lambda over the matching setter.
     */
    public interface ButtonActionSetter {
        void apply(int action);
    }

    /**
     * Lets setFobAction write any of the three fob slots. onChoiceSelected passes a lambda for the
     * slot that was picked.
     */
    public interface FobActionSetter {
        void apply(int action);
    }

    /**
     * Inner class, so it can reach the timezone view and the record. onResume registers it only
     * for V2 devices.
     */
    public class TimeTickReceiver extends BroadcastReceiver {
        public TimeTickReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Refreshes only the timezone row's summary on each tick. With no id set, it writes an
            // empty string to the hidden row.
            timezone.setSummary(formatTimezone(nuki.getTimezoneId()));
        }
    }

    /**
     * Builds the arguments that onCreate requires. nukiId must exist in AuthorizationStore.
     */
    public static KeyturnerAdminFragment newInstance(int nukiId, String nukiName, int securityPin) {
        KeyturnerAdminFragment fragment = new KeyturnerAdminFragment();
        // The keys must match the ones onCreate reads: nukiId, name and securityPin.
        Bundle args = new Bundle();
        args.putInt("nukiId", nukiId);
        args.putString("name", nukiName);
        args.putInt("securityPin", securityPin);

        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Implemented by the host activity, as onAttach checks. Methods that take a requestCode return
     * their result through onActivityResult, which expects 1 for the location and 2 for the unlock
     * action.
     */
    public interface AdminActions {
        void openFirmwareUpdate(int nukiId, int securityPin);

        void openBatteryType(Authorization nuki, int securityPin);

        void openReset(int nukiId, int deviceType, int securityPin);

        void openLocation(int nukiId, int requestCode);

        /**
         * onClick reaches this through startCalibration, which passes true for fromSettings.
         */
        void openCalibration(int nukiId, int securityPin, boolean fromSettings);

        void openTimeControl(Authorization nuki, int securityPin);

        void openNukiWeb(int nukiId, int securityPin);

        void openPushSettings(Authorization nuki, int securityPin);

        void openUnlockAction(int nukiId, int requestCode);

        void openNightMode(Authorization nuki, int securityPin);

        void openDoorSensor(Authorization nuki, int securityPin);

        void openAutoLock(Authorization nuki, int securityPin);

        void openLockPathOptimization(int nukiId, int securityPin);
    }

    /**
     * setConfig and setAdvancedConfig call it once for each finished attempt. Both codes are null
     * on success and on a canceled PIN prompt, and on failure they carry the handler's two error
     * values.
     */
    public interface ResultCallback2 {
        void onResult(boolean success, Integer errorCode, Integer internalError);
    }

}
