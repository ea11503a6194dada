package io.obdavia

/**
 * Chains an [EnabledSetting] carrying the given [enabled] flag onto this builder.
 */
public fun SettingsBuilder.withEnabled(enabled: Boolean): SettingsBuilder =
    then(EnabledSetting(enabled))
