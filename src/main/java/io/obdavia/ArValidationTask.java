/*
 * Runs one validation pass after an activity-recognition event, and keeps location updates running
 * while the user moves; the update rate follows the distance to the nearest fencing device. Steps
 * are chained through messages that onUnknownMessage dispatches. The device-count check leads to
 * recording the event's moving state, which leads to a delayed state-validation message (backed by
 * a persisted job). That leads to a one-shot location and then repeating updates, whose callback
 * re-tunes the rate or enqueues enter or exit verification tasks. Any path can send
 * ID_END_VALIDATION, which removes updates and cancels jobs unless verification is running and the
 * end is not forced. Fields such as pendingState, lastEvent, accuracyLevel, the intervals and
 * verificationRunning carry state between these steps.
 */
package io.obdavia;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import android.annotation.SuppressLint;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.location.Location;
import android.os.Looper;
import android.os.Message;
import android.os.PersistableBundle;

import io.obdavia.fencing_v2.actions.HandleActionsJobService;
import io.obdavia.fencing_v2.event.ActivityRecognitionEvent;

import java.security.SecureRandom;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;
import org.xms.g.location.DetectedActivity;
import org.xms.g.location.FusedLocationProviderClient;
import org.xms.g.location.LocationCallback;
import org.xms.g.location.LocationRequest;
import org.xms.g.location.LocationResult;
import org.xms.g.location.LocationServices;
import org.xms.g.tasks.Task;

public class ArValidationTask extends BaseTask {
    private static final Logger LOG = TaggedLogger.getLogger(ArValidationTask.class, "fencing");
    /**
     * Delay, 20 s in ms, between recording a moving state and validating it; buildJobInfo also
     * adds it to the backup job's deadline.
     */
    private static final long validationWindow = TimeUnit.SECONDS.toMillis(20);
    /**
     * Minimum gap, 10 s, between two location results that the callback acts on.
     */
    private static final long recentUpdateWindow = TimeUnit.SECONDS.toMillis(10);

    /**
     * Values of Message.what handled in onUnknownMessage; ID_MOVING_FLAG_CHANGED is the one
     * exception and travels as arg1 or as the job's "validateFurther" extra.
     */
    private static final int ID_VALIDATE_AR_LISTENER = 101;
    private static final int ID_VALIDATE_NUKI_STATE_FROM_AR = 102;
    private static final int ID_RUN_LOCATION_REQUEST = 103;
    private static final int ID_END_VALIDATION = 104;
    /**
     * onStateCheckComplete continues to the location request only when the command equals this
     * value; recordArState and the restart path always pass it.
     */
    private static final int ID_MOVING_FLAG_CHANGED = 201;
    private static final int ID_REQUEST_LOCATION = 203;
    private static final int ID_VALIDATE_ACTIVE_DEVICES = 204;
    private ActivityRecognitionEvent event;
    private FenceRepository deviceRepository;
    /**
     * Built from the latest event by recordArState; it stays null until then, and
     * getMovementFactor treats null as factor 1.
     */
    private ARState pendingState;
    /**
     * This field and redeliveryArg are set only by the redelivery constructor, so that a running
     * task can replay the saved state-validation message in supersedes.
     */
    private ARState redeliveryState;
    /**
     * Previous event seen by recordArState; it is used to shorten the wait when two moving events
     * arrive in a row.
     */
    private ActivityRecognitionEvent lastEvent;
    private GeofenceChecker fenceCalculator;
    /**
     * Distance band (0 to 9) from computeAccuracyLevel that the current request was built for; the
     * callback compares each new band with it.
     */
    private float accuracyLevel = 0;
    /**
     * Set once location updates start; while it is true, an unforced ID_END_VALIDATION leaves the
     * task running.
     */
    private boolean verificationRunning = false;
    private boolean isTaskRestart = false;
    private int redeliveryArg = 0;
    private boolean messageRedelivered = false;
    /**
     * lastUpdateTime throttles the callback; requestTime, requestedInterval and fastestInterval
     * hold the active request and are used for logging.
     */
    private long lastUpdateTime = 0;
    private long requestTime = 0;
    private long requestedInterval = 0;
    private long fastestInterval = 0;
    /**
     * Source of random job ids for buildJobInfo.
     */
    private Random random = new SecureRandom();
    /**
     * Handles the repeating location updates from requestUpdates, acting on the newest location in
     * each batch.
     */
    private final LocationCallback locationCallback = new LocationCallback() {
        @Override
        public void onLocationResult(LocationResult result) {
            Location l = null;
            // Keeps the last location of the batch; an empty batch leaves l null, so only the
            // trace is logged.
            for (Location location : result.getLocations()) {
                l = location;
            }

            long current = System.currentTimeMillis();
            // Time since the provider accepted the request (stamped in onUpdatesRequested); it is
            // used only in the trace.
            long passedTime = current - requestTime;
            if (LOG.isTraceEnabled()) {
                LOG.trace("location updates received - time passed: " + TimeUnit.MILLISECONDS.toSeconds(passedTime) + "s - requested interval was: " +
                        TimeUnit.MILLISECONDS.toSeconds(requestedInterval) + "s");
            }
            if (l != null) {
                if (LOG.isDebugEnabled()) {
                    LOG.debug("Got location update from AR task: " + fenceCalculator.describeAccuracyAndAge(l));
                }

                // Example: if a result is handled at t=0, one at 6 s is dropped and one at 12 s
                // goes through. Because lastUpdateTime starts at 0, the first result always
                // passes.
                if (System.currentTimeMillis() - lastUpdateTime < recentUpdateWindow) {
                    LOG.error("Received last location update recently - ignoring this one");
                    return;
                }
                lastUpdateTime = System.currentTimeMillis();
                // computeAccuracyLevel may enqueue enter or exit verification tasks as a side
                // effect; -1 means it did, and the rate is then left alone.
                int calculatedState = computeAccuracyLevel(l);
                if (calculatedState == -1) {
                    if (LOG.isDebugEnabled()) {
                        LOG.debug("No further action needed as fence is being validated now");
                    }
                    return;
                } else if (calculatedState != accuracyLevel) {
                    LOG.warn("Location has changed significantly - updating location request rate");
                    sendMessage(ID_REQUEST_LOCATION, l);
                }
            }
        }
    };

    /**
     * Restart form: with isTaskRestart set, checkActiveDeviceCount skips the device count and
     * validates a moving-flag-changed state built from the event.
     */
    public ArValidationTask(ActivityRecognitionEvent event, FenceRepository deviceRepository, GeofenceChecker fenceCalculator, boolean isTaskRestart) {
        super(-2);
        this.isTaskRestart = isTaskRestart;
        this.event = event;
        this.deviceRepository = deviceRepository;
        this.fenceCalculator = fenceCalculator;
    }

    /**
     * Normal form: the event goes through the active-device count before it is processed.
     */
    public ArValidationTask(ActivityRecognitionEvent event, FenceRepository deviceRepository, GeofenceChecker fenceCalculator) {
        super(-2);
        this.event = event;
        this.deviceRepository = deviceRepository;
        this.fenceCalculator = fenceCalculator;
    }

    /**
     * Redelivery form: it carries no event, only the saved state and arg1 of a state-validation
     * message.
     */
    public ArValidationTask(FenceRepository deviceRepository, GeofenceChecker fenceCalculator, ARState redeliveryState, int redeliveryArg) {
        super(-2);
        this.deviceRepository = deviceRepository;
        this.fenceCalculator = fenceCalculator;
        this.redeliveryState = redeliveryState;
        this.redeliveryArg = redeliveryArg;
        this.messageRedelivered = true;
    }

    /**
     * Loads the stored AR states on the io scheduler and records the event against them on the
     * main thread.
     */
    private void processArEvent(ActivityRecognitionEvent receivedEvent) {
        subscriptions.add(deviceRepository
                .getArStates()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(storedState -> recordArState(receivedEvent, storedState)));
    }

    /**
     * A missing permission sends a forced end and returns false so that the caller stops before
     * touching the location client.
     */
    private boolean checkPermissions() {
        if (!PermissionUtils.hasRequiredPermissions(AppContext.get())) {
            LOG.error("Permissions revoked by user - ending task now");
            sendMessage(ID_END_VALIDATION, Boolean.TRUE);
            return false;
        }
        return true;
    }

    public int getRedeliveryArg() {
        return redeliveryArg;
    }

    public ARState getRedeliveryState() {
        return redeliveryState;
    }

    public boolean isMessageRedelivered() {
        return messageRedelivered;
    }

    /**
     * Runs when the provider accepts the request; it stamps requestTime, which the callback uses
     * to log elapsed time.
     */
    private void onUpdatesRequested(Void v) {
        if (LOG.isDebugEnabled()) {
            LOG.debug("Requesting location updates - Interval: " + requestedInterval + " fastestInterval: " + fastestInterval);
        }
        requestTime = System.currentTimeMillis();
    }

    /**
     * Turns the event into pendingState, picks the wait, and replaces any queued validation
     * (message and job) with one for this event.
     */
    private void recordArState(ActivityRecognitionEvent receivedEvent, List<ARState> devices) throws Exception {
        // The moving flag is stored as 1 or 0, and the timestamp is the current time.
        pendingState = new ARState(receivedEvent.getActivityType(), receivedEvent.getTransitionType(), receivedEvent.isMoving() ? 1 : 0, System.currentTimeMillis());
        receivedEvent.setTimestamp(System.currentTimeMillis());
        if (LOG.isDebugEnabled()) {
            LOG.debug("Previous AR State was " + devices.toString());
            LOG.debug("Pending AR State is " + pendingState.toString());
        }

        // The branches below only log; each one leaves the wait at validationWindow.
        long wait = validationWindow;
        if (devices.isEmpty()) {
            LOG.warn("No AR state stored in DB yet - adding first one");
        } else if (devices.get(0).getCurrentlyMoving() == pendingState.getCurrentlyMoving()) {
            if (pendingState.getCurrentlyMoving() == 1) {
                if (LOG.isDebugEnabled()) {
                    LOG.debug("We were already moving but validation is not running - starting now");
                }
            } else {
                if (LOG.isDebugEnabled()) {
                    LOG.debug("CurrentlyMoving equals stored state - checking for change in distance");
                }
            }
        } else {
            if (LOG.isDebugEnabled()) {
                LOG.debug("New AR state differs from current one - continuing");
            }
        }

        // For two moving events in a row, the gap between their recorded timestamps is taken off
        // the wait; for example, a previous event stamped 8 s earlier gives 20 − 8 = 12 s.
        if (lastEvent != null && receivedEvent.isMoving() && lastEvent.isMoving()) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("Got Event with same moving type as previous");
            }
            wait -= receivedEvent.getTimestamp() - lastEvent.getTimestamp();
        }
        lastEvent = receivedEvent;
        if (LOG.isDebugEnabled()) {
            LOG.debug("Removed old message");
        }
        // Removing the queued message and cancelling the jobs first means only the latest event's
        // validation stays pending, so an earlier one cannot fire ahead of it.
        removeMessages(ID_VALIDATE_NUKI_STATE_FROM_AR);
        cancelPendingJobs();
        // arg1 is always ID_MOVING_FLAG_CHANGED here, so after saving, validation always moves on;
        // startLocationUpdates then ends the pass when the state is not moving.
        sendMessageDelayed(ID_VALIDATE_NUKI_STATE_FROM_AR, ID_MOVING_FLAG_CHANGED, 0, pendingState, wait);

        // Persisted backup of the same delayed step; its minimum latency is the wait plus 15 s, so
        // the in-process message normally arrives first and validateStateChange cancels it.
        scheduleJob(ID_MOVING_FLAG_CHANGED, pendingState, wait);
    }

    /**
     * Runs on the io scheduler (see onStartTask) and only posts messages; an empty list ends the
     * task with force.
     */
    private void onDevicesLoaded(List<Authorization> devices) throws Exception {
        if (devices.isEmpty()) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("No devices requiring AR found - not starting validation");
            }
            sendMessage(ID_END_VALIDATION, Boolean.TRUE);
        } else {
            if (LOG.isDebugEnabled()) {
                LOG.debug("Got devices requiring AR validation - starting task");
            }
            sendEmptyMessage(ID_VALIDATE_ACTIVE_DEVICES);
        }
    }

    /**
     * The one-shot location goes to ID_REQUEST_LOCATION, where the distance band picks the update
     * rate.
     */
    private void onLocationAvailable(Location location) {
        sendMessage(ID_REQUEST_LOCATION, location);
    }

    /**
     * Sends null, which makes the ID_REQUEST_LOCATION handler fall back to startDefaultUpdates.
     */
    private void onLocationFailed(Exception ex) {
        LOG.error("Failed to retrieve location: " + ex.toString());
        sendMessage(ID_REQUEST_LOCATION, null);
    }

    /**
     * With at least one active device, the current event is processed; with zero, validation ends
     * with force.
     */
    private void onActiveDeviceCount(Integer count) throws Exception {
        if (count > 0) {
            sendMessage(ID_VALIDATE_AR_LISTENER, event);
        } else {
            LOG.error("Got AR Event but no more fencing devices remain - stopping AR updates");
            sendMessage(ID_END_VALIDATION, Boolean.TRUE);
        }
    }

    private void onDeviceCountFailed(Throwable t) throws Exception {
        LOG.error("Failed to check active device count - ending verification: " + t.toString());
        sendMessage(ID_END_VALIDATION, Boolean.TRUE);
    }

    /**
     * Called after the state was saved; any command other than ID_MOVING_FLAG_CHANGED ends
     * validation without force.
     */
    private void onStateCheckComplete(int command, ARState state) throws Exception {
        if (command == ID_MOVING_FLAG_CHANGED) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("Moving flag changed - continuing verification");
            }
            sendMessage(ID_RUN_LOCATION_REQUEST, state);
        } else {
            if (LOG.isDebugEnabled()) {
                LOG.debug("Event was registered but no further action is needed as moving flag did not change");
            }
            sendMessage(ID_END_VALIDATION, Boolean.FALSE);
        }
    }

    @SuppressLint("MissingPermission")
    private void startDefaultUpdates() {
        if (LOG.isDebugEnabled()) {
            LOG.debug("Got no current location - starting updates with default values");
        }

        FusedLocationProviderClient fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(AppContext.get());
        // Removing before requesting keeps the callback from being registered twice.
        fusedLocationProviderClient.removeLocationUpdates(locationCallback);

        fastestInterval = TimeUnit.SECONDS.toMillis(20);
        requestedInterval = TimeUnit.SECONDS.toMillis(90);

        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setFastestInterval(fastestInterval);
        locationRequest.setInterval(requestedInterval);
        locationRequest.setPriority(LocationRequest.getPRIORITY_HIGH_ACCURACY());

        requestUpdates(locationRequest);
    }

    @SuppressLint("MissingPermission")
    private void requestUpdatesForLocation(Location l) {
        FusedLocationProviderClient fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(AppContext.get());
        fusedLocationProviderClient.removeLocationUpdates(locationCallback);

        int locationAccuracy;
        // Local default of 10 s that shadows the field; bands 6 to 9 raise it, and the field is
        // updated from it after the switch.
        long fastestInterval = TimeUnit.SECONDS.toMillis(10);
        long requestedInterval;
        switch (computeAccuracyLevel(l)) {
            // Updates were already removed above, so returning here leaves no request running.
            case -1:
                // no further action necessary - fence is being validated
                if (LOG.isDebugEnabled()) {
                    LOG.debug("No further action needed as fence is being validated now");
                }
                return;
            case 1:
                if (LOG.isDebugEnabled()) {
                    LOG.debug("Requesting location updates with 0.4km accuracy");
                }
                accuracyLevel = 1;
                locationAccuracy = LocationRequest.getPRIORITY_HIGH_ACCURACY();
                requestedInterval = TimeUnit.SECONDS.toMillis(10);
                break;
            case 2:
                if (LOG.isDebugEnabled()) {
                    LOG.debug("Requesting location updates with 0.75km accuracy");
                }
                accuracyLevel = 2;
                locationAccuracy = LocationRequest.getPRIORITY_HIGH_ACCURACY();
                requestedInterval = TimeUnit.SECONDS.toMillis(30);
                break;
            case 3:
                if (LOG.isDebugEnabled()) {
                    LOG.debug("Requesting location updates with 1km accuracy");
                }
                accuracyLevel = 3;
                locationAccuracy = LocationRequest.getPRIORITY_BALANCED_POWER_ACCURACY();
                requestedInterval = TimeUnit.MINUTES.toMillis(1);
                break;
            case 4:
                if (LOG.isDebugEnabled()) {
                    LOG.debug("Requesting location updates with 2km accuracy");
                }
                accuracyLevel = 4;
                locationAccuracy = LocationRequest.getPRIORITY_BALANCED_POWER_ACCURACY();
                requestedInterval = TimeUnit.MINUTES.toMillis(2);
                break;
            case 5:
                if (LOG.isDebugEnabled()) {
                    LOG.debug("Requesting location updates with 5km accuracy");
                }
                accuracyLevel = 5;
                locationAccuracy = LocationRequest.getPRIORITY_BALANCED_POWER_ACCURACY();
                requestedInterval = TimeUnit.MINUTES.toMillis(3);
                break;
            case 6:
                if (LOG.isDebugEnabled()) {
                    LOG.debug("Requesting location updates with 10km accuracy");
                }
                accuracyLevel = 6;
                fastestInterval = TimeUnit.MINUTES.toMillis(1);
                locationAccuracy = LocationRequest.getPRIORITY_BALANCED_POWER_ACCURACY();
                requestedInterval = TimeUnit.MINUTES.toMillis(7);
                break;
            case 7:
                if (LOG.isDebugEnabled()) {
                    LOG.debug("Requesting location updates with 20km accuracy");
                }
                accuracyLevel = 7;
                fastestInterval = TimeUnit.MINUTES.toMillis(1);
                locationAccuracy = LocationRequest.getPRIORITY_BALANCED_POWER_ACCURACY();
                requestedInterval = TimeUnit.MINUTES.toMillis(10);
                break;
            case 8:
                if (LOG.isDebugEnabled()) {
                    LOG.debug("Requesting location updates with 40km accuracy");
                }
                accuracyLevel = 8;
                fastestInterval = TimeUnit.MINUTES.toMillis(3);
                locationAccuracy = LocationRequest.getPRIORITY_LOW_POWER();
                requestedInterval = TimeUnit.MINUTES.toMillis(20);
                break;
            case 9:
                if (LOG.isDebugEnabled()) {
                    LOG.debug("Requesting location updates with 80km accuracy");
                }
                accuracyLevel = 9;
                locationAccuracy = LocationRequest.getPRIORITY_LOW_POWER();
                fastestInterval = TimeUnit.MINUTES.toMillis(5);
                requestedInterval = TimeUnit.MINUTES.toMillis(30);
                break;
            // Band 0, and any value not listed, uses high accuracy every 30 s.
            case 0:
            default:
                if (LOG.isDebugEnabled()) {
                    LOG.debug("Requesting location updates with highest accuracy");
                }
                accuracyLevel = 0;
                locationAccuracy = LocationRequest.getPRIORITY_HIGH_ACCURACY();
                requestedInterval = TimeUnit.SECONDS.toMillis(30);
                break;
        }
        if (LOG.isDebugEnabled()) {
            LOG.debug("Requesting location now");
        }
        int movementFactor = getMovementFactor();
        this.fastestInterval = fastestInterval;
        // Only the interval is scaled by the factor; the fastest interval is not.
        this.requestedInterval = requestedInterval * movementFactor;

        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setFastestInterval(this.fastestInterval);
        locationRequest.setInterval(this.requestedInterval);
        locationRequest.setPriority(locationAccuracy);

        requestUpdates(locationRequest);
    }

    @SuppressLint("MissingPermission")
    private void startLocationUpdates(ARState state) {
        if (state.getCurrentlyMoving() == 1) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("Starting location updates now");
            }
            // Set before the permission check; a failed check sends a forced end, which clears the
            // flag again.
            verificationRunning = true;

            if (!checkPermissions()) {
                return;
            }
            FusedLocationProviderClient fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(AppContext.get());
            int PRIORITY_HIGH_ACCURACY = LocationRequest.getPRIORITY_HIGH_ACCURACY();
            long locationTimeout = TimeUnit.MINUTES.toMillis(1);

            // One-shot high-accuracy fix; both timeouts are 1 min, and the outcome is routed
            // through ID_REQUEST_LOCATION either way.
            Task<Location> lastLocationTask = fusedLocationProviderClient
                    .getLastOrCurrentLocation(PRIORITY_HIGH_ACCURACY, locationTimeout, locationTimeout);
            lastLocationTask.addOnSuccessListener((Location location) -> onLocationAvailable(location));
            lastLocationTask.addOnFailureListener((Exception ex) -> onLocationFailed(ex));
        } else {
            sendMessage(ID_END_VALIDATION, Boolean.TRUE);
        }
    }

    /**
     * Order matters: a null event ends validation first, then a redelivered message is replayed,
     * then a restart skips the count, and only otherwise is the active device count queried.
     */
    private void checkActiveDeviceCount() {
        if (event == null) {
            LOG.error("Received null event for AR Validation - Ending Task now - states where: messageRedelivered: " + messageRedelivered +
                    " isTaskRestart: " + isTaskRestart);
            sendMessage(ID_END_VALIDATION, Boolean.FALSE);
            return;
        } else if (messageRedelivered) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("This is a restart after service was killed - redelivering message now");
            }
            sendMessageWithArgs(ID_VALIDATE_NUKI_STATE_FROM_AR, redeliveryArg, 0, redeliveryState);
            return;
        } else if (isTaskRestart) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("We got a task restart after some other task was finished");
            }
            sendMessageWithArgs(ID_VALIDATE_NUKI_STATE_FROM_AR, ID_MOVING_FLAG_CHANGED, 0,
                    new ARState(event.getActivityType(), event.getTransitionType(), event.isMoving() ? 1 : 0, System.currentTimeMillis()));
            return;
        } else {
            subscriptions.add(deviceRepository.getActiveDeviceCount()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(count -> onActiveDeviceCount(count), err -> onDeviceCountFailed(err)));
        }
    }

    /**
     * A forced call clears verificationRunning. With the flag clear, location updates are removed
     * and jobs cancelled before message 1 is sent; otherwise the task is left running.
     */
    private void stopIfNecessary(boolean force) {
        if (LOG.isDebugEnabled()) {
            LOG.debug("Stopping if necessary");
        }
        if (force) {
            verificationRunning = false;
        }
        if (verificationRunning == false) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("No verification running - ending task");
            }
            FusedLocationProviderClient fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(AppContext.get());
            fusedLocationProviderClient.removeLocationUpdates(locationCallback);
            cancelPendingJobs();
            sendEmptyMessage(1);
        } else {
            LOG.warn("Verification is running - not ending task yet");
        }
    }

    /**
     * The in-process message has arrived, so the backup job is cancelled; the state is then saved
     * and checked on the main thread.
     */
    private void validateStateChange(int command, ARState state) {
        cancelPendingJobs();
        subscriptions.add(deviceRepository.saveArState(state)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> onStateCheckComplete(command, state)));

    }

    @Override
    public boolean isDuplicateOf(NukiTask task) {
        if (task instanceof ArValidationTask) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("Got new AR event before validation of last one started");
            }
            event = ((ArValidationTask) task).getEvent();
            return true;
        }
        return super.isDuplicateOf(task);
    }

    /**
     * A redelivered task is handled by re-sending its saved message. Another restart task is
     * refused. A new event is processed by this running task. Any other task ends this validation
     * with force. In high power mode (the fence service stays alive), a restart copy holding the
     * current event is queued first.
     */
    @Override
    public boolean supersedes(NukiTask task) {
        if (task instanceof ArValidationTask) {
            ArValidationTask arTask = (ArValidationTask) task;
            if (arTask.isMessageRedelivered()) {
                if (LOG.isDebugEnabled()) {
                    LOG.debug("This is a restart after service was killed - redelivering message now");
                }
                sendMessageWithArgs(ID_VALIDATE_NUKI_STATE_FROM_AR, arTask.getRedeliveryArg(), 0, arTask.getRedeliveryState());
                return true;
            } else if (arTask.isTaskRestart) {
                return false;
            }
            if (LOG.isDebugEnabled()) {
                LOG.debug("Got new AR event while validation is running - checking this one too");
            }
            event = arTask.getEvent();
            sendMessage(ID_VALIDATE_AR_LISTENER, arTask.getEvent());
            return true;
        }
        if (App.getPreferences().isFencingHighPowerMode()) {
            LOG.warn("Got higher priority task while ActivityRecognition is running - ending validation and reschedule it for later");
            // The restart copy carries the current event, so its checkActiveDeviceCount takes the
            // restart branch.
            enqueueTask(new ArValidationTask(getEvent(), deviceRepository, fenceCalculator, true));
        } else {
            LOG.warn("Got higher priority task while ActivityRecognition is running - ending task for good");
        }
        // The end is forced in both modes, and false lets the other task go ahead.
        sendMessage(ID_END_VALIDATION, Boolean.TRUE);
        return false;
    }

    /**
     * Multiplier for the update interval: vehicle 1, bicycle 2, running 4, walking 8, any other
     * activity or no pendingState 1.
     */
    private int getMovementFactor() {
        if (pendingState == null) {
            return 1;
        }
        if (pendingState.getCurrentARState() == DetectedActivity.getIN_VEHICLE()) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("Current activity is vehicle - using factor 1");
            }
            return 1;
        } else if (pendingState.getCurrentARState() == DetectedActivity.getON_BICYCLE()) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("Current activity is bicycle - using factor 2");
            }
            return 2;
        } else if (pendingState.getCurrentARState() == DetectedActivity.getRUNNING()) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("Current activity is running - using factor 3");
            }
            return 4;
        } else if (pendingState.getCurrentARState() == DetectedActivity.getWALKING()) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("Current activity is walking - using factor 6");
            }
            return 8;
        } else {
            LOG.warn("Unknown event type - using factor 1");
            return 1;
        }
    }

    /**
     * Cancels only pending jobs whose "command" extra matches the AR verification tag, leaving
     * other jobs in place; an empty pending list logs the same error as a null scheduler.
     */
    private void cancelPendingJobs() {
        JobScheduler scheduler = (JobScheduler) AppContext.get().getSystemService(Context.JOB_SCHEDULER_SERVICE);
        if (scheduler != null && !scheduler.getAllPendingJobs().isEmpty()) {
            List<JobInfo> pendingJobs = scheduler.getAllPendingJobs();
            for (JobInfo job : pendingJobs) {
                String commandType = job.getExtras().getString("command", "");
                if (commandType.equals("deliverArVerificationMessage")) {
                    LOG.warn("canceling job " + commandType + " (id " + job.getId() + ")");
                    scheduler.cancel(job.getId());
                }
            }
        } else {
            LOG.error("Got no scheduler to cancel job");
        }
    }

    /**
     * Returns -1 if any enter or exit verification was enqueued, and 0 if the accuracy radius
     * exceeds the closest distance. Otherwise it returns a band from 0 to 9 for the closest
     * distance minus accuracy.
     */
    private int computeAccuracyLevel(Location location) {
        boolean eventStarted = false;
        float closestDistance = 0;

        // Only authorizations with isFencing() set are considered. If the latitude or longitude is
        // null, that device is skipped for both the fence check and the distance.
        for (Authorization nuki : AuthorizationStore.getAll(false)) {
            if (nuki.isFencing()) {
                if (LOG.isDebugEnabled()) {
                    LOG.debug("Checking distance to nuki " + nuki.getNukiId());
                }
                Float lastLatitude = nuki.getLatitude();
                Float lastLongitude = nuki.getLongitude();
                int overrideDistance = nuki.getOverrideDistance();
                if (lastLatitude != null && lastLongitude != null) {
                    // Distance from the fix to the device's stored coordinates, in metres
                    // (Location.distanceTo).
                    float distance = location.distanceTo(fenceCalculator.createLocation(nuki.getDeviceType(), lastLatitude, lastLongitude));
                    if (!fenceCalculator.isLocationAccurateEnough(nuki.getDeviceType(), lastLatitude.doubleValue(), lastLongitude.doubleValue(), overrideDistance, location)) {
                        if (LOG.isDebugEnabled()) {
                            LOG.debug("Location is not accurate enough for device - skipping fence state comparison");
                        }
                    } else {
                        boolean shouldBeInside = fenceCalculator.isInDeviceRangePreferringEnter(nuki.getNukiId(), nuki.getDeviceType(), lastLatitude, lastLongitude, overrideDistance, location);
                        // A device whose computed side disagrees with its canLock() value (3 when
                        // inside, 1 when outside) gets a verification task, and the location is
                        // passed along.
                        if (shouldBeInside && nuki.canLock() == 3) {
                            LOG.warn("Calculated distance indicates that we are NEAR device but fence state is not up to date - checking now");
                            enqueueTask(new EnterVerificationTask(nuki.getNukiId(), location, deviceRepository, fenceCalculator));
                            eventStarted = true;
                        } else if (!shouldBeInside && nuki.canLock() == 1) {
                            LOG.warn("Calculated distance indicates that we are AWAY device but fence state is not up to date - checking now");
                            enqueueTask(new ExitFenceVerifier(nuki.getNukiId(), location, deviceRepository, fenceCalculator));
                            eventStarted = true;
                        }
                    }

                    // 0 doubles as "no distance yet", so the first device with coordinates always
                    // sets it.
                    if (closestDistance == 0 || closestDistance > distance) {
                        closestDistance = distance;
                    }
                } else {
                    LOG.warn("authorization latitude: " + (lastLatitude != null ? lastLatitude : "null") + ", authorization longitude: " + (lastLongitude != null ? lastLongitude : "null"));
                }
            }
        }

        // If no device had coordinates, closestDistance stays 0, and the result is 0 (highest
        // accuracy) either here or below.
        if (eventStarted) {
            return -1;
        } else if (location.getAccuracy() > closestDistance) {
            LOG.warn("Accuracy is greater than distance to closest device - using default settings");
            return 0;
        }

        // Accuracy is at most closestDistance at this point, so abs does not change the sign.
        // Example: 3000 m away with 200 m accuracy gives 2800, which is over 2500, so band 4 (2
        // min).
        float distance = Math.abs(closestDistance - location.getAccuracy());
        if (distance > 80000) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("We are more than 80k away from closest device");
            }
            return 9;
        } else if (distance > 40000) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("We are more than 40k away from closest device");
            }
            return 8;
        } else if (distance > 20000) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("We are more than 20k away from closest device");
            }
            return 7;
        } else if (distance > 10000) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("We are more than 10k away from closest device");
            }
            return 6;
        } else if (distance > 5000) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("We are more than 5k away from closest device");
            }
            return 5;
        } else if (distance > 2500) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("We are more than 2.5k away from closest device");
            }
            return 4;
        } else if (distance > 1250) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("We are more than 1.25k away from closest device");
            }
            return 3;
        } else if (distance > 750) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("We are more than 0.75k away from closest device");
            }
            return 2;
        } else if (distance > 400) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("We are more than 0.4k away from closest device");
            }
            return 1;
        } else {
            return 0;
        }
    }

    private int nextJobId() {
        return random.nextInt();
    }

    /**
     * The extras carry the state fields and the command so the job service can rebuild the step.
     * Example: latency 20 s gives a job that may start from 35 s and must run by 40 s;
     * setPersisted keeps it across reboots.
     */
    private JobInfo buildJobInfo(ARState event, int command, long latency) {
        int jobId = nextJobId();

        PersistableBundle extras = new PersistableBundle(2);
        extras.putInt("currentArEvent", event.getCurrentARState());
        extras.putInt("currentArTransition", event.getCurrentARTransition());
        extras.putInt("currentArMoving", event.getCurrentlyMoving());
        extras.putLong("currentArTimestamp", event.getTimestamp());
        extras.putInt("validateFurther", command);
        extras.putString("command", "deliverArVerificationMessage");
        return new JobInfo.Builder(jobId, new ComponentName(AppContext.get(), HandleActionsJobService.class))
                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                .setOverrideDeadline(validationWindow + latency)
                .setMinimumLatency(latency + TimeUnit.SECONDS.toMillis(15))
                .setPersisted(true)
                .setExtras(extras)
                .build();
    }

    /**
     * Schedules the backup job and logs whether JobScheduler accepted it.
     */
    private void scheduleJob(int command, ARState event, long latency) {
        JobScheduler scheduler = (JobScheduler) AppContext.get().getSystemService(Context.JOB_SCHEDULER_SERVICE);
        JobInfo info = buildJobInfo(event, command, latency);
        int schedulingResult = scheduler.schedule(info);
        if (LOG.isInfoEnabled()) {
            LOG.info("dispatching job " + (schedulingResult == JobScheduler.RESULT_SUCCESS ? " has succeeded" : " has failed"));
        }
    }

    @Override
    public void onStartTask() {
        if (App.getInstance().isAtHome()) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("Not verifying AR since we are home");
            }
            finish();
        } else {
            subscriptions.add(deviceRepository.getDevicesRequiringAr()
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe(devices -> onDevicesLoaded(devices)));
        }
    }

    /**
     * Callbacks are delivered on the looper of the thread running the calling handler, since both
     * callers are reached from onUnknownMessage.
     */
    private void requestUpdates(LocationRequest locationRequest) {
        FusedLocationProviderClient fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(AppContext.get());
        fusedLocationProviderClient.requestLocationUpdates(locationRequest, locationCallback, Looper.myLooper())
                .addOnSuccessListener(unused -> onUpdatesRequested(unused));
    }

    public ActivityRecognitionEvent getEvent() {
        return event;
    }

    @Override
    public void onUnknownMessage(Message msg) {
        if (msg.what == ID_VALIDATE_AR_LISTENER) {
            processArEvent((ActivityRecognitionEvent) msg.obj);
        } else if (msg.what == ID_VALIDATE_NUKI_STATE_FROM_AR) {
            validateStateChange(msg.arg1, (ARState) msg.obj);
        } else if (msg.what == ID_RUN_LOCATION_REQUEST) {
            startLocationUpdates((ARState) msg.obj);
        } else if (msg.what == ID_END_VALIDATION) {
            stopIfNecessary((Boolean) msg.obj);
        } else if (msg.what == ID_REQUEST_LOCATION) {
            if (msg.obj != null) {
                requestUpdatesForLocation((Location) msg.obj);
            } else {
                startDefaultUpdates();
            }
        } else if (msg.what == ID_VALIDATE_ACTIVE_DEVICES) {
            checkActiveDeviceCount();
        }
    }
}
