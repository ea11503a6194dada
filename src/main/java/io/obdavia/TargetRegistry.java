/*
 * Looks up the CameraFactory registered for a lifecycle owner in a static HashMap, reading it
 * under LOCK. A missing or null entry yields CameraFactory.NONE.
 */
package io.obdavia;

import java.util.HashMap;
import java.util.Map;

public final class TargetRegistry {

    public static final Object LOCK = new Object();

    public static final Map<Object, CameraFactory> REGISTRY =
            new HashMap<>();

    public static CameraFactory lookup(Object lifecycleOwner) {
        CameraFactory cameraFactory;
        synchronized (LOCK) {
            cameraFactory = REGISTRY.get(lifecycleOwner);
        }
        if (cameraFactory == null) {
            return CameraFactory.NONE;
        } else {
            return cameraFactory;
        }
    }
}
