package io.obdavia

/**
 * One choice of an auto-unlock expert setting: its value with the text shown for it, whether it is
 * the current one, what picking it does, and an optional icon and title.
 */
data class ExpertSettingsItem(
    val value: Pair<Int, String>,
    val selected: Boolean,
    val onSelected: (Int) -> Unit,
    val icon: Int? = null,
    val title: String? = null,
)
