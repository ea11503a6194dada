// Stand-in for org.norvevik.g.maps.model.BitmapDescriptor of the generated Google/Huawei services adapter (not served).
package org.norvevik.g.maps.model;

import org.norvevik.g.utils.XBox;
import org.norvevik.g.utils.XObject;

/**
 * Wraps Google's BitmapDescriptor.
 */
public final class BitmapDescriptor extends XObject {

    public BitmapDescriptor(XBox param0) {
        super(param0);
    }
}
