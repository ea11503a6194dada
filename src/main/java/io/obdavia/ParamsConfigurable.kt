/*
 * A DrawCallback that also accepts DrawParams through configure.
 */
package io.obdavia

interface ParamsConfigurable : DrawCallback {
    fun configure(params: DrawParams)
}
