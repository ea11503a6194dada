package io.obdavia

/** An activity whose toolbar can show a help icon that opens a help-center article. */
interface HelpIconHost {
    /** Shows the help icon, opening article [mHelpArticleId] when tapped, or hides it. */
    fun showHelpIcon(showIcon: Boolean, mHelpArticleId: Long = 0L)
}
