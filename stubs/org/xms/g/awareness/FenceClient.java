// Stand-in for org.xms.g.awareness.FenceClient of the generated Google/Huawei services adapter (not served).
package org.xms.g.awareness;

import org.xms.g.awareness.fence.FenceQueryRequest;
import org.xms.g.awareness.fence.FenceQueryResponse;
import org.xms.g.awareness.fence.FenceUpdateRequest;
import org.xms.g.tasks.Task;
import org.xms.g.utils.XBox;
import org.xms.g.utils.XObject;
import org.xms.g.utils.XmsLog;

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

    /**
     * This always calls Google's FenceClient; the adapter's class calls Huawei's BarrierClient
     * when isHms() is true.
     */
    public Task<Void> updateFences(FenceUpdateRequest param0) {
        XmsLog.d("XMSRouter", "((com.google.android.gms.awareness.FenceClient) this.getGInstance()).updateFences(param0)");
        return new Task<>(new XBox(g().updateFences((com.google.android.gms.awareness.fence.FenceUpdateRequest) param0.getGInstance()), null));
    }

}
