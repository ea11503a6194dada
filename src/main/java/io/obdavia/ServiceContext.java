package io.obdavia;

import android.content.Context;

/**
 * The context of the running fence service, as the fencing dispatcher's dependencies use it for
 * system services.
 */
public class ServiceContext {

    public final Context context;

    public ServiceContext(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
