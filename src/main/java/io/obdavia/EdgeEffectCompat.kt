package io.obdavia

import android.content.Context
import android.os.Build
import android.widget.EdgeEffect

/**
 * Version-dependent helpers for [EdgeEffect]. From API 31 the platform implementation is used,
 * below it a fallback edge effect.
 */
public object EdgeEffectCompat {

    public fun createEdgeEffect(context: Context): EdgeEffect {
        return if (Build.VERSION.SDK_INT >= 31) {
            EdgeEffectApi31.create(context, null)
        } else {
            FallbackEdgeEffect(context)
        }
    }

    /**
     * Returns the current pull distance of the effect; always 0 below API 31.
     *
     * @param edgeEffect The edge effect to inspect.
     */
    public fun getDistance(edgeEffect: EdgeEffect): Float {
        return if (Build.VERSION.SDK_INT >= 31) {
            EdgeEffectApi31.getDistance(edgeEffect)
        } else {
            0f
        }
    }

    /**
     * Absorbs the given velocity. Below API 31 this only happens when the effect is finished.
     *
     * @param velocity Velocity in pixels/second
     */
    public fun onAbsorb(edgeEffect: EdgeEffect, velocity: Int) {
        if (Build.VERSION.SDK_INT >= 31) {
            edgeEffect.onAbsorb(velocity)
        } else if (edgeEffect.isFinished) {
            edgeEffect.onAbsorb(velocity)
        }
    }

    /**
     * Pulls the effect by [deltaDistance] at the given [displacement].
     *
     * @return The amount of `deltaDistance` that was consumed; below API 31 the whole
     * `deltaDistance`.
     */
    public fun onPull(edgeEffect: EdgeEffect, deltaDistance: Float, displacement: Float): Float {
        return if (Build.VERSION.SDK_INT >= 31) {
            EdgeEffectApi31.onPullDistance(edgeEffect, deltaDistance, displacement)
        } else {
            // The fallback cannot report partial consumption, so the whole delta counts as
            // consumed.
            edgeEffect.onPull(deltaDistance, displacement)
            deltaDistance
        }
    }

    /**
     * Releases the effect. The fallback edge effect receives [delta]; other effects are
     * released without it.
     */
    public fun onRelease(edgeEffect: EdgeEffect, delta: Float) {
        // Only the fallback effect uses delta; the platform onRelease has no such parameter.
        if (edgeEffect is FallbackEdgeEffect) {
            edgeEffect.releaseWithDelta(delta)
        } else {
            edgeEffect.onRelease()
        }
    }
}
