/*
 * Gives typed, non-null references to the views of the card layout. inflate builds the hierarchy
 * from LayoutIds.cardLayout and passes its root to bind. bind fetches ten required children by
 * resource id in a fixed order, then either builds the binding or throws a NullPointerException
 * naming the first id it could not find. The instance only holds these references and never
 * queries the hierarchy again, so views replaced later are not reflected.
 */
package io.obdavia;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import androidx.viewbinding.ViewBinding;
import io.obdavia.ui.view.NukiUnderlineTextView;

public final class CardLayoutBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final Button actionButton;

  @NonNull
  public final NukiUnderlineTextView titleText;

  @NonNull
  public final ImageView icon;

  /**
   * Both guidelines are fetched with ResourceIds9.startGuideline and ResourceIds9.endGuideline,
   * the same ids SettingsScreenBinding reads for its two guideline fields.
   */
  @NonNull
  public final Guideline startGuideline;

  @NonNull
  public final Guideline endGuideline;

  @NonNull
  public final TextView titleLabel;

  @NonNull
  public final TextView subtitleLabel;

  @NonNull
  public final LinearLayout firstRow;

  @NonNull
  public final LinearLayout secondRow;

  @NonNull
  public final LinearLayout thirdRow;

  public CardLayoutBinding(@NonNull ConstraintLayout root, @NonNull Button actionButton,
      @NonNull NukiUnderlineTextView titleText, @NonNull ImageView icon,
      @NonNull Guideline startGuideline, @NonNull Guideline endGuideline,
      @NonNull TextView titleLabel, @NonNull TextView subtitleLabel,
      @NonNull LinearLayout firstRow, @NonNull LinearLayout secondRow,
      @NonNull LinearLayout thirdRow) {
    this.root = root;
    this.actionButton = actionButton;
    this.titleText = titleText;
    this.icon = icon;
    this.startGuideline = startGuideline;
    this.endGuideline = endGuideline;
    this.titleLabel = titleLabel;
    this.subtitleLabel = subtitleLabel;
    this.firstRow = firstRow;
    this.secondRow = secondRow;
    this.thirdRow = thirdRow;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static CardLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false because with true LayoutInflater would return the parent instead of
    // the inflated view, and bind needs the inflated root; the parent still lets the inflater
    // build fitting layout params.
    View root = inflater.inflate(LayoutIds.cardLayout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardLayoutBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that after a break it still holds the id of the view
    // that was missing.
    int id;
    missingId: {
      // Lookups run in this order and stop at the first null, so when several views are absent
      // only the earliest one in this sequence is reported.
      id = ResourceIds9.cardActionButton;
      Button actionButton = ViewFinder.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = ResourceIds9.cardTitleText;
      NukiUnderlineTextView titleText = ViewFinder.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ResourceIds9.cardIcon;
      ImageView icon = ViewFinder.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = ResourceIds9.startGuideline;
      Guideline startGuideline = ViewFinder.findChildViewById(rootView, id);
      if (startGuideline == null) {
        break missingId;
      }

      id = ResourceIds9.endGuideline;
      Guideline endGuideline = ViewFinder.findChildViewById(rootView, id);
      if (endGuideline == null) {
        break missingId;
      }

      id = ResourceIds9.cardTitleLabel;
      TextView titleLabel = ViewFinder.findChildViewById(rootView, id);
      if (titleLabel == null) {
        break missingId;
      }

      id = ResourceIds9.cardSubtitleLabel;
      TextView subtitleLabel = ViewFinder.findChildViewById(rootView, id);
      if (subtitleLabel == null) {
        break missingId;
      }

      id = ResourceIds9.cardFirstRow;
      LinearLayout firstRow = ViewFinder.findChildViewById(rootView, id);
      if (firstRow == null) {
        break missingId;
      }

      id = ResourceIds9.cardSecondRow;
      LinearLayout secondRow = ViewFinder.findChildViewById(rootView, id);
      if (secondRow == null) {
        break missingId;
      }

      id = ResourceIds9.cardThirdRow;
      LinearLayout thirdRow = ViewFinder.findChildViewById(rootView, id);
      if (thirdRow == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeeded; a root that is not a ConstraintLayout fails
      // here with ClassCastException rather than with the missing-view error.
      return new CardLayoutBinding((ConstraintLayout) rootView, actionButton, titleText, icon,
          startGuideline, endGuideline, titleLabel, subtitleLabel, firstRow, secondRow, thirdRow);
    }
    // Turns the numeric id into its full resource name so the message identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
