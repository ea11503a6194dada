/*
 * Holds typed references to the views of the calibration_fragment layout. inflate creates the
 * layout and hands it to bind, which looks each view up by id in turn. bind either returns a
 * binding holding all of them or throws, naming the first id it could not find. The root is cast
 * to LinearLayout, so the layout's top element must be one.
 */
package io.obdavia;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import io.obdavia.ui.view.CircleLockView;

/**
 * Binding for the calibration_fragment layout: each view below is required, and bind() names a missing one.
 */
public final class CalibrationFragmentBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final Button confirmButton;

  public final Button primaryButton;

  public final Button retryButton;

  public final Button closeButton;

  public final CircleLockView circleView;

  public final LinearLayout secondaryView;

  public final TextView titleView;

  public final ImageView iconView;

  public final View overlay;

  public final LinearLayout bottomView;

  private CalibrationFragmentBinding(LinearLayout rootView, Button confirmButton, Button primaryButton, Button retryButton, Button closeButton, CircleLockView circleView, LinearLayout secondaryView, TextView titleView, ImageView iconView, View overlay, LinearLayout bottomView) {
    this.rootView = rootView;
    this.confirmButton = confirmButton;
    this.primaryButton = primaryButton;
    this.retryButton = retryButton;
    this.closeButton = closeButton;
    this.circleView = circleView;
    this.secondaryView = secondaryView;
    this.titleView = titleView;
    this.iconView = iconView;
    this.overlay = overlay;
    this.bottomView = bottomView;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no layout params from one and is not attached
   * anywhere.
   */
  public static CalibrationFragmentBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static CalibrationFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false makes inflate return the layout root itself rather than
    // the parent. When asked, the root is added by hand afterwards, so attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.calibration_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static CalibrationFragmentBinding bind(View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // Each lookup sets id before searching, and a null result breaks out of this block, skipping
    // the return. The checks stop at the first missing view, so any later missing views go
    // unreported.
    missingId: {
      id = R.id.confirmButton;
      Button confirmButton = ViewFinder.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }
      id = R.id.primaryButton;
      Button primaryButton = ViewFinder.findChildViewById(rootView, id);
      if (primaryButton == null) {
        break missingId;
      }
      id = R.id.retryButton;
      Button retryButton = ViewFinder.findChildViewById(rootView, id);
      if (retryButton == null) {
        break missingId;
      }
      id = R.id.closeButton;
      Button closeButton = ViewFinder.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }
      id = R.id.circleView;
      CircleLockView circleView = ViewFinder.findChildViewById(rootView, id);
      if (circleView == null) {
        break missingId;
      }
      id = R.id.secondaryView;
      LinearLayout secondaryView = ViewFinder.findChildViewById(rootView, id);
      if (secondaryView == null) {
        break missingId;
      }
      id = R.id.titleView;
      TextView titleView = ViewFinder.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }
      id = R.id.iconView;
      ImageView iconView = ViewFinder.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }
      id = R.id.overlay;
      View overlay = ViewFinder.findChildViewById(rootView, id);
      if (overlay == null) {
        break missingId;
      }
      id = R.id.bottomView;
      LinearLayout bottomView = ViewFinder.findChildViewById(rootView, id);
      if (bottomView == null) {
        break missingId;
      }
      // This is reached only when all ten lookups found their view. The root itself is not looked
      // up, only cast.
      return new CalibrationFragmentBinding((LinearLayout) rootView, confirmButton, primaryButton, retryButton, closeButton, circleView, secondaryView, titleView, iconView, overlay, bottomView);
    }
    // getResourceName gives the id's full name in the form package:id/entry, such as the package
    // followed by id/titleView, which goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
