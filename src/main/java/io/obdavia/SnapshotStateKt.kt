/*
 * Top-level wrappers over Compose runtime state helpers, each passing its arguments unchanged to a
 * delegate object. FlowStates covers flow collection, ComputedStates covers derived values,
 * MutableStates covers mutable states and snapshot lists, StatePolicies covers mutation policies,
 * and ProducedStates covers producer coroutines. The return types, not the names, show what comes
 * back: createEmptyMutableFlow yields a SnapshotStateList, for instance. The Composable functions
 * may be called only during composition.
 */
package io.obdavia

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DerivedStateObserver
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ProduceStateScope
import androidx.compose.runtime.State
import androidx.compose.runtime.collection.MutableVector
import androidx.compose.runtime.snapshots.SnapshotStateList
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/**
 * The bound T : R lets a Flow of a subtype be exposed as State of a wider type, so a Flow<String>
 * can start from a null initialValue when R is String?.
 */
@Composable
fun <T : R, R> Flow<T>.shareIn(
    initialValue: R,
    context: CoroutineContext = EmptyCoroutineContext
): State<R> = FlowStates.collect(this, initialValue, context)

/**
 * Needs no initial value, because a StateFlow always holds a current value.
 */
@Composable
fun <T> StateFlow<T>.stateIn(
    context: CoroutineContext = EmptyCoroutineContext
): State<T> = FlowStates.collectState(this, context)

/**
 * Returns a MutableVector of DerivedStateObserver from ComputedStates, not a flow.
 */
fun emptyMutableFlow(): MutableVector<DerivedStateObserver> = ComputedStates.observers()

fun <T> flowFromProducer(producer: () -> T): State<T> =
    ComputedStates.compute(producer)

fun <T> flowFromProducerWith(
    policy: StateMutationPolicy<T>,
    producer: () -> T
): State<T> = ComputedStates.computeWithPolicy(policy, producer)

fun <T> createEmptyMutableFlow(): SnapshotStateList<T> = MutableStates.emptyList()

fun <T> mutableFlowOf(vararg values: T): SnapshotStateList<T> = MutableStates.listOf(*values)

fun <T> mutableStateOf(
    initial: T,
    policy: StateMutationPolicy<T>
): MutableState<T> = MutableStates.create(initial, policy)

/**
 * An untyped variant whose nullable policy, mask and marker are handed to
 * MutableStates.createDefault exactly as received.
 */
fun mutableStateOfDefault(
    initial: Any?,
    policy: StateMutationPolicy<Any?>?,
    mask: Int,
    marker: Any?
): MutableState<Any?> = MutableStates.createDefault(initial, policy, mask, marker)

fun <T> createSlotPolicy(): StateMutationPolicy<T> = StatePolicies.slotPolicy()

/**
 * The three producer variants differ only in their keys: none, two single keys, or an array, each
 * going to its own ProducedStates function.
 */
@Composable
fun <T> flowWithBuilder(
    initial: T,
    flow: suspend ProduceStateScope<T>.() -> Unit
): State<T> = ProducedStates.produce(initial, flow)

@Composable
fun <T> flowWithBuilderAndArgs(
    initial: T,
    inner: Any?,
    outer: Any?,
    flow: suspend ProduceStateScope<T>.() -> Unit
): State<T> = ProducedStates.produceForKeys(initial, inner, outer, flow)

@Composable
fun <T> flowWithBuilderArray(
    initial: T,
    keys: Array<Any?>,
    flow: suspend ProduceStateScope<T>.() -> Unit
): State<T> = ProducedStates.produceForKeyArray(initial, keys, flow)

fun <T> createUniqueSlotFactory(): StateMutationPolicy<T> = StatePolicies.uniqueSlotPolicy()

@Composable
fun <T> singleValueFlow(initial: T): State<T> = MutableStates.remember(initial)

/**
 * Not Composable, so it can be called outside composition.
 */
fun <T> produceFlowOnce(producer: () -> T): Flow<T> = FlowStates.toFlow(producer)

fun <T> createConflatedSlot(): StateMutationPolicy<T> = StatePolicies.conflatedSlotPolicy()
