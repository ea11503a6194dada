/*
 * Gathers the views of the multi-invite user-data layout: a ProgressButton, an EditText, two
 * ImageViews and two TextViews. inflate creates the layout and passes its root to bind. bind
 * searches for six ids in a fixed order and constructs the holder only when every search returned
 * a view. The first null search ends the process with an exception naming that id.
 */
package io.obdavia;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import io.obdavia.ui.view.ProgressButton;

/**
 * Binding for the fragment_multi_invite_user_data_input layout: each view below is required, and bind() names a missing one.
 */
public final class FragmentMultiInviteUserDataInputBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final ProgressButton nextButton;

  /**
   * Plain ImageView, not a checkable widget, so any checked state has to be kept by whoever uses
   * this binding.
   */
  public final ImageView termsCheckbox;

  public final ImageView gdprCheckbox;

  public final EditText nameInput;

  public final TextView termsText;

  public final TextView gdprText;

  private FragmentMultiInviteUserDataInputBinding(LinearLayout rootView, ProgressButton nextButton, ImageView termsCheckbox, ImageView gdprCheckbox, EditText nameInput, TextView termsText, TextView gdprText) {
    this.rootView = rootView;
    this.nextButton = nextButton;
    this.termsCheckbox = termsCheckbox;
    this.gdprCheckbox = gdprCheckbox;
    this.nameInput = nameInput;
    this.termsText = termsText;
    this.gdprText = gdprText;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static FragmentMultiInviteUserDataInputBinding inflate(LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): the root is created detached and gets no layout
    // parameters from a container.
    return inflate(inflater, null, false);
  }

  public static FragmentMultiInviteUserDataInputBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_multi_invite_user_data_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentMultiInviteUserDataInputBinding bind(View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // Example: with nextButton, termsCheckbox and gdprCheckbox found but nameInput absent, id is
    // R.id.nameInput at the break, and the termsText and gdprText lookups never run.
    missingId: {
      id = R.id.nextButton;
      ProgressButton nextButton = ViewFinder.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }
      id = R.id.termsCheckbox;
      ImageView termsCheckbox = ViewFinder.findChildViewById(rootView, id);
      if (termsCheckbox == null) {
        break missingId;
      }
      id = R.id.gdprCheckbox;
      ImageView gdprCheckbox = ViewFinder.findChildViewById(rootView, id);
      if (gdprCheckbox == null) {
        break missingId;
      }
      id = R.id.nameInput;
      EditText nameInput = ViewFinder.findChildViewById(rootView, id);
      if (nameInput == null) {
        break missingId;
      }
      id = R.id.termsText;
      TextView termsText = ViewFinder.findChildViewById(rootView, id);
      if (termsText == null) {
        break missingId;
      }
      id = R.id.gdprText;
      TextView gdprText = ViewFinder.findChildViewById(rootView, id);
      if (gdprText == null) {
        break missingId;
      }
      // The constructor takes the root plus the six views in field order; the root must be a
      // LinearLayout or the cast throws.
      return new FragmentMultiInviteUserDataInputBinding((LinearLayout) rootView, nextButton, termsCheckbox, gdprCheckbox, nameInput, termsText, gdprText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
