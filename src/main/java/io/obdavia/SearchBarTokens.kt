/*
 * Groups the design keys for a search bar: colors, fonts, shape, elevation and a 24 dp standard
 * size. The action label, action and action text colors all chain back to the primary color key.
 */
package io.obdavia

import androidx.compose.ui.unit.dp

internal object SearchBarTokens {
  val BaseActionColor = ColorSchemeKeys.Primary

  val ActionLabelColor = BaseActionColor

  val ActionColor = ActionLabelColor

  val ActionFont = TypographyKeys.LabelLarge

  val ActionTextColor = ActionColor

  val ContainerColor = ColorSchemeKeys.SurfaceContainerHigh

  val ContainerElevation = ElevationTokens.containerLevel

  val ContainerShape = ShapeKeys.CornerExtraLarge

  val HeadlineColor = ColorSchemeKeys.OnSurface

  val HeadlineFont = TypographyKeys.HeadlineSmall

  val SupportingColor = ColorSchemeKeys.OnSurfaceVariant

  val SupportingFont = TypographyKeys.BodyMedium

  val SecondaryColor = ColorSchemeKeys.Secondary

  val StandardSize = 24.0.dp
}
