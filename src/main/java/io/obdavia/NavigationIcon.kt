/*
 * The two navigation icons: a back arrow or a close X.
 */
package io.obdavia

enum class NavigationIcon {
    SHOW_BACK_ARROW,SHOW_CLOSE_X
}
