/*
 * A runtime exception that carries a GattStatus and puts its name and value in the message.
 */
package io.obdavia.core.communication.blessed

import io.obdavia.GattStatus

class GattException(status: GattStatus) : RuntimeException("GATT error $status (${status.value})") {
    val status: GattStatus = status
}
