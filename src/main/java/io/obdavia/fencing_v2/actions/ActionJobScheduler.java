/*
 * Decides, for each lock, whether the action tied to an enter, exit, beacon-timeout or
 * unlocked-warning event runs now or later through JobScheduler. When the app is exempt from
 * battery optimizations the action runs at once through FenceActionHandler or
 * LockActionController2. Otherwise a job is scheduled whose extras hold "nukiId" and "command",
 * and HandleActionsJobService reads those two keys to pick its handler. Pending jobs are found
 * again only through those same extras and are cancelled when a conflicting event arrives. One
 * tagged logger per lock is built on first use and then reused.
 */
package io.obdavia.fencing_v2.actions;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.os.PersistableBundle;
import android.os.PowerManager;
import android.util.SparseArray;

import io.obdavia.Authorization;
import io.obdavia.LockActionController2;
import io.obdavia.NotificationHelper;

import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class ActionJobScheduler {
    public final Context context;
    public final PowerManager powerManager;
    /**
     * Cache of loggers keyed by nukiId; 2 is only the initial capacity, and the array grows as
     * more locks are seen.
     */
    public final SparseArray<Logger> loggers;
    /**
     * Source of job ids, used through nextJobId.
     */
    public final Random random;

    public ActionJobScheduler(Context context) {
        this.context = context;
        this.powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        this.loggers = new SparseArray<>(2);
        this.random = new Random();
    }

    /**
     * True when this package is exempt from battery optimizations; every scheduling method below
     * then runs the action directly instead of deferring it to a job.
     */
    public final boolean isBatteryOptimizationIgnored() {
        return powerManager.isIgnoringBatteryOptimizations(context.getPackageName());
    }

    /**
     * Walks every pending job of the app and cancels each one whose extras match both this lock's
     * id and commandName. For example, nukiId 7 with "passedExitAction" cancels only the exit jobs
     * of lock 7, leaving its enter jobs and other locks' jobs alone.
     */
    public final void cancelPendingJobs(Authorization authorization, String commandName) {
        int nukiId = authorization.getNukiId();
        Logger logger = getNukiLogger(authorization);

        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        List<JobInfo> jobs = scheduler.getAllPendingJobs();
        for (JobInfo job : jobs) {
            PersistableBundle bundle = job.getExtras();
            // A job with no "command" extra reads as null, which never equals commandName, so jobs
            // with other commands are not touched.
            if (bundle.getInt("nukiId") == nukiId && commandName.equals(bundle.getString("command"))) {
                logger.warn("canceling job " + commandName + " (id " + job.getId() + ") for nuki " + nukiId);
                scheduler.cancel(job.getId());
            }
        }
    }

    /**
     * Builds a job for HandleActionsJobService whose two extras form the contract read by its
     * onStartJob. The job waits for any network connection, but the five-minute override deadline
     * lets it run after five minutes even without one.
     */
    public final JobInfo createJobInfo(int nukiId, String commandName) {
        // Job ids are random, so a command's jobs can only be found again through their extras, as
        // cancelPendingJobs does.
        int jobId = nextJobId();
        PersistableBundle jobExtras = new PersistableBundle(2);
        jobExtras.putInt("nukiId", nukiId);
        jobExtras.putString("command", commandName);
        return new JobInfo.Builder(jobId, new ComponentName(context, HandleActionsJobService.class))
                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                .setOverrideDeadline(TimeUnit.MINUTES.toMillis(5))
                .setExtras(jobExtras)
                .build();
    }

    /**
     * actionName only appears in log text; commandName goes into the extras and selects the
     * handler when the job runs. The schedule status is only logged, and a failed schedule is not
     * retried.
     */
    public final void scheduleJob(String actionName, String commandName, Authorization authorization, Logger logger) {
        logger.warn("should check " + actionName + ", but it is necessary to use job scheduler");
        JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        JobInfo jobInfo = createJobInfo(authorization.getNukiId(), commandName);

        int status = jobScheduler.schedule(jobInfo);
        if (logger.isInfoEnabled()) {
            logger.info("dispatching job \"" + jobInfo.getId() + "\" for " + actionName + " for nuki " + authorization.getNukiId() + (status == JobScheduler.RESULT_SUCCESS ? " has succeeded" : " has failed"));
        }
    }

    /**
     * Any int, negative values included.
     */
    public final int nextJobId() {
        return random.nextInt();
    }

    /**
     * The first call for a nukiId tags the logger with that authorization's MAC address. Later
     * calls with the same nukiId return the cached logger unchanged.
     */
    public final Logger getNukiLogger(Authorization authorization) {
        Logger logger = loggers.get(authorization.getNukiId());
        if (logger != null) {
            return logger;
        }
        logger = new TaggedLogger(ActionJobScheduler.class, authorization.getMacAddress());
        loggers.put(authorization.getNukiId(), logger);
        return logger;
    }

    public void onAutoUnlockSuccess(Authorization authorization) {
        Logger logger = getNukiLogger(authorization);
        if (logger.isDebugEnabled()) { logger.debug("auto unlock success, canceling timeout job"); }
        // A successful auto unlock drops the pending beacon timeout job, so its action does not
        // run afterwards.
        cancelPendingJobs(authorization, "scanTimeoutAction");
    }

    public void scheduleEnterAction(Authorization authorization) {
        // Pending exit work is cancelled before the checks below, so it is dropped even when no
        // enter action follows.
        cancelPendingJobs(authorization, "exitUnlockWarning");
        cancelPendingJobs(authorization, "passedExitAction");

        Logger logger = getNukiLogger(authorization);
        // A pending state of 0 stops here, as does a PIN that fails isValidPin.
        if (!authorization.isValidPin() || authorization.getPendingState() == 0) {
            return;
        }
        if (logger.isInfoEnabled()) {
            logger.info("executing passed enter action for nuki " + authorization.getNukiId() + ", action = " + authorization.getPendingState());
        }
        if (isBatteryOptimizationIgnored()) {
            if (logger.isInfoEnabled()) { logger.info("device version is older than marshmallow or battery optimizations are ignored"); }
            FenceActionHandler fenceActionHandler = new FenceActionHandler(context);
            fenceActionHandler.handleExpertAction(authorization, authorization.getPendingState(), null);
        } else {
            scheduleJob("passed enter action", "passedEnterAction", authorization, logger);
        }
    }

    /**
     * The unlocked-state warning and the exit action are handled independently, so one call can
     * start or schedule both, as two separate jobs.
     */
    public void scheduleExitAction(Authorization authorization) {
        cancelPendingJobs(authorization, "passedEnterAction");
        cancelPendingJobs(authorization, "scanTimeoutAction");

        Logger logger = getNukiLogger(authorization);
        if (!authorization.isValidPin()) {
            return;
        }
        if (authorization.isSmartWarningEnabled()) {
            if (logger.isInfoEnabled()) {
                logger.info("checking if nuki " + authorization.getNukiId() + " is in unlocked state");
            }
            if (isBatteryOptimizationIgnored()) {
                if (logger.isInfoEnabled()) { logger.info("device version is older than marshmallow or battery optimizations are ignored"); }
                NotificationHelper helper = new NotificationHelper(context);
                // This notification channel check only happens on the immediate path; a deferred
                // warning job makes the same check when it runs.
                if (!helper.isChannelEnabled("smart_actions")) {
                    logger.warn("unlocked check dismissed as notifications are disabled by system-setting");
                    // The exit action that follows still proceeds.
                } else {
                    LockActionController2 controller = new LockActionController2(context);
                    controller.handleReadState(authorization, null);
                }
            } else {
                scheduleJob("unlocked warning state", "exitUnlockWarning", authorization, logger);
            }
        }
        // A last state of 0 ends the call here, after the warning step above has already run.
        if (authorization.getLastState() == 0) {
            return;
        }
        if (logger.isInfoEnabled()) {
            logger.info("executing passed exit action for nuki " + authorization.getNukiId() + ", action = " + authorization.getLastState());
        }
        if (isBatteryOptimizationIgnored()) {
            if (logger.isInfoEnabled()) { logger.info("device version is older than marshmallow or battery optimizations are ignored"); }
            FenceActionHandler fenceActionHandler = new FenceActionHandler(context);
            fenceActionHandler.handleExpertAction(authorization, authorization.getLastState(), null);
        } else {
            scheduleJob("passed exit action", "passedExitAction", authorization, logger);
        }
    }

    /**
     * Finding the lock in a scan cancels pending enter, exit and warning jobs but leaves a
     * scanTimeoutAction job in place.
     */
    public void onScanDiscovery(Authorization authorization) {
        Logger logger = getNukiLogger(authorization);
        if (logger.isDebugEnabled()) { logger.debug("scan discovery, canceling enter and exit jobs"); }
        cancelPendingJobs(authorization, "exitUnlockWarning");
        cancelPendingJobs(authorization, "passedEnterAction");
        cancelPendingJobs(authorization, "passedExitAction");
    }

    /**
     * Unlike the enter and exit paths, nothing is cancelled first. The action code comes from
     * owner(), and 0 means nothing to do. A deferred job uses the "scanTimeoutAction" command,
     * which onAutoUnlockSuccess cancels.
     */
    public void scheduleBeaconTimeoutAction(Authorization authorization) {
        Logger logger = getNukiLogger(authorization);
        if (!authorization.isValidPin() || authorization.owner() == 0) {
            return;
        }
        if (logger.isInfoEnabled()) {
            logger.info("executing beacon timeout action for nuki " + authorization.getNukiId() + ", action = " + authorization.owner());
        }
        if (isBatteryOptimizationIgnored()) {
            if (logger.isInfoEnabled()) { logger.info("device version is older than marshmallow or battery optimizations are ignored"); }
            FenceActionHandler fenceActionHandler = new FenceActionHandler(context);
            fenceActionHandler.handleExpertAction(authorization, authorization.owner(), null);
        } else {
            scheduleJob("beacon timeout action", "scanTimeoutAction", authorization, logger);
        }
    }
}
