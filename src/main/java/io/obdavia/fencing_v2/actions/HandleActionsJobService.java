/*
 * Runs the jobs that ActionJobScheduler and FenceManager2 defer. onStartJob reads the "command"
 * extra. An AR verification command rebuilds an ARState from the extras and redelivers it. Any
 * other command first needs a stored Authorization for the "nukiId" extra, then goes to a handler.
 * Each handler works asynchronously and ends the job from a completion callback with
 * jobFinished(params, false). That is why onStartJob returns true for dispatched work: the system
 * keeps the job alive until jobFinished is called.
 */
package io.obdavia.fencing_v2.actions;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.os.PersistableBundle;

import io.obdavia.AppContext;
import io.obdavia.AuthorizationStore;
import io.obdavia.Authorization;
import io.obdavia.ARState;
import io.obdavia.FenceManager2;
import io.obdavia.LockActionController2;
import io.obdavia.NotificationHelper;

import org.apache.log4j.Logger;

public class HandleActionsJobService extends JobService {

    public static final Logger logger = Logger.getLogger(HandleActionsJobService.class);

    /**
     * FenceManager2 is called synchronously, so the job is finished right away, with no reschedule
     * requested.
     */
    public final void resendMessage(ARState arState, int validateFurther, JobParameters params) {
        if (logger.isInfoEnabled()) {
            logger.info("resending message");
        }
        FenceManager2.deliverArVerificationMessage(this, arState, validateFurther);
        jobFinished(params, false);
    }

    /**
     * The warning settings are read from the authorization when the job runs. If smart warning is
     * off or the PIN check fails, the job ends without reading state. The notification channel
     * check is repeated here because the deferred path skipped it.
     */
    public final void handleExitUnlockWarning(JobParameters params, final int nukiId, Authorization authorization) {
        if (authorization.isSmartWarningEnabled() && authorization.isValidPin()) {
            if (!new NotificationHelper(this).isChannelEnabled("smart_actions")) {
                logger.warn("there was a request to run the smart warning, but notifications are disabled by system-setting, canceling");
                jobFinished(params, false);
                return;
            }
            LockActionController2 lockActionController = new LockActionController2(AppContext.getInstance());
            // The job stays active until handleReadState calls onStateRead.
            lockActionController.handleReadState(authorization, new LockActionController2.StateCallback() {
                @Override
                public void onStateRead() {
                    onUnlockedWarningFinished(nukiId, params);
                }
            });
        } else {
            logger.warn("handleExitUnlockWarning for nuki " + nukiId + " resulted in detection that smart warning is not necessary, enabled = "
                    + authorization.isSmartWarningEnabled() + ", sse = " + authorization.isValidPin());
            jobFinished(params, false);
        }
    }

    /**
     * The action code is read from the authorization when the job runs, not when it was scheduled;
     * the exit and scan-timeout handlers do the same with getLastState and owner.
     */
    public final void handlePassedEnterAction(JobParameters params, final int nukiId, Authorization authorization) {
        FenceActionHandler handler = new FenceActionHandler(AppContext.getInstance());
        int action = authorization.getPendingState();
        handler.handleExpertAction(authorization, action, new FenceActionHandler.ActionCallback() {
            @Override
            public void onFinished() {
                onEnterActionFinished(nukiId, params);
            }
        });
    }

    public final void handlePassedExitAction(JobParameters params, final int nukiId, Authorization authorization) {
        FenceActionHandler handler = new FenceActionHandler(AppContext.getInstance());
        int action = authorization.getLastState();
        handler.handleExpertAction(authorization, action, new FenceActionHandler.ActionCallback() {
            @Override
            public void onFinished() {
                onExitActionFinished(nukiId, params);
            }
        });
    }

    public final void handleScanTimeoutAction(JobParameters params, final int nukiId, Authorization authorization) {
        FenceActionHandler handler = new FenceActionHandler(AppContext.getInstance());
        int action = authorization.owner();
        handler.handleExpertAction(authorization, action, new FenceActionHandler.ActionCallback() {
            @Override
            public void onFinished() {
                onBeaconTimeoutFinished(nukiId, params);
            }
        });
    }

    /**
     * Like the three finish methods below, this logs and then ends the job with needsReschedule
     * false.
     */
    public final void onUnlockedWarningFinished(int nukiId, JobParameters params) {
        if (logger.isInfoEnabled()) {
            logger.info("finished unlocked warning job for nuki " + nukiId);
        }
        jobFinished(params, false);
    }

    public final void onEnterActionFinished(int nukiId, JobParameters params) {
        if (logger.isInfoEnabled()) {
            logger.info("finished passed enter action job for nuki " + nukiId);
        }
        jobFinished(params, false);
    }

    public final void onExitActionFinished(int nukiId, JobParameters params) {
        if (logger.isInfoEnabled()) {
            logger.info("finished passed exit action job for nuki " + nukiId);
        }
        jobFinished(params, false);
    }

    public final void onBeaconTimeoutFinished(int nukiId, JobParameters params) {
        if (logger.isInfoEnabled()) {
            logger.info("finished beacon timeout action job for nuki " + nukiId);
        }
        jobFinished(params, false);
    }

    @Override
    public boolean onStartJob(final JobParameters params) {
        PersistableBundle extras = params.getExtras();
        String command = extras.getString("command");

        // AR verification jobs carry no nukiId, so they are handled before the authorization
        // lookup. Any missing key reads as 0.
        if ("deliverArVerificationMessage".equals(command)) {
            int currentArEvent = extras.getInt("currentArEvent");
            int currentArTransition = extras.getInt("currentArTransition");
            int currentArMoving = extras.getInt("currentArMoving");
            long currentArTimestamp = extras.getLong("currentArTimestamp");
            int validateFurther = extras.getInt("validateFurther");
            ARState currentARState = new ARState(currentArEvent, currentArTransition, currentArMoving, currentArTimestamp);

            if (logger.isInfoEnabled()) {
                logger.info("re-delivering message via job as service was most likely killed");
            }
            resendMessage(currentARState, validateFurther, params);
            return true;
        }
        // A job without this extra reads as 0.
        final int nukiId = extras.getInt("nukiId");

        if (logger.isInfoEnabled()) {
            logger.info("starting job for nuki " + nukiId + ", command = " + command + ", id = " + params.getJobId());
        }

        // The lookup runs even for a missing nukiId, which getInt reads as 0. Any id with no
        // stored authorization stops the job here, so the handlers below never receive a null
        // authorization.
        Authorization authorization = AuthorizationStore.getById(nukiId);
        if (authorization == null) {
            logger.warn("could not find authorization, doing nothing");
            return false;
        }

        if ("exitUnlockWarning".equals(command)) {
            handleExitUnlockWarning(params, nukiId, authorization);
        } else if ("passedExitAction".equals(command)) {
            handlePassedExitAction(params, nukiId, authorization);
        } else if ("passedEnterAction".equals(command)) {
            handlePassedEnterAction(params, nukiId, authorization);
        } else if ("scanTimeoutAction".equals(command)) {
            handleScanTimeoutAction(params, nukiId, authorization);
        }

        return true;
    }

    /**
     * Returning true asks the system to reschedule a job that is stopped before jobFinished was
     * called.
     */
    @Override
    public boolean onStopJob(JobParameters params) {
        return true;
    }
}
