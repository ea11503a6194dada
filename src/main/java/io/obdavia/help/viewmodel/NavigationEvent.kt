/*
 * Events that either name a route to navigate to or ask to close.
 */
package io.obdavia.help.viewmodel

sealed class NavigationEvent {
    data class NavigateTo(val route: String) : NavigationEvent()
    object Close : NavigationEvent()
}
