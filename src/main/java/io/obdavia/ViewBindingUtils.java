package io.obdavia;

import android.view.View;

/** The binding classes' view lookup under another name: see {@link ViewFinder}. */
public final class ViewBindingUtils {
  private ViewBindingUtils() {}

  public static <T extends View> T findChildViewById(View rootView, int id) {
    return ViewFinder.findChildViewById(rootView, id);
  }
}
