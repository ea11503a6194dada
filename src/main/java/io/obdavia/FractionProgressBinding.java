/*
 * Holds references to the fraction progress layout's root and its four children: two guidelines, a
 * progress button and a label. inflate builds the tree and passes it to bind, which looks up each
 * child by ID. A missing child makes bind throw a NullPointerException naming the first missing ID
 * instead of returning a partial binding.
 */
package io.obdavia;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.Guideline;

import io.obdavia.ui.view.FractionConstraintLayout;
import io.obdavia.ui.view.ProgressButton;
import androidx.viewbinding.ViewBinding;

public final class FractionProgressBinding implements ViewBinding {
  public final FractionConstraintLayout rootView;

  public final Guideline guidelineStart;

  public final Guideline guidelineEnd;

  public final ProgressButton progressButton;

  public final TextView label;

  /**
   * Parameter order differs from field declaration order, but each argument is assigned to its
   * field by name.
   */
  public FractionProgressBinding(FractionConstraintLayout rootView,
      Guideline guidelineStart, ProgressButton progressButton,
      Guideline guidelineEnd, TextView label) {
    this.rootView = rootView;
    this.guidelineStart = guidelineStart;
    this.progressButton = progressButton;
    this.guidelineEnd = guidelineEnd;
    this.label = label;
  }

  @Override
  public FractionConstraintLayout getRoot() {
    return rootView;
  }

  public static FractionProgressBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the returned view is the layout root; attaching afterwards by
    // hand requires a non-null parent.
    View root = inflater.inflate(R.layout.fraction_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FractionProgressBinding bind(View rootView) {
    // Looks up each required child in turn; the first missing ID is reported.
    int id;
    // id keeps the last ID tried, which is what the error path below reports after an early break.
    missingId: {
      id = R.id.guidelineStart;
      Guideline guidelineStart = (Guideline) ViewLookup.findChildView(rootView, id);
      if (guidelineStart == null) {
        break missingId;
      }

      // The button and label use the IDs fraction_progress_button and fraction_progress_label,
      // which differ from their field names.
      id = R.id.fraction_progress_button;
      ProgressButton progressButton = (ProgressButton) ViewLookup.findChildView(rootView, id);
      if (progressButton == null) {
        break missingId;
      }

      id = R.id.guidelineEnd;
      Guideline guidelineEnd = (Guideline) ViewLookup.findChildView(rootView, id);
      if (guidelineEnd == null) {
        break missingId;
      }

      id = R.id.fraction_progress_label;
      TextView label = (TextView) ViewLookup.findChildView(rootView, id);
      if (label == null) {
        break missingId;
      }

      // Casts the root to FractionConstraintLayout, so a layout whose top element is another type
      // fails here with ClassCastException.
      return new FractionProgressBinding((FractionConstraintLayout) rootView, guidelineStart,
          progressButton, guidelineEnd, label);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
