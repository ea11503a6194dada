/*
 * One cached composable lambda that ignores its back-stack entry and its kT argument and renders
 * nothing.
 */
package io.obdavia

internal object DialogNavigatorComposables {
    // Empty content that only emits the composition trace markers.
    @Suppress("UNCHECKED_CAST")
    val lambda: (androidx.navigation.NavBackStackEntry, kT, Int) -> Unit = fS.c(
        -1092249270,
        false,
        { _: androidx.navigation.NavBackStackEntry, _: kT, changed: Int ->
            if (rT.J()) {
                // Start and end markers sit behind the same rT.J() check, so they are emitted as a
                // pair or not at all.
                rT.S(
                    -1092249270,
                    changed,
                    -1,
                    "androidx.navigation.compose.ComposableSingletons\$DialogNavigatorKt.lambda-1.<anonymous> (DialogNavigator.kt:59)"
                )
            }
            if (rT.J()) {
                // Closes the marker opened above.
                rT.R()
            }
        }
    ) as (androidx.navigation.NavBackStackEntry, kT, Int) -> Unit
}
