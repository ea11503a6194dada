/*
 * Carries five dialog window flags and compares them by value. Two shorter constructors fill the
 * settings they omit with fixed values. equals and hashCode both cover all five properties, so
 * options that are equal always hash alike.
 */
package io.obdavia

class DialogWindowOptions(
    val dismissOnBackPress: Boolean = true,
    val dismissOnClickOutside: Boolean = true,
    val securePolicy: SecurePolicy = SecurePolicy.Inherit,
    val usePlatformDefaultWidth: Boolean = true,
    val decorFitsSystemWindows: Boolean = true
) {
    /**
     * Fixes securePolicy to Inherit and decorFitsSystemWindows to true, and passes the other three
     * flags through.
     */
    constructor(
        dismissOnBackPress: Boolean = true,
        dismissOnClickOutside: Boolean = true,
        usePlatformDefaultWidth: Boolean = true
    ) : this(dismissOnBackPress, dismissOnClickOutside, SecurePolicy.Inherit, usePlatformDefaultWidth, true)

    /**
     * Keeps usePlatformDefaultWidth and decorFitsSystemWindows at true while letting the caller
     * choose securePolicy.
     */
    @ApiMarker
    constructor(
        dismissOnBackPress: Boolean = true,
        dismissOnClickOutside: Boolean = true,
        securePolicy: SecurePolicy = SecurePolicy.Inherit
    ) : this(dismissOnBackPress, dismissOnClickOutside, securePolicy, true, true)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DialogWindowOptions) return false
        if (dismissOnBackPress != other.dismissOnBackPress) return false
        if (dismissOnClickOutside != other.dismissOnClickOutside) return false
        if (securePolicy != other.securePolicy) return false
        if (usePlatformDefaultWidth != other.usePlatformDefaultWidth) return false
        return decorFitsSystemWindows == other.decorFitsSystemWindows
    }

    /**
     * Folds each field in declaration order with the usual multiplier of 31, matching the five
     * fields that equals checks.
     */
    override fun hashCode(): Int {
        var result = dismissOnBackPress.hashCode()
        result = 31 * result + dismissOnClickOutside.hashCode()
        result = 31 * result + securePolicy.hashCode()
        result = 31 * result + usePlatformDefaultWidth.hashCode()
        result = 31 * result + decorFitsSystemWindows.hashCode()
        return result
    }
}
