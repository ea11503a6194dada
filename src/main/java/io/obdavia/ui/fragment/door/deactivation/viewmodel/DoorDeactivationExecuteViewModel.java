/*
 * Drives the door deactivation screen. User actions such as confirm, retry, back and cancel come
 * in, and the class emits view state events and navigation events. startDeactivation runs the
 * service call on the io scheduler, then clears the door's last-seen flag and refreshes its
 * authorization. The outcome is delivered on the main thread and mapped to a state or navigation
 * event. The deactivating and deactivated flags decide what back and confirm do. setDoor and
 * setPin must be called before a deactivation starts, because the chain reads both fields when it
 * is built.
 */
package io.obdavia.ui.fragment.door.deactivation.viewmodel;

import androidx.lifecycle.LiveData;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.Completable;
import io.obdavia.Authorization;
import io.obdavia.BaseViewModel;
import io.obdavia.DeviceService;
import io.obdavia.DoorService;
import io.obdavia.Event2;
import io.obdavia.EventLiveData;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.obdavia.core.communication.result.Result;
import io.obdavia.core.communication.result.door.DoorRequestDeactivationResult;
import io.obdavia.service.adapter.exceptions.BadPinResultException;
import io.obdavia.service.adapter.exceptions.ResultException;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class DoorDeactivationExecuteViewModel extends BaseViewModel {
  public static final Logger logger = TaggedLogger.getLogger(DoorDeactivationExecuteViewModel.class, "ui");

  public final DoorService requestService;
  public final DeviceService connectionManager;

  public final EventLiveData<ExecuteViewState> stateEvents;
  public final EventLiveData<NavigationEvent> navigationEvents;
  public final CompositeDisposable disposables;

  public Authorization door;
  public int pin;
  /**
   * Set on success and never reset, so back and confirm lead to ACTIVATION_DONE from then on.
   */
  public boolean deactivated = false;
  /**
   * True from subscription until doFinally, which runs on success, on error and on dispose.
   */
  public boolean deactivating = false;

  public DoorDeactivationExecuteViewModel(DoorService serviceNameTBDPleaseRefactorMe, DeviceService connectionManager) {
    this.requestService = serviceNameTBDPleaseRefactorMe;
    this.connectionManager = connectionManager;
    this.stateEvents = new EventLiveData<>();
    this.navigationEvents = new EventLiveData<>();
    this.disposables = new CompositeDisposable();
  }

  public void onConfirmationCanceled() {
    if (logger.isInfoEnabled()) {
      logger.info("canceled confirmation for deactivation");
    }
    stateEvents.postEvent(new ExecuteViewState(DeactivationState.WAITING_FOR_INPUT));
  }

  public void confirmDeactivation() {
    if (logger.isInfoEnabled()) {
      logger.info("confirmed deactivation");
    }
    startDeactivation();
  }

  public void retryDeactivation() {
    if (logger.isInfoEnabled()) {
      logger.info("retrying deactivation");
    }
    startDeactivation();
  }

  public void setDoor(Authorization door) {
    this.door = door;
  }

  /**
   * A missing pin becomes 0, so an unset shared pin value still allows a call without a pin.
   */
  public void setPin(Integer pin) {
    this.pin = pin != null ? pin : 0;
  }

  public void onBackPressed() {
    if (logger.isDebugEnabled()) {
      logger.debug("user clicked back");
    }
    // Back is swallowed while the chain runs, so the user cannot leave mid-deactivation.
    if (deactivating) {
      if (logger.isDebugEnabled()) {
        logger.debug("deactivation is running");
      }
    } else {
      if (deactivated) {
        navigationEvents.postEvent(NavigationEvent.ACTIVATION_DONE);
      } else {
        navigationEvents.postEvent(NavigationEvent.GO_BACK);
      }
    }
  }

  public void runDeactivation() {
    startDeactivation();
  }

  public void onDoorClosedCancel() {
    if (logger.isDebugEnabled()) {
      logger.debug("deactivation canceled (door closed)");
    }
    navigationEvents.postEvent(NavigationEvent.GO_BACK);
  }

  public void onDeactivationCanceled() {
    if (logger.isDebugEnabled()) {
      logger.debug("deactivation canceled");
    }
    navigationEvents.postEvent(NavigationEvent.GO_BACK);
  }

  public void onPinRequestFailed() {
    if (logger.isDebugEnabled()) {
      logger.debug("asking for pin failed");
    }
    navigationEvents.postEvent(NavigationEvent.GO_BACK);
  }

  /**
   * After a successful deactivation, confirm finishes the flow instead of asking again.
   */
  public void onConfirmRequested() {
    if (deactivated) {
      navigationEvents.postEvent(NavigationEvent.ACTIVATION_DONE);
      return;
    }
    stateEvents.postEvent(new ExecuteViewState(DeactivationState.CONFIRM_DEACTIVATION));
  }

  public LiveData<Event2<NavigationEvent>> getNavigationEvents() {
    return navigationEvents;
  }

  public LiveData<Event2<ExecuteViewState>> getStateEvents() {
    return stateEvents;
  }

  @Override
  public void onCleared() {
    if (logger.isDebugEnabled()) {
      logger.debug("onCleared");
    }
    // Cancels a running deactivation. After dispose, the composite disposes anything added later
    // right away, so a restart after onCleared does nothing.
    disposables.dispose();
  }

  /**
   * Order matters. doOnSubscribe posts DEACTIVATING before the request. The last-seen reset and
   * the authorization refresh run only if deactivateDoor completes, and a failure in any step goes
   * to onDeactivationFailed. doFinally sits above observeOn, so deactivating is cleared on the io
   * thread.
   */
  private void startDeactivation() {
    final Disposable deactivation = requestService.deactivateDoor(door, null, pin)
        .doOnSubscribe(this::markDeactivating)
        .andThen(Completable.fromAction(this::resetDoorBusy))
        .andThen(connectionManager.updateAuthorization(door).ignoreElement())
        .doFinally(this::clearRunning)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(this::onDeactivationSucceeded, this::onDeactivationFailed);
    // Tracked so onCleared can cancel it.
    disposables.add(deactivation);
  }

  /**
   * Runs on an io thread because it sits above subscribeOn, which is why the state is sent with
   * postEvent.
   */
  private void markDeactivating(Disposable subscription) throws Exception {
    deactivating = true;
    stateEvents.postEvent(new ExecuteViewState(DeactivationState.DEACTIVATING));
  }

  public final void onDeactivationSucceeded() throws Exception {
    if (logger.isDebugEnabled()) {
      logger.debug("door successfully deactivated");
    }
    deactivated = true;
    stateEvents.postEvent(new ExecuteViewState(DeactivationState.DEACTIVATED));
  }

  public final void onDeactivationFailed(Throwable ex) throws Exception {
    logger.error("door deactivation failed", ex);
    // A wrong pin asks for the pin again instead of showing an error.
    if (ex instanceof BadPinResultException) {
      stateEvents.postEvent(new ExecuteViewState(DeactivationState.SECURITY_PIN_REQUIRED));
      return;
    }
    // Result errors are split three ways. A deactivation result with doorClosed shows
    // DOOR_CLOSED_ERROR. A nonzero internal code, for example 5, navigates to GENERAL_BLE_ERROR. A
    // code of 0 shows CONNECTION_ERROR carrying the detailed state and the 0.
    if (ex instanceof ResultException) {
      Result result = ((ResultException) ex).getResultAs();

      if (result instanceof DoorRequestDeactivationResult) {
        if (((DoorRequestDeactivationResult) result).getDoorClosed()) {
          if (logger.isDebugEnabled()) {
            logger.debug("door is closed");
          }
          stateEvents.postEvent(new ExecuteViewState(DeactivationState.DOOR_CLOSED_ERROR));
          return;
        }
      }
      if (result.getInternalErrorCode() != 0) {
        navigationEvents.postEvent(NavigationEvent.GENERAL_BLE_ERROR);
      } else {
        stateEvents.postEvent(new ExecuteViewState(
            DeactivationState.CONNECTION_ERROR,
            result.getDetailedErrorState(),
            result.getInternalErrorCode()
        ));
      }
    } else {
      // Any other throwable shows CONNECTION_ERROR with both codes null.
      stateEvents.postEvent(new ExecuteViewState(DeactivationState.CONNECTION_ERROR));
    }
  }

  public final void clearRunning() throws Exception {
    deactivating = false;
  }

  /**
   * Changes the shared door object in place on the io thread, between the request and the
   * authorization refresh.
   */
  private void resetDoorBusy() {
    door.setLastSeen(false);
  }

  public enum DeactivationState {
    WAITING_FOR_INPUT,
    CONFIRM_DEACTIVATION,
    DEACTIVATING,
    CONNECTION_ERROR,
    DOOR_CLOSED_ERROR,
    SECURITY_PIN_REQUIRED,
    DEACTIVATED
  }

  /**
   * Both codes are null except for CONNECTION_ERROR built from a ResultException.
   */
  public static class ExecuteViewState {
    public final DeactivationState state;
    public final Integer detailedError;
    public final Integer internalError;

    public ExecuteViewState(DeactivationState state) {
      this(state, null, null);
    }

    public ExecuteViewState(DeactivationState state, Integer detailedError, Integer internalError) {
      this.detailedError = detailedError;
      this.internalError = internalError;
      this.state = state;
    }

    public Integer getDetailedError() {
      return detailedError;
    }

    public Integer getInternalError() {
      return internalError;
    }

    public DeactivationState getState() {
      return state;
    }

    @Override
    public String toString() {
      return getClass().getSimpleName()
          + "{detailedError=" + detailedError
          + ", internalError=" + internalError
          + ", state=" + state
          + "}";
    }
  }

  /**
   * ACTIVATION_DONE follows a successful deactivation, GENERAL_BLE_ERROR a nonzero internal error
   * code, and GO_BACK any cancel, a pin request failure or back before success.
   */
  public enum NavigationEvent {
    ACTIVATION_DONE,
    GENERAL_BLE_ERROR,
    GO_BACK
  }
}
