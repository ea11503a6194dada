/*
 * A FeatureBase whose isAvailable is false unless a subclass overrides it.
 */
package io.obdavia

public open class DisabledFeature : FeatureBase() {
    override val isAvailable: Boolean
        get() = false
}
