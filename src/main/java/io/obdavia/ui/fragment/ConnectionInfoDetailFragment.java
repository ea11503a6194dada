/*
 * Shows the connection details of one stored device and lets the user register or unregister it,
 * unpair it, open firmware update or bridge setup, and rename it by long-pressing its id. onCreate
 * loads the device by the id in the arguments, and onViewCreated takes the controller from the
 * activity's ConnectionInfoActivityViewModel. onResume builds a ConnectionInfoPresenter from the
 * controller's info, registers two broadcast receivers and draws the screen through
 * refreshViewState. Registration requests go out through communicationEndpoint behind a progress
 * dialog, and their results come back as app-local broadcasts that RegistrationResultReceiver
 * turns into saved device flags, error dialogs and a redraw. System Bluetooth, location and Wi-Fi
 * changes only trigger a redraw.
 */
package io.obdavia.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.BaseBundle;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProvider;

import io.obdavia.App;
import io.obdavia.BaseFragment;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import io.obdavia.ErrorDialog;
import io.obdavia.Analytics;
import io.obdavia.TitleHost;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import io.obdavia.ColorRes;
import io.obdavia.ConnectionInfoController;
import io.obdavia.ConnectionInfoPresenter;
import io.obdavia.AuthorizationStore;
import io.obdavia.DrawableRes;
import io.obdavia.HelpLauncher;
import io.obdavia.LayoutIds;
import org.apache.log4j.Logger;
import android.app.ProgressDialog;
import io.obdavia.PermissionUtils;
import io.obdavia.MenuRes;
import io.obdavia.Authorization;
import io.obdavia.NukiDeviceState;
import io.obdavia.OpenerNameFormatter;
import io.obdavia.BridgeIdHelper;
import io.obdavia.core.communication.result.RegisterKeyturnerResult;
import androidx.core.content.res.ResourcesCompat;
import io.obdavia.StringRes;
import io.obdavia.core.communication.result.UnregisterKeyturnerResult;
import io.obdavia.ViewIds;
import io.obdavia.Warning;
import io.obdavia.bridge.BridgeSetupActivity;
import io.obdavia.bridge.BridgeViewModel;
import io.obdavia.ui.view.settings.ButtonSettingView;
import io.obdavia.ui.view.settings.CategoryTitleSettingView;
import io.obdavia.ui.view.settings.ConnectionInfoEntryView;
import io.obdavia.ui.view.settings.NarrowSettingView;
import io.obdavia.ui.view.settings.SettingView;
import io.obdavia.viewmodel.ConnectionInfoActivityViewModel;

import java.util.Random;

public class ConnectionInfoDetailFragment extends BaseFragment implements View.OnClickListener, View.OnLongClickListener {

    public static final Logger logger = Logger.getLogger(ConnectionInfoDetailFragment.class);

    public NarrowSettingView nameSetting;

    public NarrowSettingView idSetting;

    public ConnectionInfoEntryView rssiEntry;

    public View statusRow;

    public ConnectionInfoEntryView firmwareEntry;

    public ConnectionInfoEntryView hardwareEntry;

    public ConnectionInfoEntryView lockStatusEntry;

    public View detailsContainer;

    public ConnectionInfoEntryView deviceInfoEntry;

    public ConnectionInfoEntryView extraInfoEntry;

    public ConnectionInfoEntryView connectionEntry;

    public ConnectionInfoEntryView updateEntry;

    public ConnectionInfoEntryView resetEntry;

    public ButtonSettingView toggleButton;

    public ButtonSettingView unpairButton;

    public View actionContainer;

    public ConnectionInfoEntryView bridgeEntry;

    /**
     * The device shown, looked up in AuthorizationStore in onCreate. The receivers change its
     * registered flag and save it back.
     */
    public Authorization nukiDevice;
    /**
     * Taken from the arguments and handed unchanged to each new presenter in onResume.
     */
    public int bleState;

    /**
     * Supplies a fresh random int for every register or unregister request.
     */
    public Random random;
    /**
     * Counts taps on the signal entry. It goes back to 0 each time the seventh tap unlocks the
     * RSSI display.
     */
    public int clickCount;

    public ConnectionInfoActivityViewModel viewModel;
    /**
     * Set in onViewCreated from the activity-scoped view model. The presenter's info and all
     * state-result intents go through it.
     */
    public ConnectionInfoController controller;

    public RegistrationResultReceiver registrationReceiver;

    public StateChangeReceiver stateChangeReceiver;

    /**
     * Reused by showProgress while it is still showing. It is dismissed by
     * refreshAfterRegistration or by the receiver on an error result.
     */
    public ProgressDialog loadingDialog;

    public ConnectionInfoDetailCallback callback;

    /**
     * Rebuilt on every resume. refreshViewState reads all its flags, so it must exist before the
     * first refresh.
     */
    public ConnectionInfoPresenter presenter;

    public ConnectionInfoDetailFragment() {
        this.clickCount = 0;
    }

    /** The screen for one device, with the arguments the overview hands on ("nukiId", "bleState", "bridgeState"). */
    public static ConnectionInfoDetailFragment newInstance(int nukiId, int bleState, int bridgeState) {
        ConnectionInfoDetailFragment fragment = new ConnectionInfoDetailFragment();
        Bundle args = new Bundle();
        args.putInt("nukiId", nukiId);
        args.putInt("bleState", bleState);
        args.putInt("bridgeState", bridgeState);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The inner receivers use these static accessors to reach the fragment's fields.
     */
    public static Authorization getNukiDevice(ConnectionInfoDetailFragment fragment) {
        return fragment.nukiDevice;
    }

    public static ConnectionInfoController getSetupState(ConnectionInfoDetailFragment fragment) {
        return fragment.controller;
    }

    public static ProgressDialog getProgressDialog(ConnectionInfoDetailFragment fragment) {
        return fragment.loadingDialog;
    }

    public static Logger getLogger() {
        return logger;
    }

    /**
     * Scans all analytics warnings. The first one of type location_settings_wrong gives false; an
     * empty list or no match gives true.
     */
    public final boolean isLocationSettingOk() {
        for (Warning warning : Analytics.getWarnings()) {
            if ("location_settings_wrong".equals(warning.getType())) {
                if (logger.isDebugEnabled()) logger.debug("location settings seem to be wrong (found warning)");
                return false;
            }
        }

        return true;
    }

    /**
     * Runs after a successful register or unregister result. It reloads the presenter with the
     * controller's current info, redraws, then closes the progress dialog. Nothing is touched once
     * the activity is gone or finishing.
     */
    public void refreshAfterRegistration() {
        Activity activity = getActivity();

        if (activity != null && !activity.isFinishing()) {
            presenter.setInfo(controller.getInfo());
            refreshViewState();
            loadingDialog.dismiss();
        }
    }

    /**
     * The signature matches DialogInterface.OnClickListener so the retry button can forward here.
     * The dialog and which arguments are ignored.
     */
    public final void onToggleConfirmed(DialogInterface dialog, int which) {
        this.onToggleRegistrationClicked();
    }

    /**
     * Handler for the positive button of showErrorDialogWithRetry. It asks PermissionUtils to
     * request enabling location.
     */
    public final void onOpenSettingsConfirmed(DialogInterface dialog, int which) {
        PermissionUtils.requestLocationEnable(requireActivity());
    }

    /**
     * When the endpoint is not ready, a dialog offers retry, and retry calls this method again.
     * The user can keep retrying until the endpoint reports ready or they cancel. The dialog is
     * only built while the activity is alive.
     */
    public void onToggleRegistrationClicked() {
        if (communicationEndpoint.isReady()) {
            this.toggleDeviceRegistration();
        } else {
            Activity activity = this.getActivity();
            if (activity != null && !activity.isFinishing()) {
                new MaterialAlertDialogBuilder(getActivity())
                        .setTitle(StringRes.service_unavailable_title)
                        .setMessage(StringRes.service_unavailable_message)
                        .setPositiveButton(StringRes.retry, (dialog, which) -> onToggleConfirmed(dialog, which))
                        .setNegativeButton(android.R.string.cancel, null)
                        .show();
            }
        }
    }

    /**
     * Stores the controller and, when it already holds a receiver, unregisters that receiver from
     * the app-local broadcast manager. Called from onViewCreated, before onResume reads
     * controller.getInfo().
     */
    public final void applyConfigState(ConnectionInfoController controller) {
        this.controller = controller;
        if (controller.getReceiver() != null) {
            LocalBroadcastManager.getInstance(this.getActivity()).unregisterReceiver(this.controller.getReceiver());
        }

    }

    /**
     * Shows a single OK button. Nothing is shown once the activity is finishing or detached.
     */
    public void showErrorDialog(int icon, int message, int detail) {
        Activity activity = this.getActivity();
        if (activity != null && !activity.isFinishing()) {
            (new ErrorDialog(this.getActivity())).setTitle(message).setMessage(detail).setIcon(icon).setPositiveButton(android.R.string.ok, null).show();
        }
    }

    /**
     * The positive button opens location settings through onOpenSettingsConfirmed; it does not
     * resend the registration request. Cancel just closes the dialog.
     */
    public void showErrorDialogWithRetry(int icon, int message, int detail) {
        Activity activity = this.getActivity();
        if (activity != null && !activity.isFinishing()) {
            (new ErrorDialog(this.getActivity()))
                    .setTitle(message)
                    .setMessage(detail)
                    .setIcon(icon)
                    .setPositiveButton(StringRes.open_settings, (dialog, which) -> onOpenSettingsConfirmed(dialog, which))
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
        }
    }

    /**
     * Creates a new indeterminate, non-cancelable dialog only when none is showing. A second
     * request while one is pending therefore keeps the existing dialog and its message.
     */
    public final void showProgress(int message) {
        if (this.loadingDialog == null || !this.loadingDialog.isShowing()) {
            this.loadingDialog = ProgressDialog.show(this.getActivity(), null, this.getResources().getString(message), true, false);
            this.loadingDialog.show();
        }

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The host activity must implement ConnectionInfoDetailCallback. Otherwise attaching fails
        // with a ClassCastException that names the activity.
        try {
            this.callback = (ConnectionInfoDetailCallback) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement ConnectionInfoDetailCallback");
        }
    }

    @Override
    public void onClick(View v) {
        // Compares against the view fields set in onCreateView; clicks on any other view do
        // nothing.
        if (v.equals(this.toggleButton)) {
            this.onToggleRegistrationClicked();
        } else if (v.equals(this.unpairButton)) {
            this.callback.onUnpairDevice(this.nukiDevice.getNukiId());
        } else if (v.equals(this.firmwareEntry)) {
            this.callback.onOpenFirmwareUpdate();
        } else if (v.equals(this.connectionEntry)) {
            this.requireActivity().startActivity(BridgeSetupActivity.newIntent(this.requireContext(), BridgeViewModel.BridgeUtmOrigin.CONNECTION_INFO));
        } else if (v.equals(this.rssiEntry)) {
            // Taps 1 to 6 only count. The seventh makes clickCount 7, which is > 6, so it resets
            // to 0, turns on the app-wide RSSI display and shows a toast. The count carries over
            // between resumes because the instance is retained.
            ++this.clickCount;
            if (this.clickCount > 6) {
                if (logger.isDebugEnabled()) logger.debug("click count reached threshold for rssi display");
                this.clickCount = 0;
                (App.getInstance()).setRssiVisible(true);
                Toast.makeText(this.getActivity(), this.getString(StringRes.rssi_display_enabled), Toast.LENGTH_LONG).show();
            }
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps nukiDevice, controller, random and clickCount across
        // configuration changes instead of rebuilding them.
        this.setRetainInstance(true);
        this.setHasOptionsMenu(true);
        BaseBundle arguments = this.getArguments();
        // Expects the bundle built by newInstance. The device is looked up by id once and kept for
        // the fragment's life.
        this.nukiDevice = AuthorizationStore.getById(arguments.getInt("nukiId"));
        this.bleState = arguments.getInt("bleState");
        this.random = new Random();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(MenuRes.connection_info_detail, menu);
        MenuItem menuItem = menu.findItem(ViewIds.action_help);
        if (menuItem != null && menuItem.getIcon() != null) {
            // mutate() gives this menu its own drawable state, so the tint does not spread to
            // other users of the same icon.
            Drawable drawable = menuItem.getIcon().mutate();
            drawable.setColorFilter(this.getResources().getColor(ColorRes.menu_icon_tint), PorterDuff.Mode.SRC_ATOP);
        }

    }

    @Override
    @SuppressLint("SwitchIntDef")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.fragment_connection_info_detail, container, false);
        SettingView section = (CategoryTitleSettingView) view.findViewById(ViewIds.category_title);
        this.nameSetting = (NarrowSettingView) view.findViewById(ViewIds.name_setting);
        this.idSetting = (NarrowSettingView) view.findViewById(ViewIds.id_setting);
        this.rssiEntry = (ConnectionInfoEntryView) view.findViewById(ViewIds.rssi_entry);
        this.statusRow = view.findViewById(ViewIds.status_row);
        this.firmwareEntry = (ConnectionInfoEntryView) view.findViewById(ViewIds.firmware_entry);
        this.hardwareEntry = (ConnectionInfoEntryView) view.findViewById(ViewIds.hardware_entry);
        this.lockStatusEntry = (ConnectionInfoEntryView) view.findViewById(ViewIds.lock_status_entry);
        this.detailsContainer = view.findViewById(ViewIds.details_container);
        this.deviceInfoEntry = (ConnectionInfoEntryView) view.findViewById(ViewIds.device_info_entry);
        this.extraInfoEntry = (ConnectionInfoEntryView) view.findViewById(ViewIds.extra_info_entry);
        this.connectionEntry = (ConnectionInfoEntryView) view.findViewById(ViewIds.connection_entry);
        this.updateEntry = (ConnectionInfoEntryView) view.findViewById(ViewIds.update_entry);
        this.resetEntry = (ConnectionInfoEntryView) view.findViewById(ViewIds.reset_entry);
        this.toggleButton = (ButtonSettingView) view.findViewById(ViewIds.toggle_button);
        this.unpairButton = (ButtonSettingView) view.findViewById(ViewIds.unpair_button);
        this.actionContainer = view.findViewById(ViewIds.action_container);
        this.bridgeEntry = (ConnectionInfoEntryView) view.findViewById(ViewIds.bridge_entry);
        // Mutated for the same reason as the menu icon, so the firmware tint stays local to this
        // entry.
        Drawable drawable = ResourcesCompat.getDrawable(this.getResources(), DrawableRes.firmware_entry_icon, null).mutate();
        drawable.setColorFilter(this.getResources().getColor(ColorRes.firmware_icon_tint), PorterDuff.Mode.SRC_ATOP);
        this.firmwareEntry.setDrawable(drawable);

        // Only these five views report clicks. The id setting gets its long-click listener in
        // onResume instead.
        this.rssiEntry.setOnClickListener(this);
        this.firmwareEntry.setOnClickListener(this);
        this.toggleButton.setOnClickListener(this);
        this.unpairButton.setOnClickListener(this);
        this.connectionEntry.setOnClickListener(this);
        this.nameSetting.setEnabled(false);


        // Labels depend on the device state class. For any other state the layout's own texts
        // remain.
        NukiDeviceState deviceState = NukiDeviceState.of(this.nukiDevice);
        if (deviceState instanceof NukiDeviceState.KeyTurnerState) {
            section.setTitle(StringRes.category_title_keyturner);
            this.idSetting.setTitle(StringRes.nuki_id_title_keyturner);
            this.hardwareEntry.setSummary(StringRes.hardware_summary_keyturner);
            this.deviceInfoEntry.setSummary(StringRes.device_info_summary_keyturner);
        } else if (deviceState instanceof NukiDeviceState.OpenerState) {
            section.setTitle(StringRes.category_title_opener);
            this.idSetting.setTitle(StringRes.nuki_id_title_opener);
            this.hardwareEntry.setSummary(StringRes.hardware_summary_opener);
            this.deviceInfoEntry.setSummary(StringRes.device_info_summary_opener);
        }

        return view;
    }

    @Override
    @SuppressLint("SwitchIntDef")
    public boolean onLongClick(View v) {
        // Only the id setting handles long clicks. Returning true consumes the event, while false
        // lets other handlers run.
        if (v.equals(this.idSetting)) {
            int title;

            // The dialog title follows the device state, with a default title for states that are
            // neither keyturner nor opener.
            NukiDeviceState deviceState = NukiDeviceState.of(this.nukiDevice);
            if (deviceState instanceof NukiDeviceState.KeyTurnerState) {
                title = StringRes.nuki_id_title_keyturner;
            } else if (deviceState instanceof NukiDeviceState.OpenerState) {
                title = StringRes.nuki_id_title_opener;
            } else {
                title = StringRes.nuki_id_title_default;
            }

            new OpenerNameFormatter().showRenameDialog(this.requireActivity(), title, this.nukiDevice.getNukiId());
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == ViewIds.action_help) {
            new HelpLauncher().open(this.requireActivity(), StringRes.connection_info_help_link);
            return true;
        } else {
            return super.onOptionsItemSelected(menuItem);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Both receivers were created and registered in onResume, so each pause unregisters the
        // exact instances from the last resume.
        LocalBroadcastManager.getInstance(this.requireActivity()).unregisterReceiver(this.registrationReceiver);
        this.requireActivity().unregisterReceiver(this.stateChangeReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        ((TitleHost)requireActivity()).setToolbarTitle(this.getString(StringRes.connection_info_title));

        if (logger.isDebugEnabled()) logger.debug("user displays connection info detail screen for nuki " + this.nukiDevice.getNukiId());
        this.nameSetting.setSummary(this.nukiDevice.getName());
        this.idSetting.setSummary(new BridgeIdHelper().format(this.nukiDevice.getNukiId()));
        this.idSetting.setOnLongClickListener(this);
        // App-local results from the communication layer: single and multiple device states, door
        // state, and unregister and register outcomes.
        this.registrationReceiver = new RegistrationResultReceiver();
        IntentFilter resultFilter = new IntentFilter();
        resultFilter.addAction("io.obdavia.DELIVER_KEYTURNER_STATE_RESULT");
        resultFilter.addAction("io.obdavia.DELIVER_KEYTURNER_STATES_RESULT");
        resultFilter.addAction("io.obdavia.DELIVER_DOOR_STATE_RESULT");
        resultFilter.addAction("io.obdavia.DELIVER_UNREGISTER_KEYTURNER_RESULT");
        resultFilter.addAction("io.obdavia.DELIVER_REGISTER_KEYTURNER_RESULT");
        LocalBroadcastManager.getInstance(this.requireActivity()).registerReceiver(this.registrationReceiver, resultFilter);
        // These are system-wide broadcasts, hence the activity's registerReceiver: Bluetooth
        // adapter, location provider and Wi-Fi state changes. Each one only causes a redraw.
        this.stateChangeReceiver = new StateChangeReceiver();
        IntentFilter stateFilter = new IntentFilter();
        stateFilter.addAction("android.bluetooth.adapter.action.STATE_CHANGED");
        stateFilter.addAction("android.location.PROVIDERS_CHANGED");
        stateFilter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        this.requireActivity().registerReceiver(this.stateChangeReceiver, stateFilter);

        // The presenter needs the controller, which onViewCreated sets and the fragment lifecycle
        // runs before onResume.
        this.presenter = new ConnectionInfoPresenter(requireActivity());
        this.presenter.setBleState(this.bleState);
        this.presenter.setInfo(this.controller.getInfo());


        refreshViewState();
        // A disabled location setting is reported to the host as onBluetoothRequired. A
        // location_settings_wrong warning is reported separately, with pairing set to true.
        if (!PermissionUtils.INSTANCE.isLocationEnabled(this.getContext())) {
            this.callback.onBluetoothRequired();
        }

        if (!isLocationSettingOk()) {
            this.callback.onLocationSettingsWrong(true);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ViewModelProvider viewModelProvider = new ViewModelProvider(requireActivity());
        this.viewModel = viewModelProvider.get(ConnectionInfoActivityViewModel.class);

        // The controller lives in the activity-scoped view model, so it is shared with anything
        // else that uses the same provider.
        this.applyConfigState(this.viewModel.stateHolder);
    }

    public final void toggleDeviceRegistration() {
        // The current registered flag picks the direction: a registered device is unregistered and
        // an unregistered one is registered. The outcome arrives as a
        // DELIVER_UNREGISTER_KEYTURNER_RESULT or DELIVER_REGISTER_KEYTURNER_RESULT broadcast, and
        // RegistrationResultReceiver handles it.
        boolean unregister = this.nukiDevice.isRegistered();
        logger.info("user requested manual toggle of device/bridge registration, unregister = " + unregister);
        if (unregister) {
            this.showProgress(StringRes.unregistering_progress);
            communicationEndpoint.unregisterDevice(this.nukiDevice, this.random.nextInt());
        } else {
            this.showProgress(StringRes.registering_progress);
            communicationEndpoint.registerDevice(this.nukiDevice, this.random.nextInt());
        }
    }

    @SuppressLint("SwitchIntDef")
    public void refreshViewState() {
        if (logger.isTraceEnabled()) logger.trace("updateViewState");

        NukiDeviceState deviceState = NukiDeviceState.of(nukiDevice);

        // refresh runs before any presenter getter below is read.
        presenter.refresh();

        rssiEntry.setSummary(presenter.getSummary());
        rssiEntry.setDrawable(presenter.getIcon());

        // With status available, exactly one of the firmware and hardware entries shows: firmware
        // when online, hardware when offline.
        if (presenter.hasStatus()) {
            boolean online = presenter.isOnline();
            statusRow.setVisibility(View.VISIBLE);
            firmwareEntry.setVisibility(online ? View.VISIBLE : View.GONE);
            hardwareEntry.setVisibility(!online ? View.VISIBLE : View.GONE);
        }  else {
            statusRow.setVisibility(View.GONE);
            firmwareEntry.setVisibility(View.GONE);
            hardwareEntry.setVisibility(View.GONE);
        }

        this.lockStatusEntry.setTitle(presenter.hasConnectionEntry() ? StringRes.lock_status_title_with_connection : StringRes.lock_status_title);
        this.lockStatusEntry.setSummary(presenter.getStatusSummary());
        this.lockStatusEntry.setDrawable(presenter.getStatusIcon());

        // For an opener whose device type is neither 1 nor 3, the unpair, reset and toggle views
        // are shown. This method never hides them, so in any other case they keep their previous
        // visibility.
        if (deviceState instanceof NukiDeviceState.OpenerState) {
            if (this.nukiDevice.getDeviceType() != 1 && this.nukiDevice.getDeviceType() != 3) {
                this.unpairButton.setVisibility(View.VISIBLE);
                this.resetEntry.setVisibility(View.VISIBLE);
                this.toggleButton.setVisibility(View.VISIBLE);
            }
        }

        // Each detail entry is shown by its own presenter flag. The connection summary is parsed
        // as HTML from a state-specific template filled with the device name.
        if (presenter.hasDetails()) {
            detailsContainer.setVisibility(View.VISIBLE);
            deviceInfoEntry.setVisibility(presenter.hasDeviceInfo() ? View.VISIBLE : View.GONE);
            extraInfoEntry.setVisibility(presenter.hasExtraInfo() ? View.VISIBLE : View.GONE);
            connectionEntry.setVisibility(presenter.hasConnectionEntry() ? View.VISIBLE : View.GONE);
            if (deviceState instanceof NukiDeviceState.KeyTurnerState) {
                this.connectionEntry.setSummary(Html.fromHtml(this.getString(StringRes.connection_summary_keyturner, this.nukiDevice.getName())));
            } else if (deviceState instanceof NukiDeviceState.OpenerState) {
                this.connectionEntry.setSummary(Html.fromHtml(this.getString(StringRes.connection_summary_opener, this.nukiDevice.getName())));
            } else {
                this.connectionEntry.setSummary(Html.fromHtml(this.getString(StringRes.connection_summary_default, this.nukiDevice.getName())));
            }
            updateEntry.setVisibility(presenter.hasUpdate() ? View.VISIBLE : View.GONE);
        } else {
            detailsContainer.setVisibility(View.GONE);
            deviceInfoEntry.setVisibility(View.GONE);
            extraInfoEntry.setVisibility(View.GONE);
            connectionEntry.setVisibility(View.GONE);
            updateEntry.setVisibility(View.GONE);
        }

        // Toggle button text, colors and background follow the registered flag. The action
        // container and bridge entry show only for a registered device, so a result that flips the
        // flag changes all of them on the next refresh.
        this.toggleButton.setTitle(this.nukiDevice.isRegistered() ? StringRes.unregister_button_title : StringRes.register_button_title);
        this.toggleButton.setTextColorStateList(this.nukiDevice.isRegistered() ? ColorRes.toggle_button_text_registered : ColorRes.toggle_button_text_unregistered);
        this.toggleButton.setBackgroundResource(this.nukiDevice.isRegistered() ? DrawableRes.toggle_button_background_registered : DrawableRes.toggle_button_background_unregistered);
        this.actionContainer.setVisibility(this.nukiDevice.isRegistered() ? View.VISIBLE : View.GONE);
        this.bridgeEntry.setVisibility(this.nukiDevice.isRegistered() ? View.VISIBLE : View.GONE);

    }

    /**
     * Any of the three system broadcasts triggers a full redraw; the intent's contents are not
     * read.
     */
    public class StateChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (ConnectionInfoDetailFragment.getLogger().isTraceEnabled()) {
                ConnectionInfoDetailFragment.getLogger().trace("received state intent: " + intent.getAction());
            }

            ConnectionInfoDetailFragment.this.refreshViewState();
        }
    }

    /**
     * Each action is tested with its own if. An intent carries one action, so at most one branch
     * acts.
     */
    public class RegistrationResultReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            NukiDeviceState deviceState;
            if ("io.obdavia.DELIVER_UNREGISTER_KEYTURNER_RESULT".equals(intent.getAction())) {
                // The result parcelable is read from the extra named result.
                UnregisterKeyturnerResult unregisterResult = (UnregisterKeyturnerResult)intent.getParcelableExtra("result");
                if (ConnectionInfoDetailFragment.logger.isDebugEnabled()) {
                    ConnectionInfoDetailFragment.getLogger().debug("received result from manual unregister request: " + unregisterResult);
                }

                if (unregisterResult.isError()) {
                    // Only error code 2 gets a dialog; other codes are just logged. The dialog
                    // uses the platform alert icon.
                    if (unregisterResult.getUnregisterErrorCode() == 2) {
                        ConnectionInfoDetailFragment.this.showErrorDialog(android.R.drawable.ic_dialog_alert, StringRes.registration_error_title, StringRes.registration_error_message);
                    } else {
                        ConnectionInfoDetailFragment.getLogger().info("received unhandled error code for unregister keyturner: " + unregisterResult);
                    }

                    if (ConnectionInfoDetailFragment.getProgressDialog(ConnectionInfoDetailFragment.this) != null) {
                        ConnectionInfoDetailFragment.getProgressDialog(ConnectionInfoDetailFragment.this).dismiss();
                    }

                    return;
                }

                // On success the stored device is marked unregistered and persisted before
                // refreshAfterRegistration redraws from it.
                ConnectionInfoDetailFragment.getNukiDevice(ConnectionInfoDetailFragment.this).setUnregistered(true);
                AuthorizationStore.save(ConnectionInfoDetailFragment.getNukiDevice(ConnectionInfoDetailFragment.this));
                ConnectionInfoDetailFragment.this.refreshAfterRegistration();
            }

            if ("io.obdavia.DELIVER_REGISTER_KEYTURNER_RESULT".equals(intent.getAction())) {
                RegisterKeyturnerResult registerResult = (RegisterKeyturnerResult)intent.getParcelableExtra("result");
                if (ConnectionInfoDetailFragment.getLogger().isDebugEnabled()) {
                    ConnectionInfoDetailFragment.getLogger().debug("received result from manual register request: " + registerResult);
                }

                // As in the unregister branch, register errors dismiss the progress dialog.
                if (registerResult.isError()) {
                    // Code 2 shows a plain error. Code 3 shows a device-specific message with an
                    // open-settings button, and code 4 shows a check-settings message with the
                    // same button. Any other code is only logged.
                    switch(registerResult.getResponseCode()) {
                        case 2:
                            ConnectionInfoDetailFragment.this.showErrorDialog(android.R.drawable.ic_dialog_alert, StringRes.registration_error_title, StringRes.registration_error_message);
                            break;
                        case 3:
                            deviceState = NukiDeviceState.of(ConnectionInfoDetailFragment.getNukiDevice(ConnectionInfoDetailFragment.this));
                            int title;
                            if (deviceState instanceof NukiDeviceState.KeyTurnerState) {
                                title = StringRes.registration_failed_message_keyturner;
                            } else if (deviceState instanceof NukiDeviceState.OpenerState) {
                                title = StringRes.registration_failed_message_opener;
                            } else {
                                title = StringRes.registration_failed_message_default;
                            }

                            ConnectionInfoDetailFragment.this.showErrorDialogWithRetry(android.R.drawable.ic_dialog_alert, StringRes.registration_failed_title, title);
                            break;
                        case 4:
                            ConnectionInfoDetailFragment.this.showErrorDialogWithRetry(android.R.drawable.ic_dialog_alert, StringRes.registration_check_settings_title, StringRes.registration_check_settings_message);
                            break;
                        default:
                            ConnectionInfoDetailFragment.getLogger().info("received unhandled error code for register keyturner: " + registerResult);
                    }

                    if (ConnectionInfoDetailFragment.getProgressDialog(ConnectionInfoDetailFragment.this) != null) {
                        ConnectionInfoDetailFragment.getProgressDialog(ConnectionInfoDetailFragment.this).dismiss();
                    }

                } else {
                    // Success updates the controller and marks the device registered and saved
                    // before the screen refresh reads it.
                    ConnectionInfoDetailFragment.getSetupState(ConnectionInfoDetailFragment.this).setRegistrationDone(true);
                    ConnectionInfoDetailFragment.getNukiDevice(ConnectionInfoDetailFragment.this).setUnregistered(false);
                    AuthorizationStore.save(ConnectionInfoDetailFragment.getNukiDevice(ConnectionInfoDetailFragment.this));
                    ConnectionInfoDetailFragment.this.refreshAfterRegistration();
                }

            }

            // State results go to the controller without a redraw here. The door state reuses the
            // handler for multiple states.
            if ("io.obdavia.DELIVER_KEYTURNER_STATE_RESULT".equals(intent.getAction())) {
                ConnectionInfoDetailFragment.getSetupState(ConnectionInfoDetailFragment.this).handleKeyTurnerState(intent);
            }

            if ("io.obdavia.DELIVER_KEYTURNER_STATES_RESULT".equals(intent.getAction())) {
                ConnectionInfoDetailFragment.getSetupState(ConnectionInfoDetailFragment.this).handleStatesIntent(intent);
            }

            if ("io.obdavia.DELIVER_DOOR_STATE_RESULT".equals(intent.getAction())) {
                ConnectionInfoDetailFragment.getSetupState(ConnectionInfoDetailFragment.this).handleStatesIntent(intent);
            }

        }
    }

    /**
     * The host activity contract, checked in onAttach.
     */
    public interface ConnectionInfoDetailCallback {
        void onBluetoothRequired();

        /**
         * Called from onResume with true when a location_settings_wrong warning exists.
         */
        void onLocationSettingsWrong(boolean pairing);

        void onUnpairDevice(int nukiId);

        void onOpenFirmwareUpdate();
    }
}
