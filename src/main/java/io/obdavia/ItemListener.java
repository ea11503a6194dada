/*
 * Pair of callbacks that receive a Glide LifecycleListener item when it is added or removed.
 */
package io.obdavia;

import com.bumptech.glide.manager.LifecycleListener;

public interface ItemListener {
    void onItemAdded(LifecycleListener item);

    void onItemRemoved(LifecycleListener item);
}
