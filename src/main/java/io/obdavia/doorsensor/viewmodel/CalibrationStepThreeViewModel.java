/*
 * Drives the third door-sensor calibration step and reports to the screen through a result stream
 * for the request state and a navigation stream for page changes. calibrate writes the calibration
 * state and, only once that completes, reads the lock state back; both run on the io scheduler and
 * the outcome is handled on the main thread. Any success posts SAVED, a connection or timeout
 * failure keeps its codes, and every other failure resets the page and routes to the failure page.
 */
package io.obdavia.doorsensor.viewmodel;

import androidx.lifecycle.LiveData;

import io.obdavia.Authorization;
import io.obdavia.BaseViewModel;
import io.obdavia.Event2;
import io.obdavia.EventLiveData;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.disposables.Disposable;
import io.obdavia.KeyturnerService;
import io.obdavia.core.communication.event.keyturner.KeyturnerStateEvent;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.obdavia.service.adapter.exceptions.ConnectionUnavailableResultException;
import io.obdavia.service.adapter.exceptions.ResultException;
import io.obdavia.service.adapter.exceptions.TimeoutResultException;
import io.reactivex.disposables.CompositeDisposable;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class CalibrationStepThreeViewModel extends BaseViewModel {
  public static final Logger logger = TaggedLogger.getLogger(CalibrationStepThreeViewModel.class, "ui");

  /**
   * Must be set through setNuki before calibrate; both callbacks read its id for logging.
   */
  public Authorization nuki;
  public int pinCode;
  public boolean finishOnContinue = false;
  public boolean fromOverview = false;

  public final KeyturnerService calibrationManager;

  public final EventLiveData<StepThreeResult> result;
  public final EventLiveData<StepThreeDestination> navigation;

  public final CompositeDisposable disposables;

  public CalibrationStepThreeViewModel(KeyturnerService calibrationManager) {
    this.calibrationManager = calibrationManager;

    this.result = new EventLiveData<>();
    this.navigation = new EventLiveData<>();

    this.disposables = new CompositeDisposable();
  }

  public LiveData<Event2<StepThreeDestination>> getNavigation() {
    return navigation;
  }

  public LiveData<Event2<StepThreeResult>> getResult() {
    return result;
  }

  /**
   * The returned lock state event is not inspected; reaching this callback at all counts as
   * success.
   */
  public final void onStepThreeSucceeded(KeyturnerStateEvent state) throws Exception {
    if (logger.isDebugEnabled()) {
      logger.debug("successfully executed step three of door sensor calibration for nuki "+nuki.getNukiId());
    }

    result.postEvent(new StepThreeResult(StepThreeState.SAVED));
  }

  // Connection problems keep their error codes; other failures lead to the failure page.
  private void onStepThreeFailed(Throwable error) throws Exception {
    logger.error("calibrating door sensor at step three failed for nuki "+nuki.getNukiId(), error);

    // Covers failures of both the write and the following state read; code goes to detailedError
    // and status to internalError.
    if (error instanceof ConnectionUnavailableResultException || error instanceof TimeoutResultException) {
      result.postEvent(new StepThreeResult(
        StepThreeState.CONNECTION_ERROR,
        ((ResultException) error).getCode(),
        ((ResultException) error).getStatus()
      ));
    }
    else {
      // Any other error, a bad PIN included, lands here because this step has no PIN_REQUIRED or
      // broken-sensor handling.
      result.postEvent(new StepThreeResult(StepThreeState.WAITING_FOR_INPUT));
      navigation.postEvent(StepThreeDestination.CALIBRATION_FAILED);
    }
  }

  public void goToNextStep() {
    navigation.postEvent(StepThreeDestination.NEXT_STEP);
  }

  public void showHelp() {
    navigation.postEvent(StepThreeDestination.HELP);
  }

  public void setNuki(Authorization nuki) {
    this.nuki = nuki;
  }

  public void setFinishOnContinue(boolean finishOnContinue) {
    this.finishOnContinue = finishOnContinue;
  }

  public void setFromOverview(boolean fromOverview) {
    this.fromOverview = fromOverview;
  }

  public void setPinCode(int pinCode) {
    this.pinCode = pinCode;
  }

  @Override
  public void onCleared() {
    if (logger.isDebugEnabled()) {
      logger.debug("onCleared");
    }

    disposables.clear();
  }

  /**
   * With fromOverview true OVERVIEW_PAGE is posted regardless of finishOnContinue; otherwise
   * finishOnContinue true gives FINISH and false gives INITIAL_PAGE.
   */
  public void navigateOnContinue() {
    if (fromOverview) {
      navigation.postEvent(StepThreeDestination.OVERVIEW_PAGE);
      return;
    }
    navigation.postEvent(finishOnContinue
      ? StepThreeDestination.FINISH
      : StepThreeDestination.INITIAL_PAGE);
  }

  public void calibrate() {
    if (logger.isDebugEnabled()) {
      logger.debug("executing step three of door sensor calibration");
    }

    // Posted synchronously before subscribing, so the screen sees SAVING before any outcome.
    result.postEvent(new StepThreeResult(StepThreeState.SAVING));

    // andThen subscribes to the state read only after the write with the literal 3 completes; a
    // failed write skips the read and goes straight to onStepThreeFailed.
    Disposable disposable = calibrationManager.setDoorSensorCalibrationState(nuki, pinCode, 3)
      .andThen(calibrationManager.readKeyturnerState(nuki, false))
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe(
        this::onStepThreeSucceeded,
        this::onStepThreeFailed
      );

    // Tracked so that onCleared disposes a chain still running.
    disposables.add(disposable);
  }

  public enum StepThreeState {
    WAITING_FOR_INPUT,
    SAVING,
    CONNECTION_ERROR,
    SAVED,
  }

  /**
   * Value posted on result; only CONNECTION_ERROR is built with error codes, every other state
   * leaves them null.
   */
  public static class StepThreeResult {
    public final Integer detailedError;
    public final Integer internalError;
    public final StepThreeState state;

    public StepThreeResult(StepThreeState state) {
      this(state, null, null);
    }

    public StepThreeResult(StepThreeState state, Integer detailedError, Integer internalError) {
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

    public StepThreeState getState() {
      return state;
    }

    @Override
    public String toString() {
      // For example StepThreeResult{detailedError=null, internalError=null, state=SAVING} right
      // after calibrate starts.
      return getClass().getSimpleName() + "{" +
        "detailedError=" + detailedError +
        ", internalError=" + internalError +
        ", state=" + state +
        '}';
    }
  }

  public enum StepThreeDestination {
    NEXT_STEP,
    CALIBRATION_FAILED,
    HELP,
    INITIAL_PAGE,
    OVERVIEW_PAGE,
    FINISH,
  }
}
