/*
 * A runtime exception that carries a ConnectionStatus and puts its name and value in the message.
 */
package io.obdavia.core.communication.blessed

import io.obdavia.ConnectionStatus

class ConnectionFailedException(status: ConnectionStatus) : RuntimeException("connection failed: $status (${status.value})") {
    val status: ConnectionStatus = status
}
