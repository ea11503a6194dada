/*
 * Runs a fencing task on its own HandlerThread. onExecute creates the thread and the handler and
 * posts code 0. From then on, location fixes, beacon results, connection changes and every queue
 * or send helper become Messages that handleMessage dispatches one at a time on that thread. Codes
 * 10 to 13, 16, 41 and 42 manage the taskManager listeners, 1 stops the task and quits the looper,
 * most other codes pass their args to a taskManager tracking call, and the rest go to
 * onUnknownMessage. Subclasses react through the empty hooks, which all run on the task thread,
 * and the handler-based helpers need onExecute to have run first. The fence helpers write states
 * through FenceRepository on the io scheduler and update Authorization records through
 * AuthorizationStore.
 */
package io.obdavia;

import com.google.android.gms.location.LocationListener;

import android.location.Location;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import io.reactivex.schedulers.Schedulers;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class BaseTask extends NukiTask implements Handler.Callback, LocationListener, StateCallback {

    /**
     * Every subclass logs through this logger under the tag "fencing"; getClass() is the runtime
     * class, so log lines name the concrete task.
     */
    public final Logger logger = TaggedLogger.getLogger(getClass(), "fencing");
    /**
     * Null until onExecute runs; afterwards it is bound to this task's own HandlerThread, so every
     * message sent through it is handled in order on that one thread.
     */
    public Handler handler;

    public BaseTask(int queue) {
        super(queue);
    }

    /**
     * Code 20 reaches trackActionTiming(arg1, arg2, obj); the long is boxed into a Long, which
     * handleMessage casts back, as it also does for codes 43 and 44 below.
     */
    public void queueIntervalTask(int arg1, int arg2, long obj) {
        handler.obtainMessage(20, arg1, arg2, obj).sendToTarget();
    }

    /**
     * Code 43 reaches trackUnlockClass with the same argument layout as code 20.
     */
    public void queueBeaconTask(int arg1, int arg2, long obj) {
        handler.obtainMessage(43, arg1, arg2, obj).sendToTarget();
    }

    /**
     * Code 44 reaches trackDelay, again with the long boxed in obj.
     */
    public void queueDelayedTask(int arg1, int arg2, long obj) {
        handler.obtainMessage(44, arg1, arg2, obj).sendToTarget();
    }

    /**
     * Code 22 reaches trackActionStarted(arg1, arg2); code 23 below reaches its stop counterpart.
     */
    public void queuePairRequest(int arg1, int arg2) {
        handler.obtainMessage(22, arg1, arg2).sendToTarget();
    }

    public void queuePairEvent(int arg1, int arg2) {
        handler.obtainMessage(23, arg1, arg2).sendToTarget();
    }

    /**
     * Code 21 reaches trackGeneralCause, which reads only arg1; arg2 is sent as 0.
     */
    public void queueSingleRequest(int arg1) {
        handler.obtainMessage(21, arg1, 0).sendToTarget();
    }

    /**
     * Code 38 reaches trackCause(arg1, arg2).
     */
    public void queuePairAction(int arg1, int arg2) {
        handler.obtainMessage(38, arg1, arg2).sendToTarget();
    }

    /**
     * The message carries arg1 and arg2 of 0 and no obj, so it fits only codes that need nothing
     * more, such as 1 (stop), 11, 12 and 13.
     */
    public void sendEmptyMessageCode(int code){
        handler.sendEmptyMessage(code);
    }

    public void sendMessageWithArgs(int code,int arg1, int arg2){
        handler.sendMessage(handler.obtainMessage(code, arg1, arg2));
    }

    public void sendMessageWithObject(int code,int arg1, int arg2, Object obj){
        handler.sendMessage(handler.obtainMessage(code, arg1, arg2, obj));
    }

    public void sendMessageWithPayload(int code, Object payload){
        handler.sendMessage(handler.obtainMessage(code, payload));
    }

    /**
     * Same dispatch after delayMillis; until it is due, cancelMessages with the same code still
     * drops it.
     */
    public void sendDelayedMessage(int what, int arg1, int arg2, Object obj, long delayMillis){
        handler.sendMessageDelayed(handler.obtainMessage(what, arg1, arg2, obj), delayMillis);
    }

    public void sendEmptyDelayed(int what, long delayMillis){
        handler.sendEmptyMessageDelayed(what, delayMillis);
    }

    public void sendDelayedPayload(int what, Object payload, long delayMillis){
        handler.sendMessageDelayed(handler.obtainMessage(what, payload), delayMillis);
    }

    /**
     * Unlike sendDelayedMessage, this returns the Handler's result, which is false when the
     * message could not be queued, for example because code 1 has already quit the looper.
     */
    public boolean postDelayedMessage(int what, int arg1, int arg2, Object obj, long delayMillis){
        return handler.sendMessageDelayed(handler.obtainMessage(what,arg1,arg2,obj), delayMillis);
    }

    /**
     * Code 26 reaches trackTransition; the boolean travels as arg2 1 or 0 and handleMessage reads
     * it back as arg2 == 1, so confirmExit's false arrives as false.
     */
    public void queueBooleanRequest(int arg1, boolean value) {
        handler.obtainMessage(26, arg1, value ? 1 : 0).sendToTarget();
    }

    public void queueModeRequest(int objectId) {
        handler.obtainMessage(27, objectId, 0).sendToTarget();
    }

    /**
     * Code 34 reaches trackDeviceAddress; the text rides in obj and is cast back to String.
     */
    public void queueStringRequest(int objectId, String text) {
        handler.obtainMessage(34, objectId, 0, text).sendToTarget();
    }

    public void queueStatusRequest(int objectId) {
        handler.obtainMessage(33, objectId, 0).sendToTarget();
    }

    /**
     * Codes 30, 31 and 32 reach trackUnlockTriggered, trackUnlockRetried and trackUnlockTimedOut,
     * each with only the id in arg1.
     */
    public void queueStateRequest30(int objectId) {
        handler.obtainMessage(30, objectId, 0).sendToTarget();
    }

    public void queueStateRequest31(int objectId) {
        handler.obtainMessage(31, objectId, 0).sendToTarget();
    }

    public void queueStateRequest32(int objectId) {
        handler.obtainMessage(32, objectId, 0).sendToTarget();
    }

    /**
     * Code 35 reaches trackUnlockFailed.
     */
    public void queueStateTask35(int objectId) {
        handler.obtainMessage(35, objectId, 0).sendToTarget();
    }

    /**
     * Code 36 reaches trackSpecialMode; here the boolean is boxed into obj rather than encoded in
     * arg2, and handleMessage casts obj to Boolean.
     */
    public void queueBoolStateTask36(int arg1, boolean arg2) {
        handler.obtainMessage(36, arg1, 0, arg2).sendToTarget();
    }

    /**
     * Code 40 makes handleMessage call taskManager.submitTask on this task's thread, so follow-up
     * tasks are submitted in order with the other messages.
     */
    public void queueTaskObject(NukiTask task) {
        handler.obtainMessage(40, task).sendToTarget();
    }

    /**
     * Removes every pending message of this code, whatever its args or obj, including delayed ones
     * not yet due.
     */
    public void cancelMessages(int code){
        handler.removeMessages(code);
    }

    /**
     * Removes only the pending messages of this code whose obj is the given object; others of the
     * same code stay queued.
     */
    public void cancelMessagesWithObject(int code, Object obj){
        handler.removeMessages(code, obj);
    }

    // The same sends and removals under the names the fencing tasks call them by.

    public void sendMessage(int code) {
        sendEmptyMessageCode(code);
    }

    public void send(int code) {
        sendEmptyMessageCode(code);
    }

    public void sendEmptyMessage(int code) {
        sendEmptyMessageCode(code);
    }

    /** Sends the code (1 stops the task), not NukiTask's finish. */
    public void finish(int code) {
        sendEmptyMessageCode(code);
    }

    public void sendMessage(int code, Object payload) {
        sendMessageWithPayload(code, payload);
    }

    public void sendObjectMessage(int code, Object payload) {
        sendMessageWithPayload(code, payload);
    }

    /** The value travels both as arg1 and boxed in obj; the tasks read it either way. */
    public void sendValue(int code, int value) {
        handler.obtainMessage(code, value, 0, value).sendToTarget();
    }

    public void sendArgs(int code, int arg1, int arg2) {
        sendMessageWithArgs(code, arg1, arg2);
    }

    public void sendArgsMessage(int code, int arg1, int arg2) {
        sendMessageWithArgs(code, arg1, arg2);
    }

    /** Code 10 with the priority in arg1 asks for location updates. */
    public void requestLocationUpdates(int code, int priority, int arg2) {
        // arg2 is not read by case 10.
        sendMessageWithArgs(code, priority, arg2);
    }

    public void sendMessageWithArgs(int code, int arg1, int arg2, Object obj) {
        sendMessageWithObject(code, arg1, arg2, obj);
    }

    public void sendWithArgs(int code, int arg1, int arg2, Object obj) {
        sendMessageWithObject(code, arg1, arg2, obj);
    }

    public void sendMessageDelayed(int code, long delayMillis) {
        sendEmptyDelayed(code, delayMillis);
    }

    public void sendDelayed(int code, long delayMillis) {
        sendEmptyDelayed(code, delayMillis);
    }

    /**
     * The code is delivered after delayMillis unless removeMessages(code) drops it first;
     * cancelTask(code) instead removes it and delivers it at once.
     */
    public void scheduleTimeout(int code, long delayMillis) {
        sendEmptyDelayed(code, delayMillis);
    }

    public void sendDelayedMessage(int code, Object payload, long delayMillis) {
        sendDelayedPayload(code, payload, delayMillis);
    }

    /**
     * The same five-argument delayed send as sendDelayedMessage, under the name the Handler uses.
     */
    public void sendMessageDelayed(int what, int arg1, int arg2, Object obj, long delayMillis) {
        sendDelayedMessage(what, arg1, arg2, obj, delayMillis);
    }

    public void sendWithArgsDelayed(int what, int arg1, int arg2, Object obj, long delayMillis) {
        sendDelayedMessage(what, arg1, arg2, obj, delayMillis);
    }

    public void removeMessages(int code) {
        cancelMessages(code);
    }

    public void removeMessage(int code) {
        cancelMessages(code);
    }

    public void removeMessages(int code, Object obj) {
        cancelMessagesWithObject(code, obj);
    }

    /** Drops a pending (delayed) message of this code and sends it at once. */
    public void cancelTask(int code) {
        // Removal must come first: removing after the send would also drop the immediate message
        // just queued, since both share the code. For example, a pending 30 s timeout is discarded
        // and exactly one message of that code is handled next.
        cancelMessages(code);
        sendEmptyMessageCode(code);
    }

    /** Hands a follow-up task to the dispatcher (code 40). */
    public void enqueueTask(NukiTask task) {
        queueTaskObject(task);
    }

    public void scheduleTask(NukiTask task) {
        queueTaskObject(task);
    }

    /** The tag of the device's own log. */
    public String getLogTag() {
        return getDeviceName();
    }

    // The fence state changes the tasks report. Fence state 1 is idle (the phone at the device) and
    // 3 is exit; the idle event 12 and the exit event 13 lead to them. The writes are not tied to
    // the task's subscriptions, so they complete when the task ends right after reporting.

    public static final int FENCE_STATE_IDLE = 1;
    public static final int FENCE_STATE_EXIT = 3;
    public static final int FENCE_EVENT_IDLE = 12;
    public static final int FENCE_EVENT_EXIT = 13;

    public final void writeFenceState(int nukiId, int fenceState) {
        // Fire-and-forget: each call makes a new FenceRepository over App.getFencingDb(),
        // subscribeOn runs the update on RxJava's io scheduler, and the call returns at once. A
        // failure is only logged, and the error consumer keeps it from reaching RxJava's global
        // error handler.
        new FenceRepository(App.getFencingDb()).updateFenceState(nukiId, fenceState)
                .subscribeOn(Schedulers.io())
                .subscribe(state -> {
                    // The guard skips building the message and calling FenceTransitions.describe
                    // while debug logging is off.
                    if (logger.isDebugEnabled()) {
                        logger.debug("wrote " + FenceTransitions.describe(fenceState) + " for nuki " + nukiId);
                    }
                }, e -> logger.error("failed to write " + FenceTransitions.describe(fenceState) + " for nuki " + nukiId, e));
    }

    public void postIdleState(int nukiId) {
        // Same as postEvent with event 12: state 1 is written and nothing else.
        writeFenceState(nukiId, FENCE_STATE_IDLE);
    }

    /** Applies the idle (12) or exit (13) event to the device's fence state. */
    public void postEvent(int nukiId, int fenceEvent) {
        // Only the two known events map to a state; any other value, say 11, writes nothing and is
        // only logged as an error.
        if (fenceEvent == FENCE_EVENT_IDLE) {
            writeFenceState(nukiId, FENCE_STATE_IDLE);
        } else if (fenceEvent == FENCE_EVENT_EXIT) {
            writeFenceState(nukiId, FENCE_STATE_EXIT);
        } else {
            logger.error("no fence state for " + FenceTransitions.describeEvent(fenceEvent) + " of nuki " + nukiId);
        }
    }

    public void resetFenceState(int nukiId, int fenceEvent) {
        // Same mapping as postEvent, with no extra steps.
        postEvent(nukiId, fenceEvent);
    }

    /** The device was found after all: the phone is still at it. */
    public void rejectExit(int nukiId) {
        // Only the state is written: no exit time is recorded and no tracking message is queued.
        writeFenceState(nukiId, FENCE_STATE_IDLE);
    }

    /** The exit is verified: exit state, and the device's exit action (code 26, a transition out). */
    public void confirmExit(int nukiId, int radius) {
        // The radius appears only in this log line.
        logger.info("exit of nuki " + nukiId + " confirmed, zone radius " + radius);
        writeFenceState(nukiId, FENCE_STATE_EXIT);
        // The exit time is recorded here and in markExitSuspicious, but not by rejectExit or
        // rewriteExit.
        recordExitTime(nukiId);
        // Code 26 with false, so trackTransition sees a transition out; markExitSuspicious stops
        // before this step.
        queueBooleanRequest(nukiId, false);
    }

    /** The device had already passed its exit fence: its exit state is written again, no action runs. */
    public void rewriteExit(int nukiId, int radius) {
        // Writes only the state: neither the exit time nor code 26 follows.
        writeFenceState(nukiId, FENCE_STATE_EXIT);
    }

    /** The exit could not be verified: the exit state stays, the exit action does not run. */
    public void markExitSuspicious(int nukiId, boolean flag) {
        logger.warn("exit of nuki " + nukiId + " is suspicious (" + flag + ")");
        // Same state and exit time as confirmExit, but code 26 is not queued.
        writeFenceState(nukiId, FENCE_STATE_EXIT);
        recordExitTime(nukiId);
    }

    /** The phone left the device now: an enter scan added less than 110 s later is refused (EnterVerificationTask). */
    public void recordExitTime(int nukiId) {
        // Looks the record up by the device id; without one, the exit time is not set and only a
        // warning is logged.
        Authorization authorization = AuthorizationStore.getById(nukiId);
        if (authorization == null) {
            logger.warn("no authorization to set the exit time for nuki " + nukiId);
            return;
        }
        // Wall-clock milliseconds at the call; the changed record is then written back through
        // save.
        authorization.setLastExitTime(System.currentTimeMillis());
        AuthorizationStore.save(authorization);
    }

    /** The auto unlock went through (code 33). */
    public void postUnlockSucceeded(int nukiId) {
        queueStatusRequest(nukiId);
    }

    /** The device's beacon was found at this address (code 34). */
    public void reportDeviceFound(int nukiId, String deviceAddress) {
        queueStringRequest(nukiId, deviceAddress);
    }

    /** The enter was verified and the device's beacon scan has started (code 27). */
    public void notifyScanStarted(int nukiId) {
        queueModeRequest(nukiId);
    }

    /** The scan ended without finding the device's beacon (code 32), which starts its beacon timeout action. */
    public void notifyScanFailed(int nukiId) {
        queueStateRequest32(nukiId);
    }

    /**
     * The unlock was stopped on the device: canceled (by the user or a nearby device's unlock,
     * code 24) or given up after an error or timeout (code 35).
     */
    public void postUnlockCanceled(int nukiId, boolean canceled) {
        if (canceled) {
            // Code 24 reaches trackUnlockCancelled; code 35 reaches trackUnlockFailed.
            handler.obtainMessage(24, nukiId, 0).sendToTarget();
        } else {
            queueStateTask35(nukiId);
        }
    }

    /** Bluetooth went on (arg2 1) or off (0) while the device is searched or unlocked (code 25). */
    public void postBluetoothEnabled(int nukiId) {
        // handleMessage turns arg2 back into a boolean with arg2 == 1.
        handler.obtainMessage(25, nukiId, 1).sendToTarget();
    }

    public void postBluetoothDisabled(int nukiId) {
        handler.obtainMessage(25, nukiId, 0).sendToTarget();
    }

    public void notifyBluetoothEnabled(int nukiId) {
        postBluetoothEnabled(nukiId);
    }

    public void notifyBluetoothDisabled(int nukiId) {
        postBluetoothDisabled(nukiId);
    }

    // What a verified enter led to, with the device's fence radius and the start of its scan (a
    // Long in obj, like codes 20, 43 and 44): 45 the enter ends without unlock, 46 the beacon scan
    // follows, 47 the auto unlock starts at once.

    public void postEnterNotification(int nukiId, int radius, long scanStartMillis) {
        handler.obtainMessage(45, nukiId, radius, scanStartMillis).sendToTarget();
    }

    public void postEnterScanState(int nukiId, int radius, long scanStartMillis) {
        handler.obtainMessage(46, nukiId, radius, scanStartMillis).sendToTarget();
    }

    public void postAutoUnlockState(int nukiId, int radius, long scanStartMillis) {
        handler.obtainMessage(47, nukiId, radius, scanStartMillis).sendToTarget();
    }

    /**
     * Whether the phone counts as inside the device's enter fence; other devices' enter checks
     * skip a device that is in enter.
     */
    public void updateEnterState(int nukiId, boolean inEnter) {
        // Same lookup as recordExitTime: a missing record only logs a warning and nothing is
        // stored.
        Authorization authorization = AuthorizationStore.getById(nukiId);
        if (authorization == null) {
            logger.warn("no authorization to set enter state " + inEnter + " for nuki " + nukiId);
            return;
        }
        // The field is set directly and then persisted with save.
        authorization.inEnter = inEnter;
        AuthorizationStore.save(authorization);
    }

    /**
     * Runs on the task thread when message 0 from onExecute is handled; the handler already
     * exists, so this hook may send messages.
     */
    public void onStartTask() {
    }

    /**
     * Called for code 15, that is, for each fix delivered through onLocationChanged while the
     * listener is registered.
     */
    public void onLocationUpdate(Location location) {
    }

    /**
     * Called for code 14, which onResult feeds.
     */
    public void onBeaconUpdate(BeaconScanEvent beaconScanEvent) {
    }

    /**
     * Called for code 1 just before the looper quits; messages it queues are not delivered
     * afterwards.
     */
    public void onStopTask() {
    }

    /**
     * Receives every code the switch lacks, including 37 from onStateChanged, so subclasses read
     * the connection state here, with arg1 1 for connected.
     */
    public void onUnknownMessage(Message message) {
    }

    @Override
    public final void onExecute() {
        // The thread is named after the concrete class and runs until code 1 quits its looper.
        HandlerThread handlerThread = new HandlerThread(getClass().getSimpleName());
        handlerThread.start();
        // This task is the Handler.Callback, so handleMessage receives every message; the field is
        // set before message 0 so that onStartTask and the helpers find it.
        Handler handler = new Handler(handlerThread.getLooper(), this);
        this.handler = handler;
        // message 0 starts the task on its own thread
        handler.sendEmptyMessage(0);
    }

    @Override
    public final void onLocationChanged(Location location) {
        // Moves each fix onto the task thread as code 15, serializing it with the other messages.
        handler.obtainMessage(15, location).sendToTarget();
    }

    @Override
    public void onStateChanged(boolean connected) {
        // A change that arrives before onExecute has built the handler is dropped.
        if (handler != null) {
            handler.obtainMessage(37, connected ? 1 : 0,0).sendToTarget();
        }
    }

    @Override
    public final void onResult(BeaconScanEvent beaconScanEvent) {
        // Beacon results become code 14 on the task thread.
        handler.obtainMessage(14, beaconScanEvent).sendToTarget();
    }

    @Override
    public final boolean handleMessage(Message message) {
        // Any exception from a hook or a taskManager call lands in the catch below instead of
        // escaping the looper.
        try {
            switch (message.what) {
                case 0:
                    onStartTask();
                    break;
                case 1:
                    // stop the task and shut down its looper
                    onStopTask();
                    // quit() ends the loop without handling messages still queued and makes later
                    // sends fail, so everything pending, including delayed timeouts, is discarded.
                    handler.getLooper().quit();
                    // This is the inherited no-argument finish, not the finish(int) overload
                    // above.
                    finish();
                    break;
                case 10:
                    if (logger.isTraceEnabled()) {
                        logger.trace("requesting location updates");
                    }
                    // arg1 is the priority from requestLocationUpdates.
                    taskManager.addLocationListener(this, message.arg1);
                    break;
                case 11:
                    if (logger.isTraceEnabled()) {
                        logger.trace("stopping location updates");
                    }
                    // Fixes already queued as code 15 are dropped, so onLocationUpdate sees none
                    // after the stop.
                    handler.removeMessages(15);
                    taskManager.removeLocationListener(this);
                    break;
                case 12:
                    if (logger.isTraceEnabled()) {
                        logger.trace("requesting beacon updates");
                    }
                    taskManager.addBeaconListener(this);
                    break;
                case 13:
                    if (logger.isTraceEnabled()) {
                        logger.trace("stopping beacon updates");
                    }
                    // Beacon results already queued as code 14 are dropped before the listener is
                    // removed.
                    handler.removeMessages(14);
                    taskManager.removeBeaconListener(this);
                    break;
                case 14:
                    onBeaconUpdate((BeaconScanEvent) message.obj);
                    break;
                case 15:
                    onLocationUpdate((Location) message.obj);
                    break;
                case 16:
                    if (logger.isTraceEnabled()) {
                        logger.trace("requesting single activity detection");
                    }

                    // Only tasks implementing ActivityAwareTask can register; for any other task
                    // the exception is caught below, logged, and the task is stopped a minute
                    // later.
                    if (this instanceof ActivityAwareTask) {
                        taskManager.addActivityListener((ActivityAwareTask) this);
                    } else {
                        throw new IllegalStateException("cannot request activity detection for task not implementing interface: " + this.getClass());
                    }
                    break;
                case 20:
                    // Expects a Long in obj, as queueIntervalTask provides; any other type makes
                    // the cast fail into the catch below.
                    taskManager.trackActionTiming(message.arg1, message.arg2, (Long) message.obj);
                    break;
                case 21:
                    taskManager.trackGeneralCause(message.arg1);
                    break;
                case 22:
                    taskManager.trackActionStarted(message.arg1, message.arg2);
                    break;
                case 23:
                    taskManager.trackActionStopped(message.arg1, message.arg2);
                    break;
                case 24:
                    taskManager.trackUnlockCancelled(message.arg1);
                    break;
                case 25:
                    taskManager.trackBluetoothState(message.arg1, message.arg2 == 1);
                    break;
                case 26:
                    // arg2 1 means true.
                    taskManager.trackTransition(message.arg1, message.arg2 == 1);
                    break;
                case 27:
                    taskManager.trackEnterVerified(message.arg1);
                    break;
                case 30:
                    taskManager.trackUnlockTriggered(message.arg1);
                    break;
                case 31:
                    taskManager.trackUnlockRetried(message.arg1);
                    break;
                case 32:
                    taskManager.trackUnlockTimedOut(message.arg1);
                    break;
                case 33:
                    taskManager.trackUnlockSucceeded(message.arg1);
                    break;
                case 34:
                    taskManager.trackDeviceAddress(message.arg1, (String) message.obj);
                    break;
                case 35:
                    taskManager.trackUnlockFailed(message.arg1);
                    break;
                case 36:
                    // obj must be a Boolean, as queueBoolStateTask36 sends.
                    taskManager.trackSpecialMode(message.arg1, (Boolean) message.obj);
                    break;
                case 38:
                    taskManager.trackCause(message.arg1, message.arg2);
                    break;
                case 40:
                    taskManager.submitTask((NukiTask) message.obj);
                    break;
                case 41:
                    if (logger.isTraceEnabled()) {
                        logger.trace("pausing beacon updates");
                    }
                    // Like code 13, except that the listener is paused rather than removed; queued
                    // results are still dropped.
                    handler.removeMessages(14);
                    taskManager.pauseBeaconListener(this);
                    break;
                case 42:
                    if (logger.isTraceEnabled()) {
                        logger.trace("resuming beacon updates");
                    }
                    // Pending pause messages are removed, so a delayed pause cannot undo this
                    // resume.
                    handler.removeMessages(41);
                    taskManager.resumeBeaconListener(this);
                    break;
                case 43:
                    taskManager.trackUnlockClass(message.arg1, message.arg2, (Long) message.obj);
                    break;
                case 44:
                    taskManager.trackDelay(message.arg1, message.arg2, (Long) message.obj);
                    break;
                case 45:
                    taskManager.trackEnterWithoutUnlock(message.arg1, message.arg2, (Long) message.obj);
                    break;
                case 46:
                    taskManager.trackEnterScan(message.arg1, message.arg2, (Long) message.obj);
                    break;
                case 47:
                    taskManager.trackEnterAutoUnlock(message.arg1, message.arg2, (Long) message.obj);
                    break;
                default:
                    onUnknownMessage(message);
                    break;
            }

        } catch (Exception e) {
            // The task keeps running, and code 1 is queued to fire after 60 000 ms. Each further
            // failure queues another code 1, but the first to fire quits the looper and quit
            // discards the rest.
            logger.warn("got error at processing task message: " + message.what, e);
            AppContext.getInstance().reportException(e);

            // stop the task after one minute
            sendEmptyDelayed(1, 60 * 1000);
        }

        // Returning true marks every message as handled, so the Handler never falls back to its
        // own handleMessage.
        return true;
    }

}
