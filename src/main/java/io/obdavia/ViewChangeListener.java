package io.obdavia;

import android.view.View;

/**
 * Callback when a View variable change
 */
public interface ViewChangeListener {
  /**
   * Reports a change to an int variable of the given view.
   */
  void onViewIntChanged(View view, int value);

  /**
   * Reports a change to a float variable of the given view.
   */
  void onViewFloatChanged(View view, float value);
}
