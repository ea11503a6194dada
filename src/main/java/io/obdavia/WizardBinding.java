/*
 * Holds typed references to the wizard screen's views under a scroll-view root: nine
 * icon-title-description items, a card, two guidelines, an action button and a status text.
 * inflate creates the layout and calls bind, which fetches each child by ID in a fixed order. The
 * first missing child stops the search and makes bind throw a NullPointerException naming that ID,
 * so a finished binding never holds a null view.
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

import com.google.android.material.card.MaterialCardView;

import io.obdavia.ui.view.FractionScrollView;
import io.obdavia.ui.view.WizardIconTitleDescriptionView;
import androidx.viewbinding.ViewBinding;

public final class WizardBinding implements ViewBinding {
  /**
   * bind casts the passed view to FractionScrollView, so a root of any other type throws
   * ClassCastException.
   */
  @NonNull
  public final FractionScrollView rootView;

  @NonNull
  public final WizardIconTitleDescriptionView firstItem;

  @NonNull
  public final WizardIconTitleDescriptionView secondItem;

  @NonNull
  public final WizardIconTitleDescriptionView thirdItem;

  @NonNull
  public final WizardIconTitleDescriptionView fourthItem;

  @NonNull
  public final WizardIconTitleDescriptionView fifthItem;

  @NonNull
  public final MaterialCardView cardView;

  /**
   * Guidelines are fetched into fields like the visible views, so a layout without them fails to
   * bind.
   */
  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final WizardIconTitleDescriptionView sixthItem;

  @NonNull
  public final WizardIconTitleDescriptionView seventhItem;

  @NonNull
  public final WizardIconTitleDescriptionView eighthItem;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Button actionButton;

  /**
   * Bound to the view with ID ViewIds.text, not to an ID named after the field.
   */
  @NonNull
  public final TextView statusText;

  @NonNull
  public final WizardIconTitleDescriptionView ninthItem;

  /**
   * Takes views in the order bind finds them; a direct caller must pass non-null views itself,
   * because nothing here checks them.
   */
  public WizardBinding(@NonNull FractionScrollView rootView,
      @NonNull WizardIconTitleDescriptionView firstItem,
      @NonNull WizardIconTitleDescriptionView secondItem,
      @NonNull WizardIconTitleDescriptionView thirdItem,
      @NonNull WizardIconTitleDescriptionView fourthItem,
      @NonNull WizardIconTitleDescriptionView fifthItem, @NonNull MaterialCardView cardView,
      @NonNull Guideline guidelineStart, @NonNull WizardIconTitleDescriptionView sixthItem,
      @NonNull WizardIconTitleDescriptionView seventhItem,
      @NonNull WizardIconTitleDescriptionView eighthItem, @NonNull Guideline guidelineEnd,
      @NonNull Button actionButton, @NonNull TextView statusText,
      @NonNull WizardIconTitleDescriptionView ninthItem) {
    this.rootView = rootView;
    this.firstItem = firstItem;
    this.secondItem = secondItem;
    this.thirdItem = thirdItem;
    this.fourthItem = fourthItem;
    this.fifthItem = fifthItem;
    this.cardView = cardView;
    this.guidelineStart = guidelineStart;
    this.sixthItem = sixthItem;
    this.seventhItem = seventhItem;
    this.eighthItem = eighthItem;
    this.guidelineEnd = guidelineEnd;
    this.actionButton = actionButton;
    this.statusText = statusText;
    this.ninthItem = ninthItem;
  }

  @Override
  @NonNull
  public FractionScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static WizardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToParent false so the parent still supplies layout parameters; the view
    // is added separately below.
    View root = inflater.inflate(LayoutIds.wizard, parent, false);
    if (attachToParent) {
      // With attachToParent true the parent must be non-null, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WizardBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its ID in id before the lookup, so a break leaves id holding exactly the
    // missing view's ID.
    missingId: {
      // This order decides which ID is reported when several views are absent: the earliest in the
      // sequence wins.
      id = ViewIds.firstItem;
      WizardIconTitleDescriptionView firstItem =
          (WizardIconTitleDescriptionView) ViewBindingUtils.findChildViewById(rootView, id);
      if (firstItem == null) {
        break missingId;
      }

      id = ViewIds.secondItem;
      WizardIconTitleDescriptionView secondItem =
          (WizardIconTitleDescriptionView) ViewBindingUtils.findChildViewById(rootView, id);
      if (secondItem == null) {
        break missingId;
      }

      id = ViewIds.thirdItem;
      WizardIconTitleDescriptionView thirdItem =
          (WizardIconTitleDescriptionView) ViewBindingUtils.findChildViewById(rootView, id);
      if (thirdItem == null) {
        break missingId;
      }

      id = ViewIds.fourthItem;
      WizardIconTitleDescriptionView fourthItem =
          (WizardIconTitleDescriptionView) ViewBindingUtils.findChildViewById(rootView, id);
      if (fourthItem == null) {
        break missingId;
      }

      id = ViewIds.fifthItem;
      WizardIconTitleDescriptionView fifthItem =
          (WizardIconTitleDescriptionView) ViewBindingUtils.findChildViewById(rootView, id);
      if (fifthItem == null) {
        break missingId;
      }

      // Every lookup searches from the root, not from the previously found view.
      id = ViewIds.cardView;
      MaterialCardView cardView = (MaterialCardView) ViewBindingUtils.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = ViewIds.guidelineStart;
      Guideline guidelineStart = (Guideline) ViewBindingUtils.findChildViewById(rootView, id);
      if (guidelineStart == null) {
        break missingId;
      }

      id = ViewIds.sixthItem;
      WizardIconTitleDescriptionView sixthItem =
          (WizardIconTitleDescriptionView) ViewBindingUtils.findChildViewById(rootView, id);
      if (sixthItem == null) {
        break missingId;
      }

      id = ViewIds.seventhItem;
      WizardIconTitleDescriptionView seventhItem =
          (WizardIconTitleDescriptionView) ViewBindingUtils.findChildViewById(rootView, id);
      if (seventhItem == null) {
        break missingId;
      }

      id = ViewIds.eighthItem;
      WizardIconTitleDescriptionView eighthItem =
          (WizardIconTitleDescriptionView) ViewBindingUtils.findChildViewById(rootView, id);
      if (eighthItem == null) {
        break missingId;
      }

      id = ViewIds.guidelineEnd;
      Guideline guidelineEnd = (Guideline) ViewBindingUtils.findChildViewById(rootView, id);
      if (guidelineEnd == null) {
        break missingId;
      }

      id = ViewIds.actionButton;
      Button actionButton = (Button) ViewBindingUtils.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = ViewIds.text;
      TextView statusText = (TextView) ViewBindingUtils.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      // ninthItem is checked last, so its absence is reported only when every other view is
      // present.
      id = ViewIds.ninthItem;
      WizardIconTitleDescriptionView ninthItem =
          (WizardIconTitleDescriptionView) ViewBindingUtils.findChildViewById(rootView, id);
      if (ninthItem == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the argument order must match the constructor,
      // which interleaves the card, guidelines, button and text among the items.
      return new WizardBinding((FractionScrollView) rootView, firstItem, secondItem, thirdItem,
          fourthItem, fifthItem, cardView, guidelineStart, sixthItem, seventhItem, eighthItem,
          guidelineEnd, actionButton, statusText, ninthItem);
    }
    // getResourceName gives the ID's full resource name, so the message names the missing view
    // rather than giving a number.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing here keeps every field non-null, as the NonNull annotations state.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
