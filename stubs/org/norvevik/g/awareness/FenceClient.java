// Stand-in for org.norvevik.g.awareness.FenceClient of the generated Google/Huawei services adapter (not served).
package org.norvevik.g.awareness;

import org.norvevik.g.awareness.fence.FenceQueryRequest;
import org.norvevik.g.awareness.fence.FenceQueryResponse;
import org.norvevik.g.awareness.fence.FenceUpdateRequest;
import org.norvevik.g.tasks.Task;
import org.norvevik.g.utils.XBox;
import org.norvevik.g.utils.XObject;
import org.norvevik.g.utils.XmsLog;

/**
 * Hands on to Google's FenceClient.
 */
public class FenceClient extends XObject {

    public FenceClient(XBox param0) {
        super(param0);
    }

    private com.google.android.gms.awareness.FenceClient g() {
        return (com.google.android.gms.awareness.FenceClient) this.getGInstance();
    }

    public Task<Void> updateFences(FenceUpdateRequest param0) {
        XmsLog.d("XMSRouter", "((com.google.android.gms.awareness.FenceClient) this.getGInstance()).updateFences(param0)");
        return new Task<>(new XBox(g().updateFences((com.google.android.gms.awareness.fence.FenceUpdateRequest) param0.getGInstance()), null));
    }

}
