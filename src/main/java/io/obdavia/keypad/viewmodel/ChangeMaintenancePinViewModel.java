/*
 * Sets the maintenance pin for the keypad held in keypadSettings. changeMaintenancePin posts
 * SAVING, writes the pin through KeypadRepository2.setKeypadPin, and then runs setMaintenancePin,
 * whose save flag picks between setKeypadMaintenancePin and deleteKeypad. Completion publishes
 * keypadSettings and a SAVED state; any failure posts CONNECTION_ERROR, with ResultException codes
 * when present. setKeypadSettings must be called before changeMaintenancePin. showOverview posts a
 * navigation event on a separate LiveData.
 */
package io.obdavia.keypad.viewmodel;

import androidx.lifecycle.LiveData;

import io.obdavia.BaseViewModel;
import io.obdavia.DeviceInfo3;
import io.obdavia.Event2;
import io.obdavia.EventLiveData;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.disposables.Disposable;
import io.obdavia.KeypadRepository2;
import io.obdavia.MutableLiveData2;
import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.obdavia.service.adapter.exceptions.ResultException;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class ChangeMaintenancePinViewModel extends BaseViewModel {

  public final static Logger logger = TaggedLogger.getLogger(ChangeMaintenancePinViewModel.class, "ui");

  public final KeypadRepository2 keypadService;
  public final EventLiveData<MaintenancePinState> stateLiveData;
  public final EventLiveData<Screen> screenLiveData;
  public final MutableLiveData2<DeviceInfo3> settingsSubject;
  public final CompositeDisposable disposables;
  /**
   * Must be set before changeMaintenancePin: the object is read when the chain is built, and its
   * nukiId is read again in the deferred second step.
   */
  public DeviceInfo3 keypadSettings;

  public ChangeMaintenancePinViewModel(KeypadRepository2 keypadService) {
    this.keypadService = keypadService;
    stateLiveData = new EventLiveData<>();
    screenLiveData = new EventLiveData<>();
    settingsSubject = new MutableLiveData2<>();
    disposables = new CompositeDisposable();
  }

  private void logMaintenancePinSet() throws Exception {
    if (logger.isDebugEnabled()) {
      logger.debug("maintenance pin has been set on keypad " + keypadSettings.nukiId);
    }
  }

  public LiveData<Event2<MaintenancePinState>> getStateLiveData() {
    return stateLiveData;
  }

  /**
   * Called inside Completable.defer, so keypadSettings.nukiId is read only after setKeypadPin has
   * completed.
   */
  public final Completable setMaintenancePin(boolean save, int maintenancePin) throws Exception {
    return save ? keypadService.setKeypadMaintenancePin(keypadSettings.nukiId, maintenancePin)
      : keypadService.deleteKeypad(keypadSettings.nukiId);
  }

  public final void onPinChanged() throws Exception {
    if (logger.isDebugEnabled()) {
      logger.debug("changed pin of keypad authorization = " + keypadSettings);
    }
    // Publishes keypadSettings as it stands; this class does not store the pin on it.
    settingsSubject.setValue(keypadSettings);
    stateLiveData.setEvent(new MaintenancePinState(SaveState.SAVED));
  }

  public final void onPinChangeError(Throwable e) throws Exception {
    logger.error("changing pin of keypad authorization failed", e);
    if (e instanceof ResultException) {
      ResultException resultException = (ResultException) e;
      // The code goes to detailedError and the status goes to internalError, matching the
      // constructor's parameter order.
      stateLiveData.setEvent(new MaintenancePinState(SaveState.CONNECTION_ERROR, resultException.getCode(), resultException.getStatus()));
    } else {
      stateLiveData.setEvent(new MaintenancePinState(SaveState.CONNECTION_ERROR));
    }
  }

  public void showOverview() {
    screenLiveData.setEvent(Screen.OVERVIEW);
  }

  public void setKeypadSettings(DeviceInfo3 keypadSettings) {
    this.keypadSettings = keypadSettings;
  }

  @Override
  public void onCleared() {
    if (logger.isDebugEnabled()) {
      logger.debug("onCleared");
    }
    // Disposes a pin change that is still pending so that its callbacks do not post after the view
    // model is cleared.
    disposables.clear();
  }

  public void changeMaintenancePin(int maintenancePin, boolean save) {
    if (logger.isDebugEnabled()) {
      logger.debug("user wants to change maintenance pin, save = " + save);
    }
    stateLiveData.setEvent(new MaintenancePinState(SaveState.SAVING));
    // concatWith subscribes to the second Completable only after the first completes. If
    // setKeypadPin fails, setMaintenancePin is not called and the error goes directly to
    // onPinChangeError. doOnComplete logs between the two steps.
    Disposable disposable = keypadService.setKeypadPin(keypadSettings, maintenancePin)
        .doOnComplete(this::logMaintenancePinSet)
        .concatWith(Completable.defer(() -> setMaintenancePin(save, maintenancePin)))
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(
          this::onPinChanged,
          this::onPinChangeError
        );
    disposables.add(disposable);
  }

  public MutableLiveData2<DeviceInfo3> getSettingsSubject() {
    return settingsSubject;
  }

  public LiveData<Event2<Screen>> getScreenLiveData() {
    return screenLiveData;
  }

  public enum Screen {
    OVERVIEW
  }

  public enum SaveState {
    WAITING_FOR_INPUT,
    SAVING,
    CONNECTION_ERROR,
    SAVED
  }

  /**
   * Immutable value posted through stateLiveData; both error fields are null unless it was built
   * from a ResultException.
   */
  public static class MaintenancePinState {


    public final Integer internalError;

    public final Integer detailedError;
    public final SaveState state;

    public MaintenancePinState(SaveState state) {
      this(state, null, null);
    }

    public MaintenancePinState(SaveState state, Integer detailedError, Integer internalError) {
      this.detailedError = detailedError;
      this.internalError = internalError;
      this.state = state;
    }

    /**
     * Returns detailed internal error code.
     * @return {@link Integer} error code or NULL if there is no detailed error code.
     */
    public Integer getDetailedError() {
      return detailedError;
    }

    /**
     * Returns internal error code.
     * @return {@link Integer} error code or NULL if there is no internal error code.
     */
    public Integer getInternalError() {
      return internalError;
    }

    public SaveState getState() {
      return state;
    }

    @Override
    public String toString() {
      return getClass().getSimpleName()
          + "{detailedError=" + detailedError
          + ", internalError=" + internalError
          + ", state=" + state
          + '}';
    }
  }
}
