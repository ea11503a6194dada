package io.obdavia

import androidx.annotation.DrawableRes

/** A message shown on a step screen: its icon, its text (under an optional title) and how severe it is. */
data class MessageState(
    @DrawableRes val iconResource: Int,
    val body: TextResource,
    val level: MessageLevel = MessageLevel.INFO,
    val title: TextResource? = null,
)
