/*
 * Generic interface for objects that expose a CameraX configuration.
 */
package io.obdavia;

import androidx.camera.core.impl.Config;

public interface ConfigProvider3<T> {
    Config getConfig();
}
