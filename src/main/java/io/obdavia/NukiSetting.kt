/*
 * A descriptor exposing a DeviceType name, parameter type and enabled flag.
 */
package io.obdavia

interface NukiSetting : AnnotatedDescriptor {
    val name: DeviceType
    val type: AnnotatedParameter
    val isEnabled: Boolean
}
