/*
 * Shows when the steps of the most recent auto unlock run happened for one device, and refreshes
 * that display while the screen is visible. newInstance stores the device id in the arguments.
 * onCreate resolves the matching Authorization from AuthorizationStore, and onCreateView binds the
 * rows. onResume fills the rows through updateViews and registers a local broadcast receiver,
 * which onPause unregisters again. updateViews needs both the state and the bound views, so it may
 * only run after onCreate and onCreateView have both run.
 */
package io.obdavia.autounlock.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import io.obdavia.AuthorizationStore;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;
import org.slf4j.LoggerFactory;
import io.obdavia.Authorization;
import io.obdavia.R;
import io.obdavia.TitleHost;
import io.obdavia.ui.view.settings.TextSettingView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class LastAutoUnlockInfoFragment extends BaseFragment {

    private static final Logger log = TaggedLogger.getLogger(LastAutoUnlockInfoFragment.class, "ui");
    /**
     * One formatter is shared by every instance; the day-first pattern includes seconds, and
     * Locale.US fixes the digits and symbols regardless of the device locale.
     */
    private static final DateFormat timestampFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss", Locale.US);

    /**
     * Resolved once in onCreate; with the retained instance it survives activity recreation
     * without being looked up again.
     */
    private Authorization state;

    private TextSettingView geoExitView;
    private TextSettingView geoEnterView;
    private TextSettingView beaconFoundView;
    private TextSettingView unlockFinishedView;
    private View noInfoView;

    private UnlockInfoReceiver unlockInfoReceiver;

    @Override
    public boolean isTitleShown() {
        return true;
    }

    @Override
    public boolean isSettingsEnabled() {
        return false;
    }

    /**
     * The "nukiId" key written here is read back in onCreate, and the receiver looks for the same
     * key in broadcast extras.
     */
    public static LastAutoUnlockInfoFragment newInstance(int nukiId) {
        LastAutoUnlockInfoFragment fragment = new LastAutoUnlockInfoFragment();
        Bundle b = new Bundle();
        b.putInt("nukiId", nukiId);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRetainInstance(true);
        // Needs the arguments that newInstance sets; a fragment created any other way has no
        // arguments here and fails.
        state = AuthorizationStore.getById(getArguments().getInt("nukiId"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_auto_unlock_last_info, container, false);
        geoExitView = root.findViewById(R.id.date_geo_exit);
        geoEnterView = root.findViewById(R.id.date_geo_enter);
        beaconFoundView = root.findViewById(R.id.date_beacon_found);
        unlockFinishedView = root.findViewById(R.id.date_unlock_finished);
        noInfoView = root.findViewById(R.id.no_auto_unlock_info);

        // Only device types 2 and 3 get a specific beacon row title; every other type keeps the
        // title from the layout.
        if (state.getDeviceType() == 2) {
            beaconFoundView.setTitle(R.string.auto_unlock_last_info_opener_beacon);
        } else if (state.getDeviceType() == 3) {
            beaconFoundView.setTitle(R.string.auto_unlock_last_info_door_beacon);
        }

        return root;
    }

    @Override
    public void onPause() {
        super.onPause();

        // Undoes the registration made in onResume, so broadcasts are only handled while the
        // fragment is resumed; onResume creates a fresh receiver each time.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(unlockInfoReceiver);
        unlockInfoReceiver = null;
    }

    @Override
    public void onResume() {
        super.onResume();

        ((TitleHost) getActivity()).setToolbarTitle(getString(R.string.auto_unlock_last_info_title));

        // The guard skips building the message string when info logging is off.
        if (log.isInfoEnabled())
            log.info("user displays last auto unlock info for nuki " + state.getNukiId());

        // The views are filled before registering, so they match the stored state even if no
        // broadcast ever arrives.
        updateViews();

        unlockInfoReceiver = new UnlockInfoReceiver();
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(unlockInfoReceiver, new IntentFilter("io.obdavia.AUTO_UNLOCK_PARAMETER_CHANGED"));
    }

    @Override
    public int getHelpUrlResId() {
        return R.string.auto_unlock_settings_help_url;
    }

    /**
     * True only when all five checked timestamps are 0; for example, a nonzero current beacon
     * discovered timestamp alone hides the no-info message.
     */
    private boolean hasNoTimestamps() {
        return state.getCurrentBeaconDiscoveredTimestamp() == 0
                && state.getLastExitTimestamp() == 0
                && state.getLastEnterTimestamp() == 0
                && state.getLastBeaconDiscoveredTimestamp() == 0
                && state.getLastConnectTimestamp() == 0;
    }

    /**
     * Runs on each resume and on each matching broadcast, resetting every row before filling it so
     * that no values from an earlier refresh remain.
     */
    private void updateViews() {
        if (log.isDebugEnabled()) {
            String stateStr = "UNKNOWN";
            // The entered and exited flags combine into one of four labels, which are used only in
            // the debug output below.
            if ((!state.isAutoUnlockEntered() && !state.isAutoUnlockExited())) stateStr = "UNKNOWN";
            else if ((state.isAutoUnlockEntered() && !state.isAutoUnlockExited())) stateStr = "ENTER";
            else if ((!state.isAutoUnlockEntered() && state.isAutoUnlockExited())) stateStr = "EXIT";
            else stateStr = "BOGUS";

            log.debug("auto unlock current exit timestamp = " + formatTimestamp(state.getCurrentExitTimestamp()));
            log.debug("auto unlock current enter timestamp = " + formatTimestamp(state.getCurrentEnterTimestamp()));
            log.debug("auto unlock current beacon discovered timestamp = " + formatTimestamp(state.getCurrentBeaconDiscoveredTimestamp()));
            log.debug("auto unlock current connect timestamp = " + formatTimestamp(state.getCurrentConnectTimestamp()));
            log.debug("auto unlock current state = " + stateStr);
            log.debug("--");

            log.debug("auto unlock last exit timestamp = " + formatTimestamp(state.getLastExitTimestamp()));
            log.debug("auto unlock last enter timestamp = " + formatTimestamp(state.getLastEnterTimestamp()));
            log.debug("auto unlock last beacon discovered timestamp = " + formatTimestamp(state.getLastBeaconDiscoveredTimestamp()));
            log.debug("auto unlock last connect timestamp = " + formatTimestamp(state.getLastConnectTimestamp()));
            log.debug("auto unlock last connect successful = " + state.isLastConnectSuccessful());
        }

        geoExitView.setSummary("-");
        geoEnterView.setSummary("-");
        beaconFoundView.setSummary("-");
        geoExitView.setSummary("-");
        unlockFinishedView.setTitle(getString(R.string.auto_unlock_last_info_finished_success));
        unlockFinishedView.setSummary("-");

        // Last-run rows are filled only when a connect timestamp exists; if it is 0, every row
        // stays "-" even when the exit or enter timestamps are set.
        if (state.getLastConnectTimestamp() != 0) {
            geoExitView.setSummary(formatTimestamp(state.getLastExitTimestamp()));

            geoEnterView.setSummary(formatTimestamp(state.getLastEnterTimestamp()));

            beaconFoundView.setSummary(formatTimestamp(state.getLastBeaconDiscoveredTimestamp()));

            geoExitView.setSummary(formatTimestamp(state.getLastExitTimestamp()));

            // The row title reports the outcome of the last connect, while its summary shows when
            // that connect happened.
            unlockFinishedView.setTitle(state.isLastConnectSuccessful() ? getString(R.string.auto_unlock_last_info_finished_success) : getString(R.string.auto_unlock_last_info_finished_error));
            unlockFinishedView.setSummary(formatTimestamp(state.getLastConnectTimestamp()));
        }

        // This is decided separately from the block above, so the message can be hidden while
        // every row still shows "-".
        noInfoView.setVisibility(hasNoTimestamps() ? View.VISIBLE : View.GONE);
    }

    private String formatTimestamp(long timestamp) {
        // 0 stands for no value and becomes "-"; any other value is boxed to a Long, which
        // DateFormat.format treats as milliseconds since the epoch.
        return timestamp == 0 ? "-" : timestampFormat.format(timestamp);
    }

    private static Logger getLog() {
        return log;
    }

    private static Authorization getUnlockState(LastAutoUnlockInfoFragment fragment) {
        return fragment.state;
    }

    /**
     * These static helpers give the inner receiver access to the log, the state and updateViews.
     */
    private static void refreshFromReceiver(LastAutoUnlockInfoFragment fragment) {
        fragment.updateViews();
    }

    // Refreshes the shown timestamps when the auto unlock parameters of this device change
    private class UnlockInfoReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without this extra yields 0, which only matches a state whose id is also
            // 0.
            int nukiId = intent.getIntExtra("nukiId", 0);

            // The action is checked again even though the filter already restricts it, and the
            // state is null-checked before its id is compared, so broadcasts for other devices are
            // ignored.
            if ("io.obdavia.AUTO_UNLOCK_PARAMETER_CHANGED".equals(intent.getAction()) && getUnlockState(LastAutoUnlockInfoFragment.this) != null && getUnlockState(LastAutoUnlockInfoFragment.this).getNukiId() == nukiId) {
                if (getLog().isDebugEnabled()) getLog().debug("received state update for nuki " + nukiId);
                refreshFromReceiver(LastAutoUnlockInfoFragment.this);
            }
        }
    }
}
