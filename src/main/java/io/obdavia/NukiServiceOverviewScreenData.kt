/*
 * Holds what a service overview screen shows: its toolbar, background and optional gradient, icon,
 * texts, buttons and click callbacks.
 */
package io.obdavia

/**
 * Only onToolbarBack, backgroundImage, icon, title, description and buttonsData lack defaults, so
 * every caller must supply them.
 */
data class NukiServiceOverviewScreenData(
    val screenTitle: Int? = null,
    val darkToolbarIcons: Boolean = false,
    val onToolbarBack: () -> Unit,
    val onToolbarInfoButtonClick: (() -> Unit)? = null,
    val backgroundImage: Int,
    val showBackgroundGradient: Boolean = true,
    val gradientCenterPoint: Float = 0.7f,
    val gradientScreenHeightFraction: Float = 0.7f,
    val icon: Int,
    val title: TextResource,
    val subtitle: TextResource? = null,
    val midText: TextResource? = null,
    val description: TextResource,
    val onDescriptionClick: (() -> Unit)? = null,
    val buttonsData: ButtonsData,
    val bottomNote: TextResource? = null
) : ScreenData
