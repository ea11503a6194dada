package io.obdavia

/**
 * A host activity whose title its fragments set.
 */
interface TitleListener {
    fun onTitleChanged(title: CharSequence)
}
