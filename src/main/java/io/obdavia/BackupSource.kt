package io.obdavia

/** The platform whose app wrote a backup. */
enum class BackupSource {
    ANDROID,
}
