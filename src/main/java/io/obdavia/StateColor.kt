package io.obdavia

/** The colours of the bridge states shown in the bridge settings (BridgeState.stateColor). */
object StateColor {
    /** The bridge cannot be reached. */
    @JvmField
    val NO_CONNECTION: Int = R.color.error

    /** The bridge still holds authorizations of this device. */
    @JvmField
    val AUTHORIZATIONS_PRESENT: Int = R.color.warning
}
