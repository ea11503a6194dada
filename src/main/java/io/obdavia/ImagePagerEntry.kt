/*
 * One pager page: a title, a description and a drawable image resource.
 */
package io.obdavia

import androidx.annotation.DrawableRes

data class ImagePagerEntry(
    val title: TextResource,
    val description: TextResource,
    @DrawableRes val imageRes: Int
)
