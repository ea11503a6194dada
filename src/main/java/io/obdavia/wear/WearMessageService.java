/*
 * Answers requests from a paired watch and pushes lock data back to it. Each watch message arrives
 * through onStartCommand as a JSON string. handleMessage dispatches on its "action" to sync the
 * device list, run a lock action, check the phone's position or open the main screen. Replies are
 * JSON strings that sendToWatch sends over the Wearable message API, one after another on a single
 * background thread. Work that waits for a device answer is recorded in pendingActions.
 * StateReceiver clears those entries when the matching local broadcast arrives, and stopIfIdle
 * ends the service once the list is empty.
 */
package io.obdavia.wear;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.NodeApi;
import com.google.android.gms.wearable.Wearable;

import io.obdavia.App;
import io.obdavia.AppContext;
import io.obdavia.LocationDetector;
import io.obdavia.AuthorizationStore;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;
import io.obdavia.LockActionController2;
import io.obdavia.core.communication.result.LockActionResult;
import io.obdavia.Authorization;
import io.obdavia.core.communication.CommunicationServiceEndpoint;
import io.obdavia.ui.activity.MainActivity;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WearMessageService extends Service implements GoogleApiClient.ConnectionCallbacks {
    /**
     * Static so that the anonymous listener and callback classes, and getLog, can reach it.
     */
    public static Logger log = TaggedLogger.getLogger(WearMessageService.class, "ui");
    /**
     * connectClient replaces it on each call. The sender thread uses it in sendToWatch, and the
     * disconnect queued in onDestroy is its last use.
     */
    public GoogleApiClient apiClient;
    public StateReceiver receiver;
    // actions requested by the watch that still wait for a broadcast result
    public List<String> pendingActions;
    /**
     * Created lazily by the first request that needs to talk to a device, and released in
     * onDestroy. It stays null if only cached data or position checks were served.
     */
    public CommunicationServiceEndpoint endpoint;
    /**
     * Stops the receiver from being registered for lock results more than once. That filter is
     * added only when the first lockAction arrives.
     */
    private boolean lockResultRegistered;
    // messages go out one after another on this thread; the client's disconnect is queued behind them
    private final ExecutorService sender = Executors.newSingleThreadExecutor();
    @Override
    public IBinder onBind(Intent intent) {
        // This is a started service only; binding isn't supported, so null is returned.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (log.isTraceEnabled()) {
            log.trace("onCreate WearMessageService");
        }
        this.pendingActions = new ArrayList<>();
        this.receiver = new StateReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("io.obdavia.AUTH_LIST_UPDATED");
        filter.addAction("io.obdavia.AUTH_STATUS_UPDATED");
        filter.addAction("io.obdavia.wear.SORT_CHANGED");
        // Registered before the client connects, so list, status and sort broadcasts reach the
        // watch for as long as the service lives. The lock-result action is added later, in
        // handleMessage.
        LocalBroadcastManager.getInstance(this).registerReceiver(this.receiver, filter);
        this.connectClient();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.endpoint != null) {
            this.endpoint.release();
        }
        // LocalBroadcastManager drops this receiver from every filter it was registered with, so
        // the lock-result registration goes too.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(this.receiver);
        // Queued rather than called directly, so sends already on the sender thread finish before
        // the client disconnects. Shutdown then lets queued tasks run but accepts no new ones.
        this.sender.execute(this.apiClient::disconnect);
        this.sender.shutdown();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        String message = intent.getStringExtra("message");
        this.handleMessage(message);
        // With START_REDELIVER_INTENT the system hands the same intent back if the process is
        // killed before the service stops, so the watch request is handled again.
        return START_REDELIVER_INTENT;
    }

    /**
     * Text that isn't valid JSON, or lacks "action", throws JSONException, which is only logged.
     * The action string selects one branch; an action that matches none sends nothing.
     */
    public final void handleMessage(String message) {
        try {
            JSONObject json = new JSONObject(message);
            if (json.getString("action").equals("syncNukis")) {
                if (log.isDebugEnabled()) {
                    log.debug("Sync Nukis request from watch received");
                }
                if (AuthorizationStore.count(false) < 1) {
                    // With no stored devices the plain string sync_cached_state is sent, not a
                    // JSON object, and the service may stop at once.
                    sendToWatch("sync_cached_state");
                    stopIfIdle();
                } else {
                    for (Authorization device : AuthorizationStore.getAll(false)) {
                        // Types 0 and 2 are refreshed or answered from cache, and type 1 is
                        // skipped. Any other type matches no case and is left untouched.
                        switch (device.getDeviceType()) {
                            case 0:
                                // cached state older than 10 seconds is requested again from the device
                                if ((device.getStateTimestamp() + 10000L) < System.currentTimeMillis()) {
                                    if (this.endpoint == null) {
                                        this.endpoint = new CommunicationServiceEndpoint(WearMessageService.this);
                                    }
                                    if (log.isDebugEnabled()) {
                                        log.debug("requesting new state from nuki " + device.getNukiId());
                                    }
                                    // One "syncNukis" entry is queued per stale device. A single
                                    // status or list broadcast later removes all of them at once.
                                    this.pendingActions.add(json.getString("action"));
                                    endpoint.requestState(device, true);
                                } else {
                                    if (log.isDebugEnabled()) {
                                        log.debug("sending cached state from " + device.getNukiId());
                                    }
                                    // A fresh device sends the full list built by buildActionJson,
                                    // not only this device. Three fresh devices therefore send the
                                    // list three times.
                                    sendToWatch(buildActionJson("syncNukis").toString());
                                }
                                break;
                            case 1:
                                if (log.isTraceEnabled()) {
                                    log.trace("skipping box " + device.getNukiId() + " for wear state sync");
                                }
                                break;
                            case 2:
                                // Same ten-second rule as type 0. A state stamped 12,000 ms ago
                                // gives timestamp + 10,000 below now, so it is fetched again; one
                                // stamped 4,000 ms ago is served from cache.
                                if ((device.getStateTimestamp() + 10000L) < System.currentTimeMillis()) {
                                    if (endpoint == null) {
                                        endpoint = new CommunicationServiceEndpoint(WearMessageService.this);
                                    }
                                    if (log.isDebugEnabled()) {
                                        log.debug("requesting new state from nuki opener " + device.getNukiId());
                                    }
                                    // Queues the same "syncNukis" entry as locks do, so one
                                    // broadcast clears both kinds.
                                    pendingActions.add(json.getString("action"));
                                    endpoint.requestOpenerState(device, true, 0);
                                } else {
                                    if (log.isDebugEnabled()) {
                                        log.debug("sending cached state from " + device.getNukiId());
                                    }
                                    sendToWatch(buildActionJson("syncNukis").toString());
                                }
                                break;
                        }
                    }
                    // Stops only after every device was visited, if none was added as pending.
                    stopIfIdle();
                }
            } else if (json.getString("action").equals("lockAction")) {
                if (log.isDebugEnabled()) {
                    log.debug("lock request from watch received for nuki " + json.getInt("nukiId"));
                }
                if (this.endpoint == null) {
                    this.endpoint = new CommunicationServiceEndpoint(WearMessageService.this);
                }
                if (!this.lockResultRegistered) {
                    IntentFilter filter = new IntentFilter();
                    filter.addAction("io.obdavia.DELIVER_LOCK_ACTION_RESULT");
                    LocalBroadcastManager.getInstance(this).registerReceiver(this.receiver, filter);
                    this.lockResultRegistered = true;
                }
                LockActionController2 lockActionTask = new LockActionController2(WearMessageService.this);
                // The "lockAction" number is cast to byte, which keeps only its low eight bits: 3
                // stays 3, and 257 becomes 1. The callbacks only log a failure; the watch learns
                // the outcome through the DELIVER_LOCK_ACTION_RESULT broadcast handled in
                // StateReceiver.
                lockActionTask.executeLockAction(AuthorizationStore.getById(json.getInt("nukiId")), (byte) json.getInt("lockAction"), 0, new LockActionController2.ActionCallbackAdapter() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onFinished() {

                    }

                    @Override
                    public void onError() {
                        getLog().error("lock action failed");
                    }
                });
                // Keeps the service running until the lock-result broadcast removes this entry.
                this.pendingActions.add(json.getString("action"));
            } else if (json.getString("action").equals("positionCheck")) {
                if (log.isDebugEnabled()) {
                    log.debug("Requesting last known location for watch");
                }
                // The reply is sent from the location listener, which may answer after
                // handleMessage has returned.
                checkLocation(AuthorizationStore.getById(json.getInt("nukiId")));
            } else if (json.getString("action").equals("openHelp")) {
                Intent intent = new Intent(this, MainActivity.class);
                // Needed to start an activity from a service context, which has no task of its
                // own.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        }
        catch (JSONException e) {
            log.error("handling message from wear failed", e);
        }
    }

    /**
     * Stored coordinates become Double, or stay null when none are stored, and go to
     * LocationDetector. Each listener callback sends one position check for the same device.
     */
    public final void checkLocation(final Authorization device) {
        Double latitude = device.getLatitude() == null ? null : device.getLatitude().doubleValue();
        Double longitude = device.getLongitude() == null ? null : device.getLongitude().doubleValue();
        new LocationDetector(AppContext.get()).detect(latitude, longitude, true, new LocationDetector.Listener() {
            @Override
            public void onResult(boolean isNearDevice, boolean unknownLocation) {
                // The detector's inside-the-fence result is reported as given; an unknown location
                // (no stored coordinates) counts as inside, as in onUnavailable.
                sendPositionCheck(device, isNearDevice || unknownLocation);
            }

            @Override
            public void onUnavailable() {
                if (getLog().isDebugEnabled()) {
                    getLog().debug("location (gps) unavailable");
                }

                sendPositionCheck(device, true);
            }

            @Override
            public void onDisabled() {
                getLog().warn("wear: location (gps) unavailable, handling like not near the device");

                // Location switched off counts as outside the fence, while location that is merely
                // unavailable counts as inside.
                sendPositionCheck(device, false);
            }
        });
    }

    /**
     * Builds the positionCheck reply with the device's nukiId and the flag under
     * isInsideEnterFence. A JSONException is logged without its cause, and nothing is sent.
     */
    public void sendPositionCheck(Authorization device, boolean result) {
        try {
            JSONObject json = new JSONObject();
            json.put("action", "positionCheck");
            json.put("nukiId", device.getNukiId());
            json.put("isInsideEnterFence", result);
            sendToWatch(json.toString());
        } catch (JSONException e) {
            log.error("wear position check for unlatch failed");
        }
    }

    /**
     * Builds a new client on each call, replacing any earlier one. connect runs asynchronously and
     * onConnected does nothing, so callers don't wait for the connection.
     */
    public final void connectClient() {
        this.apiClient = new GoogleApiClient.Builder(WearMessageService.this)
                .addApi(Wearable.API)
                .addConnectionCallbacks(this)
                .build();
        if (!this.apiClient.isConnected() && !this.apiClient.isConnecting()) {
            this.apiClient.connect();
        }
    }

    @Override
    public void onConnected(Bundle bundle) {

    }

    @Override
    public void onConnectionSuspended(int i) {
    }

    /**
     * Runs on the sender thread because await() blocks; the message goes to every connected node on
     * path "/message" as UTF-8 bytes.
     */
    public void sendToWatch(final String message) {
        this.sender.execute(new Runnable() {
            @Override
            public void run() {
                NodeApi.GetConnectedNodesResult result =
                        Wearable.NodeApi.getConnectedNodes(apiClient).await();

                // Sends once per node, blocking on each. With no connected node the loop does
                // nothing and the message is dropped.
                for (Node node : result.getNodes()) {
                    Wearable.MessageApi.sendMessage(apiClient, node.getId(), "/message", message.getBytes(Charset.forName("UTF-8"))).await();

                    if (getLog().isDebugEnabled()) {
                        getLog().debug("sending message to watch: " + message);
                    }
                }
            }
        });
    }

    /**
     * Turns local broadcasts into watch messages and clears pending actions. syncAction names the
     * pending entry this broadcast completes, and every entry equal to it is removed. The service
     * then stops if nothing is left, even when no entry was pending.
     */
    public class StateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String syncAction = null;

            if (intent.getAction().equals("io.obdavia.AUTH_STATUS_UPDATED") || intent.getAction().equals("io.obdavia.AUTH_LIST_UPDATED")) {
                syncAction = "syncNukis";
                try {
                    sendToWatch(buildActionJson(syncAction).toString());
                } catch (JSONException e) {
                    log.error("failed sending message to wear device", e);
                }
            }

            if (intent.getAction().equals("io.obdavia.wear.SORT_CHANGED")) {
                syncAction = "syncNukis";
                try {
                    // A sort change sends the same device list under the action sortChanged, but
                    // it clears pending syncNukis entries.
                    sendToWatch(buildActionJson("sortChanged").toString());
                } catch (JSONException e) {
                    log.error("failed sending sort changed-message", e);
                }
            }

            if (intent.getAction().equals("io.obdavia.DELIVER_LOCK_ACTION_RESULT")) {
                syncAction = "lockAction";
                LockActionResult result = intent.getParcelableExtra("result");

                String successMessage = "lockSuccess";
                // A result that is an error, or isn't complete, reports lockError. Only a complete
                // result without error reports lockSuccess.
                if (result.isError() || !result.isComplete()) {
                    successMessage = "lockError";
                }

                try {
                    sendToWatch(buildActionJson(successMessage).toString());
                } catch (JSONException e) {
                    log.error(e.toString());
                }
            }

            // Iterator.remove lets entries be dropped while the list is walked. Duplicates are all
            // removed, not just the first.
            Iterator<String> iterator = pendingActions.iterator();
            while (iterator.hasNext()) {
                if (iterator.next().equals(syncAction)) {
                    iterator.remove();
                }
            }

            stopIfIdle();
        }
    }

    /**
     * Every payload carries the action and a timestamp in milliseconds. Only sortChanged and
     * syncNukis add the phone name, the vibration setting and the device list, so lockSuccess and
     * lockError stay two-field objects.
     */
    public final JSONObject buildActionJson(String action) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("action", action);
        json.put("timestamp", System.currentTimeMillis());
        switch(action) {
            case "sortChanged":
            case "syncNukis":
                json.put("phoneName", App.getInstance().getAppName());
                json.put("vibration", App.getSettings().getVibrateSetting());
                JSONArray nukiArray = new JSONArray();
                for (Authorization device : AuthorizationStore.getAll(false)) {
                    try {
                        // Only types 0 and 2 with a non-empty shared secret go to the watch;
                        // TextUtils.isEmpty treats null as empty. A device whose JSON fails is
                        // logged and left out, while the rest are still sent.
                        if (isSyncable(device) && !TextUtils.isEmpty(device.getSharedSecret())) {
                            nukiArray.put(toJson(device));
                        }
                    } catch (JSONException e) {
                        log.error("error at preparing json for wear", e);
                    }
                }
                json.put("nukis", nukiArray);
                break;
        }
        return json;
    }

    public final boolean isSyncable(Authorization device) {
        // Types 0 and 2 are the ones handleMessage refreshes; type 1, which it skips, is excluded
        // here too.
        return device.getDeviceType() == 0 || device.getDeviceType() == 2;
    }

    /**
     * These key names are what the watch receives, and some differ from their getters: "mac" comes
     * from getMacAddress and "favourite" from isFavorite.
     */
    public final JSONObject toJson(Authorization device) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("id", device.getId());
        json.put("nukiId", device.getNukiId());
        json.put("name", device.getName());
        json.put("authId", device.getAuthId());
        json.put("uuid", device.getUuid());
        json.put("mac", device.getMacAddress());
        json.put("autoUnlatch", device.getSettings().isAutoUnlatch());
        json.put("status", device.getStatus());
        json.put("favourite", device.isFavorite());
        json.put("sortingAll", device.getSortingAll());
        json.put("sortingFavorite", device.getSortingFavorite());
        json.put("initialized", device.isInitialized());
        json.put("doorSensorEnabled", device.isDoorSensorEnabled());
        json.put("doorSensorState", device.getDoorSensorState());
        json.put("capabilities", device.getCapabilities());
        json.put("deviceType", device.getDeviceType());
        return json;
    }

    /**
     * stopSelf without a start id stops the service whatever requests came in since. onDestroy
     * then releases the endpoint and the client.
     */
    public final void stopIfIdle() {
        if (pendingActions.isEmpty()) {
            stopSelf();
        }
    }

    public static Logger getLog() {
        return log;
    }
}
