package io.obdavia;

import android.view.View;

/** The binding classes' view lookup under another name: see {@link ViewFinder}. */
public final class ViewLookup {
  private ViewLookup() {}

  public static <T extends View> T findChildView(View rootView, int id) {
    return ViewFinder.findChildViewById(rootView, id);
  }
}
