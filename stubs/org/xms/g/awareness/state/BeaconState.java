// Stand-in for org.xms.g.awareness.state.BeaconState of the generated Google/Huawei services adapter (not served).
package org.xms.g.awareness.state;

import org.xms.g.utils.GlobalEnvSetting;
import org.xms.g.utils.Utils;
import org.xms.g.utils.XBox;
import org.xms.g.utils.XObject;

/**
 * Beacon state of the adapter; TypeFilter wraps Google's BeaconState.TypeFilter.
 */
public interface BeaconState {

    class TypeFilter extends XObject {

        public TypeFilter(XBox param0) {
            super(param0);
        }

        public static TypeFilter with(String param0, String param1) {
            // This throws when isHms() is true; the adapter's class builds Huawei's BeaconStatus
            // filter there.
            if (GlobalEnvSetting.isHms()) {
                throw Utils.hmsUnavailable("com.huawei.hms.kit.awareness.status.BeaconStatus.Filter.match");
            }
            return new TypeFilter(new XBox(com.google.android.gms.awareness.state.BeaconState.TypeFilter.with(param0, param1), null));
        }

        public static TypeFilter with(String param0, String param1, byte[] param2) {
            // This overload has the same isHms() difference as the two-argument one.
            if (GlobalEnvSetting.isHms()) {
                throw Utils.hmsUnavailable("com.huawei.hms.kit.awareness.status.BeaconStatus.Filter.match");
            }
            return new TypeFilter(new XBox(com.google.android.gms.awareness.state.BeaconState.TypeFilter.with(param0, param1, param2), null));
        }
    }
}
