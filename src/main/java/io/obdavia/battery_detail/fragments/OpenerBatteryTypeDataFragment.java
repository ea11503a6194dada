/*
 * Shows and edits the battery type of one opener device by working on its Authorization directly,
 * without a view model. onResume redraws the type checkmarks and energy-mode row from the stored
 * authorization. A type click writes the new type to the authorization and AuthorizationStore at
 * once, then sends it to the device through AdvancedConfigUpdater, and restores the previous type
 * if that fails or times out. Seven taps on the title fetch a battery report that fills the hidden
 * report rows and the status text.
 */
package io.obdavia.battery_detail.fragments;

import androidx.core.content.res.ResourcesCompat;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import io.obdavia.AdvancedConfigUpdater;
import io.obdavia.ArrayIds;
import io.obdavia.Authorization;
import io.obdavia.AuthorizationStore;
import io.obdavia.BaseBatteryFragment;
import io.obdavia.ColorIds;
import io.obdavia.DrawableIds;
import android.graphics.drawable.Drawable;
import androidx.core.graphics.drawable.DrawableCompat;
import io.obdavia.LayoutIds;
import android.app.ProgressDialog;
import io.obdavia.StringIds;
import io.obdavia.ViewIds;
import io.obdavia.battery_detail.viewmodels.BatteryDetailActivityViewModel;
import io.obdavia.core.communication.event.opener.OpenerBatteryReportEvent;
import io.obdavia.ui.view.CancelableProgressDialog;
import io.obdavia.ui.view.settings.ImageButtonSettingView;
import io.obdavia.ui.view.settings.NarrowSettingView;
import io.obdavia.ui.view.settings.SettingView;
import io.obdavia.ui.view.settings.SmallImageButtonSettingView;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class OpenerBatteryTypeDataFragment
        extends BaseBatteryFragment
        implements View.OnClickListener {

    public static final Logger LOG = TaggedLogger.getLogger(OpenerBatteryTypeDataFragment.class, "ui");

    /**
     * Loaded in onCreate from the nukiId argument. saveBatteryType changes it in place and
     * persists it.
     */
    public Authorization nuki = null;

    public int securityPin;
    public int clickCount = 0;

    /**
     * Opener energy-mode labels, indexed through toSettingIndex, so the array needs at least four
     * entries.
     */
    public String[] labels = null;

    public ImageButtonSettingView typeZeroButton;
    public ImageButtonSettingView typeTwoButton;
    public ImageButtonSettingView typeOneButton;
    public ImageButtonSettingView typeThreeButton;
    public TextView typeText;

    public TextView batteryReportButton;

    public View reportContainer;
    public NarrowSettingView voltageSetting;
    public NarrowSettingView levelSetting;
    public View typeContainer;

    public SettingView advancedSetting = null;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The instance is retained across configuration changes, so fields such as the
        // authorization and tap count survive while the views are rebuilt.
        setRetainInstance(true);

        Bundle args = getArguments();

        nuki = AuthorizationStore.getById(args.getInt("nukiId"));

        nukiId = nuki.getNukiId();
        // An explicit securityPin argument wins over the authorization's stored PIN.
        securityPin = args.getInt("securityPin", nuki.getSecurityPin());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(LayoutIds.fragment_opener_battery_type_data, container, false);

        // Labels load here rather than in onCreate, so they are read again whenever the view is
        // recreated.
        labels = getResources().getStringArray(ArrayIds.opener_energy_modes);

        typeZeroButton = (SmallImageButtonSettingView) rootView.findViewById(ViewIds.type_zero_button);
        typeTwoButton = (SmallImageButtonSettingView) rootView.findViewById(ViewIds.type_two_button);
        typeOneButton = (SmallImageButtonSettingView) rootView.findViewById(ViewIds.type_one_button);
        typeThreeButton = (SmallImageButtonSettingView) rootView.findViewById(ViewIds.opener_type_three_button);
        // status_container and status_text hold the type status, title_text acts as the report
        // trigger, and state_setting is the level row.
        typeContainer = rootView.findViewById(ViewIds.status_container);
        typeText = rootView.findViewById(ViewIds.status_text);
        batteryReportButton = rootView.findViewById(ViewIds.title_text);
        reportContainer = rootView.findViewById(ViewIds.report_container);
        voltageSetting = rootView.findViewById(ViewIds.voltage_setting);
        levelSetting = rootView.findViewById(ViewIds.state_setting);
        advancedSetting = rootView.findViewById(ViewIds.advanced_setting);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloaded on every resume so the checkmarks and energy-mode row match the stored
        // authorization.
        loadBatterySettings();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        typeZeroButton.setOnClickListener(this);
        typeTwoButton.setOnClickListener(this);
        typeOneButton.setOnClickListener(this);
        typeThreeButton.setOnClickListener(this);
        batteryReportButton.setOnClickListener(this);
        advancedSetting.setOnClickListener(this);

        // The initial status comes from the stored low-battery flag; a fetched report later
        // overwrites it with the report's critical flag.
        typeText.setText(nuki.isLowBattery() ? StringIds.battery_critical : StringIds.battery_ok);
        typeText.setTextColor(nuki.isLowBattery() ? getResources().getColor(ColorIds.battery_critical) : getResources().getColor(ColorIds.battery_ok));

        Drawable notificationDrawable = ResourcesCompat.getDrawable(getResources(), DrawableIds.ic_notification_dot, null);
        DrawableCompat.setTint(notificationDrawable, getResources().getColor(ColorIds.notification_tint));

        typeZeroButton.setNotificationDrawable(notificationDrawable);
        typeTwoButton.setNotificationDrawable(notificationDrawable);
        typeOneButton.setNotificationDrawable(notificationDrawable);
        typeThreeButton.setNotificationDrawable(notificationDrawable);

        // Report rows stay hidden until a report has been fetched successfully.
        reportContainer.setVisibility(View.GONE);
    }

    /**
     * Maps 1, 2 and 3 to themselves and anything else, including -1, to 0.
     */
    private int toSettingIndex(int type) {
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
        if (nuki.isValidPin()) {
            return StringIds.opener_battery_info_valid_pin;
        } else {
            return StringIds.opener_battery_info;
        }
    }

    @Override
    public CharSequence getTitleText() {
        return getString(StringIds.battery_type_title);
    }

    @Override
    public void onClick(View view) {
        // Button names map to type bytes: zero is 0, one is 1, two is 2 and three is 3.
        if (view.equals(typeZeroButton)) {
            saveBatteryType((byte) 0);
        } else if (view.equals(typeTwoButton)) {
            saveBatteryType((byte) 2);
        } else if (view.equals(typeOneButton)) {
            saveBatteryType((byte) 1);
        } else if (view.equals(typeThreeButton)) {
            saveBatteryType((byte) 3);
        } else if (view.equals(batteryReportButton)) {
            fetchBatteryReport();
        } else if (view.equals(advancedSetting)) {
            ViewModelProvider parentViewModel = new ViewModelProvider(requireActivity());
            BatteryDetailActivityViewModel batteryDetailActivityViewModel = parentViewModel.get(BatteryDetailActivityViewModel.class);
            batteryDetailActivityViewModel.showEnergyMode();
        }
    }

    // seven taps on the title request the battery report
    private void fetchBatteryReport() {
        // The count resets only on the seventh tap, so taps spread over any length of time add up.
        clickCount = clickCount + 1;

        if (clickCount >= 7) {
            clickCount = 0;

            if (LOG.isInfoEnabled()) {
                LOG.info("fetching battery report of nuki " + nuki.getNukiId());
            }

            // The dialog is indeterminate and not cancelable, so the screen stays blocked until a
            // callback dismisses it.
            final ProgressDialog progressDialog = ProgressDialog.show(getActivity(), null, getString(StringIds.progress_loading), true, false);

            new AdvancedConfigUpdater(getActivity(), communicationEndpoint).requestOpenerBatteryReport(nuki, new AdvancedConfigUpdater.Callback<OpenerBatteryReportEvent>() {
                @Override
                public void onFailure(int detailedError, int internalError) {
                    if (LOG.isInfoEnabled()) {
                        LOG.info("failed to update battery report, detailedError = " + detailedError);
                    }

                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }

                    showConnectionError(detailedError, internalError);
                }

                @Override
                public void onSuccess(OpenerBatteryReportEvent event) {
                    if (LOG.isInfoEnabled()) {
                        LOG.info("received battery report data, event = " + event);
                    }

                    progressDialog.dismiss();

                    // Fills the report rows and also rewrites the status text from the report's
                    // critical flag, replacing the value taken from the stored authorization.
                    voltageSetting.setSummary(String.valueOf(event.getVoltage()));
                    levelSetting.setSummary(event.isCritical() ? StringIds.battery_state_critical : StringIds.battery_state_ok);
                    typeText.setText(event.isCritical() ? StringIds.battery_critical : StringIds.battery_ok);
                    typeText.setTextColor(event.isCritical() ? typeText.getResources().getColor(ColorIds.battery_critical) : typeText.getResources().getColor(ColorIds.battery_ok));

                    // Rows become visible on the first successful report and then stay visible.
                    if (reportContainer.getVisibility() == View.GONE) {
                        reportContainer.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }

    /**
     * Clears every checkmark, then checks only the button for the stored type, so a type outside 0
     * to 3 leaves none checked. For example, type 3 checks typeThreeButton and hides the status
     * row.
     */
    private void loadBatterySettings() {
        if (LOG.isDebugEnabled()) {
            LOG.debug("loading battery settings, auto detect = " + nuki.isLockedFlag() + ", type = " + nuki.getBatteryType());
        }

        typeZeroButton.setIconVisible(false);
        typeTwoButton.setIconVisible(false);
        typeOneButton.setIconVisible(false);
        typeThreeButton.setIconVisible(false);

        advancedSetting.setSummary(labels[toSettingIndex(nuki.getEnergyMode())]);
        advancedSetting.setVisibility(nuki.getEnergyMode() != -1 ? View.VISIBLE : View.GONE);

        typeContainer.setVisibility(nuki.getBatteryType() == 3 ? View.GONE : View.VISIBLE);

        switch (nuki.getBatteryType()) {
            case 0:
                typeZeroButton.setIconVisible(true);
                break;
            case 1:
                typeOneButton.setIconVisible(true);
                break;
            case 2:
                typeTwoButton.setIconVisible(true);
                break;
            case 3:
                typeThreeButton.setIconVisible(true);
                break;
        }
    }

    /**
     * Changes the type optimistically: the stored authorization and the checkmarks change before
     * the device answers. Clicking the type already stored sends nothing. For example, with 2
     * stored, tapping typeOneButton shows 1 at once, and a failure puts both store and UI back to
     * 2.
     */
    private void saveBatteryType(byte type) {
        if (nuki.getBatteryType() == type) {
            return;
        }

        if (LOG.isInfoEnabled()) {
            LOG.info("saving new battery type, type = " + type);
        }

        final CancelableProgressDialog progressDialog = new CancelableProgressDialog(getActivity());
        progressDialog.showCancelable(0, StringIds.saving_battery_type, communicationEndpoint, nuki.getNukiId());

        // Captured before the change so the failure callback can restore it.
        final int previousType = nuki.getBatteryType();
        nuki.setBatteryType(type);
        AuthorizationStore.save(nuki);
        loadBatterySettings();

        AdvancedConfigUpdater configUpdater = new AdvancedConfigUpdater(getActivity(), communicationEndpoint);

        configUpdater.setAdvancedConfig(nuki, securityPin, new AdvancedConfigUpdater.Callback<Void>() {
            @Override
            public void onSuccess(Void result) {
                if (LOG.isInfoEnabled()) {
                    LOG.info("updated advanced config (battery type)");
                }

                progressDialog.dismiss();
                // The callback can arrive after the fragment is detached, so the toast is skipped
                // when there is no activity.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), StringIds.battery_type_saved, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(int detailedError, int internalError) {
                LOG.error("failed to update advanced config (battery type), detailedError = " + detailedError);

                progressDialog.dismiss();
                showConnectionError(detailedError, internalError);

                // INFO rollback change

                nuki.setBatteryType(previousType);
                // Saving again persists the restored type, and loadBatterySettings moves the
                // checkmark back.
                AuthorizationStore.save(nuki);
                loadBatterySettings();
            }

            @Override
            public void onTimeout() {
                // A timeout takes the failure path with detailed error 500 and internal error 0,
                // so it shows an error and rolls back the same way.
                onFailure(500, 0);
            }
        });
    }
}
