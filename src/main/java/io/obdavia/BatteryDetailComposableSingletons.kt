/*
 * Holds one composable lambda, built once from BatteryDetailLambda1 and cast to a plain (Composer,
 * Int) function.
 */
package io.obdavia

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

object BatteryDetailComposableSingletons {

    @Suppress("UNCHECKED_CAST")
    val composableLambda: (Composer, Int) -> Unit = composableLambdaInstance(
        882411098,
        false,
        BatteryDetailLambda1
    ) as (Composer, Int) -> Unit
}
