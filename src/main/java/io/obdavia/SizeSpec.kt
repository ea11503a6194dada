/*
 * Lists the ways a size can be given: fixed dp, wrap, fill, weighted or intrinsic.
 */
package io.obdavia

sealed class SizeSpec {
    class Dp(val dp: Float) : SizeSpec()
    object Wrap : SizeSpec()
    object Fill : SizeSpec()
    class Weighted : SizeSpec() {
        var weight: Int = 0
            private set
    }

    object Intrinsic : SizeSpec()
}
