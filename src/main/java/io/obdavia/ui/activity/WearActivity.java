/*
 * Runs the watch's main screen, which shows a grid pager of stored authorizations and keeps them
 * in step with a paired phone over the Wearable message API, falling back to a local SyncHelper
 * when no phone is known to be connected. onCreate builds the pager (once the WatchViewStub
 * inflates), the sync helper and the API client. onStart creates a fresh endpoint and broadcast
 * registration, and onResume starts a 10-second periodic task that requests a sync, refreshes the
 * phoneConnected flag and marks stale entries offline. Phone replies arrive through
 * onMessageReceived and handleResponse, which rewrite AuthorizationStore or launch cancel and
 * confirmation activities. onStop undoes what onStart and onResume set up.
 */
package io.obdavia.ui.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.support.wearable.activity.ConfirmationActivity;
import android.support.wearable.view.DotsPageIndicator;
import android.support.wearable.view.GridViewPager;
import android.support.wearable.view.WatchViewStub;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import io.obdavia.App;
import com.google.android.gms.common.api.GoogleApiClient;
import io.obdavia.Authorization;
import io.obdavia.AuthorizationStore;
import io.obdavia.BaseActivity;
import com.google.android.gms.wearable.CapabilityApi;
import io.obdavia.EndpointHolder;
import io.obdavia.GridPagerAdapter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import org.apache.log4j.TaggedLogger;
import io.obdavia.LockCommand;
import io.obdavia.LockPage;
import com.google.android.gms.wearable.MessageApi;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.NodeApi;
import org.apache.log4j.Logger;
import io.obdavia.OpenerPage;
import androidx.core.content.ContextCompat;
import io.obdavia.R;
import com.google.android.gms.common.api.ResultCallback;
import io.obdavia.SyncHelper;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.Wearable;
import io.obdavia.core.communication.CommunicationServiceEndpoint;
import io.obdavia.ui.view.CustomGridViewPager;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WearActivity extends BaseActivity
        implements GoogleApiClient.ConnectionCallbacks,
        MessageApi.MessageListener,
        LockPage.Listener,
        OpenerPage.Listener,
        SyncHelper.Listener,
        EndpointHolder.Listener {
    /**
     * Tagged "wear"; most debug and info calls are wrapped in isDebugEnabled or isInfoEnabled
     * checks so the message strings are only built when that level is on.
     */
    private final static Logger log = TaggedLogger.getLogger(WearActivity.class, "wear");

    /**
     * Assigned only inside the WatchViewStub inflation callback, so it is null until the layout is
     * inflated; onResume checks for that before touching the views.
     */
    private CustomGridViewPager pager;
    private TextView loadingText;
    private boolean ready;
    /**
     * Age limit used by checkStaleNukis. Because the check runs every 10000 ms, an entry last
     * updated at time t is marked offline on the first run after t + 50000, so somewhere between
     * 50 and 60 seconds after its last update.
     */
    private static int offlineTimeoutMs = 50000;
    /**
     * Created while the activity is constructed, so it posts to the main thread; periodicTask and
     * its view work run there.
     */
    private Handler handler = new Handler();
    /**
     * Registered for local broadcasts in onStart and unregistered in onStop.
     */
    private WearActivity.UpdateReceiver updateReceiver = null;
    /**
     * Reset to false in every onStart, so only the first onRssiChanged after a start rebuilds the
     * pager.
     */
    private boolean rssiReordered = false;
    /**
     * Written asynchronously by the capability callback in refreshPhoneConnection and cleared by
     * onConnectionSuspended. onSyncNeeded, requestNukiSync and onStart read it to choose between a
     * phone sync and the local SyncHelper. It keeps its last value across stop and start.
     */
    private boolean phoneConnected = false;
    private GoogleApiClient apiClient;
    /**
     * Built in onCreate, then replaced in each onStart by a new instance attached to that start's
     * endpoint.
     */
    private SyncHelper syncHelper;
    /**
     * Non-null only between onStart and onStop. LockCommand instances are built with its current
     * value.
     */
    private CommunicationServiceEndpoint endpoint;

    /* Runnable where checking and requesting can be repeated. */
    private Runnable periodicTask = new Runnable() {
        @Override
        public void run() {
            // refreshPhoneConnection answers asynchronously, so this call still acts on the
            // phoneConnected value from an earlier refresh. On the first run after a resume, that
            // is whatever value the flag last held.
            requestNukiSync();

            /* Obtain phone connection state on regular basis */
            refreshPhoneConnection();
            checkStaleNukis();

            // Reschedules itself. onResume removes any pending copy before posting, and onStop
            // removes all callbacks, so only one chain runs while the activity is visible.
            handler.postDelayed(this, 10000);
        }
    };


    /**
     * SyncHelper callback. A local sync is only started when no phone is connected, because a
     * connected phone sends the authorization list itself.
     */
    @Override
    public void onSyncNeeded() {
        if (!phoneConnected) {
            syncHelper.start();
        }
    }


    @Override
    public void onConnectionSuspended(int i) {
        // The flag is cleared at once so nothing relies on the phone, then the capability query
        // recomputes it once the client answers.
        phoneConnected = false;
        refreshPhoneConnection();
    }

    @Override
    public void onConnected(Bundle bundle) {
        // Added on every connect and removed in onStop, which also disconnects, so each connection
        // has one listener.
        Wearable.MessageApi.addListener(apiClient, this);

        // An empty store shows the loading text (state 0) until a sync delivers entries.
        if (AuthorizationStore.count(false) < 1) {
            showState(0);
        }
        refreshPhoneConnection();
    }

    @Override
    public void onMessageReceived(final MessageEvent event) {
        // The payload is handled on the UI thread because handleResponse changes views and starts
        // activities. Only the "/message" path is handled; outgoing messages use "/pmessage".
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (event.getPath().equalsIgnoreCase("/message")) {
                    // The String constructor decodes the bytes with the platform's default
                    // charset.
                    handleResponse(new String(event.getData()));
                }
            }
        });
    }


    /**
     * Parses one phone message and dispatches on its "action" field. A missing required key
     * ("action", "vibration", "nukis", "nukiId" or "isInsideEnterFence") throws JSONException,
     * which ends the handling and is only logged. Any store changes made before that point are
     * kept.
     */
    private void handleResponse(String jsonData) {
        try {
            if (log.isDebugEnabled()) log.debug("handleResponse received data = " + jsonData);

            JSONObject jObj = new JSONObject(jsonData);
            String action = jObj.getString("action");

            switch (action) {
                // Both actions run the same sync path. "sortChanged" also rebuilds the pager
                // adapter at the end.
                case "sortChanged":
                case "syncNukis":
                    String phoneName = null;
                    try {
                        // Names of 32 or more characters are cut to their first 28 and given
                        // "...)", so the result is exactly 32 characters; for example, a
                        // 40-character name becomes 28 + 4 = 32. A missing "phoneName" throws and
                        // leads to the fallback below.
                        phoneName = jObj.get("phoneName") + " (" + android.os.Build.MANUFACTURER + " " + android.os.Build.MODEL + ")";
                        if (phoneName.length() >= 32) {
                            phoneName = phoneName.substring(0, 23 + 5) + "...)";
                        }
                    } catch (JSONException e) {
                        log.error(e.toString());
                        // The fallback uses only the Build manufacturer and model of the device
                        // this runs on, with the same 32-character limit.
                        phoneName = android.os.Build.MANUFACTURER + " " + android.os.Build.MODEL;
                        if (phoneName.length() >= 32) {
                            phoneName = phoneName.substring(0, 23 + 5) + "...)";
                        }
                    }

                    App.getSettings().setPhoneName(phoneName);
                    // The vibration setting is required. If it is missing, the whole sync stops
                    // before any authorization is stored or deleted.
                    App.getSettings().setVibrateSetting(jObj.getInt("vibration"));

                    // Starts as every stored authorization. Each id the phone sends is taken out
                    // below, so what remains are the entries the phone no longer lists.
                    List<Authorization> removeList = AuthorizationStore.getAll(false);
                    /* New sorted list from phone */
                    JSONArray nukisJsonArray = jObj.getJSONArray("nukis");
                    for (int i = 0; i < nukisJsonArray.length(); i++) {
                        // Called once per received entry, so the pager becomes visible as soon as
                        // the array has any element. An empty array never calls it.
                        showState(1);
                        JSONObject nukiJsonObject = nukisJsonArray
                                .getJSONObject(i);
                        if (nukiJsonObject != null) {
                            // An unknown id is stored as new. A known id has its name, secret,
                            // address, type and status copied onto the stored object, and its
                            // flags are passed separately to update.
                            Authorization receivedDevice = Authorization.fromJson(nukiJsonObject);

                            if (AuthorizationStore.getById(receivedDevice.getId()) == null) {
                                if (log.isInfoEnabled()) {
                                    log.info("saving new nuki with id " + receivedDevice.getId());
                                }
                                AuthorizationStore.store(receivedDevice, true);
                            } else {
                                if (log.isInfoEnabled()) {
                                    log.info("updating data of nuki with id " + receivedDevice.getId());
                                }
                                Authorization toUpdate = AuthorizationStore
                                        .getById(receivedDevice.getId());
                                toUpdate.setName(receivedDevice.getName());
                                toUpdate.setSecret(receivedDevice.getSecret());
                                toUpdate.setAddress(receivedDevice.getMacAddress());
                                toUpdate.setType(receivedDevice.getType());
                                toUpdate.setStatus(receivedDevice.getStatus());

                                AuthorizationStore.update(toUpdate, receivedDevice.getFlags(), 0);
                            }

                            // remove from list of authorizations (retaining those that have not been synced)
                            try {
                                // Removes every entry with a matching id. An index error raised
                                // while removing is logged, and the sync carries on.
                                for (int j = 0; j < removeList.size(); j++) {
                                    if (removeList.get(j).getId() == receivedDevice.getId()) {
                                        removeList.remove(j);
                                    }
                                }
                            } catch (ArrayIndexOutOfBoundsException e) {
                                log.error(e.toString());
                            }
                        }
                    }

                    // remove authorizations that have not been synced
                    for (int i = 0; i < removeList.size(); i++) {
                        AuthorizationStore.delete(removeList.get(i));
                    }

                    // If the phone's list left the store empty, state 2 shows the "no nuki
                    // available" text instead of the pager.
                    if (AuthorizationStore.count(false) < 1) {
                        showState(2);
                    }

                    // Only "sortChanged" rebuilds the adapter here. It passes false, where
                    // onCreate and the first RSSI callback pass true.
                    if (jObj.getString("action").equals("sortChanged")) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                pager.setAdapter(new GridPagerAdapter(getFragmentManager(), false));
                            }
                        });
                    }
                    break;
                // The phone's reply to requestPositionCheck, saying whether the user is inside the
                // enter fence for that nukiId.
                case "positionCheck":
                    Intent locationIntent;

                    Authorization toLock = AuthorizationStore.getById(jObj.getInt("nukiId"));
                    // Type 2 takes the opener branch (cancel type "cancelOpenerOpen", opener-open
                    // message). Every other type, and an id not in the store (null), takes the
                    // unlatch branch.
                    if (toLock != null && toLock.getType() == 2) {
                        /*if you are too far*/
                        if (!jObj.getBoolean("isInsideEnterFence")) {
                            locationIntent = new Intent(WearActivity.this, CancelActionActivity.class);
                            locationIntent.putExtra("cancelType", "cancelOpenerOpen");
                            locationIntent.putExtra("nukiId", jObj.getInt("nukiId"));
                            locationIntent
                                    .addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        } else {
                            // Inside the fence the command is sent at once with the same arguments
                            // used in onActivityResult, and a confirmation animation is shown.
                            LockCommand command = new LockCommand(this, endpoint);
                            Authorization authorization = AuthorizationStore.getById(jObj.getInt("nukiId"));
                            command.sendCommand(authorization, (byte) 3, WearActivity.this, false);
                            locationIntent = new Intent(WearActivity.this, ConfirmationActivity.class);
                            locationIntent.putExtra(
                                    "android.support.wearable.activity.extra.ANIMATION_TYPE",
                                    1);
                            locationIntent.putExtra(
                                    "android.support.wearable.activity.extra.MESSAGE",
                                    getResources().getString(
                                            R.string.action_opener_open));
                            locationIntent
                                    .addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        }
                        // Every activity here is launched with request code 3. onActivityResult
                        // ignores the request code and branches only on the result code.
                        startActivityForResult(locationIntent, 3);
                        /*if it is a lock*/
                    } else {
                        if (!jObj.getBoolean("isInsideEnterFence")) {
                            locationIntent = new Intent(WearActivity.this, CancelActionActivity.class);
                            locationIntent.putExtra("cancelType", "cancelUnlatch");
                            locationIntent.putExtra("nukiId", jObj.getInt("nukiId"));
                            locationIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        } else {
                            LockCommand command = new LockCommand(this, endpoint);
                            Authorization authorization = AuthorizationStore.getById(jObj.getInt("nukiId"));
                            command.sendCommand(authorization, (byte) 3, WearActivity.this, false);
                            locationIntent = new Intent(WearActivity.this, ConfirmationActivity.class);
                            locationIntent.putExtra(
                                    "android.support.wearable.activity.extra.ANIMATION_TYPE",
                                    1);
                            locationIntent.putExtra(
                                    "android.support.wearable.activity.extra.MESSAGE",
                                    getResources().getString(
                                            R.string.action_unlatch));
                            locationIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        }
                        startActivityForResult(locationIntent, 3);
                    }
                    break;
                // Success and error replies are passed to LockCommand's static result display.
                case "lockSuccess":
                    LockCommand.showResult(true);
                    break;
                case "lockError":
                    LockCommand.showResult(false);
                    break;
                // Unknown actions are ignored.
                default:
                    break;
            }
        } catch (JSONException e) {
            log.error(e.toString());
        }
    }

    /**
     * When the permission is already granted, starts the sync helper directly. Otherwise it either
     * shows a rationale dialog, whose OK button sends the request, or requests the permission
     * right away. requestCode is passed through so the permission result can tell callers apart.
     */
    private void requestPermission(String resourceName, final String permission, int rationaleResId, final int requestCode) {
        if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
            if (log.isDebugEnabled()) log.debug("permissions for " + resourceName + " have been granted");
            // Permission has already been granted - start service
            syncHelper.start();
        } else {
            // Permission is not available

            // Provide additional rationale to the user. This would happen if the user denied the
            // request previously, but didn't check the "Don't ask again" checkbox.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                new AlertDialog.Builder(this)
                        .setMessage(rationaleResId)
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ActivityCompat.requestPermissions(WearActivity.this, new String[]{permission}, requestCode);
                            }
                        })
                        .show();
            } else {
                // Request the permission.
                ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
            }
        }
    }


    public void requestLocationPermission(boolean override) {
        // override picks request code 101; onStart passes false, which gives 100.
        requestPermission("location", Manifest.permission.ACCESS_COARSE_LOCATION, R.string.text_warning_location_rationale, override ? 101 : 100);
    }


    /**
     * The first call after each onStart rebuilds the pager with a new adapter (flag true). Later
     * calls only stop the sync helper when the store holds no authorizations.
     */
    @Override
    public void onRssiChanged() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!rssiReordered) {
                    if (log.isDebugEnabled()) {
                        log.debug("rssi reorder");
                    }
                    pager.setAdapter(new GridPagerAdapter(getFragmentManager(), true));
                    /* prevent multiple rssi reorders */
                    rssiReordered = true;
                } else if (AuthorizationStore.count(false) == 0) {
                    // no need to continue syncing as there are no authorizations
                    syncHelper.stop();
                }
            }
        });
    }


    /**
     * Sends {"action":"positionCheck","nukiId":authId} to the phone. The answer arrives later as a
     * "positionCheck" message handled in handleResponse.
     */
    public void requestPositionCheck(int authId) {
        try {
            final JSONObject message = new JSONObject();
            message.put("action", "positionCheck");
            message.put("nukiId", authId);
            sendMessageToPhones(message.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Runs on a new thread because await() blocks until the node list and each send finish. The
     * message goes to every connected node on "/pmessage". With no connected nodes nothing is
     * sent, and send results are not checked.
     */
    public void sendMessageToPhones(final String message) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                NodeApi.GetConnectedNodesResult nodes = (NodeApi.GetConnectedNodesResult) Wearable.NodeApi.getConnectedNodes(apiClient).await();
                for (Node node : nodes.getNodes()) {
                    Wearable.MessageApi.sendMessage(apiClient, node.getId(), "/pmessage", message.getBytes()).await();
                }
            }
        }).start();

    }


    /**
     * Adds or clears the window's keep-screen-on flag.
     */
    public void setKeepScreenOn(boolean keepScreenOn) {
        if (keepScreenOn) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }


    /**
     * Returns null before onStart and after onStop.
     */
    @Override
    public CommunicationServiceEndpoint getEndpoint() {
        return endpoint;
    }


    /**
     * Posts the view change to the UI thread, so any thread can call it. 0 shows the loading text
     * and hides the pager. 1 shows the pager and hides the text, then returns early. 2 shows the
     * "no nuki available" text. 3 updates the status of every entry that is not online if the
     * store has any entries, leaving the views as they are; otherwise it shows the "no phone
     * available" text. Other values do nothing.
     */
    private void showState(final int state) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (state) {
                    case 0:
                        loadingText.setText(
                                getString(R.string.loading_nukis));
                        pager.setVisibility(View.GONE);
                        break;
                    case 1:
                        pager.setVisibility(View.VISIBLE);
                        loadingText.setVisibility(View.GONE);
                        return;
                    case 2:
                        pager.setVisibility(View.GONE);
                        loadingText.setText(
                                getString(R.string.no_nuki_available));
                        break;
                    case 3:
                        /* No phone connected: mark offline authorizations, or show a hint if there are none */
                        if (AuthorizationStore.count(false) >= 1) {
                            for (Authorization auth : AuthorizationStore.getAll(false)) {
                                if (!auth.isOnline()) {
                                    AuthorizationStore.updateStatus(auth.getId(), 0xffff, System.currentTimeMillis(), 0);
                                }
                            }
                            return;
                        }
                        pager.setVisibility(View.GONE);
                        loadingText
                                .setText(getString(R.string.no_phone_available));
                        break;
                    default:
                        return;
                }
                // Shared ending for states 0, 2 and 3 with an empty store; state 1 and the state-3
                // path that updates statuses return before reaching it.
                loadingText.setVisibility(View.VISIBLE);
            }
        });
    }


    /**
     * Example: an entry last updated at t is marked at t + 50001 (t + 50000 < t + 50001) but not
     * at exactly t + 50000. It runs on every periodic tick, whether or not a phone is connected.
     */
    private void checkStaleNukis() {
        /* If last update is older than the offline timeout, set it offline */
        for (Authorization auth : AuthorizationStore.getAll(false)) {
            if (auth.getLastUpdate() + offlineTimeoutMs < System.currentTimeMillis()) {
                log.debug("nuki " + auth.getId() + " has not been updated lately - setting it offline");
                AuthorizationStore.updateStatus(auth.getId(), 0xffff, System.currentTimeMillis(), 0);
            }
        }
    }


    /**
     * Checks only coarse location. The result decides whether onStart and requestNukiSync start
     * local syncing.
     */
    private boolean hasLocationPermission() {
        return (checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED);
    }


    /**
     * Asynchronous: the result callback sets phoneConnected some time after this returns. The loop
     * stops at the first nearby node, but phoneConnected only checks that some node was seen. Any
     * node advertising "nuki_operations" counts as connected, nearby or not; with two non-nearby
     * nodes the flag is still true.
     */
    private void refreshPhoneConnection() {
        Wearable.CapabilityApi.getCapability(apiClient, "nuki_operations", 1).setResultCallback(new ResultCallback<CapabilityApi.GetCapabilityResult>() {
            @Override
            public void onResult(CapabilityApi.GetCapabilityResult result) {
                String nodeId = null;
                for (Node node : result.getCapability().getNodes()) {
                    boolean isNearby = node.isNearby();
                    nodeId = node.getId();
                    if (isNearby) break;
                }
                phoneConnected = nodeId != null;

                if (log.isDebugEnabled()) {
                    log.debug("phone connected: " + phoneConnected);
                }
            }
        });
    }


    /**
     * Builds the client with the Wearable API and this activity as connection callbacks.
     * onConnected runs once the connection succeeds.
     */
    private void initApiClient() {
        final GoogleApiClient.Builder builder = new GoogleApiClient.Builder(this);
        builder.addApi(Wearable.API);
        builder.addConnectionCallbacks(this);
        apiClient = builder.build();
        if (!apiClient.isConnected() && !apiClient.isConnecting()) {
            apiClient.connect();
        }
    }


    /**
     * With a phone connected, it sends "syncNukis" and stops local syncing; the data comes back
     * through handleResponse. Without a phone, it starts the local sync and applies state 3, but
     * only if location permission is granted. Otherwise it does nothing.
     */
    private void requestNukiSync() {
        if (phoneConnected) {
            try {
                if (log.isDebugEnabled()) {
                    log.debug("requesting nuki sync");
                }

                final JSONObject message = new JSONObject();
                message.put("action", "syncNukis");
                sendMessageToPhones(message.toString());
            } catch (JSONException e) {
                log.error(e.toString());
            }
            syncHelper.stop();
        } else if (hasLocationPermission()) {
            syncHelper.start();
            if (log.isDebugEnabled()) {
                log.debug("no phone connected for initial sync");
            }
            showState(3);
        }
    }

    /**
     * Result code 1 from CancelActionActivity sends the unlatch command, and 2 sends the
     * opener-open command, each with the confirmation screen. Both need an Intent with a "nukiId"
     * extra. Other result codes only reset the scroll.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        /* Reset the scrolling position */
        pager.scrollTo(0, pager.getScrollY());

    /* unlatch */
        if (resultCode == 1) {
            LockCommand command = new LockCommand(this, endpoint);
            Authorization authorization = AuthorizationStore.getById(data.getExtras().getInt("nukiId"));
            command.sendCommand(authorization, (byte) 3, WearActivity.this, false);
            Intent confirmationActivity = new Intent(WearActivity.this, ConfirmationActivity.class);
            confirmationActivity.putExtra("android.support.wearable.activity.extra.ANIMATION_TYPE", 1);
            confirmationActivity.putExtra("android.support.wearable.activity.extra.MESSAGE", getResources().getString(R.string.action_unlatch));
            confirmationActivity.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivityForResult(confirmationActivity, 3);
        }
    /* open */
        if (resultCode == 2) {
            LockCommand command = new LockCommand(this, endpoint);
            Authorization authorization = AuthorizationStore.getById(data.getExtras().getInt("nukiId"));
            command.sendCommand(authorization, (byte) 3, WearActivity.this, false);
            Intent confirmationActivity = new Intent(WearActivity.this, ConfirmationActivity.class);
            confirmationActivity.putExtra("android.support.wearable.activity.extra.ANIMATION_TYPE", 1);
            confirmationActivity.putExtra("android.support.wearable.activity.extra.MESSAGE", getResources().getString(R.string.action_opener_open));
            confirmationActivity.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivityForResult(confirmationActivity, 3);
        }
    }


    /**
     * Views exist only after the WatchViewStub finishes inflating, so pager and loadingText are
     * set in its callback. The receiver, sync helper and API client are created here whatever the
     * layout state.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        final Resources resources = getResources();

        final WatchViewStub stub = (WatchViewStub) findViewById(R.id.watch_view_stub);
        stub.setOnLayoutInflatedListener(new WatchViewStub.OnLayoutInflatedListener() {
            @Override
            public void onLayoutInflated(final WatchViewStub stub) {
                pager = (CustomGridViewPager) stub.findViewById(R.id.pager);

                stub.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
                    @Override
                    public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                        // Round screens use a different column margin resource from square ones.
                        final boolean round = insets.isRound();
                        final int rowMargin = resources.getDimensionPixelOffset(R.dimen.page_row_margin);
                        final int colMargin = resources.getDimensionPixelOffset(round ?
                                R.dimen.page_column_margin_round : R.dimen.page_column_margin);
                        pager.setPageMargins(rowMargin, colMargin);

                        // The insets are passed on to the pager after its margins are set, and
                        // returned unchanged.
                        pager.onApplyWindowInsets(insets);
                        return insets;
                    }
                });

                pager.setAdapter(new GridPagerAdapter(getFragmentManager(), true));

                loadingText = (TextView) stub.findViewById(R.id.txtLoadingNukis);

                // Starting state: the loading text for an empty store, otherwise the pager.
                if (AuthorizationStore.count(false) < 1) {
                    showState(0);
                } else {
                    showState(1);
                }

                DotsPageIndicator dotsPageIndicator = (DotsPageIndicator) stub.findViewById(R.id.page_indicator);
                dotsPageIndicator.setPager(pager);
                dotsPageIndicator
                        .setOnPageChangeListener(new GridViewPager.OnPageChangeListener() {
                            @Override
                            public void onPageSelected(int row, int column) {
                            }

                            @Override
                            public void onPageScrolled(int row,
                                          int column, float rowOffset,
                                          float columnOffset, int rowOffsetPixels, int columnOffsetPixels) {

                                // Scrolling on column 2 refreshes that row's page unless it is
                                // already finished. Any item there that is not a LockPage is cast
                                // to OpenerPage. An IllegalStateException from refresh is logged,
                                // and scrolling continues.
                                if (column == 2) {
                                    if (((GridPagerAdapter) pager.getAdapter()).getItemAt(row, 2) instanceof LockPage) {
                                        LockPage lock = (LockPage) ((GridPagerAdapter) pager.
                                                getAdapter()).getItemAt(row, 2);
                                        if (!lock.finished) {
                                            try {
                                                lock.refresh();
                                            } catch (IllegalStateException e) {
                                                log.error(e.toString());
                                            }
                                        }
                                    } else {
                                        OpenerPage open = (OpenerPage) ((GridPagerAdapter) pager.getAdapter()).
                                                getItemAt(row, 2);
                                        if (!open.finished) {
                                            try {
                                                open.refresh();
                                            } catch (IllegalStateException e) {
                                                log.error(e.toString());
                                            }
                                        }
                                    }
                                }

                            }

                            @Override
                            public void onPageScrollStateChanged(int position) {
                            }
                        });
                // The selected and unselected dots use the same color.
                dotsPageIndicator.setDotColor(getResources().getColor(R.color.nuki_yellow));
                dotsPageIndicator.setDotColorSelected(getResources().getColor(R.color.nuki_yellow));
            }
        });

        updateReceiver = new UpdateReceiver();
        syncHelper = new SyncHelper(this, this);

        initApiClient();
    }


    public GoogleApiClient getApiClient() {
        return apiClient;
    }


    /**
     * Only the connection callbacks are removed here. The listener and the connection are already
     * handled in onStop.
     */
    @Override
    protected void onDestroy() {
        if (apiClient != null) {
            apiClient.unregisterConnectionCallbacks(this);
        }
        super.onDestroy();
    }


    /**
     * Reconnects the client that onStop disconnected, and resets the visible state if the pager
     * has been inflated. Removing the task before posting keeps a single periodic chain, whose
     * first run comes after 100 ms.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (apiClient != null) {
            if (!apiClient.isConnected() && !apiClient.isConnecting()) {
                apiClient.connect();
            }
        }

        if (pager != null) {
            if (AuthorizationStore.count(false) < 1) {
                showState(0);
            } else {
                showState(1);
            }
        }

        handler.removeCallbacks(periodicTask);
        handler.postDelayed(periodicTask, 100);
    }


    /**
     * Each start gets a new endpoint and a SyncHelper attached to it, and listens for
     * "io.obdavia.AUTH_LIST_UPDATED". Local syncing starts when no phone was known to be connected
     * and the permission is granted. requestLocationPermission also starts the helper when the
     * permission is granted, so it can be started twice.
     */
    @Override
    protected void onStart() {
        super.onStart();

        endpoint = new CommunicationServiceEndpoint(this);
        syncHelper = new SyncHelper(this, this);
        syncHelper.attach(endpoint);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("io.obdavia.AUTH_LIST_UPDATED");

        LocalBroadcastManager.getInstance(this).registerReceiver(updateReceiver, intentFilter);

        /*
         * sync nukis and enable location updates
         */
        if (!phoneConnected) {
            if (hasLocationPermission()) {
                syncHelper.start();
            }
        }

        /*
         * request location permissions
         */
        requestLocationPermission(false);

        /* We will need a new sorting */
        if (log.isDebugEnabled()) {
            log.debug("rssi reorder set to false");
        }
        rssiReordered = false;
    }


    /**
     * Undoes onStart and onResume: releases the endpoint and nulls it, removes the message
     * listener, disconnects, cancels every pending handler callback including periodicTask, stops
     * syncing and unregisters the receiver.
     */
    @Override
    protected void onStop() {
        super.onStop();

        endpoint.release();
        endpoint = null;

        if (apiClient != null) {
            Wearable.MessageApi.removeListener(apiClient, this);
            if (apiClient.isConnected()) {
                apiClient.disconnect();
            }
        }

        handler.removeCallbacksAndMessages(null);

        syncHelper.stop();

        LocalBroadcastManager.getInstance(this).unregisterReceiver(updateReceiver);
    }


    /**
     * Rebuilds the pager adapter (flag false) whenever the authorization list changes.
     * LocalBroadcastManager delivers on the main thread, so the view can be changed here directly.
     */
    private class UpdateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (log.isDebugEnabled()) {
                log.debug("received update");
            }
            pager.setAdapter(new GridPagerAdapter(getFragmentManager(), false));
        }
    }
}
