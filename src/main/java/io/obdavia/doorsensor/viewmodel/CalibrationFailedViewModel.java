/*
 * Turns the calibration-failed screen's actions into navigation events that the screen observes
 * through getNavigation: retrying posts RETRY and asking for help posts HELP. No requests run
 * here, and the disposables set is only cleared when the view model is cleared.
 */
package io.obdavia.doorsensor.viewmodel;

import androidx.lifecycle.LiveData;

import io.obdavia.BaseViewModel;
import io.obdavia.Event2;
import io.obdavia.EventLiveData;
import io.reactivex.disposables.CompositeDisposable;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class CalibrationFailedViewModel extends BaseViewModel {
  public static final Logger logger = TaggedLogger.getLogger(CalibrationFailedViewModel.class, "ui");

  public final EventLiveData<FailedDestination> navigation = new EventLiveData<>();

  public final CompositeDisposable disposables;

  public CalibrationFailedViewModel() {
    this.disposables = new CompositeDisposable();
  }

  @Override
  public void onCleared() {
    if (logger.isDebugEnabled()) {
      logger.debug("onCleared");
    }

    disposables.clear();
  }

  public void onRetry() {
    navigation.postEvent(FailedDestination.RETRY);
  }

  /**
   * Posts the same RETRY event as onRetry and differs only by its debug log line.
   */
  public void restartCalibration() {
    if (logger.isDebugEnabled()) {
      logger.debug("restart door sensor calibration");
    }

    navigation.postEvent(FailedDestination.RETRY);
  }

  public LiveData<Event2<FailedDestination>> getNavigation() {
    return navigation;
  }

  public void showHelp() {
    navigation.postEvent(FailedDestination.HELP);
  }

  public enum FailedDestination {
    RETRY,
    HELP,
  }
}
