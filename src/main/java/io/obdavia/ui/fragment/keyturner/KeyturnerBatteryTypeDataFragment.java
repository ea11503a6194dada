/*
 * Shows and edits a device's battery type setting, and shows its battery report after a hidden
 * seven-tap gesture. onCreate loads the Authorization for the id in the arguments, onCreateView
 * binds the views, onViewCreated wires the listeners, and each onResume calls
 * refreshBatterySettings to draw the toggle, summary and check marks from that object. Toggling
 * auto-detection or tapping a type button first changes and stores the local object and redraws,
 * then sends the advanced config through AdminConfigHandler; on failure the old value is written
 * back and the UI redrawn. The device object and securityPin are shared by all these paths, so
 * onCreate must run before any of them.
 */
package io.obdavia.ui.fragment.keyturner;

import androidx.core.content.res.ResourcesCompat;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import io.obdavia.core.communication.event.keyturner.BatteryReportEvent;
import io.obdavia.AuthorizationStore;
import android.graphics.drawable.Drawable;
import androidx.core.graphics.drawable.DrawableCompat;
import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;
import org.slf4j.LoggerFactory;
import io.obdavia.Authorization;
import io.obdavia.R;
import io.obdavia.HelpLauncher;
import io.obdavia.handler.AdminConfigHandler;
import io.obdavia.ui.fragment.ExtendedSettingsFragment;
import io.obdavia.ui.view.CancelableProgressDialog;
import io.obdavia.ui.view.settings.ImageButtonSettingView;
import io.obdavia.ui.view.settings.NarrowSettingView;
import io.obdavia.ui.view.settings.SmallImageButtonSettingView;
import io.obdavia.ui.view.settings.ToggleSettingView;

public class KeyturnerBatteryTypeDataFragment
        extends ExtendedSettingsFragment
        implements View.OnClickListener, ToggleSettingView.OnToggleCheckedListener {

    public static final Logger log = TaggedLogger.getLogger(KeyturnerBatteryTypeDataFragment.class, "ui");

    /**
     * Device record loaded in onCreate from AuthorizationStore; every other method reads or writes
     * it, so it stays null until onCreate has run.
     */
    public Authorization nukiDevice = null;
    /**
     * PIN sent with every advanced config write; it is taken from the arguments, falling back to
     * the device's stored PIN when the argument is missing.
     */
    public int securityPin;

    //region Views

    public View descriptionView;
    public ToggleSettingView automaticTypeDetectionToggle;
    /**
     * Holds the three type buttons; refreshBatterySettings shows it only while auto-detection is
     * off.
     */
    public View manualSelectionPanel;
    public ImageButtonSettingView alkalineButton;
    public ImageButtonSettingView lithiumButton;
    public ImageButtonSettingView rechargeableButton;
    public TextView furtherHelpText;
    public TextView batteryLevelState;
    /**
     * Made visible by the report callback in fetchBatteryReport once every row has been filled.
     */
    public View batteryReportPanel;
    public NarrowSettingView batteryVoltageView;
    public NarrowSettingView batteryCriticalView;
    public NarrowSettingView lastLockActionView;
    public NarrowSettingView batteryStartVoltageView;
    public NarrowSettingView batteryLowestVoltageView;
    public NarrowSettingView batteryDrainView;
    public NarrowSettingView lockingDistanceView;
    public NarrowSettingView startTemperatureView;
    public NarrowSettingView maxTurnCurrentView;
    public NarrowSettingView batteryResistanceView;

    //endregion

    public int clickCount = 0;
    /**
     *
     * Returns a new instance of {@link KeyturnerBatteryTypeDataFragment}
     *
     */
    public static KeyturnerBatteryTypeDataFragment newInstance(int nukiId, int securityPin) {
        KeyturnerBatteryTypeDataFragment fragment = new KeyturnerBatteryTypeDataFragment();

        // Only the id and PIN are passed; onCreate resolves the id to a device object through
        // AuthorizationStore.
        Bundle arguments = new Bundle();
        arguments.putInt("nukiId", nukiId);
        arguments.putInt("securityPin", securityPin);
        fragment.setArguments(arguments);

        return fragment;
    }

    //region Fragment lifecycle

    //region onCreate
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Retaining the instance keeps nukiDevice, securityPin and clickCount across configuration
        // changes instead of rebuilding them.
        setRetainInstance(true);

        Bundle arguments = getArguments();
        int nukiId = arguments.getInt("nukiId");
        nukiDevice = AuthorizationStore.getById(nukiId);
        // requestId, a field of the base class, takes the id reported by the loaded device, so the
        // lookup must return a device.
        requestId = nukiDevice.getNukiId();

        // newInstance always puts a securityPin, so the stored-PIN fallback matters only for
        // bundles built some other way.
        securityPin = arguments.getInt("securityPin", nukiDevice.getSecurityPin());
    }
    //endregion

    //region onCreateView
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only looks up views here; listeners and values are set in onViewCreated and onResume,
        // which run after this.
        View view = inflater.inflate(R.layout.fragment_keyturner_battery_type_data, container, false);

        descriptionView = view.findViewById(R.id.description);
        automaticTypeDetectionToggle = (ToggleSettingView) view.findViewById(R.id.automatic_type_detection);
        manualSelectionPanel = view.findViewById(R.id.manual_selection_panel);
        // The type buttons are cast to the small variant, while the fields keep the wider
        // ImageButtonSettingView type.
        alkalineButton = (SmallImageButtonSettingView) view.findViewById(R.id.select_battery_type_alkaline);
        lithiumButton = (SmallImageButtonSettingView) view.findViewById(R.id.select_battery_type_lithium);
        rechargeableButton = (SmallImageButtonSettingView) view.findViewById(R.id.select_battery_type_rechargeable);
        furtherHelpText = (TextView) view.findViewById(R.id.further_help_text);
        batteryReportPanel = view.findViewById(R.id.battery_report_panel);
        batteryVoltageView = (NarrowSettingView) view.findViewById(R.id.battery_voltage);
        batteryCriticalView = (NarrowSettingView) view.findViewById(R.id.battery_critical);
        lastLockActionView = (NarrowSettingView) view.findViewById(R.id.last_lock_action);
        batteryStartVoltageView = (NarrowSettingView) view.findViewById(R.id.battery_start_voltage);
        batteryLowestVoltageView = (NarrowSettingView) view.findViewById(R.id.battery_lowest_voltage);
        batteryDrainView = (NarrowSettingView) view.findViewById(R.id.battery_drain);
        lockingDistanceView = (NarrowSettingView) view.findViewById(R.id.locking_distance);
        startTemperatureView = (NarrowSettingView) view.findViewById(R.id.start_temperature);
        maxTurnCurrentView = (NarrowSettingView) view.findViewById(R.id.max_turn_current);
        batteryResistanceView = (NarrowSettingView) view.findViewById(R.id.battery_resistance);
        batteryLevelState = (TextView) view.findViewById(R.id.battery_level_state);

        return view;
    }
    //endregion

    //region onResume
    @Override
    public void onResume() {
        super.onResume();

        // Redraws from the stored device object on every resume, so values saved while the
        // fragment was paused show up.
        refreshBatterySettings();
    }
    //endregion

    //endregion

    //region Settings toggle listener
    @Override
    public void onToggleChecked(ToggleSettingView setting, boolean checked) {
        // Only the auto-detection toggle is handled; any other toggle reporting to this listener
        // is ignored.
        if (setting.equals(automaticTypeDetectionToggle)) {
            if (log.isTraceEnabled()) {
                log.trace("user changed automatic type detection setting");
            }

            // The toggle already shows the new state; saveAutoDetectFlag stores it and reverts it
            // if the device write fails.
            saveAutoDetectFlag(checked);
        }
    }
    //endregion

    //region View initialization

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // This fragment is the single click listener for the description, the help text and the
        // three buttons; onClick tells them apart by view identity.
        descriptionView.setOnClickListener(this);
        automaticTypeDetectionToggle.setOnToggleCheckedListener(this);
        alkalineButton.setOnClickListener(this);
        lithiumButton.setOnClickListener(this);
        rechargeableButton.setOnClickListener(this);

        furtherHelpText.setOnClickListener(this);
        // The help string is parsed as HTML, so its markup is rendered in the text view.
        furtherHelpText.setText(Html.fromHtml(getString(R.string.battery_type_display_info_further_help_keyturner)));

        // The label and the red or green colour both follow isLowBattery, read once here when the
        // view is created.
        batteryLevelState.setText(nukiDevice.isLowBattery() ? R.string.battery_level_critical : R.string.battery_level_sufficient);
        batteryLevelState.setTextColor(nukiDevice.isLowBattery() ? getResources().getColor(R.color.nuki_red) : getResources().getColor(R.color.nuki_green));

        // One tinted drawable serves all three buttons as their check mark; refreshBatterySettings
        // decides which one shows it.
        Drawable drawable = ResourcesCompat.getDrawable(getResources(),R.drawable.ic_checked, null);
        DrawableCompat.setTint(drawable, getResources().getColor(R.color.nuki_yellow));

        alkalineButton.setNotificationDrawable(drawable);
        lithiumButton.setNotificationDrawable(drawable);
        rechargeableButton.setNotificationDrawable(drawable);
    }

    @Override
    public void onClick(View view) {
        // Description taps go through fetchBatteryReport, which counts them. The type buttons pass
        // the same codes that refreshBatterySettings switches on: 0x00 alkaline, 0x01
        // rechargeable, 0x02 lithium.
        if (view.equals(descriptionView)) {
            fetchBatteryReport();
        } else if (view.equals(furtherHelpText)) {
            new HelpLauncher().open(getActivity(), R.string.battery_type_display_info_further_help_keyturner_url);
        } else if (view.equals(alkalineButton)) {
            saveBatteryType((byte) 0x00);
        } else if (view.equals(lithiumButton)) {
            saveBatteryType((byte) 0x02);
        } else if (view.equals(rechargeableButton)) {
            saveBatteryType((byte) 0x01);
        }
    }

    //endregion

    //region ExtendedSettingsFragment implementation

    @Override
    public CharSequence getTitle() {
        return (getString(R.string.battery_type_display_title));
    }

    @Override
    public int getMessageId() {
        // Chooses the no-connection message for the base class, using the bridge variant when the
        // device has a bridge.
        return nukiDevice.hasBridge() ?
                R.string.battery_type_display_dialog_no_connection_bridge :
                R.string.battery_type_display_dialog_no_connection;
    }
    //endregion

    //region Events handling

    /**
     *
     * Fetches the battery report once the description has been tapped seven times.
     *
     */
    public final void fetchBatteryReport() {
        // Taps 1 to 6 only raise the count; the seventh resets it to zero and runs the fetch, so
        // every later fetch needs seven more taps.
        clickCount++;
        if (clickCount < 7) return;
        clickCount = 0;
        if (log.isDebugEnabled()) {
            log.debug("fetching battery report of nuki " + nukiDevice.getNukiId());
        }

        // Indeterminate and not cancelable (the last two arguments), so the user waits until
        // onReport or onError dismisses it.
        ProgressDialog progressDialog = ProgressDialog.show(getActivity(), null,
                getString(R.string.progress_please_wait), true, false);

        // The handler reads the report over communicationEndpoint; both callbacks dismiss the
        // dialog before doing anything else.
        new AdminConfigHandler(communicationEndpoint).readBatteryReport(nukiDevice, new AdminConfigHandler.BatteryReportCallback() {
            @Override
            public void onReport(BatteryReportEvent event) {
                if (log.isDebugEnabled()) {
                    log.debug("received battery report data, event = " + event);
                }

                if (progressDialog != null) {
                    progressDialog.dismiss();
                }

                // Values are shown as received through String.valueOf, with no units or rounding.
                batteryVoltageView.setSummary(String.valueOf(event.getVoltage()));
                batteryCriticalView.setSummary(event.isCritical() ?
                        R.string.battery_type_display_battery_report_critical_yes : R.string.battery_type_display_battery_report_critical_no);
                batteryStartVoltageView.setSummary(String.valueOf(event.getStartVoltage()));
                batteryLowestVoltageView.setSummary(String.valueOf(event.getLowestVoltage()));
                batteryDrainView.setSummary(String.valueOf(event.getDrain()));
                lockingDistanceView.setSummary(String.valueOf(event.getLockDistance()));
                startTemperatureView.setSummary(String.valueOf(event.getStartTemperature()));
                maxTurnCurrentView.setSummary(String.valueOf(event.getMaxTurnCurrent()));
                batteryResistanceView.setSummary(String.valueOf(event.getBatteryResistance()));
                // -1 marks a value the report leaves out, and its row is hidden:
                // getMaxTurnCurrent() == -1 gives GONE, any other value gives VISIBLE. The summary
                // was set above in either case.
                maxTurnCurrentView.setVisibility(event.getMaxTurnCurrent() == -1 ? View.GONE : View.VISIBLE);
                batteryResistanceView.setVisibility(event.getBatteryResistance() == -1 ? View.GONE : View.VISIBLE);

                // Codes 4 and 5 both show the leave-home action; any code outside 1 to 5 shows the
                // unknown label.
                switch (event.getLastLockAction()) {
                    case 1:
                        lastLockActionView.setSummary(R.string.action_unlock);
                        break;
                    case 2:
                        lastLockActionView.setSummary(R.string.action_lock);
                        break;
                    case 3:
                        lastLockActionView.setSummary(R.string.action_open_door);
                        break;
                    case 4:
                    case 5:
                        lastLockActionView.setSummary(R.string.action_leave_home);
                        break;
                    default:
                        lastLockActionView.setSummary(R.string.battery_type_display_lock_action_unknown);
                        break;
                }

                // The panel is shown only after every row is filled, so it never appears half
                // empty.
                batteryReportPanel.setVisibility(View.VISIBLE);
            }

            @Override
            public void onError(int detailedError, int statusCode) {
                if (log.isDebugEnabled()) {
                    log.debug("failed to update battery report, detailedError = " + detailedError);
                }

                if (progressDialog != null) {
                    progressDialog.dismiss();
                }

                // The base class turns the error codes into a result dialog; the report panel is
                // left unchanged.
                showResultDialog(detailedError, statusCode);
            }
        });
    }

    /**
     *
     * Refreshes the battery type settings shown in the UI from the nukiDevice object.
     *
     */
    public final void refreshBatterySettings() {
        if (log.isTraceEnabled()) {
            log.trace("loading battery settings, auto detect = "
                    + nukiDevice.isBatteryTypeAutoDetect() + ", type = " + nukiDevice.getBatteryType());
        }

        // All check marks are cleared first, so at most one is visible after the switch and none
        // for an unknown type.
        alkalineButton.setIconVisible(false);
        lithiumButton.setIconVisible(false);
        rechargeableButton.setIconVisible(false);

        // The summary names the stored type; for example 0x02 gives the lithium text and checks
        // lithiumButton, while any code other than 0x00 to 0x02 gives the unknown text.
        switch (nukiDevice.getBatteryType()) {
            case (byte) 0x00:
                automaticTypeDetectionToggle.setSummary(R.string.battery_type_display_type_alkaline);
                alkalineButton.setIconVisible(true);
                break;

            case (byte) 0x01:
                automaticTypeDetectionToggle.setSummary(R.string.battery_type_display_type_rechargeable);
                rechargeableButton.setIconVisible(true);
                break;

            case (byte) 0x02:
                automaticTypeDetectionToggle.setSummary(R.string.battery_type_display_type_lithium);
                lithiumButton.setIconVisible(true);
                break;

            default:
                automaticTypeDetectionToggle.setSummary(R.string.battery_type_display_type_unknown);
                break;
        }

        // With auto-detection off, the manual selection hint overwrites the type summary set
        // above, so the type name shows only in auto mode.
        if (!nukiDevice.isBatteryTypeAutoDetect()) {
            automaticTypeDetectionToggle.setSummary(R.string.battery_type_display_type_manual_selection_hint);
        }

        // Toggle and panel follow the same flag: auto on means checked with the panel GONE, auto
        // off means unchecked with the buttons VISIBLE.
        automaticTypeDetectionToggle.setToggleChecked(nukiDevice.isBatteryTypeAutoDetect());

        manualSelectionPanel.setVisibility(nukiDevice.isBatteryTypeAutoDetect() ? View.GONE : View.VISIBLE);
    }

    /**
     *
     * This method saves the "automatic battery type detection" flag to the device. The user selected
     * value is already stored in the flag parameter. If communication with the device fails, the
     * UI will be updated to reflect the previous setting.
     *
     * @param automaticTypeDetection  the new automatic type detection flag as selected from the UI
     */
    public final void saveAutoDetectFlag(boolean automaticTypeDetection) {
        if (log.isDebugEnabled()) {
            log.debug("saving new auto detect flag, autoDetect = " + automaticTypeDetection);
        }

        // The dialog gets the endpoint and device id; the callbacks below dismiss it.
        final CancelableProgressDialog progressDialog = new CancelableProgressDialog(getActivity());
        progressDialog.showCancelable(0,
                R.string.battery_type_display_progress_updating_configuration,
                communicationEndpoint,
                nukiDevice.getNukiId());

        // The new flag is stored locally and drawn before the device confirms it; onError restores
        // it.
        nukiDevice.setBatteryTypeAutoDetect(automaticTypeDetection);
        AuthorizationStore.save(nukiDevice);

        refreshBatterySettings();

        // Sends the updated device object, which now carries the new flag, along with the
        // securityPin.
        new AdminConfigHandler(communicationEndpoint).setAdvancedConfig(
                nukiDevice,
                securityPin,
                new AdminConfigHandler.AdvancedConfigCallback() {
            @Override
            public void onAdvancedConfig() {
                if (log.isDebugEnabled()) {
                    log.debug("updated advanced config (battery auto detect)");
                }

                progressDialog.dismiss();

                // requireActivity is used here, so the fragment must still be attached when this
                // callback arrives.
                Toast.makeText(requireActivity(),
                        R.string.battery_type_display_toast_updated_configuration, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess() {
                onError(500, 0);
            }

            @Override
            public void onError(int detailedError, int statusCode) {
                log.error("failed to update advanced config (battery auto detect), "
                        + "detailedError = " + detailedError);

                progressDialog.dismiss();
                showResultDialog(detailedError, statusCode);

                // Restores by storing the inverse of the requested flag; for example, a failed
                // switch to true stores false, then saves and redraws so that toggle and panel
                // match.
                nukiDevice.setBatteryTypeAutoDetect(!automaticTypeDetection);
                AuthorizationStore.save(nukiDevice);

                refreshBatterySettings();
            }
        });
    }

    /**
     *
     * This method saves the selected battery type to the device. The nukiDevice copy is updated and
     * the settings are refreshed before the call is performed. If the config update fails, the
     * previous battery type is restored.
     *
     * @param newBatteryType  the new battery type as selected from the UI
     */
    public final void saveBatteryType(byte newBatteryType) {
        // Tapping the type that is already selected does nothing: no dialog, no save and no
        // request.
        if (nukiDevice.getBatteryType() == newBatteryType) return;

        if (log.isDebugEnabled()) {
            log.debug("saving new battery type, type = " + newBatteryType);
        }

        final CancelableProgressDialog progressDialog = new CancelableProgressDialog(getActivity());
        progressDialog.showCancelable(0,
                R.string.progress_updating_configuration,
                communicationEndpoint,
                nukiDevice.getNukiId());

        // The previous type is kept so that onError can write it back.
        final int currentBatteryType = nukiDevice.getBatteryType();
        // The byte is widened to int; codes 0x00 to 0x02 keep their values.
        nukiDevice.setBatteryType((int) newBatteryType);
        AuthorizationStore.save(nukiDevice);

        refreshBatterySettings();

        new AdminConfigHandler(communicationEndpoint).setAdvancedConfig(
                nukiDevice,
                securityPin, new AdminConfigHandler.AdvancedConfigCallback() {
            @Override
            public void onAdvancedConfig() {
                if (log.isDebugEnabled()) {
                    log.debug("updated advanced config (battery type)");
                }

                progressDialog.dismiss();

                Toast.makeText(requireActivity(),
                        R.string.battery_type_display_toast_updated_configuration, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess() {
                onError(500, 0);
            }

            @Override
            public void onError(int detailedError, int statusCode) {
                log.error("failed to update advanced config (battery type), "
                        + "detailedError = " + detailedError);

                progressDialog.dismiss();
                showResultDialog(detailedError, statusCode);

                // Restores the saved type. For example, a failed change from 0x00 to 0x02 puts
                // 0x00 back, stores it and redraws the check marks.
                nukiDevice.setBatteryType(currentBatteryType);
                AuthorizationStore.save(nukiDevice);

                refreshBatterySettings();
            }
        });
    }

    //endregion
}
