/*
 * Typed view references for the small_image_buttons layout, built from an existing tree by bind or
 * from a fresh inflation by inflate. bind resolves each child id in a fixed order, stops at the
 * first missing one and throws NullPointerException with that id's resource name; otherwise it
 * passes every view to the constructor. No nested bindings are made, and each child is cast
 * directly to its widget type.
 */
package io.obdavia;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.card.MaterialCardView;

import io.obdavia.ui.view.settings.SmallImageButtonSettingView;
import androidx.viewbinding.ViewBinding;

public final class SmallImageButtonsBinding implements ViewBinding {
  /**
   * Cast from the view passed to bind, so a root of another type fails with ClassCastException.
   */
  public final ConstraintLayout rootView;

  public final MaterialCardView card;

  public final LinearLayout contentLayout;

  public final TextView footerText;

  public final LinearLayout footerView;

  public final SmallImageButtonSettingView four;

  public final SmallImageButtonSettingView one;

  public final LinearLayoutCompat smallImageButtonRow;

  public final TextView statusText;

  public final SmallImageButtonSettingView three;

  public final TextView titleText;

  public final SmallImageButtonSettingView two;

  public final TextView txtCardDescription;

  /**
   * The parameter order differs from the field order: footerText and statusText come second and
   * third, and footerView comes last.
   */
  public SmallImageButtonsBinding(ConstraintLayout rootView,
      MaterialCardView card, TextView footerText,
      TextView statusText, LinearLayoutCompat smallImageButtonRow,
      TextView titleText, LinearLayout contentLayout,
      SmallImageButtonSettingView four, SmallImageButtonSettingView one,
      SmallImageButtonSettingView three, SmallImageButtonSettingView two,
      TextView txtCardDescription, LinearLayout footerView) {
    this.rootView = rootView;
    this.card = card;
    this.footerText = footerText;
    this.statusText = statusText;
    this.smallImageButtonRow = smallImageButtonRow;
    this.titleText = titleText;
    this.contentLayout = contentLayout;
    this.four = four;
    this.one = one;
    this.three = three;
    this.two = two;
    this.txtCardDescription = txtCardDescription;
    this.footerView = footerView;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static SmallImageButtonsBinding bind(View rootView) {
    // stops at the first missing view and reports its id
    int id;
    // Any break skips the return, with id still set to the view that could not be found.
    missingId: {
      id = ViewIds.card;
      // A view that has this id but a different class throws ClassCastException here, not the
      // missing-view error.
      MaterialCardView card = (MaterialCardView) ViewFinder.findChildViewById(rootView, id);
      if (card == null) {
        break missingId;
      }

      id = ViewIds.footer_text;
      TextView footerText = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      id = ViewIds.status_text;
      TextView statusText = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = ViewIds.small_image_button_row;
      LinearLayoutCompat smallImageButtonRow = (LinearLayoutCompat) ViewFinder.findChildViewById(rootView, id);
      if (smallImageButtonRow == null) {
        break missingId;
      }

      // titleText is filled from the id card_title_text.
      id = ViewIds.card_title_text;
      TextView titleText = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ViewIds.content_layout;
      LinearLayout contentLayout = (LinearLayout) ViewFinder.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      // The buttons are looked up in the order four, one, three, two, so when several are missing
      // the error names four.
      id = ViewIds.four;
      SmallImageButtonSettingView four = (SmallImageButtonSettingView) ViewFinder.findChildViewById(rootView, id);
      if (four == null) {
        break missingId;
      }

      id = ViewIds.one;
      SmallImageButtonSettingView one = (SmallImageButtonSettingView) ViewFinder.findChildViewById(rootView, id);
      if (one == null) {
        break missingId;
      }

      id = ViewIds.three;
      SmallImageButtonSettingView three = (SmallImageButtonSettingView) ViewFinder.findChildViewById(rootView, id);
      if (three == null) {
        break missingId;
      }

      id = ViewIds.two;
      SmallImageButtonSettingView two = (SmallImageButtonSettingView) ViewFinder.findChildViewById(rootView, id);
      if (two == null) {
        break missingId;
      }

      id = ViewIds.txt_card_description;
      TextView txtCardDescription = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (txtCardDescription == null) {
        break missingId;
      }

      id = ViewIds.footer_view;
      LinearLayout footerView = (LinearLayout) ViewFinder.findChildViewById(rootView, id);
      if (footerView == null) {
        break missingId;
      }

      // The argument order must follow the constructor signature, not the field order.
      return new SmallImageButtonsBinding((ConstraintLayout) rootView, card, footerText,
          statusText, smallImageButtonRow, titleText, contentLayout, four, one, three, two,
          txtCardDescription, footerView);
    }
    // The resource name of the failed id goes into the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static SmallImageButtonsBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing false as attachToRoot keeps the inflated root as the return value for bind, while
    // parent still supplies the layout params.
    View root = inflater.inflate(LayoutIds.small_image_buttons, parent, false);
    // With attachToParent true, parent must not be null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
