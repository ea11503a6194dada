/*
 * Turns the failure screen's clicks into one-off events. onRetry and onRetryAgain both post RETRY,
 * so observers cannot tell them apart, and onHelpClicked posts OPEN_HELP.
 */
package io.obdavia.ui.fragment.door.deactivation.viewmodel;

import androidx.lifecycle.LiveData;

import io.obdavia.BaseViewModel;
import io.obdavia.Event2;
import io.obdavia.EventLiveData;

public class DoorDeactivationFailedViewModel extends BaseViewModel {
  public final EventLiveData<FailedAction> events;

  public DoorDeactivationFailedViewModel() {
    this.events = new EventLiveData<>();
  }

  public void onRetry() {
    events.postEvent(FailedAction.RETRY);
  }

  public void onRetryAgain() {
    events.postEvent(FailedAction.RETRY);
  }

  public void onHelpClicked() {
    events.postEvent(FailedAction.OPEN_HELP);
  }

  public LiveData<Event2<FailedAction>> getEvents() {
    return events;
  }

  public enum FailedAction {
    RETRY,
    OPEN_HELP
  }
}
