/*
 * Runs two tests of box lock work against the in-process account server. The first opens the
 * launcher with a stored box, records each error answer to its state requests, and checks the time
 * between answers. The second stores a box, registers it and a phone at the server, runs a lock
 * action, and checks both the callback and the server's record of the box.
 */
package io.obdavia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.test.core.app.ApplicationProvider;
import io.obdavia.core.communication.result.box.ReadBoxStateResult;
import io.obdavia.hosts.server.AccountServer;
import io.obdavia.hosts.server.AccountState;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A box's lock action goes over the devices' web API of the account server's stand-in, which unlocks the box. */
@RunWith(RobolectricTestRunner.class)
public class BoxLockActionTest {

    /**
     * Closes the screens each test opened.
     */
    @After
    public void close() {
        Screen.closeAll();
    }

    /**
     * The launcher's state poll asks the listed box for its state over Bluetooth, which cannot be routed to a box (it
     * has no address): the request is answered with its error (the box kept as offline) instead of waiting for ever,
     * and asked again at the offline retry's spacing, not at once.
     */
    @Test
    public void aBoxStateThatCannotBeRoutedIsAnsweredAndAskedAgainSpaced() throws Exception {
        new AddDeviceFlowTest().releaseComposeDispatcher();
        // Clears the device store and adds one box registered at the server with admin PIN 4321.
        Authorization box = new BoxWebApiTest().box();
        // Synchronized because the receiver adds to it while the wait's condition reads it.
        List<Long> answered = Collections.synchronizedList(new ArrayList<>());
        LocalBroadcastManager.getInstance(ApplicationProvider.getApplicationContext()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Only error results count, each stamped with the wall clock so the gaps between
                // them can be checked.
                if (((ReadBoxStateResult) intent.getParcelableExtra("result")).isError()) answered.add(System.currentTimeMillis());
            }
        }, new IntentFilter("io.obdavia.DELIVER_BOX_STATE_RESULT"));

        io.obdavia.main.MainActivity launcher = Screen.open(io.obdavia.main.MainActivity.class, null);
        Idle.untilClockRuns(() -> answered.size() >= 3, 30);

        assertEquals(65535, AuthorizationStore.getById(box.getNukiId()).getStatus());
        assertTrue(Screen.shown(launcher).contains("text: Parcel box"));
        // Three answers give two gaps, and each gap must exceed 1000 ms: answers at 0, 1500 and
        // 3100 ms pass, while a second answer at 200 ms would fail.
        for (int i = 1; i < 3; i++) {
            assertTrue("asked again after " + (answered.get(i) - answered.get(i - 1)) + " ms", answered.get(i) - answered.get(i - 1) > 1000);
        }
    }

    @Test
    public void unlockReachesTheBoxOverTheWebApi() {
        // This box is built here with its own id, not the helper's, and stored directly.
        Authorization box = new Authorization();
        box.setNukiId(0x5E6F71);
        box.setDeviceType(1);
        box.setName("Parcel box");
        box.setKeyData(new byte[32]);
        box.sharedKey = new byte[32];
        box.setUuid(UUID.randomUUID());
        AuthorizationStore.store(box, true);
        AccountServer server = AccountServer.get();
        // Registers the same id and device type at the server under a new account; the next line
        // authorizes the box's UUID as the phone.
        AccountState.Device atServer = server.addDevice(server.addAccount("ann@obdavia.test", "s3cret!", "Ann"), box.getNukiId(), 1, "Parcel box");
        server.authorize(atServer, box.getUuid(), "Ann's phone");

        List<String> answers = new ArrayList<>();
        // The executor gets the box as read back from the store, and the callback records only the
        // id and whether it succeeded.
        new LockActionExecutor(ApplicationProvider.getApplicationContext(), AuthorizationStore.getById(box.getNukiId()), new LockActionExecutor.Callback() {
            @Override
            public void onLockActionResultReceived(int nukiId, boolean success, boolean errorFromDevice, Integer errorCode) {
                answers.add(nukiId + " " + success);
            }

            @Override
            public void onStatusAccepted(int nukiId) {
            }
        }).execute((byte) 1, false, false);
        Idle.until(() -> !answers.isEmpty());

        assertEquals(List.of(box.getNukiId() + " true"), answers);
        // The server's own state for the box changes and one log entry is written, which shows the
        // action reached the server and was not only reported.
        assertEquals(3, atServer.lockState);
        assertEquals(1, atServer.log.size());
    }
}
