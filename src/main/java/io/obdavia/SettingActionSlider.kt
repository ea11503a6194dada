package io.obdavia

/**
 * A data class defining the properties for a setting action slider.
 *
 * @param value The current value of the slider.
 * @param valueRange The range of values that the slider can select from.
 * @param steps The number of discrete steps the slider can move between.
 * @param onSliderChanged A callback function that is called when the slider's value is changed.
 *                      It takes a single float parameter representing the new value.
 * @param enabled Whether the slider is enabled or disabled.
 * @param testTag The test tag of the slider.
 */
data class SettingActionSlider(
    var value: Float = 0.0f,
    val valueRange: ClosedFloatingPointRange<Float> = 0.0f..1.0f,
    val steps: Int = 0,
    val onSliderChanged: (Float) -> Unit,
    val enabled: Boolean = true,
    val testTag: String = ""
)
