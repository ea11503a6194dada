// Stand-in for a Samsung (Tizen) watch connected to the phone through Samsung's Accessory service, running the
// app's watch app, and for that service on the phone (com.samsung.accessory).
package io.obdavia.hosts.watches;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.samsung.android.sdk.accessory.SA;
import com.samsung.android.sdk.accessory.SAAgentV2;
import com.samsung.android.sdk.accessory.SAPeerAccessory;
import com.samsung.android.sdk.accessory.SAPeerAgent;
import com.samsung.android.sdk.accessory.SASocket;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The watch app is signed with the maker's certificate, as the phone app is: Android keeps an installed package's
 * signing certificate (Robolectric's app package has none, so install gives it a test certificate), and the
 * Accessory service authenticates the watch's agent by that certificate's key. The phone app's messages reach
 * the watch app (kept in received); the watch app's messages reach the connection the phone app accepted.
 */
public final class SamsungWatch implements SA.Framework {

    /** A self-signed test certificate (keytool, EC P-256) standing for the maker's signing certificate. */
    private static final byte[] SIGNING_CERTIFICATE = Base64.getDecoder().decode(
            "MIIBUzCB+aADAgECAghQWlbDjOQ1rDAKBggqhkjOPQQDAjAdMRswGQYDVQQDExJBcHAgc2lnbmluZyAodGVzdCkwIBcNMjYxMjE2MjMxMjUxWhgPMjEyNjExMjIyMzEyNTFaMB0xGzAZBgNVBAMTEkFwcCBzaWduaW5nICh0ZXN0KTBZMBMGByqGSM49AgEGCCqGSM49AwEHA0IABPbK/OFECTcOraVIuAZ0jM6RJe9nGoej91ylFK3uz2C791NACINwJ4GWn5StO9BBWY0hj35nO/DK6K9Ld2VkrcOjITAfMB0GA1UdDgQWBBT7/1NrNC+Bj3z621Ev/3tqD2IG2DAKBggqhkjOPQQDAgNJADBGAiEAqyGHVnQnzR1XtoYFlZrhG+yQeGwgnuel7BHdajSYFiECIQCc+p+sUgmbme3jLu3GbskNPjYU9Qkf+cHplbjBbWTkPw==");

    public final SAPeerAgent peerAgent = new SAPeerAgent("watch-agent-1", new SAPeerAccessory("galaxy-watch-1", "Galaxy Watch"));
    public final List<String> received = new CopyOnWriteArrayList<>();
    private volatile SASocket socket;

    private SamsungWatch() {
    }

    /** Installs the Accessory service and the app's signing certificate; the watch is bonded, its app not yet open. */
    public static SamsungWatch install(Context context) {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo service = new PackageInfo();
        service.packageName = "com.samsung.accessory";
        service.applicationInfo = new ApplicationInfo();
        service.applicationInfo.packageName = service.packageName;
        shadowOf(packageManager).installPackage(service);
        shadowOf(packageManager).getInternalMutablePackageInfo(context.getPackageName()).signatures = new Signature[] {new Signature(SIGNING_CERTIFICATE)};
        SamsungWatch watch = new SamsungWatch();
        SA.install(watch);
        return watch;
    }

    /** The watch app opens: it asks the phone app's agent for a service connection. */
    public void openApp() {
        SAAgentV2.requestServiceConnection(peerAgent);
    }

    /** Whether the phone app accepted the watch app's connection. */
    public boolean connected() {
        return socket != null;
    }

    /** The watch app sends the phone app a message. */
    public void send(String json) {
        socket.onReceive(SAAgentV2.PROFILE_CHANNEL_ID, json.getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public byte[] certificateKey(SAPeerAgent agent) {
        try {
            return CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(SIGNING_CERTIFICATE)).getPublicKey().getEncoded();
        } catch (CertificateException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void deliver(SAPeerAgent agent, int channelId, byte[] data) {
        received.add(new String(data, StandardCharsets.UTF_8));
    }

    @Override
    public void connected(SAPeerAgent agent, SASocket accepted) {
        socket = accepted;
    }
}
