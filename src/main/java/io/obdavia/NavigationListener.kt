/*
 * Callback contract through which implementers receive each NavigationData value.
 */
package io.obdavia

internal interface NavigationListener {

    fun onNavigationData(navigationData: NavigationData)
}
