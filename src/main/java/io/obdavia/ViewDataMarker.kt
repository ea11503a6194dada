package io.obdavia

/**
 * View data of a sheet: its title, description and button.
 */
interface ViewDataMarker {
    val title: TextResource
    val description: TextResource
    val button: ButtonResource
}
