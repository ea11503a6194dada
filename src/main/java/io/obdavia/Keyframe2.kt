package io.obdavia

/**
 * Sealed, so all keyframe kinds are declared in this file; the value is fixed, but the easing can
 * be replaced.
 */
public sealed class Keyframe2<T>(
    value: T,
    easing: Interpolator2?
) {
    /**
     * The value of this keyframe.
     */
    public val value: T = value

    /**
     * The easing of this keyframe.
     */
    public var easing: Interpolator2? = easing
}
