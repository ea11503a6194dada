// Stand-in for the Samsung Accessory SDK (com.samsung.android.sdk.accessory.SA; not served).
package com.samsung.android.sdk.accessory;

import android.content.Context;
import android.content.pm.PackageManager;

import com.samsung.android.sdk.SsdkUnsupportedException;

/**
 * Checks that the Samsung Accessory service is on the device. The service (its connected watches, their
 * agents' certificates and what reaches them) is the host's: until a host installs it, no peer is ever found.
 */
public class SA {

    static final String ACCESSORY_SERVICE_PACKAGE = "com.samsung.accessory";

    /** The phone's Accessory service: a peer agent's certificate key, and the data sent to the peer. */
    public interface Framework {
        byte[] certificateKey(SAPeerAgent peerAgent);

        void deliver(SAPeerAgent peerAgent, int channelId, byte[] data);

        /** The agent accepted the peer's connection: the peer's data reaches the socket's onReceive. */
        void connected(SAPeerAgent peerAgent, SASocket socket);
    }

    private static volatile Framework framework;

    /** A host installs the Accessory service (null: none); the agents made before are gone. */
    public static void install(Framework installed) {
        framework = installed;
        SAAgentV2.clear();
    }

    static Framework framework() {
        return framework;
    }

    public void initialize(Context context) throws SsdkUnsupportedException {
        if (!isServiceInstalled(context)) {
            throw new SsdkUnsupportedException("Samsung Accessory service is not installed", SsdkUnsupportedException.LIBRARY_NOT_INSTALLED);
        }
    }

    static boolean isServiceInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo(ACCESSORY_SERVICE_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
