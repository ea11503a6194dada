package io.obdavia;

import androidx.lifecycle.LiveData;

/**
 * Drives the magnet positioning page of the door sensor calibration: next, help and back, where
 * back ends the flow when calibration was the screen the activity was opened for.
 */
public class MagnetPositionViewModel extends BaseViewModel {
    public final EventLiveData<NavAction> navigation = new EventLiveData<>();
    public DoorSensorSharedViewModel.DoorSensorEntryPoint launchMode;

    public void setLaunchMode(DoorSensorSharedViewModel.DoorSensorEntryPoint launchMode) {
        this.launchMode = launchMode;
    }

    public LiveData<Event2<NavAction>> getNavigation() {
        return navigation;
    }

    public void onNextClicked() {
        navigation.postEvent(NavAction.NEXT_STEP);
    }

    public void onHelpClicked() {
        navigation.postEvent(NavAction.HELP);
    }

    public void onHelpLinkClicked() {
        navigation.postEvent(NavAction.MAGNET_POSITIONING);
    }

    public void onBackClicked() {
        navigation.postEvent(launchMode == DoorSensorSharedViewModel.DoorSensorEntryPoint.CALIBRATE ? NavAction.FINISH : NavAction.GO_BACK);
    }

    public enum NavAction {
        NEXT_STEP, HELP, MAGNET_POSITIONING, GO_BACK, FINISH
    }
}
