package io.obdavia

/** How a feature list screen is laid out; DEFAULT centres the image, title and description above the list. */
enum class LayoutStyle {
    DEFAULT,
}
