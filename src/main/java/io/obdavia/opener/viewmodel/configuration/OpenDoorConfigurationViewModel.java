/*
 * Writes the final opener configuration to an intercom and turns the outcome into one-shot save
 * results, with a PIN-entry path when the device rejects the PIN. saveConfiguration sends
 * LOCK_IN_PROGRESS, runs the write on the computation scheduler and reports on the main thread
 * through onSaved or onSaveFailed. After PIN_REQUIRED the view can call savePin, which updates
 * adminPin so a later saveConfiguration uses the new value. failIfInProgress turns a pending
 * attempt into a failure, and setIntercom must come before any save.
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
import io.obdavia.service.adapter.exceptions.BadPinResultException;
import io.obdavia.service.adapter.exceptions.ResultException;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class OpenDoorConfigurationViewModel extends BaseViewModel {

    public static final Logger LOG = TaggedLogger.getLogger(OpenDoorConfigurationViewModel.class, "ui");

    /**
     * Immutable snapshot of one save outcome; both error codes are null unless a ResultException
     * or failIfInProgress supplied them.
     */
    public static class SaveResult {

        public final Integer detailedError;
        public final Integer internalError;

        public final SaveState state;

        public SaveResult(SaveState state) {
            this(state, null, null);
        }

        public SaveResult(SaveState state, Integer detailedError, Integer internalError) {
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

        public SaveState getState() {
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

    public enum SaveState {
        FINISHED,
        LOCK_IN_PROGRESS,
        LOCK_ACTION_FAILED,
        /**
         * Sent when the write fails with BadPinResultException, with no error codes attached.
         */
        PIN_REQUIRED,
    }

    public enum SaveStep {

        NEXT
    }

    public final EventLiveData<SaveStep> navigation = new EventLiveData<>();

    public final EventLiveData<SaveResult> resultEvents = new EventLiveData<>();

    public final MutableLiveData2<Authorization> intercomEvents = new MutableLiveData2<>();

    public final NukiDeviceApi service;

    public final CompositeDisposable disposables;

    public final MutableLiveData2<Integer> pinEvents;

    public Authorization intercom;

    /**
     * Read by saveConfiguration; set through setAdminPin or savePin, and 0 if neither was called.
     */
    public int adminPin;

    public OpenDoorConfigurationViewModel(NukiDeviceApi service) {
        this.service = service;
        this.pinEvents = new MutableLiveData2<>();
        this.disposables = new CompositeDisposable();
    }

    public MutableLiveData2<Authorization> getIntercomEvents() {
        return intercomEvents;
    }

    public LiveData<Event2<SaveStep>> getNavigation() {
        return navigation;
    }

    public LiveData<Integer> getPinEvents() {
        return pinEvents;
    }

    public EventLiveData<SaveResult> getResultEvents() {
        return resultEvents;
    }


    public void goNext() {
        navigation.send(SaveStep.NEXT);
    }

    public void setIntercom(Authorization intercom) {
        this.intercom = intercom;
    }

    public void setAdminPin(int adminPin) {
        this.adminPin = adminPin;
    }

    @Override
    public void onCleared() {
        if (LOG.isDebugEnabled()) {
            LOG.debug("onCleared");
        }
        // Disposes a pending write or PIN upload, so their callbacks no longer send results.
        disposables.clear();
    }

    public void saveConfiguration() {
        resultEvents.send(new SaveResult(SaveState.LOCK_IN_PROGRESS));
        // Uses this class's own adminPin rather than a PIN read from the intercom, so the most
        // recent savePin or setAdminPin value is what gets written.
        Disposable callDisposable = service.writeFinalConfig(intercom, adminPin, true, (byte) 2)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onSaved, this::onSaveFailed);
        // Tracked so that clearing the view model mid-write stops onSaved and onSaveFailed from
        // running.
        disposables.add(callDisposable);
    }

    private void onSaved() throws Exception {
        resultEvents.send(new SaveResult(SaveState.FINISHED));
    }

    private void onSaveFailed(Throwable t) throws Exception {
        LOG.error("failed to save config", t);
        // The bad-PIN test comes first, so that error maps to PIN_REQUIRED whatever later branch
        // it might also match.
        if (t instanceof BadPinResultException) {
            resultEvents.send(new SaveResult(SaveState.PIN_REQUIRED));

        } else if (t instanceof ResultException) {
            // getCode becomes detailedError and getStatus becomes internalError; for example a
            // ResultException with code 5 and status 7 yields LOCK_ACTION_FAILED, 5, 7. Any other
            // error yields LOCK_ACTION_FAILED with both codes null.
            ResultException resultException = (ResultException) t;
            resultEvents.send(new SaveResult(SaveState.LOCK_ACTION_FAILED, resultException.getCode(), resultException.getStatus()));
        } else {
            resultEvents.send(new SaveResult(SaveState.LOCK_ACTION_FAILED));
        }
    }

    public void savePin(int pin, boolean communicateWithServer) {
        // Local state changes first and regardless of the server call, so the next
        // saveConfiguration uses this PIN even if the upload fails.
        adminPin = pin;
        pinEvents.set(pin);
        if (communicateWithServer) {
            // Sent on the io scheduler; the outcome is only logged and never reaches resultEvents.
            Disposable d = service.setAdminPin(intercom.getNukiId(), pin)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            () -> {
                                if (LOG.isDebugEnabled()) {
                                    LOG.debug("successfully saved changed admin pin");
                                }
                            },
                            t -> {
                                LOG.error("failed saving opener admin pin", t);
                            });
            disposables.add(d);
        }
    }


    public void failIfInProgress() {
        // The null check covers the case where nothing was sent yet; only a result still marked
        // LOCK_IN_PROGRESS is replaced, by LOCK_ACTION_FAILED with codes 0 and 0, while FINISHED,
        // PIN_REQUIRED or an earlier failure is left untouched.
        if (resultEvents.peek() != null && resultEvents.peek().getState()==SaveState.LOCK_IN_PROGRESS) {
            resultEvents.send(new SaveResult(SaveState.LOCK_ACTION_FAILED, 0, 0));
        }
    }
}
