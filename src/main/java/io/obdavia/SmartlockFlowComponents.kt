package io.obdavia

import io.obdavia.smartlock.welcome_flow.viewmodel.SmartLockMountingFlowViewModel

/** Screens that several smart lock mounting flows share. */
object SmartlockFlowComponents {

    /**
     * The packaging list of a smart lock (Ultra, Nordics package): the parts named in
     * packagingListItemList are listed as needed for the current step, all others below them.
     * countPackageItems letters the entries A, B, C … in package order. With a buttonAction the
     * list shows a button that leads to that step.
     */
    fun packagingList(
        context: MountingFlowContext,
        packagingListItemList: List<PackageItem> = emptyList(),
        countPackageItems: Boolean = false,
        buttonAction: SmartLockMountingFlowViewModel.Screen? = null,
    ): PackagingListScreenData {
        val entries = listOf(
            PackageItem.PACKAGE_ITEM_MOUNTING_PLATE to entry(R.string.packaging_list_mounting_plate, R.drawable.packaging_list_mounting_plate),
            PackageItem.PACKAGE_ITEM_ADAPTER to entry(R.string.packaging_list_adapter, R.drawable.packaging_list_adapter),
            PackageItem.PACKAGE_ITEM_TAILPIECES to entry(R.string.packaging_list_tailpieces, R.drawable.packaging_list_tailpieces),
            PackageItem.PACKAGE_ITEM_D_PLATE to entry(R.string.packaging_list_d_plate, R.drawable.packaging_list_d_plate),
            PackageItem.PACKAGE_ITEM_D_PLATE_SCREWS to entry(R.string.packaging_list_d_plate_screws, R.drawable.packaging_list_d_plate_screws),
            PackageItem.PACKAGE_ITEM_MEASUREMENT_CARD to entry(R.string.packaging_list_measurement_card, R.drawable.packaging_list_measurement_card),
        )
        val neededParts = mutableListOf<PackagingListScreenData.PackagingListEntry>()
        val otherParts = mutableListOf<PackagingListScreenData.PackagingListEntry>()
        entries.forEachIndexed { index, (item, entry) ->
            if (countPackageItems) {
                entry.displayedIndex = ('A' + index).toString()
            }
            if (item in packagingListItemList) neededParts.add(entry) else otherParts.add(entry)
        }
        return PackagingListScreenData(
            neededParts = neededParts,
            otherParts = otherParts,
            buttonText = TextResource(R.string.button_next),
            onButtonClick = { buttonAction?.let { context.navigate(it.name) } },
            showButton = buttonAction != null,
        )
    }

    private fun entry(text: Int, image: Int) = PackagingListScreenData.PackagingListEntry(
        boldText = TextResource(text),
        images = listOf(InstructionStepScreenData.InstructionStepImage(drawable = image, heightPercentage = 0.4f)),
    )
}
