package io.obdavia

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.unit.Velocity
import kotlinx.coroutines.CoroutineScope

/**
 * A holder that allows dispatching nested scroll events into the hierarchy and initiate new scrolling
 * from any place in the scrolling content
 */
class NestedScrollDispatcher {
    /**
     * Set while attached to a nested scroll node; when null, every dispatch reports nothing
     * consumed.
     */
    internal var parent: NestedScrollModifierNode? = null
    internal var scope: CoroutineScope? = null
    /**
     * Reads scope at call time instead of capturing it, so a scope assigned later is still seen.
     */
    internal var scopeSupplier: () -> CoroutineScope? = { scope }

    /**
     * A getter, so it follows the current parent; a detached dispatcher yields null here.
     */
    internal val dispatcher get() = parent?.connection

    /**
     * Call this method to dispatch a [NestedScrollConnection.onPreScroll] event to the nested scroll
     * hierarchy.
     *
     * @param available The scrolling delta available before the modifier consumes scrolling.
     * @param source The source type of the scroll event.
     *
     * @return [Offset] representing the consumed portion of the scroll event.
     */
    fun dispatchPreScroll(available: Offset, source: NestedScrollSource): Offset {
        // With no parent this returns Offset.Zero, so none of the available delta counts as
        // consumed.
        return dispatcher?.onPreScroll(available, source) ?: Offset.Zero
    }

    /**
     * Call this method to dispatch a [NestedScrollConnection.onPostScroll] event to the nested scroll
     * hierarchy.
     *
     * @param consumed The delta consumed by the child composables.
     * @param available The scrolling delta available after the modifier consumes scrolling.
     * @param source The source type of the scroll event.
     *
     * @return [Offset] representing the consumed portion of the scroll event.
     */
    fun dispatchPostScroll(consumed: Offset, available: Offset, source: NestedScrollSource): Offset {
        return dispatcher?.onPostScroll(consumed, available, source) ?: Offset.Zero
    }

    /**
     * Call this method to dispatch a [NestedScrollConnection.onPreFling] event to the nested scroll
     * hierarchy.
     *
     * @param available The velocity available before the modifier consumes scrolling.
     *
     * @return [Velocity] representing the consumed portion of the scroll event.
     */
    suspend fun dispatchPreFling(available: Velocity): Velocity =
        dispatcher?.onPreFling(available) ?: Velocity.Zero

    /**
     * Call this method to dispatch a [NestedScrollConnection.onPostFling] event to the nested scroll
     * hierarchy.
     *
     * @param consumed The velocity consumed by the child composables.
     * @param available The velocity available after the modifier consumes scrolling.

     * @return [Velocity] representing the consumed portion of the scroll event.
     */
    suspend fun dispatchPostFling(consumed: Velocity, available: Velocity): Velocity =
        dispatcher?.onPostFling(consumed, available) ?: Velocity.Zero

    /**
     * Throws IllegalStateException when the supplier yields null, such as before attaching to
     * Modifier.nestedScroll.
     */
    internal fun requireScope(): CoroutineScope {
        return scopeSupplier()
            ?: error("in order to access nested coroutine scope you need to attach dispatcher to the `Modifier.nestedScroll` first.")
    }
}
