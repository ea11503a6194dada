/*
 * Battery type settings screen for one door device, with an automatic detection toggle, manual
 * type buttons, a battery level line and a battery report that taps reveal. User actions go to
 * DoorBatteryTypeDataViewModel, which answers on two LiveData streams. State events are drawn by
 * updateBatteryState, and result events drive the progress dialog, the PIN request, error display
 * and the success toast in handleViewData. Android calls onCreate first, which reads the device
 * and PIN from the arguments. Then come onCreateView, which finds the views, onViewCreated, which
 * wires listeners, and onActivityCreated, which builds the view model, subscribes to it and asks
 * for the first state. A PIN request made with code 101 returns through onSecurityPinResult to the
 * view model's pending change.
 */
package io.obdavia.ui.fragment.door;

import androidx.core.content.res.ResourcesCompat;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import io.obdavia.BackPressHandler;
import io.obdavia.AuthorizationStore;
import android.graphics.drawable.Drawable;
import androidx.core.graphics.drawable.DrawableCompat;
import io.obdavia.ErrorHandler;
import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;
import io.obdavia.Event2;
import org.slf4j.LoggerFactory;
import io.obdavia.Authorization;
import io.obdavia.R;
import io.obdavia.HelpLauncher;
import androidx.lifecycle.ViewModelProvider;
import io.obdavia.ui.fragment.ExtendedSettingsFragment;
import io.obdavia.ui.view.CancelableProgressDialog;
import io.obdavia.ui.view.settings.ImageButtonSettingView;
import io.obdavia.ui.view.settings.NarrowSettingView;
import io.obdavia.ui.view.settings.SmallImageButtonSettingView;
import io.obdavia.ui.view.settings.ToggleSettingView;

/**
 * Screen for the door's battery type. It lets the user turn automatic type detection on or off,
 * choose a type by hand, and read the battery report. All changes go through
 * DoorBatteryTypeDataViewModel.
 */
public class DoorBatteryTypeDataFragment extends ExtendedSettingsFragment implements View.OnClickListener, ToggleSettingView.OnToggleCheckedListener,
        DialogInterface.OnCancelListener, BackPressHandler {

    public static final Logger logger = TaggedLogger.getLogger(DoorBatteryTypeDataFragment.class, "ui");

    /**
     * This factory is read in onActivityCreated to build the view model.
     */
    public ViewModelProvider.Factory viewModelFactory;
    public DoorBatteryTypeDataViewModel viewModel;

    public Authorization lock = null;
    public int securityPin;

    /**
     * Counts taps on the description panel and goes back to 0 whenever it reaches 7.
     */
    public int pinTapCount = 0;

    /**
     * Holds the open progress dialog, or null once it has been dismissed. showProgress dismisses
     * any earlier one first.
     */
    public CancelableProgressDialog progressDialog;

    public View descriptionPanel;
    public View descriptionDivider;
    public ToggleSettingView automaticTypeDetection;
    public View automaticTypeDivider;
    public View manualSelectionPanel;
    public ImageButtonSettingView alkalineButton;
    public View alkalineDivider;
    public ImageButtonSettingView lithiumButton;
    public View lithiumDivider;
    public ImageButtonSettingView rechargeableButton;
    public View rechargeableDivider;
    public ImageButtonSettingView fixedButton;
    public TextView furtherHelpText;

    public View batteryReportPanel;
    public NarrowSettingView batteryVoltage;
    public NarrowSettingView batteryCritical;
    public NarrowSettingView lastLockAction;
    public NarrowSettingView startTemperature;

    public View batteryLevelPanel;
    public TextView batteryLevelState;

    /**
     * The keys written here, "nukiId" and "securityPin", are the ones onCreate reads back.
     */
    public static DoorBatteryTypeDataFragment newInstance(int nukiId, int securityPin) {
        DoorBatteryTypeDataFragment fragment = new DoorBatteryTypeDataFragment();

        Bundle bundle = new Bundle();
        bundle.putInt("nukiId", nukiId);
        bundle.putInt("securityPin", securityPin);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The fragment instance is kept across configuration changes, so lock, securityPin and
        // pinTapCount survive. The view fields are reassigned in onCreateView.
        setRetainInstance(true);

        Bundle arguments = getArguments();

        lock = AuthorizationStore.getById(arguments.getInt("nukiId"));
        requestId = lock.getDeviceId();

        // The device's stored PIN is used only when the bundle lacks the key. newInstance always
        // writes the key, so its PIN always wins.
        securityPin = arguments.getInt("securityPin", lock.getSecurityPin());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_door_battery_type_data, container, false);

        descriptionPanel = root.findViewById(R.id.description);
        descriptionDivider = root.findViewById(R.id.description_divider);
        automaticTypeDetection = (ToggleSettingView)root.findViewById(R.id.automatic_type_detection);
        automaticTypeDivider = root.findViewById(R.id.automatic_type_detection_divider);
        manualSelectionPanel = root.findViewById(R.id.manual_selection_panel);
        alkalineButton = (ImageButtonSettingView)root.findViewById(R.id.select_battery_type_alkaline);
        alkalineDivider = root.findViewById(R.id.select_battery_type_alkaline_divider);
        lithiumButton = (SmallImageButtonSettingView)root.findViewById(R.id.select_battery_type_lithium);
        lithiumDivider = root.findViewById(R.id.select_battery_type_lithium_divider);
        rechargeableButton = (ImageButtonSettingView)root.findViewById(R.id.select_battery_type_rechargeable);
        rechargeableDivider = root.findViewById(R.id.select_battery_type_rechargeable_divider);
        fixedButton = (ImageButtonSettingView)root.findViewById(R.id.select_battery_type_fixed);
        furtherHelpText = (TextView)root.findViewById(R.id.further_help_text);

        batteryReportPanel = root.findViewById(R.id.battery_report_panel);
        batteryVoltage = (NarrowSettingView)root.findViewById(R.id.battery_voltage);
        batteryCritical = (NarrowSettingView)root.findViewById(R.id.battery_critical);
        lastLockAction = (NarrowSettingView)root.findViewById(R.id.last_lock_action);
        startTemperature = (NarrowSettingView)root.findViewById(R.id.start_temperature);

        batteryLevelPanel = root.findViewById(R.id.battery_level_panel);
        batteryLevelState = (TextView)root.findViewById(R.id.battery_level_state);

        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Observers are tied to the view lifecycle, so they stop with the view and are added again
        // the next time onActivityCreated runs.
        viewModel = new ViewModelProvider(this, viewModelFactory).get(DoorBatteryTypeDataViewModel.class);
        viewModel.setDoorSettings(lock);
        viewModel.setLastLockAction(securityPin);

        viewModel.getResultLiveData().observe(getViewLifecycleOwner(), event -> handleViewData(event));
        viewModel.getStateLiveData().observe(getViewLifecycleOwner(), event -> updateBatteryState(event));

        // The screen starts empty, and this call requests the state that updateBatteryState then
        // draws.
        viewModel.refreshState();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        descriptionPanel.setOnClickListener(this);

        automaticTypeDetection.setOnToggleCheckedListener(this);

        alkalineButton.setOnClickListener(this);
        lithiumButton.setOnClickListener(this);
        rechargeableButton.setOnClickListener(this);
        fixedButton.setOnClickListener(this);

        furtherHelpText.setOnClickListener(this);
        furtherHelpText.setText(Html.fromHtml(getString(R.string.battery_type_display_info_further_help_door)));

        // One check drawable, tinted once, is given to all four type buttons. updateBatteryState
        // then decides on which button its icon is visible.
        Drawable drawableLoader = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_checked, null);
        DrawableCompat.setTint(drawableLoader, getResources().getColor(R.color.nuki_yellow));

        alkalineButton.setNotificationDrawable(drawableLoader);
        lithiumButton.setNotificationDrawable(drawableLoader);
        rechargeableButton.setNotificationDrawable(drawableLoader);
        fixedButton.setNotificationDrawable(drawableLoader);
    }

    @Override
    public int getMessageId() {
        // When the device is reached through a bridge, the no-connection text is the bridge
        // variant.
        return lock.usesBridge() ? R.string.text_door_admin_settings_no_connection_bridge
                : R.string.text_door_admin_settings_no_connection;
    }

    @Override
    public CharSequence getTitle() {
        return getString(R.string.battery_type_display_title);
    }

    @Override
    public void onSecurityPinResult(boolean success, int errorCode, int command, Object state) {
        // The command and state are ignored, because the only PIN request made here is the one
        // from handleViewData.
        viewModel.applyPendingChange(success, errorCode);
    }

    @Override
    public void onClick(View view) {
        if (view.equals(descriptionPanel)) {
            onDescriptionClicked();

        } else if (view.equals(furtherHelpText)) {
            new HelpLauncher().open(requireActivity(), R.string.battery_type_display_info_further_help_door_url);

        } else if (view.equals(alkalineButton)) {
            viewModel.selectAlkaline();

        } else if (view.equals(lithiumButton)) {
            viewModel.selectLithium();

        } else if (view.equals(rechargeableButton)) {
            viewModel.selectRechargeable();

        } else if (view.equals(fixedButton)) {
            viewModel.selectFixed();

        }
    }

    @Override
    public void onToggleChecked(ToggleSettingView toggle, boolean checked) {
        if (toggle.equals(automaticTypeDetection)) {
            viewModel.setAutoDetect(checked);
        }
    }

    public final void onDescriptionClicked() {
        // Taps 1 to 6 only count up. Tap 7 resets the counter and loads the report, so tap 14
        // loads it again.
        pinTapCount += 1;

        // every seventh tap on the description is forwarded to the view model
        if(pinTapCount >= 7) {
            pinTapCount = 0;

            viewModel.loadBatteryReport();
        }
    }

    public final void updateBatteryState(Event2<DoorBatteryTypeDataViewModel.BatteryTypeState> event) {
        // A null event is ignored, and so is an event whose content comes back null, so the screen
        // is not redrawn.
        if(event == null) {
            return;
        }
        DoorBatteryTypeDataViewModel.BatteryTypeState state = event.getContentIfNotHandled();
        if(logger.isDebugEnabled()) {
            logger.debug("handling change of settings");
        }
        if(state == null) {
            return;
        }

        // The battery level line shows only when a type can be selected, in red when critical and
        // in green otherwise.
        batteryLevelPanel.setVisibility(state.getTypeSelectable() ? View.VISIBLE : View.GONE);
        batteryLevelState.setText(state.getCritical() ? R.string.battery_level_critical : R.string.battery_level_sufficient);
        batteryLevelState.setTextColor(state.getCritical() ? getResources().getColor(R.color.nuki_red) : getResources().getColor(R.color.nuki_green));

        // Every optional section is hidden first and then shown again according to the state. A
        // section the new state no longer allows therefore disappears.
        automaticTypeDetection.setVisibility(View.GONE);
        automaticTypeDivider.setVisibility(View.GONE);
        descriptionPanel.setVisibility(View.GONE);
        descriptionDivider.setVisibility(View.GONE);
        manualSelectionPanel.setVisibility(View.GONE);
        batteryReportPanel.setVisibility(View.GONE);

        if(state.getSupportsAutoDetect()) {
            automaticTypeDetection.setVisibility(View.VISIBLE);
            automaticTypeDivider.setVisibility(View.VISIBLE);
            descriptionPanel.setVisibility(View.VISIBLE);
            descriptionDivider.setVisibility(View.VISIBLE);

            automaticTypeDetection.setToggleChecked(state.getAutoDetectChecked());
            // The manual-selection hint has priority. After it, the first checked type wins in the
            // order alkaline, lithium, rechargeable, fixed, and if none is checked the summary is
            // left as it was.
            if(state.getShowTypeSelection()) {
                automaticTypeDetection.setSummary(R.string.battery_type_display_type_manual_selection_hint);
            }
            else if(state.getAlkalineChecked()) {
                automaticTypeDetection.setSummary(R.string.battery_type_display_type_alkaline);
            }
            else if(state.getLithiumChecked()) {
                automaticTypeDetection.setSummary(R.string.battery_type_display_type_lithium);
            }
            else if(state.getRechargeableChecked()) {
                automaticTypeDetection.setSummary(R.string.battery_type_display_type_rechargeable);
            }
            else if(state.getFixedChecked()) {
                automaticTypeDetection.setSummary(R.string.battery_type_display_type_fixed);
            }
        }

        // Each button is hidden and its icon cleared first. Only supported types are shown again,
        // with the check icon on the checked one. The fixed type has no divider.
        if(state.getShowTypeSelection()) {
            manualSelectionPanel.setVisibility(View.VISIBLE);

            alkalineButton.setVisibility(View.GONE);
            alkalineDivider.setVisibility(View.GONE);
            lithiumButton.setVisibility(View.GONE);
            lithiumDivider.setVisibility(View.GONE);
            rechargeableButton.setVisibility(View.GONE);
            rechargeableDivider.setVisibility(View.GONE);
            fixedButton.setVisibility(View.GONE);

            alkalineButton.setIconVisible(false);
            lithiumButton.setIconVisible(false);
            rechargeableButton.setIconVisible(false);
            fixedButton.setIconVisible(false);

            if(state.getSupportsAlkaline()) {
                alkalineButton.setVisibility(View.VISIBLE);
                alkalineDivider.setVisibility(View.VISIBLE);

                alkalineButton.setIconVisible(state.getAlkalineChecked());
            }
            if(state.getSupportsLithium()) {
                lithiumButton.setVisibility(View.VISIBLE);
                lithiumDivider.setVisibility(View.VISIBLE);

                lithiumButton.setIconVisible(state.getLithiumChecked());
            }
            if(state.getSupportsRechargeable()) {
                rechargeableButton.setVisibility(View.VISIBLE);
                rechargeableDivider.setVisibility(View.VISIBLE);

                rechargeableButton.setIconVisible(state.getRechargeableChecked());
            }
            if(state.getSupportsFixed()) {
                fixedButton.setVisibility(View.VISIBLE);

                fixedButton.setIconVisible(state.getFixedChecked());
            }
        }
        if(state.getShowBatteryReport()) {
            batteryReportPanel.setVisibility(View.VISIBLE);

            // Voltage and temperature are shown as the raw numbers from the state, with no units
            // or formatting.
            batteryVoltage.setSummary(String.valueOf(state.getBatteryVoltage()));
            batteryCritical.setSummary(state.getCritical() ? R.string.battery_type_display_battery_report_critical_yes :
                    R.string.battery_type_display_battery_report_critical_no);
            startTemperature.setSummary(String.valueOf(state.getStartTemperature()));

            // Codes 4 and 5 both show the leave-home text, and any code outside 1 to 5 shows the
            // unknown text.
            switch(state.getLastLockAction()) {
                case 1:
                    lastLockAction.setSummary(R.string.action_unlock);
                    break;
                case 2:
                    lastLockAction.setSummary(R.string.action_lock);
                    break;
                case 3:
                    lastLockAction.setSummary(R.string.action_open_door);
                    break;
                case 4:
                case 5:
                    lastLockAction.setSummary(R.string.action_leave_home);
                    break;
                default:
                    lastLockAction.setSummary(R.string.battery_type_display_lock_action_unknown);
            }
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Cancelling the progress dialog (this fragment is its cancel listener) calls cancelSave
        // on the view model.
        viewModel.cancelSave();
    }

    public final void handleViewData(Event2<DoorBatteryTypeDataViewModel.EventResult> event) {
        if(event == null) {
            return;
        }
        DoorBatteryTypeDataViewModel.EventResult data = event.getContentIfNotHandled();
        if(logger.isDebugEnabled()) {
            logger.debug("handleChangeViewData, data = " + data);
        }
        if(data == null) {
            return;
        }

        // Each UI event maps to exactly one reaction, and every event except the two progress
        // events closes any open progress dialog.
        if(data.getState() == DoorBatteryTypeDataViewModel.UiEvent.SHOW_UPDATING) {
            showProgress(R.string.night_mode_settings_progress_updating_configuration);
        }
        else if(data.getState() == DoorBatteryTypeDataViewModel.UiEvent.SHOW_LOADING) {
            showProgress(R.string.progress_please_wait);
        }
        else if(data.getState() == DoorBatteryTypeDataViewModel.UiEvent.SECURITY_PIN_REQUIRED) {
            dismissProgress();

            // The progress dialog is closed before the PIN prompt opens. The result comes back
            // through onSecurityPinResult.
            requestSecurityPin(lock, 101, null);
        }
        else if(data.getState() == DoorBatteryTypeDataViewModel.UiEvent.CONNECTION_ERROR) {
            dismissProgress();

            showConnectionError(data.getDetailedError(), data.getInternalError());
        }
        else if(data.getState() == DoorBatteryTypeDataViewModel.UiEvent.SAVE_SUCCESSFUL) {
            dismissProgress();

            Toast.makeText(requireActivity(), R.string.battery_type_display_toast_updated_configuration, Toast.LENGTH_SHORT).show();
        }
        else if(data.getState() == DoorBatteryTypeDataViewModel.UiEvent.HIDE_INDICATOR) {
            dismissProgress();
        }
    }

    /**
     * Any open dialog is dismissed first, so at most one progress dialog is shown at a time.
     */
    public final void showProgress(int progressId) {
        dismissProgress();

        progressDialog = new CancelableProgressDialog(requireActivity(), this);
        progressDialog.showCancelable(0, progressId, communicationEndpoint, lock.getDeviceId());
    }

    public final void dismissProgress() {
        // The field is cleared only when the dialog was showing, so calling this with no dialog
        // does nothing.
        if(progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    public final void showConnectionError(Integer errorCode, Integer errorDetail) {
        // Codes that ErrorHandler knows are handled by it. All others fall back to the result
        // dialog, which also shows the detail code.
        if(ErrorHandler.canHandle(errorCode)) {
            ErrorHandler.handle(getActivity(), lock, errorCode.intValue());
        }
        else {
            showResultDialog(errorCode, errorDetail);
        }
    }
}
