/*
 * Shows and edits the settings of one opener record, loaded from AuthorizationStore by the nukiId
 * argument, and hands navigation to other screens to the host activity through OpenerCommands.
 * onAttach loads the label and id arrays. onCreateView and onViewCreated bind the rows and
 * register this fragment as their listener, and onResume fills them through refreshViews. Most
 * edits write the new value into opener first, show a non-cancelable progress dialog and send the
 * record with securityPin through AdvancedConfigUpdater. The result lambda then saves on success
 * or restores the old value on failure, re-renders and reports. Wrong-PIN retries go through the
 * callback classes in this package, which read and write the public fields opener and securityPin.
 */
package io.obdavia.ui.fragment.opener;

import android.app.Activity;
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
import io.obdavia.AuthorizationStore;
import io.obdavia.ErrorHandler;
import io.obdavia.DateFormats;
import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;
import org.slf4j.LoggerFactory;
import io.obdavia.Authorization;
import io.obdavia.AdvancedConfigUpdater;
import io.obdavia.PinHelper;
import io.obdavia.R;
import io.obdavia.VersionFormatter;
import io.obdavia.core.communication.CommunicationServiceEndpoint;
import io.obdavia.ui.fragment.ExtendedSettingsFragment;
import io.obdavia.ui.view.settings.ChoiceSettingView;
import io.obdavia.ui.view.settings.CustomDialogChoiceSettingView;
import io.obdavia.ui.view.settings.DeleteButtonSettingView;
import io.obdavia.ui.view.settings.NarrowButtonSettingView;
import io.obdavia.ui.view.settings.NarrowImageButtonSettingView;
import io.obdavia.ui.view.settings.SettingView;
import io.obdavia.ui.view.settings.TextSettingView;
import io.obdavia.ui.view.settings.ToggleSettingView;

/**
 * Implements five listener interfaces so one instance receives every row's events. Each handler
 * tells its source apart by comparing the view with the bound fields through equals, so a view
 * that is not bound to one of these fields never matches any branch.
 */
public class OpenerAdminFragment extends ExtendedSettingsFragment implements TextSettingView.OnTextEnteredListener, ToggleSettingView.OnToggleCheckedListener, ChoiceSettingView.OnChoiceListener,
        View.OnClickListener, CustomDialogChoiceSettingView.OnChoiceListener {

    /**
     * Shared with the callback classes in this package, which log under the same tag.
     */
    public static final Logger LOG = TaggedLogger.getLogger(OpenerAdminFragment.class, "ui");

    /**
     * The record that all edits change in memory. Edit methods set a field before the request,
     * because the request sends the record as it stands, and put the old value back on failure.
     * The result lambdas call AuthorizationStore.save only on success.
     */
    public Authorization opener;

    public TextSettingView nameView;
    public SettingView locationView;
    public ChoiceSettingView electricStrikeDurationView;
    public CustomDialogChoiceSettingView electricStrikeDelayView;
    public View electricStrikeDelayDivider;
    public CustomDialogChoiceSettingView rtoActionView;
    public View rtoActionDivider;
    public ToggleSettingView continuousModeView;
    public View continuousModeDivider;
    public NarrowButtonSettingView configureOpenerView;
    public CustomDialogChoiceSettingView advertisingView;
    public ToggleSettingView pairingView;
    public SettingView changePinView;
    public SettingView firmwareVersionView;
    public View firmwareVersionDivider;
    public NarrowImageButtonSettingView firmwareUpdateView;
    public SettingView nukiWebView;
    public SettingView managePushView;
    public ChoiceSettingView timezoneView;
    public SettingView timeControlView;
    public NarrowButtonSettingView batteryTypeView;
    public ChoiceSettingView buttonActionSingleView;
    public ChoiceSettingView buttonActionDoubleView;
    public DeleteButtonSettingView resetView;
    public String[] actionNamesSingle;
    public String[] actionNamesRto;
    public String[] fobActionNamesRto;
    public String[] advertisingModes;
    public String[] buttonActionNamesOpen;
    public String[] buttonActionNamesOpenRto;
    public String[] buttonActionNamesRto;
    public CharSequence[] buttonActionOpenOnce;
    public CharSequence[] buttonActionOpenTwice;
    public CharSequence[] buttonActionOpenRtoOnce;
    public CharSequence[] buttonActionOpenRtoTwice;
    public CharSequence[] buttonActionRtoOnce;
    public CharSequence[] buttonActionRtoTwice;
    public CharSequence[] advertisingModesRecommended;
    /**
     * PIN sent with every request and handed to other screens. It starts from the securityPin
     * argument, falling back to opener.getPinValue(). Each PIN the user enters in a prompt
     * replaces it, whether or not it is remembered. Several prompts treat 0 as no PIN set.
     */
    public int securityPin;
    public String name;
    public OpenerCommands callbacks;
    public ToggleSettingView ledView;
    public TimeTickReceiver timeTickReceiver;
    public NarrowButtonSettingView ringSuppressionView;
    public View ringSuppressionDivider;
    public int[] timezoneIds;
    public String[] timezoneNames;
    public String[] timezoneHumanNames;
    public View fobSettingsPane;
    public ChoiceSettingView fobActionOneView;
    public ChoiceSettingView fobActionTwoView;
    public ChoiceSettingView fobActionThreeView;
    public NarrowButtonSettingView openerSoundsView;
    public View headerView;
    /**
     * Header taps since the last toggle. The seventh tap resets it to 0 and calls
     * toggleDebugSettings. The count has no timeout and, with setRetainInstance(true), survives
     * configuration changes.
     */
    public int debugTapCount;

    /**
     * One-shot action run on the next onResume. 100 opens configureRtoAction and is then cleared
     * to 0 so it runs once.
     */
    public int callAction = 0;

    /**
     * Registered for ACTION_TIME_TICK only between onResume and onPause. On each tick, which
     * Android sends once a minute, it recomputes the timezone summary from the opener's current
     * id.
     */
    public class TimeTickReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            timezoneView.setSummary(timezoneName(opener.getTimezoneId()));
        }
    }

    /**
     * Builds the fragment with the arguments onCreate reads; the opener must already be in
     * AuthorizationStore under nukiId. callAction is not put, so onCreate falls back to 0.
     */
    public static OpenerAdminFragment newInstance(int nukiId, String name, int securityPin) {
        OpenerAdminFragment f = new OpenerAdminFragment();
        Bundle args = new Bundle();
        args.putInt("nukiId", nukiId);
        args.putString("name", name);
        args.putInt("securityPin", securityPin);
        f.setArguments(args);
        return f;
    }

    /**
     * Same as the three-argument factory plus callAction, which onResume acts on once. 100 is the
     * only value it handles.
     */
    public static OpenerAdminFragment newInstance(int nukiId, String name, int securityPin, int callAction) {
        OpenerAdminFragment f = new OpenerAdminFragment();
        Bundle args = new Bundle();
        args.putInt("nukiId", nukiId);
        args.putString("name", name);
        args.putInt("securityPin", securityPin);
        args.putInt("callAction", callAction);
        f.setArguments(args);
        return f;
    }

    /**
     * Handles the location picker started by onClick with request code 1. Missing extras become
     * 0.0f. The old coordinates are kept so a failed setConfig can restore them. On success the
     * location flag is set, the record is saved and FenceManager2 updates the fence for this
     * nukiId.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == Activity.RESULT_OK && data != null) {
            final float defaultValue = 0.0f;
            final float oldLatitude = opener.getLatitude();
            final float oldLongitude = opener.getLongitude();
            opener.setLatitude(data.getFloatExtra("latitude", defaultValue));
            opener.setLongitude(data.getFloatExtra("longitude", defaultValue));
            if (LOG.isTraceEnabled()) {
                LOG.trace("auth nuki " + opener.getNukiId() + ": new latitude " + opener.getLatitude() + ", longitude " + opener.getLongitude());
            }
            // The dialog is indeterminate and not cancelable, so it stays up until
            // SetConfigCallback dismisses it. The wrong-PIN path dismisses it and shows it again
            // before retrying.
            ProgressDialog dialog = ProgressDialog.show(getActivity(), null, getString(R.string.progress_setting_location), true, false);
            setConfig(dialog, (result, detailedError, internalError) -> {
                if (result) {
                    opener.setLocationSet(true);
                    AuthorizationStore.save(opener);
                    FenceManager2.updateFence(getActivity(), opener.getNukiId());
                } else {
                    opener.setLatitude(oldLatitude);
                    opener.setLongitude(oldLongitude);
                }
                // Shows a toast or dialog unless ErrorHandler reports that it dealt with the
                // error. Success, a null code (canceled PIN prompt) and 500 skip the handler. Any
                // other code goes to ErrorHandler.handle first, and showResult runs only if it
                // returns false.
                if (result || detailedError == null || detailedError == 500 || !ErrorHandler.handle(getActivity(), opener, detailedError)) {
                    showResult(result, detailedError, internalError, R.string.toast_set_location_success);
                }
            });
        }
    }

    /**
     * Runs before onCreate, so the host cast and every array used by refreshViews and the handlers
     * are ready before any view exists. A failed cast is rethrown with a message naming the
     * activity.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            callbacks = (OpenerCommands) activity;
            actionNamesSingle = activity.getResources().getStringArray(R.array.fob_actions_opener_open_only);
            actionNamesRto = activity.getResources().getStringArray(R.array.fob_actions_opener_open_rto);
            fobActionNamesRto = activity.getResources().getStringArray(R.array.fob_actions_opener_rto_only);
            advertisingModes = activity.getResources().getStringArray(R.array.advertising_modes);
            advertisingModesRecommended = activity.getResources().getTextArray(R.array.advertising_modes_recommended);
            buttonActionNamesOpen = activity.getResources().getStringArray(R.array.button_actions_open);
            buttonActionNamesOpenRto = activity.getResources().getStringArray(R.array.button_actions_open_rto);
            buttonActionNamesRto = activity.getResources().getStringArray(R.array.button_actions_rto);
            buttonActionOpenOnce = activity.getResources().getTextArray(R.array.button_actions_opener_open_once);
            buttonActionOpenTwice = activity.getResources().getTextArray(R.array.button_actions_opener_open_twice);
            buttonActionOpenRtoOnce = activity.getResources().getTextArray(R.array.button_actions_opener_open_rto_once);
            buttonActionOpenRtoTwice = activity.getResources().getTextArray(R.array.button_actions_opener_open_rto_twice);
            buttonActionRtoOnce = activity.getResources().getTextArray(R.array.button_actions_opener_rto_once);
            buttonActionRtoTwice = activity.getResources().getTextArray(R.array.button_actions_opener_rto_twice);
            // onChoiceSelected turns a list position into a timezone id through timezoneIds.
            // timezoneNames and timezoneHumanNames are passed to DateFormats.getTimezoneName, and
            // timezoneHumanNames also fills the choice list.
            timezoneIds = activity.getResources().getIntArray(R.array.timezone_ids);
            timezoneNames = activity.getResources().getStringArray(R.array.timezone_names);
            timezoneHumanNames = activity.getResources().getStringArray(R.array.timezone_human_names);
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement callback");
        }
    }

    /**
     * Writes the new id with the UTC and DST offsets cleared to 0 and re-renders at once, so the
     * choice shows before the reply. It then sends setConfig. On failure the old id is put back
     * before the second refreshViews.
     */
    public final void setTimezone(int newTimezoneId) {
        int oldTimezoneId = opener.getTimezoneId();
        opener.setUtcOffset(0);
        opener.setDstOffset(0);
        opener.setTimezoneId(newTimezoneId);
        refreshViews();
        ProgressDialog dialog = ProgressDialog.show(getActivity(), null, getString(R.string.progress_updating_configuration), true, false);
        setConfig(dialog, (result, detailedError, internalError) -> {
            if (!result) {
                opener.setTimezoneId(oldTimezoneId);
            }
            refreshViews();
            showResult(result, detailedError, internalError, R.string.toast_update_time_data_success);
        });
    }

    /**
     * Fob rows are numbered 1 to 3 for applyFobAction's fallbacks. buttonActionSingleView passes
     * true and buttonActionDoubleView false as the mappers' defaultFirst flag. Each lambda writes
     * into the matching opener field and is called again with the old value on failure.
     */
    @Override
    public void onChoiceSelected(ChoiceSettingView view, int which) {
        if (view.equals(timezoneView)) {
            setTimezone(timezoneIds[which]);
        } else if (view.equals(fobActionOneView)) {
            applyFobAction(1, opener.getFobActionOne(), which, fobAction -> opener.setFobActionOne(fobAction));
        } else if (view.equals(fobActionTwoView)) {
            applyFobAction(2, opener.getFobActionTwo(), which, fobAction -> opener.setFobActionTwo(fobAction));
        } else if (view.equals(fobActionThreeView)) {
            applyFobAction(3, opener.getFobActionThree(), which, fobAction -> opener.setFobActionThree(fobAction));
        } else if (view.equals(buttonActionSingleView)) {
            applyButtonAction(view, true, opener.getButtonAction(), which, buttonAction -> opener.setButtonActionSingle(buttonAction));
        } else if (view.equals(buttonActionDoubleView)) {
            applyButtonAction(view, false, opener.getDoubleButtonAction(), which, buttonAction -> opener.setButtonActionDouble(buttonAction));
        }
    }

    /**
     * Most rows hand off to the host activity with the nukiId or the record and the current
     * securityPin, so a PIN entered in an earlier prompt is passed along. Location uses request
     * code 1, which onActivityResult expects.
     */
    @Override
    public void onClick(View v) {
        if (v.equals(locationView)) {
            callbacks.requestLocation(opener.getNukiId(), 1);
        } else if (v.equals(electricStrikeDurationView)) {
            callbacks.configureElectricStrikeDuration(opener.getNukiId(), securityPin);
        } else if (v.equals(electricStrikeDelayView)) {
            callbacks.configureElectricStrikeDelay(opener.getNukiId(), securityPin);
        } else if (v.equals(rtoActionView)) {
            callbacks.configureRtoAction(opener.getNukiId(), securityPin);
        } else if (v.equals(configureOpenerView)) {
            callbacks.configureOpener(opener.getNukiId(), securityPin);
        } else if (v.equals(changePinView)) {
            changePin();
        } else if (v.equals(resetView)) {
            resetNuki();
        } else if (v.equals(firmwareUpdateView)) {
            openFirmwareUpdate();
        } else if (v.equals(nukiWebView)) {
            callbacks.openNukiWeb(opener.getNukiId(), securityPin);
        } else if (v.equals(managePushView)) {
            callbacks.openManagePush(opener, securityPin);
        } else if (v.equals(batteryTypeView)) {
            callbacks.configureBatteryType(opener, securityPin);
        } else if (v.equals(timeControlView)) {
            callbacks.openTimeControl(opener, securityPin);
        } else if (v.equals(ringSuppressionView)) {
            callbacks.configureRingSuppression(opener.getNukiId(), securityPin);
        } else if (v.equals(openerSoundsView)) {
            callbacks.configureOpenerSounds(opener.getNukiId(), securityPin);
        } else if (v.equals(headerView)) {
            // Seven header taps, with no time limit between them, toggle the debug setting. The
            // counter restarts so the next seven taps toggle again.
            debugTapCount++;
            if (debugTapCount == 7) {
                debugTapCount = 0;
                toggleDebugSettings();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance, and with it opener, securityPin, callAction and the tap counter,
        // across configuration changes.
        setRetainInstance(true);
        Bundle args = getArguments();
        // The fragment needs a nukiId argument that exists in AuthorizationStore. The lines below
        // dereference the result directly.
        opener = AuthorizationStore.getById(args.getInt("nukiId"));
        requestId = opener.getNukiId();
        name = args.getString("name");
        // The default applies only when the argument is missing. Both factories always put
        // securityPin, so it matters only for arguments built elsewhere.
        securityPin = args.getInt("securityPin", opener.getPinValue());
        callAction = getArguments().getInt("callAction", 0);
    }

    /**
     * Only binds views. Each cast must match the widget type in fragment_opener_admin_settings, or
     * a ClassCastException is thrown. Listeners are attached in onViewCreated, and values are
     * filled in by refreshViews from onResume.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_opener_admin_settings, container, false);
        headerView = v.findViewById(R.id.header_settings);
        nameView = (TextSettingView) v.findViewById(R.id.name);
        locationView = (SettingView) v.findViewById(R.id.location);
        electricStrikeDurationView = (ChoiceSettingView) v.findViewById(R.id.electric_strike_duration);
        electricStrikeDelayView = (CustomDialogChoiceSettingView) v.findViewById(R.id.electric_strike_delay);
        electricStrikeDelayDivider = v.findViewById(R.id.electric_strike_delay_divider);
        rtoActionView = (CustomDialogChoiceSettingView) v.findViewById(R.id.rto_action);
        rtoActionDivider = v.findViewById(R.id.rto_action_divider);
        configureOpenerView = (NarrowButtonSettingView) v.findViewById(R.id.configure_opener);
        continuousModeView = (ToggleSettingView) v.findViewById(R.id.continuous_mode);
        continuousModeDivider = v.findViewById(R.id.continuous_mode_divider);
        advertisingView = (CustomDialogChoiceSettingView) v.findViewById(R.id.advertising);
        pairingView = (ToggleSettingView) v.findViewById(R.id.enable_pairing);
        changePinView = (SettingView) v.findViewById(R.id.change_pin);
        firmwareVersionView = (SettingView) v.findViewById(R.id.firmware_version);
        firmwareVersionDivider = v.findViewById(R.id.firmware_version_divider);
        firmwareUpdateView = (NarrowImageButtonSettingView) v.findViewById(R.id.firmware_update);
        nukiWebView = (SettingView) v.findViewById(R.id.nuki_web);
        managePushView = (SettingView) v.findViewById(R.id.manage_push);
        timezoneView = (ChoiceSettingView) v.findViewById(R.id.timezone_new);
        timeControlView = (SettingView) v.findViewById(R.id.time_control);
        batteryTypeView = (NarrowButtonSettingView) v.findViewById(R.id.battery_type);
        buttonActionSingleView = (ChoiceSettingView) v.findViewById(R.id.button_action_single);
        buttonActionDoubleView = (ChoiceSettingView) v.findViewById(R.id.button_action_double);
        ringSuppressionView = (NarrowButtonSettingView) v.findViewById(R.id.ring_suppression);
        ringSuppressionDivider = v.findViewById(R.id.ring_suppression_divider);
        openerSoundsView = (NarrowButtonSettingView) v.findViewById(R.id.opener_sounds);
        ledView = (ToggleSettingView) v.findViewById(R.id.enable_led);
        fobSettingsPane = v.findViewById(R.id.fob_settings_pane);
        fobActionOneView = (ChoiceSettingView) v.findViewById(R.id.fob_action_one);
        fobActionTwoView = (ChoiceSettingView) v.findViewById(R.id.fob_action_two);
        fobActionThreeView = (ChoiceSettingView) v.findViewById(R.id.fob_action_three);
        resetView = (DeleteButtonSettingView) v.findViewById(R.id.reset_nuki);

        return v;
    }

    /**
     * Returns the name argument, not opener.getName(), so the title keeps the name given at
     * creation after a rename on this screen.
     */
    @Override
    public CharSequence getTitle() {
        return name;
    }

    /**
     * Unregisters the receiver created by the matching onResume. Each resume makes a new one, and
     * unregistering a receiver that was never registered throws IllegalArgumentException, so the
     * two calls must stay paired.
     */
    @Override
    public void onPause() {
        super.onPause();
        getActivity().unregisterReceiver(timeTickReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-renders every row from the in-memory opener each time the fragment resumes.
        refreshViews();
        timeTickReceiver = new TimeTickReceiver();
        getActivity().registerReceiver(timeTickReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));
        if (callAction != 0) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("call action is " + callAction);
            }
            // Only 100 is handled. It passes opener.getPinValue() rather than securityPin and
            // clears callAction, so a later resume does not open the screen again. Other values
            // are only logged on each resume and left in place.
            switch (callAction) {
                case 100:
                    callbacks.configureRtoAction(opener.getNukiId(), opener.getPinValue());
                    callAction = 0;
                    break;
            }
        }
    }

    /**
     * Renames optimistically: the new name goes into opener before setConfig so it is part of the
     * sent record. The old name is restored on failure, and the summary is reset from opener
     * either way.
     */
    @Override
    public void onTextEntered(TextSettingView view, String text) {
        if (view.equals(nameView)) {
            ProgressDialog dialog = ProgressDialog.show(getActivity(), null, getString(R.string.progress_setting_name), true, false);
            String oldName = opener.getName();
            opener.setName(text);
            setConfig(dialog, (result, detailedError, internalError) -> {
                if (result) {
                    AuthorizationStore.save(opener);
                } else {
                    opener.setName(oldName);
                }
                nameView.setSummary(opener.getName());
                showResult(result, detailedError, internalError, R.string.toast_set_name_opener_success);
            });
        }
    }

    /**
     * Pairing and LED go through setPairing and setLed, which change opener. Continuous mode
     * leaves opener unchanged and only flips the toggle back on failure. The shown state is read
     * from getContinuousModeStatus again at the next refreshViews.
     */
    @Override
    public void onToggleChecked(ToggleSettingView view, boolean checked) {
        if (view.equals(pairingView)) {
            setPairing(checked);
        } else if (view.equals(continuousModeView)) {
            ProgressDialog dialog = ProgressDialog.show(getActivity(), null, getString(R.string.progress_updating_configuration), true, false);
            updateContinuousMode(checked, dialog, (result, detailedError, internalError) -> {
                if (!result) {
                    continuousModeView.setToggleChecked(!checked);
                }
                showResult(result, detailedError, internalError, R.string.toast_update_opener_continuous_mode_success);
            });
        } else if (view.equals(ledView)) {
            setLed(checked);
        }
    }

    /**
     * Every row reports to this fragment. A new row needs a binding in onCreateView, a listener
     * here and a branch in the matching handler.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        nameView.setLayout(R.layout.view_nuki_name_input);
        advertisingView.setHeadline(getString(R.string.text_advertising_mode));
        advertisingView.setInfoText(getString(R.string.text_advertising_mode_opener_info));
        headerView.setOnClickListener(this);
        nameView.setOnTextEnteredListener(this);
        locationView.setOnClickListener(this);
        electricStrikeDurationView.setOnClickListener(this);
        electricStrikeDelayView.setOnClickListener(this);
        rtoActionView.setOnClickListener(this);
        continuousModeView.setOnToggleCheckedListener(this);
        configureOpenerView.setOnClickListener(this);
        advertisingView.setOnChoiceListener(this);
        timeControlView.setOnClickListener(this);
        changePinView.setOnClickListener(this);
        batteryTypeView.setOnClickListener(this);
        firmwareUpdateView.setOnClickListener(this);
        nukiWebView.setOnClickListener(this);
        managePushView.setOnClickListener(this);
        pairingView.setOnToggleCheckedListener(this);
        timezoneView.setOnChoiceListener(this);
        ledView.setOnToggleCheckedListener(this);
        buttonActionSingleView.setOnChoiceListener(this);
        buttonActionDoubleView.setOnChoiceListener(this);
        ringSuppressionView.setOnClickListener(this);
        openerSoundsView.setOnClickListener(this);
        fobActionOneView.setOnChoiceListener(this);
        fobActionTwoView.setOnChoiceListener(this);
        fobActionThreeView.setOnChoiceListener(this);
        resetView.setOnClickListener(this);
    }

    @Override
    public int getMessageId() {
        return opener.isBridgeConnected() ? R.string.text_opener_admin_settings_no_connection_bridge : R.string.text_opener_admin_settings_no_connection;
    }

    /**
     * Renders every row from opener; it needs the views from onCreateView and the arrays from
     * onAttach. The capabilities switch picks one family of lists and mappers: 0 uses the *_open
     * arrays, 1 the *_open_rto arrays and 2 the *_rto arrays. Any other value leaves the button
     * and fob rows as they were.
     */
    public final void refreshViews() {
        if (LOG.isDebugEnabled()) {
            LOG.debug("loadData, opener capabilities = " + opener.getCapabilities() + ", operating mode = " + opener.getOperatingMode());
        }
        nameView.setSummary(opener.getName());
        advertisingView.setChoicesWithLabels(advertisingModes, advertisingModesRecommended, mapAdvertisingValue(opener.getAdvertisingMode()));
        switch (opener.getCapabilities()) {
            case 0:
                // Hides the electric strike delay, rtoAction, continuous mode and ring suppression
                // rows with their dividers. Cases 1 and 2 never set them visible, so there they
                // keep the visibility they were inflated with.
                electricStrikeDelayView.setVisibility(View.GONE);
                electricStrikeDelayDivider.setVisibility(View.GONE);
                rtoActionView.setVisibility(View.GONE);
                rtoActionDivider.setVisibility(View.GONE);
                continuousModeView.setVisibility(View.GONE);
                continuousModeDivider.setVisibility(View.GONE);
                ringSuppressionView.setVisibility(View.GONE);
                ringSuppressionDivider.setVisibility(View.GONE);
                buttonActionSingleView.setChoicesWithLabels(buttonActionNamesOpen, buttonActionOpenOnce, mapButtonAction(opener.getButtonAction(), true));
                buttonActionDoubleView.setChoicesWithLabels(buttonActionNamesOpen, buttonActionOpenTwice, mapButtonAction(opener.getDoubleButtonAction(), false));
                fobActionOneView.setChoices(actionNamesSingle, mapFobActionSingle(opener.getFobActionOne(), true));
                fobActionTwoView.setChoices(actionNamesSingle, mapFobActionSingle(opener.getFobActionTwo(), false));
                fobActionThreeView.setChoices(actionNamesSingle, mapFobActionSingle(opener.getFobActionThree(), false));
                break;
            case 1:
                buttonActionSingleView.setChoicesWithLabels(buttonActionNamesOpenRto, buttonActionOpenRtoOnce, mapButtonActionDouble(opener.getButtonAction(), true));
                buttonActionDoubleView.setChoicesWithLabels(buttonActionNamesOpenRto, buttonActionOpenRtoTwice, mapButtonActionDouble(opener.getDoubleButtonAction(), false));
                fobActionOneView.setChoices(actionNamesRto, mapFobActionRto(opener.getFobActionOne(), true));
                fobActionTwoView.setChoices(actionNamesRto, mapFobActionRto(opener.getFobActionTwo(), false));
                fobActionThreeView.setChoices(actionNamesRto, mapFobActionRto(opener.getFobActionThree(), false));
                break;
            case 2:
                buttonActionSingleView.setChoicesWithLabels(buttonActionNamesRto, buttonActionRtoOnce, mapButtonActionRto(opener.getButtonAction(), true));
                buttonActionDoubleView.setChoicesWithLabels(buttonActionNamesRto, buttonActionRtoTwice, mapButtonActionRto(opener.getDoubleButtonAction(), false));
                fobActionOneView.setChoices(fobActionNamesRto, mapFobActionIndex(opener.getFobActionOne(), 1));
                fobActionTwoView.setChoices(fobActionNamesRto, mapFobActionIndex(opener.getFobActionTwo(), 2));
                fobActionThreeView.setChoices(fobActionNamesRto, mapFobActionIndex(opener.getFobActionThree(), 3));
                break;
        }
        // The toggle is on only for status 3; every other status shows it off.
        continuousModeView.setToggleChecked(opener.getContinuousModeStatus() == 3);
        fobSettingsPane.setVisibility(opener.hasFobSettings() ? View.VISIBLE : View.GONE);
        pairingView.setToggleChecked(opener.isPairingEnabled());
        ledView.setToggleChecked(opener.isLedEnabled());
        if (opener.isElectricStrikeUnsupported()) {
            electricStrikeDurationView.setVisibility(View.GONE);
        } else {
            electricStrikeDurationView.setVisibility(View.VISIBLE);
            // Durations are in milliseconds and integer-divided, so 2500 shows as 2 seconds.
            electricStrikeDurationView.setSummary(getString(R.string.text_opener_summary_seconds, opener.getUnlatchDuration() / 1000));
        }
        // A random delay replaces the numeric summary with a fixed text.
        if (!opener.isRandomOpenerDelay()) {
            electricStrikeDelayView.setSummary(getString(R.string.text_opener_summary_seconds, opener.getElectricStrikeDelay() / 1000));
        } else {
            electricStrikeDelayView.setSummary(getString(R.string.opener_opening_delay_random));
        }
        // The timezone id is passed as the selected position in timezoneHumanNames.
        timezoneView.setChoices(timezoneHumanNames, opener.getTimezoneId());
        timezoneView.setSummary(timezoneName(opener.getTimezoneId()));
        // Version 0 hides the firmware row and its divider.
        if (opener.getFirmwareVersion() == 0) {
            firmwareVersionView.setVisibility(View.GONE);
            firmwareVersionDivider.setVisibility(View.GONE);
        } else {
            firmwareVersionView.setVisibility(View.VISIBLE);
            firmwareVersionView.setSummary(VersionFormatter.format(opener.getFirmwareVersion()));
            firmwareVersionDivider.setVisibility(View.VISIBLE);
        }
        // The update row stays visible; only its icon follows isUpdateAvailable.
        firmwareUpdateView.setIconVisible(opener.isUpdateAvailable());
    }

    public final void resetNuki() {
        callbacks.resetNuki(opener.getNukiId(), opener.getResetType(), securityPin);
    }

    /**
     * -1 yields an empty summary without a lookup. requireContext throws IllegalStateException
     * when the fragment is detached; the tick receiver calls this only between onResume and
     * onPause.
     */
    public final String timezoneName(final int timezoneId) {
        if (timezoneId == -1) {
            return "";
        } else {
            return DateFormats.getTimezoneName(requireContext(), timezoneId, timezoneNames, timezoneHumanNames);
        }
    }

    /**
     * Prompts first, then sends the dialog's PIN and version through
     * AdvancedConfigUpdater.changePin. A wrong-PIN reply restarts the whole prompt, so the loop
     * ends only on success, failure or cancel. Cancel does nothing.
     */
    public final void changePin() {
        final boolean requirePinChange = true;
        // The dialog requires a new PIN and asks for the current one only if a PIN is set. The 4
        // is passed as given to PinHelper.
        PinHelper.askForNewPinLegacy(getActivity(), requirePinChange, securityPin != 0, 4, new PinHelper.LegacyPinCallback() {

            @Override
            public void onPinEntered(int version, int pin, boolean remember) {
                ProgressDialog dialog = ProgressDialog.show(getActivity(), null, getString(R.string.progress_setting_pin), true, false);
                new AdvancedConfigUpdater(getActivity(), communicationEndpoint).changePin(opener, version, pin, new AdvancedConfigUpdater.Callback<Void>() {

                    @Override
                    public void onSuccess(Void result) {
                        if (LOG.isDebugEnabled()) {
                            LOG.debug("changing pin: onSuccess, remember = " + remember);
                        }
                        // The new PIN replaces securityPin for later requests even when it is not
                        // remembered. With remember it is also written to opener and saved.
                        securityPin = pin;
                        if (remember) {
                            opener.setSecurityPin(pin);
                            AuthorizationStore.save(opener);
                        }
                        dialog.dismiss();
                        Toast.makeText(getActivity(), R.string.toast_set_admin_pin_success, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onWrongPin(int error, int detail) {
                        if (LOG.isDebugEnabled()) {
                            LOG.debug("changing pin: onWrongPin");
                        }
                        dialog.dismiss();
                        changePin();
                    }

                    @Override
                    public void onFailure(int detailedError, int internalError) {
                        if (LOG.isDebugEnabled()) {
                            LOG.debug("changing pin: onFailure");
                        }
                        dialog.dismiss();
                        // Code 500 never goes to ErrorHandler. Other codes do, and a true return
                        // means the handler dealt with the error, so no dialog follows.
                        if (detailedError != 500 && ErrorHandler.handle(getActivity(), opener, detailedError)) {
                            return;
                        }
                        showResultDialog(detailedError, internalError);
                    }
                });
            }

            @Override
            public void onCanceled() {
                /* do nothing */
            }
        });
    }

    public final void openFirmwareUpdate() {
        callbacks.openFirmwareUpdate(opener.getNukiId(), securityPin);
    }

    /**
     * Makes two round trips: it reads the current debug flag, then writes its negation with
     * securityPin. A wrong PIN on the read asks for a PIN and restarts from the read. A wrong PIN
     * on the write is only logged. Failures follow the same 500 rule as changePin.
     */
    public final void toggleDebugSettings() {
        LOG.info("toggling debug settings for opener " + opener.getNukiId());
        final ProgressDialog progress = ProgressDialog.show(getActivity(), null, getString(R.string.progress_reading_debug_setting), true, false);
        new AdvancedConfigUpdater(getActivity(), communicationEndpoint).readDebugSetting(opener, true, new AdvancedConfigUpdater.Callback<Boolean>() {

            @Override
            public void onSuccess(Boolean active) {
                if (progress != null) {
                    progress.dismiss();
                }
                if (LOG.isDebugEnabled()) {
                    LOG.debug("debug setting read of opener " + opener.getNukiId() + ", active = " + active);
                }
                // Toggling writes the opposite of what was read; for example, reading true writes
                // false.
                final boolean enable = !active;
                final ProgressDialog progressUpdate = ProgressDialog.show(getActivity(), null,
                        enable ? getString(R.string.progress_update_debug_setting_enable) : getString(R.string.progress_update_debug_setting_disable), true, false);
                new AdvancedConfigUpdater(getActivity(), communicationEndpoint).setDebugSetting(opener, enable, securityPin, new AdvancedConfigUpdater.Callback<Void>() {

                    @Override
                    public void onSuccess(Void result) {
                        if (progressUpdate != null) {
                            progressUpdate.dismiss();
                        }
                        Toast.makeText(getActivity(), R.string.toast_update_debug_setting_success, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onWrongPin(int error, int detail) {
                        if (progressUpdate != null) {
                            progressUpdate.dismiss();
                        }
                        LOG.info("received wrong pin for set debug setting but pin was correct just a moment ago");
                    }

                    @Override
                    public void onFailure(int detailedError, int internalError) {
                        if (LOG.isDebugEnabled()) {
                            LOG.debug("failure detected for set debug setting, detailedError = " + detailedError);
                        }
                        if (progressUpdate != null) {
                            progressUpdate.dismiss();
                        }
                        if (detailedError != 500 && ErrorHandler.handle(getActivity(), opener, detailedError)) {
                            return;
                        }
                        showResultDialog(detailedError, internalError);
                    }
                });
            }

            @Override
            public void onWrongPin(int error, int detail) {
                if (LOG.isDebugEnabled()) {
                    LOG.debug("pin wrong for debug setting");
                }
                if (progress != null) {
                    progress.dismiss();
                }
                // This prompt tests opener.hasSecurityPin(), where the other prompts test
                // securityPin != 0.
                PinHelper.askForNewPinLegacy(getActivity(), false, opener.hasSecurityPin(), 4, new PinHelper.LegacyPinCallback() {

                    @Override
                    public void onPinEntered(int version, int pin, boolean remember) {
                        securityPin = pin;
                        if (remember) {
                            opener.setSecurityPin(pin);
                            AuthorizationStore.save(opener);
                        }
                        // The restarted read and write use the new PIN. Canceling instead ends the
                        // toggle with the progress dialog already dismissed.
                        toggleDebugSettings();
                    }

                    @Override
                    public void onCanceled() {
                        if (LOG.isDebugEnabled()) {
                            LOG.debug("canceled on pin entry for debug setting");
                        }
                    }
                });
            }

            @Override
            public void onFailure(int detailedError, int internalError) {
                if (LOG.isDebugEnabled()) {
                    LOG.debug("failure detected for debug setting, detailed = " + detailedError + ", internalError = " + internalError);
                }
                if (progress != null) {
                    progress.dismiss();
                }
                if (detailedError != 500 && ErrorHandler.handle(getActivity(), opener, detailedError)) {
                    return;
                }
                showResultDialog(detailedError, internalError);
            }
        });
    }

    /**
     * Writes the LED flag optimistically and rolls it back on failure. The toggle is re-synced
     * from opener afterwards, so a failed request flips it back.
     */
    public final void setLed(final boolean enabled) {
        boolean currentState = opener.isLedEnabled();
        opener.setLedEnabled(enabled);
        ProgressDialog dialog = ProgressDialog.show(getActivity(), null, getString(R.string.progress_updating_configuration), true, false);
        setConfig(dialog, (result, detailedError, internalError) -> {
            if (result) {
                AuthorizationStore.save(opener);
            } else {
                opener.setLedEnabled(currentState);
            }
            ledView.setToggleChecked(opener.isLedEnabled());
            showResult(result, detailedError, internalError, R.string.toast_update_led_state_success);
        });
    }

    /**
     * Same pattern as setLed, applied to the pairing flag.
     */
    public final void setPairing(final boolean enabled) {
        boolean currentState = opener.isPairingEnabled();
        opener.setPairingEnabled(enabled);
        ProgressDialog dialog = ProgressDialog.show(getActivity(), null, getString(R.string.progress_updating_configuration), true, false);
        setConfig(dialog, (result, detailedError, internalError) -> {
            if (result) {
                AuthorizationStore.save(opener);
            } else {
                opener.setPairingEnabled(currentState);
            }
            pairingView.setToggleChecked(opener.isPairingEnabled());
            showResult(result, detailedError, internalError, R.string.toast_update_pairing_state_success);
        });
    }

    /**
     * Sends the whole opener record with securityPin through a fresh AdvancedConfigUpdater.
     * SetConfigCallback dismisses the dialog. On a wrong PIN it prompts and calls setConfig again
     * with the same dialog and resultCallback. The caller's lambda therefore gets the final
     * outcome, or (false, null, null) if the prompt is canceled.
     */
    public final void setConfig(ProgressDialog dialog, ResultCallback2 resultCallback) {
        new AdvancedConfigUpdater(getActivity(), communicationEndpoint).setConfig(opener, securityPin, new SetConfigCallback(this, dialog, resultCallback));
    }

    /**
     * Same as setConfig, but it sends through setAdvancedConfig with AdminAdvancedConfigCallback.
     * In this class only applyButtonAction calls it.
     */
    public final void setAdvancedConfig(ProgressDialog dialog, ResultCallback2 resultCallback) {
        new AdvancedConfigUpdater(getActivity(), communicationEndpoint).setAdvancedConfig(opener, securityPin, new AdminAdvancedConfigCallback(this, dialog, resultCallback));
    }

    /**
     * The activate flag travels in ContinuousModeCallback so that a retry after a wrong PIN
     * resends the same value.
     */
    public final void updateContinuousMode(boolean activate, ProgressDialog dialog, ResultCallback2 resultCallback) {
        new AdvancedConfigUpdater(getActivity(), communicationEndpoint).setContinuousMode(opener, securityPin, activate, new ContinuousModeCallback(this, activate, dialog, resultCallback));
    }

    /**
     * Converts the list position to the stored value with the mapper for the current capabilities;
     * unknown capabilities yield 0. For example, with capabilities 1, position 4 maps through
     * mapAdvertisingIndex to 8, and refreshViews turns 8 back into 4 with mapFobActionRto. Nothing
     * is sent when the value is unchanged.
     */
    public final void applyFobAction(final int button, final int currentAction, final int which, FobActionCallback callback) {
        final int newAction;
        switch (opener.getCapabilities()) {
            case 0:
                newAction = mapFobActionSimple(which, button == 1);
                break;
            case 1:
                newAction = mapAdvertisingIndex(which, button == 1);
                break;
            case 2:
                newAction = mapFobActionTwo(which, button);
                break;
            default:
                newAction = 0;
                break;
        }
        if (currentAction == newAction) {
            return;
        }
        // The value is written before setConfig because the request sends the record as it stands.
        // On failure the old value is written back, and refreshViews re-renders every row either
        // way.
        callback.apply(newAction);
        ProgressDialog dialog = ProgressDialog.show(getActivity(), null, getString(R.string.progress_updating_configuration), true, false);
        setConfig(dialog, (result, detailedError, internalError) -> {
            if (result) {
                AuthorizationStore.save(opener);
            } else {
                callback.apply(currentAction);
            }
            refreshViews();
            showResult(result, detailedError, internalError, R.string.toast_update_fob_data_success);
        });
    }

    /**
     * Same flow as applyFobAction, but sent through setAdvancedConfig. For example, with
     * capabilities 2, position 2 maps through mapButtonActionRtoLock to 3, and mapButtonActionRto
     * turns 3 back into 2. Only the touched row is re-rendered afterwards, using the capabilities
     * read when the reply arrives.
     */
    public final void applyButtonAction(final ChoiceSettingView view, final boolean single, final int currentAction, final int which, ButtonActionCallback callback) {
        final int newAction;
        switch (opener.getCapabilities()) {
            case 0:
                newAction = mapButtonActionOpener(which, single);
                break;
            case 1:
                newAction = mapButtonActionLock(which, single);
                break;
            case 2:
                newAction = mapButtonActionRtoLock(which, single);
                break;
            default:
                newAction = 0;
                break;
        }
        if (currentAction == newAction) {
            return;
        }
        callback.apply(newAction);
        ProgressDialog dialog = ProgressDialog.show(getActivity(), null, getString(R.string.progress_updating_configuration), true, false);
        setAdvancedConfig(dialog, (result, detailedError, internalError) -> {
            final int shownAction;
            if (result) {
                shownAction = newAction;
                AuthorizationStore.save(opener);
            } else {
                shownAction = currentAction;
                callback.apply(currentAction);
            }
            switch (opener.getCapabilities()) {
                case 0:
                    view.setChoices(buttonActionNamesOpen, mapButtonAction(shownAction, single));
                    break;
                case 1:
                    view.setChoices(buttonActionNamesOpenRto, mapButtonActionDouble(shownAction, single));
                    break;
                case 2:
                    view.setChoices(buttonActionNamesRto, mapButtonActionRto(shownAction, single));
                    break;
            }
            showResult(result, detailedError, internalError, R.string.toast_update_button_action_success);
        });
    }

    /**
     * The modes are compared as ints before the byte cast, so choosing the current mode sends
     * nothing.
     */
    public final void applyAdvertisingMode(final CustomDialogChoiceSettingView view, int currentMode, final int newMode) {
        if (currentMode == newMode) {
            return;
        }
        opener.setAdvertisingMode((byte) newMode);
        ProgressDialog dialog = ProgressDialog.show(getActivity(), null, getString(R.string.progress_updating_configuration), true, false);
        setConfig(dialog, (result, detailedError, internalError) -> {
            final int shownMode;
            if (result) {
                shownMode = newMode;
                AuthorizationStore.save(opener);
            } else {
                opener.setAdvertisingMode((byte) currentMode);
                shownMode = currentMode;
            }
            // Re-renders the advertising row from the applied mode or the restored one.
            view.setChoicesWithLabels(advertisingModes, advertisingModesRecommended, mapAdvertisingValue(shownMode));
            showResult(result, detailedError, internalError, R.string.toast_update_advertisement_success);
        });
    }

    /**
     * Reports one result: a toast on success, ErrorHandler if it can take the code, otherwise a
     * result dialog. A canceled PIN prompt arrives here with both codes null.
     */
    public final void showResult(boolean result, Integer detailedError, Integer internalError, int successMessage) {
        if (result) {
            Toast.makeText(getActivity(), successMessage, Toast.LENGTH_SHORT).show();
        } else if (ErrorHandler.canHandle(detailedError)) {
            ErrorHandler.handle(getActivity(), opener, detailedError);
        } else {
            showResultDialog(detailedError, internalError);
        }
    }

    /**
     * Only the advertising row registers this listener. The position becomes a mode through
     * mapAdvertisingMode, which keeps 1 to 3 and turns anything else into 0.
     */
    @Override
    public void onChoiceSelected(CustomDialogChoiceSettingView view, int which) {
        if (view.equals(advertisingView)) {
            applyAdvertisingMode(view, opener.getAdvertisingMode(), mapAdvertisingMode(which));
        }
    }

    /**
     * Final outcome of one request chain: success with both codes null, failure with the updater's
     * codes, or failure with nulls after a canceled PIN prompt.
     */
    public interface ResultCallback2 {

        void onResult(boolean success, Integer detailedError, Integer internalError);
    }

    /**
     * Implemented by the host activity, as checked in onAttach. Each method opens another screen
     * for this opener and takes the current securityPin.
     */
    public interface OpenerCommands {

        void requestLocation(int nukiId, int requestCode);

        void openFirmwareUpdate(int nukiId, int securityPin);

        void resetNuki(int nukiId, int resetType, int securityPin);

        void openManagePush(Authorization device, int securityPin);

        void openNukiWeb(int nukiId, int securityPin);

        void configureOpenerSounds(int nukiId, int securityPin);

        void configureBatteryType(Authorization device, int securityPin);

        void configureElectricStrikeDelay(int nukiId, int securityPin);

        void configureElectricStrikeDuration(int nukiId, int securityPin);

        void configureRtoAction(int nukiId, int securityPin);

        void configureRingSuppression(int nukiId, int securityPin);

        void configureOpener(int nukiId, int securityPin);

        void openTimeControl(Authorization opener, int securityPin);
    }

    /**
     * Writes a button action into the opener field chosen by the caller. applyButtonAction calls
     * it with the new value before sending and with the old value on failure.
     */
    public interface ButtonActionCallback {

        void apply(int newAction);
    }

    /**
     * Same role as ButtonActionCallback, for the three fob fields in applyFobAction.
     */
    public interface FobActionCallback {

        void apply(int newAction);
    }

    // The map functions below translate between the opener's stored action values and the positions in the choice lists.

    public final int mapButtonAction(int action, boolean defaultFirst) {
        // Value to position for the two-entry list of capabilities 0: 7 shows at position 0 and 0
        // at position 1. Any other value shows at 0 when defaultFirst is true and at 1 otherwise.
        // Inverse of mapButtonActionOpener.
        switch (action) {
            case 0:
                return 1;
            case 7:
                return 0;
            default:
                return defaultFirst ? 0 : 1;
        }
    }

    /**
     * Value to position for capabilities 1: it swaps 0 and 7 and keeps 1 to 6, so it is its own
     * inverse and matches mapButtonActionLock. Unknown values show at 1 when defaultFirst is true
     * and at 4 otherwise.
     */
    public final int mapButtonActionDouble(int action, boolean defaultFirst) {
        switch (action) {
            case 0:
                return 7;
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 3;
            case 4:
                return 4;
            case 5:
                return 5;
            case 6:
                return 6;
            case 7:
                return 0;
            default:
                return defaultFirst ? 1 : 4;
        }
    }

    /**
     * Value to position for capabilities 2: a value v from 1 to 6 shows at v - 1, and 0 shows at
     * 6, so 3 shows as 2. Inverse of mapButtonActionRtoLock. Unknown values show at 0 when
     * defaultFirst is true and at 3 otherwise.
     */
    public final int mapButtonActionRto(int action, boolean defaultFirst) {
        switch (action) {
            case 0:
                return 6;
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
                return defaultFirst ? 0 : 3;
        }
    }

    /**
     * Fob value to position for capabilities 0: 7, 8 and 0 show at positions 0, 1 and 2. Unknown
     * values show at 0 for the first fob row and at 2 for the others. Inverse of
     * mapFobActionSimple.
     */
    public final int mapFobActionSingle(int action, boolean defaultFirst) {
        switch (action) {
            case 0:
                return 2;
            case 7:
                return 0;
            case 8:
                return 1;
            default:
                return defaultFirst ? 0 : 2;
        }
    }

    /**
     * Fob value to position for capabilities 1: 7, 2, 3, 1, 8 and 0 show at positions 0 to 5.
     * Unknown values show at 0 for the first fob row and at 2 otherwise. Inverse of
     * mapAdvertisingIndex.
     */
    public final int mapFobActionRto(int action, boolean defaultFirst) {
        switch (action) {
            case 0:
                return 5;
            case 1:
                return 3;
            case 2:
                return 1;
            case 3:
                return 2;
            case 7:
                return 0;
            case 8:
                return 4;
            default:
                return defaultFirst ? 0 : 2;
        }
    }

    /**
     * Position to value for buttons with capabilities 0: position 0 sends 7 and position 1 sends
     * 0. Any other position sends 7 when defaultFirst is true and 0 otherwise.
     */
    public final int mapButtonActionOpener(int action, boolean defaultFirst) {
        switch (action) {
            case 0:
                return 7;
            case 1:
                return 0;
            default:
                return defaultFirst ? 7 : 0;
        }
    }

    /**
     * Position to value for buttons with capabilities 1, with the same table as
     * mapButtonActionDouble. Out-of-range positions send 1 when defaultFirst is true and 4
     * otherwise.
     */
    public final int mapButtonActionLock(int action, boolean defaultFirst) {
        switch (action) {
            case 0:
                return 7;
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 3;
            case 4:
                return 4;
            case 5:
                return 5;
            case 6:
                return 6;
            case 7:
                return 0;
            default:
                return defaultFirst ? 1 : 4;
        }
    }

    /**
     * Position to value for buttons with capabilities 2: a position p from 0 to 5 sends p + 1, and
     * position 6 sends 0. Out-of-range positions send 1 when defaultFirst is true and 4 otherwise.
     */
    public final int mapButtonActionRtoLock(int action, boolean defaultFirst) {
        switch (action) {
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
            case 6:
                return 0;
            default:
                return defaultFirst ? 1 : 4;
        }
    }

    /**
     * Fob position to value for capabilities 0: positions 0, 1 and 2 send 7, 8 and 0. Out-of-range
     * positions send 7 for the first fob row and 0 otherwise.
     */
    public final int mapFobActionSimple(int action, boolean defaultFirst) {
        switch (action) {
            case 0:
                return 7;
            case 1:
                return 8;
            case 2:
                return 0;
            default:
                return defaultFirst ? 7 : 0;
        }
    }

    /**
     * Fob value to position for capabilities 2: 2, 3, 1, 8 and 0 show at positions 0 to 4. An
     * unknown value falls back by fob row: 0 for row 1, 1 for row 2 and 4 for row 3.
     */
    public final int mapFobActionIndex(final int action, final int /* 1 or 2 or 3 */ which) {
        switch (action) {
            case 0:
                return 4;
            case 1:
                return 2;
            case 2:
                return 0;
            case 3:
                return 1;
            case 8:
                return 3;
            default:
                if (which == 1) {
                    return 0;
                } else if (which == 2) {
                    return 1;
                } else {
                    return 4;
                }
        }
    }

    /**
     * applyFobAction's position-to-value mapper for capabilities 1: positions 0 to 5 send 7, 2, 3,
     * 1, 8 and 0. Out-of-range positions send 7 for the first fob row and 0 otherwise.
     */
    public final int mapAdvertisingIndex(int action, boolean defaultFirst) {
        switch (action) {
            case 0:
                return 7;
            case 1:
                return 2;
            case 2:
                return 3;
            case 3:
                return 1;
            case 4:
                return 8;
            case 5:
                return 0;
            default:
                return defaultFirst ? 7 : 0;
        }
    }

    /**
     * Fob position to value for capabilities 2: positions 0 to 4 send 2, 3, 1, 8 and 0.
     * Out-of-range positions send 2, 3 or 0 for rows 1, 2 or 3.
     */
    public final int mapFobActionTwo(final int action, final int /* 1 or 2 or 3 */ which) {
        switch (action) {
            case 0:
                return 2;
            case 1:
                return 3;
            case 2:
                return 1;
            case 3:
                return 8;
            case 4:
                return 0;
            default:
                if (which == 1) {
                    return 2;
                } else if (which == 2) {
                    return 3;
                } else {
                    return 0;
                }
        }
    }

    /**
     * Stored advertising mode to list position: 1 to 3 keep their number, and anything else shows
     * at 0.
     */
    public final int mapAdvertisingValue(final int advertisingMode) {
        switch (advertisingMode) {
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
     * List position to advertising mode, with the same table as mapAdvertisingValue, so positions
     * and modes coincide for 0 to 3.
     */
    public final int mapAdvertisingMode(final int advertisingValue) {
        switch (advertisingValue) {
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
}
