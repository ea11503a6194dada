/*
 * Describes one step of a process: its icon flow, an integer title, sub-step texts, and a
 * StateFlow of its ProcessState, which can be idle, pending, in progress, success or error.
 * Expansion is kept in a private flow and exposed read-only.
 */
package io.obdavia

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

data class ExpandableProcessStepData(
    val leftDrawable: StateFlow<FlowComponent>,
    val title: Int,
    val subSteps: List<TextValue> = emptyList(),
    val state: StateFlow<ProcessState> = MutableStateFlow(Idle),
    val testTag: TextValue? = null,
) {

    /**
     * Declared in the class body, so it takes no part in equals, hashCode or copy, and a copied
     * step starts collapsed.
     */
    private val expanded: MutableStateFlow<Boolean> = MutableStateFlow(false)
    val expandedState: StateFlow<Boolean> = expanded

    fun setExpanded(expanded: Boolean) {
        this.expanded.value = expanded
    }

    sealed class ProcessState

    data object Idle : ProcessState()
    data object Pending : ProcessState()

    data class InProgress(
        val indeterminate: Boolean = true,
        val progressPercent: MutableStateFlow<Float> = MutableStateFlow(0f),
    ) : ProcessState() {
        fun setProgressPercent(percent: Float) {
            progressPercent.value = percent
        }
    }

    data object Success : ProcessState()

    data class Error(
        val errorItems: MutableList<TextValue> = mutableListOf(),
    ) : ProcessState()

}
