/*
 * Starts a lock action for one device and relays its outcome to an ActionListener.
 * executeLockAction fires onActionStarted, picks one of three endpoint calls by the kind of
 * authorization, then registers a new ActionResultReceiver on the local broadcast manager for four
 * actions. That receiver ignores intents whose nukiId differs from its device's. It unregisters
 * itself on the first of the three result actions. The opener status event leaves it registered.
 * When updateLockStateInDb is false, results are also written through updateLockState to a new
 * LockStateStore.
 */
package io.obdavia;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import io.obdavia.core.communication.CommunicationServiceEndpoint;
import io.obdavia.core.communication.event.opener.OpenerLockStatusEvent;
import io.obdavia.core.communication.result.LockActionResult;
import io.obdavia.core.communication.result.door.DoorLockActionResult;
import io.obdavia.core.communication.result.opener.OpenerLockActionResult;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class LockActionHandler {

    public static final Logger logger = TaggedLogger.getLogger(LockActionHandler.class, "ui");

    public Context context;
    public CommunicationServiceEndpoint endpoint;

    public LockActionHandler(Context context, CommunicationServiceEndpoint endpoint) {
        this.context = context;
        this.endpoint = endpoint;
    }

    /**
     * Callbacks arrive in this order when present: onActionStarted synchronously in
     * executeLockAction, then onAccepted, onActionResult and onComplete from the receiver on later
     * broadcasts.
     */
    public interface ActionListener {
        void onActionStarted();

        void onActionResult(int detailedErrorState, int internalErrorCode);

        void onAccepted();

        void onComplete();
    }

    /**
     * Returns as soon as the call is issued and the receiver registered; results come only through
     * the listener. Each call registers its own receiver, so overlapping calls for the same device
     * each get every matching broadcast.
     */
    public void executeLockAction(Authorization nuki, byte lockAction, ActionListener listener, boolean unlockWithActionBehavior, boolean updateLockStateInDb, boolean isBlockWatchLockOnListenerError) {
        if (logger.isDebugEnabled()) {
            logger.debug("executeLockAction (default handler) for nuki " + nuki.getNukiId());
        }

        listener.onActionStarted();
        // The subtype returned here decides the endpoint method. Anything other than the lock or
        // timed-base kinds falls to executeDefaultLockAction.
        Authorization2 type = Authorization2.create(nuki);
        if (type instanceof Authorization2.LockAuthorization) {
            // The false and 334455 arguments are the same in all three branches, so only the
            // endpoint method differs between them.
            this.endpoint.executeLockAction(nuki, App.getInstance().getAppId(), lockAction, isBlockWatchLockOnListenerError, false, 334455, unlockWithActionBehavior);
        } else if (type instanceof Authorization2.TimedBaseAuthorization) {
            this.endpoint.executeTimedBaseLockAction(nuki, App.getInstance().getAppId(), lockAction, isBlockWatchLockOnListenerError, false, 334455, unlockWithActionBehavior);
        } else {
            this.endpoint.executeDefaultLockAction(nuki, App.getInstance().getAppId(), lockAction, isBlockWatchLockOnListenerError, false, 334455, unlockWithActionBehavior);
        }

        // The three DELIVER actions end the receiver's life. The opener EVENT action only reports
        // acceptance ahead of the opener result.
        IntentFilter filter = new IntentFilter();
        filter.addAction("io.obdavia.DELIVER_LOCK_ACTION_RESULT");
        filter.addAction("io.obdavia.DELIVER_OPENER_LOCK_ACTION_RESULT");
        filter.addAction("io.obdavia.DELIVER_DOOR_LOCK_ACTION_RESULT");
        filter.addAction("io.obdavia.EVENT_OPENER_LOCK_ACTION_STATUS");
        LocalBroadcastManager.getInstance(this.context).registerReceiver(new ActionResultReceiver(nuki, listener, updateLockStateInDb), filter);
    }

    public void executeLockActionSimple(Authorization nuki, byte lockAction, boolean unlockWithActionBehavior, ActionListener listener) {
        // Shorthand that always lets the receiver write the lock state store (updateLockStateInDb
        // false) and passes true for isBlockWatchLockOnListenerError.
        executeLockAction(nuki, lockAction, listener, unlockWithActionBehavior, false, true);
    }

    /**
     * Builds a fresh store for every write; nothing is cached on this handler.
     */
    public final void updateLockState(boolean locked) {
        LockStateStore store = new LockStateStore();
        store.save(locked);
    }

    /**
     * Forwards the lock action broadcasts of one device to the listener.
     */
    public class ActionResultReceiver extends BroadcastReceiver {

        public Authorization nuki;
        public ActionListener listener;
        public boolean updateLockStateInDb;

        /**
         * One instance serves exactly one executeLockAction call and holds its device, listener
         * and store flag.
         */
        public ActionResultReceiver(Authorization nuki, ActionListener listener, boolean updateLockStateInDb) {
            this.nuki = nuki;
            this.listener = listener;
            this.updateLockStateInDb = updateLockStateInDb;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing nukiId extra reads as 0, so such intents are only handled for a device
            // whose id is 0.
            if (intent.getIntExtra("nukiId", 0) == this.nuki.getNukiId()) {
                if (logger.isInfoEnabled()) {
                    logger.info("received intent " + intent.getAction());
                }
                if ("io.obdavia.DELIVER_LOCK_ACTION_RESULT".equals(intent.getAction())) {
                    LockActionResult actionResult = (LockActionResult) intent.getParcelableExtra("result");
                    if (logger.isDebugEnabled()) {
                        logger.debug("lock action result, "
                                + "is error = " + actionResult.isError() + ", "
                                + "is accepted  = " + actionResult.isAccepted() + ", "
                                + "is complete = " + actionResult.isComplete() + ", "
                                + "detailed error = " + actionResult.getDetailedErrorState());
                    }
                    // Unregistering before any callback means no later broadcast reaches this
                    // receiver, even if a listener callback throws.
                    LocalBroadcastManager.getInstance(context).unregisterReceiver(this);

                    if (actionResult.isAccepted()) {
                        listener.onAccepted();
                    }
                    // Also fires for an accepted but not yet complete result, not only for errors.
                    // Listeners must check the codes instead of treating every call as a failure.
                    if (actionResult.isError() || !actionResult.isComplete()) {
                        listener.onActionResult(actionResult.getDetailedErrorState(), actionResult.getInternalErrorCode());
                    }
                    // Logged only; each flag still drives its own callbacks independently.
                    if (actionResult.isAccepted() && actionResult.isError()) {
                        logger.warn("received accepted but also error at lock action for nuki " + this.nuki.getNukiId());
                    }
                    if (!this.updateLockStateInDb) {
                        // Example: accepted, no error, not complete gives true, so true is stored.
                        // Complete stores true. An error that is not complete stores false.
                        boolean actionAccepted = actionResult.isAccepted() && !actionResult.isError() && !actionResult.isComplete();
                        updateLockState(actionResult.isComplete() || actionAccepted);
                    }
                    if (actionResult.isComplete()) {
                        listener.onComplete();
                    }
                }
                if ("io.obdavia.EVENT_OPENER_LOCK_ACTION_STATUS".equals(intent.getAction())) {
                    OpenerLockStatusEvent actionResultEvent = (OpenerLockStatusEvent) intent.getParcelableExtra("event");
                    if (logger.isDebugEnabled()) {
                        logger.debug("opener lock action event, "
                                + "is accepted  = " + actionResultEvent.getLockActionSuccess());
                    }

                    // A failed status event does nothing and keeps the receiver waiting for the
                    // opener result.
                    if (actionResultEvent.getLockActionSuccess()) {
                        if (!this.updateLockStateInDb) {
                            updateLockState(true);
                        }
                        listener.onAccepted();
                    }
                }
                if ("io.obdavia.DELIVER_OPENER_LOCK_ACTION_RESULT".equals(intent.getAction())) {
                    OpenerLockActionResult actionResult = (OpenerLockActionResult) intent.getParcelableExtra("result");
                    if (logger.isDebugEnabled()) {
                        logger.debug("opener lock action result, "
                                + "is error = " + actionResult.isError() + ", "
                                + "is accepted  = " + actionResult.isAccepted() + ", "
                                + "is complete = " + actionResult.isComplete() + ", "
                                + "detailed error = " + actionResult.getDetailedErrorState());
                    }
                    LocalBroadcastManager.getInstance(context).unregisterReceiver(this);

                    // This branch never calls onAccepted; for the opener that comes from the
                    // status event above.
                    if (actionResult.isError() || !actionResult.isComplete()) {
                        listener.onActionResult(actionResult.getDetailedErrorState(), actionResult.getInternalErrorCode());
                    }
                    if (actionResult.isAccepted() && actionResult.isError()) {
                        logger.warn("received accepted but also error at lock action for nuki opener " + this.nuki.getNukiId());
                    }
                    // Only errors are written, as unlocked. Success was already stored by the
                    // status event when that arrived.
                    if (!this.updateLockStateInDb && actionResult.isError()) {
                        updateLockState(false);
                    }
                    if (actionResult.isComplete()) {
                        listener.onComplete();
                    }
                }
                // Handled exactly like the general lock result, with the same store rule and
                // callback order.
                if ("io.obdavia.DELIVER_DOOR_LOCK_ACTION_RESULT".equals(intent.getAction())) {
                    DoorLockActionResult actionResult = (DoorLockActionResult) intent.getParcelableExtra("result");
                    if (logger.isDebugEnabled()) {
                        logger.debug("door lock action result, "
                                + "is error = " + actionResult.isError() + ", "
                                + "is accepted  = " + actionResult.isAccepted() + ", "
                                + "is complete = " + actionResult.isComplete() + ", "
                                + "detailed error = " + actionResult.getDetailedErrorState());
                    }
                    LocalBroadcastManager.getInstance(context).unregisterReceiver(this);

                    if (actionResult.isAccepted()) {
                        listener.onAccepted();
                    }
                    if (actionResult.isError() || !actionResult.isComplete()) {
                        listener.onActionResult(actionResult.getDetailedErrorState(), actionResult.getInternalErrorCode());
                    }
                    if (actionResult.isAccepted() && actionResult.isError()) {
                        logger.warn("received accepted but also error at lock action for door " + this.nuki.getNukiId());
                    }
                    if (!this.updateLockStateInDb) {
                        boolean actionAccepted = actionResult.isAccepted() && !actionResult.isError() && !actionResult.isComplete();
                        updateLockState(actionResult.isComplete() || actionAccepted);
                    }
                    if (actionResult.isComplete()) {
                        listener.onComplete();
                    }
                }
            }
        }

    }

}
