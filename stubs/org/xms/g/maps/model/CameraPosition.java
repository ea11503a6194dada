// Stand-in for org.xms.g.maps.model.CameraPosition of the generated Google/Huawei services adapter (not served).
package org.xms.g.maps.model;

import org.xms.g.utils.XBox;
import org.xms.g.utils.XObject;

/**
 * Hands on to Google's CameraPosition.
 */
public final class CameraPosition extends XObject {

    public CameraPosition(XBox param0) {
        super(param0);
    }

    private com.google.android.gms.maps.model.CameraPosition g() {
        return (com.google.android.gms.maps.model.CameraPosition) this.getGInstance();
    }

    public LatLng getTarget() {
        return g().target == null ? null : new LatLng(new XBox(g().target, null));
    }

}
