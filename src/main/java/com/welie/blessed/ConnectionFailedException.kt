/*
 * Runtime exception that carries the ConnectionStatus of a failed connection attempt.
 */
package com.welie.blessed

import io.obdavia.ConnectionStatus

class ConnectionFailedException(val status: ConnectionStatus) :
    RuntimeException("connection failed: $status (${status.value})")
