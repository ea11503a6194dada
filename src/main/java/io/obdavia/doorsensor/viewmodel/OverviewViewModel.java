/*
 * Backs an overview screen for an active door sensor. It turns button clicks into navigation
 * events, deactivates the sensor, and records a changed admin pin. Deactivation takes two steps:
 * onDeactivateClicked asks for confirmation, then onDeactivateConfirmed clears the enabled flag on
 * the stored Authorization and saves it on an IO thread. If that save fails, the flag is set back.
 * Dialog and result states go out as SaveResult events on resultState. loaded is set true by
 * checkAjarSupport and false after a deactivation. setNuki must come before any method that reads
 * the Authorization.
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

public class OverviewViewModel extends BaseViewModel {

    public enum Destination {
        CONFIGURE_WARNING,
        CALIBRATE,
        DONE,
        OPEN_INITIAL,
        RESOLVE_ISSUES,
        BACK
    }

    public static final Logger logger = TaggedLogger.getLogger(OverviewViewModel.class, "ui");

    public final EventLiveData<Destination> navigation;

    public final EventLiveData<SaveResult> resultState;

    public final MutableLiveData2<Authorization> nukiLiveData;

    public final MutableLiveData2<Boolean> loaded;

    public final MutableLiveData2<Integer> adminPinLiveData;

    public final KeyturnerService doorSensorService;

    public final DeviceService pinService;

    /**
     * Passed to the deactivation save; set by setAdminPin or onAdminPinChanged.
     */
    public int adminPin;

    public Authorization nuki;

    public final CompositeDisposable disposables;

    public OverviewViewModel(KeyturnerService doorSensorService, DeviceService pinService) {
        this.doorSensorService = doorSensorService;
        this.pinService = pinService;
        resultState = new EventLiveData<>();
        navigation = new EventLiveData<>();
        disposables = new CompositeDisposable();
        nukiLiveData = new MutableLiveData2<>();
        adminPinLiveData = new MutableLiveData2<>();
        loaded = new MutableLiveData2<>();
    }

    public LiveData<Authorization> getNukiLiveData() {
        return nukiLiveData;
    }

    public LiveData<Event2<Destination>> getNavigation() {
        return navigation;
    }
    /**
     * Unlike the other getters it returns the mutable holder itself, so callers can also write to
     * it.
     */
    public MutableLiveData2<Boolean> getLoaded() {
        return loaded;
    }

    public int getNukiPin() {
        return nuki.getSecurityPin();
    }

    public LiveData<Integer> getAdminPinLiveData() {
        return adminPinLiveData;
    }

    public LiveData<Event2<SaveResult>> getResultState() {
        return resultState;
    }

    public void onCalibrateClicked() {
        navigation.postEvent(Destination.CALIBRATE);
    }

    public void onBackClicked() {
        navigation.postEvent(Destination.BACK);
    }

    public void onConfigureWarningClicked() {
        navigation.postEvent(Destination.CONFIGURE_WARNING);
    }

    public void onResolveIssuesClicked() {
        navigation.postEvent(Destination.RESOLVE_ISSUES);
    }

    /**
     * Carries a DeactivationState, plus the service code and status when a ResultException caused
     * the failure.
     */
    public static class SaveResult {

        public final Integer detailedError;
        public final Integer internalError;
        public final DeactivationState state;

        public SaveResult(DeactivationState state) {
            this(state, null, null);
        }

        public SaveResult(DeactivationState state, Integer detailedError, Integer internalError) {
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

        public DeactivationState getState() {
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
     * CONFIRM_DEACTIVATE and DISPLAY_CONFIGURE_WARNING ask the screen to show something; the rest
     * follow a deactivation save through loading, success, a pin request or one of two error
     * variants.
     */
    public enum DeactivationState {
        CONFIRM_DEACTIVATE,
        SHOW_LOADING_DEACTIVATE,
        DISMISS_LOADING,
        ERROR_LOADING_AFTER_DEACTIVATE_BLE_ONLY,
        ERROR_LOADING_AFTER_DEACTIVATE_BLE_AND_SSE,
        PIN_REQUIRED_FOR_DEACTIVATE,
        DISPLAY_CONFIGURE_WARNING
    }

    public void onDeactivateClicked() {
        resultState.postEvent(new SaveResult(DeactivationState.CONFIRM_DEACTIVATE));
    }

    /**
     * The flag is cleared on the local Authorization before the save because the service writes
     * the whole Authorization; onDeactivateError sets it back to true, so a failed save leaves the
     * flag as it was.
     */
    public void onDeactivateConfirmed() {
        if (logger.isDebugEnabled()) {
            logger.debug("user confirmed door sensor deactivate");
        }

        resultState.postEvent(new SaveResult(DeactivationState.SHOW_LOADING_DEACTIVATE));

        nuki.setDoorSensorEnabled(false);

        final Disposable disposable = this.doorSensorService
                .saveDoorSensorSettings(nuki, adminPin, true)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(authorization -> onDeactivated(authorization), throwable -> onDeactivateError(throwable));

        disposables.add(disposable);
    }

    /**
     * The warning configuration is offered only when getDoorSensor and getPinStatusValue are both
     * non-null; a null in either skips the event. loaded is set true either way.
     */
    public void checkAjarSupport () {
        // Check if device supports ajar
        if(nuki.getDoorSensor() != null && nuki.getPinStatusValue() != null) {
            if (logger.isInfoEnabled()) {
                logger.info("device supports door sensor ajar logging configuration");
            }
            resultState.postEvent(new SaveResult(DeactivationState.DISPLAY_CONFIGURE_WARNING));
        }

        loaded.setValue(true);
    }

    /**
     * Runs on the main thread through observeOn. loaded goes back to false before the OPEN_INITIAL
     * event, since the sensor is no longer active.
     */
    public final void onDeactivated(Authorization authorization) throws Exception {
        if (logger.isDebugEnabled()) {
            logger.debug("successfully deactivated door sensor for nuki " + nuki.getNukiId());
        }
        nukiLiveData.postValue(nuki);

        loaded.setValue(false);
        resultState.postEvent(new SaveResult(DeactivationState.DISMISS_LOADING));
        navigation.postEvent(Destination.OPEN_INITIAL);
    }

    public final void onDeactivateError(Throwable throwable) throws Exception {
        logger.error("deactivating door sensor failed for nuki " + nuki.getNukiId(), throwable);
        nuki.setDoorSensorEnabled(true);
        // A bad pin is checked first and only asks for the pin again, with no codes attached. Any
        // other failure picks its error variant by nuki.isValidPin(): true gives the BLE_AND_SSE
        // state, false the BLE_ONLY state.
        if (throwable instanceof BadPinResultException) {
            resultState.postEvent(new SaveResult(DeactivationState.PIN_REQUIRED_FOR_DEACTIVATE));
        } else {
            final DeactivationState errorState = nuki.isValidPin()
                    ? DeactivationState.ERROR_LOADING_AFTER_DEACTIVATE_BLE_AND_SSE
                    : DeactivationState.ERROR_LOADING_AFTER_DEACTIVATE_BLE_ONLY;
            if (throwable instanceof ResultException) {
                final ResultException e = (ResultException) throwable;
                resultState.postEvent(new SaveResult(errorState, e.getCode(), e.getStatus()));
            } else {
                resultState.postEvent(new SaveResult(errorState));
            }
        }
    }

    /**
     * The pin is stored and published at once, before any device write and whatever its outcome;
     * with saveToNuki false nothing is sent.
     */
    public void onAdminPinChanged(int adminPin, boolean saveToNuki) {
        this.adminPin = adminPin;
        adminPinLiveData.setValue(adminPin);

        // A failed pin write is only logged, so the screen receives no error event for it.
        if (saveToNuki) {
            // Unlike the device saves this one runs on Schedulers.newThread() rather than Schedulers.io().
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
        disposables.clear();
    }
}
