/*
 * Gives typed access to the lever, knob and video views of the lift_up_handle_additional_settings2
 * layout. inflate builds the view tree and passes its root to bind, which looks the children up in
 * a fixed order. The root must be a LinearLayout, since bind casts it.
 */
package io.obdavia;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.VideoView;
import androidx.viewbinding.ViewBinding;
import io.obdavia.ui.view.ProgressButton;

/**
 * Binding for the lift_up_handle_additional_settings2 layout: each view below is required, and bind() names a missing one.
 */
public final class LiftUpHandleAdditionalSettings2Binding implements ViewBinding {
  public final LinearLayout rootView;

  public final ProgressButton leverView;

  public final ProgressButton knobView;

  public final VideoView videoView;

  private LiftUpHandleAdditionalSettings2Binding(LinearLayout rootView, ProgressButton leverView, ProgressButton knobView, VideoView videoView) {
    this.rootView = rootView;
    this.leverView = leverView;
    this.knobView = knobView;
    this.videoView = videoView;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static LiftUpHandleAdditionalSettings2Binding inflate(LayoutInflater inflater) {
    // Inflates with no parent and leaves the root unattached.
    return inflate(inflater, null, false);
  }

  public static LiftUpHandleAdditionalSettings2Binding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The view is never attached during inflation; it is added by hand below. So parent must be
    // non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.lift_up_handle_additional_settings2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LiftUpHandleAdditionalSettings2Binding bind(View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // A break leaves the block with id still holding the view that was not found. For example, a
    // missing knobView skips the videoView lookup and reports R.id.knobView.
    missingId: {
      id = R.id.leverView;
      ProgressButton leverView = ViewFinder.findChildViewById(rootView, id);
      if (leverView == null) {
        break missingId;
      }
      id = R.id.knobView;
      ProgressButton knobView = ViewFinder.findChildViewById(rootView, id);
      if (knobView == null) {
        break missingId;
      }
      id = R.id.videoView;
      VideoView videoView = ViewFinder.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }
      return new LiftUpHandleAdditionalSettings2Binding((LinearLayout) rootView, leverView, knobView, videoView);
    }
    // Turns the numeric id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
