package io.obdavia;

import dagger.MembersInjector;

import io.obdavia.matter.ui.fragment.MatterStatusFragment;

/**
 * Sets the analyticsLogger field directly on a MatterStatusFragment; the field must be visible
 * from this package.
 */
public final class MatterStatusFragmentInjector implements MembersInjector<MatterStatusFragment> {
  public static void injectAnalyticsLogger(MatterStatusFragment instance,
      AnalyticsLogger analyticsLogger) {
    instance.analyticsLogger = analyticsLogger;
  }
}
