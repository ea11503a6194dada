/*
 * Holds one composable lambda instance wrapping TextFieldLambda, created once and then shared; the
 * cast gives it back its three-parameter function type.
 */
package io.obdavia

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

internal object ComposableSingletons2 {
    @Suppress("UNCHECKED_CAST")
    val lambda: Function3<Function2<Composer, Int, Unit>, Composer, Int, Unit> =
            composableLambdaInstance(671295101, false, TextFieldLambda)
                    as Function3<Function2<Composer, Int, Unit>, Composer, Int, Unit>
}
