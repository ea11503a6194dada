/*
 * An Element that reports through isEnabled whether it is enabled.
 */
package io.obdavia

interface Toggleable : Element {

    fun isEnabled(): Boolean

}
