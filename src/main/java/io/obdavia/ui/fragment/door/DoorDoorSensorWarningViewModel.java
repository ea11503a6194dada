/*
 * Holds the door-sensor warning edits and saves them to the device. Each user choice becomes a
 * Change that is applied to the shared door object, saved through DoorService on an io thread, and
 * reverted if the save fails or is disposed. Results reach the fragment as one-shot events:
 * ViewData for save progress and outcome, and SettingsData read back from the door. A save
 * rejected for a bad PIN keeps its Change as pendingChange so that onSecurityPinResult can retry
 * it with the new PIN. setDoor must run before reloadSettings or any change.
 */
package io.obdavia.ui.fragment.door;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import androidx.lifecycle.LiveData;

import io.obdavia.Authorization;
import io.obdavia.BaseViewModel;
import io.obdavia.Event2;
import io.obdavia.DoorService;
import io.obdavia.EventLiveData;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.CompositeDisposable;
import io.obdavia.service.adapter.exceptions.BadPinResultException;
import io.obdavia.service.adapter.exceptions.CanceledResultException;
import io.obdavia.service.adapter.exceptions.ResultException;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class DoorDoorSensorWarningViewModel extends BaseViewModel {
    public final static Logger logger = TaggedLogger.getLogger(DoorDoorSensorWarningViewModel.class, "ui");

    /**
     * Source of saveDoorSensorConfig, the one device call made here.
     */
    public final DoorService repository;
    public final EventLiveData<ViewData> viewData;
    public final EventLiveData<SettingsData> settingsData;

    public final CompositeDisposable disposables;
    /**
     * Holds only the latest save; cancelSave disposes it, while disposables keeps every save for
     * onCleared.
     */
    public Disposable saveDisposable;

    public int securityPin;
    public Authorization door;
    /**
     * Set when a change's save failed with a bad PIN; each new executeChange clears it.
     */
    public Change pendingChange;

    public DoorDoorSensorWarningViewModel(DoorService repository) {
        this.repository = repository;
        this.viewData = new EventLiveData<>();
        this.disposables = new CompositeDisposable();
        this.settingsData = new EventLiveData<>();
    }

    /**
     * Maps a save failure to a view state. A CanceledResultException is logged but gives no event.
     * BadPinResultException is tested before ResultException, so it yields SECURITY_PIN_REQUIRED
     * even if it is also a ResultException. Other ResultExceptions carry their code and status,
     * and anything else gives CONNECTION_ERROR with null codes.
     */
    private void handleSaveError(Throwable error) {
        logger.error("setting door sensor warning settings failed for door " + this.door.getNukiId(), error);
        if (error instanceof CanceledResultException) {
            return;
        }

        if (error instanceof BadPinResultException) {
            this.viewData.setEvent(new ViewData(DoorDoorSensorWarningViewModel.ViewState.SECURITY_PIN_REQUIRED));
        } else if (error instanceof ResultException) {
            ResultException rex = (ResultException)error;
            this.viewData.setEvent(new ViewData(DoorDoorSensorWarningViewModel.ViewState.CONNECTION_ERROR, rex.getCode(), rex.getStatus()));
        } else {
            this.viewData.setEvent(new ViewData(DoorDoorSensorWarningViewModel.ViewState.CONNECTION_ERROR));
        }

    }

    private void onSaveStarted(Disposable handle) throws Exception {
        this.viewData.setEvent(new ViewData(DoorDoorSensorWarningViewModel.ViewState.SAVING));
    }

    private void onSaveSuccessful() throws Exception {
        this.viewData.setEvent(new ViewData(DoorDoorSensorWarningViewModel.ViewState.SAVE_SUCCESSFUL));
    }

    /**
     * With applyChange false the settings are not reloaded after success, so the screen keeps what
     * the user set.
     */
    private void onSaveCompleted(boolean applyChange) throws Exception {
        if (logger.isInfoEnabled()) {
            logger.debug("successfully set door sensor warning settings for door " + this.door.getNukiId());
        }

        if (applyChange) {
            this.loadSettings();
        }

    }

    /**
     * Builds SettingsData from the door object, which holds whatever the last apply or revert left
     * in it.
     */
    private void loadSettings() {
        if (logger.isDebugEnabled()) {
            logger.debug("loading warning settings");
        }

        this.settingsData.setEvent(new SettingsData(this.door.getPinStatusValue(), this.door.getDoorSensor(), this.door.calibrated()));
    }

    /**
     * Starts a save that reloads the settings on success, unlike onLockedWarningToggled, which
     * saves without reloading.
     */
    public void onUnlockedWarningToggled(boolean checked) {
        boolean revert;
        if (logger.isDebugEnabled()) {
            logger.debug("clickedUnlockedDoorWarningToggle, checked = " + checked);
        }

        Change change = new Change() {
            @Override
            public void apply(Authorization door) {
                // Both apply and revert act on the view model's door, not on their parameter, and
                // revert writes the opposite of checked.
                DoorDoorSensorWarningViewModel.this.door.setUnlockedWarning(checked);
            }

            @Override
            public void revert(Authorization door) {
                DoorDoorSensorWarningViewModel.this.door.setUnlockedWarning(!checked);
            }
        };
        revert = true;
        this.executeChange(revert, change);
    }

    /**
     * A failed PIN entry leaves pendingChange in place. On success the new PIN replaces the stored
     * one and the stored change runs again; its apply runs a second time, after onChangeFailed had
     * reverted it.
     */
    public void onSecurityPinResult(boolean success, int securityPin) {
        if (!success) {
            return;
        }

        this.securityPin = securityPin;
        if (this.pendingChange == null) {
            logger.warn("no changeset given!");
            return;
        }

        this.executeChange(true, this.pendingChange);
    }

    public LiveData<Event2<SettingsData>> getSettingsLiveData() {
        return this.settingsData;
    }

    public LiveData<Event2<ViewData>> getViewDataLiveData() {
        return this.viewData;
    }

    public void reloadSettings() {
        this.loadSettings();
    }

    /**
     * Reverts before reloading so the screen shows the door as it was. Only a bad-PIN failure
     * keeps the change for a retry.
     */
    public final void onChangeFailed(Change change, Throwable error) throws Exception {
        change.revert(this.door);
        this.loadSettings();
        if (error instanceof BadPinResultException) {
            this.pendingChange = change;
        }

        this.handleSaveError(error);
    }

    public final void applyChangeSilently(Change change) {
        this.executeChange(false, change);
    }

    /**
     * Applies the change to the door before the save starts, so saveDoorSensorConfig receives the
     * already changed door. SAVING is emitted on subscribe and SAVE_SUCCESSFUL on complete, after
     * which onSaveCompleted runs on the main thread. If the save is disposed, the change is
     * reverted and the settings reloaded; an error goes to onChangeFailed.
     */
    public final void executeChange(final boolean applyChange, Change change) {
        // Cleared first, so a change kept for a retry does not outlive the start of a new save.
        this.pendingChange = null;
        change.apply(this.door);
        Disposable disposable = (this.repository.saveDoorSensorConfig(this.door, this.securityPin, true).doOnSubscribe((handle) -> {
            this.onSaveStarted(handle);
        })).doOnComplete(() -> {
            this.onSaveSuccessful();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnDispose(() -> {
            change.revert(this.door);
            this.loadSettings();
        }).subscribe(() -> {
            this.onSaveCompleted(applyChange);
        }, (error) -> {
            this.onChangeFailed(change, error);
        });
        // Only the newest save can be canceled through cancelSave; every save stays in disposables
        // for onCleared.
        this.saveDisposable = disposable;
        this.disposables.add(disposable);
    }

    public void cancelSave() {
        if (logger.isDebugEnabled()) {
            logger.debug("saving canceled");
        }

        if (this.saveDisposable != null && !this.saveDisposable.isDisposed()) {
            this.saveDisposable.dispose();
            // Nulled after disposing, so a second cancel does nothing.
            this.saveDisposable = null;
        }

    }

    public void setDoor(Authorization door) {
        this.door = door;
    }

    public void setSecurityPin(int securityPin) {
        this.securityPin = securityPin;
    }

    @Override
    public void onCleared() {
        if (logger.isDebugEnabled()) {
            logger.debug("onCleared");
        }

        // clear disposes every save that is still running.
        this.disposables.clear();
    }

    public void onLockedWarningToggled(boolean checked) {
        if (logger.isDebugEnabled()) {
            logger.debug("clickedLockedDoorWarningToggle, checked = " + checked);
        }

        Change change = new Change() {
            @Override
            public void apply(Authorization door) {
                DoorDoorSensorWarningViewModel.this.door.setLockedWarning(checked);
            }

            @Override
            public void revert(Authorization door) {
                DoorDoorSensorWarningViewModel.this.door.setLockedWarning(!checked);
            }
        };
        this.applyChangeSilently(change);
    }

    public void onDelaySelected(final int delay) {
        // Read before apply changes it, so revert can restore it. It is the same value that
        // loadSettings reports as the delay; switching from 5 to 15 and then failing sets 5 again.
        final int prevDelay = this.door.calibrated();
        this.executeChange(true, new Change() {
            @Override
            public void apply(Authorization door) {
                DoorDoorSensorWarningViewModel.this.door.setWarningDelay(delay);
            }

            @Override
            public void revert(Authorization door) {
                DoorDoorSensorWarningViewModel.this.door.setWarningDelay(prevDelay);
            }
        });
    }

    // Applied before saving, reverted when saving fails
    public interface Change {
        /**
         * Each method must undo the other, since revert runs after apply both when the save fails
         * and when it is disposed.
         */
        void revert(Authorization authorization);

        void apply(Authorization authorization);
    }

    /**
     * Save state for the fragment. The two error codes are set only for a CONNECTION_ERROR built
     * from a ResultException, and are null otherwise.
     */
    public static class ViewData {
        public final Integer detailedError;
        public final Integer internalError;
        public final ViewState state;

        public ViewData(ViewState state) {
            this(state, null, null);
        }

        public ViewData(ViewState state, Integer detailedError, Integer internalError) {
            this.detailedError = detailedError;
            this.internalError = internalError;
            this.state = state;
        }

        public Integer getDetailedError() {
            return this.detailedError;
        }

        public Integer getInternalError() {
            return this.internalError;
        }

        public ViewState getState() {
            return this.state;
        }

        @Override
        public String toString() {
            return this.getClass().getSimpleName() + "{detailedError=" + this.detailedError + ", internalError=" + this.internalError + ", state=" + this.state + '}';
        }
    }

    public enum ViewState {
        SAVING,
        SAVE_SUCCESSFUL,
        SECURITY_PIN_REQUIRED,
        CONNECTION_ERROR

    }

    /**
     * Snapshot of the door's warning settings; the fragment matches delay against the keys of its
     * delay buttons.
     */
    public static class SettingsData {
        public final boolean lockedWarning;
        public final boolean unlockedWarning;
        public final int delay;

        public SettingsData(boolean lockedWarning, boolean unlockedWarning, int delay) {
            this.lockedWarning = lockedWarning;
            this.unlockedWarning = unlockedWarning;
            this.delay = delay;
        }

        public int getDelay() {
            return this.delay;
        }

        public boolean getLockedWarning() {
            return this.lockedWarning;
        }

        public boolean getUnlockedWarning() {
            return this.unlockedWarning;
        }
    }
}
