/*
 * Holds an immutable set of mask parameters: a mode from the four-value MaskMode enum, a
 * MaskLayer, a Compose BlendMode and an enabled flag, all read through getters.
 */
package io.obdavia;

import androidx.compose.ui.graphics.BlendMode;

public class MaskSettings {
    public final BlendMode blend;
    public final MaskLayer layer;
    public final MaskMode mode;
    public final boolean enabled;

    public enum MaskMode {
        MASK_MODE_ADD,
        MASK_MODE_SUBTRACT,
        MASK_MODE_INTERSECT,
        MASK_MODE_NONE,
    }

    /**
     * Stores the arguments as given; none of them is checked for null.
     */
    public MaskSettings(MaskMode mode, MaskLayer layer, BlendMode blend, boolean enabled) {
        this.mode = mode;
        this.layer = layer;
        this.blend = blend;
        this.enabled = enabled;
    }

    public MaskMode getMode() {
        return mode;
    }

    public MaskLayer getLayer() {
        return layer;
    }

    public BlendMode getBlend() {
        return blend;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
