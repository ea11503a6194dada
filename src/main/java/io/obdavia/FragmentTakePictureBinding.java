/*
 * View binding for the take-picture fragment layout: it inflates the layout, looks up each
 * required child view by id and keeps them as final fields. inflate always inflates without
 * attaching, adds the root to parent itself when asked, and then hands over to bind. bind stops at
 * the first missing view and throws a NullPointerException that names it. Removing or renaming any
 * of these ids in the layout therefore breaks binding at run time.
 */
package io.obdavia;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;

import com.google.android.material.button.MaterialButton;

import io.obdavia.ui.view.FractionConstraintLayout;
import androidx.viewbinding.ViewBinding;
import io.obdavia.ui.view.NukiUnderlineTextView;

public final class FragmentTakePictureBinding implements ViewBinding {
  @NonNull
  public final FractionConstraintLayout rootLayout;

  @NonNull
  public final MaterialButton primaryButton;

  @NonNull
  public final Guideline topGuideline;

  @NonNull
  public final Button secondaryButton;

  @NonNull
  public final Guideline bottomGuideline;

  @NonNull
  public final Button nextButton;

  @NonNull
  public final FractionConstraintLayout contentLayout;

  @NonNull
  public final NukiUnderlineTextView underlinedTitle;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView detailText;

  @NonNull
  public final TextView footerText;

  public FragmentTakePictureBinding(@NonNull FractionConstraintLayout rootView,
      @NonNull MaterialButton primaryButton, @NonNull Guideline topGuideline,
      @NonNull Button secondaryButton, @NonNull Guideline bottomGuideline,
      @NonNull Button nextButton, @NonNull FractionConstraintLayout contentLayout,
      @NonNull NukiUnderlineTextView underlinedTitle, @NonNull TextView subtitleText,
      @NonNull TextView detailText, @NonNull TextView footerText) {
    this.rootLayout = rootView;
    this.primaryButton = primaryButton;
    this.topGuideline = topGuideline;
    this.secondaryButton = secondaryButton;
    this.bottomGuideline = bottomGuideline;
    this.nextButton = nextButton;
    this.contentLayout = contentLayout;
    this.underlinedTitle = underlinedTitle;
    this.subtitleText = subtitleText;
    this.detailText = detailText;
    this.footerText = footerText;
  }

  @Override
  @NonNull
  public FractionConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static FragmentTakePictureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached and added by hand afterwards. When attachToParent is true,
    // parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_take_picture, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTakePictureBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so breaking out of this block leaves id naming the first view
    // that was not found. Views are checked in declaration order.
    missingId: {
      id = R.id.primary_button;
      MaterialButton primaryButton = ViewFinder.findChildViewById(rootView, id);
      if (primaryButton == null) {
        break missingId;
      }

      id = R.id.top_guideline;
      Guideline topGuideline = ViewFinder.findChildViewById(rootView, id);
      if (topGuideline == null) {
        break missingId;
      }

      id = R.id.secondary_button;
      Button secondaryButton = ViewFinder.findChildViewById(rootView, id);
      if (secondaryButton == null) {
        break missingId;
      }

      id = R.id.bottom_guideline;
      Guideline bottomGuideline = ViewFinder.findChildViewById(rootView, id);
      if (bottomGuideline == null) {
        break missingId;
      }

      id = R.id.next_button;
      Button nextButton = ViewFinder.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      // contentLayout is the root view itself, so it is taken by cast rather than by lookup. The
      // root must be a FractionConstraintLayout, or the cast throws ClassCastException.
      FractionConstraintLayout contentLayout = (FractionConstraintLayout) rootView;

      id = R.id.underlined_title;
      NukiUnderlineTextView underlinedTitle = ViewFinder.findChildViewById(rootView, id);
      if (underlinedTitle == null) {
        break missingId;
      }

      id = R.id.subtitle_text;
      TextView subtitleText = ViewFinder.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.detail_text;
      TextView detailText = ViewFinder.findChildViewById(rootView, id);
      if (detailText == null) {
        break missingId;
      }

      id = R.id.footer_text;
      TextView footerText = ViewFinder.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      return new FragmentTakePictureBinding((FractionConstraintLayout) rootView, primaryButton,
          topGuideline, secondaryButton, bottomGuideline, nextButton, contentLayout, underlinedTitle,
          subtitleText, detailText, footerText);
    }
    // getResourceName turns the numeric id into its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
