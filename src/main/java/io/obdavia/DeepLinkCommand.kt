package io.obdavia

/** The commands that deep links and intents hand the main screen (in [IntentData]). */
enum class DeepLinkCommand {
    CMD_DELETE,
    CMD_SHS,
    CMD_INVITE,
    CMD_NAME_OR_ID,
    CMD_IN_HOME_DELIVERY,
    CMD_MANAGE_BOX_PACKAGE,
    CMD_MATTER_PROMOTE_REMOTE_ACCESS,
    CMD_MATTER_REMOTE_ACCESS,
    CMD_REMOTE_ACCESS_GEMINI_GO,
    CMD_REMOTE_ACCESS_SMART_DOOR,
    CMD_GUARANTEE_PLUS,
    REMOTE_ACCESS_ADD_SD
}
