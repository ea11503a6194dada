package io.obdavia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import com.garmin.android.connectiq.ConnectIQ;
import com.garmin.android.connectiq.IQApp;
import com.garmin.android.connectiq.IQDevice;
import com.google.android.gms.wearable.MessageEvent;
import com.huawei.wearengine.HiWear;
import com.samsung.android.sdk.accessory.SA;
import io.obdavia.hosts.watches.GarminWatch;
import io.obdavia.main.MainActivity;
import io.obdavia.hosts.watches.SamsungWatch;
import io.obdavia.ui.activity.CancelActionActivity;
import io.obdavia.ui.activity.WearActivity;
import io.obdavia.wearable.ui.activity.GarminConnectActivity;
import io.obdavia.wearable.ui.activity.HarmonyWearActivity;
import io.obdavia.wearable.ui.activity.TizenActivity;
import io.obdavia.hosts.devices.DevicesInRange;
import io.obdavia.hosts.devices.SmartLock;
import io.obdavia.hosts.watches.HuaweiWatch;
import io.obdavia.wearable.service.HarmonyWearService;
import io.obdavia.wear.WearMessageService;
import io.obdavia.wear.WearService;
import io.obdavia.wearable.service.GarminService;
import io.obdavia.wearable.service.WearOsMessageListener;
import io.obdavia.wearable.service.WearOsService;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A watch's lock action, as Play services or Connect IQ hands the watch's message to the app's listener, reaches the lock. */
@RunWith(RobolectricTestRunner.class)
public class WatchTest {

    /** A lock action's result broadcast reaches the app's receivers before this test's app goes, not the next test's. */
    @After
    public void letTheLastResultArrive() throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    private final Application app = ApplicationProvider.getApplicationContext();

    @Test
    public void aWearOsWatchUnlocksTheLock() {
        SmartLock lock = PairedSmartLock.lock();
        PairedSmartLock.pairAndStore(lock);

        receive(Robolectric.setupService(WearOsMessageListener.class), "message",
                "{\"action\":\"performLockAction\",\"version\":1,\"content\":{\"transactionId\":5,\"nukiId\":" + lock.nukiId + ",\"lockAction\":1}}");
        Intent forwarded = shadowOf(app).getNextStartedService();
        assertEquals(WearOsService.class.getName(), forwarded.getComponent().getClassName());
        Robolectric.buildService(WearOsService.class, forwarded).create().startCommand(0, 1);

        Idle.until(() -> lock.lockState == SmartLock.UNLOCKED);
    }

    @Test
    public void theOlderWatchAppLocksTheLock() {
        SmartLock lock = PairedSmartLock.lock();
        PairedSmartLock.pairAndStore(lock);
        lock.lockState = SmartLock.UNLOCKED;

        receive(Robolectric.setupService(WearService.class), "/message",
                "{\"action\":\"lockAction\",\"nukiId\":" + lock.nukiId + ",\"lockAction\":2}");
        Intent forwarded = shadowOf(app).getNextStartedService();
        assertEquals(WearMessageService.class.getName(), forwarded.getComponent().getClassName());
        Robolectric.buildService(WearMessageService.class, forwarded).create().startCommand(0, 1);

        Idle.until(() -> lock.lockState == SmartLock.LOCKED);
    }

    @Test
    public void aGarminWatchUnlocksTheLock() {
        SmartLock lock = PairedSmartLock.lock();
        PairedSmartLock.pairAndStore(lock);
        GarminService garmin = Robolectric.buildService(GarminService.class).create().get();

        // Connect IQ hands the watch app's message (a map) to the service's listener
        Map<String, Object> message = Map.of("action", "performLockAction", "version", 1,
                "content", Map.of("transactionId", 3, "nukiId", lock.nukiId, "lockAction", 1));
        garmin.onMessageReceived(new IQDevice(1L, "Watch"), new IQApp("app"), new ArrayList<>(List.of(message)), ConnectIQ.IQMessageStatus.SUCCESS);

        Idle.until(() -> lock.lockState == SmartLock.UNLOCKED);
    }

    @Test
    public void aHuaweiWatchUnlocksTheLockAndGetsTheAnswer() {
        SmartLock lock = PairedSmartLock.lock();
        PairedSmartLock.pairAndStore(lock);
        HuaweiWatch watch = HuaweiWatch.install();
        try {
            Robolectric.buildService(HarmonyWearService.class).create().startCommand(0, 1);

            watch.send("{\"action\":\"performLockAction\",\"version\":1,\"content\":{\"transactionId\":4,\"nukiId\":" + lock.nukiId + ",\"lockAction\":1}}");

            Idle.until(() -> lock.lockState == SmartLock.UNLOCKED);
            // the watch app is answered with the lock's state as the unlock runs
            Idle.until(() -> !watch.received.isEmpty());
            assertTrue(watch.received.get(0), watch.received.get(0).startsWith("{\"action\":\"deviceStatus\",\"content\":{\"transactionId\":4,\"nukiId\":" + lock.nukiId));
        } finally {
            HiWear.install(null);
        }
    }

    /**
     * The Samsung watch's set-up from the launcher's sidebar (shown once the phone has Samsung's Accessory service):
     * the watch app connects, the set-up sends the one lock to the watch and lists it as paired; the watch's unlock
     * then reaches the lock and the watch gets the lock's state.
     */
    @Test
    public void aSamsungWatchSetUpFromTheSidebarUnlocksTheLock() {
        SmartLock lock = PairedSmartLock.lock();
        PairedSmartLock.pairAndStore(lock);
        SamsungWatch watch = SamsungWatch.install(app);
        try {
            Activity setup = Screen.fromTheSidebar(R.id.menu_tizen, TizenActivity.class);

            // no device paired with the watch yet: add one; the watch app is opened and connects; Connect
            Idle.until(() -> setup.findViewById(R.id.addDeviceButton) != null && setup.findViewById(R.id.addDeviceButton).isShown());
            setup.findViewById(R.id.addDeviceButton).performClick();
            Idle.until(() -> setup.findViewById(R.id.progressButtonButton) != null);
            watch.openApp();
            assertTrue(watch.connected());
            setup.findViewById(R.id.progressButtonButton).performClick();

            // the one lock goes to the watch; its start button leads to the watch's paired devices, the lock listed
            String start = setup.getString(R.string.button_tizen_pairing_start);
            Idle.until(() -> Screen.shown(setup).contains("button: " + start));
            assertTrue(watch.received.get(0), watch.received.get(0).contains("\"nukiId\":" + lock.nukiId));
            Screen.button(setup, start).performClick();
            Idle.until(() -> Screen.shown(setup).contains("text: " + AuthorizationStore.getById(lock.nukiId).getName()));

            watch.received.clear();
            watch.send("{\"action\":\"performLockAction\",\"version\":1,\"content\":{\"transactionId\":6,\"nukiId\":" + lock.nukiId + ",\"lockAction\":1}}");
            Idle.until(() -> lock.lockState == SmartLock.UNLOCKED);
            Idle.until(() -> !watch.received.isEmpty());
            assertTrue(watch.received.get(0), watch.received.get(0).contains("\"transactionId\":6,\"nukiId\":" + lock.nukiId));
        } finally {
            SA.install(null);
            Screen.closeAll();
        }
    }

    /**
     * The Huawei watch's set-up from the launcher's sidebar (shown once the phone has Huawei Health): the set-up
     * finds the connected watch with the app, hands it the one lock and ends on the watch's paired devices.
     */
    @Test
    public void aHuaweiWatchSetUpFromTheSidebarGetsTheLock() {
        SmartLock lock = PairedSmartLock.lock();
        PairedSmartLock.pairAndStore(lock);
        HuaweiWatch watch = HuaweiWatch.install();
        try {
            PackageInfo health = new PackageInfo();
            health.packageName = "com.huawei.health";
            shadowOf(app.getPackageManager()).installPackage(health);
            // Android binds the set-up to the app's Harmony Wear service
            HarmonyWearService service = Robolectric.buildService(HarmonyWearService.class).create().get();
            shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, HarmonyWearService.class), service.onBind(new Intent()));
            Activity setup = Screen.fromTheSidebar(R.id.menu_harmony_wear, HarmonyWearActivity.class);

            Idle.until(() -> setup.findViewById(R.id.addDevice) != null && setup.findViewById(R.id.addDevice).isShown());
            setup.findViewById(R.id.addDevice).performClick();
            Idle.until(() -> setup.findViewById(R.id.progressButtonButton) != null);
            setup.findViewById(R.id.progressButtonButton).performClick();

            String done = setup.getString(R.string.done);
            Idle.until(() -> Screen.shown(setup).contains("button: " + done));
            assertTrue(watch.received.toString(), watch.received.stream().anyMatch(m -> m.contains("\"nukiId\":" + lock.nukiId)));
            Screen.button(setup, done).performClick();
            Idle.until(() -> Screen.shown(setup).contains("text: " + AuthorizationStore.getById(lock.nukiId).getName()));
        } finally {
            HiWear.install(null);
            Screen.closeAll();
        }
    }

    /** On a phone without Bluetooth, the Huawei watch's set-up from the sidebar still ends on its done button. */
    @Test
    public void aHuaweiWatchSetUpOnAPhoneWithoutBluetoothEnds() {
        PairedSmartLock.pairAndStore(PairedSmartLock.lock());
        HuaweiWatch.install();
        try {
            PackageInfo health = new PackageInfo();
            health.packageName = "com.huawei.health";
            shadowOf(app.getPackageManager()).installPackage(health);
            ShadowBluetoothAdapter.setIsBluetoothSupported(false);
            HarmonyWearService service = Robolectric.buildService(HarmonyWearService.class).create().get();
            shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, HarmonyWearService.class), service.onBind(new Intent()));
            Activity setup = Screen.fromTheSidebar(R.id.menu_harmony_wear, HarmonyWearActivity.class);

            Idle.until(() -> setup.findViewById(R.id.addDevice) != null && setup.findViewById(R.id.addDevice).isShown());
            setup.findViewById(R.id.addDevice).performClick();
            Idle.until(() -> setup.findViewById(R.id.progressButtonButton) != null);
            setup.findViewById(R.id.progressButtonButton).performClick();

            String done = setup.getString(R.string.done);
            Idle.until(() -> Screen.shown(setup).contains("button: " + done));
        } finally {
            HiWear.install(null);
            Screen.closeAll();
        }
    }

    /** The launcher's sidebar on a phone with Huawei Health: its watch entry is listed under the watches group's title. */
    @Test
    public void theSidebarsWatchEntryIsListedUnderTheWatchesTitle() {
        PairedSmartLock.pairAndStore(PairedSmartLock.lock());
        PackageInfo health = new PackageInfo();
        health.packageName = "com.huawei.health";
        shadowOf(app.getPackageManager()).installPackage(health);
        try {
            MainActivity main = Screen.sidebarShowing(R.id.menu_harmony_wear);
            // the group's header row, in the sidebar's list with the watch entry
            ArrayList<View> header = new ArrayList<>();
            ((View) main.findViewById(R.id.menu_harmony_wear).getParent()).findViewsWithText(header, main.getString(R.string.menu_group_watches), View.FIND_VIEWS_WITH_TEXT);
            assertEquals(1, header.size());
        } finally {
            Screen.closeAll();
        }
    }

    /**
     * The Garmin watch's set-up from the launcher's sidebar (shown once the phone has Garmin Connect): the set-up
     * finds the connected watch with the app through Connect IQ, hands it the one lock and lists it as paired; the
     * watch's unlock then reaches the lock and the watch gets the lock's state.
     */
    @Test
    public void aGarminWatchSetUpFromTheSidebarGetsTheLockAndUnlocksIt() throws Exception {
        SmartLock lock = PairedSmartLock.lock();
        PairedSmartLock.pairAndStore(lock);
        GarminWatch watch = GarminWatch.install(app);
        try {
            Activity setup = theGarminSetUp();
            String done = setup.getString(R.string.done);
            Idle.until(() -> Screen.shown(setup).contains("button: " + done));
            assertTrue(watch.received.toString(), watch.received.toString().contains("nukiId=" + lock.nukiId));
            Screen.button(setup, done).performClick();
            Idle.until(() -> Screen.shown(setup).contains("text: " + AuthorizationStore.getById(lock.nukiId).getName()));

            assertFalse(Screen.shown(setup).toString(), setup.findViewById(R.id.addButton).isShown());
            watch.received.clear();
            watch.send(Map.of("action", "performLockAction", "version", 1,
                    "content", Map.of("transactionId", 7, "nukiId", lock.nukiId, "lockAction", 1)));
            Idle.until(() -> lock.lockState == SmartLock.UNLOCKED);
            Idle.until(() -> !watch.received.isEmpty());
            // the watch app is answered with the lock's state
            assertTrue(watch.received.toString(), ((Map<?, ?>) watch.received.get(0)).get("nukiId").equals(lock.nukiId));

            // unpaired on the list (the unlock's end answered): the watch gets the list without it, and the page offers the set-up again
            Idle.until(() -> watch.received.stream().anyMatch(m -> ((Map<?, ?>) m).containsKey("error")));
            watch.received.clear();
            row(setup, AuthorizationStore.getById(lock.nukiId).getName()).performClick();
            ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
            Idle.until(() -> setup.findViewById(R.id.progressButtonButton) != null && setup.findViewById(R.id.progressButtonButton).isShown());
            assertEquals("[[]]", watch.received.toString());
        } finally {
            Screen.closeAll();
        }
    }

    /**
     * With two locks on the phone, the Garmin set-up lets the user pick: the lock picked goes to the watch, and the
     * watch's paired devices list it alone.
     */
    @Test
    public void aGarminWatchSetUpWithTwoLocksGetsTheOnePicked() throws Exception {
        PairedSmartLock.pairAndStore(PairedSmartLock.lock());
        SmartLock back = (SmartLock) DevicesInRange.bringIntoRange("smartlock/pairing/54:D2:72:12:34:56");
        Authorization second = PairedSmartLock.await(PairedSmartLock.pairing(back));
        second.setName("Back door");
        AuthorizationStore.store(second, true);
        GarminWatch watch = GarminWatch.install(app);
        try {
            Activity setup = theGarminSetUp();
            Idle.until(() -> Screen.shown(setup).containsAll(List.of("text: Back door", "text: Smart Lock")));
            row(setup, "Back door").performClick();
            Screen.button(setup, setup.getString(R.string.next)).performClick();

            String done = setup.getString(R.string.done);
            Idle.until(() -> Screen.shown(setup).contains("button: " + done));
            assertEquals(1, ((List<?>) watch.received.get(0)).size());
            assertEquals(back.nukiId, ((Map<?, ?>) ((List<?>) watch.received.get(0)).get(0)).get("nukiId"));
            Screen.button(setup, done).performClick();
            Idle.until(() -> Screen.shown(setup).contains("text: Back door"));
            assertFalse(Screen.shown(setup).toString(), Screen.shown(setup).contains("text: Smart Lock"));
        } finally {
            Screen.closeAll();
        }
    }

    /** The Garmin set-up from the sidebar, as Android binds it to the app's Garmin service, up to its set-up button pressed. */
    private Activity theGarminSetUp() {
        GarminService service = Robolectric.buildService(GarminService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, GarminService.class), service.onBind(new Intent()));
        Activity setup = Screen.fromTheSidebar(R.id.menu_garmin_connect, GarminConnectActivity.class);
        Idle.until(() -> setup.findViewById(R.id.addButton) != null && setup.findViewById(R.id.addButton).isShown());
        setup.findViewById(R.id.addButton).performClick();
        Idle.until(() -> setup.findViewById(R.id.progressButtonButton) != null);
        setup.findViewById(R.id.progressButtonButton).performClick();
        return setup;
    }

    /** The list row that shows this text. */
    private static View row(Activity activity, String text) {
        ArrayList<View> shown = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(shown, text, View.FIND_VIEWS_WITH_TEXT);
        View row = shown.get(0);
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        return row;
    }

    /**
     * The phone's answer to the watch's unlatch while outside the enter fence (positionCheck, as Play services hands it
     * to the watch app's screen) starts the cancel screen's ten second countdown: tapped, it ends with nothing sent;
     * left to run, the watch app unlatches the lock.
     */
    @Test
    public void theWatchsUnlatchOutsideTheFenceIsSentUnlessCancelled() {
        SmartLock lock = PairedSmartLock.lock();
        PairedSmartLock.pairAndStore(lock);
        WearActivity wear = Screen.open(WearActivity.class, null);
        String positionCheck = "{\"action\":\"positionCheck\",\"nukiId\":" + lock.nukiId + ",\"isInsideEnterFence\":false}";

        // tapped while it counts down: nothing is sent
        wear.onMessageReceived(message("/message", positionCheck));
        CancelActionActivity countdown = countdown(wear);
        countdown.delayedConfirmation.performClick();
        handBack(wear, countdown);
        Idle.idle(500);
        assertEquals(0, lock.lastLockAction);

        // left to run its ten seconds: the lock is unlatched
        wear.onMessageReceived(message("/message", positionCheck));
        countdown = countdown(wear);
        ShadowLooper.idleMainLooper(9, TimeUnit.SECONDS);
        assertFalse(countdown.isFinishing());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        handBack(wear, countdown);
        Idle.until(() -> lock.lastLockAction == 3);
    }

    /** The cancel screen that the watch app started for its result, with its unlatch warning. */
    private static CancelActionActivity countdown(WearActivity wear) {
        Idle.idle(100);
        CancelActionActivity countdown = Screen.open(CancelActionActivity.class, shadowOf(wear).getNextStartedActivityForResult().intent);
        assertEquals(countdown.getString(R.string.opening_door), countdown.confirmationText.getText().toString());
        return countdown;
    }

    /** The ended cancel screen's result, handed to the watch app as Android does. */
    private static void handBack(WearActivity wear, CancelActionActivity countdown) {
        assertTrue(countdown.isFinishing());
        shadowOf(wear).receiveResult(countdown.getIntent(), shadowOf(countdown).getResultCode(), shadowOf(countdown).getResultIntent());
    }

    /** Hands the listener a watch's message as Play services delivers it (the app's own start-up services drained first). */
    private void receive(com.google.android.gms.wearable.WearableListenerService listener, String path, String json) {
        while (shadowOf(app).getNextStartedService() != null) {
            // the start's own services
        }
        listener.onMessageReceived(message(path, json));
    }

    /** A watch's (or the phone's) message as Play services hands it over. */
    private static MessageEvent message(String path, String json) {
        return new MessageEvent() {
            @Override
            public byte[] getData() {
                return json.getBytes(StandardCharsets.UTF_8);
            }

            @Override
            public String getPath() {
                return path;
            }

            @Override
            public int getRequestId() {
                return 1;
            }

            @Override
            public String getSourceNodeId() {
                return "watch-1";
            }
        };
    }
}
