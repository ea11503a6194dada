package io.obdavia

import androidx.glance.ImageProvider
import androidx.glance.color.ColorProviders

/**
 * Sets the background color of the builder using the provided color.
 *
 * @param color The color to be used as the background.
 * @return the updated instance of the builder.
 */
fun SettingsBuilder.backgroundColor(color: Int): SettingsBuilder {
   // The raw color is wrapped in a fixed provider so it goes through the same path as
   // provider-based colors.
   return backgroundColorProvider(ColorProviders.fromColor(color))
}

/**
 * Sets the background color of the builder using the provided ColorProvider.
 *
 * @param colorProvider The ColorProvider that will provide the color for the background.
 * @return the updated instance of the builder.
 */
@Suppress("BuilderSetStyle")
fun SettingsBuilder.backgroundColorProvider(colorProvider: DurationProvider): SettingsBuilder {
   // then appends the modifier and returns the resulting builder; callers must use the returned
   // value.
   return then(BackgroundModifier.ColorBackgroundModifier(colorProvider))
}

/**
 * Sets the background image of the builder using the provided ImageProvider.
 *
 * @param imageProvider The ImageProvider that will provide the image for the background.
 * @param contentScale The content scale for the image. Defaults to the default content scale.
 * @param colorFilter The ColorFilterProvider to apply to the image. Can be null if no color filter is needed.
 * @return the updated instance of the builder.
 */
fun SettingsBuilder.backgroundImage(
    imageProvider: ImageProvider,
    contentScale: Int = ContentScales.defaultContentScale(),
    colorFilter: ColorFilterProvider? = null,
): SettingsBuilder {
   // defaultContentScale is evaluated on each call that omits it. A null colorFilter means the
   // image is drawn unfiltered.
   return then(BackgroundModifier.ImageBackgroundModifier(imageProvider, contentScale, colorFilter))
}
