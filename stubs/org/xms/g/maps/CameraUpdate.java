// Stand-in for org.xms.g.maps.CameraUpdate of the generated Google/Huawei services adapter (not served).
package org.xms.g.maps;

import org.xms.g.utils.XBox;
import org.xms.g.utils.XObject;

/**
 * Wraps Google's CameraUpdate.
 */
public final class CameraUpdate extends XObject {

    public CameraUpdate(XBox param0) {
        super(param0);
    }
}
