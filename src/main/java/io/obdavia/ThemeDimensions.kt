/*
 * Holds shared relative padding presets and a lazily created theme local value, exposing each only
 * through getters so every caller gets the same instance.
 */
package io.obdavia

private val mediumPadding = RelativePadding( top= 0.08f, bottom= 0.12f,left = 0.04f, right = 0.1f)
private val largePadding = RelativePadding( top= 0.16f, bottom = 0.24f, left = 0.08f, right = 0.24f)
private val smallPadding = RelativePadding( top = 0.08f, bottom = 0.12f, left = 0.04f, right = 0.12f)

fun getMediumPadding(): RelativePadding = mediumPadding
fun getLargePadding(): RelativePadding = largePadding
fun getSmallPadding(): RelativePadding = smallPadding

private val lazyTheme = LocalValues.create(ThemeProvider)

fun getLazyTheme(): LocalValue<AppTheme> = lazyTheme
