/*
 * Abstract active flag; one subclass adds a nullable payload.
 */
package io.obdavia

abstract class ActivatableState {
    var isActive: Boolean = false

    class WithPayload : ActivatableState() {
        var payload: Payload? = null
    }
}
