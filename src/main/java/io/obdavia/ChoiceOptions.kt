package io.obdavia

/**
 * The fob actions offered per device kind, in the order the admin screens list them (see
 * DoorAdminFragment.toPermissionIndex and OpenerAdminFragment.mapFobActionIndex): each a label and the
 * action code stored on the device.
 */
object ChoiceOptions {
    /** Smart lock fob actions. */
    fun forModern(): List<FobChoice> = listOf(
        FobChoice(TextResource(R.string.fob_choice_intelligent), 4),
        FobChoice(TextResource(R.string.action_unlock), 1),
        FobChoice(TextResource(R.string.action_lock), 2),
        FobChoice(TextResource(R.string.action_lock_n_go), 3),
        FobChoice(TextResource(R.string.action_none), 0)
    )

    /** Door fob actions: the same codes and order as the smart lock's. */
    fun forTimed(): List<FobChoice> = forModern()

    /** Opener fob actions. */
    fun forLock(): List<FobChoice> = listOf(
        FobChoice(TextResource(R.string.fob_choice_ring_to_open_off), 2),
        FobChoice(TextResource(R.string.fob_choice_ring_to_open_toggle), 3),
        FobChoice(TextResource(R.string.fob_choice_ring_to_open_on), 1),
        FobChoice(TextResource(R.string.fob_choice_continuous_mode), 8),
        FobChoice(TextResource(R.string.action_none), 0)
    )
}
