/*
 * Immutable pair of a SurfaceEdge and its list of OutConfig entries, with value equality. The
 * constructor rejects either argument when null.
 */
package io.obdavia;

import androidx.camera.core.processing.util.OutConfig;

import androidx.camera.core.processing.SurfaceEdge;

import java.util.List;

public final class SurfaceOutputConfigs extends SurfaceOutputData.Data {

    public final SurfaceEdge surfaceEdge;
    public final List<OutConfig> outConfigs;

    public SurfaceOutputConfigs(SurfaceEdge surfaceEdge, List<OutConfig> outConfigs) {
        if (surfaceEdge == null) {
            throw new NullPointerException("Null surfaceEdge");
        }
        this.surfaceEdge = surfaceEdge;
        if (outConfigs == null) {
            throw new NullPointerException("Null outConfigs");
        }
        this.outConfigs = outConfigs;
    }

    @Override // io.obdavia.SurfaceOutputData.Data
    public List<OutConfig> outConfigs() {
        return this.outConfigs;
    }

    @Override // io.obdavia.SurfaceOutputData.Data
    public SurfaceEdge surfaceEdge() {
        return this.surfaceEdge;
    }

    @Override
    public String toString() {
        return "In{surfaceEdge=" + this.surfaceEdge + ", outConfigs=" + this.outConfigs + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Equality is checked against the Data abstraction, so any implementation with an equal
        // edge and equal configs matches.
        if (o instanceof SurfaceOutputData.Data) {
            SurfaceOutputData.Data data = (SurfaceOutputData.Data) o;
            if (this.surfaceEdge.equals(data.surfaceEdge()) && this.outConfigs.equals(data.outConfigs())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Combines the two hashes with the multiplier 1000003: the edge hash XOR 1000003, times
        // 1000003, XOR the list hash. It agrees with equals because both use the same two fields.
        return ((this.surfaceEdge.hashCode() ^ 1000003) * 1000003) ^ this.outConfigs.hashCode();
    }
}
