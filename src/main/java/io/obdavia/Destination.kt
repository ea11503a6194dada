package io.obdavia

/**
 * The screens of the app demo, in the order the demo walks through them; id is the screen's
 * navigation route.
 */
enum class Destination(val id: String) {
    SWIPE("swipe"),
    OPTIONS("options"),
    MENU("menu"),
    DONE("done"),
}

/** The name the demo activity uses for [Destination]. */
typealias DemoScreen = Destination
