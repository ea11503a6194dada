package io.obdavia

/**
 * Each state answers the FocusInfo queries through exhaustive when blocks, so adding a state
 * forces every property to handle it.
 */
enum class FocusState : androidx.compose.ui.focus.FocusState {
    Active,
    ActiveParent,
    Captured,
    Inactive;

    /**
     * Returns true if this FocusState is [Active], [ActiveParent] or [Captured], that is, if this
     * component or one of its children is focused or accepting previously captured key events.
     */
    override val hasFocus: Boolean get() = when (this) {
        Captured, Active, ActiveParent -> true
        Inactive -> false
    }

    /**
     * Returns true if this focus component is currently focused. This is true both for [Active],
     * for when the component is focused but has not captured key events, and [Captured], when the
     * component is focused and has captured key events.
     */
    override val isFocused: Boolean get() = when (this) {
        Captured, Active -> true
        // ActiveParent has focus only through a child, so it is never itself focused.
        ActiveParent, Inactive -> false
    }

    /**
     * Returns true if this FocusState is [Captured], that is, if this component is currently
     * focused and is capturing all key events.
     */
    override val isCaptured: Boolean get() = when (this) {
        // Only Captured holds key events; Active is focused without capturing them.
        Captured -> true
        Active, ActiveParent, Inactive -> false
    }
}
