/*
 * Pairs an opener through the app's opener service, then runs OpenerPairingController against a
 * bridge in range. Through the recorded callbacks and the state of both devices, it checks that
 * the bridge now holds the authorization the opener created for it.
 */
package io.obdavia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import androidx.test.core.app.ApplicationProvider;
import io.obdavia.bridge.data.BridgeAuthorization;
import io.obdavia.bridge.opener.pairing.OpenerPairingController;
import io.obdavia.hosts.devices.Bridge;
import io.obdavia.hosts.devices.DeviceAuthorization;
import io.obdavia.hosts.devices.DevicesInRange;
import io.obdavia.hosts.devices.Opener;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * An opener's bridge pairing as OpenerPairingController runs it: the bridge found by its advertisement gives its
 * firmware version, the opener adds the bridge's authorization, the bridge pairs and takes it, then tells its state.
 */
@RunWith(RobolectricTestRunner.class)
public class OpenerBridgePairingTest {

    @Test
    public void theFoundBridgeHoldsTheAuthorizationTheOpenerAddedForIt() {
        // Every stored authorization is deleted first, so earlier pairings cannot answer getById
        // for this opener.
        for (Authorization stored : AuthorizationStore.getAll(false)) {
            AuthorizationStore.delete(stored);
        }
        Opener opener = (Opener) DevicesInRange.bringIntoRange("opener/pairing/54:D2:72:5E:6F:72");
        NukiDeviceApi openers = ((FragmentInjectors.AppComponent) App.getInstance().getComponent()).getOpenerService();
        // Connects to the opener from a scan result built from its own id, address and name, then
        // pairs on that connection; await blocks until the paired authorization arrives.
        Authorization paired = PairedSmartLock.await(openers.connect(new ScanResult2(opener.nukiId, opener.address, -60, opener.name, false))
                .flatMap(openers::pair));
        // Pairing may already have stored the authorization; storing it only when absent keeps a
        // single entry, which then receives the security PIN.
        if (AuthorizationStore.getById(paired.getNukiId()) == null) {
            AuthorizationStore.store(paired, true);
        }
        AuthorizationStore.getById(paired.getNukiId()).setSecurityPin(1234);
        Bridge bridge = (Bridge) DevicesInRange.bringIntoRange("bridge/pairing/54:D2:72:AA:BB:CF");

        List<String> steps = new ArrayList<>();
        // Each callback appends a step name, so the list keeps the order in which the controller
        // reported them.
        new OpenerPairingController(paired.getNukiId(), new OpenerPairingController.PairingCallbacks() {
            public void onBridgeAuthorized(boolean connected, BridgeAuthorization authorization) { steps.add("authorized"); }
            public void onLimitReached(int errorCode, int pairingState) { steps.add("limit " + errorCode); }
            public void showPairingHint() { steps.add("found"); }
            public void onPairingFailed() { steps.add("failed"); }
        }, ApplicationProvider.getApplicationContext(), ((FragmentInjectors.AppComponent) App.getInstance().getComponent()).getCommunicationEndpoint()).register();
        // Waits for two steps; a failure or limit callback in their place puts its own name in the
        // list, which the assertion below then shows.
        Idle.until(() -> steps.size() == 2);

        assertEquals(List.of("found", "authorized"), steps);
        // The opener's newest authorization is the bridge's; the bridge's first held device must
        // carry the same opener id, auth id and key.
        DeviceAuthorization forBridge = opener.authorizations.get(opener.authorizations.size() - 1);
        assertEquals("Home Hub", forBridge.name);
        Bridge.HeldDevice held = bridge.devices.get(0);
        assertEquals(opener.nukiId, held.nukiId);
        assertEquals(forBridge.authId, held.authId);
        assertArrayEquals(forBridge.key, held.sharedKey);
    }
}
