package io.obdavia;

import androidx.lifecycle.LiveData;

/**
 * The end of the keypad's keyturner pairing: completing it tells the screen to go on (DONE).
 */
public class PairingFinishedViewModel extends BaseViewModel {

    public enum PairingFinishedAction {
        DONE
    }

    private final EventLiveData<PairingFinishedAction> navigationAction = new EventLiveData<>();

    public LiveData<Event2<PairingFinishedAction>> getNavigationAction() {
        return navigationAction;
    }

    public void complete() {
        navigationAction.setEvent(PairingFinishedAction.DONE);
    }
}
