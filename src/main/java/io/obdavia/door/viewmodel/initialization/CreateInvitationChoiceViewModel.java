package io.obdavia.door.viewmodel.initialization;

import androidx.lifecycle.LiveData;

import io.obdavia.BaseViewModel;
import androidx.lifecycle.MutableLiveData;
import io.obdavia.Event2;

/**
 * Offers creating an invitation or skipping that step, each as a single event.
 */
public class CreateInvitationChoiceViewModel extends BaseViewModel {
    public final MutableLiveData<InvitationChoiceEvent> actionEvents;

    public CreateInvitationChoiceViewModel() {
        actionEvents = new MutableLiveData<>();
    }

    public void onCreateInvitationClicked() {
        actionEvents.setValue(InvitationChoiceEvent.CREATE_INVITATION);
    }

    public void onSkipClicked() {
        actionEvents.setValue(InvitationChoiceEvent.SKIP);
    }

    public LiveData<Event2<InvitationChoiceEvent>> getActionEvents() {
        return actionEvents;
    }

    public enum InvitationChoiceEvent {
        CREATE_INVITATION,
        SKIP
    }
}
