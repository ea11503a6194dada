package io.obdavia

/** A keypad's authorization is the keypad record the app keeps for it. */
typealias KeypadAuthorization = DeviceInfo3
