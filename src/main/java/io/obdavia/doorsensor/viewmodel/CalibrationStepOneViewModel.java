/*
 * Drives the first door-sensor calibration step for one lock authorization and reports to the
 * screen through two event streams: result for the request state on this page and navigation for
 * page changes. The screen sets the authorization, PIN and flags, then calls calibrate, which
 * posts SAVING, runs the request on the io scheduler and handles its outcome on the main thread.
 * onStepOneFailed sorts failures into a connection error, a PIN prompt or a move to one of two
 * failure pages. setPinAndSave updates the PIN and can persist it through the device service;
 * navigateOnContinue picks where the flow goes after the step.
 */
package io.obdavia.doorsensor.viewmodel;

import androidx.lifecycle.LiveData;

import io.obdavia.Authorization;
import io.obdavia.BaseViewModel;
import io.obdavia.DeviceService;
import io.obdavia.Event2;
import io.obdavia.EventLiveData;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.disposables.Disposable;
import io.obdavia.KeyturnerService;
import io.obdavia.MutableLiveData2;
import io.obdavia.core.communication.result.keyturner.SetDoorSensorCalibrationStateResult;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.obdavia.service.adapter.exceptions.BadPinResultException;
import io.obdavia.service.adapter.exceptions.ConnectionUnavailableResultException;
import io.obdavia.service.adapter.exceptions.ResultException;
import io.obdavia.service.adapter.exceptions.TimeoutResultException;
import io.reactivex.disposables.CompositeDisposable;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class CalibrationStepOneViewModel extends BaseViewModel {
  public static final Logger logger = TaggedLogger.getLogger(CalibrationStepOneViewModel.class, "ui");

  /**
   * Must be set through setNuki before calibrate, setPinAndSave or getCalibrationStateCode, as
   * they dereference it; only getNukiId copes with null, returning 0.
   */
  public Authorization nuki;
  /**
   * Admin PIN sent with every calibration request; 0 until setPinCode or setPinAndSave changes it.
   */
  public int pinCode;
  /**
   * Both flags are read only by navigateOnContinue.
   */
  public boolean finishOnContinue = false;
  public boolean fromOverview = false;

  public final KeyturnerService calibrationManager;
  public final DeviceService keyturnerManager;

  public final EventLiveData<StepOneResult> result;
  public final EventLiveData<StepOneDestination> navigation;

  public final MutableLiveData2<Authorization> nukiData;
  public final MutableLiveData2<Integer> pinData;

  public final CompositeDisposable disposables;

  public CalibrationStepOneViewModel(DeviceService keyturnerManager, KeyturnerService calibrationManager) {
    this.keyturnerManager = keyturnerManager;
    this.calibrationManager = calibrationManager;

    this.result = new EventLiveData<>();
    this.navigation = new EventLiveData<>();
    this.nukiData = new MutableLiveData2<>();
    this.pinData = new MutableLiveData2<>();

    this.disposables = new CompositeDisposable();
  }

  public LiveData<Authorization> getNukiData() {
    return nukiData;
  }

  public LiveData<Event2<StepOneDestination>> getNavigation() {
    return navigation;
  }

  public int getNukiId() {
    return nuki != null ? nuki.getNukiId() : 0;
  }

  public int getCalibrationStateCode() {
    return nuki.getCalibrationState();
  }

  public LiveData<Integer> getPinData() {
    return pinData;
  }

  public LiveData<Event2<StepOneResult>> getResult() {
    return result;
  }

  public final void onStepOneSucceeded() throws Exception {
    if (logger.isDebugEnabled()) {
      logger.debug("successfully executed step one of door sensor calibration for nuki "+nuki.getNukiId());
    }

    result.postEvent(new StepOneResult(StepOneState.SAVED));
  }

  // Connection problems keep their error codes; other failures lead to the failure pages.
  public final void onStepOneFailed(Throwable error) throws Exception {
    logger.error("calibrating door sensor at step one failed for nuki "+nuki.getNukiId(), error);

    // Both types are cast to ResultException, so code lands in detailedError and status in
    // internalError; every other state carries nulls.
    if (error instanceof ConnectionUnavailableResultException || error instanceof TimeoutResultException) {
      result.postEvent(new StepOneResult(
        StepOneState.CONNECTION_ERROR,
        ((ResultException)error).getCode(),
        ((ResultException)error).getStatus()
      ));
    }
    else if (error instanceof BadPinResultException) {
      result.postEvent(new StepOneResult(StepOneState.PIN_REQUIRED));
    }
    else {
      // The page drops back to WAITING_FOR_INPUT while a separate navigation event picks the
      // failure page.
      result.postEvent(new StepOneResult(StepOneState.WAITING_FOR_INPUT));

        // Only a ResultException whose result is a SetDoorSensorCalibrationStateResult can report
        // a damaged sensor; anything else counts as not damaged.
        Object failedResult = error instanceof ResultException
          ? ((ResultException) error).getResultAs()
          : null;
        // For example a calibration result reporting a broken sensor leads to DS_BROKEN, while the
        // same result type reporting no fault, or a plain runtime error, leads to
        // CALIBRATION_FAILED.
        boolean damaged = failedResult instanceof SetDoorSensorCalibrationStateResult
          && ((SetDoorSensorCalibrationStateResult) failedResult).getDoorSensorBroken();
        if (damaged) {
          navigation.postEvent(StepOneDestination.DS_BROKEN);
        } else {
          navigation.postEvent(StepOneDestination.CALIBRATION_FAILED);
        }
    }
  }

  public void goToNextStep() {
    navigation.postEvent(StepOneDestination.NEXT_STEP);
  }

  public void onNoAdminPin() {
    if (logger.isInfoEnabled()) {
      logger.info("no keyturner admin pin has been entered");
    }

    navigation.postEvent(StepOneDestination.INITIAL_PAGE);
  }

  public void showHelp() {
    navigation.postEvent(StepOneDestination.HELP);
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
   * fromOverview wins: with both flags true OVERVIEW_PAGE is posted, with only finishOnContinue
   * true FINISH, and with neither INITIAL_PAGE.
   */
  public void navigateOnContinue() {
    if (fromOverview) {
      navigation.postEvent(StepOneDestination.OVERVIEW_PAGE);
      return;
    }
    navigation.postEvent(finishOnContinue
      ? StepOneDestination.FINISH
      : StepOneDestination.INITIAL_PAGE);
  }

  public void calibrate() {
    if (logger.isDebugEnabled()) {
      logger.debug("executing step one of door sensor calibration");
    }

    // SAVING goes out before the request is built; SAVED or a failure state follows later on the
    // main thread.
    result.postEvent(new StepOneResult(StepOneState.SAVING));

    // Passes the literal 1 as the third argument, where the step two and three view models pass 2
    // and 3. Keeping the subscription in disposables lets onCleared cancel a request still in
    // flight.
    Disposable disposable = calibrationManager.setDoorSensorCalibrationState(nuki, pinCode, 1)
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe(
        this::onStepOneSucceeded,
        this::onStepOneFailed
      );

    disposables.add(disposable);
  }

  public void setPinAndSave(int pinCode, boolean saveToPreferences) {
    this.pinCode = pinCode;
    // The PIN and the current authorization are republished even when saveToPreferences is false;
    // only the persisting call is conditional.
    this.pinData.setValue(pinCode);
    this.nukiData.setValue(nuki);

    if (saveToPreferences) {
      // The save outcome is only logged, never posted to result or navigation, so the screen
      // cannot tell whether persisting failed.
      Disposable disposable = keyturnerManager.setPinCode(nuki.getNukiId(), pinCode)
        .subscribeOn(Schedulers.newThread())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(
          () -> {
            if (logger.isDebugEnabled()) {
              logger.debug("successfully saved changed admin pin");
            }
          },
          (error) -> {
            logger.error("failed saving keyturner admin pin", error);
          }
        );

      disposables.add(disposable);
    }
  }

  public enum StepOneState {
    WAITING_FOR_INPUT,
    SAVING,
    CONNECTION_ERROR,
    PIN_REQUIRED,
    SAVED,
  }

  /**
   * Immutable value posted on result; the one-argument constructor leaves both error codes null.
   */
  public static class StepOneResult {
    public final Integer detailedError;
    public final Integer internalError;
    public final StepOneState state;

    public StepOneResult(StepOneState state) {
      this(state, null, null);
    }

    public StepOneResult(StepOneState state, Integer detailedError, Integer internalError) {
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

    public StepOneState getState() {
      return state;
    }

    @Override
    public String toString() {
      // For example a successful request prints StepOneResult{detailedError=null,
      // internalError=null, state=SAVED}.
      return getClass().getSimpleName() + "{" +
        "detailedError=" + detailedError +
        ", internalError=" + internalError +
        ", state=" + state +
        '}';
    }
  }

  public enum StepOneDestination {
    NEXT_STEP,
    CALIBRATION_FAILED,
    DS_BROKEN,
    HELP,
    INITIAL_PAGE,
    OVERVIEW_PAGE,
    FINISH,
  }
}
