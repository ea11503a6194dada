// Stand-in for org.xms.g.common.api.Response of the generated Google/Huawei services adapter (not served).
package org.xms.g.common.api;

import org.xms.g.utils.XBox;
import org.xms.g.utils.XObject;

/**
 * Base of the adapter's response wrappers.
 */
public class Response<T> extends XObject {

    public Response(XBox param0) {
        super(param0);
    }

    public static Response dynamicCast(Object param0) {
        return (Response) param0;
    }
}
