/*
 * Lets the user choose the opener's battery type from four buttons and, as a hidden feature, fetch
 * a battery report from the device. onCreate loads the Authorization record. onCreateView and
 * onViewCreated bind the views. onResume and each save call updateBatteryViews, which marks the
 * button for the stored type. saveBatteryType writes the new type into the record and saves it
 * before the device call, then restores the previous type if the call fails. requestBatteryReport
 * runs only on every seventh tap of the description and fills a panel that starts out hidden.
 */
package io.obdavia.ui.fragment.opener;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.graphics.drawable.DrawableCompat;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import io.obdavia.core.communication.event.keyturner.BatteryReportEvent;
import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;
import io.obdavia.AuthorizationStore;
import org.slf4j.LoggerFactory;
import io.obdavia.Authorization;
import io.obdavia.AdvancedConfigUpdater;
import io.obdavia.R;
import io.obdavia.ui.fragment.ExtendedSettingsFragment;
import io.obdavia.ui.view.CancelableProgressDialog;
import io.obdavia.ui.view.settings.ImageButtonSettingView;
import io.obdavia.ui.view.settings.NarrowSettingView;
import io.obdavia.ui.view.settings.SmallImageButtonSettingView;

public class OpenerBatteryTypeDataFragment extends ExtendedSettingsFragment implements View.OnClickListener {

    public static final Logger log = TaggedLogger.getLogger(OpenerBatteryTypeDataFragment.class, "ui");

    /**
     * Device record shared by all methods: its battery type is changed in place by saveBatteryType
     * and read back by updateBatteryViews, so the checked button always reflects the stored value.
     */
    public Authorization nukiDevice = null;

    /**
     * PIN sent with setAdvancedConfig; taken from the "securityPin" argument, falling back to the
     * device's own PIN only when the argument is absent.
     */
    public int securityPin;

    public View descriptionView;
    public ImageButtonSettingView alkalineButton;
    public ImageButtonSettingView lithiumButton;
    public ImageButtonSettingView rechargeableButton;
    public ImageButtonSettingView usbButton;
    public View batteryReportPanel;
    public NarrowSettingView batteryVoltageSetting;
    public NarrowSettingView batteryCriticalSetting;
    public View batteryLevelPanel;
    public TextView batteryLevelState;

    /**
     * Taps on the description since the last report request; it lives in the retained instance, so
     * a configuration change does not reset the count.
     */
    public int reportRequestCount = 0;

    public static OpenerBatteryTypeDataFragment newInstance(int nukiId, int securityPin) {
        OpenerBatteryTypeDataFragment fragment = new OpenerBatteryTypeDataFragment();

        Bundle fragmentArguments = new Bundle();
        fragmentArguments.putInt("nukiId", nukiId);
        fragmentArguments.putInt("securityPin", securityPin);
        fragment.setArguments(fragmentArguments);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Retaining the instance keeps nukiDevice, securityPin and the tap counter across activity
        // recreation instead of re-running this lookup.
        setRetainInstance(true);

        Bundle fragmentArguments = getArguments();

        int nukiId = fragmentArguments.getInt("nukiId");
        // Assumes the store has an entry for this id; a missing record would fail on the next
        // line.
        nukiDevice = AuthorizationStore.getById(nukiId);
        requestId = nukiDevice.getNukiId();
        this.securityPin = fragmentArguments.getInt("securityPin", nukiDevice.getSecurityPin());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_opener_battery_type_data, container, false);

        descriptionView = view.findViewById(R.id.description);
        // The four buttons are cast to the small variant but kept as the base type, which is all
        // the setChecked and setNotificationDrawable calls below need.
        alkalineButton = (SmallImageButtonSettingView) view.findViewById(R.id.select_battery_type_alkaline);
        lithiumButton = (SmallImageButtonSettingView) view.findViewById(R.id.select_battery_type_lithium);
        rechargeableButton = (SmallImageButtonSettingView) view.findViewById(R.id.select_battery_type_rechargeable);
        usbButton = (SmallImageButtonSettingView) view.findViewById(R.id.select_battery_type_usb);
        batteryReportPanel = view.findViewById(R.id.battery_report_panel);
        batteryVoltageSetting = view.findViewById(R.id.battery_voltage);
        batteryCriticalSetting = view.findViewById(R.id.battery_critical);
        batteryLevelPanel = view.findViewById(R.id.battery_level_panel);
        batteryLevelState = view.findViewById(R.id.battery_level_state);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing on every resume picks up a battery type that was changed and saved while this
        // screen was not visible.
        updateBatteryViews();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        descriptionView.setOnClickListener(this);
        alkalineButton.setOnClickListener(this);
        lithiumButton.setOnClickListener(this);
        rechargeableButton.setOnClickListener(this);
        usbButton.setOnClickListener(this);

        // Low-battery state comes from the stored record only; it is not refreshed by the report
        // request.
        batteryLevelState.setText(nukiDevice.isLowBattery() ?
                R.string.battery_level_critical :
                R.string.battery_level_sufficient);
        batteryLevelState.setTextColor(nukiDevice.isLowBattery() ?
                getResources().getColor(R.color.nuki_red) :
                getResources().getColor(R.color.nuki_green));

        // One tinted checkmark drawable is shared by all four buttons as the marker shown when a
        // button is checked.
        VectorDrawableCompat checkedDrawable = VectorDrawableCompat.create(getResources(), R.drawable.ic_checked, null);
        DrawableCompat.setTint(checkedDrawable, getResources().getColor(R.color.nuki_yellow));

        alkalineButton.setNotificationDrawable(checkedDrawable);
        lithiumButton.setNotificationDrawable(checkedDrawable);
        rechargeableButton.setNotificationDrawable(checkedDrawable);
        usbButton.setNotificationDrawable(checkedDrawable);
    }

    @Override
    public void onClick(View v) {
        // Each button maps to a fixed type value: alkaline 0, rechargeable 1, lithium 2, USB 3.
        // updateBatteryViews must use the same mapping.
        if (v.equals(descriptionView)) {
            requestBatteryReport();
        } else if (v.equals(alkalineButton)) {
            saveBatteryType((byte) 0);
        } else if (v.equals(lithiumButton)) {
            saveBatteryType((byte) 2);
        } else if (v.equals(rechargeableButton)) {
            saveBatteryType((byte) 1);
        } else if (v.equals(usbButton)) {
            saveBatteryType((byte) 3);
        }
    }

    @Override
    public CharSequence getTitle() {
        return getString(R.string.battery_type_display_title);
    }

    @Override
    public int getMessageId() {
        // The no-connection text differs depending on whether the device is reached through a
        // bridge.
        return nukiDevice.hasBridge() ?
                R.string.text_opener_admin_settings_no_connection_bridge :
                R.string.text_opener_admin_settings_no_connection;
    }

    public final void requestBatteryReport() {
        // the report is only fetched after seven taps on the description
        if (++reportRequestCount < 7) {
            return;
        }

        // The counter is reset before the request, so a further report needs another seven taps.
        // For example, taps 1 to 6 return early and tap 7 sends the request with the count back at
        // 0.
        reportRequestCount = 0;

        if (log.isDebugEnabled()) {
            log.debug("fetching battery report of nuki " + nukiDevice.getNukiId());
        }

        // Indeterminate and not cancelable, so the user waits until one of the callbacks dismisses
        // it.
        final ProgressDialog progressDialog = ProgressDialog
                .show(getActivity(), null, getString(R.string.progress_please_wait), true, false);

        new AdvancedConfigUpdater(getActivity(), communicationEndpoint)
                .requestBatteryReport(nukiDevice, new AdvancedConfigUpdater.Callback<BatteryReportEvent>() {
                    @Override
                    public void onSuccess(BatteryReportEvent report) {
                        if (log.isDebugEnabled()) {
                            log.debug("received battery report data, event = " + report);
                        }

                        progressDialog.dismiss();

                        batteryVoltageSetting.setSummary(String.valueOf(report.getVoltage()));
                        batteryCriticalSetting.setSummary(report.isCritical() ?
                                R.string.battery_type_display_battery_report_critical_yes :
                                R.string.battery_type_display_battery_report_critical_no);
                        // The report panel appears only after the first successful report and then
                        // stays visible with the latest voltage and critical flag.
                        batteryReportPanel.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onFailure(int errorCode, int responseCode) {
                        if (log.isDebugEnabled()) {
                            log.debug("failed to update battery report, detailedError = " + errorCode);
                        }

                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }

                        showResultDialog(errorCode, responseCode);
                    }
                });
    }

    /**
     * Clears all four checks and then sets at most one, so at no point are two types shown as
     * selected.
     */
    public final void updateBatteryViews() {
        if (log.isTraceEnabled()) {
            log.trace("loading battery settings, auto detect = " + nukiDevice.isBatteryTypeAutoDetect()
                    + ", type = " + nukiDevice.getBatteryType());
        }

        alkalineButton.setChecked(false);
        lithiumButton.setChecked(false);
        rechargeableButton.setChecked(false);
        usbButton.setChecked(false);

        // Type 3 (the USB button) hides the battery level panel; every other value, including
        // unknown ones, shows it.
        batteryLevelPanel.setVisibility(nukiDevice.getBatteryType()
                == 3 ? View.GONE : View.VISIBLE);

        switch (nukiDevice.getBatteryType()) {
            case 0:
                alkalineButton.setChecked(true);
                break;
            case 2:
                lithiumButton.setChecked(true);
                break;
            case 1:
                rechargeableButton.setChecked(true);
                break;
            case 3:
                usbButton.setChecked(true);
                break;
            // An unknown type leaves every button unchecked while the level panel stays visible.
            default:
                // nothing selected
        }
    }

    public final void saveBatteryType(final byte batteryType) {
        // Tapping the button that is already selected sends nothing to the device.
        if (nukiDevice.getBatteryType() == batteryType) {
            return; // nothing to do
        }

        if (log.isDebugEnabled()) {
            log.debug("saving new battery type, type = " + batteryType);
        }

        final CancelableProgressDialog progressDialog = new CancelableProgressDialog(getActivity());

        // The cancelable dialog is given the endpoint and device id so a cancel can act on the
        // pending exchange.
        progressDialog.showCancelable(0, R.string.battery_type_display_progress_updating_configuration,
                communicationEndpoint, nukiDevice.getNukiId());

        // Kept so onFailure can roll the record back.
        final int previousBatteryType = nukiDevice.getBatteryType();
        // The new type is written and persisted before the device confirms it, so
        // setAdvancedConfig sends the record with the new type. For example, switching from
        // alkaline 0 to USB 3 stores 3 right away and restores 0 if the call fails.
        nukiDevice.setBatteryType(batteryType);
        AuthorizationStore.save(nukiDevice);

        // Shows the new selection immediately, while the progress dialog is still open.
        updateBatteryViews();

        new AdvancedConfigUpdater(getActivity(), communicationEndpoint)
                .setAdvancedConfig(nukiDevice, securityPin, new AdvancedConfigUpdater.Callback<Void>() {
                    @Override
                    public void onSuccess(Void result) {
                        if (log.isDebugEnabled()) {
                            log.debug("updated advanced config (battery type)");
                        }

                        progressDialog.dismiss();

                        Toast.makeText(
                                requireActivity(),
                                R.string.battery_type_display_toast_updated_configuration,
                                Toast.LENGTH_SHORT
                        ).show();
                    }

                    @Override
                    public void onWrongPin(int error, int detail) {
                        // A wrong PIN is handled like any other failure, with fixed codes 500 and
                        // 0, so it gets the same rollback.
                        onFailure(500, 0);
                    }

                    @Override
                    public void onFailure(int errorCode, int responseCode) {
                        log.error("failed to update advanced config (battery type),"
                                + " detailedError = " + errorCode);

                        progressDialog.dismiss();

                        showResultDialog(errorCode, responseCode);
                        // Restoring, saving and redrawing in that order puts the stored record and
                        // the checked button back to the type that was in place before the tap.
                        nukiDevice.setBatteryType(previousBatteryType);

                        AuthorizationStore.save(nukiDevice);
                        updateBatteryViews();
                    }
                });
    }

}
