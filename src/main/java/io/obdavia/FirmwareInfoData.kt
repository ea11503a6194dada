package io.obdavia

/**
 * What a firmware check screen shows about a device's firmware: whether an update is available,
 * the screen's title and instruction, the current firmware line (if any), the battery level, the
 * version shown, whether it is a beta, and its release notes. [ArticleLoaderScreen] fills in the
 * release tag, the help-center article body and the release notes of an installed version.
 */
data class FirmwareInfoData(
    val isUpdateAvailable: Boolean,
    val titleSpec: TextValue,
    val instructionSpec: TextValue,
    val currentFirmware: TextValue?,
    val batteryLevel: Int,
    val currentVersionSpec: TextValue,
    val beta: Boolean,
    var releaseNotes: TextValue? = null,
) {
    var releaseTag: String? = null
    var body: String? = null
    /** Where the firmware can be downloaded by hand; null when there is no such link. */
    var downloadUrl: String? = null
}
