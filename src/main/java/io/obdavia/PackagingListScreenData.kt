/*
 * Holds the content of a packaging-list screen: two entry lists, plus the button's text,
 * visibility and click action. Its enabled flag is a read-only StateFlow that defaults to a
 * constant true.
 */
package io.obdavia

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

data class PackagingListScreenData(
    val neededParts: List<PackagingListEntry> = emptyList(),
    val otherParts: List<PackagingListEntry> = emptyList(),
    val buttonEnabled: StateFlow<Boolean> = MutableStateFlow(true).asStateFlow(),
    val buttonText: TextResource,
    val additionalAccessibilityInfo: TextResource? = null,
    val onButtonClick: () -> Unit,
    val showButton: Boolean = true,
) : ScreenData {
    /**
     * displayedIndex is the only var, defaulting to an empty string. It can be assigned after
     * construction and still takes part in equals and hashCode.
     */
    data class PackagingListEntry(
        var displayedIndex: String = "",
        val boldText: TextResource,
        val secondaryText: TextResource? = null,
        val images: List<InstructionStepScreenData.InstructionStepImage>,
        val note: TextResource? = null,
    )
}
