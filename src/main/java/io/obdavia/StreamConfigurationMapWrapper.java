/*
 * Wraps a camera2 StreamConfigurationMap behind a compat interface. It exposes the wrapped map,
 * reads output formats while catching failures, and forwards high-resolution size queries through
 * a small static helper class.
 */
package io.obdavia;

import android.hardware.camera2.params.StreamConfigurationMap;
import android.util.Size;

import androidx.camera.core.Logger;

public class StreamConfigurationMapWrapper implements StreamConfigurationMapCompat.StreamConfigurationMapCompatImpl {
    public final StreamConfigurationMap map;

    public StreamConfigurationMapWrapper(StreamConfigurationMap streamConfigurationMap) {
        this.map = streamConfigurationMap;
    }

    @Override // io.obdavia.StreamConfigurationMapCompat.StreamConfigurationMapCompatImpl
    public StreamConfigurationMap unwrap() {
        return this.map;
    }

    @Override // io.obdavia.StreamConfigurationMapCompat.StreamConfigurationMapCompatImpl
    public int[] getOutputFormats() {
        try {
            return this.map.getOutputFormats();
        } catch (NullPointerException | IllegalArgumentException e) {
            Logger.w("StreamConfigurationMapCompatBaseImpl", "Failed to get output formats from StreamConfigurationMap", e);
            return null;
        }
    }

    @Override // io.obdavia.StreamConfigurationMapCompat.StreamConfigurationMapCompatImpl
    public Size[] getHighResolutionOutputSizes(int format) {
        return HighResolutionSizes.getHighResolutionOutputSizes(this.map, format);
    }

    public static class HighResolutionSizes {
        /**
         * Calls the platform method directly; unlike getOutputFormats, it catches no exceptions.
         */
        public static Size[] getHighResolutionOutputSizes(StreamConfigurationMap streamConfigurationMap, int format) {
            return streamConfigurationMap.getHighResolutionOutputSizes(format);
        }
    }
}
