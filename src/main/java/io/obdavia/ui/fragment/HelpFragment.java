/*
 * Builds the help screen and handles every tap and toggle on it, with the fragment itself as the
 * single listener. onCreateView looks up the views into fields, onViewCreated fills them from
 * AppSettings and the stored authorizations and registers listeners, and onClick routes each tap
 * by comparing the view to those fields. Reset flows use request code 205, and onActivityResult
 * either restarts setup when no authorizations remain or hands the result to MainActivity. Auto
 * connect mode lives in AppSettings as a disabled flag plus a timeout. getAutoConnectMode decodes
 * these, and enough taps on the auto connect row cycle the mode.
 */
package io.obdavia.ui.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import io.obdavia.App;
import io.obdavia.AppContext;
import io.obdavia.AppSettings;
import io.obdavia.AuthorizationStore;
import io.obdavia.LogFileSender;
import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;
import org.slf4j.LoggerFactory;
import io.obdavia.Authorization;
import io.obdavia.R;
import io.obdavia.reset.ResetLauncher;
import io.obdavia.TitleHost;
import io.obdavia.HelpLauncher;
import io.obdavia.demo.AppDemoActivity;
import io.obdavia.setup.SetupActivity;
import io.obdavia.smartlock.welcome_flow.ui.activity.ManageSmartLockActivity;
import io.obdavia.ui.activity.MainActivity;
import io.obdavia.ui.view.settings.SettingView;
import io.obdavia.ui.view.settings.ToggleSettingView;

public class HelpFragment extends BaseNukiServiceFragment implements View.OnClickListener, TitleHost.FirmwareDownloadListener, ToggleSettingView.OnToggleCheckedListener {

    public static final Logger LOG = TaggedLogger.getLogger(HelpFragment.class, "ui");

    public TextView installGuideButton = null;
    public TextView keyturnerTuningButton = null;
    public View keyturnerTuningDivider = null;
    public TextView appDemoButton = null;

    public TextView keyturnerResetButton = null;
    public TextView openerResetButton = null;
    public TextView doorResetButton = null;

    public TextView faqSmartlockButton = null;
    public TextView faqBridgeButton = null;
    public TextView faqFobButton = null;
    public TextView faqAppButton = null;
    public TextView faqNukiWebButton = null;
    public TextView faqKeypadButton = null;
    public TextView faqOpenerButton = null;

    public ToggleSettingView debugModeToggle = null;

    public SettingView sendLogSetting = null;
    public SettingView appVersionSetting = null;
    public SettingView autoConnectSetting = null;
    public View autoConnectDivider = null;

    public TextView termsButton = null;
    public TextView privacyPolicyButton = null;

    /**
     * Set in onAttach, which throws when the activity lacks the interface, so it is non-null once
     * the fragment is attached.
     */
    public HelpFragmentCallback callback;

    // taps on the auto connect setting; enough of them cycle the auto connect mode
    public int clickCount = 0;

    /**
     * Read once when the fragment is constructed and shared by the debug toggle and all auto
     * connect handling.
     */
    public AppSettings settings = App.getSettings();


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 205, used by all three reset buttons, is handled; results for any
        // other code are ignored.
        switch (requestCode) {
            case 205:
                // A cancelled or failed reset leaves the screen as it was.
                if (resultCode != Activity.RESULT_OK) {
                    return;
                } else {
                    //refresh
                    if (AuthorizationStore.count(false) == 0) {
                        //no devices any longer, restart to run setup
                        SetupActivity.start(getActivity());
                        // Finishing the host after starting setup leaves setup as the visible
                        // screen.
                        getActivity().finish();
                    } else {
                        ((MainActivity) getActivity()).handleIntent(data);
                    }
                }
                break;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Fails fast at attach time rather than later with a null callback when tuning is tapped.
        if (activity instanceof HelpFragmentCallback) {
            callback = (HelpFragmentCallback) activity;
        } else {
            throw new IllegalStateException("Activity must implement HelpFragmentCallback");
        }
    }

    @Override
    public void onClick(View view) {
        // Each branch compares the tapped view to a stored field; a view matching none of them
        // does nothing.
        if (view.equals(appDemoButton)) {
            Intent intent = new Intent(getActivity(), AppDemoActivity.class);
            startActivity(intent);
        } else if (view.equals(installGuideButton)) {
            startActivity(ManageSmartLockActivity.IntentFactory.createMountingInstructionsIntent(requireContext()));
        } else if (view.equals(keyturnerTuningButton)) {
            callback.openKeyturnerTuning();
        } else if (view.equals(keyturnerResetButton)) {
            // The reset buttons differ only in the last argument; the shared request code 205
            // routes their results to onActivityResult.
            new ResetLauncher().startReset(getActivity(), 205, 0);
        } else if (view.equals(openerResetButton)) {
            new ResetLauncher().startReset(getActivity(), 205, 2);
        } else if (view.equals(doorResetButton)) {
            new ResetLauncher().startReset(getActivity(), 205, 3);
        } else if (view.equals(faqSmartlockButton)) {
            new HelpLauncher().openUrl(getActivity(), R.string.faq_url_smartlock);
        } else if (view.equals(faqOpenerButton)) {
            new HelpLauncher().openUrl(getActivity(), R.string.faq_url_opener);
        } else if (view.equals(faqBridgeButton)) {
            new HelpLauncher().openUrl(getActivity(), R.string.faq_url_bridge);
        } else if (view.equals(faqFobButton)) {
            new HelpLauncher().openUrl(getActivity(), R.string.faq_url_fob);
        } else if (view.equals(faqAppButton)) {
            new HelpLauncher().openUrl(getActivity(), R.string.faq_url_app);
        } else if (view.equals(faqNukiWebButton)) {
            new HelpLauncher().openUrl(getActivity(), R.string.faq_url_nuki_web);
        } else if (view.equals(faqKeypadButton)) {
            new HelpLauncher().openUrl(getActivity(), R.string.faq_url_keypad);
        } else if (view.equals(sendLogSetting)) {
            // Recipient and subject come from string resources; App.buildDebugInfo supplies the
            // attached debug details.
            LogFileSender.sendLogs(getActivity(), getString(R.string.log_recipient),
                    getString(R.string.log_subject), App.buildDebugInfo());
        } else if (view.equals(termsButton)) {
            new HelpLauncher().openUrl(getActivity(), R.string.help_legal_issues_terms_url);
        } else if (view.equals(privacyPolicyButton)) {
            new HelpLauncher().openUrl(getActivity(), R.string.help_legal_issues_privacy_policy_url);
        } else if (view.equals(autoConnectSetting)) {
            // The counter lives as long as this fragment instance and resets only on reaching the
            // threshold. Taps one to seven do nothing, the eighth cycles the mode and sets the
            // count to 0, so the next change needs eight more taps.
            clickCount++;
            if (clickCount > 7) {
                if (LOG.isDebugEnabled()) LOG.debug("click count reached threshold for auto connect toggle");
                clickCount = 0;

                AutoConnectMode toAutoconnectMode = null;
                // Cycles DISABLED to ENABLED to FORCED to DISABLED. Timeout -1 marks forced and 0
                // plain enabled. Going to DISABLED leaves the timeout at -1, which still reads as
                // DISABLED because the flag is checked first. The next step to ENABLED writes 0 so
                // the mode does not read back as FORCED.
                switch (getAutoConnectMode()) {
                    case FORCED:
                        toAutoconnectMode = AutoConnectMode.DISABLED;
                        settings.setAutoConnectDisabled(true);
                        break;
                    case ENABLED:
                        toAutoconnectMode = AutoConnectMode.FORCED;
                        settings.setAutoConnectDisabled(false);
                        settings.setAutoConnectTimeout(-1L);
                        break;
                    case DISABLED:
                        toAutoconnectMode = AutoConnectMode.ENABLED;
                        settings.setAutoConnectDisabled(false);
                        settings.setAutoConnectTimeout(0L);
                        break;
                }
                // Derived from the stored flag, so both ENABLED and FORCED count as allowing
                // connections.
                boolean enabled = !settings.isAutoConnectDisabled();

                LOG.info("user toggled auto connect to " + toAutoconnectMode);
                // Pushes the new permission to the app-wide state holder immediately instead of
                // waiting for settings to be reread.
                App.stateHolder.setConnectionsAllowed(enabled);
                updateAutoConnectSummary();

                Toast.makeText(getActivity(), R.string.preference_auto_connect_toast_changed, Toast.LENGTH_SHORT).show();

            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.fragment_help, container, false);

        // The casts assume the layout's view types; a mismatch throws ClassCastException here.
        // These fields must be filled before onViewCreated uses them.
        installGuideButton = (TextView) v.findViewById(R.id.open_install_guide);
        keyturnerTuningButton = (TextView) v.findViewById(R.id.open_keyturner_tuning);
        keyturnerTuningDivider = v.findViewById(R.id.open_keyturner_tuning_divider);
        appDemoButton = (TextView) v.findViewById(R.id.open_app_demo);

        keyturnerResetButton = (TextView) v.findViewById(R.id.open_keyturner_reset);
        openerResetButton = (TextView) v.findViewById(R.id.open_opener_reset);
        doorResetButton = (TextView) v.findViewById(R.id.open_door_reset);


        faqSmartlockButton = (TextView) v.findViewById(R.id.faq_smartlock);
        faqBridgeButton = (TextView) v.findViewById(R.id.faq_bridge);
        faqFobButton = (TextView) v.findViewById(R.id.faq_fob);
        faqAppButton = (TextView) v.findViewById(R.id.faq_app);
        faqNukiWebButton = (TextView) v.findViewById(R.id.faq_nuki_web);
        faqKeypadButton = (TextView) v.findViewById(R.id.faq_keypad);
        faqOpenerButton = (TextView) v.findViewById(R.id.faq_opener);


        debugModeToggle = (ToggleSettingView) v.findViewById(R.id.debug_mode);
        sendLogSetting = (SettingView) v.findViewById(R.id.send_log);
        appVersionSetting = (SettingView) v.findViewById(R.id.app_version);
        autoConnectSetting = (SettingView) v.findViewById(R.id.auto_connect);
        autoConnectDivider = v.findViewById(R.id.auto_connect_divider);

        termsButton = (TextView) v.findViewById(R.id.open_terms);
        privacyPolicyButton = (TextView) v.findViewById(R.id.open_privacy_policy);

        return v;
    }


    @Override
    public void onResume() {
        super.onResume();
        // The title is only set when the host implements TitleHost; other hosts keep their own
        // title.
        if (getActivity() instanceof TitleHost) {
            ((TitleHost) getActivity()).setToolbarTitle(getString(R.string.drawer_help));
        }

    }

    @Override
    public void onToggleChecked(ToggleSettingView toggle, boolean isChecked) {
        // Only the debug mode toggle is handled; other toggles reaching this listener are ignored.
        if (toggle.equals(debugModeToggle)) {
            settings.setDebugMode(isChecked);
            // The setting is written before App is notified, so the notification sees the new
            // value.
            App.onDebugModeChanged();
            // Only switching debug mode on asks for a restart; switching it off applies without
            // one.
            if (isChecked) {
                if (LOG.isDebugEnabled()) LOG.debug("asking user to restart app");
                showRestartDialog();
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The checked state is set before this fragment registers itself as the toggle listener
        // further down, so the initial value does not reach onToggleChecked.
        debugModeToggle.setToggleChecked(settings.isDebugMode());


        keyturnerTuningButton.setOnClickListener(this);
        installGuideButton.setOnClickListener(this);
        appDemoButton.setOnClickListener(this);

        keyturnerResetButton.setOnClickListener(this);
        openerResetButton.setOnClickListener(this);
        doorResetButton.setOnClickListener(this);


        faqSmartlockButton.setOnClickListener(this);
        faqOpenerButton.setOnClickListener(this);

        faqBridgeButton.setOnClickListener(this);
        faqFobButton.setOnClickListener(this);
        faqAppButton.setOnClickListener(this);
        faqNukiWebButton.setOnClickListener(this);
        faqKeypadButton.setOnClickListener(this);


        debugModeToggle.setOnToggleCheckedListener(this);
        sendLogSetting.setOnClickListener(this);
        autoConnectSetting.setOnClickListener(this);

        termsButton.setOnClickListener(this);
        privacyPolicyButton.setOnClickListener(this);

        appVersionSetting.setSummary("2.6.10");
        updateAutoConnectSummary();
        // Below API 23 (M) the auto connect row and its divider are hidden, so the tap counter
        // cannot be reached there.
        autoConnectSetting.setVisibility(Build.VERSION.SDK_INT < Build.VERSION_CODES.M ? View.GONE : View.VISIBLE);
        autoConnectDivider.setVisibility(Build.VERSION.SDK_INT < Build.VERSION_CODES.M ? View.GONE : View.VISIBLE);

        // Any stored authorization with device type 0 makes the tuning entry visible. The loop
        // keeps scanning after a match, but the result is the same.
        boolean hasKeyturner = false;
        for (Authorization d : AuthorizationStore.getAll(false)) {
            if (d.getDeviceType() == 0) {
                hasKeyturner = true;
            }
        }

        // The door reset entry is always hidden here, whatever devices are stored.
        doorResetButton.setVisibility(View.GONE);
        keyturnerTuningButton.setVisibility(hasKeyturner ? View.VISIBLE : View.GONE);
        keyturnerTuningDivider.setVisibility(hasKeyturner ? View.VISIBLE : View.GONE);
    }

    /**
     * Not cancelable, so the user must choose one of the two buttons.
     */
    public final void showRestartDialog() {
        new AlertDialog.Builder(getActivity())
                .setCancelable(false)
                .setMessage(R.string.help_restart_app_dialog_message)
                .setNegativeButton(R.string.help_restart_app_dialog_button_no, (dialog, which) -> {
                    LOG.info("user disagreed to restart");
                })
                .setPositiveButton(R.string.help_restart_app_dialog_button_yes, (dialog, which) -> {
                    LOG.info("user agreed to restart, killing and restarting now");
                    // Logs are flushed before the process exits so buffered entries are not lost.
                    LogFileSender.flushLogs();
                    Activity activity = getActivity();
                    Intent mStartActivity = new Intent(activity, MainActivity.class);
                    // NEW_TASK with CLEAR_TASK starts MainActivity in a fresh task with the old
                    // stack cleared. exit(0) then ends the current process so no in-memory state
                    // carries over.
                    mStartActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    activity.startActivity(mStartActivity);
                    activity.finish();
                    Runtime.getRuntime().exit(0);
                })
                .show();

    }


    /**
     * Examples: disabled false with timeout -1 gives FORCED, disabled false with timeout 0 gives
     * ENABLED, and disabled true gives DISABLED for any timeout.
     */
    public final AutoConnectMode getAutoConnectMode() {

        if (!settings.isAutoConnectDisabled() && settings.getAutoConnectTimeout() == -1L) {
            return AutoConnectMode.FORCED;
        } else {
            return settings.isAutoConnectDisabled() ? AutoConnectMode.DISABLED : AutoConnectMode.ENABLED;
        }
    }

    /**
     * Called when the view is set up and after each mode cycle, so the summary always matches the
     * stored settings.
     */
    public void updateAutoConnectSummary() {
        AutoConnectMode mode = getAutoConnectMode();

        if (mode == AutoConnectMode.FORCED) {
            autoConnectSetting.setSummary(R.string.preference_auto_connect_summary_force_auto_connect);
        } else if (mode == AutoConnectMode.DISABLED) {
            autoConnectSetting.setSummary(R.string.preference_auto_connect_summary_disable_auto_connect);
        } else {
            autoConnectSetting.setSummary(R.string.preference_auto_connect_summary_enable_auto_connect);
        }

    }

    /**
     * The order of the constants does not drive the cycle; the switch in onClick defines the next
     * mode.
     */
    public enum AutoConnectMode {
        DISABLED,
        ENABLED,
        FORCED,
    }

    /**
     * Implemented by the host activity; onClick delegates opening keyturner tuning to it.
     */
    public interface HelpFragmentCallback {
        void openKeyturnerTuning();
    }

}
