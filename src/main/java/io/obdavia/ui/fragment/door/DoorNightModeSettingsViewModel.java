/*
 * Holds the night-mode settings state for one door and saves each edit. Every setter wraps its
 * edit in a Changeset, applies it at once to the shared Authorization, and calls setAdvancedConfig
 * with the whole door and the current PIN. On failure the change is reverted and the settings are
 * republished. A bad PIN also keeps the changeset in pendingChangeset, so onSecurityPinResult can
 * retry it. Results reach the fragment as events: Settings snapshots from publishSettings, and
 * ViewData states for loading, PIN needed, connection error and success. setDoor must be called
 * before load or any setter, since they all read door.
 */
package io.obdavia.ui.fragment.door;

import io.obdavia.Authorization;
import io.obdavia.BaseViewModel;
import io.obdavia.DoorService;
import io.obdavia.Event2;
import io.obdavia.EventLiveData;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.disposables.Disposable;
import org.threeten.bp.LocalTime;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.obdavia.service.adapter.exceptions.BadPinResultException;
import io.obdavia.service.adapter.exceptions.CanceledResultException;
import io.obdavia.service.adapter.exceptions.ResultException;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class DoorNightModeSettingsViewModel extends BaseViewModel {
    public static final Logger logger = TaggedLogger.getLogger(DoorNightModeSettingsViewModel.class, "ui");

    public final DoorService repository;
    public final CompositeDisposable disposables;
    public final EventLiveData<ViewData> viewStateData;
    public final EventLiveData<Settings> settingsData;
    public Authorization door;
    public int securityPin;
    /**
     * The changeset whose save failed with a bad PIN, waiting for onSecurityPinResult. Each new
     * saveChange clears it.
     */
    public Changeset pendingChangeset;
    /**
     * Holds only the latest save. cancelSave disposes this one, while earlier saves stay in
     * disposables until onCleared.
     */
    public Disposable saveDisposable;

    public DoorNightModeSettingsViewModel(final DoorService repository) {
        this.repository = repository;
        viewStateData = new EventLiveData<>();
        settingsData = new EventLiveData<>();
        disposables = new CompositeDisposable();
    }

    /**
     * Turns a save error into a ViewData event. A canceled result posts nothing, and a bad PIN
     * asks for the PIN. A ResultException passes its code as detailedError and its status as
     * internalError. Any other throwable posts a plain CONNECTION_ERROR with null details. Every
     * error is logged first, including cancels.
     */
    private void handleError(final Throwable error) {
        logger.error("failed to change night mode settings of door", error);
        if (error instanceof CanceledResultException) {
            return;
        } else if (error instanceof BadPinResultException) {
            viewStateData.postEvent(new ViewData(ViewState.SECURITY_PIN_REQUIRED));
        } else if (error instanceof ResultException) {
            final ResultException resultException = (ResultException) error;
            viewStateData.postEvent(new ViewData(ViewState.CONNECTION_ERROR, resultException.getCode(), resultException.getStatus()));
        } else {
            viewStateData.postEvent(new ViewData(ViewState.CONNECTION_ERROR));
        }
    }


    /**
     * Called from doOnSubscribe, which sits above subscribeOn in the chain, so it runs on the io
     * scheduler.
     */
    private void onSaveStarted(final Disposable disposable) throws Exception {
        viewStateData.postEvent(new ViewData(ViewState.SHOW_LOADING));
    }

    /**
     * Posted before onSaveFinished runs, so the success event comes ahead of the settings refresh.
     */
    private void onSaveSuccess() throws Exception {
        viewStateData.postEvent(new ViewData(ViewState.SAVE_SUCCESSFUL));
    }

    /**
     * update is the refreshOnSuccess flag. It is true for the enabled switch, the times and PIN
     * retries, and false for the four option toggles.
     */
    private void onSaveFinished(final boolean update) throws Exception {
        if (logger.isInfoEnabled()) {
            logger.info("changed night mode settings of door");
        }
        if (update) {
            publishSettings();
        }
    }

    /**
     * Builds a snapshot from the door's current values. The stored times are minutes since
     * midnight and toTimeOfDay converts them. The arguments follow the Settings constructor order,
     * so the fourth to seventh getters feed immediateLockOnStart, rejectAutoUnlock,
     * activateAutoLock and disableSound.
     */
    private void publishSettings() {
        settingsData.postEvent(new Settings(
                door.isNightModeEnabled(),
                toTimeOfDay(door.eventCount()),
                toTimeOfDay(door.debug()),
                door.getBoolStateB(),
                door.getNightModeDisableAutoUnlock(),
                door.isKeypadStateOn(),
                door.isReconnecting()));
    }

    // apply changes the door locally before saving, revert undoes it when saving fails
    public interface Changeset {
        void revert(Authorization door);

        void apply(Authorization door);
    }

    /**
     * Option toggles go through applyChange, so a successful save does not republish the settings.
     * revert writes the opposite of the requested value.
     */
    public void setActivateAutoLock(final boolean activateAutoLock) {
        applyChange(new Changeset() {
            @Override
            public void revert(final Authorization door) {
                door.setPinFlag(!activateAutoLock);
            }

            @Override
            public void apply(final Authorization door) {
                door.setPinFlag(activateAutoLock);
            }
        });
    }

    /**
     * Saves with refresh, so the fragment shows or hides the time rows from the snapshot posted
     * after success.
     */
    public void setEnabled(final boolean enabled) {
        saveChange(true, new Changeset() {
            @Override
            public void revert(final Authorization door) {
                door.setVisible(!enabled);
            }

            @Override
            public void apply(final Authorization door) {
                door.setVisible(enabled);
            }
        });
    }

    /**
     * A declined prompt does nothing and leaves any pending changeset stored. On ok the new PIN
     * replaces the stored one for all later saves. The pending change is then applied and saved
     * again with refresh on, even if it came from an option toggle.
     */
    public void onSecurityPinResult(final boolean ok, final int securityPin) {
        if (!ok) {
            return;
        }
        this.securityPin = securityPin;

        final Changeset changeset = pendingChangeset;
        if (changeset == null) {
            logger.warn("no changeset given!");
            return;
        }
        saveChange(true, changeset);
    }

    public EventLiveData<Settings> getSettings() {
        return settingsData;
    }

    public androidx.lifecycle.LiveData<Event2<ViewData>> getViewState() {
        return viewStateData;
    }

    /**
     * Posts the door's current values. No save or network call is made.
     */
    public void load() {
        publishSettings();
    }

    /**
     * Reverts first, so the republished snapshot shows the door's previous values. The changeset
     * is kept only for a bad PIN, and then the error state is posted.
     */
    public final void onSaveError(final Changeset changeset, final Throwable throwable) throws Exception {
        changeset.revert(door);
        publishSettings();

        if (throwable instanceof BadPinResultException) {
            pendingChangeset = changeset;
        }
        handleError(throwable);
    }

    public final void applyChange(final Changeset changeset) {
        saveChange(false, changeset);
    }

    /**
     * Clearing pendingChangeset first means a new edit drops any change still waiting for a PIN.
     * apply runs before the call, so the door passed to setAdvancedConfig already holds the new
     * value.
     */
    public final void saveChange(final boolean refreshOnSuccess, final Changeset changeset) {
        pendingChangeset = null;

        changeset.apply(door);
        // doOnSubscribe and doOnComplete sit upstream of observeOn, so they may run off the main
        // thread. The two subscribe callbacks run on the main thread.
        saveDisposable = repository
                .setAdvancedConfig(door, securityPin, true)
                .doOnSubscribe(this::onSaveStarted)
                .doOnComplete(this::onSaveSuccess)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> onSaveFinished(refreshOnSuccess), throwable -> onSaveError(changeset, throwable));
        // Tracked so that onCleared disposes any save still running.
        disposables.add(saveDisposable);
    }

    /**
     * Disposes only the most recent save. After dispose, neither of its subscribe callbacks runs.
     */
    public void cancelSave() {
        if (logger.isDebugEnabled()) {
            logger.debug("saving canceled");
        }

        if (saveDisposable != null && !saveDisposable.isDisposed()) {
            saveDisposable.dispose();
            saveDisposable = null;
        }
    }

    public void setDoor(final Authorization door) {
        this.door = door;
    }

    public void setSecurityPin(final int securityPin) {
        this.securityPin = securityPin;
    }

    /**
     * Splits minutes since midnight, so 570 gives 09:30. LocalTime.of accepts hours 0 to 23, so
     * values from 0 to 1439 map and 1440 or more throws.
     */
    public final LocalTime toTimeOfDay(final int time) {
        return LocalTime.of(time / 60, time % 60);
    }

    /**
     * Turns the picked time back into minutes, e.g. 22:15 gives 1335. It skips the save when that
     * equals the stored start from door.eventCount(). Both values are captured, so revert restores
     * the exact old minutes.
     */
    public void setStartTime(final LocalTime timeOfDay) {
        final int newMinutes = timeOfDay.getHour() * 60 + timeOfDay.getMinute();
        final int oldMinutes = door.eventCount();

        if (oldMinutes == newMinutes) {
            return;
        }
        saveChange(true, new Changeset() {
            @Override
            public void apply(final Authorization door) {
                door.setKeypadSlot(newMinutes);
            }

            @Override
            public void revert(final Authorization door) {
                door.setKeypadSlot(oldMinutes);
            }
        });
    }

    /**
     * Works like setStartTime for the end time, reading the minutes from door.debug() and writing
     * them with setFault.
     */
    public void setEndTime(final LocalTime timeOfDay) {
        final int newMinutes = timeOfDay.getHour() * 60 + timeOfDay.getMinute();
        final int oldMinutes = door.debug();
        if (oldMinutes == newMinutes) {
            return;
        }

        saveChange(true, new Changeset() {
            @Override
            public void apply(final Authorization door) {
                door.setFault(newMinutes);
            }

            @Override
            public void revert(final Authorization door) {
                door.setFault(oldMinutes);
            }
        });
    }

    @Override
    public void onCleared() {
        if (logger.isDebugEnabled()) {
            logger.debug("onCleared");
        }
        // Disposes every tracked save when the view model is discarded.
        disposables.clear();
    }

    public void setImmediateLockOnStart(final boolean immediateLockOnStart) {
        applyChange(new Changeset() {
            @Override
            public void revert(final Authorization door) {
                door.setImmediateLock(!immediateLockOnStart);
            }

            @Override
            public void apply(final Authorization door) {
                door.setImmediateLock(immediateLockOnStart);
            }
        });
    }

    public void setDisableSound(final boolean disableSound) {
        applyChange(new Changeset() {
            @Override
            public void revert(final Authorization door) {
                door.setSoundDisabled(!disableSound);
            }

            @Override
            public void apply(final Authorization door) {
                door.setSoundDisabled(disableSound);
            }
        });
    }

    public void setRejectAutoUnlock(boolean rejectAutoUnlock) {
        applyChange(new Changeset() {
            @Override
            public void revert(Authorization door) {
                door.setRejectAutoUnlock(!rejectAutoUnlock);
            }

            @Override
            public void apply(Authorization door) {
                door.setRejectAutoUnlock(rejectAutoUnlock);
            }
        });
    }

    /**
     * One screen state for the fragment. The two error codes are null unless the state is a
     * CONNECTION_ERROR built from a ResultException.
     */
    public static class ViewData {
        public final Integer detailedError;
        public final Integer internalError;
        public final ViewState state;

        public ViewData(final ViewState state) {
            this(state, null, null);
        }

        public ViewData(final ViewState state, final Integer detailedError, final Integer internalError) {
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

        public ViewState getState() {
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

    public enum ViewState {
        SHOW_LOADING,
        SECURITY_PIN_REQUIRED,
        CONNECTION_ERROR,
        SAVE_SUCCESSFUL
    }

    /**
     * Immutable snapshot of the seven values the screen shows; the fragment reads it through the
     * getters.
     */
    public static class Settings {
        public final boolean enabled;
        public final LocalTime timeStart;
        public final LocalTime timeEnd;
        public final boolean immediateLockOnStart;
        public final boolean rejectAutoUnlock;
        public final boolean activateAutoLock;
        public final boolean disableSound;

        public Settings(final boolean enabled,
                        final LocalTime timeStart,
                        final LocalTime timeEnd,
                        final boolean immediateLockOnStart,
                        final boolean rejectAutoUnlock,
                        final boolean activateAutoLock,
                        final boolean disableSound) {

            this.enabled = enabled;
            this.timeStart = timeStart;
            this.timeEnd = timeEnd;
            this.immediateLockOnStart = immediateLockOnStart;
            this.rejectAutoUnlock = rejectAutoUnlock;
            this.activateAutoLock = activateAutoLock;
            this.disableSound = disableSound;
        }

        public LocalTime getTimeEnd() {
            return timeEnd;
        }

        public LocalTime getTimeStart() {
            return timeStart;
        }

        public boolean isActivateAutoLock() {
            return activateAutoLock;
        }

        public boolean isDisableSound() {
            return disableSound;
        }

        public boolean isEnabled() {
            return enabled;
        }

        public boolean isImmediateLockOnStart() {
            return immediateLockOnStart;
        }

        public boolean isRejectAutoUnlock() {
            return rejectAutoUnlock;
        }

        @Override
        public String toString() {
            return getClass().getSimpleName() + "{" +
                    "enabled=" + enabled +
                    ", timeStart=" + timeStart +
                    ", timeEnd=" + timeEnd +
                    ", immediateLockOnStart=" + immediateLockOnStart +
                    ", rejectAutoUnlock=" + rejectAutoUnlock +
                    ", activateAutoLock=" + activateAutoLock +
                    ", disableSound=" + disableSound +
                    '}';
        }
    }
}
