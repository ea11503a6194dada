package io.obdavia

/** Receives the action of the sidebar menu entry the user tapped. */
fun interface MenuCallback {
    fun onMenuAction(action: MenuAction)
}
