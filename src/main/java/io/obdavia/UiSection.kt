package io.obdavia

/** A headed group of label/value rows, e.g. the battery status or the diagnostics of a battery report. */
data class UiSection(
    val headline: TextValue,
    val data: List<DelayOptionState>,
)
