/*
 * Relays the intro screen's confirm click as an EXECUTE_DEACTIVATION event, read through
 * getEvents. The class holds no other state.
 */
package io.obdavia.ui.fragment.door.deactivation.viewmodel;

import androidx.lifecycle.LiveData;

import io.obdavia.BaseViewModel;
import io.obdavia.Event2;
import io.obdavia.EventLiveData;

public class DoorDeactivationIntroViewModel extends BaseViewModel {
  public final EventLiveData<IntroAction> events;

  public DoorDeactivationIntroViewModel() {
    this.events = new EventLiveData<>();
  }

  public void onConfirm() {
    events.postEvent(IntroAction.EXECUTE_DEACTIVATION);
  }

  public LiveData<Event2<IntroAction>> getEvents() {
    return events;
  }

  public enum IntroAction {
    EXECUTE_DEACTIVATION
  }
}
