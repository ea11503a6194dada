package io.obdavia

/**
 * Only holds start and adds no members of its own.
 */
class StartWrapper2(val start: EmptyKeyEventHandler) : KeyHandler
