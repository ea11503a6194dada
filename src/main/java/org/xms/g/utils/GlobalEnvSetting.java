// Part of the generated Google/Huawei services adapter (org.xms.g): picks the platform it routes to.
package org.xms.g.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

/**
 * Decides once which platform the adapter routes to: Huawei's services only when Google Play services
 * are missing and Huawei's HMS Core is installed (or when init is told so), else Google's.
 */
public final class GlobalEnvSetting {

    private static final String HMS_CORE_PACKAGE = "com.huawei.hwid";

    private static Boolean hms;

    private GlobalEnvSetting() {
    }

    /**
     * @param forceHms null to detect the platform on the device, else the platform to use.
     */
    public static synchronized void init(Context context, Boolean forceHms) {
        if (forceHms != null) {
            hms = forceHms;
            return;
        }
        boolean gmsAvailable = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
        hms = !gmsAvailable && isHmsCoreInstalled(context);
    }

    public static synchronized boolean isHms() {
        return hms != null && hms;
    }

    private static boolean isHmsCoreInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo(HMS_CORE_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
