package io.obdavia

/**
 * The top bar of a compose screen: its title, which navigation icon it shows, whether it is shown
 * at all and what the navigation icon does.
 */
data class ToolbarState(
    val title: TextResource,
    val navigationIcon: NavigationIcon,
    val visible: Boolean,
    val onNavigationClicked: () -> Unit,
)
