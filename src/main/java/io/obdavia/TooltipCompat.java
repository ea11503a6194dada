/*
 * Sets a view's tooltip text through a nested static helper that calls View.setTooltipText, which
 * exists on API 26 and higher.
 */
package io.obdavia;

import android.view.View;

public class TooltipCompat {
  public static void setTooltip(View view, CharSequence tooltipText) {
    TooltipApi.setTooltipText(view, tooltipText);
  }

  public static class TooltipApi {
    public static void setTooltipText(View view, CharSequence tooltipText) {
      view.setTooltipText(tooltipText);
    }
  }
}
