package io.obdavia;

import android.content.Context;
import android.os.PowerManager;

import io.obdavia.fencing_v2.actions.ActionJobScheduler;
import io.reactivex.disposables.CompositeDisposable;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

/**
 * What the fence service hands its FencingDispatcher: the service context, the action scheduler,
 * notifications, the device store, the service's subscriptions and the geofence checker. The
 * dispatcher reports to it what its tasks found and did (the track calls): each report is written
 * to the device's fencing log, and the reports that end a step of the fence flow start the
 * device's configured actions (enter and exit actions, the beacon timeout action, the end of
 * pending work once the device was found or unlocked). While tasks run, a partial wake lock keeps
 * the CPU awake.
 */
public class FenceDependencies {

    public static final Logger logger = TaggedLogger.getLogger(FenceDependencies.class, "fencing");

    public final ServiceContext serviceContext;
    public final ActionJobScheduler actionJobScheduler;
    public final NotificationHelper notificationHelper;
    public final ServiceProvider serviceProvider;
    public final FenceRepository repository;
    public final CompositeDisposable disposables;
    public final GeofenceChecker geofenceChecker;
    public TaskScheduler scheduler;
    public PowerManager.WakeLock wakeLock;

    public FenceDependencies(ServiceContext serviceContext, ActionJobScheduler actionJobScheduler, NotificationHelper notificationHelper,
                             ServiceProvider serviceProvider, FenceRepository repository, CompositeDisposable disposables,
                             GeofenceChecker geofenceChecker) {
        this.serviceContext = serviceContext;
        this.actionJobScheduler = actionJobScheduler;
        this.notificationHelper = notificationHelper;
        this.serviceProvider = serviceProvider;
        this.repository = repository;
        this.disposables = disposables;
        this.geofenceChecker = geofenceChecker;
    }

    public void setScheduler(TaskScheduler scheduler) {
        this.scheduler = scheduler;
    }

    /**
     * Holds a partial wake lock while fencing tasks are active and releases it when they are done.
     */
    public synchronized void setActive(boolean active) {
        if (active) {
            if (wakeLock == null) {
                PowerManager powerManager = (PowerManager) serviceContext.getContext().getSystemService(Context.POWER_SERVICE);
                wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
                        "obdavia:" + serviceProvider.getService().getClass().getSimpleName());
                wakeLock.setReferenceCounted(false);
            }
            if (!wakeLock.isHeld()) {
                wakeLock.acquire();
            }
        } else if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
        if (logger.isDebugEnabled()) {
            logger.debug("fencing tasks active = " + active);
        }
    }

    /** The device's fencing log, or the general one when the device is unknown. */
    public final Logger deviceLogger(Authorization authorization) {
        return authorization != null ? actionJobScheduler.getNukiLogger(authorization) : logger;
    }

    public final void report(int nukiId, String what) {
        Logger deviceLogger = deviceLogger(AuthorizationStore.getById(nukiId));
        if (deviceLogger.isInfoEnabled()) {
            deviceLogger.info("nuki " + nukiId + ": " + what);
        }
    }

    public void trackActionTiming(int nukiId, int actionClass, Long timestamp) {
        report(nukiId, "action " + actionClass + " at " + timestamp);
    }

    public void trackDelay(int nukiId, int delayConfigured, Long timestamp) {
        report(nukiId, "delay " + delayConfigured + " configured at " + timestamp);
    }

    public void trackUnlockClass(int nukiId, int unlockClass, Long timestamp) {
        report(nukiId, "unlock class " + unlockClass + " at " + timestamp);
    }

    /** The device's beacon was seen: pending enter and exit work is no longer needed. */
    public void trackDeviceAddress(int nukiId, String deviceAddress) {
        report(nukiId, "found with address " + deviceAddress);
        Authorization authorization = AuthorizationStore.getById(nukiId);
        if (authorization != null) {
            actionJobScheduler.onScanDiscovery(authorization);
        }
    }

    /** A verified enter or exit starts the device's enter or exit action. */
    public void trackTransition(int nukiId, boolean enter) {
        report(nukiId, enter ? "entered" : "exited");
        Authorization authorization = AuthorizationStore.getById(nukiId);
        if (authorization == null) {
            logger.warn("transition for unknown nuki " + nukiId);
            return;
        }
        if (enter) {
            actionJobScheduler.scheduleEnterAction(authorization);
        } else {
            actionJobScheduler.scheduleExitAction(authorization);
        }
    }

    public void trackSpecialMode(int nukiId, boolean specialMode) {
        report(nukiId, "special mode = " + specialMode);
    }

    public void trackCause(int nukiId, int cause) {
        report(nukiId, "cause " + cause);
    }

    public void trackGeneralCause(int cause) {
        if (logger.isInfoEnabled()) {
            logger.info("general cause " + cause);
        }
    }

    public void trackAction(int cause, int actionClass, boolean started) {
        if (logger.isInfoEnabled()) {
            logger.info("action " + actionClass + (started ? " started" : " stopped") + ", cause " + cause);
        }
    }

    public void trackEnterVerified(int nukiId) {
        report(nukiId, "enter verified");
    }

    public void trackUnlockTriggered(int nukiId) {
        report(nukiId, "auto unlock triggered");
    }

    public void trackUnlockRetried(int nukiId) {
        report(nukiId, "auto unlock retried");
    }

    /** No beacon within the scan time: the device's beacon timeout action runs. */
    public void trackUnlockTimedOut(int nukiId) {
        report(nukiId, "auto unlock timed out");
        Authorization authorization = AuthorizationStore.getById(nukiId);
        if (authorization != null) {
            actionJobScheduler.scheduleBeaconTimeoutAction(authorization);
        }
    }

    /** The unlock went through: the pending timeout job is dropped and its notification taken away. */
    public void trackUnlockSucceeded(int nukiId) {
        report(nukiId, "auto unlock succeeded");
        Authorization authorization = AuthorizationStore.getById(nukiId);
        if (authorization != null) {
            actionJobScheduler.onAutoUnlockSuccess(authorization);
        }
        notificationHelper.cancel(nukiId);
    }

    public void trackUnlockFailed(int nukiId) {
        report(nukiId, "auto unlock failed");
    }

    public void trackUnlockSkipped(int nukiId) {
        report(nukiId, "auto unlock skipped");
    }

    public void trackUnlockCancelled(int nukiId) {
        report(nukiId, "auto unlock cancelled");
        notificationHelper.cancel(nukiId);
    }
}
