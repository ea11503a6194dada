/*
 * View binding for a form layout rooted at a ConstraintLayout, exposing ten required children: a
 * Button, two Guidelines, two NukiUnderlineTextViews, a LinearLayout and four TextViews. inflate
 * creates the tree from its layout resource and passes it to bind, which resolves the children one
 * by one in a fixed order. The result is either a binding with every field set or a
 * NullPointerException naming the first child the tree lacks. A binding built by bind therefore
 * never holds a null view.
 */
package io.obdavia;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import androidx.viewbinding.ViewBinding;
import io.obdavia.ui.view.NukiUnderlineTextView;

public final class ConstraintFormBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Button actionButton;

  @NonNull
  public final Guideline startGuideline;

  @NonNull
  public final NukiUnderlineTextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final TextView labelText;

  @NonNull
  public final NukiUnderlineTextView linkText;

  @NonNull
  public final TextView valueText;

  @NonNull
  public final Guideline endGuideline;

  @NonNull
  public final TextView footerText;

  public ConstraintFormBinding(@NonNull ConstraintLayout rootView, @NonNull Button actionButton,
      @NonNull Guideline startGuideline, @NonNull NukiUnderlineTextView titleText,
      @NonNull TextView subtitleText, @NonNull LinearLayout contentLayout,
      @NonNull TextView labelText, @NonNull NukiUnderlineTextView linkText,
      @NonNull TextView valueText, @NonNull Guideline endGuideline, @NonNull TextView footerText) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.startGuideline = startGuideline;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.contentLayout = contentLayout;
    this.labelText = labelText;
    this.linkText = linkText;
    this.valueText = valueText;
    this.endGuideline = endGuideline;
    this.footerText = footerText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConstraintFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the inflater can create layout params; the view is not attached
    // here. When attachToParent is true, the root is added afterwards, and that step needs a
    // non-null parent.
    View root = inflater.inflate(LayoutIds.A4, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConstraintFormBinding bind(@NonNull View rootView) {
    int id;
    // Labelled block: a failed lookup breaks out with id still holding the id just searched.
    // Control then skips the return and reaches the exception with that id. The ten lookups run in
    // field order.
    missingId: {
      id = ResourceIds9.l6;
      Button actionButton = ViewFinder.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = ResourceIds9.Ac;
      Guideline startGuideline = ViewFinder.findChildViewById(rootView, id);
      if (startGuideline == null) {
        break missingId;
      }

      id = ResourceIds9.Kf;
      NukiUnderlineTextView titleText = ViewFinder.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ResourceIds9.uk;
      TextView subtitleText = ViewFinder.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = ResourceIds9.fl;
      LinearLayout contentLayout = ViewFinder.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = ResourceIds9.vm;
      TextView labelText = ViewFinder.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      id = ResourceIds9.Nq;
      NukiUnderlineTextView linkText = ViewFinder.findChildViewById(rootView, id);
      if (linkText == null) {
        break missingId;
      }

      id = ResourceIds9.Xq;
      TextView valueText = ViewFinder.findChildViewById(rootView, id);
      if (valueText == null) {
        break missingId;
      }

      id = ResourceIds9.Zu;
      Guideline endGuideline = ViewFinder.findChildViewById(rootView, id);
      if (endGuideline == null) {
        break missingId;
      }

      id = ResourceIds9.uv;
      TextView footerText = ViewFinder.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeed. The cast requires the layout's root element to
      // be a ConstraintLayout.
      return new ConstraintFormBinding((ConstraintLayout) rootView, actionButton, startGuideline,
          titleText, subtitleText, contentLayout, labelText, linkText, valueText, endGuideline,
          footerText);
    }
    // getResourceName turns the numeric id into its resource name for the message. For example, a
    // missing footer reports the name of the id used to look it up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
