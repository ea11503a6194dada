package io.obdavia

/**
 * Extension to add a visibility modifier to a [SettingsBuilder]
 */
fun SettingsBuilder.withVisibility(visibility: VisibilityLevel): SettingsBuilder =
        then(VisibilityModifier(visibility))
