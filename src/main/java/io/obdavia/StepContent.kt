package io.obdavia

/**
 * A packaging checklist: the parts the current step needs (itemsToCheck), all others
 * (itemsChecked), its title and subtitle (the packaging list screen has no place for these) and, when showButton is set, a button that runs
 * buttonAction. It is shown as the packaging list (see [asPackagingList]).
 */
class StepContent(
    val itemsToCheck: List<Item>,
    val itemsChecked: List<Item>,
    val title: TextResource,
    val subtitle: TextResource? = null,
    val buttonAction: () -> Unit = {},
    val showButton: Boolean = false,
) : ScreenData {

    /** One part: its name, an optional note and its pictures; the label is its letter in the package. */
    class Item(
        val title: TextResource,
        val info: TextResource? = null,
        val icons: List<IconSource> = emptyList(),
    ) {
        private var label: String = ""

        fun setLabel(label: String) {
            this.label = label
        }

        internal fun asEntry() = PackagingListScreenData.PackagingListEntry(
            displayedIndex = label,
            boldText = title,
            secondaryText = info,
            images = icons.filterIsInstance<IconSource.IconRes>()
                .map { InstructionStepScreenData.InstructionStepImage(drawable = it.resId, heightPercentage = it.opacity) },
        )
    }

    /** The checklist as the packaging list screen shows it. */
    fun asPackagingList(): PackagingListScreenData = PackagingListScreenData(
        neededParts = itemsToCheck.map { it.asEntry() },
        otherParts = itemsChecked.map { it.asEntry() },
        buttonText = TextResource(R.string.button_next),
        onButtonClick = buttonAction,
        showButton = showButton,
    )
}
