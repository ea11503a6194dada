/*
 * Backs the choice between creating an invitation and skipping it. Each button sends one
 * InvitationChoiceEvent through a single-use event LiveData.
 */
package io.obdavia.door.viewmodel.initialization;

import androidx.lifecycle.LiveData;

import io.obdavia.BaseViewModel;
import androidx.lifecycle.MutableLiveData;
import io.obdavia.Event2;
import io.obdavia.EventLiveData;

public class CreateInvitationChoiceViewModel extends BaseViewModel {
    /**
     * EventLiveData wraps each value so an observer handles a click once, even after it
     * re-subscribes.
     */
    public final EventLiveData<InvitationChoiceEvent> actionEvents;

    public CreateInvitationChoiceViewModel() {
        actionEvents = new EventLiveData<>();
    }

    public void onCreateInvitationClicked() {
        actionEvents.setEvent(InvitationChoiceEvent.CREATE_INVITATION);
    }

    public void onSkipClicked() {
        actionEvents.setEvent(InvitationChoiceEvent.SKIP);
    }

    public LiveData<Event2<InvitationChoiceEvent>> getActionEvents() {
        return actionEvents;
    }

    public enum InvitationChoiceEvent {
        CREATE_INVITATION,
        SKIP
    }
}
