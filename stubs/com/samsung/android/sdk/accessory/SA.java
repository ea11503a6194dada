// Stand-in for the Samsung Accessory SDK (com.samsung.android.sdk.accessory.SA; not served).
package com.samsung.android.sdk.accessory;

import android.content.Context;
import android.content.pm.PackageManager;

import com.samsung.android.sdk.SsdkUnsupportedException;

/**
 * Checks that the Samsung Accessory service is on the device.
 */
public class SA {

    static final String ACCESSORY_SERVICE_PACKAGE = "com.samsung.accessory";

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
