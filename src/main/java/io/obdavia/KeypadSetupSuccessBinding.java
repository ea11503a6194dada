/*
 * Turns the keypad setup success layout's done button, title and subtitle into typed fields;
 * inflate() builds the layout, and bind() looks up the three views in order and fails on the first
 * missing one.
 */
package io.obdavia;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;

/**
 * Binding for the keypad_setup_success layout: each view below is required, and bind() names a missing one.
 */
public final class KeypadSetupSuccessBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final Button btnDone;

  public final TextView tvTitle;

  public final TextView tvSubtitle;

  /**
   * Only bind() calls this, after all three views were found.
   */
  private KeypadSetupSuccessBinding(LinearLayout rootView, Button btnDone, TextView tvTitle, TextView tvSubtitle) {
    this.rootView = rootView;
    this.btnDone = btnDone;
    this.tvTitle = tvTitle;
    this.tvSubtitle = tvSubtitle;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static KeypadSetupSuccessBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Attaching is done with addView after a detached inflate, so parent must be non-null when
   * attachToParent is true.
   */
  public static KeypadSetupSuccessBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.keypad_setup_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static KeypadSetupSuccessBinding bind(View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      // btnDone is checked first, so with none of the views present the error names btnDone.
      id = R.id.btnDone;
      Button btnDone = ViewFinder.findChildViewById(rootView, id);
      if (btnDone == null) {
        break missingId;
      }
      id = R.id.tvTitle;
      TextView tvTitle = ViewFinder.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }
      id = R.id.tvSubtitle;
      TextView tvSubtitle = ViewFinder.findChildViewById(rootView, id);
      if (tvSubtitle == null) {
        break missingId;
      }
      // The root must be a LinearLayout; any other view fails this cast.
      return new KeypadSetupSuccessBinding((LinearLayout) rootView, btnDone, tvTitle, tvSubtitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
