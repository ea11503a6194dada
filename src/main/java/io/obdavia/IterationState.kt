/*
 * Enumerates two states, BoundReached and Finished, with no data attached.
 */
package io.obdavia

public enum class IterationState {
    BoundReached,
    Finished
}
