/*
 * Maps the create-invitation and skip buttons to CREATE_INVITATION and SKIP step events on
 * stepEvent; getStepEvent exposes that same object as read-only LiveData for the screen to
 * observe.
 */
package io.obdavia.opener.viewmodel.initialization;

import androidx.lifecycle.LiveData;

import io.obdavia.BaseViewModel;
import io.obdavia.EventLiveData;
import io.obdavia.Event2;

public class CreateInvitationChoiceViewModel extends BaseViewModel {

    public final EventLiveData<InvitationChoice> stepEvent = new EventLiveData<>();


    public void chooseCreateInvitation() {
        stepEvent.postEvent(InvitationChoice.CREATE_INVITATION);
    }

    public void chooseSkip() {
        stepEvent.postEvent(InvitationChoice.SKIP);
    }

    public LiveData<Event2<InvitationChoice>> getStepEvent() {
        return stepEvent;
    }

    public enum InvitationChoice {
        CREATE_INVITATION,
        SKIP
    }
}
