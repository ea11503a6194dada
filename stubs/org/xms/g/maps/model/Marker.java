// Stand-in for org.xms.g.maps.model.Marker of the generated Google/Huawei services adapter (not served).
package org.xms.g.maps.model;

import org.xms.g.utils.XBox;
import org.xms.g.utils.XObject;

/**
 * Hands on to Google's Marker.
 */
public final class Marker extends XObject {

    public Marker(XBox param0) {
        super(param0);
    }

    private com.google.android.gms.maps.model.Marker g() {
        return (com.google.android.gms.maps.model.Marker) this.getGInstance();
    }

    public void showInfoWindow() {
        g().showInfoWindow();
    }

}
