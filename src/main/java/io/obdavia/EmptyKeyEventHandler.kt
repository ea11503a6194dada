package io.obdavia

/**
 * Declares no members of its own and adds nothing to KeyHandler.
 */
class EmptyKeyEventHandler : KeyHandler
