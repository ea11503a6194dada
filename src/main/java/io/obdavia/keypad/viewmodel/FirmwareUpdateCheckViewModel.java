/*
 * Runs a firmware update check for one keypad and reports the outcome through LiveData. A caller
 * sets the keypad and then calls checkFirmware, which posts CHECKING to checkState, fetches
 * firmware info on the io scheduler and handles the result on the main thread. A value marks the
 * keypad as having an update, publishes the keypad and the firmware info, and posts
 * SHOW_FIRMWARE_CHECK_RESULT. An empty completion does the same with the flag cleared and no
 * firmware info, and an error posts CHECK_FAILED. Every subscription goes into one
 * CompositeDisposable, which onCleared clears.
 */
package io.obdavia.keypad.viewmodel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import androidx.lifecycle.LiveData;
import io.reactivex.schedulers.Schedulers;

import io.obdavia.BaseViewModel;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.CompositeDisposable;
import io.obdavia.Event2;
import io.obdavia.FirmwareInfo;
import io.obdavia.FirmwareRepository;
import io.obdavia.Keypad;
import androidx.lifecycle.MutableLiveData;
import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;
import io.obdavia.EventLiveData;
import io.obdavia.service.adapter.exceptions.ResultException;

public class FirmwareUpdateCheckViewModel extends BaseViewModel {

    public static final Logger LOG = TaggedLogger.getLogger(FirmwareUpdateCheckViewModel.class, "ui");

    public final FirmwareRepository repository;
    public final EventLiveData<CheckResult> checkState;
    public final EventLiveData<ViewEvent> events;
    public final MutableLiveData<Keypad> keypadLiveData;
    public final MutableLiveData<FirmwareInfo> firmwareInfoLiveData;
    public final CompositeDisposable disposables;
    /**
     * Read by checkFirmware and dereferenced without a null check by both result handlers, so
     * setKeypad must be called before checkFirmware.
     */
    public Keypad keypad;

    public FirmwareUpdateCheckViewModel(final FirmwareRepository repository) {
        this.repository = repository;
        this.checkState = new EventLiveData<>();
        this.events = new EventLiveData<>();
        this.keypadLiveData = new MutableLiveData<>();
        this.firmwareInfoLiveData = new MutableLiveData<>();
        this.disposables = new CompositeDisposable();
    }

    /**
     * Runs on the main thread because of observeOn, which is why plain setValue may be used here.
     */
    public final void onFirmwareCheckSucceeded(final FirmwareInfo firmwareInfo) throws Exception {
        if (LOG.isDebugEnabled()) {
            LOG.debug("checked for new firmware version of keypad = " + keypad);
        }
        keypad.setFirmwareUpdateAvailable(true);
        keypadLiveData.setValue(keypad);
        firmwareInfoLiveData.setValue(firmwareInfo);
        events.post(ViewEvent.SHOW_FIRMWARE_CHECK_RESULT);
    }

    /**
     * A ResultException supplies its code as detailedError and its status as internalError; any
     * other Throwable leaves both null.
     */
    public final void onFirmwareCheckFailed(Throwable error) throws Exception {
        LOG.error("checking for new keypad firmware failed", error);
        if (error instanceof ResultException) {
            ResultException cause = (ResultException) error;
            // A failure goes to checkState, not to events, so the view is not told to show a check
            // result.
            checkState.post(new CheckResult(CheckState.CHECK_FAILED, cause.getCode(), cause.getStatus()));
        } else {
            checkState.post(new CheckResult(CheckState.CHECK_FAILED));
        }
    }

    /**
     * firmwareInfoLiveData is not touched here, so it keeps any value published by an earlier
     * successful check.
     */
    public final void onNoNewFirmware() throws Exception {
        if (LOG.isDebugEnabled()) {
            LOG.debug("no new firmware found for keypad = " + keypad);
        }
        keypad.setFirmwareUpdateAvailable(false);
        keypadLiveData.setValue(keypad);
        events.post(ViewEvent.SHOW_FIRMWARE_CHECK_RESULT);
    }

    /**
     * Starts a fresh check; subscriptions from earlier checks stay in disposables until onCleared.
     */
    public void retry() {
        checkFirmware();
    }

    public void setKeypad(final Keypad keypad) {
        this.keypad = keypad;
    }

    public void checkFirmware() {
        if (LOG.isDebugEnabled()) {
            LOG.debug("checking firmware version of keypad");
        }

        // Posted before subscribing, so the view can show progress before the repository answers.
        checkState.post(new CheckResult(CheckState.CHECKING));

        // completes without a value when no new firmware is available
        Disposable disposable = repository.fetchFirmwareInfo(keypad)
                                          .subscribeOn(Schedulers.io())
                                          .observeOn(AndroidSchedulers.mainThread())
                                          .subscribe(this::onFirmwareCheckSucceeded, this::onFirmwareCheckFailed,
                                                     this::onNoNewFirmware);
        // Registered so that onCleared disposes a check that is still running.
        disposables.add(disposable);
    }

    @Override
    public void onCleared() {
        if (LOG.isDebugEnabled()) {
            LOG.debug("onCleared");
        }
        disposables.clear();
    }

    public LiveData<Keypad> getKeypadLiveData() {
        return keypadLiveData;
    }

    public LiveData<FirmwareInfo> getFirmwareInfoLiveData() {
        return firmwareInfoLiveData;
    }

    public LiveData<Event2<ViewEvent>> getEvents() {
        return events;
    }

    public LiveData<Event2<CheckResult>> getCheckState() {
        return checkState;
    }

    public enum ViewEvent {
        GO_BACK,
        SHOW_FIRMWARE_CHECK_RESULT
    }

    /**
     * Carries a check state plus two optional error numbers, which stay null unless the failure
     * was a ResultException.
     */
    public static class CheckResult {

        public final Integer detailedError;
        public final Integer internalError;
        public final CheckState state;

        public CheckResult(final CheckState state) {
            this(state, null, null);
        }

        public CheckResult(final CheckState state, final Integer detailedError, final Integer internalError) {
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

        public CheckState getState() {
            return state;
        }

        @Override
        public String toString() {
            return getClass().getSimpleName() + '{' + "detailedError=" + detailedError + ", internalError=" + internalError + ", state=" + state + '}';
        }

    }

    /**
     * There is no success state; a finished check is reported through events instead.
     */
    public enum CheckState {
        CHECKING,
        CHECK_FAILED
    }

}
