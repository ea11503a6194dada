// Stand-in for org.xms.g.maps.UiSettings of the generated Google/Huawei services adapter (not served).
package org.xms.g.maps;

import org.xms.g.utils.XBox;
import org.xms.g.utils.XObject;

/**
 * Hands on to Google's UiSettings of a map.
 */
public final class UiSettings extends XObject {

    public UiSettings(XBox param0) {
        super(param0);
    }

    public void setAllGesturesEnabled(boolean param0) {
        ((com.google.android.gms.maps.UiSettings) this.getGInstance()).setAllGesturesEnabled(param0);
    }
}
