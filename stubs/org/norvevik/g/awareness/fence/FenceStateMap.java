// Stand-in for org.norvevik.g.awareness.fence.FenceStateMap of the generated Google/Huawei services adapter (not served).
package org.norvevik.g.awareness.fence;

import java.util.Set;

import org.norvevik.g.utils.XBox;
import org.norvevik.g.utils.XObject;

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
