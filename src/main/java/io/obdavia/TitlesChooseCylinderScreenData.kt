package io.obdavia

/**
 * The screen where the user picks the kind of cylinder of the door: a title, a subtitle (a tap
 * opens the help link), one option per cylinder kind in display order (its picture and name, at
 * most maxWidth dp wide) and a button that hands the picked kind to onDone.
 */
data class TitlesChooseCylinderScreenData(
    val title: TextResource,
    val subtitle: TextValue,
    val cylinderTypes: List<Pair<CylinderType, ImageComponent>>,
    val maxWidth: Float = 170f,
    val primaryButtonText: TextResource,
    val onDone: (CylinderType) -> Unit,
) : ScreenData
