/*
 * A parameter carrying serial number, model, status, child parameters and an active check.
 */
package io.obdavia

interface SmartDevice : AnnotatedParameter {

    val serialNumber: String

    val model: String

    val status: DeviceStatus

    val children: List<AnnotatedParameter>

    abstract fun isActive(): Boolean
}
