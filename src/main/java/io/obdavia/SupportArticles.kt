package io.obdavia

/**
 * The help-center articles that screens link to when no device-specific article applies. These
 * have no fixed article id (the help center is set per build through io.obdavia.helpCenterId), so
 * they are opened under their title.
 */
object SupportArticles {
    object Default {
        val firmwareUpdate = HelpData(id = null, isTitled = true)
    }
}
