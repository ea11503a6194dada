/*
 * Declares one callback that receives a loaded Lottie animation composition.
 */
package io.obdavia;

import com.airbnb.lottie.LottieComposition;

public interface ResultCallback4 {
  void onResult(LottieComposition configuration);
}
