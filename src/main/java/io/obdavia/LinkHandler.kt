package io.obdavia

/** Opens the target of a clicked link. */
fun interface LinkHandler {
    fun handle()
}
