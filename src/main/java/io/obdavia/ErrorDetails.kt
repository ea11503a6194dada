/*
 * Bundles an error state with optional detailed and internal codes. For example, toString renders
 * ErrorDetails{ detailedError=5 internalError=null state=... }, printing null for an absent code.
 */
package io.obdavia

public class ErrorDetails(
    public val state: ErrorState,
    public val detailedError: Int? = null,
    public val internalError: Int? = null
) {
    override fun toString() = buildString {
        append(ErrorDetails::class.java.simpleName)
        append("{ detailedError=")
        append(detailedError)
        append(" internalError=")
        append(internalError)
        append(" state=")
        append(state)
        append(" }")
    }
}
