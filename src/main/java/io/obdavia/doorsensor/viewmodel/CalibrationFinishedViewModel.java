/*
 * Turns the calibration-finished screen's back and finish actions into navigation events, with a
 * single flag deciding whether both lead to the administration page. The screen observes
 * getNavigation; nothing asynchronous runs, so clearing only empties the disposables set.
 */
package io.obdavia.doorsensor.viewmodel;

import androidx.lifecycle.LiveData;

import io.obdavia.BaseViewModel;
import io.obdavia.Event2;
import io.obdavia.EventLiveData;
import io.reactivex.disposables.CompositeDisposable;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class CalibrationFinishedViewModel extends BaseViewModel {
  public static final Logger logger = TaggedLogger.getLogger(CalibrationFinishedViewModel.class, "ui");

  /**
   * Defaults to false; set it through setHasAdministration before goBack or finishCalibration to
   * redirect both.
   */
  public boolean hasAdministration = false;

  public final EventLiveData<FinishedDestination> navigation = new EventLiveData<>();

  public final CompositeDisposable disposables;

  public CalibrationFinishedViewModel() {
    this.disposables = new CompositeDisposable();
  }

  @Override
  public void onCleared() {
    if (logger.isDebugEnabled()) {
      logger.debug("onCleared");
    }

    disposables.clear();
  }

  public void goBack() {
    navigation.postEvent(hasAdministration ? FinishedDestination.ADMINISTRATION : FinishedDestination.GO_BACK);
  }

  public void finishCalibration() {
    if (logger.isDebugEnabled()) {
      logger.debug("finish door sensor calibration");
    }

    // With hasAdministration false this posts OVERVIEW where goBack would post GO_BACK; with it
    // true both post ADMINISTRATION.
    navigation.postEvent(hasAdministration ? FinishedDestination.ADMINISTRATION : FinishedDestination.OVERVIEW);
  }

  public LiveData<Event2<FinishedDestination>> getNavigation() {
    return navigation;
  }

  public void setHasAdministration(boolean hasAdministration) {
    this.hasAdministration = hasAdministration;
  }

  public enum FinishedDestination {
    OVERVIEW,
    GO_BACK,
    ADMINISTRATION,
  }
}
