/*
 * Wraps a camera2 OutputConfiguration in an OutputConfigState that also carries a stream use case,
 * and stores that state as the superclass config object. getConfig checks that the stored object
 * is such a state and unwraps the OutputConfiguration. As a result, the physical camera id is set
 * on the platform object, while the stream use case exists only in the state.
 */
package io.obdavia;

import android.hardware.camera2.params.OutputConfiguration;
import android.view.Surface;

import java.util.Objects;

public class OutputConfigurationHolder extends SurfaceOutputConfiguration {
    public OutputConfigurationHolder(int surfaceGroupId, Surface surface) {
        this(new OutputConfigState(new OutputConfiguration(surfaceGroupId, surface)));
    }

    /**
     * Wraps an existing configuration and keeps the default stream use case.
     */
    public static OutputConfigurationHolder wrap2(OutputConfiguration config) {
        return new OutputConfigurationHolder(new OutputConfigState(config));
    }

    @Override
    public void setStreamUseCase(long streamUseCase) {
        ((OutputConfigState) configObject).streamUseCase = streamUseCase;
    }

    @Override
    public void setPhysicalCameraId2(String physicalCameraId) {
        ((OutputConfiguration) getConfig()).setPhysicalCameraId(physicalCameraId);
    }

    @Override
    public String getPhysicalCameraId() {
        return null;
    }

    @Override
    public Object getConfig() {
        Precondition.checkArgument(configObject instanceof OutputConfigState);
        return ((OutputConfigState) configObject).configuration;
    }

    public OutputConfigurationHolder(Object config) {
        super(config);
    }


    public static final class OutputConfigState {
        // Defaults to the preview stream use case.
        public long streamUseCase = 1;
        public final OutputConfiguration configuration;

        public OutputConfigState(OutputConfiguration configuration) {
            this.configuration = configuration;
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof OutputConfigState)) {
                return false;
            }
            OutputConfigState that = (OutputConfigState) o;
            return Objects.equals(configuration, that.configuration) && streamUseCase == that.streamUseCase;
        }

        @Override
        public int hashCode() {
            // Equal to 31 * (31 ^ configHash) XORed with the use case hash, because subtraction
            // binds tighter than XOR; a config hash of 0 with use case 1 gives 961 ^ 1 = 960.
            int h = 31 ^ configuration.hashCode();
            return (h << 5) - h ^ Long.hashCode(streamUseCase);
        }
    }
}
