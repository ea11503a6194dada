// Stand-in for org.norvevik.g.common.api.Response of the generated Google/Huawei services adapter (not served).
package org.norvevik.g.common.api;

import org.norvevik.g.utils.XBox;
import org.norvevik.g.utils.XObject;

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
