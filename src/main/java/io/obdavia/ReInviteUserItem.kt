package io.obdavia

/** One row of the re-invite users screen: the user's name, its list label and what a tap does. */
data class ReInviteUserItem(
    val name: String,
    val label: TextResource,
    val onClick: () -> Unit
)
