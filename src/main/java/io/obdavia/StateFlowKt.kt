package io.obdavia

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.flow.Flow

/**
 * Creates a [StateFlow] instance that wraps a given [initialValue].
 * If [initialValue] is `null`, uses a special [NULL] value to represent the `null` value.
 *
 * @param initialValue the initial value of the resulting flow.
 */
@Suppress("FunctionName")
public fun <T> MutableStateFlow(initialValue: T): MutableStateFlow<T> =
    StateFlowImpl(initialValue ?: NULL)

/**
 * Marker for the absence of a value.
 */
internal val NONE = Symbol("NONE")

/**
 * Marker for a pending value.
 */
internal val PENDING = Symbol("PENDING")

/**
 * Returns this flow itself when the requested buffering changes nothing for a state flow,
 * otherwise fuses it like a shared flow.
 */
internal fun <T> StateFlow<T>.buffer(
    context: CoroutineContext,
    capacity: Int,
    onBufferOverflow: BufferOverflowMode
): Flow<T> {
    // Capacity 0, 1 or -2 with DROP_OLDEST is already how a state flow behaves
    if ((capacity == 0 || capacity == 1 || capacity == -2) && onBufferOverflow == BufferOverflowMode.DROP_OLDEST) return this
    // Any other capacity, or any other overflow mode, needs real buffering. It takes the
    // shared-flow fusion path; for example, capacity 64 with SUSPEND ends up here.
    return fuseSharedFlow(context, capacity, onBufferOverflow)
}
