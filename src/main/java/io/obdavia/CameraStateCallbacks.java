/*
 * Merges several camera2 CameraDevice.StateCallback objects into one that can be handed to the
 * camera API. combine picks the lightest form for the list it is given. An empty list yields a new
 * do-nothing EmptyStateCallback, a single entry is returned as it is, and two or more are wrapped
 * in CombinedStateCallback. That wrapper forwards every state event to each wrapped callback in
 * list order.
 */
package io.obdavia;

import android.hardware.camera2.CameraDevice;

import java.util.ArrayList;
import java.util.List;

/**
 * A utility class to combine multiple {@link CameraDevice.StateCallback}s for calling in order.
 */
public final class CameraStateCallbacks {
    
    /**
     * Calling isEmpty first means a null list throws. Example: a list holding one callback returns
     * that very object, so no wrapper is created.
     */
    public static CameraDevice.StateCallback combine(final List<CameraDevice.StateCallback> allCallbacks) {
        if (allCallbacks.isEmpty()) {
            return CameraStateCallbacks.emptyCallback();
        }
        if (allCallbacks.size() == 1) {
            return allCallbacks.get(0);
        }
        return new CombinedStateCallback(allCallbacks);
    }
    
    public static CameraDevice.StateCallback emptyCallback() {
        return new EmptyStateCallback();
    }

    /**
     * Combines several {@link CameraDevice.StateCallback} instances.
     *
     * <p>All callbacks on this holder will be invoked in order, from first to last.
     */
    public static final class CombinedStateCallback extends CameraDevice.StateCallback {
        /**
         * Filled once by the constructor, with do-nothing entries already removed; a list made
         * only of EmptyStateCallback instances therefore forwards nothing.
         */
        public final List<CameraDevice.StateCallback> callbacks = new ArrayList<>();

        /**
         * Copies the entries one by one, so later changes to the caller's list don't reach this
         * callback; EmptyStateCallback entries are skipped because calling them has no effect.
         */
        public CombinedStateCallback(final List<CameraDevice.StateCallback> callbacks) {
            for (final CameraDevice.StateCallback callback : callbacks) {
                if (callback instanceof EmptyStateCallback) {
                    continue;
                }
                this.callbacks.add(callback);
            }
        }

        @Override
        public void onClosed(final CameraDevice camera) {
            // Callbacks run one after another on the calling thread; an exception from one stops
            // the later ones from seeing this event.
            for (final CameraDevice.StateCallback callback: callbacks) {
                callback.onClosed(camera);
            }
        }

        @Override
        public void onDisconnected(final CameraDevice camera) {
            for (final CameraDevice.StateCallback callback: callbacks) {
                callback.onDisconnected(camera);
            }
        }

        @Override
        public void onError(final CameraDevice camera, final int error) {
            for (final CameraDevice.StateCallback callback: callbacks) {
                callback.onError(camera, error);
            }
        }

        @Override
        public void onOpened(final CameraDevice camera) {
            for (final CameraDevice.StateCallback callback: callbacks) {
                callback.onOpened(camera);
            }
        }
    }

    /** Do-nothing implementation of {@link CameraDevice.StateCallback} */
    public static final class EmptyStateCallback extends CameraDevice.StateCallback {

        @Override
        public void onClosed(final CameraDevice camera) {
            // do nothing
        }

        @Override
        public void onDisconnected(final CameraDevice camera) {
            // do nothing
        }

        @Override
        public void onError(final CameraDevice camera, final int error) {
            // do nothing
        }

        @Override
        public void onOpened(final CameraDevice camera) {
            // do nothing
        }
    }

}
