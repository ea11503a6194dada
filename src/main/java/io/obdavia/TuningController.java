/*
 * Walks the user through one smart lock's tuning screens in a fixed order and writes each changed
 * setting to the lock. The screens keep the user's choices in the shared TuningSettings. Each step
 * compares a choice with the Authorization, writes only a changed value through the keyturner
 * service, saves the authorization on success, then shows success or calls showNext. Every request
 * goes through run, which keeps the screen on, restores the old value on failure and offers a
 * retry, asking for a new PIN when the lock rejects the current one.
 */
package io.obdavia;

import io.obdavia.service.adapter.exceptions.BadPinResultException;
import io.obdavia.service.adapter.exceptions.CanceledResultException;
import io.obdavia.service.adapter.exceptions.ResultException;
import io.obdavia.tuning.KeyturnerTuningActivity;
import io.obdavia.tuning.fragment.BaseTuningFragment;
import io.obdavia.tuning.fragment.TuningBatterySuggestionFragment;
import io.obdavia.tuning.fragment.TuningFinishedFragment;
import io.obdavia.tuning.fragment.TuningInfoEntryFragment;
import io.obdavia.tuning.fragment.TuningLeaveHomeFragment;
import io.obdavia.tuning.fragment.TuningLedSettingsFragment;
import io.obdavia.tuning.fragment.TuningLockModeFragment;
import io.obdavia.tuning.fragment.TuningLockPathDistanceFragment;
import io.obdavia.ui.activity.smartlock.SmartLockAdminSettingsActivity;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

/**
 * Drives the tuning screens of one smart lock: the screens call it on the user's choices, it reads
 * and writes the lock's config through the keyturner service, keeps the choices in TuningSettings
 * and moves the host from screen to screen (intro, lock mode, lock path distance, leave home, LED,
 * battery suggestion, finished). It outlives a configuration change of the host.
 */
public class TuningController {
    private static final Logger LOG = TaggedLogger.getLogger(TuningController.class, "ui");
    /**
     * Action codes handed to CalibrationTask.start; setTestResult uses them to tell the unlock
     * test from the lock test.
     */
    private static final byte ACTION_UNLOCK = 1;
    private static final byte ACTION_LOCK = 2;
    /**
     * The durations the leave home screen can show. A lock whose current duration is not among
     * them skips that screen (see afterDistance).
     */
    private static final int[] LEAVE_HOME_DURATIONS = {5, 10, 15, 20, 30, 45, 60};

    /**
     * Not final: setHost replaces it once the activity is recreated, and every step reads the
     * current screen from it.
     */
    private KeyturnerTuningActivity host;
    private final Authorization nuki;
    private final KeyturnerService service;
    /**
     * The same instance the screens get through getSettings, so their choices and this
     * controller's view of them never diverge.
     */
    private final TuningSettings settings = new TuningSettings();
    private final CompositeDisposable disposables = new CompositeDisposable();
    /** Failed tries of the running write, shown in the connection error. */
    private int retries;

    public TuningController(KeyturnerTuningActivity host, Authorization nuki, KeyturnerService service) {
        this.host = host;
        this.nuki = nuki;
        this.service = service;
        // Filled from the authorization's stored values before anything is read from the lock;
        // proceedFromInfoEntry reloads it after its read.
        settings.load(nuki, supportsExtendedDurations());
    }

    /** The host after a configuration change. */
    public void setHost(KeyturnerTuningActivity host) {
        this.host = host;
    }

    public TuningSettings getSettings() {
        return settings;
    }

    public void dispose() {
        // Uses clear rather than dispose, so pending results are dropped but later requests can
        // still be added to the same container.
        disposables.clear();
    }

    public final boolean supportsExtendedDurations() {
        // True when the stored duration is above 20 or the firmware check passes. A stored 30, for
        // example, is enough without looking at the firmware.
        return nuki.getLeaveHomeDuration() > 20
                || FirmwareVersions.supports(nuki.getCurrentFirmwareVersion(), FirmwareVersions.AuthMode.getDefault());
    }

    // intro

    /** Checks the firmware, then reads the lock's config so that the screens show its values. */
    public void proceedFromInfoEntry() {
        BaseTuningFragment page = host.getCurrentScreen();
        // With firmware that is too old, nothing is read and the user stays on the intro screen.
        // The error is shown only if that screen is current.
        if (FirmwareVersions.isOutdated(nuki.getCurrentFirmwareVersion(), FirmwareVersions.Requirement.INSTANCE.tuningGuide())) {
            LOG.warn("firmware of nuki " + nuki.getId() + " is too old for the tuning guide");
            if (page instanceof TuningInfoEntryFragment) {
                ((TuningInfoEntryFragment) page).showOldFirmwareError(FirmwareVersions.format(nuki.getCurrentFirmwareVersion()));
            }
            return;
        }
        if (page != null) {
            page.showProgress();
        }
        // The advanced config is read only after the basic read succeeds. On failure the whole
        // method is retried, firmware check included.
        run(service.readConfig(nuki, true).flatMap(auth -> service.readAdvancedConfig(nuki, true)),
                auth -> {
                    settings.load(nuki, supportsExtendedDurations());
                    showSuccess();
                },
                this::proceedFromInfoEntry);
    }

    // lock mode

    public void proceedFromLockMode() {
        final int before = nuki.getLockMode();
        // SINGLE_MODE maps to 1 and any other choice to 0. For example, with the lock at 0 and
        // SINGLE_MODE chosen, 1 differs, so the config is written; picking the lock's current mode
        // skips the write.
        final int after = TuningSettings.SINGLE_MODE.equals(settings.getLockMode()) ? 1 : 0;
        if (before == after) {
            if (LOG.isInfoEnabled()) {
                LOG.info("lock mode has not been changed, config is not updated, value = " + before);
            }
            showNext();
            return;
        }
        // setConfig sends the authorization, so the new mode must be in it before the write.
        nuki.setLockMode(after);
        host.getCurrentScreen().showProgress();
        // On error, undo puts the old mode back before the error shows. Retry reruns this method,
        // which takes the choice from settings again.
        run(service.setConfig(nuki, nuki.getSecurityPin(), true),
                auth -> {
                    AuthorizationStore.save(nuki);
                    showSuccess();
                },
                () -> {
                    nuki.setLockMode(before);
                    proceedFromLockMode();
                },
                () -> nuki.setLockMode(before));
    }

    public void onLockModeDoneShown() {
        showNext();
    }

    // lock path distance

    /** The chosen preset goes into the authorization; the tests send it to the lock. */
    public void onDistanceSelected() {
        // Only the authorization changes here; the lock gets the new distance when a test runs
        // with sendLockPath.
        applyDistance(settings.getDistance());
        refresh();
    }

    public void testUnlock() {
        runTest(ACTION_UNLOCK);
    }

    public void testLock() {
        runTest(ACTION_LOCK);
    }

    public void proceedFromDistance() {
        // Does nothing while settings reports that next is not enabled.
        if (!settings.isNextEnabled()) {
            return;
        }
        // Only a changed distance is stored, after settings records it as the saved one.
        if (settings.isDistanceChanged()) {
            settings.setDistanceSaved();
            AuthorizationStore.save(nuki);
        }
        showNext();
    }

    private void applyDistance(String distance) {
        short[] degrees = TuningSettings.degreesOf(distance);
        // A distance without degrees leaves the authorization's lock path as it is.
        if (degrees == null) {
            return;
        }
        // The array holds the unlocked, single locked and full locked positions, in that order.
        nuki.setUnlockedPosition(degrees[0]);
        nuki.setSingleLockedDegrees(degrees[1]);
        nuki.setFullLockedDegrees(degrees[2]);
    }

    private void runTest(final byte action) {
        // Read before the test starts: the lock path is sent along only while the distance is
        // marked changed.
        final boolean sendLockPath = settings.isDistanceChanged();
        settings.setTestRunning(true);
        refresh();
        // The screen stays on while the test runs; each of the three outcomes below turns it off
        // again.
        host.setKeepScreenOn(true);
        new CalibrationTask(host, service, new CalibrationTask.Listener() {
            @Override
            public void onSuccess() {
                host.setKeepScreenOn(false);
                settings.setTestRunning(false);
                setTestResult(action, true);
                refresh();
            }

            @Override
            public void onCanceled() {
                // A cancelled test records neither a pass nor a failure.
                host.setKeepScreenOn(false);
                settings.setTestRunning(false);
                refresh();
            }

            @Override
            public void onError(int resultCode, int detailedErrorState) {
                host.setKeepScreenOn(false);
                settings.setTestRunning(false);
                setTestResult(action, false);
                refresh();
                // The retry runs the same action again, with sendLockPath read afresh.
                showError(resultCode, () -> runTest(action));
            }
        }, nuki).start(nuki.getId(), action, sendLockPath);
    }

    private void setTestResult(byte action, boolean passed) {
        // Any action other than unlock counts as the lock test.
        if (action == ACTION_UNLOCK) {
            settings.setUnlockTestPassed(passed);
        } else {
            settings.setLockTestPassed(passed);
        }
    }

    /**
     * Back on the distance screen with a distance that was sent to the lock but did not pass both
     * tests: the lock gets the distance it held before, then the screen goes back. Returns whether it
     * takes the back press.
     */
    public boolean onBackPressed() {
        BaseTuningFragment page = host.getCurrentScreen();
        // The back press passes through when the current screen is not the distance screen, when
        // the distance is unchanged, when both tests passed, or when neither test has a result
        // yet. For example, unlock passed and lock failed leads to a revert.
        if (!(page instanceof TuningLockPathDistanceFragment) || !settings.isDistanceChanged()
                || (settings.isUnlockTestPassed() && settings.isLockTestPassed())
                || (!settings.isUnlockTestPassed() && !settings.isLockTestPassed() && !settings.isUnlockTestFailed() && !settings.isLockTestFailed())) {
            return false;
        }
        revertDistance();
        return true;
    }

    private void revertDistance() {
        // The cast relies on onBackPressed calling this only from the distance screen.
        final TuningLockPathDistanceFragment page = (TuningLockPathDistanceFragment) host.getCurrentScreen();
        LOG.warn("reverting lock path distance of nuki " + nuki.getId() + " to " + settings.getSavedDistance());
        // Settings and the authorization return to the saved distance before the lock is asked to
        // revert, so a cancel still leaves them on the saved value.
        settings.setDistance(settings.getSavedDistance());
        applyDistance(settings.getSavedDistance());
        page.showRevertingProgress();
        host.setKeepScreenOn(true);
        new RevertLockPathTask(host, service, new RevertLockPathTask.Listener() {
            @Override
            public void onReverted(int newLockAction) {
                page.dismissProgress();
                host.setKeepScreenOn(false);
                // The screen is left only once the lock has reverted; a cancel or an error keeps
                // the user on the distance screen.
                host.getSupportFragmentManager().popBackStack();
            }

            @Override
            public void onCanceled() {
                page.dismissProgress();
                host.setKeepScreenOn(false);
            }

            @Override
            public void onError(int resultCode, int detailedErrorState) {
                page.dismissProgress();
                host.setKeepScreenOn(false);
                showError(resultCode, () -> revertDistance());
            }
        }, nuki).start(nuki.getId());
    }

    // leave home

    public void proceedFromLeaveHome() {
        final int before = nuki.getLeaveHomeDuration();
        final int after = settings.getDuration();
        if (before == after) {
            if (LOG.isInfoEnabled()) {
                LOG.info("leave home duration has not been changed, config is not updated, value = " + before);
            }
            showNext();
            return;
        }
        // Same pattern as the lock mode step, but the value travels in the advanced config.
        nuki.setLeaveHomeDuration(after);
        host.getCurrentScreen().showProgress();
        run(service.setAdvancedConfig(nuki, nuki.getSecurityPin(), true),
                auth -> {
                    AuthorizationStore.save(nuki);
                    showSuccess();
                },
                () -> {
                    nuki.setLeaveHomeDuration(before);
                    proceedFromLeaveHome();
                },
                () -> nuki.setLeaveHomeDuration(before));
    }

    // LED

    public void onLedToggled() {
        final boolean before = nuki.isLedEnabled();
        final boolean after = settings.isLedEnabled();
        // The authorization takes the new value before writeLed sends it.
        nuki.setLedEnabled(after);
        // undo resets both the authorization and settings to the old value. retry puts the new
        // value back into settings and calls this method again, which then finds the old value in
        // the authorization and the new one in settings. For example, turning the LED off fails:
        // both go back to on, and a retry sets settings to off and writes again.
        writeLed(() -> {
            nuki.setLedEnabled(before);
            settings.setLedEnabled(before);
        }, () -> {
            settings.setLedEnabled(after);
            refresh();
            onLedToggled();
        });
    }

    public void onLedBrightnessChanged() {
        final int before = nuki.getLedBrightness();
        final int after = settings.getBrightness();
        // The brightness is narrowed to a byte for the authorization; settings keeps it as an int.
        nuki.setLedBrightness((byte) after);
        writeLed(() -> {
            nuki.setLedBrightness((byte) before);
            settings.setBrightness(before);
        }, () -> {
            settings.setBrightness(after);
            refresh();
            onLedBrightnessChanged();
        });
    }

    private void writeLed(final Runnable undo, final Runnable retry) {
        host.getCurrentScreen().showProgress();
        run(service.setConfig(nuki, nuki.getSecurityPin(), true),
                auth -> {
                    AuthorizationStore.save(nuki);
                    BaseTuningFragment page = host.getCurrentScreen();
                    // LED writes stay on the same screen: progress is hidden and a toast appears
                    // instead of moving on.
                    page.hideProgress();
                    if (page instanceof TuningLedSettingsFragment) {
                        ((TuningLedSettingsFragment) page).showSuccessToast();
                    }
                },
                retry,
                () -> {
                    // The refresh makes the screen show the restored value.
                    undo.run();
                    refresh();
                });
    }

    // battery suggestion

    public void proceedFromBatterySuggestion() {
        showNext();
    }

    public void showBatteryFurtherInfo() {
        new HelpLauncher().open(host, R.string.battery_help_url);
    }

    public void openBatteryBuyNow() {
        new HelpLauncher().open(host, R.string.shop_base_url);
    }

    // finished

    public void finishTuning() {
        // Both calls take the lock's id; after them the tuning host closes.
        TuningGuideWarnings.markWarningDone(nuki.getId());
        TuningGuideWarnings.disableFutureWarning(nuki.getId());
        host.finish();
    }

    public void openAdministration() {
        // Admin settings get the lock's id and current PIN before the tuning ends.
        SmartLockAdminSettingsActivity.Companion.start(host, nuki.getId(), nuki.getSecurityPin());
        finishTuning();
    }

    // navigation

    /** A screen's done animation ended: on to the next screen. */
    public void onDoneShown() {
        showNext();
    }

    /** The screen after the current one; skipped are those the lock has nothing for. */
    public final void showNext() {
        BaseTuningFragment page = host.getCurrentScreen();
        BaseTuningFragment next;
        if (page instanceof TuningInfoEntryFragment) {
            // A lock mode of -1 skips the lock mode screen.
            next = nuki.getLockMode() != -1 ? TuningLockModeFragment.newInstance() : afterLockMode();
        } else if (page instanceof TuningLockModeFragment) {
            next = afterLockMode();
        } else if (page instanceof TuningLockPathDistanceFragment) {
            next = afterDistance();
        } else if (page instanceof TuningLeaveHomeFragment) {
            next = TuningLedSettingsFragment.newInstance();
        } else if (page instanceof TuningLedSettingsFragment) {
            next = TuningBatterySuggestionFragment.newInstance();
        } else {
            // Any other screen, the battery suggestion included, leads to the finished screen.
            next = TuningFinishedFragment.newInstance();
        }
        // The failure count starts over on each screen.
        retries = 0;
        host.showScreen(next);
    }

    /** A lock path of the user's own (no preset) is left alone: no distance screen. */
    private BaseTuningFragment afterLockMode() {
        // A saved distance of CUSTOM_DISTANCE skips the distance screen.
        if (TuningSettings.CUSTOM_DISTANCE.equals(settings.getSavedDistance())) {
            return afterDistance();
        }
        return TuningLockPathDistanceFragment.newInstance();
    }

    /** The leave home screen is for locks that have the setting and a duration it offers. */
    private BaseTuningFragment afterDistance() {
        // For example, a duration of 25 is not offered, so the LED screen comes next.
        int duration = nuki.getLeaveHomeDuration();
        for (int offered : LEAVE_HOME_DURATIONS) {
            if (offered == duration) {
                return TuningLeaveHomeFragment.newInstance();
            }
        }
        return TuningLedSettingsFragment.newInstance();
    }

    // requests

    private void refresh() {
        BaseTuningFragment page = host.getCurrentScreen();
        if (page != null) {
            page.refreshState();
        }
    }

    private void showSuccess() {
        BaseTuningFragment page = host.getCurrentScreen();
        if (page != null) {
            page.showSuccess();
        }
    }

    /**
     * Without undo, a failure leaves the authorization as it is.
     */
    private <T> void run(Single<T> request, Consumer<T> onSuccess, Runnable retry) {
        run(request, onSuccess, retry, null);
    }

    /**
     * Runs a request of the lock on the IO thread and reports on the main thread. A wrong PIN asks
     * for the PIN and runs retry; other errors run undo, then show the error with retry offered.
     */
    private <T> void run(Single<T> request, Consumer<T> onSuccess, final Runnable retry, final Runnable undo) {
        // Turned off again on either outcome.
        host.setKeepScreenOn(true);
        disposables.add(request
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    host.setKeepScreenOn(false);
                    // A success clears the count of failed tries.
                    retries = 0;
                    onSuccess.accept(result);
                }, e -> {
                    LOG.error("tuning request failed for nuki " + nuki.getId(), e);
                    host.setKeepScreenOn(false);
                    BaseTuningFragment page = host.getCurrentScreen();
                    if (page != null) {
                        page.hideProgress();
                    }
                    // undo runs before the PIN dialog or the error, so the screen shows the old
                    // value while the user decides.
                    if (undo != null) {
                        undo.run();
                    }
                    if (e instanceof BadPinResultException) {
                        askForPin(retry);
                    } else if (!(e instanceof CanceledResultException)) {
                        // The code comes from a ResultException; any other error reports 500.
                        showError(e instanceof ResultException ? ((ResultException) e).getCode() : 500, retry);
                    }
                }));
    }

    private void askForPin(final Runnable retry) {
        PinHelper.askForNewPin(host, false, true, PinHelper.pinLength(nuki), true, new PinHelper.LegacyPinCallback() {
            @Override
            public void onPinEntered(int firstPin, int secondPin, boolean changed) {
                // The second PIN becomes the authorization's PIN. It is stored only when changed,
                // but the retry runs either way; on cancel nothing more happens, since undo
                // already ran.
                nuki.setSecurityPin(secondPin);
                if (changed) {
                    AuthorizationStore.save(nuki);
                }
                retry.run();
            }

            @Override
            public void onCanceled() {
                if (LOG.isDebugEnabled()) {
                    LOG.debug("pin entry canceled by user");
                }
            }
        });
    }

    private void showError(int detailedError, Runnable retry) {
        // The count also rises for errors that ErrorHandler takes over.
        retries++;
        if (ErrorHandler.canHandle(detailedError)) {
            ErrorHandler.handle(host, nuki, detailedError);
            return;
        }
        BaseTuningFragment page = host.getCurrentScreen();
        if (page != null) {
            // The connection error gets the bridge flag, the code, the count so far and the retry
            // to offer.
            page.showConnectionError(nuki.isConnectedViaBridge(), detailedError, retries, retry);
        }
    }
}
