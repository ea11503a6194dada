/*
 * Backs the security pin dialog. It saves a new pin for the current door through the device
 * service and passes the entered pin and the dialog outcome to observers. savePin needs setDoor
 * first, because it reads the door's id. On success the same door is pushed to doorUpdates; on
 * failure the error is only logged. Dialog buttons become SUCCESS or CANCELED events.
 */
package io.obdavia.ui.fragment.door.deactivation.viewmodel;

import androidx.lifecycle.LiveData;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

import io.obdavia.Authorization;
import io.obdavia.BaseViewModel;
import io.obdavia.DeviceService;
import io.obdavia.Event2;
import io.obdavia.EventLiveData;
import io.obdavia.MutableLiveData2;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class SecurityPinDialogViewModel extends BaseViewModel {
  public static final Logger logger = TaggedLogger.getLogger(SecurityPinDialogViewModel.class, "ui");

  public final DeviceService repository;
  public final EventLiveData<PinDialogAction> events;
  public final MutableLiveData2<Authorization> doorUpdates;
  public final MutableLiveData2<Integer> pinUpdates;

  public final CompositeDisposable disposables;
  public Authorization door;

  public SecurityPinDialogViewModel(DeviceService repository) {
    this.repository = repository;
    this.events = new EventLiveData<>();
    this.doorUpdates = new MutableLiveData2<>();
    this.pinUpdates = new MutableLiveData2<>();
    this.disposables = new CompositeDisposable();
  }

  /**
   * Exposed as the mutable type, so callers can also set the door themselves.
   */
  public MutableLiveData2<Authorization> getDoorUpdates() {
    return doorUpdates;
  }

  public LiveData<Integer> getPinUpdates() {
    return pinUpdates;
  }

  public void setDoor(Authorization door) {
    this.door = door;
  }

  /**
   * With no door set, reading the id throws before anything is subscribed. The save runs on the
   * computation scheduler and reports back on the main thread.
   */
  public void savePin(int pin) {
    final Disposable savePin = repository.setPinCode(door.getNukiId(), pin)
        .subscribeOn(Schedulers.computation())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(this::onPinSaved, error -> logger.error("failed saving door admin pin", error));
    disposables.add(savePin);
  }

  private void onPinSaved() throws Exception {
    if (logger.isDebugEnabled()) {
      logger.debug("successfully saved changed admin pin");
    }
    // setValue is allowed here because observeOn already moved this callback to the main thread.
    doorUpdates.setValue(door);
  }

  @Override
  protected void onCleared() {
    super.onCleared();
    // clear cancels a pending save but leaves the composite usable, unlike dispose.
    disposables.clear();
  }

  public LiveData<Event2<PinDialogAction>> getEvents() {
    return events;
  }

  /**
   * postValue lets the pin be sent from any thread; it reaches observers later on the main thread.
   */
  public void postPin(int pin) {
    pinUpdates.postValue(pin);
  }

  public void onCancel() {
    events.postEvent(PinDialogAction.CANCELED);
  }

  public void onSuccess() {
    events.postEvent(PinDialogAction.SUCCESS);
  }

  public enum PinDialogAction {
    SUCCESS,
    CANCELED
  }
}
