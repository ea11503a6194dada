package io.obdavia;

import static io.obdavia.MaintenanceJobTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import androidx.navigation.Navigation;
import io.obdavia.hosts.devices.DevicesInRange;
import io.obdavia.hosts.devices.SmartLock;
import io.obdavia.hosts.server.AccountServer;
import io.obdavia.hosts.server.Attestation;
import io.obdavia.main.MainActivity;
import io.obdavia.matter.ui.activity.MatterConfigurationActivity;
import java.io.ByteArrayInputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Matter's jobs that go over the server's socket, with the attestation verdict given by the test: the lock's Matter
 * certificate, issued by the server, installed on the lock; Matter's remote access, unpaid and then paid.
 */
@RunWith(RobolectricTestRunner.class)
public class MatterServerTest {

    @After
    public void close() throws Exception {
        Screen.closeAll();
    }

    /**
     * Matter from the lock's admin settings (smart home, Matter, with the PIN): the lock has no certificate, so Start
     * downloads it over the server's socket, transfers it to the lock, which installs it once its SHA-256 matches,
     * reports it installed to the server and goes on to the page that asks for the lock's Matter code.
     */
    @Test
    @Config(qualifiers = "h3000dp")
    public void matterStartInstallsTheCertificateTheServerIssued() throws Exception {
        new AddDeviceFlowTest().releaseComposeDispatcher();
        SmartLock lock = (SmartLock) DevicesInRange.bringIntoRange("regionallock/pairing/54:D2:72:6A:7B:8C");
        try {
            PairedSmartLock.pairAndStore(lock);
            AccountServer.get().acceptAttestations();
            Idle.until(() -> SslState.INSTANCE.certificate() != null);
            // the scan permissions a user grants when adding a device (the flow looks for the lock once Matter is reset)
            shadowOf(App.getInstance()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                    android.Manifest.permission.BLUETOOTH_SCAN, android.Manifest.permission.BLUETOOTH_CONNECT);
            Activity admin = new DeviceAdministrationTest().openAdminSettings(R.string.features_smart_home);
            Idle.untilClockRuns(() -> Screen.shown(admin).contains("text: " + admin.getString(R.string.matter_title)));
            Screen.tap(admin, admin.getString(R.string.matter_title));
            MatterConfigurationActivity matter = Screen.open(MatterConfigurationActivity.class, shadowOf(App.getInstance()).getNextStartedActivity());
            String start = matter.getString(R.string.start);
            waitFor(() -> Screen.shown(matter).contains("button: " + start), () -> Screen.shown(matter));

            Screen.button(matter, start).performClick();
            String scan = matter.getString(R.string.matter_configuration_scan_code_button);
            waitFor(() -> Screen.shown(matter).contains("button: " + scan), () -> Screen.shown(matter));
            X509Certificate installed = (X509Certificate) CertificateFactory.getInstance("X.509")
                    .generateCertificate(new ByteArrayInputStream(lock.installed));
            assertTrue(Attestation.issued(installed));
            // the server answered the install's report
            assertTrue(App.getPreferences().isDacConfirmed(lock.nukiId));
            assertTrue(lock.settings.matterEnabled);
        } finally {
            lock.installed = null;
            lock.settings.matterEnabled = false;
            lock.settings.matterPairings.clear();
        }
    }

    /**
     * Matter's remote access from its promotion link for a regional lock behind its paywall: Purchase loads the shop's
     * page, which offers the purchase while unpaid; once paid it hands back an activation code, which the app redeems
     * over the server's socket, and the flow ends on its done page.
     */
    @Test
    public void matterRemoteAccessIsOfferedUnpaidAndActivatedOncePaid() throws Exception {
        new AddDeviceFlowTest().releaseComposeDispatcher();
        SmartLock lock = (SmartLock) DevicesInRange.bringIntoRange("regionallock/pairing/54:D2:72:6A:7B:8C");
        Authorization paired = PairedSmartLock.pairAndStore(lock);
        // a Go (variant 1) behind its paywall, set as the phone records them: the app takes no smart lock's variant from
        // the lock, and sets the paywall only from the socket's paywall error (6), which the stand-in never gives
        paired.setProductVariant(1);
        paired.setRemoteAccessPaywallActive(true);
        AuthorizationStore.store(paired, false);
        AccountServer.get().acceptAttestations();
        Idle.until(() -> SslState.INSTANCE.certificate() != null);
        Screen.open(MainActivity.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("nuki://nuki-handler/promote-remote-access")).setClass(App.getInstance(), MainActivity.class));
        Idle.until(() -> shadowOf(App.getInstance()).peekNextStartedActivity() != null);
        MatterConfigurationActivity matter = Screen.open(MatterConfigurationActivity.class, shadowOf(App.getInstance()).getNextStartedActivity());
        String purchase = matter.getString(R.string.button_purchase);
        waitFor(() -> Screen.shown(matter).contains("button: " + purchase), () -> Screen.shown(matter));
        Screen.button(matter, purchase).performClick();
        WebView[] page = new WebView[1];
        waitFor(() -> (page[0] = matter.findViewById(R.id.webview)) != null && shadowOf(page[0]).getLastLoadedUrl() != null);
        String shop = shadowOf(page[0]).getLastLoadedUrl();
        // the web view shows the shop's page (fetched here as the web view would): unpaid, its offer
        assertNull(shopPageLeadsTo(shop));

        AccountServer.get().pay(lock.nukiId);
        String done = shopPageLeadsTo(shop);
        assertTrue(done, done.contains("activation_code=") && done.endsWith("#close"));
        shadowOf(page[0]).getWebViewClient().onPageFinished(page[0], done);
        androidx.navigation.NavController steps = Navigation.findNavController(matter, R.id.matterFragmentContainer);
        waitFor(() -> steps.getCurrentDestination().getId() == R.id.matterRemoteAccessDoneFragment, () -> Screen.shown(matter));
    }

    /** Where the shop's page sends the web view on (its redirect), or null while it stays on its own page. */
    private static String shopPageLeadsTo(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setInstanceFollowRedirects(false);
        try {
            return connection.getResponseCode() / 100 == 3 ? connection.getHeaderField("Location") : null;
        } finally {
            connection.disconnect();
        }
    }
}
