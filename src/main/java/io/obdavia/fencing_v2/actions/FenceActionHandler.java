/*
 * Turns a stored action code into a lock action byte and runs it through
 * LockActionController2.executeSseOnlyLockAction. Lock authorizations translate through
 * translateExpertAction, using the hardware rotation. All others use translateFenceAction. If the
 * action is disabled or untranslatable, the optional callback is called directly. Otherwise it is
 * called when the controller's adapter reports onFinished, so job callers can rely on it to end
 * their job.
 */
package io.obdavia.fencing_v2.actions;

import android.content.Context;

import io.obdavia.Authorization;
import io.obdavia.Authorization2;
import io.obdavia.LockActionController2;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class FenceActionHandler {

    public static final Logger logger = TaggedLogger.getLogger(FenceActionHandler.class, "fencing");

    public final LockActionController2 fenceController;

    public FenceActionHandler(Context context) {
        this.fenceController = new LockActionController2(context);
    }

    /**
     * callback may be null. When it is not null, each path reaches it, because the job service
     * only calls jobFinished from inside it.
     */
    public void handleExpertAction(Authorization authorization, int action, final ActionCallback callback) {
        if (!authorization.accelerationC()) {
            logger.warn("handleExpertAction for nuki " + authorization.getNukiId() + ": auto unlock disabled");
            if (callback != null) {
                callback.onFinished();
            }
            return;
        }

        // The subtype of Authorization2 created here decides which translation table applies.
        Authorization2 appAuth = Authorization2.create(authorization);

        byte translatedAction;
        if (appAuth instanceof Authorization2.LockAuthorization) {
            translatedAction = translateExpertAction(action, authorization.rotation());
        } else {
            translatedAction = translateFenceAction(action);
        }

        // -1 means the action has no lock action counterpart
        if (translatedAction != -1) {
            fenceController.executeSseOnlyLockAction(authorization, translatedAction, true, new LockActionController2.ActionCallbackAdapter() {
                @Override
                public void onFinished() {
                    if (callback != null) {
                        callback.onFinished();
                    }
                }
            });
        } else {
            logger.error("bogus fence action constant translation, constant = " + action);
            if (callback != null) {
                callback.onFinished();            }
        }
    }

    /**
     * rotation 0: action -1 or 4 gives 3, and other actions fall into case 1, so 5 gives 1.
     * rotation 1: -1 or 5 gives 1, and 4 gives 3. rotation 2: -1 or 5 gives 1, and 4 gives -1. Any
     * other rotation gives -1. Note that action -1 maps to 3 under rotation 0 but to 1 under
     * rotation 1 and 2.
     */
    public final byte translateExpertAction(int action, int hardwareRotation) {
        switch(hardwareRotation) {
            case 0:
                if (action == -1 || action == 4) {
                    return 3;
                }
                // fall through
            case 1:
                if (action == -1 || action == 5) {
                    return 1;
                }
                if (action == 4) {
                    return 3;
                }
                break;
            case 2:
                if (action == -1 || action == 5) {
                    return 1;
                }
                break;
        }
        return -1;
    }

    /**
     * Codes 1 to 3 pass through unchanged. Any other code, such as 0 or 4, gives -1, which
     * handleExpertAction logs as an error.
     */
    public final byte translateFenceAction(int action) {
        switch(action) {
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 3;
            default:
                return -1;
        }
    }

    /**
     * Called once an action attempt ends, whether it ran, was skipped or failed to translate.
     */
    public interface ActionCallback {
        void onFinished();
    }
}
