package io.obdavia;

import static org.junit.Assert.assertEquals;

import androidx.test.core.app.ApplicationProvider;
import io.obdavia.hosts.server.AccountServer;
import io.obdavia.hosts.server.AccountState;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A box's lock action goes over the devices' web API of the account server's stand-in, which unlocks the box. */
@RunWith(RobolectricTestRunner.class)
public class BoxLockActionTest {

    @Test
    public void unlockReachesTheBoxOverTheWebApi() {
        Authorization box = new Authorization();
        box.setNukiId(0x5E6F71);
        box.setDeviceType(1);
        box.setName("Parcel box");
        box.setKeyData(new byte[32]);
        box.sharedKey = new byte[32];
        box.setUuid(UUID.randomUUID());
        AuthorizationStore.store(box, true);
        AccountServer server = AccountServer.get();
        AccountState.Device atServer = server.addDevice(server.addAccount("ann@obdavia.test", "s3cret!", "Ann"), box.getNukiId(), 1, "Parcel box");
        server.authorize(atServer, box.getUuid(), "Ann's phone");

        List<String> answers = new ArrayList<>();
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
        assertEquals(3, atServer.lockState);
        assertEquals(1, atServer.log.size());
    }
}
