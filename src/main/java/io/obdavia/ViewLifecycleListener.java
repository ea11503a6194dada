/*
 * Three callbacks, each taking a View, for attach, detach and recycle events.
 */
package io.obdavia;

import android.view.View;

public interface ViewLifecycleListener {
    void onViewAttached(View view);
    void onViewDetached(View view);
    void onViewRecycled(View view);
}
