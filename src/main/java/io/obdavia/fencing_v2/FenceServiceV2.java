/*
 * A foreground Android service that funnels fencing input into one FencingDispatcher running on a
 * background HandlerThread. That input covers start intents, Bluetooth, Wi-Fi, charger and
 * power-save broadcasts, location updates, beacon scan results and activity detection. onCreate
 * posts the notification, builds the dispatcher, registers three receivers and schedules two
 * unique periodic WorkManager jobs. onStartCommand re-posts the notification, maps the intent
 * action to a dispatcher call and registers a Wi-Fi callback if none is held. The dispatcher calls
 * back through the listener methods to start or stop location and beacon scanning, or to stop the
 * service. onDestroy undoes the registrations and keeps the logging job only when the service
 * should come back.
 */
package io.obdavia.fencing_v2;

import android.app.PendingIntent;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.Process;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import io.obdavia.App;
import io.obdavia.AppContext;
import io.obdavia.AuthorizationStore;
import io.obdavia.FenceRepository;
import io.obdavia.Authorization;
import androidx.work.BackoffPolicy;
import io.obdavia.BeaconCallbacks;
import io.obdavia.BeaconScanner;
import io.obdavia.BeaconStateUpdater;
import io.obdavia.BeaconScanEvent;
import io.reactivex.disposables.CompositeDisposable;
import io.obdavia.ErrorReporter;
import io.obdavia.ActivityDetectionListener;
import io.obdavia.FenceDependencies;
import io.obdavia.FencingDispatcher;
import io.obdavia.LocationCallbacks;
import io.obdavia.LocationUpdateManager;
import io.obdavia.LogFileSender;
import androidx.core.app.NotificationCompat;
import io.obdavia.NotificationHelper;
import androidx.work.PeriodicWorkRequest;
import io.obdavia.PermissionUtils;
import io.obdavia.ARState;
import io.obdavia.R;
import io.obdavia.ServiceCallbacks;
import io.obdavia.ServiceContext;
import io.obdavia.ServiceProvider;
import androidx.work.WorkManager;
import androidx.work.ExistingPeriodicWorkPolicy;
import io.obdavia.GeofenceChecker;
import io.obdavia.fencing_v2.actions.ActionJobScheduler;
import io.obdavia.fencing_v2.actions.RefreshFencesWorker;
import io.obdavia.fencing_v2.event.ActivityRecognitionEvent;
import io.obdavia.fencing_v2.event.AwarenessFenceEvent;
import io.obdavia.fencing_v2.event.FenceEvent;
import io.obdavia.fencing_v2.event.EnterEvent;
import io.obdavia.fencing_v2.event.ExitEvent;
import io.obdavia.fencing_v2.event.AwarenessExitEvent;
import io.obdavia.fencing_v2.task.AULoggingWorker;
import io.obdavia.ActivityRecognitionFence;
import io.obdavia.main.MainActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class FenceServiceV2 extends Service implements ActivityDetectionListener, BeaconCallbacks, LocationCallbacks, ServiceCallbacks {

    /**
     * Static so the static receiver classes and the anonymous network callback can log through
     * getLogger().
     */
    public static final Logger logger = TaggedLogger.getLogger(FenceServiceV2.class, "fencing");

    //Instance of the manager which will deliver the action to perform
    public FencingDispatcher fenceManager;
    /**
     * The three receivers are created and registered in onCreate and unregistered in onDestroy.
     * The null checks in onCreate depend on them starting as null.
     */
    public BluetoothStateReceiver stateReceiver;
    public PowerSavingsReceiver powerSavingsReceiver;
    public ChargingReceiver chargingReceiver;
    /**
     * Shared with the dispatcher through FenceDependencies and disposed in onDestroy. After that,
     * RxJava disposes anything added to it immediately.
     */
    public CompositeDisposable disposables;
    /**
     * Also serves as the "registered" flag: non-null means a callback is held, and registration
     * failure resets it to null.
     */
    public ConnectivityManager.NetworkCallback networkCallback;
    /**
     * Created on demand by updateLocationState and set back to null when updates are removed.
     */
    public LocationUpdateManager locationStateUpdater;
    /**
     * Created on demand by updateBeaconState and set back to null when scanning stops.
     */
    public BeaconStateUpdater beaconStateUpdater;
    /**
     * Written by onNoMoreDevicesLeft just before stopSelf and read in onDestroy to decide whether
     * the logging job survives.
     */
    public boolean forceServiceStop = false;
    /**
     * Handed to the dispatcher and quit in onDestroy.
     */
    private HandlerThread fenceHandlerThread;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, never bound.
        return null; //disabled
    }

    @Override
    public void onCreate() {
        super.onCreate();

        FirebaseCrashlytics.getInstance().log("FenceService onCreate");

        if(logger.isDebugEnabled()) {
            logger.debug("onCreate()");
        }

        // If startForeground fails, the helper calls stopSelf, but the rest of onCreate still
        // runs, so onDestroy finds every field set.
        startForegroundNotification();

        // The same repository instance is passed both inside FenceDependencies and directly to the
        // dispatcher.
        FenceRepository repo = new FenceRepository(App.getFencingDb());

        disposables = new CompositeDisposable();

        fenceHandlerThread = new HandlerThread("FenceEventHandler", Process.THREAD_PRIORITY_BACKGROUND);
        // Started before it is handed to the dispatcher so the thread is already running.
        fenceHandlerThread.start();

        // One checker instance is shared by the dependencies and the dispatcher.
        GeofenceChecker geofenceChecker = new GeofenceChecker();
        //Initialize the FenceManager
        fenceManager = new FencingDispatcher(fenceHandlerThread, this, new FenceDependencies(
                new ServiceContext(this),
                new ActionJobScheduler(AppContext.getContext()),
                new NotificationHelper(this),
                new ServiceProvider(this),
                repo,
                disposables,
                geofenceChecker
        ), repo, geofenceChecker);

        // On a fresh service instance these fields are null and the three blocks do nothing. If a
        // receiver is set, it is unregistered, and the IllegalArgumentException that
        // unregisterReceiver throws for an unregistered receiver is swallowed.
        try {
            if(powerSavingsReceiver != null) {
                logger.error("powerSavingsModeReceiver is not null at onCreate() - this should not happen! Unregistering receiver...");
                unregisterReceiver(powerSavingsReceiver);
            }
        }
        catch (IllegalArgumentException e) {
            //this is ok
        }

        try {
            if(chargingReceiver != null) {
                logger.error("chargingReceiver is not null at onCreate() - this should not happen! Unregistering receiver...");
                unregisterReceiver(chargingReceiver);
            }
        }
        catch (IllegalArgumentException e) {
            //this is ok
        }

        try {
            if(stateReceiver != null) {
                logger.error("stateReceiver is not null at onCreate() - this should not happen! Unregistering receiver...");
                unregisterReceiver(stateReceiver);
            }
        }
        catch (IllegalArgumentException e) {
            //this is ok
        }

        // BluetoothStateReceiver is an inner class because it forwards to this service's
        // dispatcher. The other two are static and only write timestamps to preferences.
        stateReceiver = new BluetoothStateReceiver();
        chargingReceiver = new ChargingReceiver();
        powerSavingsReceiver = new PowerSavingsReceiver();

        registerReceiver(stateReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
        registerReceiver(powerSavingsReceiver, new IntentFilter(android.os.PowerManager.ACTION_POWER_SAVE_MODE_CHANGED));
        // Only connection of a charger is observed; disconnection is not.
        registerReceiver(chargingReceiver, new IntentFilter(Intent.ACTION_POWER_CONNECTED));

        //schedule periodic job for Auto Unlock logging
        loggingWorkRequest = new PeriodicWorkRequest.Builder(AULoggingWorker.class, 24, TimeUnit.HOURS).build();
        // KEEP leaves an already scheduled job with this name untouched, so recreating the service
        // does not restart its 24 hour period.
        WorkManager.getInstance(this).enqueueUniquePeriodicWork(loggingWorkName, ExistingPeriodicWorkPolicy.KEEP, loggingWorkRequest);

        //schedule periodic job for recreating fences
        PeriodicWorkRequest fenceWorkRequest = new PeriodicWorkRequest.Builder(RefreshFencesWorker.class, 3, TimeUnit.DAYS)
                .setBackoffCriteria(BackoffPolicy.LINEAR, 1, TimeUnit.HOURS)
                .build();
        // UPDATE swaps in the new request for an existing "refreshFences" job instead of queuing a
        // second one. With LINEAR backoff of 1 hour, a retried run waits about 1 h, then 2 h, then
        // 3 h, because WorkManager multiplies the delay by the attempt count.
        WorkManager.getInstance(this).enqueueUniquePeriodicWork("refreshFences", ExistingPeriodicWorkPolicy.UPDATE, fenceWorkRequest);
        logger.info("creating periodic job for recreating fences");
    }

    /**
     * Built in onCreate. loggingWorkName is the unique name used both to enqueue and to cancel the
     * job, so the two uses must match.
     */
    public PeriodicWorkRequest loggingWorkRequest;
    public String loggingWorkName = "logging_worker";

    /**
     * Listens only for networks with Wi-Fi transport. It runs on every onStartCommand and is a
     * no-op while a callback is held.
     */
    public final void registerConnectivityCallback() {
        ConnectivityManager connectivityManager = (ConnectivityManager) AppContext.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkRequest request = new NetworkRequest.Builder().addTransportType(NetworkCapabilities.TRANSPORT_WIFI).build();
        if(connectivityManager == null) {
            logger.error("Got no connectivity manager");
            return;
        }
        if(request == null) {
            logger.error("Got no network request");
            return;
        }

        if(networkCallback != null) {
            //we already have a network callback, we don't need to register a new one
            if(logger.isDebugEnabled()) {
                logger.debug("Network callback already registered, skipping re-registration");
            }
            return;
        }

        // The field is assigned before registering, because registerNetworkCallback receives the
        // field itself.
        createNetworkCallback();

        try {
            connectivityManager.registerNetworkCallback(request, networkCallback);
        }
        catch(Exception e) {
            logger.error("Failed to register network callback, skipping registration", e);
            AppContext.getErrorReporter().recordException(e);
            // Clearing the field lets the next onStartCommand try to register again.
            networkCallback = null;
        }
    }

    /**
     * Overwrites networkCallback without unregistering the old one, so it is only reached when the
     * field is null. The high-power preference is read on each event, so switching modes takes
     * effect without re-registering.
     */
    public final void createNetworkCallback() {
        networkCallback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                if(App.getPreferences().isFencingHighPowerMode()) {
                    if(getLogger().isDebugEnabled()) {
                        getLogger().debug("connection state change to connected - starting further validation");
                    }
                    // true when Wi-Fi becomes available; onLost passes false.
                    getFenceManager(FenceServiceV2.this).enqueueBluetoothTask(true);
                }
                else {
                    if (getLogger().isDebugEnabled()) {
                        getLogger().debug("connection state change to connected - not validating");
                    }
                }
            }

            @Override
            public void onLost(Network network) {
                if(App.getPreferences().isFencingHighPowerMode()) {
                    if(getLogger().isDebugEnabled()) {
                        getLogger().debug("connection state change to disconnected - starting further validation");
                    }
                    getFenceManager(FenceServiceV2.this).enqueueBluetoothTask(false);
                }
                else {
                    if (getLogger().isDebugEnabled()) {
                        getLogger().debug("connection state change to disconnected - not validating");
                    }
                }
            }
        };
    }

    /**
     * Records the wall-clock time of the last charger connection; nothing else reads the intent.
     */
    public static class ChargingReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_POWER_CONNECTED)){
                if(getLogger().isDebugEnabled()) {
                    getLogger().debug("Charger connected - updating timestamp in preferences");
                }

                App.getPreferences().setChargerConnectedTime(System.currentTimeMillis());
            }
        }
    }

    /**
     * The broadcast fires on every change of power-save mode, but a timestamp is written only when
     * the mode is now off, that is, when it was just disabled.
     */
    public static class PowerSavingsReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            if(!powerManager.isPowerSaveMode()) {
                if(getLogger().isDebugEnabled()) {
                    getLogger().debug("Power savings mode was disabled - updating timestamp in preferences");
                }
                App.getPreferences().setPowerSavingDisabledTime(System.currentTimeMillis());
            }
        }
    }

    @Override
    public void onDestroy() {
        FirebaseCrashlytics.getInstance().log("FenceService onDestroy");

        // Unregistered only if one was registered. The field is not cleared because this instance
        // is finished.
        if(networkCallback != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) AppContext.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            connectivityManager.unregisterNetworkCallback(networkCallback);
        }

        // we want this service to come back if the feature is enabled, so the logging job is kept
        boolean keepAlive = !forceServiceStop && App.getPreferences().isFencingHighPowerMode();
        if(keepAlive) {
            if(logger.isDebugEnabled()) {
                logger.debug("onDestroy called but service should stay alive - keeping logging job");
            }
        }

        if(logger.isDebugEnabled()) {
            logger.debug("onDestroy()");
        }

        //stop collecting logs
        if(!keepAlive) {
            // Cancels by the same unique name used in onCreate.
            WorkManager.getInstance(this).cancelUniqueWork(loggingWorkName);
        }

        // This runs on every destroy, because the service instance is gone afterwards.
        disposables.dispose();
        // Looper quit drops messages still queued on the thread, so pending dispatcher work is
        // discarded.
        fenceHandlerThread.quit();
        // true also removes the ongoing notification.
        stopForeground(true);
        //Unregister bluetooth state receiver
        unregisterReceiver(stateReceiver);
        unregisterReceiver(powerSavingsReceiver);
        unregisterReceiver(chargingReceiver);

        // Runs before super.onDestroy so log lines written during teardown are included.
        LogFileSender.flushLogs();

        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        FirebaseCrashlytics.getInstance().log("FenceService onStartCommand");
        boolean highPower = App.getPreferences().isFencingHighPowerMode();

        if(logger.isDebugEnabled()) {
            logger.debug("onStartCommand(), highPower = " + highPower);
        }
        // Re-posted on every start with the same id, so the notification text follows permission
        // changes made since the last start.
        startForegroundNotification();

        //Handle actions
        handleIntent(intent);

        //start network monitoring to trigger BLE scans if needed
        registerConnectivityCallback();

        // START_STICKY lets the system recreate the service after it is killed, passing a null
        // intent, which handleIntent ignores.
        return highPower ? START_STICKY : START_NOT_STICKY;
    }

    /**
     * Dispatches on the action string; unknown actions fall through without effect. Missing extras
     * default to 0, false or null.
     */
    public final void handleIntent(Intent intent) {
        if(intent != null) {
            if("io.obdavia.DELIVER_FENCE_EVENT".equals(intent.getAction())) {

                FenceEvent e = intent.getParcelableExtra("fenceEvent");
                // EnterEvent sets the at-home flag to true, while ExitEvent and AwarenessExitEvent
                // set it to false. Other event types leave the flag alone, but every event is
                // still dispatched.
                if (e instanceof EnterEvent || e instanceof ExitEvent || e instanceof AwarenessExitEvent) {
                    App.getPreferences().setAtHome(e instanceof EnterEvent);
                }
                fenceManager.dispatchFenceEvent(e);

            }
            else if("io.obdavia.DELIVER_PASSIVE_LOCATION_EVENT".equals(intent.getAction())) {

                Location location = intent.getParcelableExtra("location");
                // The device id comes from the "nukiId" extra and is 0 when absent.
                int deviceId = intent.getIntExtra("nukiId", 0);
                boolean silent = intent.getBooleanExtra("forceSilent", false);
                fenceManager.enqueueLocationTask(deviceId, silent, location);

            }else if("io.obdavia.RECREATE_ALL_FENCES".equals(intent.getAction())) {

                boolean force = intent.getBooleanExtra("force", false);
                fenceManager.enqueueCompanionTask(force);

            }else if("io.obdavia.POKE_SERVICE".equals(intent.getAction())) {
                // Does nothing itself. Its effect is the rest of onStartCommand: starting the
                // service, re-posting the notification and registering the network callback.
                if (logger.isDebugEnabled()) {
                    logger.debug("Ok, I'm awake!");
                }
            }
            else if("io.obdavia.UPDATE_ALL_FENCE_STATES".equals(intent.getAction())) {

                boolean afterAirplaneMode = intent.getBooleanExtra("afterAirplaneMode", false);
                fenceManager.enqueueExitTask(afterAirplaneMode);

            }else if("io.obdavia.ADD_DEVICE_FENCES".equals(intent.getAction())) {

                int nukiId = intent.getIntExtra("nukiId", 0);
                fenceManager.enqueueTaskById(nukiId);

            }else if("io.obdavia.REMOVE_DEVICE_FENCES".equals(intent.getAction())) {

                int nukiId = intent.getIntExtra("nukiId", 0);
                boolean clearFenceDb = intent.getBooleanExtra("clearFenceDb", false);
                boolean recreateFence = intent.getBooleanExtra("recreateFence", false);
                fenceManager.enqueueRetryTask(nukiId, clearFenceDb, recreateFence);

            }else if("io.obdavia.UPDATE_DEVICE_FENCE_STATE".equals(intent.getAction())) {

                int nukiId = intent.getIntExtra("nukiId", 0);
                fenceManager.enqueueDelayedTask(nukiId);

            }else if("io.obdavia.CANCEL_AUTO_UNLOCK".equals(intent.getAction())) {

                int nukiId = intent.getIntExtra("nukiId", 0);
                fenceManager.enqueueTaskWithFlags(nukiId, true, false);

            }else if("io.obdavia.CANCEL_RUNNING_SCAN".equals(intent.getAction())) {

                int lockId = intent.getIntExtra("nukiId", 0);
                // Reads the same "nukiId" extra as the other device actions, but under the lockId
                // name.
                fenceManager.enqueueTaskByLockId(lockId);

            }else if("io.obdavia.CHANGE_AUTO_UNLOCK_SCAN_PAUSED_STATE".equals(intent.getAction())) {

                boolean paused = intent.getBooleanExtra("paused", false);
                fenceManager.setPauseState(paused);

            }else if("io.obdavia.FORCE_DEVICE_FENCE_STATE_IDLE".equals(intent.getAction())) {

                int nukiId = intent.getIntExtra("nukiId", 0);
                fenceManager.enqueueAutoUnlock(nukiId);

            }else if("io.obdavia.DELIVER_ACTIVITY_RECOGNITION_EVENT".equals(intent.getAction())) {

                ActivityRecognitionEvent activityEvent = intent.getParcelableExtra("activityRecognitionEvent");
                fenceManager.dispatchActivityEvent(activityEvent);

            }else if("io.obdavia.CHANGE_FENCING_POWER_MODE".equals(intent.getAction())) {

                // Takes the same path as RECREATE_ALL_FENCES with force set to true.
                fenceManager.enqueueCompanionTask(true);

            }else if("io.obdavia.DELIVER_AWARENESS_FENCE_EVENT".equals(intent.getAction())) {

                AwarenessFenceEvent awarenessEvent = intent.getParcelableExtra("awarenessFenceEvent");
                fenceManager.dispatchAwarenessFenceEvent(awarenessEvent);

            }else if("io.obdavia.DELIVER_COMPANION_DEVICE_DISCOVERY_EVENT".equals(intent.getAction())) {

                String address = intent.getStringExtra("companionDeviceMac");
                fenceManager.verifyCompanionDeviceEnter(address);

            }else if("io.obdavia.RESEND_AR_VALIDATION_MESSAGE".equals(intent.getAction())) {

                int arEvent = intent.getIntExtra("currentArEvent", 0);
                int arTransition = intent.getIntExtra("currentArTransition", 0);
                int arMoving = intent.getIntExtra("currentArMoving", 0);
                long arTimestamp = intent.getLongExtra("currentArTimestamp", 0);
                int validateFurther = intent.getIntExtra("validateFurther", 0);
                // Rebuilt from four separate extras, each defaulting to 0 when absent.
                ARState state = new ARState(arEvent, arTransition, arMoving, arTimestamp);
                fenceManager.enqueueTaskWithState(state, validateFurther);
            }
        }
    }

    public final void startForegroundNotification() {
        NotificationHelper notificationHelper = new NotificationHelper(this);
        // Runs before the notification is posted to the "background" channel id below.
        notificationHelper.createDefaultChannels();

        boolean hasLocationPermission = PermissionUtils.hasBackgroundLocation(this);
        boolean hasArPermission = PermissionUtils.hasActivityRecognition(this);

        Intent intent = new Intent(this, MainActivity.class);
        // CLEAR_TOP with SINGLE_TOP reuses a running MainActivity at the top of the stack and
        // delivers this intent through onNewIntent.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        final int text;

        //user has no background location permissions, sending user to background loc dialog
        if(!hasLocationPermission) {
            intent.putExtra("showAUBackgroundLocationDialog", true);
            text = R.string.label_background_location;
        }
        //user has no activity recognition permissions, sending user to ar dialog but only if on power mode
        else if (!hasArPermission && App.getPreferences().isFencingHighPowerMode()) {
            intent.putExtra("showAUARDialog", true);
            text = R.string.label_auto_unlock;
        }
        else {
            intent.putExtra("showAUV2InfoDialog", true);
            text = R.string.label_v2_info;
        }

        // Request code 0 with the same target activity maps every call to one PendingIntent
        // identity, because extras do not count when matching. Whether new extras replace old ones
        // depends on the returned flags.
        PendingIntent resultIntent = PendingIntent.getActivity(this, 0, intent, App.getPendingIntentFlags());

        final NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "background")
                .setContentTitle(getString(text))
                .setStyle(new NotificationCompat.BigTextStyle().bigText(getString(text)))
                .setSmallIcon(R.drawable.ic_stat_nuki_bridge2)
                .setOngoing(true)
                .setShowWhen(false)
                .setAutoCancel(false)
                .setContentIntent(resultIntent)
                .setColor(0xFFFFFFFF);

        try {
            // The fixed id 50 makes each call replace the same notification.
            startForeground(50, builder.build());
        }
        catch (Exception e) {
            //try to ignore the crash here, but report it
            logger.error("failed to start FenceService + " + e.getMessage());

            // noneMatch is true for an empty store. So with no authorizations, or none returning
            // true from either check, the service only stops. Otherwise, a report is also started
            // first.
            boolean areTampered = AuthorizationStore.getAll(false).stream().noneMatch(Authorization::accelerationC);
            boolean arePcTampered = AuthorizationStore.getAll(false).stream().noneMatch(Authorization::isTampered);

            if(areTampered && arePcTampered) {
                stopSelf();
            }
            else {
                ErrorReporter.startBatteryOptimizationWork(this, e, ErrorReporter.ErrorSource.SMART_ACTIONS);
                stopSelf();
            }
        }
    }

    public static Logger getLogger() {
        return logger;
    }

    /**
     * Static accessor used by the inner receiver and the anonymous network callback to reach the
     * outer instance's dispatcher.
     */
    public static FencingDispatcher getFenceManager(FenceServiceV2 instance) {
        return instance.fenceManager;
    }

    @Override
    public void restartFencing() {
        // A new fence object is created on each call, with this service as both its context and
        // its listener.
        new ActivityRecognitionFence(this, this).requestDetectedActivity();
    }

    @Override
    public void updateLocationState(boolean locationRequired, int minDistance) {
        // Created lazily. When location is not required, updates are removed and the instance is
        // dropped, so the next request builds a fresh one.
        if(locationStateUpdater == null) {
            if(logger.isTraceEnabled()) {
                logger.trace("location state updater is null, creating a new one");
            }
            locationStateUpdater = new LocationUpdateManager(this, this);
        }

        if(locationRequired) {
            locationStateUpdater.requestUpdates(minDistance);
        }
        else {
            locationStateUpdater.removeUpdates();
            locationStateUpdater = null;
        }
    }

    @Override
    public void onNoMoreDevicesLeft(boolean forceStop) {
        if(logger.isDebugEnabled()) {
            logger.debug("onNoMoreDevicesLeft, forceServiceStop: " + forceStop);
        }
        // Set before stopSelf so onDestroy sees it when deciding whether to cancel the logging
        // job.
        forceServiceStop = forceStop;
        stopSelf();
    }

    @Override
    public void onActivitiesDetected(int deviceId) {
        fenceManager.dispatchActivityDetection(deviceId);
    }

    @Override
    public void onDetectionFailed() {
        // Takes the same dispatcher path as a detection, with device id 0.
        fenceManager.dispatchActivityDetection(0);
    }

    @Override
    public void onLocationUpdate(Location location) {
        fenceManager.dispatchLocation(location);
    }

    @Override
    public void updateBeaconState(boolean beaconRequired) {
        if(beaconStateUpdater == null) {
            if(logger.isTraceEnabled()) {
                logger.trace("beacon state updater is null, creating a new one");
            }
            if(logger.isDebugEnabled()) {
                logger.debug("Got device running marshmallow or above - requesting according scanner with mac address filter");
            }

            // The scanner filter holds addresses from fencing authorizations only. It is built once
            // per updater, so changes to the authorizations take effect after the next stop.
            List<String> macs = new ArrayList<>();

            // Only authorizations with isFencing true contribute. Every such address is added as
            // returned, without de-duplication.
            for (Authorization auth : AuthorizationStore.getAll(false)) {
                if(auth.isFencing()) {
                    String address = auth.getMacAddress();
                    macs.add(address);
                }
            }
            // The service serves as both the context and the BeaconCallbacks receiver of scan
            // results.
            beaconStateUpdater = new BeaconScanner(this, this, macs);
        }
        if(beaconRequired) {
            beaconStateUpdater.start();
        }
        else {
            beaconStateUpdater.stop();
            beaconStateUpdater = null;
        }
    }

    @Override
    public void onFenceEvent(BeaconScanEvent event) {
        fenceManager.dispatchBeaconResult(event);
    }

    /**
     * An inner class, not static, so it can reach FenceServiceV2.this and its dispatcher.
     */
    public class BluetoothStateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())) {
                // Only STATE_ON counts as enabled. The TURNING_ON and TURNING_OFF states, and a
                // missing extra (defaulting to STATE_OFF), all give false.
                final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF);
                boolean bleEnabled = state == BluetoothAdapter.STATE_ON;
                if(getLogger().isInfoEnabled()) {
                    getLogger().info("received bluetooth state change, ble available = " + bleEnabled);
                }
                getFenceManager(FenceServiceV2.this).dispatchBluetoothState(bleEnabled);
            }
        }
    }
}
