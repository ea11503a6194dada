/*
 * Lets the user change a door sensor's warning settings, two flags and an ajar delay, and saves
 * each change to the device at once. Each toggle or delay change hands a small edit of the stored
 * Authorization to saveSettings. saveSettings records the old values, applies the edit locally,
 * then saves the whole Authorization on an IO thread. On success the Authorization is republished
 * and the saving indicator dismissed. On failure the old values are written back and an error
 * state is posted. Both outcomes end in loadSettings, which posts a fresh WarningSettings snapshot
 * so the controls match the Authorization.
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

public class ConfigureWarningViewModel extends BaseViewModel {

    /**
     * Immutable snapshot of the three values shown on screen, built by loadSettings from the
     * Authorization.
     */
    public static class WarningSettings {

        public final boolean lockedWarning;
        public final boolean unlockedWarning;
        public final int ajarDelay;

        public WarningSettings(boolean lockedWarning, boolean unlockedWarning, int ajarDelay) {
            this.lockedWarning = lockedWarning;
            this.unlockedWarning = unlockedWarning;
            this.ajarDelay = ajarDelay;
        }

        public int getAjarDelay() {
            return ajarDelay;
        }

        public boolean getLockedWarning() {
            return lockedWarning;
        }

        public boolean getUnlockedWarning() {
            return unlockedWarning;
        }
    }

    /**
     * SAVING and DISMISS_SAVING bracket a save; onSaveError picks between the two error states
     * with nuki.isValidPin().
     */
    public enum WarningSaveState {
        SAVING,
        DISMISS_SAVING,
        ERROR_SAVING_BLE_ONLY,
        ERROR_SAVING_BLE_AND_SSE
    }

    public static class SaveResult {

        public final Integer detailedError;
        public final Integer internalError;
        public final WarningSaveState state;

        public SaveResult(WarningSaveState state) {
            this(state, null, null);
        }

        public SaveResult(WarningSaveState state, Integer detailedError, Integer internalError) {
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

        public WarningSaveState getState() {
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

    public static final Logger logger = TaggedLogger.getLogger(ConfigureWarningViewModel.class, "ui");

    public final KeyturnerService repository;
    public final EventLiveData<SaveResult> saveResult;
    public final CompositeDisposable disposables;
    /**
     * Holds the latest WarningSettings snapshot posted by loadSettings, which the screen reads
     * through getNavigation.
     */
    public final MutableLiveData2<WarningSettings> navigation;
    public final MutableLiveData2<Authorization> nukiLiveData;

    public Authorization nuki;
    public int adminPin;

    public ConfigureWarningViewModel(KeyturnerService repository) {
        this.repository = repository;
        saveResult = new EventLiveData<>();
        disposables = new CompositeDisposable();
        nukiLiveData = new MutableLiveData2<>();
        navigation = new MutableLiveData2<>();
    }

    /**
     * Needs setNuki first. It reads getPinStatusValue, getDoorSensor and calibrated as the locked
     * flag, unlocked flag and delay, the same mapping saveSettings captures and onSaveError
     * restores. It is also called from the save callbacks, which run on the main thread through
     * observeOn.
     */
    public void loadSettings() {
        if (logger.isDebugEnabled()) {
            logger.debug("loading warning settings");
        }
        navigation.setValue(new WarningSettings(nuki.getPinStatusValue(), nuki.getDoorSensor(), nuki.calibrated()));
    }

    public void onLockedWarningToggled(boolean checked) {
        if (logger.isDebugEnabled()) {
            logger.debug("clickedLockedDoorWarningToggle, checked = " + checked);
        }
        // The lambda defers the edit until saveSettings has captured the old values.
        saveSettings(() -> applyLockedWarning(checked));
    }

    public void onUnlockedWarningToggled(boolean checked) {
        if (logger.isDebugEnabled()) {
            logger.debug("clickedUnlockedDoorWarningToggle, checked = " + checked);
        }
        saveSettings(() -> applyUnlockedWarning(checked));
    }

    public void onAjarDelayChanged(int delay) {
        saveSettings(() -> applyAjarDelay(delay));
    }

    public final void applyLockedWarning(boolean checked) {
        nuki.setLockedDoorWarning(checked);
    }

    public final void applyAjarDelay(int delay) {
        nuki.setDoorAjarDelay(delay);
    }

    public final void applyUnlockedWarning(boolean checked) {
        nuki.setUnlockedDoorWarning(checked);
    }

    /**
     * temporaryChange is expected to edit only the Authorization's locked flag, unlocked flag or
     * ajar delay, because onSaveError restores exactly those three captured values and nothing
     * else.
     */
    public final void saveSettings(Runnable temporaryChange) {

        saveResult.postEvent(new SaveResult(WarningSaveState.SAVING));

        // keep track of the previous values, in order to allow rollback in case the
        // setting changes could not be saved
        final boolean unlockedWarning = nuki.getDoorSensor();
        final boolean lockedWarning = nuki.getPinStatusValue();
        final int ajarDelay = nuki.calibrated();

        // apply new values locally, whilst saving them in the background
        temporaryChange.run();

        // The whole Authorization is saved, not only the edited field. The captured values reach
        // onSaveError through the lambda's closure rather than through fields, so overlapping
        // saves each keep their own snapshot.
        final Disposable disposable = repository
                .saveDoorSensorSettings(nuki, this.adminPin, true)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(authorization -> onSaveSuccess(authorization),
                        throwable -> onSaveError(unlockedWarning, lockedWarning, ajarDelay, throwable));

        disposables.add(disposable);
    }

    /**
     * Republishes the locally held Authorization, which already carries the edit, then reloads the
     * snapshot for the screen.
     */
    public final void onSaveSuccess(Authorization authorization) throws Exception {
        if (logger.isDebugEnabled()) {
            logger.debug("successfully set door sensor ajar settings for nuki " + nuki.getNukiId());
        }
        nukiLiveData.postValue(nuki);
        saveResult.postEvent(new SaveResult(WarningSaveState.DISMISS_SAVING));
        loadSettings();
    }

    public final void onSaveError(boolean unlockedWarning, boolean lockedWarning, int ajarDelay, Throwable throwable) throws Exception {
        logger.error("setting door sensor ajar settings to failed for nuki " + nuki.getNukiId(), throwable);
        // rollback changes
        nuki.setUnlockedDoorWarning(unlockedWarning);
        nuki.setLockedDoorWarning(lockedWarning);
        nuki.setDoorAjarDelay(ajarDelay);

        final WarningSaveState saveState = nuki.isValidPin()
                ? WarningSaveState.ERROR_SAVING_BLE_AND_SSE
                : WarningSaveState.ERROR_SAVING_BLE_ONLY;
        // Only a ResultException supplies codes: getCode goes into detailedError and getStatus
        // into internalError.
        if (throwable instanceof ResultException) {
            final ResultException e = (ResultException) throwable;
            saveResult.postEvent(new SaveResult(saveState, e.getCode(), e.getStatus()));
        } else {
            saveResult.postEvent(new SaveResult(saveState));
        }
        loadSettings();
    }

    public LiveData<WarningSettings> getNavigation() {
        return navigation;
    }

    public LiveData<Event2<SaveResult>> getSaveResult() {
        return saveResult;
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
        // Cancels pending saves so their callbacks no longer touch nuki or the live data after
        // clearing.
        disposables.clear();
    }

    public LiveData<Authorization> getNukiLiveData() {
        return nukiLiveData;
    }
}
