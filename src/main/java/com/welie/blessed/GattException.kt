/*
 * Runtime exception that carries a GattStatus; its message shows the status and its value.
 */
package com.welie.blessed

import io.obdavia.GattStatus

class GattException(val status: GattStatus) : RuntimeException("GATT error $status (${status.value})")
