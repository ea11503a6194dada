/*
 * Switches a door sensor's activity log on or off and reports each step to the screen.
 * enableLogging and disableLogging both go through saveLoggingState. It posts a saving state,
 * sends the choice for the stored Authorization with the stored admin pin on an IO thread, and
 * handles the outcome on the main thread. Success publishes the Authorization, the new on/off
 * value, a saved state and an OVERVIEW navigation event. Failure publishes a CONNECTION_ERROR
 * result. setNuki and setAdminPin must be called before a save, because the save and both
 * callbacks read those fields.
 */
package io.obdavia.doorsensor.viewmodel;

import androidx.lifecycle.LiveData;

import io.obdavia.Authorization;
import io.obdavia.BaseViewModel;
import io.obdavia.Event2;
import io.reactivex.schedulers.Schedulers;
import io.obdavia.EventLiveData;
import io.reactivex.disposables.Disposable;
import io.obdavia.KeyturnerService;
import io.obdavia.MutableLiveData2;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.obdavia.service.adapter.exceptions.ResultException;
import io.reactivex.disposables.CompositeDisposable;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class ConfigureLoggingViewModel extends BaseViewModel {

    public enum Destination {
        OVERVIEW,
        GO_BACK,
        FINISH,
        HELP
    }

    public enum LoggingState {
        WAITING_FOR_INPUT,
        SAVING_YES,
        SAVING_NO,
        CONNECTION_ERROR,
        SAVED_YES,
        SAVED_NO
    }

    /**
     * Result posted for each save step; both error codes stay null unless the failure was a
     * ResultException.
     */
    public static class SaveResult {

        public final Integer detailedError;
        public final Integer internalError;
        public final LoggingState state;

        public SaveResult(LoggingState state) {
            this(state, null, null);
        }

        public SaveResult(LoggingState state, Integer detailedError, Integer internalError) {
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

        public LoggingState getState() {
            return state;
        }

        @Override
        public String toString() {
            return getClass().getSimpleName() + "{" +
                    "detailedError=" + detailedError +
                    ", internalError=" + internalError +
                    ", state=" + state +
                    '}';
        }
    }

    public static final Logger logger = TaggedLogger.getLogger(ConfigureLoggingViewModel.class, "ui");

    public final KeyturnerService repository;
    public final EventLiveData<Destination> navigation;
    public final EventLiveData<SaveResult> saveResult;
    public final CompositeDisposable disposables;
    public final MutableLiveData2<Authorization> nukiLiveData;
    /** Whether the device's activity log is on, as last saved; the screen hands it to the shared view model. */
    public final MutableLiveData2<Boolean> loggingEnabled = new MutableLiveData2<>();
    public int adminPin;
    public Authorization nuki;
    /**
     * Read by onDoneClicked: true leads to FINISH, false to GO_BACK; it stays false unless
     * setInSetupFlow changes it.
     */
    public boolean inSetupFlow = false;

    public ConfigureLoggingViewModel(KeyturnerService repository) {
        this.repository = repository;
        saveResult = new EventLiveData<>();
        navigation = new EventLiveData<>();
        disposables = new CompositeDisposable();
        nukiLiveData = new MutableLiveData2<>();
    }

    public LiveData<Event2<Destination>> getNavigation() {
        return navigation;
    }

    public LiveData<Event2<SaveResult>> getSaveResult() {
        return saveResult;
    }

    public LiveData<Boolean> getLoggingEnabled() {
        return loggingEnabled;
    }

    public void onDoneClicked() {
        if (inSetupFlow) {
            navigation.postEvent(Destination.FINISH);
        } else {
            navigation.postEvent(Destination.GO_BACK);
        }
    }

    /**
     * savingState is posted at once and savedState only after the device confirms, so callers pass
     * a matching pair, e.g. SAVING_YES with SAVED_YES.
     */
    public final void saveLoggingState(boolean enabled, LoggingState savingState, LoggingState savedState) {
        saveResult.postEvent(new SaveResult(savingState));
        // ignoreElement drops whatever value the service emits, so only completion matters and the
        // success callback takes no argument; the subscription is kept in disposables so onCleared
        // can cancel it.
        final Disposable disposable = repository
                .saveDoorSensorLogging(nuki, this.adminPin, enabled, true)
                .ignoreElement()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> onSaveSuccess(savedState), throwable -> onSaveError(throwable));

        disposables.add(disposable);
    }

    public void disableLogging() {
        if (logger.isDebugEnabled()) {
            logger.debug("user wants to disable door sensor activity log");
        }
        saveLoggingState(false, LoggingState.SAVING_NO, LoggingState.SAVED_NO);
    }

    public void enableLogging() {
        if (logger.isDebugEnabled()) {
            logger.debug("user wants to enable door sensor activity log");
        }
        saveLoggingState(true, LoggingState.SAVING_YES, LoggingState.SAVED_YES);
    }

    /**
     * Runs on the main thread because of observeOn. loggingEnabled is derived by comparison:
     * disableLogging passes SAVED_NO, so false is posted, while enableLogging passes SAVED_YES, so
     * true is posted.
     */
    public final void onSaveSuccess(LoggingState loggingState) throws Exception {
        if (logger.isDebugEnabled()) {
            logger.debug("successfully saved door sensor activity log state for nuki " + nuki.getNukiId());
        }
        nukiLiveData.postValue(nuki);
        loggingEnabled.postValue(loggingState == LoggingState.SAVED_YES);
        saveResult.postEvent(new SaveResult(loggingState));
        navigation.postEvent(Destination.OVERVIEW);
    }

    public final void onSaveError(Throwable throwable) throws Exception {
        logger.error("saving door sensor activity log setting failed for nuki " + nuki.getNukiId(), throwable);
        // The service's code goes into detailedError and its status into internalError; any other
        // failure still gives CONNECTION_ERROR, with both codes null.
        if (throwable instanceof ResultException) {
            final ResultException e = (ResultException) throwable;
            saveResult.postEvent(new SaveResult(LoggingState.CONNECTION_ERROR, e.getCode(), e.getStatus()));
        } else {
            saveResult.postEvent(new SaveResult(LoggingState.CONNECTION_ERROR));
        }
    }

    public void goToOverview() {
        navigation.postEvent(Destination.OVERVIEW);
    }

    public void showHelp() {
        navigation.postEvent(Destination.HELP);
    }

    public void setNuki(Authorization nuki) {
        this.nuki = nuki;
    }

    public void setInSetupFlow(boolean inSetupFlow) {
        this.inSetupFlow = inSetupFlow;
    }

    public void setAdminPin(int adminPin) {
        this.adminPin = adminPin;
    }

    @Override
    public void onCleared() {
        if (logger.isDebugEnabled()) {
            logger.debug("onCleared");
        }
        // Disposing pending saves stops their callbacks from posting to live data or reading nuki
        // after the view model is cleared.
        disposables.clear();
    }

    public LiveData<Authorization> getNukiLiveData() {
        return nukiLiveData;
    }

}
