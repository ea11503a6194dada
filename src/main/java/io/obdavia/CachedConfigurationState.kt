/*
 * Sealed marker type for states that hold a LottieComposition.
 */
package io.obdavia

import com.airbnb.lottie.LottieComposition

internal sealed interface CachedConfigurationState:State<LottieComposition>
