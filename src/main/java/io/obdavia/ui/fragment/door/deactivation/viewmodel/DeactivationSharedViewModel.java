/*
 * One screen posts the door with setDoor, the pin with setPinValue and the pin dialog outcome with
 * postPinResult. Other screens observe these through the getters. The door and pin getters return
 * plain LiveData, so observers cannot write to them.
 */
package io.obdavia.ui.fragment.door.deactivation.viewmodel;

import androidx.lifecycle.LiveData;

import io.obdavia.Authorization;
import io.obdavia.BaseViewModel;
import io.obdavia.EventLiveData;
import io.obdavia.MutableLiveData2;

/**
 * Shares the door, the pin and the pin dialog result between the deactivation screens.
 */
public class DeactivationSharedViewModel extends BaseViewModel {
  public final MutableLiveData2<Authorization> doorUpdates;
  public final EventLiveData<Object> primaryEvents;
  public final EventLiveData<Object> secondaryEvents;
  public final EventLiveData<SecurityPinDialogViewModel.PinDialogAction> pinResults;
  public final MutableLiveData2<Integer> pinValues;

  public DeactivationSharedViewModel() {
    this.doorUpdates = new MutableLiveData2<>();
    this.primaryEvents = new EventLiveData<>();
    this.secondaryEvents = new EventLiveData<>();
    this.pinResults = new EventLiveData<>();
    this.pinValues = new MutableLiveData2<>();
  }

  /**
   * postValue may be called from any thread, but the value is delivered later on the main thread.
   * If several pins are posted before delivery, observers may see only the last one.
   */
  public void setPinValue(int pin) {
    pinValues.postValue(pin);
  }

  public LiveData<Authorization> getDoorUpdates() {
    return doorUpdates;
  }

  public EventLiveData<Object> getPrimaryEvents() {
    return primaryEvents;
  }

  public EventLiveData<Object> getSecondaryEvents() {
    return secondaryEvents;
  }

  /**
   * Dialog outcomes travel as events rather than as a held value like pinValues.
   */
  public EventLiveData<SecurityPinDialogViewModel.PinDialogAction> getPinResults() {
    return pinResults;
  }

  public LiveData<Integer> getPinValues() {
    return pinValues;
  }

  public void setDoor(Authorization door) {
    doorUpdates.postValue(door);
  }

  /**
   * Queued through postEvent, so this may be called off the main thread.
   */
  public void postPinResult(SecurityPinDialogViewModel.PinDialogAction action) {
    pinResults.postEvent(action);
  }
}
