package io.obdavia

import androidx.compose.ui.unit.Dp

/** This many density-independent pixels, for sizes set outside composition. */
fun Int.toDp(): Dp = Dp(toFloat())
