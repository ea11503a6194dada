/*
 * Lets an Authorization cancel its scope through ScopeCancelableMarker, inlined at call sites.
 */
package io.obdavia

inline fun Authorization.cancelScope() {
    ScopeCancelableMarker.cancel(this)
}
