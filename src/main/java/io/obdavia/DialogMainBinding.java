/*
 * Binds the dialog_main layout to typed fields. inflate builds the view tree and hands its root to
 * bind. bind looks up the action button, underlined text, two guidelines and title by ID under
 * that root, then wraps them with the root ConstraintLayout. A missing view stops the lookups and
 * raises a NullPointerException naming that view's resource. A binding object therefore exists
 * only when all five children were found.
 */
package io.obdavia;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import androidx.viewbinding.ViewBinding;
import io.obdavia.ui.view.NukiUnderlineTextView;

public final class DialogMainBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Button actionButton;

  @NonNull
  public final NukiUnderlineTextView underlinedText;

  @NonNull
  public final Guideline startGuideline;

  @NonNull
  public final Guideline endGuideline;

  @NonNull
  public final TextView titleText;

  public DialogMainBinding(@NonNull ConstraintLayout rootView, @NonNull Button actionButton,
      @NonNull NukiUnderlineTextView underlinedText, @NonNull Guideline startGuideline,
      @NonNull Guideline endGuideline, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.underlinedText = underlinedText;
    this.startGuideline = startGuideline;
    this.endGuideline = endGuideline;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false lets parent supply layout params without adding the view.
    // The explicit addView below does the attaching, so attachToParent true needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.dialog_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMainBinding bind(@NonNull View rootView) {
    // id keeps the last ID tried, so the code after the labeled block knows which lookup failed.
    int id;
    // Each failed lookup breaks out of this block to the error path; only a full set of finds
    // reaches the return.
    missingId: {
      id = R.id.action_button;
      Button actionButton = ViewFinder.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.underlined_text;
      NukiUnderlineTextView underlinedText = ViewFinder.findChildViewById(rootView, id);
      if (underlinedText == null) {
        break missingId;
      }

      id = R.id.start_guideline;
      Guideline startGuideline = ViewFinder.findChildViewById(rootView, id);
      if (startGuideline == null) {
        break missingId;
      }

      id = R.id.end_guideline;
      Guideline endGuideline = ViewFinder.findChildViewById(rootView, id);
      if (endGuideline == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = ViewFinder.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; any other root type throws
      // ClassCastException.
      return new DialogMainBinding((ConstraintLayout) rootView, actionButton, underlinedText,
          startGuideline, endGuideline, titleText);
    }
    // Reached only through a break. getResourceName turns the numeric ID into a readable name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
