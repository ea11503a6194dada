package io.obdavia

/**
 * The action of a settings row that the settings search never matches (see SettingsItem.matchesSearch).
 */
class SearchExcludedSetting2
