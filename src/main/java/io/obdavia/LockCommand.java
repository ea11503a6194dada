package io.obdavia;

import android.content.Context;
import android.content.Intent;
import android.support.wearable.activity.ConfirmationActivity;

import io.obdavia.core.communication.CommunicationServiceEndpoint;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

/**
 * Sends one lock action from the watch through the lock-action path and shows the outcome as a
 * confirmation screen.
 */
public class LockCommand {
    private static final Logger log = TaggedLogger.getLogger(LockCommand.class, "wear");

    private final LockActionHandler handler;

    public LockCommand(Context context, CommunicationServiceEndpoint endpoint) {
        this.handler = new LockActionHandler(context, endpoint);
    }

    /**
     * Runs the lock action on the authorization's device; a failure is shown on the screen of
     * {@code context}. The success confirmation is the caller's.
     */
    public void sendCommand(Authorization authorization, byte lockAction, final Context context, boolean unlockWithActionBehavior) {
        if (authorization == null) {
            log.warn("no authorization for lock action " + lockAction);
            showResult(context, false);
            return;
        }
        handler.executeLockActionSimple(authorization, lockAction, unlockWithActionBehavior, new LockActionHandler.ActionListener() {
            @Override
            public void onActionStarted() {
            }

            @Override
            public void onActionResult(int detailedErrorState, int internalErrorCode) {
                if (!ErrorHandler.isSuccess(detailedErrorState) && !ErrorHandler.isIgnoredError(detailedErrorState)) {
                    log.warn("lock action failed, detailed error = " + detailedErrorState + ", internal error = " + internalErrorCode);
                    showResult(context, false);
                }
            }

            @Override
            public void onAccepted() {
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /** Shows the result of a lock action the phone ran for the watch. */
    public static void showResult(boolean success) {
        showResult(AppContext.getContext(), success);
    }

    private static void showResult(Context context, boolean success) {
        Intent intent = new Intent(context, ConfirmationActivity.class);
        intent.putExtra(ConfirmationActivity.EXTRA_ANIMATION_TYPE,
                success ? ConfirmationActivity.SUCCESS_ANIMATION : ConfirmationActivity.FAILURE_ANIMATION);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        context.startActivity(intent);
    }
}
