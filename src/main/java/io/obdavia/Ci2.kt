/*
 * Immutable holder of a secure policy and a back-press flag, compared and hashed by both values
 * together.
 */
package io.obdavia

import androidx.compose.runtime.Immutable

@Immutable
class Ci2(
    val securePolicy: SecurePolicy = SecurePolicy.Inherit,
    val shouldDismissOnBackPress: Boolean = true,
) {

    /**
     * Lets callers give only the back-press flag, with the policy fixed at Inherit.
     */
    constructor(shouldDismissOnBackPress: Boolean = true) : this(SecurePolicy.Inherit, shouldDismissOnBackPress)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Ci2) return false

        if (securePolicy != other.securePolicy) return false
        if (shouldDismissOnBackPress != other.shouldDismissOnBackPress) return false

        return true
    }

    override fun hashCode(): Int = 31 * securePolicy.hashCode() + shouldDismissOnBackPress.hashCode()
}
