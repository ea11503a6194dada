// Stand-in for org.norvevik.g.maps.model.Marker of the generated Google/Huawei services adapter (not served).
package org.norvevik.g.maps.model;

import org.norvevik.g.utils.XBox;
import org.norvevik.g.utils.XObject;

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
