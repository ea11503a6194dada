// Stand-in for org.xms.g.maps.model.BitmapDescriptorFactory of the generated Google/Huawei services adapter (not served).
package org.xms.g.maps.model;

import org.xms.g.utils.GlobalEnvSetting;
import org.xms.g.utils.Utils;
import org.xms.g.utils.XBox;
import org.xms.g.utils.XmsLog;

/**
 * Hands on to Google's BitmapDescriptorFactory.
 */
public final class BitmapDescriptorFactory {

    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromResource(int param0) {
        // Throws on Huawei, where the adapter builds Huawei's descriptor.
        if (GlobalEnvSetting.isHms()) {
            throw Utils.hmsUnavailable("com.huawei.hms.maps.model.BitmapDescriptorFactory.fromResource");
        }
        XmsLog.d("XMSRouter", "com.google.android.gms.maps.model.BitmapDescriptorFactory.fromResource(param0)");
        return new BitmapDescriptor(new XBox(com.google.android.gms.maps.model.BitmapDescriptorFactory.fromResource(param0), null));
    }
}
