package io.obdavia

import androidx.compose.ui.graphics.Color

/** The tint of the hub pictures on the Matter hub selection screen: the app's primary colour. */
val HubIconTint: Color = NukiColors.primary()
