/*
 * Exposes an optional component name, service parameters and an extras bundle through getters.
 * Each getter returns null when its value is absent.
 */
package io.obdavia

import android.content.ComponentName
import android.os.Bundle

class ServiceConnectionArgs :
    ComponentArgs {

    private var componentName: ComponentName? = null
    private var parameters: ServiceParameters? = null
    private var extras: Bundle? = null

    override fun getExtras(): Bundle? = extras

    fun getComponentName(): ComponentName? = componentName
    override fun getParameters(): ServiceParameters? = parameters

}
