package io.obdavia;

import android.content.Context;

public final class ContextServices {
    public static ServiceClient getClient(Context context) {
        // Resolves the client through GmsRegistry on every call; nothing is held here.
        return GmsRegistry.getInstance(context).getClient();
    }
}
