/*
 * Sends lock actions and state reads through a CommunicationServiceEndpoint and waits for each
 * answer as a local broadcast. Both execute methods choose the endpoint call by device type
 * (opener, door, otherwise a plain lock). They tag the request with System.identityHashCode(this)
 * and register an ActionResultReceiver that filters by nuki id and transaction id. handleReadState
 * requests the state with a random id and registers a StateResultReceiver, which may retry once
 * through the controller's shared retried flag. When a receiver accepts a matching result, it
 * unregisters itself, unbinds the endpoint and then calls its callback.
 */
package io.obdavia;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import io.obdavia.core.communication.CommunicationServiceEndpoint;
import io.obdavia.core.communication.result.LockActionResult;
import io.obdavia.core.communication.result.door.DoorLockActionResult;
import io.obdavia.core.communication.result.door.ReadDoorStateResult;
import io.obdavia.core.communication.result.keyturner.ReadKeyturnerStateResult;
import io.obdavia.core.communication.result.opener.OpenerLockActionResult;
import io.obdavia.fencing_v2.receiver.SmartWarningReceiver;

import java.util.Random;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class LockActionController2 {
    /**
     * Waits for the result of one lock action. Every other result that reaches it is ignored, and
     * it stays registered until a result with its own nuki id and transaction id arrives.
     */
    public class ActionResultReceiver extends BroadcastReceiver {
        public final ActionCallback callback;
        public Authorization nuki;
        /**
         * The id the request was sent with. A result carrying any other id is logged and skipped.
         */
        public int transactionId;

        public ActionResultReceiver(Authorization authorization, int i, ActionCallback actionCallback) {
            this.nuki = authorization;
            this.transactionId = i;
            this.callback = actionCallback;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Filters first on the intent's nukiId extra, read with 0 as the default, so
            // broadcasts for other devices never reach the action branches.
            if (intent.getIntExtra("nukiId", 0) == this.nuki.getNukiId()) {
                if (LockActionController2.getLogger().isInfoEnabled()) {
                    LockActionController2.getLogger().info("received intent " + intent.getAction());
                }
                // The three action strings are distinct, so at most one of these branches runs per
                // intent, even though they are separate ifs.
                if ("io.obdavia.DELIVER_LOCK_ACTION_RESULT".equals(intent.getAction())) {
                    LockActionResult lockActionResult = (LockActionResult) intent.getParcelableExtra("result");
                    // Returning here leaves the receiver registered and the endpoint bound, so a
                    // later result with the right id is still handled.
                    if (lockActionResult.getTransactionId() != this.transactionId) {
                        LockActionController2.getLogger().warn("received lock action result, but transaction id mismatched! (got " + lockActionResult.getTransactionId() + ", expected " + this.transactionId + ")");
                        return;
                    }
                    if (LockActionController2.getLogger().isDebugEnabled()) {
                        // isComplete is only logged. The first result with a matching id ends the
                        // transaction, whether or not it is complete.
                        LockActionController2.getLogger().debug("lock action result, is error = " + lockActionResult.isError() + ", is complete = " + lockActionResult.isComplete());
                    }
                    if (LockActionController2.getLogger().isDebugEnabled()) {
                        LockActionController2.getLogger().debug("stopping service after transactional lock action for nuki " + this.nuki.getNukiId());
                    }
                    // Unregistering before the callbacks run means this receiver handles at most
                    // one result. Unbinding releases the endpoint for the finished action.
                    LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
                    LockActionController2.getEndpoint(LockActionController2.this).unbindService();
                    // A null callback is allowed. Otherwise exactly one of onError or onSuccess
                    // runs, followed by onFinished.
                    if (this.callback != null) {
                        if (lockActionResult.isError()) {
                            this.callback.onError();
                        } else {
                            this.callback.onSuccess();
                        }
                        this.callback.onFinished();
                    }
                }
                // Opener results go through the same id check, teardown and callback order as
                // plain lock results.
                if ("io.obdavia.DELIVER_OPENER_LOCK_ACTION_RESULT".equals(intent.getAction())) {
                    OpenerLockActionResult openerLockActionResult = (OpenerLockActionResult) intent.getParcelableExtra("result");
                    if (openerLockActionResult.getTransactionId() != this.transactionId) {
                        LockActionController2.getLogger().warn("received lock action result, but transaction id mismatched! (got " + openerLockActionResult.getTransactionId() + ", expected " + this.transactionId + ")");
                        return;
                    }
                    if (LockActionController2.getLogger().isDebugEnabled()) {
                        LockActionController2.getLogger().debug("lock action result, is error = " + openerLockActionResult.isError() + ", is complete = " + openerLockActionResult.isComplete());
                    }
                    if (LockActionController2.getLogger().isDebugEnabled()) {
                        LockActionController2.getLogger().debug("stopping service after transactional lock action for nuki " + this.nuki.getNukiId());
                    }
                    LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
                    LockActionController2.getEndpoint(LockActionController2.this).unbindService();
                    if (this.callback != null) {
                        if (openerLockActionResult.isError()) {
                            this.callback.onError();
                        } else {
                            this.callback.onSuccess();
                        }
                        this.callback.onFinished();
                    }
                }
                // Door results go through the same id check, teardown and callback order as the
                // two branches above.
                if ("io.obdavia.DELIVER_DOOR_LOCK_ACTION_RESULT".equals(intent.getAction())) {
                    DoorLockActionResult doorLockActionResult = (DoorLockActionResult) intent.getParcelableExtra("result");
                    if (doorLockActionResult.getTransactionId() != this.transactionId) {
                        LockActionController2.getLogger().warn("received lock action result, but transaction id mismatched! (got " + doorLockActionResult.getTransactionId() + ", expected " + this.transactionId + ")");
                        return;
                    }
                    if (LockActionController2.getLogger().isDebugEnabled()) {
                        LockActionController2.getLogger().debug("lock action result, is error = " + doorLockActionResult.isError() + ", is complete = " + doorLockActionResult.isComplete());
                    }
                    if (LockActionController2.getLogger().isDebugEnabled()) {
                        LockActionController2.getLogger().debug("stopping service after transactional lock action for nuki " + this.nuki.getNukiId());
                    }
                    LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
                    LockActionController2.getEndpoint(LockActionController2.this).unbindService();
                    if (this.callback != null) {
                        if (doorLockActionResult.isError()) {
                            this.callback.onError();
                        } else {
                            this.callback.onSuccess();
                        }
                        this.callback.onFinished();
                    }
                }
            }
        }
    }

    /**
     * Outcome of one action: either onError or onSuccess is called, and then onFinished is always
     * called.
     */
    public interface ActionCallback {
        void onFinished();

        void onError();

        void onSuccess();
    }

    /**
     * No-op implementation, so a caller can override only the outcomes it cares about.
     */
    public static class ActionCallbackAdapter implements ActionCallback {
        @Override // io.obdavia.LockActionController2.ActionCallback
        public void onFinished() {
        }

        @Override // io.obdavia.LockActionController2.ActionCallback
        public void onError() {
        }

        @Override // io.obdavia.LockActionController2.ActionCallback
        public void onSuccess() {
        }
    }

    /**
     * Called once a state read is finished, also when it ended in an error that is not retried.
     */
    public interface StateCallback {
        void onStateRead();
    }

    /**
     * Waits for the answer to handleReadState. It matches on the result's own nuki id, not on an
     * intent extra, and it does not check the transaction id.
     */
    public class StateResultReceiver extends BroadcastReceiver {
        public final StateCallback callback;
        public final Authorization nuki;

        public StateResultReceiver(Authorization authorization, StateCallback stateCallback) {
            this.nuki = authorization;
            this.callback = stateCallback;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Keyturner result: may retry once on error, may run the unlocked-state check on
            // success, and in every other case tears down and notifies.
            if ("io.obdavia.DELIVER_KEYTURNER_STATE_RESULT".equals(intent.getAction())) {
                ReadKeyturnerStateResult readKeyturnerStateResult = (ReadKeyturnerStateResult) intent.getParcelableExtra("result");
                if (readKeyturnerStateResult.getNukiId() == this.nuki.getNukiId()) {
                    LockActionController2.getLogger().info("received intent " + intent.getAction() + " for nuki " + readKeyturnerStateResult.getNukiId());
                    if (readKeyturnerStateResult.isError()) {
                        if (LockActionController2.getLogger().isDebugEnabled()) {
                            LockActionController2.getLogger().debug("received error for nuki " + readKeyturnerStateResult.getNukiId() + ", detail state = " + readKeyturnerStateResult.getDetailedErrorState());
                        }
                        // Results with detailed error state 811, 800 or 801 are not retried. They
                        // fall through to the teardown below.
                        if (readKeyturnerStateResult.getDetailedErrorState() == 811 || readKeyturnerStateResult.getDetailedErrorState() == 800 || readKeyturnerStateResult.getDetailedErrorState() == 801) {
                            if (LockActionController2.getLogger().isDebugEnabled()) {
                                LockActionController2.getLogger().debug("not retrying further...");
                            }
                        } else if (!LockActionController2.isRetried(LockActionController2.this)) {
                            if (LockActionController2.getLogger().isDebugEnabled()) {
                                LockActionController2.getLogger().debug("retrying once...");
                            }
                            LockActionController2.setRetried(LockActionController2.this, true);
                            // The retry uses a new random id, and its answer comes back to this
                            // same receiver, which does not compare ids.
                            LockActionController2.getEndpoint(LockActionController2.this).readState(this.nuki, new Random().nextInt());
                            // The early return keeps the receiver registered and the endpoint
                            // bound while the retried read is outstanding.
                            return;
                        } else if (LockActionController2.getLogger().isDebugEnabled()) {
                            LockActionController2.getLogger().debug("had retry already, giving up");
                        }
                    } else if (readKeyturnerStateResult.getLockState() == 3 || readKeyturnerStateResult.getDoorSensorState() == 3) {
                        if (LockActionController2.getLogger().isDebugEnabled()) {
                            LockActionController2.getLogger().debug("received unlocked/door open status for nuki " + readKeyturnerStateResult.getNukiId());
                        }
                        new SmartWarningReceiver().checkCurrentUnlockedState(AppContext.getContext(), this.nuki, readKeyturnerStateResult.getLockState(), readKeyturnerStateResult.getDoorSensorState());
                    }
                    // Every path that is not a retry ends here, including errors, so onStateRead
                    // also fires after a failed read.
                    if (LockActionController2.getLogger().isDebugEnabled()) {
                        LockActionController2.getLogger().debug("stopping service after state receival for nuki " + this.nuki.getNukiId());
                    }
                    // Unregisters through the same application context that handleReadState
                    // registered with, rather than through the context passed in.
                    LocalBroadcastManager.getInstance(AppContext.getContext()).unregisterReceiver(this);
                    LockActionController2.getEndpoint(LockActionController2.this).unbindService();
                    StateCallback stateCallback = this.callback;
                    if (stateCallback != null) {
                        stateCallback.onStateRead();
                    }
                }
            } else if ("io.obdavia.DELIVER_DOOR_STATE_RESULT".equals(intent.getAction())) {
                ReadDoorStateResult readDoorStateResult = (ReadDoorStateResult) intent.getParcelableExtra("result");
                if (readDoorStateResult.getNukiId() == this.nuki.getNukiId()) {
                    LockActionController2.getLogger().info("received intent " + intent.getAction() + " for nuki " + readDoorStateResult.getNukiId());
                    if (readDoorStateResult.isError()) {
                        if (LockActionController2.getLogger().isDebugEnabled()) {
                            LockActionController2.getLogger().debug("received error for nuki " + readDoorStateResult.getNukiId() + ", detail state = " + readDoorStateResult.getDetailedErrorState());
                        }
                        if (readDoorStateResult.getDetailedErrorState() == 811 || readDoorStateResult.getDetailedErrorState() == 800 || readDoorStateResult.getDetailedErrorState() == 801) {
                            if (LockActionController2.getLogger().isDebugEnabled()) {
                                LockActionController2.getLogger().debug("not retrying further...");
                            }
                        } else if (!LockActionController2.isRetried(LockActionController2.this)) {
                            if (LockActionController2.getLogger().isDebugEnabled()) {
                                LockActionController2.getLogger().debug("retrying once...");
                            }
                            LockActionController2.setRetried(LockActionController2.this, true);
                            LockActionController2.getEndpoint(LockActionController2.this).readState(this.nuki, new Random().nextInt());
                            return;
                        } else if (LockActionController2.getLogger().isDebugEnabled()) {
                            LockActionController2.getLogger().debug("had retry already, giving up");
                        }
                    } else if (readDoorStateResult.getLockState() == 3) {
                        if (LockActionController2.getLogger().isDebugEnabled()) {
                            LockActionController2.getLogger().debug("received unlocked status for nuki door" + readDoorStateResult.getNukiId());
                        }
                        // Door devices go to checkUnlockedState with only the lock state.
                        // Keyturners go to checkCurrentUnlockedState, which also receives the door
                        // sensor state.
                        new SmartWarningReceiver().checkUnlockedState(AppContext.getContext(), this.nuki, readDoorStateResult.getLockState());
                    }
                    if (LockActionController2.getLogger().isDebugEnabled()) {
                        LockActionController2.getLogger().debug("stopping service after state receival for nuki " + this.nuki.getNukiId());
                    }
                    LocalBroadcastManager.getInstance(AppContext.getContext()).unregisterReceiver(this);
                    LockActionController2.getEndpoint(LockActionController2.this).unbindService();
                    StateCallback callback = this.callback;
                    if (callback != null) {
                        callback.onStateRead();
                    }
                }
            }
        }
    }

    public static final Logger LOGGER = TaggedLogger.getLogger(LockActionController2.class, "fencing");
    /**
     * Created once in the constructor and shared by every request and receiver of this controller;
     * receivers unbind it when they finish.
     */
    public CommunicationServiceEndpoint endpoint;
    /**
     * At most one state-read retry per controller instance, because nothing here resets the flag
     * to false.
     */
    public boolean retried = false;

    public static Logger getLogger() {
        return LOGGER;
    }

    /**
     * Static accessors that take the controller as an argument; the inner receivers reach the
     * endpoint and the retry flag through them.
     */
    public static CommunicationServiceEndpoint getEndpoint(LockActionController2 lockActionController2) {
        return lockActionController2.endpoint;
    }

    public static boolean isRetried(LockActionController2 lockActionController2) {
        return lockActionController2.retried;
    }

    public static void setRetried(LockActionController2 lockActionController2, boolean retried) {
        lockActionController2.retried = retried;
    }

    public LockActionController2(Context context) {
        this.endpoint = new CommunicationServiceEndpoint(context);
    }

    /**
     * Sends a lock action on the SSE-only path with the caller's autoUnlockFlag, then waits for
     * its result through an ActionResultReceiver.
     */
    public void executeSseOnlyLockAction(Authorization authorization, byte action, boolean autoUnlockFlag, ActionCallback actionCallback) {
        // The transaction id is the controller's identity hash, so every call on the same
        // controller sends the same id.
        int identityHashCode = System.identityHashCode(this);
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("executeSseOnlyLockAction (simple) for nuki " + authorization.getNukiId() + ", action = " + ((int) action) + ", transactionId = " + identityHashCode + ", autoUnlockFlag = " + autoUnlockFlag);
        }
        // Opener is tested first, then door, and anything else goes through the plain lock call.
        if (BridgeAuthKinds.kinds.isOpener(authorization.getDeviceType())) {
            this.endpoint.sendOpenerSseOnlyLockAction(authorization, App.getInstance().getAppId(), action, autoUnlockFlag, identityHashCode);
        } else if (BridgeAuthKinds.kinds.isDoor(authorization.getDeviceType())) {
            this.endpoint.sendDoorSseOnlyLockAction(authorization, App.getInstance().getAppId(), action, autoUnlockFlag, identityHashCode);
        } else {
            this.endpoint.sendSseOnlyLockAction(authorization, App.getInstance().getAppId(), action, autoUnlockFlag, identityHashCode);
        }
        // Listens for all three result actions whatever the device type. The receiver's nuki id
        // and transaction id checks select the right result.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("io.obdavia.DELIVER_LOCK_ACTION_RESULT");
        intentFilter.addAction("io.obdavia.DELIVER_OPENER_LOCK_ACTION_RESULT");
        intentFilter.addAction("io.obdavia.DELIVER_DOOR_LOCK_ACTION_RESULT");
        LocalBroadcastManager.getInstance(AppContext.getContext()).registerReceiver(new ActionResultReceiver(authorization, identityHashCode, actionCallback), intentFilter);
    }

    /**
     * operationType picks the path: 1 sends the SSE-only action with autoUnlockFlag false, 3 sends
     * the full action without awaiting completion, and any other value sends the full action
     * awaiting completion.
     */
    public void executeLockAction(Authorization authorization, byte action, int operationType, ActionCallback actionCallback) {
        int identityHashCode = System.identityHashCode(this);
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("executeLockAction (simple) for nuki " + authorization.getNukiId() + ", action = " + ((int) action) + ", operationType = " + operationType + ", transactionId = " + identityHashCode);
        }
        int appId = App.getInstance().getAppId();
        boolean awaitCompletion = true;
        if (operationType == 1) {
            if (BridgeAuthKinds.kinds.isOpener(authorization.getDeviceType())) {
                this.endpoint.sendOpenerSseOnlyLockAction(authorization, appId, action, false, identityHashCode);
            } else if (BridgeAuthKinds.kinds.isDoor(authorization.getDeviceType())) {
                this.endpoint.sendDoorSseOnlyLockAction(authorization, appId, action, false, identityHashCode);
            } else {
                this.endpoint.sendSseOnlyLockAction(authorization, appId, action, false, identityHashCode);
            }
        } else {
            // For example, operationType 3 on an opener leads to
            // sendOpenerLockAction(authorization, appId, action, false, false, id, false);
            // operationType 2 sends the same call with true as the fourth argument.
            if (operationType == 3) {
                awaitCompletion = false;
            }
            if (BridgeAuthKinds.kinds.isOpener(authorization.getDeviceType())) {
                this.endpoint.sendOpenerLockAction(authorization, appId, action, awaitCompletion, false, identityHashCode, false);
            } else if (BridgeAuthKinds.kinds.isDoor(authorization.getDeviceType())) {
                this.endpoint.sendDoorLockAction(authorization, appId, action, awaitCompletion, false, identityHashCode, false);
            } else {
                this.endpoint.sendLockAction(authorization, appId, action, awaitCompletion, false, identityHashCode, false);
            }
        }
        // Registration is the same as in executeSseOnlyLockAction, so results from either path
        // reach an ActionResultReceiver in the same way.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("io.obdavia.DELIVER_LOCK_ACTION_RESULT");
        intentFilter.addAction("io.obdavia.DELIVER_OPENER_LOCK_ACTION_RESULT");
        intentFilter.addAction("io.obdavia.DELIVER_DOOR_LOCK_ACTION_RESULT");
        LocalBroadcastManager.getInstance(AppContext.getContext()).registerReceiver(new ActionResultReceiver(authorization, identityHashCode, actionCallback), intentFilter);
    }

    /**
     * Issues one state read whatever the device type and listens for both keyturner and door state
     * results. The StateResultReceiver handles whichever arrives for this nuki.
     */
    public void handleReadState(Authorization authorization, StateCallback stateCallback) {
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("handleReadState for nuki " + authorization.getNukiId());
        }
        // The random id is sent with the request, but StateResultReceiver does not compare it when
        // matching results.
        this.endpoint.readState(authorization, new Random().nextInt());
        IntentFilter intentFilter = new IntentFilter("io.obdavia.DELIVER_KEYTURNER_STATE_RESULT");
        intentFilter.addAction("io.obdavia.DELIVER_DOOR_STATE_RESULT");
        LocalBroadcastManager.getInstance(AppContext.getContext()).registerReceiver(new StateResultReceiver(authorization, stateCallback), intentFilter);
    }
}
