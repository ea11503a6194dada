package io.obdavia;

import androidx.lifecycle.ViewModel;

import io.obdavia.backup.BackupActivity;

/**
 * The model BackupActivity shares with its fragments: why the backup flow was started (and so
 * which screen it shows), the back presses the activity hands to the current fragment and the
 * fragment hands back, and the requests to close the flow.
 */
public class BackupViewModel extends ViewModel {

    /** How the backup flow ends. */
    public enum FinishAction {
        JUST_CLOSE,
        CLOSE_AND_OPEN_SETUP
    }

    /** The screen the flow shows. */
    public enum State {
        NONE,
        CONFIRM_CONFLICT
    }

    private final EventLiveData<Object> backPressEvents = new EventLiveData<>();
    private final EventLiveData<Object> delegatedBackPressEvents = new EventLiveData<>();
    private final EventLiveData<FinishAction> finishRequests = new EventLiveData<>();
    private State state = State.NONE;

    public void setReason(BackupActivity.Reason reason) {
        state = reason == BackupActivity.Reason.CONFLICT ? State.CONFIRM_CONFLICT : State.NONE;
    }

    public State getState() {
        return state;
    }

    /** Back presses of the activity, for the current fragment. */
    public EventLiveData<Object> getBackPressEvents() {
        return backPressEvents;
    }

    /** Back presses a fragment leaves to the activity's default handling. */
    public EventLiveData<Object> getDelegatedBackPressEvents() {
        return delegatedBackPressEvents;
    }

    public EventLiveData<FinishAction> getFinishRequests() {
        return finishRequests;
    }

    public void requestFinish(FinishAction action) {
        finishRequests.setEvent(action);
    }
}
