/*
 * Extension functions converting between Compose and Android color spaces, both delegating to
 * ColorSpaceConverter.
 */
package io.obdavia

import android.graphics.ColorSpace

fun ComposeColorSpace.toAndroidColorSpace(): ColorSpace {
	return ColorSpaceConverter.toAndroid(this)
}

fun ColorSpace.toComposeColorSpace(): ComposeColorSpace {
	return ColorSpaceConverter.toCompose(this)
}
