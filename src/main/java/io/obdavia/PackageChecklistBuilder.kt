/*
 * Builds the data for a packaging-list screen. It creates one entry per package item, each with a
 * text resource and an image scaled by a height percentage. It puts the entries in a fixed order,
 * labels each with a letter by position, and splits them into parts needed for the current step
 * and all others. The returned data carries a button whose click navigates through the context to
 * nextScreen by name, when one is given.
 */
package io.obdavia

import io.obdavia.smartlock.welcome_flow.viewmodel.SmartLockMountingFlowViewModel

class PackageChecklistBuilder(private val context: MountingFlowContext) {

    /**
     * Entries are built fresh on every call, so setting displayedIndex below never changes an
     * earlier result. With the defaults no item is needed, so every entry lands in otherParts and
     * the button click does nothing.
     */
    fun buildScreen(
        currentStepItems: List<PackageItem> = listOf(),
        universalCylinderOnly: Boolean = false,
        showButton: Boolean = false,
        nextScreen: SmartLockMountingFlowViewModel.Screen? = null,
    ): PackagingListScreenData {

        val neededParts = mutableListOf<PackagingListScreenData.PackagingListEntry>()
        val otherParts = mutableListOf<PackagingListScreenData.PackagingListEntry>()

        // Only this entry and the screwdriver entry use bold text with a secondary line.
        val universalCylinderEntry = PackagingListScreenData.PackagingListEntry(
            boldText = TextStyleSpec(resId = ResourceIds14.bx, isBold = true),
            secondaryText = TextStyleSpec(resId = ResourceIds14.Lw),
            images = listOf(
                InstructionStepScreenData.InstructionStepImage(
                    drawable = ResourceIds3.C6,
                    heightPercentage = 0.8f,
                )
            )
        )

        val mountingScrewsEntry = PackagingListScreenData.PackagingListEntry(
            boldText = TextStyleSpec(resId = ResourceIds14.Qw),
            images = listOf(
                InstructionStepScreenData.InstructionStepImage(
                    drawable = ResourceIds3.A6,
                    heightPercentage = 0.4f,
                )
            )
        )

        val modularExtensionsEntry = PackagingListScreenData.PackagingListEntry(
            boldText = TextStyleSpec(resId = ResourceIds14.Ow),
            images = listOf(
                InstructionStepScreenData.InstructionStepImage(
                    drawable = ResourceIds3.p6,
                    heightPercentage = 0.4f,
                )
            )
        )

        val extensionRodsEntry = PackagingListScreenData.PackagingListEntry(
            boldText = TextStyleSpec(resId = ResourceIds14.Zw),
            images = listOf(
                InstructionStepScreenData.InstructionStepImage(
                    drawable = ResourceIds3.x6,
                    heightPercentage = 0.6f,
                )
            )
        )

        // This is the only entry with a note, and it is left out of the list when
        // universalCylinderOnly is true.
        val mountingPlateEntry = PackagingListScreenData.PackagingListEntry(
            boldText = TextStyleSpec(resId = ResourceIds14.Pw),
            images = listOf(
                InstructionStepScreenData.InstructionStepImage(
                    drawable = ResourceIds3.m4,
                    heightPercentage = 0.4f,
                )
            ),
            note = TextStyleSpec(resId = ResourceIds14.Xw),
        )

        // The adapters entry changes its text, image and image height with universalCylinderOnly,
        // while the other entries stay fixed.
        val adaptersEntry = if (universalCylinderOnly) {
            PackagingListScreenData.PackagingListEntry(
                boldText = TextStyleSpec(resId = ResourceIds14.dx),
                images = listOf(
                    InstructionStepScreenData.InstructionStepImage(
                        drawable = ResourceIds3.l4,
                        heightPercentage = 0.25f,
                    )
                )
            )
        } else {
            PackagingListScreenData.PackagingListEntry(
                boldText = TextStyleSpec(resId = ResourceIds14.cx),
                images = listOf(
                    InstructionStepScreenData.InstructionStepImage(
                        drawable = ResourceIds3.k4,
                        heightPercentage = 0.47f,
                    )
                )
            )
        }

        val retainingScrewEntry = PackagingListScreenData.PackagingListEntry(
            boldText = TextStyleSpec(resId = ResourceIds14.Yw),
            images = listOf(
                InstructionStepScreenData.InstructionStepImage(
                    drawable = ResourceIds3.j4,
                    heightPercentage = 0.47f,
                )
            )
        )

        val allenKeyEntry = PackagingListScreenData.PackagingListEntry(
            boldText = TextStyleSpec(resId = ResourceIds14.Kw),
            images = listOf(
                InstructionStepScreenData.InstructionStepImage(
                    drawable = ResourceIds3.i4,
                    heightPercentage = 0.47f,
                )
            )
        )

        val measurementCardEntry = PackagingListScreenData.PackagingListEntry(
            boldText = TextStyleSpec(resId = ResourceIds14.Nw),
            images = listOf(
                InstructionStepScreenData.InstructionStepImage(
                    drawable = ResourceIds3.o6,
                    heightPercentage = 0.47f,
                )
            )
        )

        val locationCardEntry = PackagingListScreenData.PackagingListEntry(
            boldText = TextStyleSpec(resId = ResourceIds14.Mw),
            images = listOf(
                InstructionStepScreenData.InstructionStepImage(
                    drawable = ResourceIds3.m6,
                    heightPercentage = 0.9f,
                )
            )
        )

        val screwdriverEntry = PackagingListScreenData.PackagingListEntry(
            boldText = TextStyleSpec(resId = ResourceIds14.ax, isBold = true),
            secondaryText = TextStyleSpec(resId = ResourceIds14.Ww),
            images = listOf(
                InstructionStepScreenData.InstructionStepImage(
                    drawable = ResourceIds3.z6,
                    heightPercentage = 0.6f,
                )
            )
        )

        // This order fixes the letters. With the mounting plate the list has 11 items, lettered A
        // to K. With universalCylinderOnly it has 10, lettered A to J, and every entry after the
        // extension rods moves up one letter, so adapters go from F to E.
        val packagingListEntries = listOf(
            PackageItem.PACKAGE_ITEM_UNIVERSAL_CYLINDER to universalCylinderEntry,
            PackageItem.PACKAGE_ITEM_MOUNTING_SCREWS to mountingScrewsEntry,
            PackageItem.PACKAGE_ITEM_MODULAR_EXTENSIONS to modularExtensionsEntry,
            PackageItem.PACKAGE_ITEM_EXTENSION_RODS to extensionRodsEntry,
        ) + (if (!universalCylinderOnly) listOf(
            PackageItem.PACKAGE_ITEM_MOUNTING_PLATE to mountingPlateEntry,
        ) else listOf()) + listOf(
            PackageItem.PACKAGE_ITEM_ADAPTERS to adaptersEntry,
            PackageItem.PACKAGE_ITEM_RETAINING_SCREW to retainingScrewEntry,
            PackageItem.PACKAGE_ITEM_ALLEN_KEY to allenKeyEntry,
            PackageItem.PACKAGE_ITEM_MEASUREMENT_CARD to measurementCardEntry,
            PackageItem.PACKAGE_ITEM_SECURITY_CARD to locationCardEntry,
            PackageItem.PACKAGE_ITEM_SCREWDRIVER to screwdriverEntry,
        )

        // Letters come from the position in the full list, so both groups keep their letters after
        // the split; the needed parts could be B and F. An item in currentStepItems that is absent
        // from the list, such as the plate when universalCylinderOnly is true, is ignored, and
        // duplicates in currentStepItems have no effect.
        packagingListEntries.forEachIndexed { index, pair ->
            val (packageItem, entry) = pair
            // Adding index to 'A' moves the character code forward, so index 2 gives C.
            entry.displayedIndex = ('A' + index).toString()
            if (packageItem in currentStepItems) {
                neededParts.add(entry)
            } else {
                otherParts.add(entry)
            }
        }

        // Both lists keep the order of packagingListEntries, and the button text and accessibility
        // info are the same on every call.
        return PackagingListScreenData(
            neededParts = neededParts,
            otherParts = otherParts,
            buttonText = TextStyleSpec(resId = ResourceIds14.j8),
            additionalAccessibilityInfo = TextStyleSpec(resId = ResourceIds14.lv),
            onButtonClick = {
                if (nextScreen != null) {
                    // Navigation happens only on click and only when nextScreen is non-null; the
                    // screen's name is what gets passed.
                    context.navigate(nextScreen.name)
                }
            },
            showButton = showButton,
        )
    }
}
