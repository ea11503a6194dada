/*
 * Ties the date_toggle layout's root LinearLayout to two text views, checked and unchecked. Both
 * inflate overloads end in bind. bind finds checked first, then unchecked, and builds the binding
 * only when both exist.
 */
package io.obdavia;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;

/**
 * Binding for the date_toggle layout: each view below is required, and bind() names a missing one.
 */
public final class DateToggleBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final TextView checked;

  public final TextView unchecked;

  private DateToggleBinding(LinearLayout rootView, TextView checked, TextView unchecked) {
    this.rootView = rootView;
    this.checked = checked;
    this.unchecked = unchecked;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static DateToggleBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent, if any, only provides layout params during inflation. It receives the view
   * afterwards when attachToParent is true, which requires it to be non-null.
   */
  public static DateToggleBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.date_toggle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DateToggleBinding bind(View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.checked;
      TextView checked = ViewFinder.findChildViewById(rootView, id);
      if (checked == null) {
        break missingId;
      }
      // This lookup runs only after checked was found, so a layout lacking both views reports
      // checked.
      id = R.id.unchecked;
      TextView unchecked = ViewFinder.findChildViewById(rootView, id);
      if (unchecked == null) {
        break missingId;
      }
      return new DateToggleBinding((LinearLayout) rootView, checked, unchecked);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
