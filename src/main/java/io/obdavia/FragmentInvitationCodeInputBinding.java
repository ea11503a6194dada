/*
 * Holds typed references to the views of the fragment_invitation_code_input layout, whose root
 * must be a ScrollView. inflate creates the tree from the layout and passes it to bind. bind
 * resolves enterCodeWrapper, inputEnterInvitationCode, linkText and submitButton in that order and
 * builds the instance only once all four are found. No one-argument inflate exists here, so
 * callers always give a parent or null.
 */
package io.obdavia;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import io.obdavia.ui.view.ProgressButtonYellowSmall;

/**
 * Binding for the fragment_invitation_code_input layout: each view below is required, and bind()
 * names a missing one.
 */
public final class FragmentInvitationCodeInputBinding implements ViewBinding {
  public final ScrollView rootView;

  public final LinearLayout enterCodeWrapper;

  public final EditText inputEnterInvitationCode;

  public final TextView linkText;

  public final ProgressButtonYellowSmall submitButton;

  private FragmentInvitationCodeInputBinding(ScrollView rootView, LinearLayout enterCodeWrapper,
      EditText inputEnterInvitationCode, TextView linkText, ProgressButtonYellowSmall submitButton) {
    this.rootView = rootView;
    this.enterCodeWrapper = enterCodeWrapper;
    this.inputEnterInvitationCode = inputEnterInvitationCode;
    this.linkText = linkText;
    this.submitButton = submitButton;
  }

  @Override
  public ScrollView getRoot() {
    return rootView;
  }

  public static FragmentInvitationCodeInputBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot stays false so that inflate returns the root itself. The optional addView below
    // attaches it and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_invitation_code_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentInvitationCodeInputBinding bind(View rootView) {
    // Holds the ID of the lookup in progress; after a break it names the view that came back null.
    int id;
    missingId: {
      id = R.id.enterCodeWrapper;
      LinearLayout enterCodeWrapper = ViewFinder.findChildViewById(rootView, id);
      if (enterCodeWrapper == null) {
        break missingId;
      }
      id = R.id.inputEnterInvitationCode;
      EditText inputEnterInvitationCode = ViewFinder.findChildViewById(rootView, id);
      if (inputEnterInvitationCode == null) {
        break missingId;
      }
      id = R.id.linkText;
      TextView linkText = ViewFinder.findChildViewById(rootView, id);
      if (linkText == null) {
        break missingId;
      }
      id = R.id.submitButton;
      ProgressButtonYellowSmall submitButton = ViewFinder.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }
      // The ScrollView cast throws ClassCastException when bind is given a root of another type.
      return new FragmentInvitationCodeInputBinding((ScrollView) rootView, enterCodeWrapper,
          inputEnterInvitationCode, linkText, submitButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
