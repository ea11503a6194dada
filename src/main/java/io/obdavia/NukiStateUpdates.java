/*
 * Keeps the state of a set of lock devices fresh by polling them in repeated rounds on a
 * background thread. NukiStateUpdates.start registers a local broadcast receiver and creates a
 * StateUpdateHandler on a new HandlerThread. setDevices passes the wanted device ids, and the
 * receiver turns each delivered result broadcast into a handler message. The handler's sets and
 * maps are changed by the methods that handleMessage runs, so the post and forward methods are the
 * way in from other threads. A round either requests every device directly, or, when there are
 * more Bluetooth-only devices than connections, scans for them first and requests the found ones
 * over Bluetooth.
 */
package io.obdavia;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Pair;
import android.util.SparseArray;
import android.util.SparseIntArray;

import io.obdavia.core.communication.CommunicationServiceEndpoint;
import io.obdavia.core.communication.result.PaymentStateResult;
import io.obdavia.core.communication.result.Result;
import io.obdavia.core.communication.result.box.ReadBoxStateResult;
import io.obdavia.core.communication.result.door.DoorFetchCombinedDataResult;
import io.obdavia.core.communication.result.door.DoorRequestNukiSignatureResult;
import io.obdavia.core.communication.result.door.ReadDoorStateResult;
import io.obdavia.core.communication.result.keyturner.FetchCombinedKeyturnerDataResult;
import io.obdavia.core.communication.result.opener.OpenerFetchCombinedDataResult;
import io.obdavia.core.communication.result.opener.ReadOpenerStateResult;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;
import org.xms.g.location.LocationCallback;
import org.xms.g.location.LocationRequest;
import org.xms.g.location.LocationResult;
import org.xms.g.location.LocationServices;

public class NukiStateUpdates {
    /**
     * Registered in start and unregistered in stop; the same instance is reused each time start
     * runs again.
     */
    public final ResultReceiver receiver = new ResultReceiver();
    /**
     * Null until start runs, and setDevices does nothing while it is null. Each start replaces it
     * with a handler on a fresh thread, after stop has posted STOP to the previous one.
     */
    public StateUpdateHandler updater;

    public void start(final Context context, final CommunicationServiceEndpoint endpoint) {
        // Calling stop first lets start be called again: the old handler is told to quit and the
        // receiver is unregistered before it is registered anew, so it is not registered twice.
        stop(context);

        final IntentFilter filter = new IntentFilter();
        // The filter decides which broadcasts reach onReceive; an action handled there but absent
        // here would never arrive.
        filter.addAction("io.obdavia.AUTH_STATUS_UPDATED");
        filter.addAction("io.obdavia.DELIVER_FETCH_COMBINED_KEYTURNER_DATA_RESULT");
        filter.addAction("io.obdavia.DELIVER_FETCH_COMBINED_OPENER_DATA_RESULT");
        filter.addAction("io.obdavia.DELIVER_FETCH_COMBINED_DOOR_DATA_RESULT");
        filter.addAction("io.obdavia.DELIVER_BOX_STATE_RESULT");
        filter.addAction("io.obdavia.DELIVER_DOOR_REQUEST_NUKI_SIGNATURE_RESULT");
        filter.addAction("io.obdavia.DELIVER_PAYMENT_STATE_RESULT");

        // LocalBroadcastManager runs receivers on the main thread; onReceive only forwards the
        // results, so the work itself happens on the updater thread.
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);

        final HandlerThread updateThread = new HandlerThread("updater");
        updateThread.start();
        // The handler uses the new thread's looper, so handleMessage and everything it calls run
        // there, one message at a time.
        updater = new StateUpdateHandler(updateThread.getLooper());
        updater.setEndpoint(endpoint);
        // Posts message code 1, which runs the registration check. Polling itself begins only when
        // setDevices delivers ids.
        updater.startUpdates();
    }

    public void stop(final Context context) {
        if (updater != null) {
            // STOP is queued behind messages that are already due, so those still run. shutdown
            // then quits the looper, which drops anything queued after it.
            updater.postStop();
        }

        if (receiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
        }
    }

    public void setDevices(final Collection<Authorization> devices) {

        if (updater == null) {
            return;
        }

        // Only the ids are passed, in the collection's iteration order; the handler looks each
        // device up again in AuthorizationStore when it dispatches.
        updater.postRequestedIds(devices);
    }

    public class ResultReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(final Context context, final Intent intent) {
            // Each branch reads the parcelable extra named "result" and hands it to the updater.
            // The action strings differ, so at most one branch runs per intent.
            if (intent == null) {
                return;
            }

            if ("io.obdavia.DELIVER_FETCH_COMBINED_KEYTURNER_DATA_RESULT".equals(intent.getAction())) {
                final FetchCombinedKeyturnerDataResult result = intent.getParcelableExtra("result");
                StateUpdateHandler.forwardKeyturnerFetchResult(updater, result);
            }

            if ("io.obdavia.DELIVER_FETCH_COMBINED_OPENER_DATA_RESULT".equals(intent.getAction())) {
                final OpenerFetchCombinedDataResult result = intent.getParcelableExtra("result");
                StateUpdateHandler.forwardOpenerFetchResult(updater, result);
            }

            if ("io.obdavia.DELIVER_FETCH_COMBINED_DOOR_DATA_RESULT".equals(intent.getAction())) {
                final DoorFetchCombinedDataResult result = intent.getParcelableExtra("result");
                StateUpdateHandler.forwardDoorFetchResult(updater, result);
            }

            if ("io.obdavia.DELIVER_BOX_STATE_RESULT".equals(intent.getAction())) {
                final ReadBoxStateResult result = intent.getParcelableExtra("result");
                StateUpdateHandler.forwardBoxState(updater, result);
            }

            if ("io.obdavia.DELIVER_DOOR_REQUEST_NUKI_SIGNATURE_RESULT".equals(intent.getAction())) {
                final DoorRequestNukiSignatureResult result = intent.getParcelableExtra("result");
                StateUpdateHandler.forwardSignatureResult(updater, result);
            }

            if ("io.obdavia.DELIVER_PAYMENT_STATE_RESULT".equals(intent.getAction())) {
                final PaymentStateResult result = intent.getParcelableExtra("result");
                StateUpdateHandler.forwardPaymentState(updater, result);
            }
        }
    }

    /**
     * Handler on the updater thread that owns the polling rounds. Messages from other threads
     * (results, found devices, id changes, stop) are queued, and handleMessage dispatches them by
     * their what code. It is also the scanner's ListenerHandler.Callback: it receives onUpdate for
     * each device seen and flush when scanning fails.
     */
    public static class StateUpdateHandler extends Handler implements ListenerHandler.Callback {
        public static final Logger log = TaggedLogger.getLogger(StateUpdateHandler.class, "ui");
        /**
         * Message codes for handleMessage. Code 1, which startUpdates posts, has no constant.
         */
        private static final int CHANGE_DEVICES = 2;
        private static final int REQUEST_DEVICE_STATE = 3;
        private static final int KEYTURNER_CALLBACK = 4;
        private static final int BOX_CALLBACK = 5;
        private static final int STOP = 10;
        private static final int SCAN_STOP = 7;
        private static final int DEVICE_FOUND = 8;
        private static final int HANDLE_NEXT_ROUND = 9;
        private static final int DEVICE_CALLBACK = 12;
        private static final int SIGNATURE_REQUEST_RESULT = 13;
        private static final int PAYMENT_STATE_RESULT = 14;
        private static final int OPENER_CALLBACK = 11;

        /**
         * Carried in arg1 of REQUEST_DEVICE_STATE. checkDeviceStatus turns the mode into a socket
         * flag and a Bluetooth flag for the endpoint, and AUTO sets both.
         */
        private static final int REQUEST_MODE_AUTO = 0;
        private static final int REQUEST_MODE_BLUETOOTH = 1;
        private static final int REQUEST_MODE_SOCKET = 2;

        /**
         * Normal interval between two polls of one device, in milliseconds.
         */
        private static final long SHORT_NEXT_ROUND_MILLIS = 25000L;
        /**
         * 25000 / 10 = 2500 ms. This is the short retry used after offline-type errors, and for
         * devices whose supportsB is 65535 or 65536.
         */
        private static final long MEDIUM_NEXT_ROUND_MILLIS = SHORT_NEXT_ROUND_MILLIS / 10L;

        /**
         * Devices of the current round, rebuilt by dispatchDevices from the ids; handleNextRound
         * derives the next round's ids from it.
         */
        public final Set<Authorization> requestedDevices = new HashSet<Authorization>();
        /**
         * Ids whose state request has been sent but has no state result yet. checkDeviceStatus
         * skips these ids and handleStateResult clears them.
         */
        public final Set<Integer> pendingIds = new HashSet<Integer>();
        /**
         * Devices found by the last finished scan. handleFoundDevice uses it to tell a newly found
         * device, which shortens the scan, from one already seen.
         */
        public final Set<Authorization> scannedDevices = new HashSet<Authorization>();
        /**
         * Used in ordered mode only: the devices whose result this round still waits for. When it
         * becomes empty, the next round starts.
         */
        public final Set<Authorization> orderedDevices = new HashSet<Authorization>();
        /**
         * Each device found during the current scan, with the rssi of its first sighting; repeated
         * sightings add no entry.
         */
        public final List<Pair<Authorization, Integer>> scanResults = new ArrayList<Pair<Authorization, Integer>>();

        /**
         * Maps a device id to the token of its outstanding state request. cancelPending
         * acknowledges and clears all entries, and a state result deletes its own entry.
         */
        public final SparseIntArray requestTokens = new SparseIntArray(4);
        /**
         * Source of the request tokens, including the untracked ones for box config and
         * registration calls.
         */
        public final Random random = new Random();

        /**
         * Set to true only by flush, and no method of this class sets it back. After one failed
         * scan, this handler therefore never enters ordered mode again.
         */
        public boolean scanFailed = false;
        /**
         * Chosen anew in each dispatchDevices. It decides whether handleStateResult reschedules
         * each device on its own or waits for the whole ordered set.
         */
        public boolean orderedMode;
        /**
         * True from startScan in dispatchDevices until stopDeviceScan; shutdown stops the scanner
         * only while this is true.
         */
        public boolean scanning;
        /**
         * The id set last given to changeRequestedDevices, kept so that flush can post it again
         * after a failed scan.
         */
        public Set<Integer> requestedIds = new HashSet<Integer>();
        /**
         * Created on the first ordered round and set to null whenever a scan stops, so each
         * ordered round creates a new scanner.
         */
        public ListenerHandler scanner;
        public CommunicationServiceEndpoint endpoint;

        public StateUpdateHandler(final Looper looper) {
            super(looper);
        }

        @Override
        public void flush() {
            // Called when scanning fails. It marks scanFailed, stops the scan at once and posts
            // the last id set again, which makes dispatchDevices run again. With scanFailed set,
            // orderedMode becomes false, so every device gets a default-mode request.
            log.error("device scanning failed");
            scanFailed = true;
            removeMessages(SCAN_STOP);
            // The delayed SCAN_STOP is removed first, so the scan stops now and stopDeviceScan
            // does not run a second time later.
            sendEmptyMessage(SCAN_STOP);

            obtainMessage(CHANGE_DEVICES, requestedIds).sendToTarget();
        }

        public void startUpdates() {
            sendEmptyMessage(1);
        }

        public void postStop() {
            if (log.isDebugEnabled()) {
                log.debug("posting stop message");
            }
            sendEmptyMessage(STOP);
        }

        /**
         * The set holds ids, not Authorization objects. Each id comes from getNukiId(), which is
         * used throughout this class as the device id.
         */
        public final void postRequestedIds(final Collection<Authorization> devices) {
            // LinkedHashSet keeps the callers' order and drops duplicate ids. An empty collection
            // gives an empty set, and dispatchDevices then clears requestedDevices and all queued
            // requests.
            final Set<Integer> set = new LinkedHashSet<Integer>(devices.size());

            for (Authorization auth : devices) {
                set.add(auth.getNukiId());
            }

            obtainMessage(CHANGE_DEVICES, set).sendToTarget();
        }

        @Override
        public void onUpdate(final int deviceId, final int rssi) {
            // The rssi travels in arg1 and the id in obj, which is how handleMessage unpacks
            // DEVICE_FOUND. The scanner calls this, so it only queues a message.
            obtainMessage(DEVICE_FOUND, rssi, 0, deviceId).sendToTarget();
        }

        public final void postKeyturnerFetchResult(final FetchCombinedKeyturnerDataResult result) {
            obtainMessage(KEYTURNER_CALLBACK, result).sendToTarget();
        }

        public final void postDoorFetchResult(final DoorFetchCombinedDataResult result) {
            obtainMessage(DEVICE_CALLBACK, result).sendToTarget();
        }

        public final void postOpenerFetchResult(final OpenerFetchCombinedDataResult result) {
            obtainMessage(OPENER_CALLBACK, result).sendToTarget();
        }

        public final void postBoxState(final ReadBoxStateResult result) {
            obtainMessage(BOX_CALLBACK, result).sendToTarget();
        }

        public final void postDoorSignatureResult(final DoorRequestNukiSignatureResult result) {
            obtainMessage(SIGNATURE_REQUEST_RESULT, result).sendToTarget();
        }

        public final void postPaymentState(final PaymentStateResult result) {
            obtainMessage(PAYMENT_STATE_RESULT, result).sendToTarget();
        }

        public final void setEndpoint(final CommunicationServiceEndpoint endpoint) {
            this.endpoint = endpoint;
        }


        /**
         * The static forward methods let the receiver reach the handler; each one only calls the
         * matching post method or setter.
         */
        public static void forwardKeyturnerFetchResult(final StateUpdateHandler updater, final FetchCombinedKeyturnerDataResult result) {
            updater.postKeyturnerFetchResult(result);
        }

        public static void forwardOpenerFetchResult(final StateUpdateHandler updater, final OpenerFetchCombinedDataResult result) {
            updater.postOpenerFetchResult(result);
        }

        public static void forwardDoorFetchResult(final StateUpdateHandler updater, final DoorFetchCombinedDataResult result) {
            updater.postDoorFetchResult(result);
        }

        public static void forwardBoxState(final StateUpdateHandler updater, final ReadBoxStateResult result) {
            updater.postBoxState(result);
        }

        public static void forwardEndpoint(final StateUpdateHandler updater, final CommunicationServiceEndpoint endpoint) {
            updater.setEndpoint(endpoint);
        }

        public static void forwardRequestedIds(final StateUpdateHandler updater, final Collection<Authorization> devices) {
            updater.postRequestedIds(devices);
        }

        public static void forwardSignatureResult(final StateUpdateHandler updater, final DoorRequestNukiSignatureResult result) {
            updater.postDoorSignatureResult(result);
        }

        public static void forwardPaymentState(final StateUpdateHandler updater, final PaymentStateResult result) {
            updater.postPaymentState(result);
        }


        @Override
        public void handleMessage(final Message msg) {
            // Runs on the updater thread. An exception from one message is logged and reported,
            // and the looper goes on to the next message.
            try {
                switch (msg.what) {
                    case 1:
                        checkUnregisteredDevices();
                        break;
                    case DEVICE_CALLBACK:
                    case KEYTURNER_CALLBACK:
                    case OPENER_CALLBACK:
                    case BOX_CALLBACK:
                        handleStateResult((Result) msg.obj);
                        break;
                    case CHANGE_DEVICES:
                        // msg.obj is the id set from postRequestedIds or from flush.
                        changeRequestedDevices((Set<Integer>) msg.obj);
                        break;
                    case REQUEST_DEVICE_STATE:
                        // Unboxes the cached id that postStatusRequest posted; arg1 holds the
                        // request mode.
                        checkDeviceStatus((Integer) msg.obj, msg.arg1);
                        break;
                    case SCAN_STOP:
                        stopDeviceScan();
                        break;
                    case SIGNATURE_REQUEST_RESULT:
                    case PAYMENT_STATE_RESULT:
                        handleSignatureOrPayment((Result) msg.obj);
                        break;
                    case DEVICE_FOUND:
                        handleFoundDevice((Integer) msg.obj, msg.arg1);
                        break;
                    case HANDLE_NEXT_ROUND:
                        handleNextRound();
                        break;
                    case STOP:
                        shutdown();
                        break;
                }
            } catch (final Exception e) {
                log.warn("caught exception in state updater", e);
                AppContext.getProvider().logException(e);
            }
        }

        private void shutdown() {
            if (log.isInfoEnabled()) {
                log.info("stop()");
            }

            // Outstanding tokens are acknowledged before pendingIds and the queued requests are
            // cleared, so no request is left open. The scanner is stopped only if a scan is
            // running.
            cancelPending();
            pendingIds.clear();
            removeMessages(REQUEST_DEVICE_STATE);
            removeMessages(SCAN_STOP);

            if (scanner != null && scanning) {
                if (log.isDebugEnabled()) {
                    log.debug("stopping scanner");
                }
                scanner.stopScan();
            }

            // Quitting ends this handler's thread; messages still queued, such as a delayed
            // HANDLE_NEXT_ROUND, are dropped.
            getLooper().quit();
        }

        public final void cancelPending() {
            // Acknowledges each outstanding state request through the endpoint with its token,
            // then empties the map. Calls sent with untracked tokens are not covered.
            for (int i = 0; i < requestTokens.size(); ++i) {
                endpoint.sendTransactionAck(requestTokens.valueAt(i));
            }

            requestTokens.clear();
        }

        /**
         * Asks for a single high-accuracy fix, delivered to locationCallback on the main looper
         * rather than the updater thread. The result is only logged.
         */
        public final void requestLocation() {
            final LocationRequest locationRequest = LocationRequest.create();

            locationRequest.setPriority(LocationRequest.getPRIORITY_HIGH_ACCURACY());
            locationRequest.setNumUpdates(1);

            LocationServices.getFusedLocationProviderClient(AppContext.getContext()).requestLocationUpdates(locationRequest,
                  locationCallback, Looper.getMainLooper());
        }

        public LocationCallback locationCallback = new LocationCallback() {

            @Override
            public void onLocationResult(LocationResult locationResult) {
                if (locationResult == null) {
                    return;
                }

                // Only the accuracy is logged. After the first result the callback unregisters
                // itself, which matches setNumUpdates(1).
                for (Location location : locationResult.getLocations()) {
                    log.info("Got location update - accuracy = " + location.getAccuracy());
                }

                LocationServices.getFusedLocationProviderClient(AppContext.getContext()).removeLocationUpdates(StateUpdateHandler.this.locationCallback);
            }
        };

        public final void changeRequestedDevices(final Set<Integer> ids) {
            // Here the socket also counts as reachable when the feature flag is on;
            // handleNextRound checks only the socket connection.
            boolean hasInternet = endpoint.isSocketConnected() || FeatureFlags.isEnabled();
            boolean hasBluetooth = isBluetoothEnabled();
            requestedIds = ids;

            if (log.isInfoEnabled()) {
                log.info("changeRequestedDeviceIds, ids = " + ids + ", hasInternet = " + hasInternet
                        + ", hasBluetooth = " + hasBluetooth);
            }

            // Clearing pendingIds and acknowledging the tokens first means devices of the old set
            // get fresh requests instead of being skipped as already dispatched.
            pendingIds.clear();
            cancelPending();
            dispatchDevices(ids, hasInternet, hasBluetooth);
        }

        public final long getRetryDelay(final Authorization authorization) {
            // Example: supportsB 65535 gives 2500 ms, while any other value, such as 0, gives
            // 25000 ms.
            if (authorization.supportsB() != 65535 && authorization.supportsB() != 65536) {
                return SHORT_NEXT_ROUND_MILLIS;
            }

            return MEDIUM_NEXT_ROUND_MILLIS;
        }

        private boolean isBluetoothEnabled() {
            // Returns false when the device has no Bluetooth adapter (getDefaultAdapter returns
            // null) or when the adapter is switched off.
            if (!(BluetoothAdapter.getDefaultAdapter() != null && BluetoothAdapter.getDefaultAdapter().isEnabled())) {
                return false;
            }

            return true;
        }

        /**
         * Sends one state request for a device unless one is already pending. Example: mode 1
         * (BLUETOOTH) gives socket false and Bluetooth true; AUTO gives both true. The token is
         * stored per id so the request can be acknowledged on cancel. The next request is
         * scheduled when the result arrives, not here.
         */
        @SuppressLint("SwitchIntDef")
        public final void checkDeviceStatus(final int id, final int connectionTypeFlags) {
            final Authorization authorization = AuthorizationStore.getById(id);

            // The device may have been removed since the request was queued. Then nothing is sent
            // and no later request is scheduled.
            if (authorization == null) {
                log.warn("failed to find device " + id + " to check status");
                return;
            }

            // An MQTT device that is ready to lock skips polling only while MQTT is up and
            // checked() is TRUE; it then reschedules itself 25 s later. A null or FALSE value
            // falls through to normal polling.
            if (authorization.getConnectionState() instanceof ConnectionState.MqttConnection) {
                if (authorization.isReadyToLock()) {
                    log.info("device " + authorization.getNukiId() + " is an MQTT device");

                    if (!endpoint.isMqttReady() && !endpoint.isMqttConnected()) {
                        log.info("MQTT disconnected, continuing with state polling with type " + connectionTypeFlags);
                    }
                    else {
                        log.info("MQTT connection in preparation or connected");

                        if (authorization.checked() == null) {
                            log.info("online state of device is still unknown, polling state");
                        }
                        else if (Boolean.TRUE.equals(authorization.checked())) {
                            // Only skip polling if device is online
                            log.info("device is currently online via MQTT, skipping state polling this round");
                            postStatusRequest(id, connectionTypeFlags, SHORT_NEXT_ROUND_MILLIS);
                            return;
                        }
                        else {
                            log.info("device is currently offline via MQTT, continuing with state polling");
                        }
                    }
                }
            }

            if (log.isDebugEnabled()) {
                log.debug("checking nuki " + authorization.getNukiId() + "/0x" + Integer.toHexString(authorization.getNukiId()).toUpperCase() + ", state = " + authorization.getMode() + ", sse = " + authorization.isValidPin());
                if (log.isTraceEnabled()) {
                    log.trace("nuki name 0x" + Integer.toHexString(authorization.getNukiId()).toUpperCase() + " = " + authorization.getName());
                }
            }

            if (log.isInfoEnabled()) {
                if (connectionTypeFlags == REQUEST_MODE_BLUETOOTH) {
                    log.info("dispatching state request for nuki " + authorization.getNukiId() + " via ble only");
                }
                else if (connectionTypeFlags == REQUEST_MODE_SOCKET) {
                    log.info("dispatching state request for nuki " + authorization.getNukiId() + " via sse/api only");
                }
                else {
                    log.info("dispatching state request for nuki " + authorization.getNukiId() + " using default mode");
                }
            }

            // A device with a request in flight is not asked again, and nothing new is queued for
            // it here; its result is what moves it on.
            if (pendingIds.contains(authorization.getNukiId())) {
                if (log.isDebugEnabled()) {
                    log.debug("nuki " + authorization.getNukiId() + " has already been dispatched without result yet, skipping");
                }
                return;
            }

            // The same token goes to the endpoint call and into requestTokens under the device id,
            // replacing any older token for that id.
            final int token = random.nextInt();
            pendingIds.add(authorization.getNukiId());
            requestTokens.put(authorization.getNukiId(), token);

            // configNeeded is decided before the field is pushed a day ahead, and that single
            // value is passed to every request below.
            final boolean configNeeded = isConfigCheckDue(authorization);
            if (configNeeded) {
                authorization.calibrationValues = System.currentTimeMillis() + TimeConstants2Kt.getDayMillis();
            }
            // The device's kind chooses which request is sent. Every kind gets the same token,
            // except the box config request, which uses a fresh untracked one.
            Authorization2 type = Authorization2.create(authorization);

            if (type instanceof Authorization2.ModernAuthorization) {
                endpoint.requestKeyturnerState(authorization, connectionTypeFlags == REQUEST_MODE_SOCKET || connectionTypeFlags == REQUEST_MODE_AUTO, connectionTypeFlags == REQUEST_MODE_BLUETOOTH || connectionTypeFlags == REQUEST_MODE_AUTO, isFirmwareCheckDue(authorization), configNeeded, token);
            }
            else if (type instanceof Authorization2.ConfigurableAuthorization) {
                endpoint.requestBoxState(authorization, token);

                if (configNeeded) {
                    endpoint.requestBoxConfig(authorization, random.nextInt());
                }
            }
            else if (type instanceof Authorization2.LockAuthorization) {
                endpoint.requestOpenerState(authorization, connectionTypeFlags == REQUEST_MODE_SOCKET || connectionTypeFlags == REQUEST_MODE_AUTO, connectionTypeFlags == REQUEST_MODE_BLUETOOTH || connectionTypeFlags == REQUEST_MODE_AUTO, isFirmwareCheckDue(authorization), configNeeded, token);
            }
            else if (type instanceof Authorization2.TimedBaseAuthorization) {
                endpoint.requestDoorState(authorization, connectionTypeFlags == REQUEST_MODE_SOCKET || connectionTypeFlags == REQUEST_MODE_AUTO, connectionTypeFlags == REQUEST_MODE_BLUETOOTH || connectionTypeFlags == REQUEST_MODE_AUTO, isFirmwareCheckDue(authorization), configNeeded, token);

                // For a door with a due payment check, the check time is stored first. Then a door
                // command with the security PIN is sent if there is no sequence count; otherwise
                // the stored sequence count is sent as the signature. Both calls use the state
                // request's token.
                if (isPaymentCheckDue(authorization)) {
                    authorization.setRemoteAccessLastPaymentStateCheck(System.currentTimeMillis());
                    if (authorization.getSequenceCount() == null || authorization.getSequenceCount().length <= 0) {
                        endpoint.sendDoorCommand(authorization, authorization.getSecurityPin(), true, token);
                    }
                    else {
                        endpoint.sendSignature(authorization, authorization.getSequenceCount(), token);
                    }
                }
            }
            else {
                // No request is sent for an unknown type.
                log.error("Unknown device type detected: " + authorization.getDeviceType());
            }

            // the firmware version, asked above when due, is next asked a day later
            if (isFirmwareCheckDue(authorization)) {
                authorization.nextFirmwareCheck = System.currentTimeMillis() + TimeConstants2Kt.getDayMillis();
            }

            // Drops any other queued request for this id. It uses the cached Integer from boxId
            // because Handler compares obj by identity.
            removeMessages(REQUEST_DEVICE_STATE, boxId(id));
        }


        /**
         * A config count the device reported (newestConfigCount) that differs from the one read
         * last (configVersion) forces a check; a reported count equal to it never does. A device
         * that reports no count (-1: a box, or none yet) falls back to the time-based check
         * against the next config check time (calibrationValues, set when the check is sent).
         */
        public final boolean isConfigCheckDue(final Authorization authorization) {

            // Example: newestConfigCount 5 with configVersion 4 returns true; 5 with 5 returns
            // false at the next check, without looking at the time.
            if (authorization.newestConfigCount >= 0 && authorization.configVersion != authorization.newestConfigCount) {
                if (log.isDebugEnabled()) {
                    log.debug("new config available for nuki " + authorization.getNukiId()
                            + ", current = " + authorization.configVersion + ", newest = " + authorization.newestConfigCount);
                }

                return true;
            }

            if (authorization.newestConfigCount >= 0) {
                return false;
            }

            // ready() only decides whether the remaining time is logged; it does not change the
            // result.
            if (authorization.ready() != 0) {
                if (log.isDebugEnabled()) {
                    log.debug("next config check for nuki " + authorization.getNukiId() + " necessary in " + TimeUnit.MILLISECONDS.toMinutes(authorization
                            .calibrationValues() - System.currentTimeMillis()) + " minutes");
                }
            }

            // Example: a next check time 1000 ms in the past gives true; any time still in the
            // future gives false.
            return System.currentTimeMillis() > authorization.calibrationValues();
        }

        /**
         * Never due for configurable devices. For all others it is due once the current time
         * passes lockTimeout (the next firmware check time, which the poll sets when it asks).
         */
        public final boolean isFirmwareCheckDue(final Authorization authorization) {

            // Configurable devices are ruled out first, so the box request path never asks for
            // firmware.
            if (Authorization2.create(authorization) instanceof Authorization2.ConfigurableAuthorization) {
                return false;
            }

            // As in isConfigCheckDue, ready() only gates the log line.
            if (authorization.ready() != 0) {
                if (log.isDebugEnabled()) {
                    log.debug("next firmware check for nuki " + authorization.getNukiId() + " necessary in " + TimeUnit.MILLISECONDS.toMinutes(authorization
                            .lockTimeout() - System.currentTimeMillis()) + " minutes");
                }
            }

            return System.currentTimeMillis() > authorization.lockTimeout();
        }

        /**
         * A retry is allowed once the full interval has passed since the last status (its time,
         * as AuthorizationStore.applyStatus keeps it), or after only 2500 ms when supportsB is 65535.
         */
        public final boolean isRetryAllowed(final Authorization authorization) {
            // Example: with the last status at time T, a current time of T+26000 gives true.
            // T+3000 gives true only when supportsB is 65535, since it is past T+2500.
            if (authorization.getStatusTime() + SHORT_NEXT_ROUND_MILLIS < System
                    .currentTimeMillis()) {
                return true;
            }
            if (authorization.supportsB() == 65535 && authorization
                    .getStatusTime() + MEDIUM_NEXT_ROUND_MILLIS < System.currentTimeMillis()) {

                if (log.isDebugEnabled()) {
                    log.debug("allowing retry of nuki " + authorization.getNukiId() + " earlier, as it is offline");
                }

                return true;
            }
            // Otherwise callers wait getRetryDelay before sending the request.
            return false;
        }

        /**
         * Only timed-base devices whose getPinChangedAt value is 0, 1 or 2 are checked. They are
         * checked once a day has passed since the last check (its dispatch, or its answer).
         */
        public final boolean isPaymentCheckDue(final Authorization authorization) {

            if (!(Authorization2.create(authorization) instanceof Authorization2.TimedBaseAuthorization)) {
                return false;
            }

            if (authorization.getPinChangedAt() != 0 && authorization.getPinChangedAt() != 1 && authorization
                    .getPinChangedAt() != 2) {

                if (log.isDebugEnabled()) {
                    log.debug("Current payment state " + authorization.getPinChangedAt() + " requires no periodic payment state check");
                }

                return false;
            }

            // pinCode() only gates the debug message.
            if (authorization.pinCode() != 0) {
                if (log.isDebugEnabled()) {
                    log.debug("next payment state check for nuki " + authorization.getNukiId() + " necessary in " + TimeUnit.MILLISECONDS.toMinutes(authorization
                            .getRemoteAccessLastPaymentStateCheck() + TimeConstants2Kt.getDayMillis() - System.currentTimeMillis()) + " minutes");
                }
            }

            // Example: with the last check at time T, this becomes true once the current time
            // exceeds T plus one day.
            return System.currentTimeMillis() > authorization.getRemoteAccessLastPaymentStateCheck() + TimeConstants2Kt.getDayMillis();
        }


        /**
         * Runs once per start, from message 1. A non-configurable device marked unregistered is
         * marked registered and given status 65536 with the current time. One whose registration
         * failed gets a registerDevice call with an untracked random token. Configurable devices
         * are skipped in both cases.
         */
        public final void checkUnregisteredDevices() {
            if (log.isDebugEnabled()) {
                log.debug("checking for unregistered nuki devices");
            }

            for (final Authorization authorization : AuthorizationStore.getAll(false)) {
                final Authorization2 type = Authorization2.create(authorization);

                if (authorization.isUnregistered() && !(type instanceof Authorization2.ConfigurableAuthorization)) {
                    authorization.setRegistered(true);
                    AuthorizationStore.applyStatus(authorization, 65536, System.currentTimeMillis(), 0);
                }
                else if (!(type instanceof Authorization2.ConfigurableAuthorization) && authorization
                        .isRegistrationFailed()) {
                    log.warn("nuki " + authorization.getNukiId() + " has not been registered successfully, adding operation to queue");

                    endpoint.registerDevice(authorization, random.nextInt());
                }
            }
        }

        /**
         * Matches a scanned id against the requested devices: by nukiId, or, for a configurable
         * device, also by lockType. Only a device missing from the last scan moves SCAN_STOP to
         * 800 ms after this sighting, replacing the 3200 ms stop set in dispatchDevices. So a scan
         * ends 800 ms after the last newly found device, or at 3200 ms if none is new.
         */
        public final void handleFoundDevice(final int id, final int rssi) {
            if (log.isDebugEnabled()) {
                log.debug("found device with id " + id + ", rssi = " + rssi);
            }

            for (Authorization device : requestedDevices) {
                Authorization2 type = Authorization2.create(device);

                if (device.getNukiId() == id || (type instanceof Authorization2.ConfigurableAuthorization && device.getLockType() == id)) {
                    if (log.isInfoEnabled()) {
                        if (type instanceof Authorization2.ConfigurableAuthorization) {
                            log.info("found box " + device.getNukiId() + "/" + device.getLockType() + " while scanning in request-list");
                        }
                        else {
                            log.info("found device " + device.getNukiId() + " while scanning in request-list");
                        }
                    }

                    // A linear search of scanResults; a repeated sighting keeps the first rssi and
                    // changes nothing.
                    boolean alreadyAdded = false;

                    for (Pair<Authorization, Integer> scanResult : scanResults) {
                        if (device.equals(scanResult.first)) {
                            alreadyAdded = true;
                            break;
                        }
                    }

                    if (!alreadyAdded) {
                        scanResults.add(new Pair<Authorization, Integer>(device, rssi));

                        if (!scannedDevices.contains(device)) {
                            if (log.isInfoEnabled()) {
                                log.info("found requested device (previously not found), stopping scan in 800ms if nothing new has been found");
                            }

                            removeMessages(SCAN_STOP);
                            sendEmptyMessageDelayed(SCAN_STOP, 800);
                        }
                        else {
                            if (log.isInfoEnabled()) {
                                log.info("found requested device, previously found, not stopping scan");
                            }
                        }
                    }
                }
            }
        }

        /**
         * Ends a scan round in ordered mode. Found devices are requested over Bluetooth only; the
         * rest are requested over the socket when possible, or else marked offline. scannedDevices
         * is emptied and refilled with this scan's finds, so the next scan treats them as already
         * seen.
         */
        public final void stopDeviceScan() {
            long delay;
            if (log.isInfoEnabled()) {
                log.info("stopping device scan");
            }

            if (scanner != null) {
                scanner.stopScan();
            }

            scanner = null;
            scanning = false;

            scannedDevices.clear();

            // DEVICE_FOUND messages still queued from the stopped scan are dropped, so late
            // sightings can neither add results nor reschedule SCAN_STOP.
            removeMessages(DEVICE_FOUND);

            // Sorts ascending by the rssi number, so -80 comes before -50; the requests are then
            // posted in that order.
            Collections.sort(scanResults, (a, b) -> Integer.compare(a.second, b.second));

            if (log.isDebugEnabled()) {
                log.debug("found list of devices:");

                for (final Pair<Authorization, Integer> p : scanResults) {
                    Authorization2 type = Authorization2.create(p.first);
                    if (type instanceof Authorization2.ConfigurableAuthorization) {
                        log.debug("- box " + p.first.getNukiId() + "/" + p.first.getLockType() + ", rssi = " + p.second);
                    }
                    else if (type instanceof Authorization2.LockAuthorization) {
                        log.debug("- opener " + p.first.getNukiId() + ", rssi = " + p.second);
                    }
                    else if (type instanceof Authorization2.TimedBaseAuthorization) {
                        log.debug("- door " + p.first.getNukiId() + ", rssi = " + p.second);
                    }
                    else {
                        log.debug("- smartlock " + p.first
                                .getNukiId() + ", rssi = " + p.second);
                    }
                }
            }

            final Set<Authorization> notFoundDevices = new HashSet<Authorization>(requestedDevices);

            // Request the state of each found device via ble
            for (final Pair<Authorization, Integer> result : scanResults) {
                scannedDevices.add(result.first);
                // The delay is 0 when the last status is old enough (see isRetryAllowed).
                // Otherwise getRetryDelay applies: 25000 ms, or 2500 ms when supportsB is 65535 or
                // 65536.
                long requestDelay = isRetryAllowed(result.first) ? 0L : getRetryDelay(result.first);

                if (log.isDebugEnabled()) {
                    log.debug("posting status update request for " + result.first.getNukiId() + " at "
                            + new Date(System.currentTimeMillis() + requestDelay));
                }

                notFoundDevices.remove(result.first);
                postStatusRequest(result.first.getNukiId(), REQUEST_MODE_BLUETOOTH, requestDelay);
            }

            if (log.isDebugEnabled()) {
                log.debug("devices not found:");

                for (final Authorization device : notFoundDevices) {
                    log.debug("- nuki " + device.getNukiId());
                }
            }


            // A device that was not seen is asked over the socket if it is ready to lock or still
            // pending. Otherwise it is set offline when a retry is due or supportsB is 65535, or
            // else left as it is. In both of those cases it leaves orderedDevices, since no result
            // for it will come this round.
            for (final Authorization device : notFoundDevices) {
                if (device.isReadyToLock() || pendingIds.contains(device.getNukiId())) {
                    delay = isRetryAllowed(device) ? 0 : getRetryDelay(device);

                    if (log.isDebugEnabled()) {
                        log.debug("nuki " + device.getNukiId() + " has not been found, posting status request at " + new Date(System.currentTimeMillis() + delay));
                    }

                    postStatusRequest(device.getNukiId(), REQUEST_MODE_SOCKET, delay);
                }
                else if (isRetryAllowed(device) || device.supportsB() == 65535) {
                    log.warn("device " + device.getNukiId() + " is not available via socket, setting to offline");
                    setOffline(device);
                    orderedDevices.remove(device);
                }
                else {
                    log.warn("device " + device.getNukiId() + " is not available via socket, but no update necessary yet, status is not touched");
                    orderedDevices.remove(device);
                }
            }

            // Example: 4 requested and 4 not found means nothing was seen, so the next round
            // starts in 1 s.
            if (notFoundDevices.size() == requestedDevices.size()) {
                log.warn("did not find any requested devices while scanning, re-running scan soon");
                scheduleScan(1000);
            }
        }

        /**
         * Stores a status with the current time. A synced door gets 262144 if its PIN is valid and
         * the feature flag is on, else 65535. Any other device gets 65536 if its PIN is valid, its
         * enabled flag is off and the feature flag is on, else 65535. Example: a synced door with
         * an invalid PIN gets 65535.
         */
        public final void setOffline(final Authorization authorization) {
            boolean door = Authorization2.create(authorization) instanceof Authorization2.TimedBaseAuthorization;

            AuthorizationStore.applyStatus(authorization, door && authorization
                    .isSynced() ? authorization
                            .isValidPin() &&
                            FeatureFlags
                                    .isEnabled() ? 262144 : 65535 : authorization
                            .isValidPin() && ! authorization
                            .isEnabledFlag() &&
                            FeatureFlags
                                    .isEnabled() ? 65536 : 65535, System.currentTimeMillis(), 0);
        }

        /**
         * Starts the next ordered round from this round's devices, so ids skipped earlier as
         * missing or unregistered are not retried. Unlike changeRequestedDevices, it keeps
         * pendingIds and the tokens.
         */
        public final void handleNextRound() {
            final boolean hasInternet = endpoint.isSocketConnected();
            final boolean hasBluetooth = isBluetoothEnabled();

            final Set<Integer> ids = new HashSet<Integer>(requestedDevices.size());
            for (final Authorization authorization : requestedDevices) {
                ids.add(authorization.getNukiId());
            }

            if (log.isInfoEnabled()) {
                log.info("handleDevicesNextRound, ids = " + ids + ", hasInternet = " + hasInternet
                        + ", hasBluetooth = " + hasBluetooth);
            }

            dispatchDevices(ids, hasInternet, hasBluetooth);
        }

        /**
         * Rebuilds requestedDevices from the ids and posts this round's requests, after removing
         * every queued state request. Missing ids are skipped, and so are unregistered ones unless
         * configurable. A device that is ready to lock while internet is up counts as socket-only
         * or both. Any other device counts as Bluetooth-only, or as unreachable when Bluetooth is
         * off.
         */
        public final void dispatchDevices(final Set<Integer> ids, final boolean hasInternet,
                                     final boolean hasBluetooth) {
            requestedDevices.clear();
            removeMessages(REQUEST_DEVICE_STATE);

            final Set<Authorization> unreachable = new HashSet<Authorization>();
            boolean requestLocation = false;

            int onlyBluetoothCount = 0;
            int onlySocketCount = 0;
            int bothCount = 0;

            for (int id : ids) {
                final Authorization authorization = AuthorizationStore.getById(id);
                if (authorization == null) {
                    continue;
                }
                if (authorization.isUnregistered() && !(Authorization2.create(authorization) instanceof Authorization2.ConfigurableAuthorization)) {
                    continue;
                }
                if (authorization.isReadyToLock() && hasInternet) {
                    requestedDevices.add(authorization);

                    if (authorization.isReadyToLock()) {
                        if (log.isDebugEnabled()) {
                            log.debug("nuki " + id + " is " + (hasBluetooth ? "both reachable via ble and sse/api" : "only reachable via sse/api"));
                        }

                        if (hasBluetooth) {
                            ++bothCount;
                        }
                        else {
                            ++onlySocketCount;
                        }
                    }
                    else {
                        log.warn("nuki " + id + " is NOT reachable (sse/api branch)");
                        unreachable.add(authorization);
                    }
                }
                else {
                    requestedDevices.add(authorization);

                    if (log.isDebugEnabled()) {
                        log.debug("nuki " + id + " is only reachable via ble");
                    }

                    if (hasBluetooth) {
                        ++onlyBluetoothCount;
                    }
                    else {
                        log.warn("nuki " + id + " is NOT reachable (ble branch)");
                        unreachable.add(authorization);
                    }
                }

                // One device with location updates enabled and in an unlocked state is enough to
                // ask for one location fix this round.
                if (authorization.isLocationUpdateEnabled() && authorization.isUnlockedState()) {
                    requestLocation = true;
                }
            }

            if (log.isInfoEnabled()) {
                log.info("final count for devices: bleOnly = " + onlyBluetoothCount
                      + ", internetOnly = " + onlySocketCount + ", both = " + bothCount + ", unreachable = " + unreachable
                      .size
                            ());
            }

            if (requestLocation) {
                requestLocation();
            }

            // Ordered mode needs both the scan permission and the location permission.
            boolean multiConnectionEnabled = PermissionUtils.hasScanPermission(AppContext.getContext()) && PermissionUtils.hasLocationPermission(AppContext.getContext());

            if (log.isDebugEnabled()) {
                log.debug("Requesting state updates now");
            }

            if (log.isInfoEnabled()) {
                log.info("bleMultiConnectEnabled: " + multiConnectionEnabled + " - bleOnlyDevices: " + onlyBluetoothCount + " - connectionPoolSize: " + AppContext.getProvider().getConnectionLimit());
            }

            // Not enough connections for all ble-only devices - use ordered mode if scanning is possible
            if (onlyBluetoothCount > AppContext.getProvider().getConnectionLimit()) {
                // Example: with a connection limit of 3, 5 Bluetooth-only devices give ordered
                // mode if Bluetooth is on, both permissions are held and no scan has failed. 3
                // devices with a limit of 3 keep default mode.
                orderedMode = hasBluetooth && (multiConnectionEnabled) && !scanFailed;

                if (log.isDebugEnabled()) {
                    log.debug("We have not enough connections available to use simultaneous ble connect mode - also closing ble connections afterwards immediately");
                }
            }
            else {
                if (log.isDebugEnabled()) {
                    log.debug("We have enough connections available to use simultaneous ble connect mode");
                }

                orderedMode = false;
            }

            if (orderedMode) {
                log.warn("running in ordered mode, starting device scan and posting sse/api requests");

                if (scanner == null) {
                    scanner = new ListenerHandler(AppContext.getContext(), this, true);
                }

                // A new scan starts with empty results. Every requested device, socket ones
                // included, must report or be dropped before the next round is scheduled.
                scanResults.clear();

                orderedDevices.clear();
                orderedDevices.addAll(requestedDevices);

                scanner.startScan();
                scanning = true;

                removeMessages(SCAN_STOP);
                // The default end of the scan, 3200 ms from now; handleFoundDevice may replace it.
                sendEmptyMessageDelayed(SCAN_STOP, 3200L);

                // Socket-ready devices are requested now without waiting for the scan; the others
                // are requested from stopDeviceScan.
                if (hasInternet) {
                    for (final Authorization authorization : requestedDevices) {
                        if (!authorization.isReadyToLock()) {
                            if (log.isInfoEnabled()) {
                                log.info("skipping device " + authorization.getNukiId() + " because it is not available via sse/api");
                            }

                            continue;
                        }
                        long delay = isRetryAllowed(authorization) ? 0L : getRetryDelay(authorization);

                        if (log.isDebugEnabled()) {
                            log.debug("posting status update request for " + authorization.getNukiId() + " at "
                                    + new Date(System.currentTimeMillis() + delay));
                        }
                        postStatusRequest(authorization.getNukiId(), REQUEST_MODE_SOCKET, delay);
                    }
                }
            }
            else {
                if (log.isInfoEnabled()) {
                    log.info("running in default mode, dispatching devices");
                }

                // Every requested device gets an AUTO request, with delay 0 or its retry delay.
                for (final Authorization authorization : requestedDevices) {
                    long delay = isRetryAllowed(authorization) ? 0L : getRetryDelay(authorization);

                    if (log.isDebugEnabled()) {
                        log.debug("posting status update request for " + authorization.getNukiId() + " at "
                                + new Date(System.currentTimeMillis() + delay));
                    }

                    postStatusRequest(authorization.getNukiId(), REQUEST_MODE_AUTO, delay);
                }
            }

            if (!unreachable.isEmpty()) {
                log.warn("list of unreachable devices: ");

                for (final Authorization device : unreachable) {
                    log.warn("- nuki " + device.getNukiId());
                    // Unreachable devices arise only when Bluetooth is off, which forces default
                    // mode, so each one's AUTO request above still goes out; setOffline stores the
                    // offline status now.
                    setOffline(device);
                }
            }

            if (log.isDebugEnabled()) {
                log.debug("requested state for all devices once - resetting initial run flag");
            }
        }

        /**
         * Replaces any queued request for the same id with this one, so each device has at most
         * one queued REQUEST_DEVICE_STATE.
         */
        public final void postStatusRequest(final int id, final int connectionMode, final long delay) {
            final Integer boxedId = boxId(id);
            final Message msg = obtainMessage(REQUEST_DEVICE_STATE, connectionMode, 0, boxedId);
            removeMessages(REQUEST_DEVICE_STATE, boxedId);
            sendMessageDelayed(msg, delay);
        }

        /**
         * Holds one Integer per id. Handler.removeMessages(what, obj) compares obj by identity,
         * and Integer.valueOf reuses objects only for small values, so posting and removing must
         * use the same cached object.
         */
        private final SparseArray<Integer> boxedIds = new SparseArray<Integer>();

        private Integer boxId(final int id) {
            Integer boxed = boxedIds.get(id);
            if (boxed == null) {
                boxed = Integer.valueOf(id);
                boxedIds.put(id, boxed);
            }
            return boxed;
        }

        /**
         * Posts HANDLE_NEXT_ROUND without removing any that is already queued.
         */
        public final void scheduleScan(final long delay) {
            sendEmptyMessageDelayed(HANDLE_NEXT_ROUND, delay);
        }

        /**
         * Handles a state result for any device kind. The pending mark and the token are cleared
         * first, also for a removed device, so that it can be requested again. In default mode the
         * device's next request is queued; in ordered mode the device is ticked off, and the next
         * round starts once all have reported.
         */
        public final void handleStateResult(final Result result) {
            final Authorization authorization = AuthorizationStore.getById(result.getNukiId());

            // These flags only choose the log text.
            final boolean isBox = result instanceof ReadBoxStateResult;
            final boolean isOpener = result instanceof ReadOpenerStateResult;
            final boolean isDoor = result instanceof ReadDoorStateResult;

            long delay;

            pendingIds.remove(result.getNukiId());
            requestTokens.delete(result.getNukiId());

            if (authorization == null) {
                if (log.isDebugEnabled()) {
                    log.debug("device " + result.getNukiId() + " has been removed - ignoring state result");
                }
                return;
            }

            if (log.isInfoEnabled()) {

                if (isBox) {
                    log.info("received state update for box " + result.getNukiId() + "/" + authorization.getLockType());
                }
                else if (isOpener) {
                    log.info("received state update for opener " + result.getNukiId());
                }
                else if (isDoor) {
                    log.info("received state update for door " + result.getNukiId());
                }
                else {
                    log.info("received state update for nuki " + result.getNukiId());
                }
            }

            // Errors that get the short retry are 505, 812, 506 from generator 2 when the device
            // is not enabled or is synced, and 800 from generator 1. Example: error 812 in default
            // mode requests again after 2500 ms; any other result, other errors included, after
            // 25000 ms.
            final boolean isOffline = result.isError() && result.getDetailedErrorState() == 505;
            final boolean noConnectionAvailable = result.isError() && result.getDetailedErrorState() == 812;
            final boolean remoteNotAllowed = result.isError() && result.getDetailedErrorState() == 506 && result.getGeneratedBy() == 2 && (!authorization.isEnabledFlag() || authorization.isSynced());
            final boolean disconnected = result.isError() && result.getDetailedErrorState() == 800 && result.getGeneratedBy() == 1;

            if (result.isError()) {
                log.warn("device " + result.getNukiId()
                        + ": error at read state, error " + result
                        .getDetailedErrorState());
            }

            // orderedMode is read as the latest dispatchDevices set it, which may differ from the
            // mode when the request was sent.
            if (!orderedMode) {
                if (isOffline || noConnectionAvailable || remoteNotAllowed || disconnected) {

                    if (isOffline) {
                        log.warn("device " + result.getNukiId() + " is offline, posting early retry for " + new Date(System.currentTimeMillis() + MEDIUM_NEXT_ROUND_MILLIS));
                    }
                    else if (noConnectionAvailable) {
                        log.warn("device " + result.getNukiId() + " has no connection available, posting early retry for " + new Date(System.currentTimeMillis() + MEDIUM_NEXT_ROUND_MILLIS));
                    }
                    else {
                        log.warn("device " + result.getNukiId() + " is considered offline (remote not allowed), posting early retry for " + new Date(System.currentTimeMillis() + MEDIUM_NEXT_ROUND_MILLIS));
                    }

                    postStatusRequest(result.getNukiId(), REQUEST_MODE_AUTO, MEDIUM_NEXT_ROUND_MILLIS);
                }
                else {
                    delay = SHORT_NEXT_ROUND_MILLIS;

                    if (log.isDebugEnabled()) {
                        log.debug("posting next update for device "
                                + result.getNukiId() + " at " + new Date(System.currentTimeMillis() + delay) + " from result " + result.getClass()
                                .getSimpleName() + " " + this);
                    }

                    postStatusRequest(result.getNukiId(), REQUEST_MODE_AUTO, delay);
                }
            }
            else {
                // No per-device request is queued here; the next round dispatches all devices
                // again.
                orderedDevices.remove(authorization);

                if (orderedDevices.isEmpty()) {
                    if (log.isInfoEnabled()) {
                        log.info("all ordered results have been received, dispatching next scan-round");
                    }
                    // With delay 0, the next round and its new scan start as soon as this message
                    // is done.
                    scheduleScan(0L);
                }
                else {
                    if (log.isInfoEnabled()) {
                        log.info("still waiting for " + orderedDevices.size() + " results before continuing");

                        for (final Authorization device : orderedDevices) {
                            final Authorization2 type = Authorization2.create(device);

                            if (type instanceof Authorization2.ConfigurableAuthorization) {
                                log.info("- box " + device.getNukiId() + "/" + device.getLockType());
                            }
                            else if (type instanceof Authorization2.LockAuthorization) {
                                log.info("- opener " + device.getNukiId());
                            }
                            else if (type instanceof Authorization2.TimedBaseAuthorization) {
                                log.info("- door " + device.getNukiId());
                            }
                            else {
                                log.info("- keyturner " + device.getNukiId());
                            }
                        }
                    }
                }
            }
        }

        /**
         * On a wrong PIN, only the check time is recorded. If the call failed, nothing
         * happens. Otherwise the received signature is sent with token 0, which is not tracked in
         * requestTokens.
         */
        public final void handleSignatureOrPayment(final Result result) {
            // Signature and payment results do not touch pendingIds or tokens; the door's state
            // result clears those.
            final Authorization authorization = AuthorizationStore.getById(result.getNukiId());

            if (authorization == null) {
                if (log.isDebugEnabled()) {
                    log.debug("device " + result.getNukiId() + " has been removed - ignoring payment result");
                }
                return;
            }
            else if (result instanceof DoorRequestNukiSignatureResult) {
                if (log.isDebugEnabled()) {
                    log.debug("Received initial signature result - requesting payment state for nuki " + authorization.getNukiId() + " now");
                }

                final DoorRequestNukiSignatureResult doorResult = (DoorRequestNukiSignatureResult) result;

                if (doorResult.isWrongPin()) {
                    authorization.setRemoteAccessLastPaymentStateCheck(System.currentTimeMillis());
                    AuthorizationStore.save(authorization);
                    return;
                }
                else if (result.isError()) {
                    log.error("Payment state request failed");
                    return;
                }
                else {
                    endpoint.sendSignature(authorization, doorResult.getNukiSignature(), 0);
                }
            }
            else if (result instanceof PaymentStateResult) {
                if (log.isDebugEnabled()) {
                    log.debug("Received payment final payment state result");
                }
            }
        }
    }
}
