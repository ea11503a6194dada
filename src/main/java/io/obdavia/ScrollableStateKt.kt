/*
 * Builds a scrollable state from a function that consumes scroll deltas, and inside composition
 * keeps one such state across recompositions.
 */
package io.obdavia

fun createScrollableState(consumeScrollDelta: (Float) -> Float): Hn3 {
    return Ah0(consumeScrollDelta)
}

fun rememberScrollableState(consumeScrollDelta: (Float) -> Float, composer: kT, changed: Int): Hn3 {
    // The trace start here and the trace end below run only when rT.J() is true.
    if (rT.J()) {
        rT.S(
            -180460798, changed, -1,
            "androidx.compose.foundation.gestures.rememberScrollableState (ScrollableState.kt:161)"
        )
    }
    val latestConsumeScrollDelta = VH3.o(consumeScrollDelta, composer, changed and 0xe)
    var state = composer.C()
    // Create the state only once and keep it in the composition
    if (state === kT.a.a()) {
        // Each delta goes through latestConsumeScrollDelta.getValue(), so the state created once
        // still calls the newest lambda.
        state = createScrollableState { latestConsumeScrollDelta.getValue().invoke(it) }
        composer.s(state)
    }
    val scrollableState = state as Hn3
    if (rT.J()) {
        rT.R()
    }
    return scrollableState
}
