package io.obdavia

internal interface DrawCallback : EscClicks {
    /**
     * draw is an extension, so it runs with a DrawScope receiver.
     */
    fun DrawScope.draw()
}
