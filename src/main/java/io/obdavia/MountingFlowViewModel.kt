package io.obdavia

import androidx.lifecycle.LiveData

/**
 * The welcome flow's mounting steps report what the user did here (skip or show the mounting
 * instructions, the chosen cylinder or plate type, a finished step, closing the flow); the screens
 * never navigate themselves. The host activity shares this view model with its screens and picks
 * the next screen from the events it observes.
 */
class MountingFlowViewModel : BaseViewModel() {

    enum class MountingFlowEvent {
        SKIP_MOUNTING_INSTRUCTIONS,
        SHOW_MOUNTING_INSTRUCTIONS,
        SHOW_MOUNTING_INSTRUCTIONS_FROM_PAIRING,
        CYLINDER_TYPE_A_SELECTED,
        CYLINDER_TYPE_B_SELECTED,
        MOUNTING_INSTRUCTION_PLATE_A_SELECTED,
        MOUNTING_INSTRUCTION_PLATE_B_SELECTED,
        MOUNTING_INSTRUCTION_PLATE_MOUNTED,
        MOUNTING_INSTRUCTIONS_KEY_INSERTED,
        MOUNTING_INSTRUCTIONS_SMART_LOCK_ATTACHED,
        CLOSE_WELCOME_FLOW,
    }

    private val flowEvents = SingleLiveEvent<MountingFlowEvent>()

    /** Each event is delivered once to the host observing it. */
    fun getFlowEvents(): LiveData<MountingFlowEvent> = flowEvents

    fun onEvent(event: MountingFlowEvent) {
        flowEvents.value = event
    }
}
