package io.obdavia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import io.obdavia.hosts.server.AccountServer;
import io.obdavia.hosts.server.Attestation;
import io.obdavia.main.MainActivity;
import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.concurrent.atomic.AtomicReference;
import kotlin.Unit;
import okhttp3.tls.HeldCertificate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The app's own integrity check, as its start runs it (the communication service's MQTT start, retried):
 * refused by the account server until the test's own verdict; then the key's attestation passes and the
 * app holds the client certificate the server issued. Renewing renews only such a certificate.
 */
@RunWith(RobolectricTestRunner.class)
public class AttestationTest {

    @Test
    public void theAppHoldsAnIssuedCertificateOnlyAfterTheVerdict() throws Exception {
        ActivityController<MainActivity> launcher = Robolectric.buildActivity(MainActivity.class).setup();
        AccountServer server = AccountServer.get();
        Idle.until(() -> server.requests().contains("POST /v1/attestation/google/key-verify"));
        Idle.idle(300);
        assertNull(SslState.INSTANCE.certificate());

        server.acceptAttestations();
        Idle.until(() -> SslState.INSTANCE.certificate() != null);
        String issued = SslState.INSTANCE.certificate();
        assertTrue(Attestation.issued(x509(issued)));

        // renewing: the issued certificate is renewed; a foreign one is refused (errorCode 10) and deleted
        AtomicReference<String> renewed = new AtomicReference<>();
        IntegrityChecker.INSTANCE.renewCertificate(() -> {
            renewed.set(SslState.INSTANCE.certificate());
            return Unit.INSTANCE;
        }, null);
        Idle.until(() -> renewed.get() != null);
        assertNotEquals(issued, renewed.get());
        assertTrue(Attestation.issued(x509(renewed.get())));

        SslState.INSTANCE.save(new HeldCertificate.Builder().build().certificatePem());
        AtomicReference<String> refused = new AtomicReference<>();
        IntegrityChecker.INSTANCE.renewCertificate(null, message -> {
            refused.set(message + " / stored: " + SslState.INSTANCE.certificate());
            return Unit.INSTANCE;
        });
        Idle.until(() -> refused.get() != null);
        assertEquals("Renewing attestation certificate failed because current certificate is invalid, going to delete"
                + " current certificate. / stored: null", refused.get());
        launcher.pause().stop().destroy();
    }

    private static X509Certificate x509(String pem) throws Exception {
        return (X509Certificate) CertificateFactory.getInstance("X.509")
                .generateCertificate(new ByteArrayInputStream(pem.getBytes(StandardCharsets.US_ASCII)));
    }
}
