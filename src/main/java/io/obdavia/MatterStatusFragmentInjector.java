/*
 * Gives a MatterStatusFragment its AnalyticsLogger by writing the fragment's field directly.
 */
package io.obdavia;


import io.obdavia.matter.ui.fragment.MatterStatusFragment;

public final class MatterStatusFragmentInjector {
  public static void injectAnalyticsLogger(MatterStatusFragment instance,
      AnalyticsLogger analyticsLogger) {
    instance.analyticsLogger = analyticsLogger;
  }
}
