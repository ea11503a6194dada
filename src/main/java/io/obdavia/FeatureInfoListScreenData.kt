package io.obdavia

/**
 * A screen that presents a service: an image, a title, an optional description, the list of its
 * features and a secondary button under the list. After msToResetViewAfterIdle milliseconds
 * without scrolling, the list goes back to its top.
 */
data class FeatureInfoListScreenData(
    val msToResetViewAfterIdle: Long,
    val image: ImageComponent,
    val title: TextResource,
    val layoutStyle: LayoutStyle = LayoutStyle.DEFAULT,
    val description: TextResource? = null,
    val features: List<ListItemData>,
    val actionLayout: SecondaryButtonData,
) : ScreenData
