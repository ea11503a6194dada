package io.obdavia

import androidx.annotation.RawRes

/** An animation of a step (its raw resource) with the text that describes it. */
fun AnimationComponent(@RawRes rawRes: Int, accessibilityText: TextResource? = null): ImageBlock =
    ImageBlock(videoResId = rawRes, description = accessibilityText)
