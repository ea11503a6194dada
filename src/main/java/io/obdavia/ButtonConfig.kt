package io.obdavia

/** The name the Go mounting steps use for a [ButtonState]. */
typealias ButtonConfig = ButtonState
