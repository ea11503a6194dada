package io.obdavia

/**
 * The screen to open for a device once the security PIN spinner has finished.
 */
data class SpinEnd(val nukiId: Int, val screenType: ScreenKind)
