/*
 * Drives the deactivation step of door setup. The user enters a maintenance PIN, and the step may
 * also need a security PIN. The device and PINs arrive through setters and are kept in fields.
 * Each start, whether from entered text or from one of the retry methods, launches an asynchronous
 * deactivation call with the current values. The call runs on the IO scheduler and its result is
 * observed on the main thread. The result is turned into a DeactivationStatus on stateEvents or,
 * for a closed door, a navigation event. Subscriptions are collected in one CompositeDisposable
 * that is cleared when the view model is cleared.
 */
package io.obdavia.door.viewmodel.initialization;

import androidx.lifecycle.LiveData;

import io.obdavia.Authorization;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.obdavia.BaseViewModel;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.obdavia.DoorService;
import io.obdavia.Event2;
import androidx.lifecycle.MutableLiveData;
import io.obdavia.EventLiveData;
import io.obdavia.MutableLiveData2;
import io.reactivex.schedulers.Schedulers;
import io.obdavia.core.communication.result.door.DoorRequestDeactivationResult;
import io.obdavia.service.adapter.exceptions.BadPinResultException;
import io.obdavia.service.adapter.exceptions.ResultException;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class ActivationEnterCodeViewModel extends BaseViewModel {
    public static final Logger LOG = TaggedLogger.getLogger(ActivationEnterCodeViewModel.class, "ui");

    public final DoorService doorUseCase;

    /**
     * Single-use status events for the screen, from DEACTIVATING through success or one of the
     * failure states.
     */
    public final EventLiveData<DeactivationStatus> stateEvents;
    public final EventLiveData<NavigationEvent> navigationEvents;
    public final MutableLiveData2<Authorization> deviceStream;
    /**
     * Holds the parsed maintenance PIN; it is posted before each deactivation started from text
     * input.
     */
    public final MutableLiveData2<Integer> pinStream;
    /**
     * Holds the maintenance PIN as text, for pre-filling the input field when a non-zero PIN was
     * supplied.
     */
    public final MutableLiveData2<String> pinTextStream;
    /**
     * Every deactivation subscription is added here, so clearing it in onCleared disposes any call
     * still running.
     */
    public final CompositeDisposable disposables;

    public Authorization device;
    /**
     * Both PINs default to 0 until set; null setter arguments are also stored as 0.
     */
    public int securityPin;
    public int maintenancePin;

    public ActivationEnterCodeViewModel(DoorService doorUseCase) {
        this.doorUseCase = doorUseCase;

        stateEvents = new EventLiveData<>();
        navigationEvents = new EventLiveData<>();
        deviceStream = new MutableLiveData2<>();
        pinStream = new MutableLiveData2<>();
        pinTextStream = new MutableLiveData2<>();
        disposables = new CompositeDisposable();
    }

    private void startDeactivation() {
        // The call receives the current device and both PIN fields. DEACTIVATING is emitted when
        // the chain is subscribed, and success and failure callbacks run on the main thread.
        final Disposable disposable = doorUseCase.deactivateDoor(device, maintenancePin, securityPin)
                .doOnSubscribe(this::onDeactivationStarted)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onDeactivationSucceeded, this::onDeactivationFailed);
        // Each start adds a new subscription; earlier ones are not cancelled here, only by clear
        // in onCleared.
        disposables.add(disposable);
    }

    public void setMaintenancePinFromText(final String textCode) {
        final int parsedMaintenancePin;
        try {
            // Non-numeric or empty text throws, so the method logs and returns without changing
            // the PIN or starting anything. Leading zeros are lost, for example "0042" parses to
            // 42.
            parsedMaintenancePin = Integer.parseInt(textCode);
        } catch (Exception e) {
            LOG.warn("failed to extract master maintenance pin");
            return;
        }
        maintenancePin = parsedMaintenancePin;
        // postValue is used so the value can be published from any thread; observers see it
        // asynchronously.
        pinStream.postValue(maintenancePin);
        startDeactivation();
    }

    public void onDoneClicked() {
        if (LOG.isDebugEnabled()) {
            LOG.debug("done displayed");
        }
        navigationEvents.setEvent(NavigationEvent.RETRY_ACTIVATION);
    }

    public MutableLiveData2<Authorization> getDeviceStream() {
        return deviceStream;
    }

    public MutableLiveData2<String> getPinTextStream() {
        return pinTextStream;
    }

    public LiveData<Event2<NavigationEvent>> getNavigationEvents() {
        return navigationEvents;
    }

    public MutableLiveData2<Integer> getPinStream() {
        return pinStream;
    }

    public LiveData<Event2<DeactivationStatus>> getStateEvents() {
        return stateEvents;
    }

    public final void onDeactivationStarted(Disposable disposable) throws Exception {
        stateEvents.setEvent(new DeactivationStatus(DeactivationState.DEACTIVATING));
    }

    public final void onDeactivationSucceeded() throws Exception {
        if (LOG.isDebugEnabled()) {
            LOG.debug("door successfully deactivated");
        }
        stateEvents.setEvent(new DeactivationStatus(DeactivationState.DEACTIVATED));
    }

    /**
     * Maps a failure to one outcome, checked in this order: a bad PIN leads to
     * SECURITY_PIN_REQUIRED, a result flagging a wrong maintenance PIN leads to
     * WRONG_CODE_ENTERED, and a door-closed result navigates to DOOR_CLOSED_ERROR. Any other
     * result is a CONNECTION_ERROR with the result's detail codes, and a non-result error is a
     * CONNECTION_ERROR without codes.
     */
    public final void onDeactivationFailed(Throwable throwable) throws Exception {
        LOG.error("door deactivation failed", throwable);
        if (throwable instanceof BadPinResultException) {
            stateEvents.setEvent(new DeactivationStatus(DeactivationState.SECURITY_PIN_REQUIRED));
            return;
        }
        if (throwable instanceof ResultException) {
            // The ResultException's result is read as a deactivation result to reach its wrong-PIN
            // and door-closed flags.
            final DoorRequestDeactivationResult result = (DoorRequestDeactivationResult) ((ResultException) throwable).getResultAs();
            if (result.getWrongMaintenancePin()) {
                if (LOG.isDebugEnabled()) {
                    LOG.debug("door maintenance pin was wrong");
                }
                stateEvents.setEvent(new DeactivationStatus(DeactivationState.WRONG_CODE_ENTERED));
                return;
            }
            if (result.getDoorClosed()) {
                if (LOG.isDebugEnabled()) {
                    LOG.debug("door is closed");
                }
                navigationEvents.setEvent(NavigationEvent.DOOR_CLOSED_ERROR);
                return;
            }
            // Only this branch fills in detailedError and internalError; every other status leaves
            // them null.
            stateEvents.setEvent(new DeactivationStatus(DeactivationState.CONNECTION_ERROR, result.getDetailedErrorState(), result.getInternalErrorCode()));
            return;
        }
        stateEvents.setEvent(new DeactivationStatus(DeactivationState.CONNECTION_ERROR));
    }


    /**
     * All retry entry points rerun the same deactivation with the current device and PIN fields,
     * which a PIN dialog may have updated in the meantime.
     */
    public void retryAfterPinError() {
        retryDeactivation();
    }

    public void retryDeactivation() {
        if (LOG.isDebugEnabled()) {
            LOG.debug("retrying deactivation");
        }
        startDeactivation();
    }

    public void setDevice(Authorization device) {
        this.device = device;
    }

    public void setSecurityPin(Integer securityPin) {
        this.securityPin = securityPin == null ? 0 : securityPin;
    }

    public void setMaintenancePin(Integer maintenancePin) {
        this.maintenancePin = maintenancePin == null ? 0 : maintenancePin;
        // A missing PIN and 0 both suppress pre-filling, so a PIN of 0 is never shown as text;
        // 1234 would post "1234".
        if (maintenancePin != null && maintenancePin != 0) {
            pinTextStream.postValue(String.valueOf(maintenancePin));
        }
    }

    @Override
    public void onCleared() {
        if (LOG.isDebugEnabled()) {
            LOG.debug("onCleared");
        }
        disposables.clear();
    }

    public void onPinRequestFailed() {
        if (LOG.isDebugEnabled()) {
            LOG.debug("asking for pin failed");
        }
        // Returns the screen to input mode instead of showing an error, the same as a cancel.
        stateEvents.setEvent(new DeactivationStatus(DeactivationState.WAITING_FOR_INPUT));
    }

    public void retryAfterPin() {
        startDeactivation();
    }

    public void onDeactivationCanceled() {
        if (LOG.isDebugEnabled()) {
            LOG.debug("deactivation canceled");
        }
        stateEvents.setEvent(new DeactivationStatus(DeactivationState.WAITING_FOR_INPUT));
    }

    public void onInformationClicked() {
        navigationEvents.setEvent(NavigationEvent.OPEN_INFORMATION);
    }

    public enum NavigationEvent {
        RETRY_ACTIVATION,
        OPEN_INFORMATION,
        DOOR_CLOSED_ERROR,
    }

    public enum DeactivationState {
        WAITING_FOR_INPUT,
        DEACTIVATING,
        CONNECTION_ERROR,
        SECURITY_PIN_REQUIRED,
        WRONG_CODE_ENTERED,
        DEACTIVATED,
    }

    /**
     * Immutable status snapshot; the two error codes are null except for a connection error built
     * from a result.
     */
    public static class DeactivationStatus {
        public final Integer detailedError;
        public final Integer internalError;
        public final DeactivationState state;

        public DeactivationStatus(DeactivationState state, Integer detailedError, Integer internalError) {
            this.detailedError = detailedError;
            this.internalError = internalError;
            this.state = state;
        }

        public DeactivationStatus(DeactivationState state) {
            this(state, null, null);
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
            return getClass().getSimpleName() +
                    "{" +
                    "detailedError=" + detailedError +
                    ", internalError=" + internalError +
                    ", state=" + state +
                    '}';
        }
    }
}
