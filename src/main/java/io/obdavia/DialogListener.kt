package io.obdavia

/** What a dialog's positive, negative and neutral buttons do. */
interface DialogListener {
    fun onPositiveClick()

    fun onNegativeClick()

    fun onNeutralClick()
}
