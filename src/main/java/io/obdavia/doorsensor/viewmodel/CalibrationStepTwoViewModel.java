/*
 * Drives the second door-sensor calibration step: calibrate writes one calibration state for the
 * authorization and PIN set beforehand and reports through two event streams, result for the
 * request state and navigation for page changes. The write runs on the io scheduler and its
 * outcome is handled on the main thread. Unlike step one there is no PIN prompt or broken-sensor
 * page, and unlike step three no state read follows the write.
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
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.obdavia.service.adapter.exceptions.ConnectionUnavailableResultException;
import io.obdavia.service.adapter.exceptions.ResultException;
import io.obdavia.service.adapter.exceptions.TimeoutResultException;
import io.reactivex.disposables.CompositeDisposable;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class CalibrationStepTwoViewModel extends BaseViewModel {
  public static final Logger logger = TaggedLogger.getLogger(CalibrationStepTwoViewModel.class, "ui");

  /**
   * Must be set through setNuki before calibrate; both callbacks log its id.
   */
  public Authorization nuki;
  /**
   * Sent unchanged with the request; 0 until setPinCode is called.
   */
  public int pinCode;
  public boolean finishOnContinue = false;
  public boolean fromOverview = false;

  public final KeyturnerService calibrationManager;

  public final EventLiveData<StepTwoResult> result;
  public final EventLiveData<StepTwoDestination> navigation;

  public final CompositeDisposable disposables;

  public CalibrationStepTwoViewModel(KeyturnerService calibrationManager) {
    this.calibrationManager = calibrationManager;

    this.result = new EventLiveData<>();
    this.navigation = new EventLiveData<>();

    this.disposables = new CompositeDisposable();
  }

  public LiveData<Event2<StepTwoDestination>> getNavigation() {
    return navigation;
  }

  public LiveData<Event2<StepTwoResult>> getResult() {
    return result;
  }

  /**
   * Runs on the main thread once the write completes and only posts SAVED.
   */
  private void onStepTwoSucceeded() throws Exception {
    if (logger.isDebugEnabled()) {
      logger.debug("successfully executed step two of door sensor calibration for nuki "+nuki.getNukiId());
    }

    result.postEvent(new StepTwoResult(StepTwoState.SAVED));
  }

  // Connection problems keep their error codes; other failures lead to the failure page.
  private void onStepTwoFailed(Throwable error) throws Exception {
    logger.error("calibrating door sensor at step two failed for nuki "+nuki.getNukiId(), error);

    // Both exception types are read as ResultException: code fills detailedError and status fills
    // internalError.
    if (error instanceof ConnectionUnavailableResultException || error instanceof TimeoutResultException) {
      result.postEvent(new StepTwoResult(
        StepTwoState.CONNECTION_ERROR,
        ((ResultException)error).getCode(),
        ((ResultException)error).getStatus()
      ));
    }
    else {
      // Every other failure, a bad PIN included, resets the page to WAITING_FOR_INPUT and asks for
      // the failure page.
      result.postEvent(new StepTwoResult(StepTwoState.WAITING_FOR_INPUT));
      navigation.postEvent(StepTwoDestination.CALIBRATION_FAILED);
    }
  }

  public void goToNextStep() {
    navigation.postEvent(StepTwoDestination.NEXT_STEP);
  }

  public void showHelp() {
    navigation.postEvent(StepTwoDestination.HELP);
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
   * fromOverview takes precedence: with both flags true OVERVIEW_PAGE goes out; with only
   * finishOnContinue true FINISH; with neither INITIAL_PAGE.
   */
  public void navigateOnContinue() {
    if (fromOverview) {
      navigation.postEvent(StepTwoDestination.OVERVIEW_PAGE);
      return;
    }
    navigation.postEvent(finishOnContinue
      ? StepTwoDestination.FINISH
      : StepTwoDestination.INITIAL_PAGE);
  }

  public void calibrate() {
    if (logger.isDebugEnabled()) {
      logger.debug("executing step two of door sensor calibration");
    }

    // SAVING is posted before the request starts, so it always precedes SAVED or a failure state.
    result.postEvent(new StepTwoResult(StepTwoState.SAVING));

    // Passes the literal 2 where step one passes 1 and step three passes 3; the subscription is
    // kept in disposables so onCleared can cancel it.
    Disposable disposable = calibrationManager.setDoorSensorCalibrationState(nuki, pinCode, 2)
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe(
        this::onStepTwoSucceeded,
        this::onStepTwoFailed
      );

    disposables.add(disposable);
  }

  public enum StepTwoState {
    WAITING_FOR_INPUT,
    SAVING,
    CONNECTION_ERROR,
    SAVED,
  }

  /**
   * Value posted on result; the one-argument constructor, used for every state except
   * CONNECTION_ERROR, leaves both codes null.
   */
  public static class StepTwoResult {
    public final Integer detailedError;
    public final Integer internalError;
    public final StepTwoState state;

    public StepTwoResult(StepTwoState state) {
      this(state, null, null);
    }

    public StepTwoResult(StepTwoState state, Integer detailedError, Integer internalError) {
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

    public StepTwoState getState() {
      return state;
    }

    @Override
    public String toString() {
      // For example a timeout prints StepTwoResult with state=CONNECTION_ERROR and the exception's
      // code and status as the two error fields.
      return getClass().getSimpleName() + "{" +
        "detailedError=" + detailedError +
        ", internalError=" + internalError +
        ", state=" + state +
        '}';
    }
  }

  public enum StepTwoDestination {
    NEXT_STEP,
    CALIBRATION_FAILED,
    HELP,
    INITIAL_PAGE,
    OVERVIEW_PAGE,
    FINISH,
  }
}
