// Stand-in for org.norvevik.g.maps.model.CameraPosition of the generated Google/Huawei services adapter (not served).
package org.norvevik.g.maps.model;

import org.norvevik.g.utils.XBox;
import org.norvevik.g.utils.XObject;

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
