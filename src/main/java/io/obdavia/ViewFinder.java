package io.obdavia;

import android.view.View;

import androidx.viewbinding.ViewBindings;

/**
 * Looks up the views of a binding below its root, under the names the binding classes call.
 * Each returns the first view with the id among the root's descendants, or null if there is none.
 */
public final class ViewFinder {
  private ViewFinder() {}

  public static <T extends View> T findChildViewById(View rootView, int id) {
    return ViewBindings.findChildViewById(rootView, id);
  }

  public static <T extends View> T findChildView(View rootView, int id) {
    return findChildViewById(rootView, id);
  }

  public static <T extends View> T find(View rootView, int id) {
    return findChildViewById(rootView, id);
  }

  public static <T extends View> T findViewById(View rootView, int id) {
    return findChildViewById(rootView, id);
  }
}
