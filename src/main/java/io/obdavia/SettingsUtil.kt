package io.obdavia

/**
 * All rows of an admin settings screen tree, flattened, for the settings search; the screen
 * updates it whenever it builds its settings anew.
 */
class SettingsUtil {
    var allSettings: List<SettingItem> = emptyList()
        private set

    fun update(settings: List<SettingItem>) {
        allSettings = ArrayList(settings)
    }
}
