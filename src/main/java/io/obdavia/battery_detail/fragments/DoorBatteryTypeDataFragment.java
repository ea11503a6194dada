/*
 * Shows and edits the battery settings of one door device. It loads an Authorization by the id in
 * its arguments, hands it and the security PIN to a fragment-scoped DoorBatteryTypeDataViewModel,
 * and draws what that view model emits. A UI-state stream rebuilds the type buttons, auto-detect
 * toggle, status and optional battery report. A view-state stream opens or closes progress
 * dialogs, asks for the PIN, shows errors and confirms saves. Clicks, the toggle and the choice
 * callback go back to view model methods, and the energy-mode row goes to the activity-scoped
 * BatteryDetailActivityViewModel. onCreate must run before the view callbacks, because they read
 * the authorization, PIN and labels it sets.
 */
package io.obdavia.battery_detail.fragments;

import androidx.core.content.res.ResourcesCompat;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import io.obdavia.ArrayIds;
import io.obdavia.AuthorizationStore;
import io.obdavia.Authorization;
import io.obdavia.ColorIds;
import io.obdavia.DrawableIds;
import android.graphics.drawable.Drawable;
import androidx.core.graphics.drawable.DrawableCompat;
import io.obdavia.ErrorHandler;
import io.obdavia.HelpLauncher;
import io.obdavia.LayoutIds;
import io.obdavia.Event2;
import io.obdavia.StringIds;
import io.obdavia.ViewIds;
import io.obdavia.battery_detail.viewmodels.BatteryDetailActivityViewModel;
import io.obdavia.battery_detail.viewmodels.DoorBatteryTypeDataViewModel;
import io.obdavia.ui.view.CancelableProgressDialog;
import io.obdavia.ui.view.settings.CustomDialogChoiceSettingView;
import io.obdavia.ui.view.settings.ImageButtonSettingView;
import io.obdavia.ui.view.settings.NarrowSettingView;
import io.obdavia.ui.view.settings.SettingView;
import io.obdavia.ui.view.settings.SmallImageButtonSettingView;
import io.obdavia.ui.view.settings.ToggleSettingView;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class DoorBatteryTypeDataFragment
        extends HiltDoorBatteryTypeDataFragment
        implements View.OnClickListener,
        ToggleSettingView.OnToggleCheckedListener,
        DialogInterface.OnCancelListener,
        CustomDialogChoiceSettingView.OnChoiceListener {

    public static final Logger LOG = TaggedLogger.getLogger(DoorBatteryTypeDataFragment.class, "ui");

    /**
     * Looked up in onCreate from the nukiId argument. The view setup, description text, progress
     * dialogs and error handling all read it afterwards.
     */
    public Authorization nuki = null;

    /**
     * Progress dialog currently on screen, or null; showProgress replaces it.
     */
    public CancelableProgressDialog progressDialog;

    public DoorBatteryTypeDataViewModel viewModel;

    /**
     * PIN handed to the view model. It comes from the arguments, or from the authorization when
     * the argument is absent.
     */
    public int securityPin;
    /**
     * Counts taps on the title since the last report request; onTitleTapped resets it to zero on
     * the seventh tap.
     */
    public int clickCount = 0;

    /**
     * Energy-mode labels from door_energy_modes, indexed through toSettingIndex. The array needs
     * at least four entries for mode 3 to resolve.
     */
    public String[] labels = null;

    public ToggleSettingView autoDetectToggle;
    public View typeOptions;
    /**
     * The buttons map to types by name suffix: zero is alkaline, two is lithium, one is
     * rechargeable and three is fixed. onClick and handleSettingsChange both use this mapping.
     */
    public ImageButtonSettingView typeZeroButton;
    public ImageButtonSettingView typeTwoButton;
    public ImageButtonSettingView typeOneButton;
    public ImageButtonSettingView typeThreeButton;
    public TextView helpLink;

    public View reportContainer;
    public NarrowSettingView voltageSetting;
    public NarrowSettingView stateSetting;
    public NarrowSettingView typeSetting;
    /**
     * countSetting's summary shows the report's start temperature, and typeSetting's shows the
     * last lock action.
     */
    public NarrowSettingView countSetting;

    public View statusContainer;
    public TextView statusText;

    public TextView titleText;

    public SettingView advancedSetting = null;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The provider is owned by this fragment, so the view model lives as long as the fragment,
        // not the activity.
        viewModel = new ViewModelProvider(this).get(DoorBatteryTypeDataViewModel.class);

        // The authorization and PIN are handed over before the observers attach and refresh is
        // called, so the refresh runs with them in place.
        viewModel.setSettings(nuki);
        viewModel.setPin(securityPin);

        // Both observers are bound to the view lifecycle, so they stop when the view is destroyed.
        viewModel.getStateData().observe(getViewLifecycleOwner(), this::handleViewData);
        viewModel.getUiState().observe(getViewLifecycleOwner(), this::handleSettingsChange);

        viewModel.refresh();
    }

    /**
     * Rebuilds the visible settings from one BatteryTypeUiState; a null event or null content is
     * ignored. Each section is hidden first and shown again only when its flag is set, so a flag
     * that turns off hides its section on the next state.
     */
    private void handleSettingsChange(Event2<DoorBatteryTypeDataViewModel.BatteryTypeUiState> data) {
        if (data != null) {
            DoorBatteryTypeDataViewModel.BatteryTypeUiState state = data.getContent();

            if (LOG.isDebugEnabled()) {
                LOG.debug("handling change of settings");
            }

            if (state != null) {

                // The status row's visibility follows isTypeSelectable, while its text and colour
                // follow isCritical.
                statusContainer.setVisibility(state.isTypeSelectable() ? View.VISIBLE : View.GONE);
                statusText.setText(state.isCritical() ? StringIds.battery_critical : StringIds.battery_ok);
                statusText.setTextColor(state.isCritical() ? getResources().getColor(ColorIds.battery_critical) : getResources().getColor(ColorIds.battery_ok));

                autoDetectToggle.setVisibility(View.GONE);
                typeOptions.setVisibility(View.GONE);
                reportContainer.setVisibility(View.GONE);

                if (state.isSupportsAutoDetect()) {
                    autoDetectToggle.setVisibility(View.VISIBLE);
                    autoDetectToggle.setToggleChecked(state.isAutoDetectChecked());

                    // When type selection is shown, the summary is cleared. Otherwise it names the
                    // first checked type in the order alkaline, lithium, rechargeable, fixed. If
                    // none is checked, the earlier summary is kept.
                    if (state.isShowTypeSelection()) {
                        autoDetectToggle.setSummary("");
                    } else if (state.isAlkalineChecked()) {
                        autoDetectToggle.setSummary(StringIds.auto_detected_alkaline);
                    } else if (state.isLithiumChecked()) {
                        autoDetectToggle.setSummary(StringIds.auto_detected_lithium);
                    } else if (state.isRechargeableChecked()) {
                        autoDetectToggle.setSummary(StringIds.auto_detected_rechargeable);
                    } else if (state.isFixedChecked()) {
                        autoDetectToggle.setSummary(StringIds.auto_detected_fixed);
                    }
                }

                if (state.isShowTypeSelection()) {
                    typeOptions.setVisibility(View.VISIBLE);

                    // Every button is reset to hidden and unchecked before the supported ones are
                    // shown, so an unsupported type never keeps a stale checkmark.
                    typeZeroButton.setVisibility(View.GONE);
                    typeTwoButton.setVisibility(View.GONE);
                    typeOneButton.setVisibility(View.GONE);
                    typeThreeButton.setVisibility(View.GONE);

                    typeZeroButton.setIconVisible(false);
                    typeTwoButton.setIconVisible(false);
                    typeOneButton.setIconVisible(false);
                    typeThreeButton.setIconVisible(false);

                    if (state.isSupportsAlkaline()) {
                        typeZeroButton.setVisibility(View.VISIBLE);
                        typeZeroButton.setIconVisible(state.isAlkalineChecked());
                    }

                    if (state.isSupportsLithium()) {
                        typeTwoButton.setVisibility(View.VISIBLE);
                        typeTwoButton.setIconVisible(state.isLithiumChecked());
                    }

                    if (state.isSupportsRechargeable()) {
                        typeOneButton.setVisibility(View.VISIBLE);
                        typeOneButton.setIconVisible(state.isRechargeableChecked());
                    }

                    if (state.isSupportsFixed()) {
                        typeThreeButton.setVisibility(View.VISIBLE);
                        typeThreeButton.setIconVisible(state.isFixedChecked());
                    }
                }

                if (state.isShowBatteryReport()) {
                    reportContainer.setVisibility(View.VISIBLE);
                    // Voltage and start temperature appear as bare numbers via String.valueOf,
                    // with no units.
                    voltageSetting.setSummary(String.valueOf(state.getBatteryVoltage()));
                    stateSetting.setSummary(state.isCritical() ? StringIds.battery_state_critical : StringIds.battery_state_ok);
                    countSetting.setSummary(String.valueOf(state.getStartTemperature()));

                    // Lock action codes: 1 is unlock, 2 is lock, 3 is unlatch, and 4 and 5 are
                    // both lock n go. Any other value shows none, so 5 gives the lock n go text
                    // and 0 gives none.
                    switch (state.getLastLockAction()) {
                        case 1:
                            typeSetting.setSummary(StringIds.lock_action_unlock);
                            break;
                        case 2:
                            typeSetting.setSummary(StringIds.lock_action_lock);
                            break;
                        case 3:
                            typeSetting.setSummary(StringIds.lock_action_unlatch);
                            break;
                        case 4:
                        case 5:
                            typeSetting.setSummary(StringIds.lock_action_lock_n_go);
                            break;
                        default:
                            typeSetting.setSummary(StringIds.lock_action_none);
                            break;
                    }
                }
            }
        }
    }

    /**
     * Turns each one-shot ViewState into dialog and toast actions. The two progress states open a
     * dialog, each other handled state first dismisses it, and a state matching no branch changes
     * nothing.
     */
    private void handleViewData(Event2<DoorBatteryTypeDataViewModel.ViewState> data) {
        if (data != null) {
            DoorBatteryTypeDataViewModel.ViewState viewState = data.getContent();

            if (LOG.isDebugEnabled()) {
                LOG.debug("handleChangeViewData, data = " + viewState);
            }

            if (viewState != null) {
                if (viewState.getState() == DoorBatteryTypeDataViewModel.ViewAction.SHOW_UPDATING) {
                    showProgress(StringIds.progress_updating);
                } else if (viewState.getState() == DoorBatteryTypeDataViewModel.ViewAction.SHOW_LOADING) {
                    showProgress(StringIds.progress_loading);
                } else if (viewState.getState() == DoorBatteryTypeDataViewModel.ViewAction.SECURITY_PIN_REQUIRED) {
                    dismissProgress();
                    // Uses request code 101 with no user data. onSecurityPinResult passes the
                    // outcome to the view model's retryPendingSave.
                    requestSecurityPin(nuki, 101, null);
                } else if (viewState.getState() == DoorBatteryTypeDataViewModel.ViewAction.CONNECTION_ERROR) {
                    dismissProgress();
                    handleConnectionError(viewState.getDetailedError(), viewState.getInternalError());
                } else if (viewState.getState() == DoorBatteryTypeDataViewModel.ViewAction.SAVE_SUCCESSFUL) {
                    dismissProgress();
                    Toast.makeText(requireActivity(), StringIds.battery_type_saved, Toast.LENGTH_SHORT).show();
                } else if (viewState.getState() == DoorBatteryTypeDataViewModel.ViewAction.SAVE_SUCCESSFUL_ADVERTISING) {
                    dismissProgress();
                    Toast.makeText(requireActivity(), StringIds.advertising_saved, Toast.LENGTH_SHORT).show();
                } else if (viewState.getState() == DoorBatteryTypeDataViewModel.ViewAction.HIDE_INDICATOR) {
                    dismissProgress();
                }
            }
        }
    }

    /**
     * Maps a stored energy mode to a label index: 1, 2 and 3 map to themselves, and any other
     * value, including -1, maps to 0. For example, mode -1 gives labels[0].
     */
    public final int toSettingIndex(int type) {
        switch (type) {
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 3;
        }

        return 0;
    }

    /**
     * Same mapping as toSettingIndex, applied to a dialog choice index. Choices 1 to 3 pass
     * through and anything else becomes 0, so choice 4 is sent as 0.
     */
    public final int toSettingIndexAlt(int type) {
        switch (type) {
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 3;
        }

        return 0;
    }

    @Override
    public int getDescriptionResId() {
        // The description text depends on whether the authorization holds a valid PIN.
        if (nuki.isValidPin()) {
            return StringIds.door_battery_info_valid_pin;
        } else {
            return StringIds.door_battery_info;
        }
    }

    @Override
    public CharSequence getTitleText() {
        return getString(StringIds.battery_type_title);
    }

    @Override
    public void onSecurityPinResult(boolean positive, int responseCode, int reason, Object userData) {
        viewModel.retryPendingSave(positive, responseCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Requires arguments with an int under nukiId. The authorization found there supplies the
        // id and the default PIN.
        Bundle args = getArguments();

        nuki = AuthorizationStore.getById(args.getInt("nukiId"));

        nukiId = nuki.getNukiId();
        securityPin = args.getInt("securityPin", nuki.getSecurityPin());

        labels = getResources().getStringArray(ArrayIds.door_energy_modes);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching, because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(LayoutIds.fragment_door_battery_type_data, container, false);

        autoDetectToggle = rootView.findViewById(ViewIds.auto_detect_toggle);
        typeOptions = rootView.findViewById(ViewIds.type_options);
        typeZeroButton = rootView.findViewById(ViewIds.type_zero_button);
        // The explicit cast means type_two_button must be a SmallImageButtonSettingView in the
        // layout, or a ClassCastException is thrown.
        typeTwoButton = (SmallImageButtonSettingView) rootView.findViewById(ViewIds.type_two_button);
        typeOneButton = rootView.findViewById(ViewIds.type_one_button);
        typeThreeButton = rootView.findViewById(ViewIds.type_three_button);
        helpLink = rootView.findViewById(ViewIds.help_link);

        reportContainer = rootView.findViewById(ViewIds.report_container);
        voltageSetting = rootView.findViewById(ViewIds.voltage_setting);
        stateSetting = rootView.findViewById(ViewIds.state_setting);
        typeSetting = rootView.findViewById(ViewIds.type_setting);
        countSetting = rootView.findViewById(ViewIds.count_setting);

        statusContainer = rootView.findViewById(ViewIds.status_container);
        statusText = rootView.findViewById(ViewIds.status_text);

        titleText = rootView.findViewById(ViewIds.title_text);

        advancedSetting = rootView.findViewById(ViewIds.advanced_setting);

        return rootView;
    }

    // seven taps on the title request the battery report
    public final void onTitleTapped() {
        clickCount = clickCount + 1;

        // The count resets only here, so taps spread over any length of time add up, and the
        // fourteenth tap requests a second report.
        if (clickCount >= 7) {
            clickCount = 0;
            viewModel.fetchBatteryReport();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This fragment listens to every control, and onClick and onToggleChecked tell the
        // controls apart by the view passed in.
        autoDetectToggle.setOnToggleCheckedListener(this);
        typeZeroButton.setOnClickListener(this);
        typeTwoButton.setOnClickListener(this);
        typeOneButton.setOnClickListener(this);
        typeThreeButton.setOnClickListener(this);
        helpLink.setOnClickListener(this);
        titleText.setOnClickListener(this);
        advancedSetting.setOnClickListener(this);

        // Energy mode -1 hides the row. toSettingIndex maps -1 to 0, so the label lookup stays
        // inside the array.
        advancedSetting.setSummary(labels[toSettingIndex(nuki.getEnergyMode())]);
        advancedSetting.setVisibility(nuki.getEnergyMode() != -1 ? View.VISIBLE : View.GONE);

        // The help string is parsed as HTML so its markup renders as styled text.
        helpLink.setText(Html.fromHtml(getString(StringIds.battery_help_link)));

        // One tinted drawable instance is shared by all four type buttons.
        Drawable notificationDrawable = ResourcesCompat.getDrawable(getResources(), DrawableIds.ic_notification_dot, null);
        DrawableCompat.setTint(notificationDrawable, getResources().getColor(ColorIds.notification_tint));

        typeZeroButton.setNotificationDrawable(notificationDrawable);
        typeTwoButton.setNotificationDrawable(notificationDrawable);
        typeOneButton.setNotificationDrawable(notificationDrawable);
        typeThreeButton.setNotificationDrawable(notificationDrawable);
    }

    @Override
    public void onClick(View v) {
        // Each branch returns after handling, so a view triggers at most one action; views not
        // listed are ignored.
        if (v.equals(helpLink)) {
            HelpLauncher helpLauncher = new HelpLauncher();
            helpLauncher.open(requireContext(), getString(StringIds.battery_help_url));
            return;
        }

        if (v.equals(typeZeroButton)) {
            viewModel.selectAlkaline();
            return;
        }

        if (v.equals(typeTwoButton)) {
            viewModel.selectLithium();
            return;
        }

        if (v.equals(typeOneButton)) {
            viewModel.selectRechargeable();
            return;
        }

        if (v.equals(typeThreeButton)) {
            viewModel.selectFixed();
            return;
        }

        if (v.equals(titleText)) {
            onTitleTapped();
            return;
        }

        if (v.equals(advancedSetting)) {
            // The provider is scoped to the activity, so this reaches the
            // BatteryDetailActivityViewModel instance shared with the host activity.
            ViewModelProvider parentViewModel = new ViewModelProvider(requireActivity());
            BatteryDetailActivityViewModel batteryDetailActivityViewModel = parentViewModel.get(BatteryDetailActivityViewModel.class);
            batteryDetailActivityViewModel.showEnergyMode();
            return;
        }
    }

    /**
     * Errors that ErrorHandler recognises are handled there with this authorization; all others
     * fall back to the generic connection error display.
     */
    private void handleConnectionError(Integer detailedError, Integer internalError) {
        if (ErrorHandler.canHandle(detailedError)) {
            ErrorHandler.handle(getActivity(), nuki, detailedError);
        } else {
            showConnectionError(detailedError, internalError);
        }
    }

    private void dismissProgress() {
        if (progressDialog != null && progressDialog.isCanceled()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * The earlier dialog goes through dismissProgress first. The new dialog gets this fragment as
     * its cancel listener, so cancelling it reaches onCancel and the view model's cancelSave.
     */
    private void showProgress(int text) {
        dismissProgress();
        progressDialog = new CancelableProgressDialog(requireActivity(), this);
        progressDialog.showCancelable(0, text, communicationEndpoint, nuki.getNukiId());
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        viewModel.cancelSave();
    }

    @Override
    public void onToggleChecked(ToggleSettingView toggleView, boolean checked) {
        // Only the auto-detect toggle is handled; its checked state goes to the view model's
        // setAutomatic.
        if (toggleView.equals(autoDetectToggle)) {
            viewModel.setAutomatic(checked);
        }
    }

    @Override
    public void onChoiceSelected(CustomDialogChoiceSettingView choiceView, int selectedIndex) {
        // The chosen index is normalised through toSettingIndexAlt before setVoltage, so an index
        // outside 1 to 3 is sent as 0.
        if (choiceView.equals(advancedSetting)) {
            viewModel.setVoltage(toSettingIndexAlt(selectedIndex));
        }
    }
}
