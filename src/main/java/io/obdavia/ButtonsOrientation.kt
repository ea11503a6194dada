package io.obdavia

/** How the main and second button of a screen stand: one above the other or side by side. */
enum class ButtonsOrientation {
    VERTICAL,
    HORIZONTAL,
}
