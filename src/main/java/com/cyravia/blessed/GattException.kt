package com.cyravia.blessed

import io.obdavia.GattStatusCode

/**
 * Carries the GATT status code; the message shows both its name and numeric value.
 */
class GattException(val status: GattStatusCode) : RuntimeException("GATT error $status (${status.value})")
