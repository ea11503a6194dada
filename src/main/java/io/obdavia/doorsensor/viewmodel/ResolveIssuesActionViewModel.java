/*
 * Runs the door sensor nulling step of an issue-resolving flow and collects the admin pin it
 * needs. onConfirmNulling posts SAVING and calls nullDoorSensor with the stored Authorization and
 * admin pin on an IO thread. It then reports SAVED or a failure state through resultState on the
 * main thread. When the device rejects the pin, PIN_REQUIRED is posted. onAdminPinEntered then
 * stores the new pin, optionally writes it through DeviceService, and the next confirm uses it.
 * setNuki must come first, because every path reads the Authorization.
 */
package io.obdavia.doorsensor.viewmodel;

import androidx.lifecycle.LiveData;

import io.obdavia.Authorization;
import io.obdavia.BaseViewModel;
import io.obdavia.DeviceService;
import io.obdavia.Event2;
import io.reactivex.schedulers.Schedulers;
import io.obdavia.EventLiveData;
import io.reactivex.disposables.Disposable;
import io.obdavia.KeyturnerService;
import io.obdavia.MutableLiveData2;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.obdavia.service.adapter.exceptions.BadPinResultException;
import io.obdavia.service.adapter.exceptions.ResultException;
import io.reactivex.disposables.CompositeDisposable;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class ResolveIssuesActionViewModel extends BaseViewModel {

    public static final Logger logger = TaggedLogger.getLogger(ResolveIssuesActionViewModel.class, "ui");

    public final EventLiveData<Destination> navigation;

    public final MutableLiveData2<Authorization> nukiLiveData;

    public final EventLiveData<NullingResult> resultState;

    public final MutableLiveData2<Integer> adminPinLiveData;

    public final KeyturnerService doorSensorService;

    public final DeviceService pinService;

    /**
     * Read when onConfirmNulling subscribes, so a pin entered later only affects the next attempt.
     */
    public int adminPin;

    public Authorization nuki;

    public final CompositeDisposable disposables;

    public ResolveIssuesActionViewModel(DeviceService pinService, KeyturnerService doorSensorService) {
        this.pinService = pinService;
        this.doorSensorService = doorSensorService;
        resultState = new EventLiveData<>();
        navigation = new EventLiveData<>();
        nukiLiveData = new MutableLiveData2<>();
        adminPinLiveData = new MutableLiveData2<>();
        disposables = new CompositeDisposable();
    }

    public LiveData<Authorization> getNukiLiveData() {
        return nukiLiveData;
    }

    public LiveData<Event2<Destination>> getNavigation() {
        return navigation;
    }

    public int getNukiPin() {
        return nuki.getSecurityPin();
    }

    public LiveData<Integer> getAdminPinLiveData() {
        return adminPinLiveData;
    }

    public LiveData<Event2<NullingResult>> getResultState() {
        return resultState;
    }

    /**
     * Status of a nulling attempt; the two codes are set only when a ResultException caused the
     * failure.
     */
    public static class NullingResult {

        public final Integer detailedError;
        public final Integer internalError;
        public final NullingState state;

        public NullingResult(NullingState state) {
            this(state, null, null);
        }

        public NullingResult(NullingState state, Integer detailedError, Integer internalError) {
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

        public NullingState getState() {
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

    /**
     * WAITING_FOR_INPUT comes from onNoPinEntered; SAVING and SAVED bracket a nulling, and the
     * remaining states report failures.
     */
    public enum NullingState {
        WAITING_FOR_INPUT,
        SAVING,
        CONNECTION_ERROR_BLE_ONLY,
        CONNECTION_ERROR_BLE_AND_SSE,
        PIN_REQUIRED,
        SAVED
    }

    public enum Destination {
        NEXT_STEP,
        HELP
    }

    public void onNextStepClicked() {
        navigation.postEvent(Destination.NEXT_STEP);
    }

    public void onHelpClicked() {
        navigation.postEvent(Destination.HELP);
    }

    /**
     * The subscription is added to disposables so onCleared can cancel an unfinished nulling
     * together with its callbacks.
     */
    public void onConfirmNulling() {
        if (logger.isDebugEnabled()) {
            logger.debug("user confirmed door sensor nulling");
        }
        resultState.postEvent(new NullingResult(NullingState.SAVING));

        final Disposable disposable = doorSensorService.nullDoorSensor(nuki, adminPin)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        () -> onNullingSucceeded(),
                        throwable -> onNullingFailed(throwable)
                );

        disposables.add(disposable);
    }

    public void onNoPinEntered() {
        if (logger.isInfoEnabled()) {
            logger.info("no keyturner admin pin has been entered");
        }
        resultState.postEvent(new NullingResult(NullingState.WAITING_FOR_INPUT));
    }

    /**
     * The pin and the current Authorization are published at once, before any device write. With
     * saveToNuki true the pin is also sent through DeviceService, where a failure is only logged
     * and posts no NullingResult.
     */
    public void onAdminPinEntered(int adminPin, boolean saveToNuki) {
        this.adminPin = adminPin;
        adminPinLiveData.setValue(adminPin);
        nukiLiveData.setValue(nuki);

        if (saveToNuki) {
            Disposable disposable = this.pinService.setPinCode(this.nuki.getNukiId(), adminPin)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            () -> {
                                if (logger.isDebugEnabled()) {
                                    logger.debug("successfully saved changed admin pin");
                                }
                            },
                            throwable -> logger.error("failed saving keyturner admin pin", throwable)
                    );

            disposables.add(disposable);
        }
    }

    /**
     * Private and reached only from the success callback, so it runs on the main thread.
     */
    private void onNullingSucceeded() throws Exception {
        if (logger.isDebugEnabled()) {
            logger.debug("successfully nulled door sensor for nuki " + nuki.getNukiId());
        }
        nukiLiveData.postValue(nuki);
        resultState.postEvent(new NullingResult(NullingState.SAVED));
    }

    /**
     * BadPinResultException is tested first, so it yields PIN_REQUIRED with no codes. The other
     * two branches pick the same state by nuki.isValidPin(), e.g. true gives
     * CONNECTION_ERROR_BLE_AND_SSE. They differ only in whether getCode and getStatus fill
     * detailedError and internalError.
     */
    private void onNullingFailed(Throwable throwable) throws Exception {
        logger.error("nulling door sensor failed for nuki " + nuki.getNukiId(), throwable);
        if (throwable instanceof BadPinResultException) {
            resultState.postEvent(new NullingResult(NullingState.PIN_REQUIRED));
        } else if (throwable instanceof ResultException) {
            final NullingState errorState = nuki.isValidPin()
                    ? NullingState.CONNECTION_ERROR_BLE_AND_SSE
                    : NullingState.CONNECTION_ERROR_BLE_ONLY;
            final ResultException e = (ResultException) throwable;
            resultState.postEvent(new NullingResult(errorState, e.getCode(), e.getStatus()));
        } else {
            final NullingState errorState = nuki.isValidPin()
                    ? NullingState.CONNECTION_ERROR_BLE_AND_SSE
                    : NullingState.CONNECTION_ERROR_BLE_ONLY;
            resultState.postEvent(new NullingResult(errorState));
        }
    }

    public void setNuki(Authorization nuki) {
        this.nuki = nuki;
    }

    public void setAdminPin(int adminPin) {
        this.adminPin = adminPin;
    }

    @Override
    public void onCleared() {
        if (logger.isDebugEnabled()) {
            logger.debug("onCleared");
        }
        // Cancels an unfinished nulling or pin write so their callbacks stop after clearing.
        disposables.clear();
    }

}
