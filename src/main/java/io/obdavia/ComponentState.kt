package io.obdavia

import android.content.ComponentName

/**
 * Holds a component name and whether it is enabled.
 */
internal class ComponentState : EnabledState {

    /**
     * Stays null until it is assigned.
     */
    var componentName: ComponentName? = null

    /**
     * Starts disabled.
     */
    override var enabled: Boolean = false
}
