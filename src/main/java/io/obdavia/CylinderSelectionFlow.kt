package io.obdavia

import io.obdavia.CylinderType.*
import io.obdavia.smartlock.welcome_flow.viewmodel.SmartLockMountingFlowViewModel.Screen.*
import io.obdavia.smartlock.welcome_flow.viewmodel.SmartLockMountingFlowViewModel.Step
import java.util.Locale

class CylinderSelectionFlow(
    context: MountingFlowContext,
    val skipDeviceSelection: Boolean
) : MountingFlowSection(context) {

    enum class DeviceRegion { EU, SWITZERLAND, NORDICS, AMERICAS }

    fun detectRegion(): DeviceRegion {
        val country = Locale.getDefault().country
        // Any country not listed, including an empty country code, falls back to EU.
        return when {
            // Country comes from the default locale, not the device location, so a changed locale
            // changes the preselected cylinder.
            country in listOf("DK", "FI", "IS", "NO", "SE", "FO", "GL", "AX") -> DeviceRegion.NORDICS
            country in listOf("US", "MX", "CA") -> DeviceRegion.AMERICAS
            country == "CH" -> DeviceRegion.SWITZERLAND
            else -> DeviceRegion.EU
        }
    }

    /**
     * Each region screen differs only in icon, title and the packaging list its secondary button
     * opens; the primary button always leads to manual cylinder choice.
     */
    fun buildRegionStep(region: DeviceRegion): StepContent {
        return when (region) {
            DeviceRegion.EU -> MountingScreenData(
                TextStyleSpec(LabelRes.preselectedCylinderTitle),
                icon = IconRes.ultraEuCylinder,
                image = PlainText(""),
                title = TextStyleSpec(LabelRes.euroCylinder),
                body = TextStyleSpec(LabelRes.chooseOtherCylinder),
                primaryButtonAction = { navigateTo(ULTRA_CHOOSE_CYLINDER) },
                secondaryButtonText = TextStyleSpec(LabelRes.continueWithPreselectedCylinder),
                secondaryButtonAction = { navigateTo(GEMINI_ULTRA_EU_PACKAGING_LIST) }
            )
            DeviceRegion.NORDICS -> MountingScreenData(
                TextStyleSpec(LabelRes.preselectedCylinderTitle),
                icon = IconRes.ultraNordicsCylinder,
                image = PlainText(""),
                title = TextStyleSpec(LabelRes.nordicCylinder),
                body = TextStyleSpec(LabelRes.chooseOtherCylinder),
                primaryButtonAction = { navigateTo(ULTRA_CHOOSE_CYLINDER) },
                secondaryButtonText = TextStyleSpec(LabelRes.continueWithPreselectedCylinder),
                secondaryButtonAction = { navigateTo(GEMINI_ULTRA_NORDICS_PACKAGING_LIST) }
            )
            DeviceRegion.AMERICAS -> MountingScreenData(
                TextStyleSpec(LabelRes.preselectedCylinderTitle),
                icon = IconRes.ultraUsCylinder,
                image = PlainText(""),
                title = TextStyleSpec(LabelRes.usCylinder),
                body = TextStyleSpec(LabelRes.chooseOtherCylinder),
                primaryButtonAction = { navigateTo(ULTRA_CHOOSE_CYLINDER) },
                secondaryButtonText = TextStyleSpec(LabelRes.continueWithPreselectedCylinder),
                secondaryButtonAction = { navigateTo(GEMINI_ULTRA_US_PACKAGING_LIST) }
            )
            DeviceRegion.SWITZERLAND -> MountingScreenData(
                TextStyleSpec(LabelRes.preselectedCylinderTitle),
                icon = IconRes.ultraChCylinder,
                image = PlainText(""),
                title = TextStyleSpec(LabelRes.swissCylinder),
                body = TextStyleSpec(LabelRes.chooseOtherCylinder),
                primaryButtonAction = { navigateTo(ULTRA_CHOOSE_CYLINDER) },
                secondaryButtonText = TextStyleSpec(LabelRes.continueWithPreselectedCylinder),
                secondaryButtonAction = { navigateTo(GEMINI_ULTRA_CH_PACKAGING_LIST) }
            )
        }
    }

    /**
     * The region is detected once per build, so a locale change takes effect only when steps are
     * rebuilt.
     */
    override fun buildSteps(): List<Step> {
        val region = detectRegion()
        val preselectedCylinderScreen = buildRegionStep(region)

        // Choosing Ultra goes to the preselected-cylinder screen, while Pro and Go jump straight
        // into their own flows.
        val yourCylinderScreen = TitlesVerticalOptionsScreenData(
            title = TextStyleSpec(LabelRes.deviceSelectionTitle),
            listOf(
                TitlesVerticalOptionsScreenData.Item(
                    icon = IconRes.smartLockUltra,
                    title = TextStyleSpec(LabelRes.smartLockUltra),
                    subtitle = TextStyleSpec(LabelRes.smartLockUltra),
                    onClick = { navigateTo(ULTRA_PRESELECTED_CYLINDER) }
                ),
                TitlesVerticalOptionsScreenData.Item(
                    icon = IconRes.smartLockPro,
                    title = PlainText(""),
                    subtitle = TextStyleSpec(LabelRes.smartLockPro),
                    onClick = { navigateTo(GEMINI_PRO_MEASURE_OVERHANG) }
                ),
                TitlesVerticalOptionsScreenData.Item(
                    icon = IconRes.smartLockGo,
                    title = TextStyleSpec(LabelRes.smartLockGo),
                    subtitle = TextStyleSpec(LabelRes.smartLockGo),
                    onClick = { navigateTo(GEMINI_GO_CHOOSE_PROJECTION) }
                )
            )
        )

        // Cylinder order here sets display order; the Swiss entry comes before the US one, unlike
        // the branch order in onDone.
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
                    EURO_CYLINDER -> navigateTo(GEMINI_ULTRA_EU_PACKAGING_LIST)
                    NORDIC_CYLINDER -> navigateTo(GEMINI_ULTRA_NORDICS_PACKAGING_LIST)
                    US_CYLINDER -> navigateTo(GEMINI_ULTRA_US_PACKAGING_LIST)
                    CH_CYLINDER -> navigateTo(GEMINI_ULTRA_CH_PACKAGING_LIST)
                    else -> {}
                }
            }
        )

        // Step order matters: device selection, when present, comes first, then the preselected
        // screen, then the manual chooser.
        val steps = mutableListOf<Step>()
        // When device selection is skipped the flow starts on the preselected-cylinder screen, for
        // example two steps instead of three.
        if (!skipDeviceSelection) {
            steps.add(
                createStep(
                    screen = UNKNOWN_DEVICE_SELECTION,
                    data = yourCylinderScreen
                )
            )
        }

        steps.add(
            createStep(
                screen = ULTRA_PRESELECTED_CYLINDER,
                data = preselectedCylinderScreen
            )
        )

        steps.add(
            createStep(
                screen = ULTRA_CHOOSE_CYLINDER,
                data = chooseCylinderScreen
            )
        )

        return steps
    }
}
