package io.obdavia

import androidx.annotation.DrawableRes

/** A picture with its caption: the drawable, a title and a description below it. */
data class Illustration(
    @DrawableRes val image: Int,
    val title: TextResource? = null,
    val description: TextResource? = null,
)
