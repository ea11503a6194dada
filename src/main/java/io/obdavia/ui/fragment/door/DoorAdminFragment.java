/*
 * Drives the admin settings screen for one door device: it binds the setting widgets, turns each
 * user action into a view-model call, and writes the view model's settings, navigation, loading
 * and error events back into the widgets. onCreateView looks up every widget, and onViewCreated
 * gives the dialog widgets their texts and registers this fragment as their listener.
 * onActivityCreated then gets the activity-scoped navigation view model and the fragment-scoped
 * door view model, subscribes the handlers and loads the label arrays. Stored device values reach
 * the widgets through the to*Index helpers, and chosen positions go back through their inverse
 * helpers. onResume registers a minute-tick receiver and reloads, and onPause unregisters that
 * receiver.
 */
package io.obdavia.ui.fragment.door;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProvider;

import io.obdavia.Authorization;
import io.obdavia.NavigationViewModel;
import io.obdavia.InjectedViewModel;
import io.obdavia.PaymentState;
import io.obdavia.SecurityCodeDialog;
import io.obdavia.DateFormats;
import io.obdavia.ResourceIds9;
import io.obdavia.ArrayIds;
import io.obdavia.TextChangeListener;
import io.obdavia.ErrorHandler;
import io.obdavia.LayoutIds;
import io.obdavia.KnobState;
import io.obdavia.Event2;
import io.obdavia.ui.view.CancelableProgressDialog;
import io.obdavia.ui.view.settings.ChoiceSettingView;
import io.obdavia.ui.view.settings.CustomDialogChoiceSettingView;
import io.obdavia.ui.view.settings.DeleteButtonSettingView;
import io.obdavia.ui.view.settings.NarrowButtonSettingView;
import io.obdavia.ui.view.settings.SettingView;
import io.obdavia.ui.view.settings.SliderSettingView;
import io.obdavia.ui.view.settings.SummaryImageButtonSettingView;
import io.obdavia.ui.view.settings.TextInputSettingView;
import io.obdavia.ui.view.settings.ToggleSettingView;
import io.obdavia.ResourceIds14;

import java.util.Arrays;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

/**
 * The fragment is its own listener for every widget kind and for the progress-dialog cancel. Each
 * callback finds out which widget fired by comparing the argument with equals against the bound
 * fields, so a widget that matches no branch is ignored or falls to a default.
 */
@InjectedViewModel
public class DoorAdminFragment extends HiltDoorAdminFragmentBase implements TextInputSettingView.OnTextEnteredListener, ToggleSettingView.OnToggleCheckedListener, ChoiceSettingView.OnChoiceListener, View.OnClickListener, SliderSettingView.OnValueChangedListener, CustomDialogChoiceSettingView.OnChoiceListener, DialogInterface.OnCancelListener {

    /**
     * The handlers below build their debug strings only when debug level is enabled for this "ui"
     * logger.
     */
    public static final Logger LOGGER = TaggedLogger.getLogger(DoorAdminFragment.class, "ui");

    /**
     * This and the other widget fields are assigned in onCreateView and stay null until the view
     * is inflated, so onViewCreated and the event handlers depend on that having run first.
     */
    public TextInputSettingView nameInput;

    public SettingView timeSetting;

    public SettingView updateSetting = null;

    public SettingView pinSetting;

    public CustomDialogChoiceSettingView timeoutDialog;

    public ChoiceSettingView mainChoice = null;

    public CustomDialogChoiceSettingView lockDelayDialog;

    public ChoiceSettingView timeoutChoice;

    public ChoiceSettingView locationChoice;

    public CustomDialogChoiceSettingView modeDialog;

    public SettingView nameSetting;

    public ToggleSettingView mainToggle;

    public ToggleSettingView secondToggle;

    public SettingView advancedSetting;

    public SettingView resetSetting;

    public SettingView historySetting;

    public SettingView pushSetting;

    public NarrowButtonSettingView secondaryButton;

    public NarrowButtonSettingView actionButton;

    public SummaryImageButtonSettingView imageButtonSetting;

    public NarrowButtonSettingView secondaryActionButton;

    public ToggleSettingView toggleSetting;

    public View optionsGroupView;

    public View warningGroupView;

    public View advancedGroupView;

    public View extraGroupView;

    public View extraOptionsView;

    public SettingView extraSetting;

    public ChoiceSettingView lockingChoice;

    public ChoiceSettingView unlockingChoice;

    public CustomDialogChoiceSettingView lockTimeDialog;

    public CustomDialogChoiceSettingView authDialog;

    public ToggleSettingView boostToggle;

    public SliderSettingView sliderSetting;

    public View sliderGroupView;

    public ChoiceSettingView tapChoice;

    public ChoiceSettingView doubleTapChoice;

    public ChoiceSettingView longTapChoice;

    public View versionView;

    public DeleteButtonSettingView deleteButton;

    /**
     * Activity-scoped, so it is shared with other screens of the same activity. It supplies the
     * device stream, the security PIN and the navigate target.
     */
    public NavigationViewModel navigationViewModel;

    /**
     * First read from the "paymentState" argument, then replaced by the navigation view model's
     * value. handleSettingsChanged uses it to choose between a computed status text and a fixed
     * summary for timeSetting.
     */
    public boolean hasPayment;

    /**
     * Scoped to this fragment, so it is created once per fragment instance.
     */
    public DoorAdminViewModel viewModel;

    public DoorAdminCallback callback;

    /**
     * The label and summary arrays below are loaded from resources in onActivityCreated. Their
     * entry order must match the positions produced by the to*Index helpers, or widgets show the
     * wrong entry.
     */
    public String[] mainChoiceLabels = null;

    public String[] choiceLabels = null;

    public CharSequence[] choiceSummariesA = null;

    public CharSequence[] choiceSummariesB = null;

    public String[] ledLabels = null;

    public String[] modeLabels = null;

    public CharSequence[] modeSummaries = null;

    public String[] lockDelayLabels = null;

    public CharSequence[] lockDelaySummaries = null;

    /**
     * Unlike the other arrays, the three timeout arrays are filled in handleDeviceState, where a
     * locked or a normal set is chosen for each device that is emitted.
     */
    public String[] timeoutOptions = null;

    public CharSequence[] timeoutSummaries = null;

    /**
     * Boxed on purpose: Arrays.asList on an Integer[] gives a List<Integer>, so findTimeoutIndex
     * can use indexOf with an autoboxed int. An int[] would turn into a single-element list.
     */
    public Integer[] timeoutValues = null;

    /**
     * A new instance is created and registered in each onResume, and the same instance is
     * unregistered in onPause.
     */
    public TimeTickReceiver timeTickReceiver;

    /**
     * Holds the dialog opened by showProgressDialog. It is cleared only through
     * dismissProgressDialog.
     */
    public CancelableProgressDialog progressDialog;

    /**
     * Maps a locationChoice position to the integer passed to setTimezone. A position past its end
     * throws ArrayIndexOutOfBoundsException.
     */
    public int[] locationValues = null;

    public String[] distanceLabels = null;

    public String[] distanceValues = null;

    public String[] authLabels = null;

    public CharSequence[] authSummaries = null;

    public String[] sensorLabels = null;

    public CharSequence[] sensorSummaries = null;

    /**
     * Counts taps on versionView. The seventh tap resets it to 0 and toggles the debug settings.
     */
    public int easterEggCounter = 0;

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        // LiveData delivers values only once the lifecycle owner is at least started, which comes
        // after this method. So every label array below is loaded before any observer can fire,
        // even though the subscriptions are made first.
        super.onActivityCreated(savedInstanceState);
        // getArguments() must not be null here, otherwise this line throws.
        hasPayment = getArguments().getBoolean("paymentState", false);
        navigationViewModel = new ViewModelProvider(requireActivity()).get(NavigationViewModel.class);
        // Copies the device id from the navigation view model into the field inherited from the
        // base class.
        nukiId = navigationViewModel.getNukiId();
        hasPayment = navigationViewModel.getHasPaymentState();
        viewModel = new ViewModelProvider(this).get(DoorAdminViewModel.class);
        // Each device emission goes to handleDeviceState, which sets the device on the view model
        // and loads the timeout arrays.
        navigationViewModel.getDevice().observe(getViewLifecycleOwner(), this::handleDeviceState);
        viewModel.getNavigationEvents().observe(getViewLifecycleOwner(), this::handleNavigation);
        viewModel.getViewStates().observe(getViewLifecycleOwner(), this::handleViewData);
        // Error events carry a request code and payload, and handlePinRequest turns them into a
        // PIN prompt.
        viewModel.getErrorEvents().observe(getViewLifecycleOwner(), this::handlePinRequest);
        viewModel.getDoorSettingsEvents().observe(getViewLifecycleOwner(), this::handleSettingsChanged);
        // Timezone events only refresh the summary of locationChoice.
        viewModel.getTimezoneEvents().observe(getViewLifecycleOwner(), this::handleDistanceUpdate);
        // read labels from Resources
        mainChoiceLabels = getResources().getStringArray(ArrayIds.main_choice_labels);
        choiceLabels = getResources().getStringArray(ArrayIds.choice_labels);
        choiceSummariesA = getResources().getTextArray(ArrayIds.choice_summaries_a);
        choiceSummariesB = getResources().getTextArray(ArrayIds.choice_summaries_b);
        ledLabels = getResources().getStringArray(ArrayIds.led_labels);
        modeLabels = getResources().getStringArray(ArrayIds.mode_labels);
        modeSummaries = getResources().getTextArray(ArrayIds.mode_summaries);
        lockDelayLabels = getResources().getStringArray(ArrayIds.lock_delay_labels);
        lockDelaySummaries = getResources().getTextArray(ArrayIds.lock_delay_summaries);
        locationValues = getResources().getIntArray(ArrayIds.location_values);
        distanceLabels = getResources().getStringArray(ArrayIds.distance_labels);
        distanceValues = getResources().getStringArray(ArrayIds.distance_values);
        authSummaries = getResources().getTextArray(ArrayIds.auth_summaries);
        authLabels = getResources().getStringArray(ArrayIds.auth_labels);
        sensorSummaries = getResources().getTextArray(ArrayIds.sensor_summaries);
        sensorLabels = getResources().getStringArray(ArrayIds.sensor_labels);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 10:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    final float latitude = data.getFloatExtra("latitude", 0.0F);
                    final float longitude = data.getFloatExtra("longitude", 0.0F);
                    viewModel.setLocation(latitude, longitude);
                }
                break;
        }
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        try {
            // The host context must implement DoorAdminCallback. A failed cast is rethrown with a
            // message that names the context, so the failure surfaces at attach time.
            callback = (DoorAdminCallback) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement callback");
        }
    }

    @Override
    public void onCancel(final DialogInterface dialog) {
        viewModel.cancelSaving();
    }

    @Override
    public void onChoiceSelected(final ChoiceSettingView choiceSetting, final int choiceIndex) {
        if (choiceSetting.equals(locationChoice)) {
            // The position indexes locationValues directly and is not checked against its length.
            viewModel.setTimezone(locationValues[choiceIndex]);
        } else if (choiceSetting.equals(tapChoice)) {
            viewModel.setFobAction(1, toButtonModeIndex(choiceIndex));
        } else if (choiceSetting.equals(doubleTapChoice)) {
            viewModel.setFobAction(2, toButtonModeIndex(choiceIndex));
        } else if (choiceSetting.equals(longTapChoice)) {
            viewModel.setFobAction(3, toButtonModeIndex(choiceIndex));
        } else if (choiceSetting.equals(lockingChoice)) {
            viewModel.setButtonSinglePressAction(toTapIndex(choiceIndex));
        } else if (choiceSetting.equals(unlockingChoice)) {
            viewModel.setLockTimeoutValue(toTapIndex(choiceIndex));
        }
    }

    @Override
    public void onClick(View view) {
        if (view.equals(updateSetting)) {
            viewModel.showLocationPicker();
        } else if (view.equals(resetSetting)) {
            viewModel.showChangePin();
        } else if (view.equals(timeSetting)) {
            viewModel.showRemoteAccess();
        } else if (view.equals(advancedSetting)) {
            viewModel.showDeactivation();
        } else if (view.equals(secondaryActionButton)) {
            viewModel.showTechnicalInfo();
        } else if (view.equals(deleteButton)) {
            viewModel.showResetDevice();
        } else if (view.equals(imageButtonSetting)) {
            viewModel.showFirmwareUpdate();
        } else if (view.equals(historySetting)) {
            viewModel.showNukiWebAdmin();
        } else if (view.equals(pushSetting)) {
            viewModel.showPushSettings();
        } else if (view.equals(secondaryButton)) {
            viewModel.showApp2AppSettings();
        } else if (view.equals(mainChoice)) {
            viewModel.showKnobState();
        } else if (view.equals(actionButton)) {
            viewModel.showBatteryType();
        } else if (view.equals(nameSetting)) {
            viewModel.showTimeControl();
        } else if (view.equals(timeoutChoice)) {
            viewModel.showAutoLockSettings();
        } else if (view.equals(pinSetting)) {
            viewModel.showNightModeSettings();
        } else if (view.equals(extraOptionsView)) {
            viewModel.showDoorSensorWarning();
        } else if (view.equals(versionView)) {
            // The counter goes up by one per tap, so taps one to six only count. On the seventh
            // tap it equals 7, is reset to 0 and the toggle fires; the next seven taps toggle it
            // again.
            easterEggCounter++;
            if (easterEggCounter == 7) {
                easterEggCounter = 0;
                viewModel.toggleDebugSettings();
            }
        } else {
            navigationViewModel.navigate(NavigationViewModel.NavigationDestination.SMART_HOSTING_SUBSCRIPTION);
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        final View view = inflater.inflate(LayoutIds.fragment_door_admin, container, false);

        // Every lookup below must find its id in this layout; a missing id leaves the field null
        // and onViewCreated fails when it calls a method on it.
        versionView = view.findViewById(ResourceIds9.version_view);
        nameInput = view.findViewById(ResourceIds9.name_input);
        timeSetting = view.findViewById(ResourceIds9.time_setting);
        updateSetting = view.findViewById(ResourceIds9.update_setting);
        lockDelayDialog = view.findViewById(ResourceIds9.lock_delay_dialog);
        pinSetting = view.findViewById(ResourceIds9.pin_setting);
        timeoutChoice = view.findViewById(ResourceIds9.timeout_choice);
        timeoutDialog = view.findViewById(ResourceIds9.timeout_dialog);
        modeDialog = view.findViewById(ResourceIds9.mode_dialog);
        mainChoice = view.findViewById(ResourceIds9.main_choice);
        mainToggle = view.findViewById(ResourceIds9.main_toggle);
        secondToggle = view.findViewById(ResourceIds9.second_toggle);
        advancedGroupView = view.findViewById(ResourceIds9.advanced_group);
        advancedSetting = view.findViewById(ResourceIds9.advanced_setting);
        resetSetting = view.findViewById(ResourceIds9.reset_setting);
        imageButtonSetting = view.findViewById(ResourceIds9.image_button_setting);
        historySetting = view.findViewById(ResourceIds9.history_setting);
        pushSetting = view.findViewById(ResourceIds9.push_setting);
        secondaryButton = view.findViewById(ResourceIds9.secondary_button);
        locationChoice = view.findViewById(ResourceIds9.location_choice);
        nameSetting = view.findViewById(ResourceIds9.name_setting);
        actionButton = view.findViewById(ResourceIds9.action_button);
        toggleSetting = view.findViewById(ResourceIds9.toggle_setting);
        optionsGroupView = view.findViewById(ResourceIds9.options_group);
        extraOptionsView = view.findViewById(ResourceIds9.extra_options);
        extraGroupView = view.findViewById(ResourceIds9.extra_group);
        lockTimeDialog = view.findViewById(ResourceIds9.lock_time_dialog);
        warningGroupView = view.findViewById(ResourceIds9.warning_group);
        authDialog = view.findViewById(ResourceIds9.auth_dialog);
        secondaryActionButton = view.findViewById(ResourceIds9.secondary_action_button);
        lockingChoice = view.findViewById(ResourceIds9.locking_choice);
        unlockingChoice = view.findViewById(ResourceIds9.unlocking_choice);
        boostToggle = view.findViewById(ResourceIds9.boost_toggle);
        sliderSetting = view.findViewById(ResourceIds9.slider_setting);
        sliderGroupView = view.findViewById(ResourceIds9.slider_group);
        tapChoice = view.findViewById(ResourceIds9.tap_choice);
        doubleTapChoice = view.findViewById(ResourceIds9.double_tap_choice);
        longTapChoice = view.findViewById(ResourceIds9.long_tap_choice);
        deleteButton = view.findViewById(ResourceIds9.delete_button);
        extraSetting = view.findViewById(ResourceIds9.extra_setting);
        return view;
    }

    @Override
    public void onPause() {
        // Pairs with the registration in onResume, so one receiver is registered at a time while
        // the fragment is resumed.
        super.onPause();
        requireActivity().unregisterReceiver(timeTickReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // ACTION_TIME_TICK is broadcast once a minute and can only be received by a receiver
        // registered in code, as done here.
        timeTickReceiver = new TimeTickReceiver();
        requireActivity().registerReceiver(timeTickReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));
        // Reloads each time the screen becomes visible again, so settings changed elsewhere show
        // up.
        viewModel.reload();
    }

    @Override
    public void onTextEntered(final TextInputSettingView textInputSetting, final String newValue) {
        // Only the device-name input is handled; text from any other input is dropped.
        if (textInputSetting.equals(nameInput)) {
            viewModel.saveDeviceName(newValue);
        }
    }

    @Override
    public void onToggleChecked(final ToggleSettingView toggleSetting, final boolean isChecked) {
        // The parameter hides the toggleSetting field, which is why the last branch compares with
        // this.toggleSetting.
        if (toggleSetting.equals(secondToggle)) {
            viewModel.toggleFobStatus(isChecked);
        } else if (toggleSetting.equals(mainToggle)) {
            viewModel.togglePairing(isChecked);
        } else if (toggleSetting.equals(boostToggle)) {
            viewModel.switchLight(isChecked);
        } else if (toggleSetting.equals(this.toggleSetting)) {
            viewModel.toggleDoorSensor(isChecked);
        }
    }

    @Override
    public void onValueChanged(final SliderSettingView sliderSetting, final int newValue) {
        // The parameter hides the field of the same name, so the comparison is made with
        // this.sliderSetting. Only that slider, the LED brightness, is handled.
        if (sliderSetting.equals(this.sliderSetting)) {
            viewModel.setLedBrightness(newValue);
        }
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The headline and info text of the five dialog choice widgets are set once here, before
        // any settings arrive.
        nameInput.setLayout(LayoutIds.setting_text_input);
        lockDelayDialog.setHeadline(getString(ResourceIds14.lock_delay_headline));
        lockDelayDialog.setInfoText(getString(ResourceIds14.lock_delay_info));
        timeoutDialog.setHeadline(getString(ResourceIds14.timeout_headline));
        timeoutDialog.setInfoText(getString(ResourceIds14.timeout_info));
        modeDialog.setHeadline(getString(ResourceIds14.mode_headline));
        modeDialog.setInfoText(getString(ResourceIds14.mode_info));
        authDialog.setHeadline(getString(ResourceIds14.auth_headline));
        authDialog.setInfoText(getString(ResourceIds14.auth_info));
        lockTimeDialog.setHeadline(getString(ResourceIds14.lock_time_headline));
        lockTimeDialog.setInfoText(getString(ResourceIds14.lock_time_info));

        // Registration uses the interface that matches each widget type. Plain choice widgets and
        // dialog choice widgets therefore reach different onChoiceSelected overloads, and
        // mainChoice and timeoutChoice are wired as click targets, not as choice listeners.
        versionView.setOnClickListener(this);
        nameInput.setOnTextEnteredListener(this);
        timeSetting.setOnClickListener(this);
        updateSetting.setOnClickListener(this);
        lockDelayDialog.setOnChoiceListener(this);
        pinSetting.setOnClickListener(this);
        timeoutChoice.setOnClickListener(this);
        timeoutDialog.setOnChoiceListener(this);
        modeDialog.setOnChoiceListener(this);
        nameSetting.setOnClickListener(this);
        advancedSetting.setOnClickListener(this);
        toggleSetting.setOnToggleCheckedListener(this);
        extraOptionsView.setOnClickListener(this);
        secondaryActionButton.setOnClickListener(this);
        resetSetting.setOnClickListener(this);
        actionButton.setOnClickListener(this);
        imageButtonSetting.setOnClickListener(this);
        historySetting.setOnClickListener(this);
        pushSetting.setOnClickListener(this);
        secondaryButton.setOnClickListener(this);
        mainToggle.setOnToggleCheckedListener(this);
        secondToggle.setOnToggleCheckedListener(this);
        mainChoice.setOnClickListener(this);
        locationChoice.setOnChoiceListener(this);
        boostToggle.setOnToggleCheckedListener(this);
        sliderSetting.setOnValueChangedListener(this);
        lockingChoice.setOnChoiceListener(this);
        unlockingChoice.setOnChoiceListener(this);
        tapChoice.setOnChoiceListener(this);
        doubleTapChoice.setOnChoiceListener(this);
        longTapChoice.setOnChoiceListener(this);
        lockTimeDialog.setOnChoiceListener(this);
        authDialog.setOnChoiceListener(this);
        deleteButton.setOnClickListener(this);
        extraSetting.setOnClickListener(this);
    }

    @Override
    public CharSequence getScreenTitle() {
        // Reads the device set on the view model by handleDeviceState; before the first device
        // emission this has nothing to read.
        return viewModel.getDevice().getName();
    }

    @Override
    public int getDialogTitleRes() {
        // The header resource depends on whether the device reports a valid PIN.
        if (viewModel.getDevice().isValidPin()) {
            return ResourceIds14.header_title_pin;
        } else {
            return ResourceIds14.header_title;
        }
    }

    @Override
    public void onSecurityPinResult(boolean success, int action, int requestCode, final Object data) {
        // Completes the flow started by requestSecurityPin in handlePinRequest, handing the
        // outcome and the original request code and data back to the view model.
        viewModel.onRetryResult(success, action, requestCode, data);
    }

    /**
     * Maps a stored fob action to a ledLabels position. Values 1 to 3 stay the same, 4 becomes 0,
     * and anything else becomes 4. It reverses toButtonModeIndex for positions 0 to 4: position 0
     * is stored as 4 and shown again as 0, and position 4 is stored as 0 and shown again as 4.
     */
    public final int toPermissionIndex(final int permission) {
        switch (permission) {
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
     * Maps a ledLabels position to the fob action stored on the device. Positions 1 to 3 stay the
     * same, 0 becomes 4, and any other position becomes 0.
     */
    public final int toButtonModeIndex(final int index) {
        switch (index) {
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
     * Maps a choiceLabels position to a stored button action by adding one for positions 0 to 5;
     * any other position gives 0. toFrequencyIndex reverses it: stored 0 gives position 6, which
     * this method turns back into 0.
     */
    public final int toTapIndex(final int index) {
        switch (index) {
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
     * Maps a lock delay position to seconds: 0 to 6 give 5, 10, 15, 20, 30, 45 and 60. Any other
     * position falls through to 20, the same as position 3.
     */
    public final int toDelaySeconds(final int index) {
        switch (index) {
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
                break;
        }
        return 20;
    }

    /**
     * Advertising mode 1 to 3 maps to the same modeDialog position, and any other value shows
     * position 0. toLockModeIndex applies the same mapping in the other direction.
     */
    private int toAutoLockIndex(final int interval) {
        switch (interval) {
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
     * Zero or negative returns null, which clears a summary. Below 60 it formats seconds only.
     * From 60 it formats minutes, adding seconds only when there is a remainder: 90 gives 1 minute
     * and 30 seconds, and 120 gives 2 minutes.
     */
    public final String formatDuration(final int duration) {
        if (duration <= 0) {
            return null;
        } else if (duration < 60) {
            return getString(ResourceIds14.duration_seconds, duration);
        } else {
            final int seconds = duration % 60;
            if (seconds == 0) {
                return getString(ResourceIds14.duration_minutes, duration / 60);
            }
            return getString(ResourceIds14.duration_minutes_seconds, duration / 60, seconds);
        }
    }

    public final String formatDistance(final int index) {
        // -1 gives an empty summary without looking anything up.
        if (index == -1) {
            return "";
        }
        // The label lookup is delegated to DateFormats using the paired label and value arrays
        // loaded in onActivityCreated.
        return DateFormats.getLabel(requireContext(), index, distanceLabels, distanceValues);
    }

    private int toLockModeIndex(final int interval) {
        switch (interval) {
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

    public final void showChangePinDialog(final int pin) {
        // The state object is reachable only through the method references handed to the builder,
        // so it lives as long as the dialog does.
        final PinDialogState state = new PinDialogState(pin);
        // Asks for a 6-digit code with confirmation. The current code is required only when the
        // passed PIN is non-zero. The collected values are sent to changePin only from the OK
        // action, through state.submit.
        new SecurityCodeDialog.PinDialogBuilder(requireActivity())
                .setCodeLength(6)
                .setRequireConfirm(true)
                .setRequireCode(state.hasInitialValue())
                .setShowSwitch(true)
                .setConfirmListener(state::setPinValue)
                .setResultListener(state::setPinConfirmValue)
                .setCodeListener(state::onConfirmClicked)
                .setOkAction(state::submit)
                .create()
                .show();
    }

    /**
     * getContentIfNotHandled can yield null, and null content is skipped. Most destinations map
     * one-to-one onto a navigation destination. CHANGE_PIN opens the PIN dialog with the event's
     * argument, and CHANGE_NAME sends the screen title to the host activity, which must implement
     * TextChangeListener. Destinations without a branch are ignored.
     */
    private void handleNavigation(final Event2<DoorAdminViewModel.Navigation> event) {
        if (event != null) {
            final DoorAdminViewModel.Navigation action = event.getContentIfNotHandled();
            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug("navigation action = " + action);
            }
            if (action != null) {
                if (action.getDestination() == DoorAdminViewModel.Destination.LOCATION_PICKER) {
                    navigationViewModel.navigate(NavigationViewModel.NavigationDestination.LOCATION);
                } else if (action.getDestination() == DoorAdminViewModel.Destination.RESET_DEVICE) {
                    navigationViewModel.navigate(NavigationViewModel.NavigationDestination.RESET_DEVICE);
                } else if (action.getDestination() == DoorAdminViewModel.Destination.FIRMWARE_UPDATE) {
                    navigationViewModel.navigate(NavigationViewModel.NavigationDestination.FIRMWARE_UPDATE);
                } else if (action.getDestination() == DoorAdminViewModel.Destination.NUKI_WEB_ADMIN) {
                    navigationViewModel.navigate(NavigationViewModel.NavigationDestination.NUKI_WEB);
                } else if (action.getDestination() == DoorAdminViewModel.Destination.TECHNICAL_INFO) {
                    navigationViewModel.navigate(NavigationViewModel.NavigationDestination.TECHNICAL_INFO);
                } else if (action.getDestination() == DoorAdminViewModel.Destination.PUSH_SETTINGS) {
                    navigationViewModel.navigate(NavigationViewModel.NavigationDestination.PUSH_NOTIFICATIONS);
                } else if (action.getDestination() == DoorAdminViewModel.Destination.KNOB_STATE) {
                    navigationViewModel.navigate(NavigationViewModel.NavigationDestination.KNOB_STATE);
                } else if (action.getDestination() == DoorAdminViewModel.Destination.BATTERY_TYPE) {
                    navigationViewModel.navigate(NavigationViewModel.NavigationDestination.BATTERY_INFO);
                } else if (action.getDestination() == DoorAdminViewModel.Destination.TIME_CONTROL) {
                    navigationViewModel.navigate(NavigationViewModel.NavigationDestination.TIME_CONTROL_LIST);
                } else if (action.getDestination() == DoorAdminViewModel.Destination.AUTO_LOCK_SETTINGS) {
                    navigationViewModel.navigate(NavigationViewModel.NavigationDestination.AUTO_LOCK);
                } else if (action.getDestination() == DoorAdminViewModel.Destination.NIGHT_MODE_SETTINGS) {
                    navigationViewModel.navigate(NavigationViewModel.NavigationDestination.NIGHT_MODE);
                } else if (action.getDestination() == DoorAdminViewModel.Destination.DOOR_SENSOR_WARNING) {
                    navigationViewModel.navigate(NavigationViewModel.NavigationDestination.DOOR_SENSOR_WARNING);
                } else if (action.getDestination() == DoorAdminViewModel.Destination.CHANGE_PIN) {
                    showChangePinDialog(action.getArgument());
                } else if (action.getDestination() == DoorAdminViewModel.Destination.DEACTIVATION) {
                    navigationViewModel.navigate(NavigationViewModel.NavigationDestination.DEACTIVATION);
                } else if (action.getDestination() == DoorAdminViewModel.Destination.REMOTE_ACCESS) {
                    navigationViewModel.navigate(NavigationViewModel.NavigationDestination.REMOTE_ACCESS);
                } else if (action.getDestination() == DoorAdminViewModel.Destination.CHANGE_NAME) {
                    ((TextChangeListener) requireActivity()).onTextChanged2(getScreenTitle());
                } else if (action.getDestination() == DoorAdminViewModel.Destination.APP2APP) {
                    navigationViewModel.navigate(NavigationViewModel.NavigationDestination.ALEXA_APP_LINKING);
                }
            }
        }
    }

    private void handleConnectionError(final Integer requestCode, final Integer errorCode) {
        // Request codes that ErrorHandler can handle are dealt with against the current device.
        // Any other code is passed to showDialogIfValid together with the error code.
        if (ErrorHandler.canHandle(requestCode)) {
            ErrorHandler.handle(getActivity(), viewModel.getDevice(), requestCode);
        } else {
            showDialogIfValid(requestCode, errorCode);
        }
    }

    /**
     * Writes one settings snapshot into every widget. Stored values become list positions through
     * the matching to*Index helper, so a value the helper does not know shows that helper's
     * default entry.
     */
    private void handleSettingsChanged(final Event2<DoorAdminViewModel.DoorSettings> event) {
        if (event != null) {
            final DoorAdminViewModel.DoorSettings settings = event.getContentIfNotHandled();
            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug("handleChangeSettings, data = " + settings);
            }
            if (settings != null) {
                nameInput.setSummary(settings.getName());
                // With payment the summary is a status text built from the time the PIN was last
                // changed; without it a fixed resource is shown.
                if (hasPayment) {
                    timeSetting.setSummary(PaymentState.getStatusText(viewModel.getDevice().getPinChangedAt(), false));
                } else {
                    timeSetting.setSummary(ResourceIds14.time_setting_no_payment);
                }
                mainChoice.setChoices(mainChoiceLabels, toLockTypeIndex(settings.getKnobState()));
                lockDelayDialog.setChoicesWithLabels(lockDelayLabels, lockDelaySummaries, toLockDelayIndex(settings.getLeaveHomeDuration()));
                // findTimeoutIndex needs timeoutValues to have been filled by handleDeviceState.
                // It returns -1 when the unlatch duration is not one of the listed values.
                timeoutDialog.setChoicesWithLabels(timeoutOptions, timeoutSummaries, findTimeoutIndex(settings.getUnlatchDuration()));
                modeDialog.setChoicesWithLabels(modeLabels, modeSummaries, toAutoLockIndex(settings.getAdvertisingMode()));
                // Buzzer volume 0 to 2 is shown as is, and anything else shows position 0.
                authDialog.setChoicesWithLabels(authLabels, authSummaries, toClampedIndex(settings.getBuzzerVolume()));
                lockTimeDialog.setChoicesWithLabels(sensorLabels, sensorSummaries, toLockStateIndex(settings.getRelayTrigger()));
                lockingChoice.setChoicesWithLabels(choiceLabels, choiceSummariesA, toFrequencyIndex(settings.getButtonSinglePressAction()));
                unlockingChoice.setChoicesWithLabels(choiceLabels, choiceSummariesB, toFrequencyIndex(settings.getButtonDoublePressAction()));
                // The slider group is shown only when a fob is configured.
                sliderGroupView.setVisibility(settings.isFobConfigured() ? View.VISIBLE : View.GONE);
                tapChoice.setChoices(ledLabels, toPermissionIndex(settings.getFobAction1()));
                doubleTapChoice.setChoices(ledLabels, toPermissionIndex(settings.getFobAction2()));
                longTapChoice.setChoices(ledLabels, toPermissionIndex(settings.getFobAction3()));
                mainToggle.setToggleChecked(settings.isEnableButton());
                secondToggle.setToggleChecked(settings.isEnablePairing());
                boostToggle.setToggleChecked(settings.isEnableLed());
                sliderSetting.setCurrentValue(settings.getLedBrightness());
                // The summary is cleared first, so it stays empty when auto-lock is off. When
                // auto-lock is on, formatDuration can still return null for a non-positive
                // duration.
                timeoutChoice.setSummary(null);
                if (settings.isAutoLockEnabled()) {
                    timeoutChoice.setSummary(formatDuration(settings.getAutoLockDuration()));
                }
                timeoutDialog.setSummary(getString(ResourceIds14.timeout_summary_format, settings.getUnlatchDuration()));
                // The door sensor toggle and option group depend on support. The extra sensor
                // views also need the sensor to be enabled.
                toggleSetting.setVisibility(settings.isDoorSensorSupported() ? View.VISIBLE : View.GONE);
                toggleSetting.setToggleChecked(settings.isDoorSensorEnabled());
                optionsGroupView.setVisibility(settings.isDoorSensorSupported() ? View.VISIBLE : View.GONE);
                extraOptionsView.setVisibility(settings.isDoorSensorSupported() && settings.isDoorSensorEnabled() ? View.VISIBLE : View.GONE);
                extraGroupView.setVisibility(settings.isDoorSensorSupported() && settings.isDoorSensorEnabled() ? View.VISIBLE : View.GONE);
                imageButtonSetting.setSummary(settings.getFirmwareVersion());
                // Visibility set here and above can be overridden by the locking mechanism branch
                // below, which runs last. For example, an activated device with type 2 still ends
                // with advancedSetting hidden.
                if (settings.isActivated()) {
                    advancedGroupView.setVisibility(View.VISIBLE);
                    advancedSetting.setVisibility(View.VISIBLE);
                } else {
                    advancedGroupView.setVisibility(View.GONE);
                    advancedSetting.setVisibility(View.GONE);
                }

                // The timezone id is used both as the selected position among distanceValues and
                // as the lookup index in formatDistance.
                locationChoice.setChoices(distanceValues, settings.getTimezoneId());
                locationChoice.setSummary(formatDistance(settings.getTimezoneId()));

                imageButtonSetting.setIconVisible(settings.isFirmwareUpdateAvailable());

                // Type 2 hides the action button, sensor options and advanced section, and shows
                // the warning group and lockTimeDialog only when relay trigger is supported. Any
                // other type shows those views again but leaves warningGroupView and the sensor
                // toggle as they were.
                if (settings.getLockingMechanismType() == 2) {
                    actionButton.setVisibility(View.GONE);
                    optionsGroupView.setVisibility(View.GONE);
                    toggleSetting.setVisibility(View.GONE);
                    advancedSetting.setVisibility(View.GONE);
                    advancedGroupView.setVisibility(View.GONE);
                    if (!settings.isRelayTriggerSupported()) {
                        warningGroupView.setVisibility(View.GONE);
                        lockTimeDialog.setVisibility(View.GONE);
                    } else {
                        warningGroupView.setVisibility(View.VISIBLE);
                        lockTimeDialog.setVisibility(View.VISIBLE);
                    }
                } else {
                    actionButton.setVisibility(View.VISIBLE);
                    optionsGroupView.setVisibility(View.VISIBLE);
                    advancedSetting.setVisibility(View.VISIBLE);
                    advancedGroupView.setVisibility(View.VISIBLE);
                    lockTimeDialog.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Code 500 opens the change-PIN dialog, filled with the PIN held by the navigation view model.
     * Any other code asks for the security PIN through the base class; the answer comes back
     * through onSecurityPinResult.
     */
    public final void handlePinRequest(final Event2<DoorAdminViewModel.ErrorEvent> event) {
        if (event != null) {
            final DoorAdminViewModel.ErrorEvent data = event.getContentIfNotHandled();
            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug("handleAskPinRequest, data = " + data);
            }
            if (data != null) {
                if (data.getCode() == 500) {
                    showChangePinDialog(navigationViewModel.getSecurityPin());
                } else {
                    requestSecurityPin(viewModel.getDevice(), data.getCode(), data.getPayload());
                }
            }
        }
    }

    /**
     * Only the four listed states change the UI; any other state is logged and ignored.
     */
    private void handleViewData(final Event2<DoorAdminViewModel.ViewState> event) {
        if (event != null) {
            final DoorAdminViewModel.ViewState data = event.getContentIfNotHandled();
            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug("handleChangeViewData, data = " + data);
            }
            if (data != null) {
                if (data.getState() == DoorAdminViewModel.ViewStateKind.SHOW_LOADING) {
                    // For SHOW_LOADING the error code is the string resource used as the cancel
                    // text of the progress dialog.
                    showProgressDialog(data.getErrorCode());
                } else if (data.getState() == DoorAdminViewModel.ViewStateKind.HIDE_LOADING) {
                    dismissProgressDialog();
                } else if (data.getState() == DoorAdminViewModel.ViewStateKind.CONNECTION_ERROR) {
                    dismissProgressDialog();
                    handleConnectionError(data.getDetailedError(), data.getInternalError());
                } else if (data.getState() == DoorAdminViewModel.ViewStateKind.SHOW_SUCCESS) {
                    dismissProgressDialog();
                    // For SHOW_SUCCESS the same field holds the resource id of the toast message.
                    Toast.makeText(requireActivity(), data.getErrorCode(), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Any earlier dialog goes through dismissProgressDialog first. The new dialog gets this
     * fragment as its cancel listener, so cancelling it reaches onCancel and then cancelSaving.
     */
    private void showProgressDialog(final int cancelStringId) {
        dismissProgressDialog();
        progressDialog = new CancelableProgressDialog(requireActivity(), this);
        progressDialog.showCancelable(0, cancelStringId, communicationEndpoint, viewModel.getDevice().getNukiId());
    }

    private void dismissProgressDialog() {
        // The dialog is dismissed and the reference cleared only when it exists and isCanceled
        // returns true; otherwise both are left unchanged.
        if (progressDialog != null && progressDialog.isCanceled()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    public final void handleDistanceUpdate(final Event2 event) {
        // Uses peekContent rather than getContentIfNotHandled, so reading here does not mark the
        // event as handled. The content must be an Integer, or the cast throws ClassCastException.
        if (event.hasBeenHandled()) {
            return;
        }
        final int index = (Integer) event.peekContent();
        locationChoice.setSummary(formatDistance(index));
    }

    public final int getTimeoutValue(final int index) {
        // A position inside the array returns its value. Any other position, such as -1, falls
        // back to the view model's retry count.
        if (index >= 0 && index < timeoutValues.length) {
            return timeoutValues[index];
        }
        return viewModel.getRetryCount();
    }

    public final int findTimeoutIndex(final int duration) {
        // Relies on the boxed timeoutValues. It returns -1 when the duration is not listed and
        // throws NullPointerException if handleDeviceState has not run yet.
        return Arrays.asList(timeoutValues).indexOf(duration);
    }

    public final int toLockTypeIndex(final KnobState knobState) {
        // LEVER maps to 0, KNOB to 1, and any other state, including null, to 2.
        if (knobState == KnobState.LEVER) {
            return 0;
        } else if (knobState == KnobState.KNOB) {
            return 1;
        }
        return 2;
    }

    public final void handleDeviceState(final Authorization data) {
        // Each device emission runs again from here. The security PIN is copied from the
        // navigation view model each time, and the slider's maximum follows the device.
        viewModel.setDevice(data);
        viewModel.setSecurityPin(navigationViewModel.getSecurityPin());
        sliderSetting.setMaxValue(data.getMaxLedBrightness());
        // The locked and normal resource sets must have the same number of options, summaries and
        // values, because the dialog pairs them by position.
        if (viewModel.isLockedState()) {
            timeoutOptions = getResources().getStringArray(ArrayIds.timeout_options_locked);
            timeoutSummaries = getResources().getTextArray(ArrayIds.timeout_summaries_locked);
            final int[] tmp = getResources().getIntArray(ArrayIds.timeout_values_locked);
            timeoutValues = new Integer[tmp.length];
            // Copies the resource int[] element by element into the boxed array that
            // findTimeoutIndex needs.
            Arrays.setAll(timeoutValues, i -> tmp[i]);
        } else {
            timeoutOptions = getResources().getStringArray(ArrayIds.timeout_options);
            timeoutSummaries = getResources().getTextArray(ArrayIds.timeout_summaries);
            final int[] tmp = getResources().getIntArray(ArrayIds.timeout_values);
            timeoutValues = new Integer[tmp.length];
            Arrays.setAll(timeoutValues, i -> tmp[i]);
        }
    }

    /**
     * Reverses toDelaySeconds for the listed durations. 20 and any unknown duration both map to
     * position 3, so an odd stored value is shown as the 20-second entry.
     */
    public final int toLockDelayIndex(final int duration) {
        switch (duration) {
            case 5:
                return 0;
            case 10:
                return 1;
            case 15:
                return 2;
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
     * Relay trigger 1 to 3 maps to the same lockTimeDialog position, and any other value shows
     * position 0.
     */
    public final int toLockStateIndex(final int index) {
        switch (index) {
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
     * Stored button action 1 to 6 becomes position value minus one, and anything else becomes
     * position 6. For example, 3 becomes 2 and 0 becomes 6.
     */
    public final int toFrequencyIndex(final int frequency) {
        switch (frequency) {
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
     * The write direction of toLockStateIndex: positions 1 to 3 are stored as is, and any other
     * position is stored as 0.
     */
    public final int toSensorIndex(final int permission) {
        switch (permission) {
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
     * Used when reading buzzer volume: 0 to 2 pass through, and any other value, such as 5 or -1,
     * becomes 0.
     */
    public final int toClampedIndex(final int permission) {
        if (permission >= 0 && permission <= 2) {
            return permission;
        }
        return 0;
    }

    /**
     * The write direction of the same 0-to-2 clamp, applied to the authDialog position before
     * setBuzzerVolume.
     */
    public final int toClampedSensorIndex(final int permission) {
        if (permission >= 0 && permission <= 2) {
            return permission;
        }
        return 0;
    }

    @Override
    public void onChoiceSelected(final CustomDialogChoiceSettingView choiceSetting, final int choiceIndex) {
        if (choiceSetting.equals(modeDialog)) {
            viewModel.setAdvertisingMode(toLockModeIndex(choiceIndex));
        } else if (choiceSetting.equals(lockDelayDialog)) {
            viewModel.setLeaveHomeDuration(toDelaySeconds(choiceIndex));
        } else if (choiceSetting.equals(timeoutDialog)) {
            viewModel.setUnlatchDuration(getTimeoutValue(choiceIndex));
        } else if (choiceSetting.equals(lockTimeDialog)) {
            viewModel.setRelayTrigger(toSensorIndex(choiceIndex));
        } else if (choiceSetting.equals(authDialog)) {
            viewModel.setBuzzerVolume(toClampedSensorIndex(choiceIndex));
        }
    }

    /**
     * An inner class, so it reaches the fragment's viewModel. Each minute tick asks it to post the
     * timezone again.
     */
    public class TimeTickReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Runs only between onResume and onPause, because that is the only time this receiver
            // is registered.
            viewModel.postTimezone();
        }
    }

    /**
     * The host activity must implement this; onAttach checks that with a cast.
     */
    public interface DoorAdminCallback {
        void onStateChanged(final Authorization device, final int event);
    }

    /**
     * Collects the values reported by the PIN dialog's callbacks until the OK action submits them.
     * It is an inner class so it can reach viewModel.
     */
    public class PinDialogState {

        /**
         * The PIN passed to showChangePinDialog; 0 means no current code is requested.
         */
        public final int initialValue;

        /**
         * Stays 0 if the result listener never fires before submit.
         */
        public int pinConfirmValue;

        /**
         * Set once the code listener fires and never reset within one instance.
         */
        public boolean confirmed = false;

        /**
         * Stays 0 if the confirm listener never fires before submit.
         */
        public int pinValue = 0;

        public PinDialogState(final int initialValue) {
            this.initialValue = initialValue;
        }

        public boolean hasInitialValue() {
            return initialValue != 0;
        }

        public void setPinValue(final int pinValue) {
            this.pinValue = pinValue;
        }

        public void setPinConfirmValue(final int pinConfirmValue) {
            this.pinConfirmValue = pinConfirmValue;
        }

        public void submit() {
            // Sends whatever has been collected, including the 0 defaults for fields no callback
            // has set.
            viewModel.changePin(pinValue, pinConfirmValue, confirmed);
        }

        public void onConfirmClicked(final int actionId) {
            // The action id is not used; any call marks the dialog as confirmed.
            confirmed = true;
        }
    }

    /** The host's part of the door admin screen: deactivation, reconfiguration, management and technical info of the door. */
    public interface Listener {
        /**
         * Every method except onManageDoor also takes the security PIN. Three methods take only
         * the device id, and the other two take the full authorization object.
         */
        void onShowDoorDeactivation(io.obdavia.Authorization device, int securityPin);
        void onReconfigureDoor(int nukiId, int securityPin);
        void onManageDoor(int nukiId);
        void openManageDoor(int nukiId, int securityPin);
        void onShowTechnicalInfo(io.obdavia.Authorization device, int securityPin);
    }
}
