/*
 * Builds the content for a mounting-package checklist step. Seven package items are created, each
 * with a title and a faded icon, and each is paired with its PackageItem type. The screwdriver
 * item also gets an info text. Every item gets a letter label by its position. An item then goes
 * into itemsToCheck when its type is in currentStepItems, or into checkedItems otherwise. The
 * result also carries a fixed title and subtitle, the showButton flag, and a button action that
 * navigates through the context to nextScreen's name when nextScreen is given.
 */
package io.obdavia

import io.obdavia.smartlock.welcome_flow.viewmodel.SmartLockMountingFlowViewModel

object MountingFlowStateFactory {

    fun buildMountingFlowState(
        context: MountingFlowContext,
        currentStepItems: List<PackageItem> = emptyList(),
        nextScreen: SmartLockMountingFlowViewModel.Screen? = null,
        showButton: Boolean = false
    ): StepContent {
        // Holds items whose type is named in currentStepItems; with the default empty list this
        // stays empty and all seven items go to checkedItems.
        val itemsToCheck = ArrayList<StepContent.Item>()
        val checkedItems = ArrayList<StepContent.Item>()

        // Icon opacity is set per item: most items use .4f, while screws, adhesive strip and
        // screwdriver use .15f, .35f and .6f.
        val mountingPlateItem = StepContent.Item(
            title = TextResource(
                resId = R.string.mounting_package_mounting_plate,
                isHtml = false,
            ),
            icons = listOf(
                IconSource.IconRes(
                    resId = R.drawable.mounting_package_mounting_plate,
                    opacity = .4f
                )
            ),
        )

        val extensionPlateItem = StepContent.Item(
            title = TextResource(
                resId = R.string.mounting_package_extension_plate,
                isHtml = false,
            ),
            icons = listOf(
                IconSource.IconRes(
                    resId = R.drawable.mounting_package_extension_plate,
                    opacity = .4f
                )
            ),
        )

        val screwsItem = StepContent.Item(
            title = TextResource(
                resId = R.string.mounting_package_mounting_screws,
                isHtml = false,
            ),
            icons = listOf(
                IconSource.IconRes(
                    resId = R.drawable.mounting_package_mounting_screws,
                    opacity = .15f
                )
            ),
        )

        val adaptersItem = StepContent.Item(
            title = TextResource(
                resId = R.string.mounting_package_adapters,
                isHtml = false,
            ),
            icons = listOf(
                IconSource.IconRes(
                    resId = R.drawable.mounting_package_adapters,
                    opacity = .4f
                )
            ),
        )

        val measurementCardItem = StepContent.Item(
            title = TextResource(
                resId = R.string.mounting_package_measurement_card,
                isHtml = false,
            ),
            icons = listOf(
                IconSource.IconRes(
                    resId = R.drawable.mounting_package_measurement_card,
                    opacity = .4f
                )
            ),
        )

        val adhesiveStripItem = StepContent.Item(
            title = TextResource(
                resId = R.string.mounting_package_adhesive_strip,
                isHtml = false,
            ),
            icons = listOf(
                IconSource.IconRes(
                    resId = R.drawable.mounting_package_adhesive_strip,
                    opacity = .35f
                )
            ),
        )

        // Only the screwdriver item sets info, with isHtml not passed for that text.
        val screwdriverItem = StepContent.Item(
            title = TextResource(
                resId = R.string.mounting_package_screwdriver,
                isHtml = false,
            ),
            info = TextResource(
                resId = R.string.mounting_package_screwdriver_info,
            ),
            icons = listOf(
                IconSource.IconRes(
                    resId = R.drawable.mounting_package_screwdriver,
                    opacity = .6f
                )
            ),
        )

        // This order fixes both the letter labels and the order in which items appear in each of
        // the two lists.
        val allItems = listOf(
            PackageItem.PACKAGE_ITEM_MOUNTING_PLATE to mountingPlateItem,
            PackageItem.PACKAGE_ITEM_EXTENSION_PLATE to extensionPlateItem,
            PackageItem.PACKAGE_ITEM_MOUNTING_SCREWS to screwsItem,
            PackageItem.PACKAGE_ITEM_ADAPTERS to adaptersItem,
            PackageItem.PACKAGE_ITEM_MEASUREMENT_CARD to measurementCardItem,
            PackageItem.PACKAGE_ITEM_ADHESIVE_STRIP to adhesiveStripItem,
            PackageItem.PACKAGE_ITEM_SCREWDRIVER to screwdriverItem
        )

        // The counter is post-incremented inside the label expression, so the first pair gets 0,
        // which is 'A', and the seventh gets 6, which is 'G'.
        var index = 0
        allItems.forEach { (type, item) ->
            // Items are labelled A, B, C, ... in list order.
            item.setLabel(('A'.code + index++).toChar().toString())
            // Example: with currentStepItems = [MOUNTING_SCREWS, SCREWDRIVER], itemsToCheck holds
            // C and G, and checkedItems holds A, B, D, E and F in that order. Duplicate entries in
            // currentStepItems change nothing, since contains only tests membership.
            if (currentStepItems.contains(type)) {
                itemsToCheck.add(item)
            } else {
                checkedItems.add(item)
            }
        }

        val data = StepContent(
            itemsToCheck = itemsToCheck,
            itemsChecked = checkedItems,
            title = TextResource(resId = R.string.mounting_package_title),
            subtitle = TextResource(resId = R.string.mounting_package_subtitle),
            buttonAction = {
                nextScreen?.let {
                    // When nextScreen is null, the button does nothing; otherwise the screen's
                    // name is what gets passed to navigate.
                    context.navigate(it.name)
                }
            },
            showButton = showButton,
        )
        return data
    }
}
