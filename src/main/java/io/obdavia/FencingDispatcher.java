/*
 * Runs all fencing work on one handler thread. The outer dispatcher's public methods wrap tasks,
 * sensor results and subscription changes into messages, and TaskHandler handles them one at a
 * time on the given HandlerThread's looper. Queued tasks are attached and started from a
 * FenceTaskScheduler, then released when they report back through onTaskFinished or hit the
 * fail-safe timeout. Running tasks subscribe to location, beacon, activity and Bluetooth feeds;
 * the handler switches a source on at its first subscriber and off at its last. The track methods
 * skip the handler and call FenceDependencies on the caller's thread.
 */
package io.obdavia;

import android.location.Location;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.google.android.gms.location.LocationListener;

import io.obdavia.fencing_v2.event.ActivityRecognitionEvent;
import io.obdavia.fencing_v2.event.AwarenessFenceEvent;
import io.obdavia.fencing_v2.event.FenceEvent;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class FencingDispatcher implements TaskScheduler {
	public static final Logger LOG = TaggedLogger.getLogger(FencingDispatcher.class, "fencing");


	/**
	 * Upper bound on one task's runtime: 12 hours, or 43,200,000 ms. After that, handleTimeout
	 * force-removes the task if it has not finished.
	 */
	public static final long FAIL_SAFE_TIMEOUT_MILLIS = TimeUnit.HOURS.toMillis(12L);

	/**
	 * State here is meant to be touched on the looper thread. The outer class reaches it only by
	 * posting messages, which keeps the plain HashSets and flags free of cross-thread access.
	 */
	public static class TaskHandler extends Handler {
		public final ServiceCallbacks taskController;
		public final TaskScheduler listener;
		public final FenceTaskScheduler taskQueue;
		/**
		 * Being Sets, registering the same task twice keeps one entry. That task then gets each
		 * result once, and one removal unregisters it.
		 */
		public final Set<LocationListener> locationTasks;
		public final Set<StateCallback> beaconTasks;
		public final Set<BluetoothAwareTask> bluetoothTasks;
		public final Set<ActivityAwareTask> activityTasks;
		/**
		 * Set by scheduleStop. While it is true, handleMessage no longer cancels the pending
		 * delayed quit, so ordinary messages stop keeping the looper alive.
		 */
		public boolean stopping = false;
		/**
		 * Last state given to setPaused. processNextTask pushes it into beacon-aware tasks that
		 * start while paused.
		 */
		public boolean paused = false;

		public TaskHandler(Looper looper, TaskScheduler listener, ServiceCallbacks taskController) {
			super(looper);
			this.listener = listener;
			this.taskController = taskController;
			taskQueue = new FenceTaskScheduler();
			locationTasks = new HashSet<>(2);
			beaconTasks = new HashSet<>(2);
			bluetoothTasks = new HashSet<>(1);
			activityTasks = new HashSet<>(1);
		}

		public final void enqueueTask(NukiTask task) {
			if (getLogger().isInfoEnabled()) {
				getLogger().info("adding task to queue: " + task);
			}
			// Cancels a pending delayed quit (code 3), so a task added during the 200 ms stop
			// window is run instead of being lost when the looper quits.
			removeMessages(3);
			taskQueue.enqueue(task);
			scheduleNextTask();
		}

		public final void setPaused(boolean paused) {
			getLogger().warn("pause-state of auto unlock tasks has been changed, paused = " + paused);
			this.paused = paused;
			for (StateCallback beaconTask : this.beaconTasks) {
				if (getLogger().isTraceEnabled()) {
					getLogger().trace("distributing pause-state to task " + beaconTask);
				}
				// Only current beacon subscribers are told here; tasks that start later learn the
				// state in processNextTask.
				beaconTask.onStateChanged(paused);
			}
			// Posts a next-task message so the queue is looked at again after the state change.
			scheduleNextTask();
		}

		public final void finishTask(NukiTask task, long runtimeMillis) {
			if (getLogger().isInfoEnabled()) {
				getLogger().info("task has been finished after " + runtimeMillis + "ms, task = " + task);
			}
			// A negative runtime is only logged; the task is still removed below.
			if (runtimeMillis < 0) {
				getLogger().warn("Potential race condition - runtime millis of this task are negative");
			}
			removeTask(task);
		}

		public final void dispatchActivityDetection(int event) {
			if (getLogger().isTraceEnabled()) {
				getLogger().trace("dispatcher received activity detection update");
			}
			for (ActivityAwareTask activityTask : this.activityTasks) {
				if (getLogger().isTraceEnabled()) {
					getLogger().trace("distributing activity detection to task " + activityTask);
				}
				// Event codes: 0 means unknown, 1 means detected (true), and any other value, e.g.
				// 2 or -1, means not detected (false).
				if (event == 0) {
					activityTask.onActivityUnknown();
				} else if (event == 1) {
					activityTask.onActivityDetected(true);
				} else {
					activityTask.onActivityDetected(false);
				}
			}
			// One-shot delivery: after a single result all activity subscribers are dropped. A
			// task needing another result must register again, and since the set is then empty,
			// that call restarts fencing again.
			activityTasks.clear();
		}

		public final void dispatchBeaconResult(BeaconScanEvent event) {
			if (getLogger().isTraceEnabled()) {
				getLogger().trace("dispatcher received beacon " + event);
			}
			for (StateCallback beaconTask : beaconTasks) {
				if (getLogger().isTraceEnabled()) {
					getLogger().trace("distributing beacon result " + event + " to task " + beaconTask);
				}
				beaconTask.onResult(event);
			}
		}

		public final void dispatchBluetoothAvailability(boolean available) {
			if (getLogger().isTraceEnabled()) {
				getLogger().trace("dispatcher received bluetooth availability change");
			}
			for (BluetoothAwareTask bluetoothTask : bluetoothTasks) {
				if (getLogger().isTraceEnabled()) {
					getLogger().trace("distributing bluetooth availability to task " + bluetoothTask);
				}
				bluetoothTask.onBluetoothStateChanged(available);
			}
		}

		public final void dispatchLocation(Location location) {
			if (getLogger().isTraceEnabled()) {
				getLogger().trace("dispatcher received location " + location);
			}
			for (LocationListener locationTask : locationTasks) {
				if (getLogger().isTraceEnabled()) {
					getLogger().trace("distributing location result " + location + " to task " + locationTask);
				}
				locationTask.onLocationChanged(location);
			}
		}

		public final void pauseBeaconTask(StateCallback beaconTask) {
			if (getLogger().isDebugEnabled()) {
				getLogger().debug("received pause for beacon updates from task " + beaconTask);
			}
			// The caller is only logged. The beacon source is switched off for everyone while
			// beaconTasks stays intact, so resumeBeaconUpdates can turn it back on without anyone
			// registering again.
			pauseBeaconUpdates();
		}

		@Override
		public void handleMessage(Message msg) {
			// Any incoming message cancels a pending delayed quit unless a stop is already under
			// way. The message being handled has already left the queue, so a quit message still
			// reaches its own case.
			if (!stopping) {
				removeMessages(3);
			}
			try {
				// Codes 1, 3 and 14 are posted only from inside TaskHandler; the others match the
				// MSG_ constants of the outer class.
				switch (msg.what) {
					case 0:
						enqueueTask((NukiTask) msg.obj);
						return;
					case 1:
						processNextTask();
						return;
					case 2:
						// arg1 holds the runtime already clamped to int by onTaskFinished.
						finishTask((NukiTask) msg.obj, (long) msg.arg1);
						return;
					case 3:
						quitHandler(false);
						return;
					case 4:
						requestLocationUpdates((LocationListener) msg.obj, msg.arg1);
						return;
					case 5:
						stopLocationUpdates((LocationListener) msg.obj);
						return;
					case 6:
						requestBeaconUpdates((StateCallback) msg.obj);
						return;
					case 7:
						stopBeaconUpdates((StateCallback) msg.obj);
						return;
					case 8:
						dispatchBeaconResult((BeaconScanEvent) msg.obj);
						return;
					case 9:
						dispatchLocation((Location) msg.obj);
						return;
					case 10:
						// Only arg1 == 1 counts as available; 0 or any other value means
						// unavailable.
						boolean bluetoothAvailable = true;
						if (msg.arg1 != 1) {
							bluetoothAvailable = false;
						}
						dispatchBluetoothAvailability(bluetoothAvailable);
						return;
					case 12:
						requestActivityUpdates((ActivityAwareTask) msg.obj);
						return;
					case 13:
						dispatchActivityDetection(msg.arg1);
						return;
					case 14:
						handleTimeout((NukiTask) msg.obj);
						return;
					case 15:
						// Same decoding as above: arg1 == 1 sets paused to true, any other value
						// sets it to false.
						boolean paused = true;
						if (msg.arg1 != 1) {
							paused = false;
						}
						setPaused(paused);
						return;
					case 16:
						// Posted by stopNow. Unlike the delayed stop through code 3, this passes
						// immediately = true to the controller.
						quitHandler(true);
						return;
					case 17:
						pauseBeaconTask((StateCallback) msg.obj);
						return;
					case 18:
						resumeBeaconUpdates((StateCallback) msg.obj);
						return;
					default:
						getLogger().warn("bogus message code " + msg.what + ", message is thrown away unprocessed");
						return;
				}
			} catch (Exception e) {
				// Exceptions from any case, including a ClassCastException when obj has the wrong
				// type, are logged and reported here. The looper then goes on handling later
				// messages.
				getLogger().warn("got error at handling message " + msg.what, e);
				AppContext.getInstance().reportException(e);
			}
		}

		public final void requestActivityUpdates(ActivityAwareTask activityTask) {
			if (getLogger().isDebugEnabled()) {
				getLogger().debug("received request for activity detection from task " + activityTask);
			}
			// Only the step from no subscribers to one restarts fencing; later subscribers just
			// join the set.
			boolean addFirst = activityTasks.isEmpty();
			activityTasks.add(activityTask);
			if (addFirst) {
				taskController.restartFencing();
			}
		}

		public final void requestBeaconUpdates(StateCallback beaconTask) {
			if (getLogger().isDebugEnabled()) {
				getLogger().debug("received request for beacon updates from task " + beaconTask);
			}
			boolean addFirst = beaconTasks.isEmpty();
			beaconTasks.add(beaconTask);
			if (addFirst) {
				taskController.updateBeaconState(true);
			}
		}

		public final void requestLocationUpdates(LocationListener locationTask, int priority) {
			if (getLogger().isDebugEnabled()) {
				getLogger().debug("received request for location updates from task " + locationTask);
			}
			boolean addFirst = locationTasks.isEmpty();
			locationTasks.add(locationTask);
			// The location source is set up only when the first subscriber arrives. A second
			// listener passing a different priority therefore keeps whatever priority the first
			// one passed.
			if (addFirst) {
				taskController.updateLocationState(true, priority);
			}
		}

		public final void resumeBeaconUpdates(StateCallback beaconTask) {
			if (getLogger().isDebugEnabled()) {
				getLogger().debug("received request for beacon updates from task " + beaconTask);
			}
			// Turns beacons on whatever the set holds, and does not add the caller to beaconTasks;
			// pairs with pauseBeaconTask.
			taskController.updateBeaconState(true);
		}

		public final void stopBeaconUpdates(StateCallback beaconTask) {
			if (getLogger().isDebugEnabled()) {
				getLogger().debug("received stop for beacon updates from task " + beaconTask);
			}
			removeBeaconTask(beaconTask);
		}

		public final void stopLocationUpdates(LocationListener locationTask) {
			if (getLogger().isDebugEnabled()) {
				getLogger().debug("received stop for location updates from task " + locationTask);
			}
			removeLocationTask(locationTask);
		}

		public final void processNextTask() {
			NukiTask task = taskQueue.next();
			// A null from the queue does not by itself stop the handler. A stop is scheduled only
			// when taskQueue.isIdle() also holds, and in high-power mode the handler just idles.
			if (task == null) {
				if (getLogger().isDebugEnabled()) {
					getLogger().debug("currently no more tasks left to handle");
				}
				if (taskQueue.isIdle()) {
					if (!App.getPreferences().isFencingHighPowerMode()) {
						if (getLogger().isDebugEnabled()) {
							getLogger().debug("taskQueue is empty - stopping");
						}
						scheduleStop();
						return;
					}
					if (getLogger().isDebugEnabled()) {
						getLogger().debug("taskQueue is empty - idling");
						return;
					}
					return;
				}
				return;
			}

			// The task is bound to the outer dispatcher as its scheduler, so its callbacks
			// (onTaskFinished, add*Listener and so on) come back as messages. Its authorization is
			// looked up by the task's id, and each run gets a fresh TaskRunState.
			task.attach(listener, AuthorizationStore.getById(task.getNukiId()), new TaskRunState());
			// Beacon-aware tasks that start while paused are told so before start(), since
			// setPaused only reached tasks that were already subscribed.
			if (paused && (task instanceof StateCallback)) {
				((StateCallback) task).onStateChanged(true);
			}
			task.start();
			if (getLogger().isDebugEnabled()) {
				getLogger().debug("Started task: " +task);
			}

			// Each started task gets a 12-hour timeout message keyed on the task object;
			// removeTask cancels it when the task finishes normally.
			scheduleFailSafeTimeout(task);
			// Asks for another task right away, so several tasks can be started one after another
			// without waiting for this one. The loop ends when the queue returns null.
			scheduleNextTask();
			if (getLogger().isDebugEnabled()) {
				getLogger().debug("Posted next task");
			}
			// Bluetooth-aware tasks subscribe just by being started; removeTask drops them again.
			if (task instanceof BluetoothAwareTask) {
				bluetoothTasks.add((BluetoothAwareTask) task);
			}

		}

		public final void pauseBeaconUpdates() {
			if (getLogger().isInfoEnabled()) {
				getLogger().info("pausing beacon updates without ending beacon tasks");
			}
			taskController.updateBeaconState(false);
		}

		public final void scheduleNextTask() {
			sendEmptyMessage(1);
		}

		public final void scheduleFailSafeTimeout(NukiTask task) {
			sendMessageDelayed(obtainMessage(14, task), getFailSafeTimeoutMillis());
		}

		public final void scheduleStop() {
			stopping = true;
			// The quit is delayed by 200 ms; enqueueTask removes it if a task arrives in the
			// meantime.
			sendEmptyMessageDelayed(3, 200);
		}

		public final void removeBeaconTask(StateCallback beaconTask) {
			boolean wasNonEmpty = !beaconTasks.isEmpty();
			beaconTasks.remove(beaconTask);
			// The source is switched off only when this call empties a non-empty set. Removing an
			// unknown task, or removing from an already empty set, changes nothing.
			if (wasNonEmpty && beaconTasks.isEmpty()) {
				taskController.updateBeaconState(false);
			}
		}

		public final void removeLocationTask(LocationListener locationTask) {
			boolean wasNonEmpty = !locationTasks.isEmpty();
			locationTasks.remove(locationTask);
			if (wasNonEmpty && locationTasks.isEmpty()) {
				taskController.updateLocationState(false, 0);
			}
		}

		public final void removeTask(NukiTask task) {
			// Cancels this task's fail-safe timeout. Handler.removeMessages(what, obj) matches the
			// object by identity.
			removeMessages(14, task);
			taskQueue.complete(task);
			// Removes feeds the task never left, so a finished or timed-out task cannot keep the
			// location or beacon source running.
			if ((task instanceof LocationListener) && locationTasks.contains(task)) {
				getLogger().warn("your task " + task.getClass().getSimpleName() + " requested location updates, but did not unregister from them!");
				removeLocationTask((LocationListener) task);
			}
			if ((task instanceof StateCallback) && beaconTasks.contains(task)) {
				getLogger().warn("your task " + task.getClass().getSimpleName() + " requested beacon updates, but did not unregister from them!");
				removeBeaconTask((StateCallback) task);
			}
			if (task instanceof BluetoothAwareTask) {
				bluetoothTasks.remove(task);
			}
			if (task instanceof ActivityAwareTask) {
				activityTasks.remove(task);
			}
			// After each completion, an idle queue leads to a delayed stop outside high-power
			// mode; otherwise the next task is requested.
			if (taskQueue.isIdle()) {
				if (!App.getPreferences().isFencingHighPowerMode()) {
					if (getLogger().isDebugEnabled()) {
						getLogger().debug("task queue is empty - stopping now");
					}
					scheduleStop();
					return;
				}
				if (getLogger().isDebugEnabled()) {
					getLogger().debug("task queue is empty - idling");
					return;
				}
				return;
			}
			scheduleNextTask();
		}

		public final void quitHandler(boolean immediately) {
			if (getLogger().isInfoEnabled()) {
				getLogger().info("stopped handler");
			}
			// The controller is told before the looper quits. After quit(), the looper drops
			// pending messages, so queued tasks and delayed timeouts are discarded.
			taskController.onNoMoreDevicesLeft(immediately);
			getLooper().quit();
		}

		public final void handleTimeout(NukiTask task) {
			getLogger().error("task has been running into fail-safe timeout, task = " + task);
			// Drops a finish message that may already be queued for this task, so the task is not
			// completed twice.
			removeMessages(2, task);
			removeTask(task);
		}
	}

	public final FenceDependencies dispatcher;
	public final TaskHandler handler;
	public final FenceRepository context;
	public final GeofenceChecker settings;
	public final ServiceCallbacks taskCallbacks;

	public static Logger getLogger() {
		return LOG;
	}

	public static long getFailSafeTimeoutMillis() {
		return FAIL_SAFE_TIMEOUT_MILLIS;
	}

	public FencingDispatcher(HandlerThread handlerThread, ServiceCallbacks taskCallbacks, FenceDependencies fenceDispatcher, FenceRepository context, GeofenceChecker settings) {
		this.settings = settings;
		// handlerThread must already be started, because HandlerThread.getLooper() returns null
		// before start().
		this.handler = new TaskHandler(handlerThread.getLooper(), this, taskCallbacks);
		this.dispatcher = fenceDispatcher;
		this.taskCallbacks = taskCallbacks;
		this.context = context;
		// Registers this dispatcher as the scheduler of fenceDispatcher before the constructor
		// returns.
		fenceDispatcher.setScheduler(this);
	}

	/**
	 * Each enqueue method builds its task on the caller's thread and hands it over as an add-task
	 * message. Nothing runs until the handler takes the message from its queue.
	 */
	public void enqueueRetryTask(int nukiId, boolean immediate, boolean manual) {
		handler.obtainMessage(MSG_ADD_TASK, new RemoveDeviceFenceTask(nukiId, context, immediate, manual)).sendToTarget();
	}

	public void enqueueExitTask(boolean manual) {
		handler.obtainMessage(MSG_ADD_TASK, new LocationScanTask(false, manual, context, settings)).sendToTarget();
	}

	@Override
	public void trackActionTiming(int nukiId, int actionClass, Long timestamp) {
		dispatcher.trackActionTiming(nukiId, actionClass, timestamp);
	}

	@Override
	public void stopNow() {
		// The Integer 200 sent as obj is not read by case 16, which quits at once.
		handler.obtainMessage(MSG_STATUS_STOP, Integer.valueOf(200)).sendToTarget();
	}

	@Override
	public void trackUnlockTimedOut(int nukiId) {
		dispatcher.trackUnlockTimedOut(nukiId);
	}

	@Override
	public void trackUnlockRetried(int nukiId) {
		dispatcher.trackUnlockRetried(nukiId);
	}

	@Override
	public void trackEnterVerified(int nukiId) {
		dispatcher.trackEnterVerified(nukiId);
	}

	@Override
	public void trackUnlockTriggered(int nukiId) {
		dispatcher.trackUnlockTriggered(nukiId);
	}

	@Override
	public void trackDelay(int nukiId, int delayConfigured, Long timestamp) {
		dispatcher.trackDelay(nukiId, delayConfigured, timestamp);
	}

	@Override
	public void removeLocationListener(LocationListener locationTask) {
		handler.obtainMessage(MSG_REMOVE_LOCATION_CALLBACK, locationTask).sendToTarget();
	}

	@Override
	public void onTaskFinished(NukiTask task, long runtimeMillis) {
		int runtime;
		// Clamps to Integer.MAX_VALUE because the runtime travels in the int arg1. For example,
		// 3,000,000,000 ms becomes 2,147,483,647.
		if (runtimeMillis > Integer.MAX_VALUE) {
			getLogger().warn("impressive, you had a really long running task there: " + task);
			runtime = Integer.MAX_VALUE;
		} else {
			runtime = (int) runtimeMillis;
		}
		// MSG_PROCESS is code 2, the finish case, so the task is released on the handler thread
		// and not here.
		handler.obtainMessage(MSG_PROCESS, runtime, 0, task).sendToTarget();
	}

	@Override
	public void trackDeviceAddress(int nukiId, String deviceAddress) {
		dispatcher.trackDeviceAddress(nukiId, deviceAddress);
	}

	@Override
	public void resumeBeaconListener(StateCallback callback) {
		handler.obtainMessage(MSG_RESUME_BEACON_CALLBACK, callback).sendToTarget();
	}

	@Override
	public void addBeaconListener(StateCallback callback) {
		// Checked on the caller's thread: a callback that is not a NukiTask throws before any
		// message is posted.
		if (!(callback instanceof NukiTask)) {
			throw new IllegalStateException(callback.getClass().getSimpleName() + " must implement beacon aware interface");
		}
		handler.obtainMessage(MSG_ADD_BEACON_CALLBACK, callback).sendToTarget();
	}

	@Override
	public void trackUnlockSucceeded(int nukiId) {
		dispatcher.trackUnlockSucceeded(nukiId);
	}

	@Override
	public void trackUnlockFailed(int nukiId) {
		dispatcher.trackUnlockFailed(nukiId);
	}

	@Override
	public void addLocationListener(LocationListener callback, int priority) {
		if (!(callback instanceof NukiTask)) {
			throw new IllegalStateException(callback.getClass().getSimpleName() + " must implement location aware interface");
		}
		handler.obtainMessage(MSG_ADD_LOCATION_CALLBACK, priority, 0, callback).sendToTarget();
	}

	@Override
	public void trackUnlockClass(int nukiId, int unlockClass, Long timestamp) {
		dispatcher.trackUnlockClass(nukiId, unlockClass, timestamp);
	}

	@Override
	public void trackTransition(int nukiId, boolean enter) {
		dispatcher.trackTransition(nukiId, enter);
	}

	@Override
	public void pauseBeaconListener(StateCallback callback) {
		handler.obtainMessage(MSG_PAUSE_BEACON_CALLBACK, callback).sendToTarget();
	}

	@Override
	public void addActivityListener(ActivityAwareTask callback) {
		if (!(callback instanceof NukiTask)) {
			throw new IllegalStateException(callback.getClass().getSimpleName() + " must implement activity aware interface");
		}
		handler.obtainMessage(MSG_ADD_ACTIVITY_CALLBACK, callback).sendToTarget();
	}

	@Override
	public void markInactive() {
		dispatcher.setActive(false);
	}

	public void enqueueTaskById(int nukiId) {
		handler.obtainMessage(MSG_ADD_TASK, new AddDeviceFenceTask(nukiId)).sendToTarget();
	}

	public void enqueueTaskWithFlags(int nukiId, boolean immediate, boolean manual) {
		handler.obtainMessage(MSG_ADD_TASK, new CancelAutoUnlockTask(nukiId, immediate, manual)).sendToTarget();
	}

	public void enqueueTaskByLockId(int nukiId) {
		handler.obtainMessage(MSG_ADD_TASK, new ScanEndTask(nukiId)).sendToTarget();
	}

	public void setPauseState(boolean paused) {
		// Sent as 1 or 0 in arg1 for case 15.
		handler.obtainMessage(MSG_CHANGE_PAUSE, paused ? 1 : 0, 0).sendToTarget();
	}

	@Override
	public void trackUnlockSkipped(int nukiId) {
		dispatcher.trackUnlockSkipped(nukiId);
	}

	@Override
	public void trackSpecialMode(int nukiId, boolean specialMode) {
		dispatcher.trackSpecialMode(nukiId, specialMode);
	}

	@Override
	public void trackCause(int nukiId, int cause) {
		dispatcher.trackCause(nukiId, cause);
	}

	@Override
	public void submitTask(NukiTask task) {
		handler.obtainMessage(MSG_ADD_TASK, task).sendToTarget();
	}

	@Override
	public void onTaskStarted(NukiTask task) {
		if (getLogger().isInfoEnabled()) {
			getLogger().info("task has been started, task = " + task);
		}
	}

	@Override
	public void markActive() {
		dispatcher.setActive(true);
	}

	@Override
	public void trackUnlockCancelled(int nukiId) {
		dispatcher.trackUnlockCancelled(nukiId);
	}

	@Override
	public void trackBluetoothState(int nukiId, boolean enabled) {
		dispatcher.trackBluetoothState(nukiId, enabled);
	}

	@Override
	public void trackEnterWithoutUnlock(int nukiId, int radius, Long scanStartMillis) {
		dispatcher.trackEnterWithoutUnlock(nukiId, radius, scanStartMillis);
	}

	@Override
	public void trackEnterScan(int nukiId, int radius, Long scanStartMillis) {
		dispatcher.trackEnterScan(nukiId, radius, scanStartMillis);
	}

	@Override
	public void trackEnterAutoUnlock(int nukiId, int radius, Long scanStartMillis) {
		dispatcher.trackEnterAutoUnlock(nukiId, radius, scanStartMillis);
	}

	public void enqueueAutoUnlock(int cause) {
		TaskHandler handler = this.handler;
		// Literal 0 is the add-task code, the same as MSG_ADD_TASK.
		Message message = handler.obtainMessage(0, new ForceFenceIdleTask(cause, context));
		message.sendToTarget();
	}

	@Override
	public void trackGeneralCause(int cause) {
		dispatcher.trackGeneralCause(cause);
	}

	@Override
	public void trackActionStarted(int cause, int actionClass) {
		dispatcher.trackAction(cause, actionClass, true);
	}

	@Override
	public void removeBeaconListener(StateCallback callback) {
		handler.obtainMessage(MSG_REMOVE_BEACON_CALLBACK, callback).sendToTarget();
	}

	@Override
	public void trackActionStopped(int cause, int actionClass) {
		dispatcher.trackAction(cause, actionClass, false);
	}

	public void enqueueBluetoothTask(boolean off) {
		handler.obtainMessage(MSG_ADD_TASK, new NetworkStateChangedTask(off, context, settings)).sendToTarget();
	}

	public void dispatchActivityDetection(int event) {
		// Sends the raw event code in arg1; TaskHandler.dispatchActivityDetection maps the code to
		// a result.
		handler.obtainMessage(MSG_ACTIVITY_DETECTION, event, 0).sendToTarget();
	}

	public void dispatchActivityEvent(ActivityRecognitionEvent event) {
		handler.obtainMessage(0, new ArValidationTask(event, context, settings)).sendToTarget();
	}

	public void dispatchAwarenessFenceEvent(AwarenessFenceEvent event) {
		handler.obtainMessage(0, AwarenessFenceEvent.createTask(event, context, settings)).sendToTarget();
	}

	public void dispatchBeaconResult(BeaconScanEvent event) {
		handler.obtainMessage(MSG_BEACON_RESULT, event).sendToTarget();
	}

	public void dispatchBluetoothState(boolean state) {
		// the handler reads the state from arg1
		handler.obtainMessage(MSG_BLUETOOTH_STATE, state ? 1 : 0, 0).sendToTarget();
	}

	public void verifyCompanionDeviceEnter(String deviceAddress) {
		Authorization deviceAuth = AuthorizationStore.getByAddress(deviceAddress);
		if (deviceAuth != null) {
			// An EnterVerificationTask is queued only when isLockedState() is false, with null
			// passed as its second argument. An unknown address queues nothing.
			if (!deviceAuth.isLockedState()) {
				getLogger().debug("Adding verify general enter scan task via Companion Device API for nuki " + deviceAuth.getNukiId() + " - " + deviceAuth.description());
				handler.obtainMessage(MSG_ADD_TASK, new EnterVerificationTask(deviceAuth.getNukiId(), null, context, settings)).sendToTarget();
			} else {
				getLogger().debug("No action needed as device is currently not in exit - ending here");
			}
		} else {
			getLogger().error("Mac " + deviceAddress + " is not yet associated to any auth - cancel companion device enter now");
		}
	}

	public void dispatchFenceEvent(FenceEvent event) {
		handler.obtainMessage(MSG_ADD_TASK, FenceEvent.createTask(event, context, settings)).sendToTarget();
	}

	public void dispatchLocation(Location location) {
		handler.obtainMessage(MSG_LOCATION_RESULT, location).sendToTarget();
	}

	public void enqueueLocationTask(int cause, boolean special, Location location) {
		handler.obtainMessage(MSG_ADD_TASK, new LocationCheckTask(cause, special, location, settings)).sendToTarget();
	}

	public void enqueueCompanionTask(boolean special) {
		handler.obtainMessage(MSG_ADD_TASK, new LocationScanTask(special, false, context, settings)).sendToTarget();
	}

	public void enqueueTaskWithState(ARState activity, int id) {
		handler.obtainMessage(MSG_ADD_TASK, new ArValidationTask(context, settings, activity, id)).sendToTarget();
	}

	public void enqueueDelayedTask(int nukiId) {
		handler.obtainMessage(MSG_ADD_TASK, new UpdateDeviceFenceStateTask(nukiId, settings)).sendToTarget();
	}

	/**
	 * These codes must match the case labels in TaskHandler.handleMessage. Codes 1, 3 and 14 have
	 * no constant because only the handler itself posts them.
	 */
	private static final int MSG_ADD_TASK = 0;
	private static final int MSG_PROCESS = 2;
	private static final int MSG_ADD_LOCATION_CALLBACK = 4;
	private static final int MSG_REMOVE_LOCATION_CALLBACK = 5;
	private static final int MSG_ADD_BEACON_CALLBACK = 6;
	private static final int MSG_PAUSE_BEACON_CALLBACK = 17;
	private static final int MSG_RESUME_BEACON_CALLBACK = 18;
	private static final int MSG_BEACON_RESULT = 8;

	private static final int MSG_REMOVE_BEACON_CALLBACK = 7;
	private static final int MSG_LOCATION_RESULT = 9;
	private static final int MSG_BLUETOOTH_STATE = 10;
	private static final int MSG_ADD_ACTIVITY_CALLBACK = 12;
	private static final int MSG_ACTIVITY_DETECTION = 13;
	private static final int MSG_STATUS_STOP = 16;

	private static final int MSG_CHANGE_PAUSE = 15;

}
