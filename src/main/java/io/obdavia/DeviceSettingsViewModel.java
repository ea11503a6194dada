package io.obdavia;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

/**
 * The device settings screen (DeviceSettingsActivity) shared with its fragments: the device it was
 * opened for, the action it was opened with, the swipe action choices, the visibility of the legal
 * entry and the screens the settings ask the activity to open.
 */
public class DeviceSettingsViewModel extends ViewModel {

    /** The screens and steps the activity runs (DeviceSettingsActivity.onNavigationDestinationChange). */
    public enum Action {
        AUTO_UNLOCK, SMART_NOTIFICATIONS, INITIAL_SETUP, ACTIVITY_LOG, MANAGE_USERS, MANAGE_KEYPAD_CODES,
        MANAGE_FOB_PERMISSIONS, CONNECTION_INFO, SWIPE_ACTIONS, NUKI_SERVICES, FINISH
    }

    private final EventLiveData<Action> navigationEvents = new EventLiveData<>();
    private final EventLiveData<Boolean> legalVisibility = new EventLiveData<>();

    private int nukiId;
    private Authorization authorization;
    private int pendingAction;
    private String[] choices = new String[0];
    private int swipeLeftPosition;
    private int swipeRightPosition;

    public int getNukiId() {
        return nukiId;
    }

    /** Selects the device and loads its authorization from the store. */
    public void setNukiId(int nukiId) {
        this.nukiId = nukiId;
        this.authorization = AuthorizationStore.getById(nukiId);
    }

    public Authorization getAuthorization() {
        return authorization;
    }

    /** Reloads the device after it was changed (renamed, favourite toggled). */
    public void refresh() {
        authorization = AuthorizationStore.getById(nukiId);
    }

    /** The action the screen was opened with (0 for none); the settings fragment performs it. */
    public void setCallAction(int callAction) {
        this.pendingAction = callAction;
    }

    public int getPendingAction() {
        return pendingAction;
    }

    public LiveData<Event2<Action>> navigationEvents() {
        return navigationEvents;
    }

    public void openScreen(Action action) {
        navigationEvents.setEvent(action);
    }

    public void navigateTo(Action action) {
        openScreen(action);
    }

    /** The swipe action choice opens the screen where both swipe actions are chosen. */
    public void onChoiceClicked() {
        openScreen(Action.SWIPE_ACTIONS);
    }

    public void onDeviceRemoved() {
        openScreen(Action.FINISH);
    }

    /**
     * The settings screen of the device's kind in device_settings_graph, by device type (0 smart
     * lock, 1 box, 2 opener, as the older main screen tells them apart); -1 when the device is
     * unknown or of no kind the graph holds.
     */
    public int getInitialDestination() {
        if (authorization == null) {
            return -1;
        }
        switch (authorization.getDeviceType()) {
            case 0: case 4: case 5: case 6: // the smart locks (BridgeAuthKinds.isKeyturner)
                return R.id.keyturnerDeviceSettingsFragment;
            case 1:
                return R.id.boxDeviceSettingsFragment;
            case 2:
                return R.id.openerDeviceSettingsFragment;
            case 3:
                return R.id.doorDeviceSettingsFragment;
            default:
                return -1;
        }
    }

    /** The activity log opens unless the device's known firmware is older than the log (as the device list's menu decides). */
    public boolean canOpenActivityLog() {
        if (authorization == null) {
            return false;
        }
        short[] version = authorization.getCurrentFirmwareVersion();
        return version == null || FirmwareVersions.isAtLeast(version, FirmwareVersions.ACTIVITY_LOG.getVersion());
    }

    public boolean isFobAvailable() {
        return authorization != null && authorization.isFobEnabled();
    }

    /** The labels of the swipe actions, as the device settings fragment sets them. */
    public void setOptions(String[] options) {
        this.choices = options;
    }

    public String[] getChoices() {
        return choices;
    }

    public void setSwipeLeftAction(int position) {
        this.swipeLeftPosition = position;
    }

    public void setSwipeRightAction(int position) {
        this.swipeRightPosition = position;
    }

    public int getSwipeLeftPosition() {
        return swipeLeftPosition;
    }

    public int getSwipeRightPosition() {
        return swipeRightPosition;
    }

    /** The legal entry (the US legal notice) is shown for devices of the Americas region. */
    public void loadLegalVisibility() {
        Authorization2 wrapper = authorization == null ? null : Authorization2.create(authorization);
        boolean visible = wrapper instanceof Authorization2.RegionalAuthorization
                && ((Authorization2.RegionalAuthorization) wrapper).getRegion()
                == Authorization2.RegionalAuthorization.Region.AMERICAS;
        legalVisibility.setEvent(visible);
    }

    public LiveData<Event2<Boolean>> getLegalVisibility() {
        return legalVisibility;
    }
}
