package io.obdavia

/** The moves of the fob firmware-update screens that their host carries out. */
interface FobSetupNavigator {
    fun showChangelog()

    /** Leaves the changelog; [resultCode] 1 when it was left without installing. */
    fun closeChangelog(resultCode: Int)

    /** Goes on to installing the firmware; [step] is the install step to start with. */
    fun showInstallStep(step: Int)

    /** Leaves the firmware update; [resultCode] 1 when it was left without installing. */
    fun leaveFirmwareUpdate(resultCode: Int)
}
