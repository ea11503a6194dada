// Stand-in for org.norvevik.g.maps.CameraUpdate of the generated Google/Huawei services adapter (not served).
package org.norvevik.g.maps;

import org.norvevik.g.utils.XBox;
import org.norvevik.g.utils.XObject;

/**
 * Wraps Google's CameraUpdate.
 */
public final class CameraUpdate extends XObject {

    public CameraUpdate(XBox param0) {
        super(param0);
    }
}
