/*
 * Builds the ordered mounting-flow steps for choosing a lock model and its cylinder, with a
 * cylinder preselected from the default locale's country. buildSteps detects the region and builds
 * three screens: the region's preselected-cylinder screen, a device choice screen and a manual
 * cylinder chooser. Each screen is wrapped in a step by createStep. Buttons and options move the
 * flow only by calling navigateTo with a screen key, so the screens are linked through those keys
 * rather than by reference. When skipDeviceSelection is true, the device choice step is left out
 * and the list starts at the preselected cylinder.
 */
package io.obdavia

import io.obdavia.CylinderType.*
import io.obdavia.smartlock.welcome_flow.viewmodel.SmartLockMountingFlowViewModel.Screen.*
import io.obdavia.smartlock.welcome_flow.viewmodel.SmartLockMountingFlowViewModel.PageEntry as Step
import java.util.Locale

/**
 * skipDeviceSelection drops the lock model choice screen, so the returned steps open on the
 * preselected cylinder.
 */
class CylinderSelectionFlow(
    context: MountingFlowContext,
    val skipDeviceSelection: Boolean
) : MountingFlowBase(context) {

    /**
     * A region only picks the preselected cylinder's image, label and packaging-list target; it is
     * never kept in a field.
     */
    enum class DeviceRegion { EU, SWITZERLAND, NORDICS, AMERICAS }

    /**
     * Maps the default locale's country to a region. For example, a default locale with country AT
     * matches no list and gives EU, as does any other unlisted code.
     */
    fun detectRegion(): DeviceRegion {
        val country = Locale.getDefault().country
        return when {
            // Codes are compared exactly against the upper-case two-letter form that
            // Locale.getCountry returns, and these lists are rebuilt on every call.
            country in listOf("DK", "FI", "IS", "NO", "SE", "FO", "GL", "AX") -> DeviceRegion.NORDICS
            country in listOf("US", "MX", "CA") -> DeviceRegion.AMERICAS
            country == "CH" -> DeviceRegion.SWITZERLAND
            else -> DeviceRegion.EU
        }
    }

    /**
     * All four branches build the same screen shape. The primary button always opens the manual
     * chooser, and the secondary button continues to the region's packaging list; for example,
     * NORDICS goes to GEMINI_ULTRA_NORDICS_PACKAGING_LIST.
     */
    fun buildRegionStep(region: DeviceRegion): ScreenData {
        return when (region) {
            DeviceRegion.EU -> WelcomeFlowMountingInitialScreenData(
                title = TextStyleSpec(LabelRes.preselectedCylinderTitle),
                imageRes = IconRes.ultraEuCylinder,
                description = TextStyleSpec(LabelRes.euroCylinder),
                primaryButtonTitle = TextStyleSpec(LabelRes.chooseOtherCylinder),
                onPrimaryClick = { navigateTo(ULTRA_CHOOSE_CYLINDER) },
                secondaryButtonTitle = TextStyleSpec(LabelRes.continueWithPreselectedCylinder),
                onSecondaryClick = { navigateTo(GEMINI_ULTRA_EU_PACKAGING_LIST) }
            )
            DeviceRegion.NORDICS -> WelcomeFlowMountingInitialScreenData(
                title = TextStyleSpec(LabelRes.preselectedCylinderTitle),
                imageRes = IconRes.ultraNordicsCylinder,
                description = TextStyleSpec(LabelRes.nordicCylinder),
                primaryButtonTitle = TextStyleSpec(LabelRes.chooseOtherCylinder),
                onPrimaryClick = { navigateTo(ULTRA_CHOOSE_CYLINDER) },
                secondaryButtonTitle = TextStyleSpec(LabelRes.continueWithPreselectedCylinder),
                onSecondaryClick = { navigateTo(GEMINI_ULTRA_NORDICS_PACKAGING_LIST) }
            )
            DeviceRegion.AMERICAS -> WelcomeFlowMountingInitialScreenData(
                title = TextStyleSpec(LabelRes.preselectedCylinderTitle),
                imageRes = IconRes.ultraUsCylinder,
                description = TextStyleSpec(LabelRes.usCylinder),
                primaryButtonTitle = TextStyleSpec(LabelRes.chooseOtherCylinder),
                onPrimaryClick = { navigateTo(ULTRA_CHOOSE_CYLINDER) },
                secondaryButtonTitle = TextStyleSpec(LabelRes.continueWithPreselectedCylinder),
                onSecondaryClick = { navigateTo(GEMINI_ULTRA_US_PACKAGING_LIST) }
            )
            DeviceRegion.SWITZERLAND -> WelcomeFlowMountingInitialScreenData(
                title = TextStyleSpec(LabelRes.preselectedCylinderTitle),
                imageRes = IconRes.ultraChCylinder,
                description = TextStyleSpec(LabelRes.swissCylinder),
                primaryButtonTitle = TextStyleSpec(LabelRes.chooseOtherCylinder),
                onPrimaryClick = { navigateTo(ULTRA_CHOOSE_CYLINDER) },
                secondaryButtonTitle = TextStyleSpec(LabelRes.continueWithPreselectedCylinder),
                onSecondaryClick = { navigateTo(GEMINI_ULTRA_CH_PACKAGING_LIST) }
            )
        }
    }

    /**
     * Builds fresh screen data and callbacks on each call and returns them in a fixed order:
     * optional device selection, then preselected cylinder, then the manual chooser.
     */
    override fun buildSteps(): List<Step> {
        // The region is read only here, so a later locale change shows only after buildSteps is
        // called again.
        val region = detectRegion()
        val preselectedCylinderScreen = buildRegionStep(region)

        // Only the Ultra option leads to a step that this method adds. The Pro and Go options
        // navigate to screen keys that are not in the returned list.
        val yourCylinderScreen = TitlesVerticalOptionsScreenData(
            title = TextStyleSpec(LabelRes.deviceSelectionTitle),
            listOf(
                TitlesVerticalOptionsScreenData.OptionData(
                    imageResource = IconRes.smartLockUltra,
                    imageContentDescription = TextStyleSpec(LabelRes.smartLockUltra),
                    imageLabel = TextStyleSpec(LabelRes.smartLockUltra),
                    onOptionSelected = { navigateTo(ULTRA_PRESELECTED_CYLINDER) }
                ),
                TitlesVerticalOptionsScreenData.OptionData(
                    imageResource = IconRes.smartLockPro,
                    imageContentDescription = PlainText(""),
                    imageLabel = TextStyleSpec(LabelRes.smartLockPro),
                    onOptionSelected = { navigateTo(GEMINI_PRO_MEASURE_OVERHANG) }
                ),
                TitlesVerticalOptionsScreenData.OptionData(
                    imageResource = IconRes.smartLockGo,
                    imageContentDescription = TextStyleSpec(LabelRes.smartLockGo),
                    imageLabel = TextStyleSpec(LabelRes.smartLockGo),
                    onOptionSelected = { navigateTo(GEMINI_GO_CHOOSE_PROJECTION) }
                )
            )
        )

        // Offers all four cylinder types whatever region was detected. Each tile's title is empty
        // text and its label sits in the subtitle.
        val chooseCylinderScreen = TitlesChooseCylinderScreenData(
            title = TextStyleSpec(LabelRes.chooseCylinderTitle),
            subtitle = TextStyleSpec(LabelRes.chooseCylinderSubtitle, isSmall = true),
            cylinderTypes = listOf(
                EURO_CYLINDER to ImageComponent(
                    imageRes = IconRes.euroCylinder,
                    title = PlainText(""),
                    subtitle = TextStyleSpec(LabelRes.euroCylinder)
                ),
                NORDIC_CYLINDER to ImageComponent(
                    imageRes = IconRes.nordicCylinder,
                    title = PlainText(""),
                    subtitle = TextStyleSpec(LabelRes.nordicCylinder)
                ),
                CH_CYLINDER to ImageComponent(
                    imageRes = IconRes.swissCylinder,
                    title = PlainText(""),
                    subtitle = TextStyleSpec(LabelRes.swissCylinder)
                ),
                US_CYLINDER to ImageComponent(
                    imageRes = IconRes.usCylinder,
                    title = PlainText(""),
                    subtitle = TextStyleSpec(LabelRes.usCylinder)
                )
            ),
            maxWidth = 170f,
            primaryButtonText = TextStyleSpec(LabelRes.continueLabel),
            onDone = { selectedCylinder ->
                when (selectedCylinder) {
                    // Each type goes to its region's packaging list, the same targets as the
                    // preselected screen's secondary button. Any other cylinder type value does
                    // nothing.
                    EURO_CYLINDER -> navigateTo(GEMINI_ULTRA_EU_PACKAGING_LIST)
                    NORDIC_CYLINDER -> navigateTo(GEMINI_ULTRA_NORDICS_PACKAGING_LIST)
                    US_CYLINDER -> navigateTo(GEMINI_ULTRA_US_PACKAGING_LIST)
                    CH_CYLINDER -> navigateTo(GEMINI_ULTRA_CH_PACKAGING_LIST)
                    else -> {}
                }
            }
        )

        // The order of additions is the step order, so keep device selection first whenever it is
        // present.
        val steps = mutableListOf<Step>()
        if (!skipDeviceSelection) {
            steps.add(
                createStep(
                    screen = UNKNOWN_DEVICE_SELECTION,
                    data = yourCylinderScreen
                )
            )
        }

        // Always added, and reached from the Ultra option, or first in the list when selection is
        // skipped.
        steps.add(
            createStep(
                screen = ULTRA_PRESELECTED_CYLINDER,
                data = preselectedCylinderScreen
            )
        )

        // Always last, and reached through the primary button of the preselected cylinder screen.
        steps.add(
            createStep(
                screen = ULTRA_CHOOSE_CYLINDER,
                data = chooseCylinderScreen
            )
        )

        // Holds two steps when skipDeviceSelection is true, otherwise three.
        return steps
    }
}
