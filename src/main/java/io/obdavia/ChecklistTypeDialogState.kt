package io.obdavia

/**
 * The checklist type choice: its title, the two options (private and business) and the button that
 * confirms the chosen one.
 */
data class ChecklistTypeDialogState(
    val title: TextResource,
    val option1: ChecklistTypeOption,
    val option2: ChecklistTypeOption,
    val buttonState: ButtonState
)
