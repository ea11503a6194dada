package io.obdavia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import androidx.test.core.app.ApplicationProvider;
import com.garmin.android.connectiq.ConnectIQ;
import com.garmin.android.connectiq.IQApp;
import com.garmin.android.connectiq.IQDevice;
import com.google.android.gms.wearable.MessageEvent;
import com.huawei.wearengine.HiWear;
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
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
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

    /** Hands the listener a watch's message as Play services delivers it (the app's own start-up services drained first). */
    private void receive(com.google.android.gms.wearable.WearableListenerService listener, String path, String json) {
        while (shadowOf(app).getNextStartedService() != null) {
            // the start's own services
        }
        listener.onMessageReceived(new MessageEvent() {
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
        });
    }
}
