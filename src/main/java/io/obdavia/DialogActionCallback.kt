package io.obdavia

/** What a dialog's positive, negative and neutral buttons do, run before the dialog's own functions. */
abstract class DialogActionCallback {
    abstract fun onPositive()

    abstract fun onNegative()

    abstract fun onNeutral()
}
