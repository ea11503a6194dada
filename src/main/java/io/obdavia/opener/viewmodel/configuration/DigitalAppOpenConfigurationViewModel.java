/*
 * Runs a calibration step that writes the final configuration to a device and reports progress as
 * one-shot result events. startCalibration sends LOCK_ACTION_IN_PROGRESS, runs the write on the
 * computation scheduler and delivers the outcome on the main thread to onFinished or onFailure.
 * failIfInProgress lets the view turn a still-pending attempt into a failure. setDevice must be
 * called before startCalibration, which reads the device and its admin PIN; subscriptions are
 * collected so onCleared can dispose them.
 */
package io.obdavia.opener.viewmodel.configuration;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import androidx.lifecycle.LiveData;

import io.obdavia.Authorization;
import io.obdavia.BaseViewModel;
import io.obdavia.NukiDeviceApi;
import io.reactivex.disposables.CompositeDisposable;
import io.obdavia.Event2;
import io.obdavia.EventLiveData;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.obdavia.MutableLiveData2;
import io.obdavia.service.adapter.exceptions.ResultException;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class DigitalAppOpenConfigurationViewModel extends BaseViewModel {

    public static final Logger LOG = TaggedLogger.getLogger(DigitalAppOpenConfigurationViewModel.class, "ui");

    /**
     * Immutable snapshot of one calibration outcome; both error codes are null unless a failure
     * supplied them.
     */
    public static class CalibrationResult {

        public final Integer detailedError;
        public final Integer internalError;

        public final CalibrationState state;

        public CalibrationResult(CalibrationState state) {
            this(state, null, null);
        }

        public CalibrationResult(CalibrationState state, Integer detailedError, Integer internalError) {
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

        public CalibrationState getState() {
            return state;
        }

        @Override
        public String toString() {
            return getClass().getSimpleName()+"{" +
                    "detailedError=" + detailedError +
                    ", internalError=" + internalError +
                    ", state=" + state +
                    '}';
        }
    }

    public enum CalibrationState {
        FINISHED,
        LOCK_ACTION_IN_PROGRESS,
        LOCK_ACTION_FAILED
    }

    public enum NavigationStep {

        NEXT,

        BACK
    }

    public final EventLiveData<NavigationStep> navigation = new EventLiveData<>();

    public final EventLiveData<CalibrationResult> resultEvents = new EventLiveData<>();

    public final MutableLiveData2<Authorization> deviceEvents = new MutableLiveData2<>();

    public final NukiDeviceApi lockManager;

    public final CompositeDisposable disposables;

    /**
     * Must be set through setDevice before startCalibration, which dereferences it without a null
     * check.
     */
    public Authorization device;

    public DigitalAppOpenConfigurationViewModel(NukiDeviceApi lockManager) {
        this.lockManager = lockManager;
        this.disposables = new CompositeDisposable();
    }

    public void goBack() {
        navigation.send(NavigationStep.BACK);
    }

    public void goNext() {
        navigation.send(NavigationStep.NEXT);
    }

    public void setDevice(Authorization device) {
        this.device = device;
    }

    @Override
    public void onCleared() {
        if (LOG.isDebugEnabled()) {
            LOG.debug("onCleared");
        }
        // clear disposes a write still in flight, so its callbacks no longer send results, while
        // leaving the container reusable.
        disposables.clear();
    }

    public void startCalibration() {
        resultEvents.send(new CalibrationResult(CalibrationState.LOCK_ACTION_IN_PROGRESS));
        // The admin PIN is read from the device itself, unlike the save flow in
        // OpenDoorConfigurationViewModel that keeps its own adminPin field.
        Disposable callDisposable = lockManager.writeFinalConfig(device, device.getAdminPin(), true, (byte) 2)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onFinished, this::onFailure);
        // Tracked so that clearing the view model mid-write stops the result callbacks.
        disposables.add(callDisposable);
    }

    public void failIfInProgress() {
        // The null check covers the case where nothing was sent yet; only a result still marked in
        // progress is replaced. For example, a last state of LOCK_ACTION_IN_PROGRESS becomes
        // LOCK_ACTION_FAILED with codes 0 and 0, while FINISHED or an earlier failure is left as
        // is.
        if (resultEvents.peek() != null && resultEvents.peek().getState()==CalibrationState.LOCK_ACTION_IN_PROGRESS) {
            resultEvents.send(new CalibrationResult(CalibrationState.LOCK_ACTION_FAILED, 0, 0));
        }
    }

    public final void onFinished() throws Exception {
        resultEvents.send(new CalibrationResult(CalibrationState.FINISHED));
    }

    public final void onFailure(Throwable t) throws Exception {
        LOG.error("Failed to send calibration with electric strike actuation", t);
        // A ResultException supplies codes: getCode becomes detailedError and getStatus becomes
        // internalError. Any other error yields LOCK_ACTION_FAILED with both codes null.
        if (t instanceof ResultException) {
            ResultException resultException = (ResultException) t;
            resultEvents.send(new CalibrationResult(CalibrationState.LOCK_ACTION_FAILED, resultException.getCode(), resultException.getStatus()));
        } else {
            resultEvents.send(new CalibrationResult(CalibrationState.LOCK_ACTION_FAILED));
        }
    }

    public MutableLiveData2<Authorization> getDeviceEvents() {
        return deviceEvents;
    }

    public LiveData<Event2<NavigationStep>> getNavigation() {
        return navigation;
    }

    public EventLiveData<CalibrationResult> getResultEvents() {
        return resultEvents;
    }
}
