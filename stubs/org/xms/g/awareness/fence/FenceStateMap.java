// Stand-in for org.xms.g.awareness.fence.FenceStateMap of the generated Google/Huawei services adapter (not served).
package org.xms.g.awareness.fence;

import java.util.Set;

import org.xms.g.utils.XBox;
import org.xms.g.utils.XObject;

/**
 * Hands on to Google's FenceStateMap. Instances are XImpl.
 */
public abstract class FenceStateMap extends XObject {

    public FenceStateMap(XBox param0) {
        super(param0);
    }

    public static class XImpl extends FenceStateMap {

        public XImpl(XBox param0) {
            super(param0);
        }
    }
}
