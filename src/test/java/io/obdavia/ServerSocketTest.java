package io.obdavia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.test.core.app.ApplicationProvider;
import io.obdavia.hosts.server.AccountServer;
import io.obdavia.main.MainActivity;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The server's socket: the app holds the client certificate the socket takes only once the
 * server's verdict lets an attestation pass (a test's own call), and then its own SocketService
 * connects; over it the payment state of remote access answers, unpaid until paid.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerSocketTest {

    /** Without the verdict the attestation is refused and the socket stays closed; with it the socket connects. */
    @Test
    public void theSocketTakesTheAppOnlyOnceTheVerdictLetItsAttestationPass() {
        Robolectric.buildActivity(MainActivity.class).setup();
        Authorization lock = paired(0x2B3C4D);
        App app = ApplicationProvider.getApplicationContext();

        // the start's attestation (the MQTT connection's) is refused: no certificate, the socket's request fails
        Object refused = paymentState(lock);
        assertTrue(refused instanceof Throwable);
        assertTrue(AccountServer.get().requests().stream().anyMatch(r -> r.contains("/v1/attestation/")));
        assertNull(SslState.INSTANCE.certificate());
        assertFalse(app.communicationEndpoint.isSocketConnected());

        AccountServer.get().acceptAttestations();
        Idle.until(() -> SslState.INSTANCE.certificate() != null);
        assertTrue(paymentState(lock) instanceof PaymentState);
        assertTrue(app.communicationEndpoint.isSocketConnected());
        Idle.until(() -> AppContext.getInstance().getAppId() != 0);
        assertEquals(AccountServer.get().appIds(), List.of(AppContext.getInstance().getAppId()));
    }

    /** The payment state of remote access answers not active, and active once paid. */
    @Test
    public void remoteAccessIsNotActiveUntilPaid() {
        Robolectric.buildActivity(MainActivity.class).setup();
        Authorization lock = paired(0x2B3C4E);
        AccountServer.get().acceptAttestations();
        Idle.until(() -> SslState.INSTANCE.certificate() != null);

        PaymentState unpaid = (PaymentState) paymentState(lock);
        assertEquals(PaymentState.NOT_ACTIVE, unpaid.getState());
        assertTrue(unpaid.getRemoteAccessOrderUrl().startsWith(AccountServer.BASE_URL));
        AccountServer.get().pay(lock.getNukiId());
        PaymentState paid = (PaymentState) paymentState(lock);
        assertEquals(PaymentState.ACTIVE, paid.getState());
        assertFalse(paid.getRemoteAccessValidUntilDate().isEmpty());
    }

    /** The payment state as the app's device service asks it (the remote access pages' request), or its error. */
    private static Object paymentState(Authorization lock) {
        List<Object> answer = new ArrayList<>();
        App app = ApplicationProvider.getApplicationContext();
        ((FragmentInjectors.AppComponent) app.getComponent()).deviceUpdaterProvider.get()
                .getPaymentState(lock, null).subscribe(answer::add, answer::add);
        Idle.until(() -> !answer.isEmpty());
        return answer.get(0);
    }

    private static Authorization paired(int nukiId) {
        Authorization device = new Authorization();
        device.setNukiId(nukiId);
        device.setDeviceType(0);
        device.setName("Front door");
        device.setKeyData(new byte[32]);
        device.sharedKey = new byte[32];
        device.setUuid(UUID.randomUUID());
        device.setMacAddress("54:D2:72:00:00:03");
        AuthorizationStore.store(device, true);
        return AuthorizationStore.getById(nukiId);
    }
}
