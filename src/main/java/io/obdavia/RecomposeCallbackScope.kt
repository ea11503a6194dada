/*
 * Lets callers schedule a block that receives a Composer and an Int.
 */
package io.obdavia

import androidx.compose.runtime.Composer

interface RecomposeCallbackScope {
    fun scheduleRecompose(block: (composer: Composer, changed: Int) -> Unit)
}
