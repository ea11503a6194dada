// Stand-in for org.xms.g.maps.model.BitmapDescriptor of the generated Google/Huawei services adapter (not served).
package org.xms.g.maps.model;

import org.xms.g.utils.XBox;
import org.xms.g.utils.XObject;

/**
 * Wraps Google's BitmapDescriptor.
 */
public final class BitmapDescriptor extends XObject {

    public BitmapDescriptor(XBox param0) {
        super(param0);
    }
}
