/*
 * Builds the packaging-list screen data for a smart lock mounting step. Every call creates fresh
 * entries for all package contents and puts them in a fixed order. Each entry gets a consecutive
 * letter from A. The entries are then split into those belonging to the current step and the rest.
 * The universalCylinderOnly flag changes which items appear and which adapter entry is used. The
 * screen's button navigates through MountingFlowContext by screen name.
 */
package io.obdavia

import io.obdavia.smartlock.welcome_flow.viewmodel.SmartLockMountingFlowViewModel

class SmartLockMountingStepFactory(
    private val context: MountingFlowContext,
) {
    /**
     * Entries are created anew on each call, so setting displayedIndex below never affects entries
     * returned by earlier calls. With the default empty currentStepItems, every entry ends up in
     * missingEntries.
     */
    fun buildItems(
        currentStepItems: List<PackageItem> = listOf(),
        universalCylinderOnly: Boolean = false,
        showButton: Boolean = false,
        nextScreen: SmartLockMountingFlowViewModel.Screen? = null,
    ): PackagingListScreenData {
        // Letters follow list order rather than the PackageItem itself, so removing an item shifts
        // every later letter. With at most 11 items, the letters stop at K.
        var letter = 'A'
        val currentPackageItems = mutableListOf<PackagingListScreenData.PackagingListEntry>()
        val missingPackageItems = mutableListOf<PackagingListScreenData.PackagingListEntry>()
        // The universal cylinder and the screwdriver are the only entries shown in bold with an
        // extra description.
        val universalCylinderItem =
            PackagingListScreenData.PackagingListEntry(
                text = ResourceText(TextResources.package_universal_cylinder, isBold = true),
                description = ResourceText(TextResources.package_universal_cylinder_description),
                imagePaths = listOf(ImageSource.Resource(SmartDoorImages2.package_universal_cylinder, 0.8f)),
            )
        val mountingScrewsItem =
            PackagingListScreenData.PackagingListEntry(
                text = ResourceText(TextResources.package_mounting_screws),
                imagePaths = listOf(ImageSource.Resource(SmartDoorImages2.package_mounting_screws, 0.4f)),
            )
        val modularExtensionsItem =
            PackagingListScreenData.PackagingListEntry(
                text = ResourceText(TextResources.package_modular_extensions),
                imagePaths = listOf(ImageSource.Resource(SmartDoorImages2.package_modular_extensions, 0.4f)),
            )
        val extensionRodsItem =
            PackagingListScreenData.PackagingListEntry(
                text = ResourceText(TextResources.package_extension_rods),
                imagePaths = listOf(ImageSource.Resource(SmartDoorImages2.package_extension_rods, 0.4f)),
            )
        // This is the only entry with a disclaimer, and it is added to the list only when
        // universalCylinderOnly is false.
        val mountingPlateItem =
            PackagingListScreenData.PackagingListEntry(
                text = ResourceText(TextResources.package_mounting_plate),
                disclaimer = ResourceText(TextResources.package_mounting_plate_disclaimer),
                imagePaths = listOf(ImageSource.Resource(SmartDoorImages2.package_mounting_plate, 0.4f)),
            )
        // The adapters entry always takes its place in the list, but its text and image switch to
        // the universal-cylinder variant when universalCylinderOnly is true.
        val adaptersItem =
            if (universalCylinderOnly) {
                PackagingListScreenData.PackagingListEntry(
                    text = ResourceText(TextResources.package_adapters_universal_cylinder),
                    imagePaths = listOf(ImageSource.Resource(SmartDoorImages2.package_adapters_universal_cylinder, 0.25f)),
                )
            } else {
                PackagingListScreenData.PackagingListEntry(
                    text = ResourceText(TextResources.package_adapters),
                    imagePaths = listOf(ImageSource.Resource(SmartDoorImages2.package_adapters, 0.47f)),
                )
            }
        val retainingScrewItem =
            PackagingListScreenData.PackagingListEntry(
                text = ResourceText(TextResources.package_retaining_screw),
                imagePaths = listOf(ImageSource.Resource(SmartDoorImages2.package_retaining_screw, 0.47f)),
            )
        val allenKeyItem =
            PackagingListScreenData.PackagingListEntry(
                text = ResourceText(TextResources.package_allen_key),
                imagePaths = listOf(ImageSource.Resource(SmartDoorImages2.package_allen_key, 0.47f)),
            )
        val measurementCardItem =
            PackagingListScreenData.PackagingListEntry(
                text = ResourceText(TextResources.package_measurement_card),
                imagePaths = listOf(ImageSource.Resource(SmartDoorImages2.package_measurement_card, 0.47f)),
            )
        val securityCardItem =
            PackagingListScreenData.PackagingListEntry(
                text = ResourceText(TextResources.package_security_card),
                imagePaths = listOf(ImageSource.Resource(SmartDoorImages2.package_security_card, 0.9f)),
            )
        val screwdriverItem =
            PackagingListScreenData.PackagingListEntry(
                text = ResourceText(TextResources.package_screwdriver, isBold = true),
                description = ResourceText(TextResources.package_screwdriver_description),
                imagePaths = listOf(ImageSource.Resource(SmartDoorImages2.package_screwdriver, 0.6f)),
            )

        // Pairs keep each entry tied to its PackageItem, so the split below can test membership in
        // currentStepItems while the list order sets the letters.
        val items =
            mutableListOf<Pair<PackageItem, PackagingListScreenData.PackagingListEntry>>()
        items +=
            PackageItem.PACKAGE_ITEM_UNIVERSAL_CYLINDER to
            universalCylinderItem
        items += PackageItem.PACKAGE_ITEM_MOUNTING_SCREWS to mountingScrewsItem
        items += PackageItem.PACKAGE_ITEM_MODULAR_EXTENSIONS to modularExtensionsItem
        items += PackageItem.PACKAGE_ITEM_EXTENSION_RODS to extensionRodsItem
        // Without the mounting plate, adapters become E instead of F and the screwdriver becomes J
        // instead of K.
        if (!universalCylinderOnly) {
            items += PackageItem.PACKAGE_ITEM_MOUNTING_PLATE to mountingPlateItem
        }
        items += PackageItem.PACKAGE_ITEM_ADAPTERS to adaptersItem
        items += PackageItem.PACKAGE_ITEM_RETAINING_SCREW to retainingScrewItem
        items += PackageItem.PACKAGE_ITEM_ALLEN_KEY to allenKeyItem
        items += PackageItem.PACKAGE_ITEM_MEASUREMENT_CARD to measurementCardItem
        items += PackageItem.PACKAGE_ITEM_SECURITY_CARD to securityCardItem
        items += PackageItem.PACKAGE_ITEM_SCREWDRIVER to screwdriverItem

        items.forEach { (packageItem, entry) ->
            entry.displayedIndex = letter.toString()
            letter++
            if (currentStepItems.contains(packageItem)) {
                // Duplicates in currentStepItems have no extra effect, because only membership is
                // checked.
                currentPackageItems += entry
            } else {
                missingPackageItems += entry
            }
        }

        // The button text is always set; showButton alone decides whether the caller displays it.
        return PackagingListScreenData(
            currentEntries = currentPackageItems,
            missingEntries = missingPackageItems,
            buttonText = ResourceText(TextResources.package_list_button),
            buttonAction = {
                nextScreen?.let {
                    // With no nextScreen the action does nothing. Otherwise the enum constant's
                    // name is the navigation key.
                    context.navigate(it.name)
                }
            },
            showButton = showButton,
        )
    }
}
