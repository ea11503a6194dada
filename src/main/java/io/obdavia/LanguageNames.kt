/*
 * Turns a language tag into that language's name written in the language itself, with the first
 * letter capitalized.
 */
package io.obdavia

import java.util.Locale

object LanguageNames {
    fun getLanguageDisplayName(languageCode: String): String {
        // Only the exact lowercase tag "en-us" gets the " (US)" suffix; "en-US" takes the else
        // branch and yields plain "English".
        return if (languageCode == "en-us") {
            val locale = Locale.forLanguageTag(languageCode)
            getCapitalizedName(locale) + " (US)"
        } else {
            val locale = Locale.forLanguageTag(languageCode)
            getCapitalizedName(locale)
        }
    }

    fun getCapitalizedName(locale: Locale): String {
        val displayLanguage = locale.getDisplayLanguage(locale)
        if (!displayLanguage.isNullOrEmpty()) {
            return displayLanguage.substring(0, 1).uppercase(Locale.getDefault()) + displayLanguage.substring(1)
        }
        // An empty display language falls back to the locale's own string form.
        return locale.toString()
    }
}
