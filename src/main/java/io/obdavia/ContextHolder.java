/*
 * Immutable holder for one Android Context, readable through the public field or getContext.
 */
package io.obdavia;

import android.content.Context;

public final class ContextHolder {
    public final Context context;

    public ContextHolder(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return this.context;
    }
}
