/*
 * Fixed dp spacing values. The two largest are private to this object.
 */
package io.obdavia

import androidx.compose.ui.unit.dp

object SpacingTokens {
    val none = 0.dp
    val hairline = 1.dp
    val small = 3.dp
    val medium = 6.dp
    private val large = 8.dp
    private val extraLarge = 12.dp
}
