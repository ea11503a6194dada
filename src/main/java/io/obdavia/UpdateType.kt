package io.obdavia

/** What the update screen asks the user to update: the app itself or the phone's system. */
enum class UpdateType {
    APP_UPDATE,
    OS_UPDATE
}
