/*
 * A model element whose name is given as a DeviceType value.
 */
package io.obdavia

internal interface NamedItem : ModelElement {
    val name: DeviceType
}
