/*
 * Binds a checklist layout with two RecyclerViews named for open and done items, several
 * TextViews, a plain View named layoutNoneDone and two buttons. inflate builds the tree and passes
 * its root to bind, which checks twelve ids in sequence. bind creates the holder only if every
 * lookup returned a view. The first missing id ends the checks and is reported in the exception;
 * lookups after it are skipped.
 */
package io.obdavia;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/**
 * Binding for the fragment_setup_checklist layout: each view below is required, and bind() names a missing one.
 */
public final class FragmentSetupChecklistBinding implements ViewBinding {
  /**
   * getRoot returns this LinearLayout, the same view that was passed to bind.
   */
  public final LinearLayout rootView;

  public final RecyclerView checklistOpen;

  public final RecyclerView checklistDone;

  public final TextView textViewOpenCount;

  public final TextView textViewDoneCount;

  /**
   * Declared as plain View, so bind accepts any view type for this id and only checks that it
   * exists.
   */
  public final View layoutNoneDone;

  public final TextView cardInfo;

  public final TextView textViewDescription;

  public final TextView linkCompleteLater;

  public final TextView textViewInfo;

  public final Button buttonCloseInfo;

  public final TextView textViewTitle;

  public final Button checklistCompleteButton;

  /**
   * Takes thirteen arguments, root first, then the twelve views in the order bind finds them;
   * swapping two arguments of the same type would compile but mislabel the fields.
   */
  private FragmentSetupChecklistBinding(LinearLayout rootView, RecyclerView checklistOpen, RecyclerView checklistDone, TextView textViewOpenCount, TextView textViewDoneCount, View layoutNoneDone, TextView cardInfo, TextView textViewDescription, TextView linkCompleteLater, TextView textViewInfo, Button buttonCloseInfo, TextView textViewTitle, Button checklistCompleteButton) {
    this.rootView = rootView;
    this.checklistOpen = checklistOpen;
    this.checklistDone = checklistDone;
    this.textViewOpenCount = textViewOpenCount;
    this.textViewDoneCount = textViewDoneCount;
    this.layoutNoneDone = layoutNoneDone;
    this.cardInfo = cardInfo;
    this.textViewDescription = textViewDescription;
    this.linkCompleteLater = linkCompleteLater;
    this.textViewInfo = textViewInfo;
    this.buttonCloseInfo = buttonCloseInfo;
    this.textViewTitle = textViewTitle;
    this.checklistCompleteButton = checklistCompleteButton;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static FragmentSetupChecklistBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentSetupChecklistBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // With a non-null parent the root still starts unattached; attaching waits for attachToParent.
    View root = inflater.inflate(R.layout.fragment_setup_checklist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentSetupChecklistBinding bind(View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // Example: a layout with both RecyclerViews, both counts and layoutNoneDone but no cardInfo
    // breaks after five successful lookups with id set to R.id.cardInfo, and the remaining six ids
    // are never checked.
    missingId: {
      id = R.id.checklistOpen;
      RecyclerView checklistOpen = ViewFinder.findChildViewById(rootView, id);
      if (checklistOpen == null) {
        break missingId;
      }
      id = R.id.checklistDone;
      RecyclerView checklistDone = ViewFinder.findChildViewById(rootView, id);
      if (checklistDone == null) {
        break missingId;
      }
      id = R.id.textViewOpenCount;
      TextView textViewOpenCount = ViewFinder.findChildViewById(rootView, id);
      if (textViewOpenCount == null) {
        break missingId;
      }
      id = R.id.textViewDoneCount;
      TextView textViewDoneCount = ViewFinder.findChildViewById(rootView, id);
      if (textViewDoneCount == null) {
        break missingId;
      }
      id = R.id.layoutNoneDone;
      View layoutNoneDone = ViewFinder.findChildViewById(rootView, id);
      if (layoutNoneDone == null) {
        break missingId;
      }
      id = R.id.cardInfo;
      TextView cardInfo = ViewFinder.findChildViewById(rootView, id);
      if (cardInfo == null) {
        break missingId;
      }
      id = R.id.textViewDescription;
      TextView textViewDescription = ViewFinder.findChildViewById(rootView, id);
      if (textViewDescription == null) {
        break missingId;
      }
      id = R.id.linkCompleteLater;
      TextView linkCompleteLater = ViewFinder.findChildViewById(rootView, id);
      if (linkCompleteLater == null) {
        break missingId;
      }
      id = R.id.textViewInfo;
      TextView textViewInfo = ViewFinder.findChildViewById(rootView, id);
      if (textViewInfo == null) {
        break missingId;
      }
      // buttonCloseInfo and checklistCompleteButton are the only two Button-typed lookups; the
      // rest are TextViews, RecyclerViews or a plain View.
      id = R.id.buttonCloseInfo;
      Button buttonCloseInfo = ViewFinder.findChildViewById(rootView, id);
      if (buttonCloseInfo == null) {
        break missingId;
      }
      id = R.id.textViewTitle;
      TextView textViewTitle = ViewFinder.findChildViewById(rootView, id);
      if (textViewTitle == null) {
        break missingId;
      }
      id = R.id.checklistCompleteButton;
      Button checklistCompleteButton = ViewFinder.findChildViewById(rootView, id);
      if (checklistCompleteButton == null) {
        break missingId;
      }
      // Reached only after all twelve checks; the root must be a LinearLayout or the cast throws
      // ClassCastException.
      return new FragmentSetupChecklistBinding((LinearLayout) rootView, checklistOpen, checklistDone, textViewOpenCount, textViewDoneCount, layoutNoneDone, cardInfo, textViewDescription, linkCompleteLater, textViewInfo, buttonCloseInfo, textViewTitle, checklistCompleteButton);
    }
    // The id still holds the failed lookup, since nothing reassigns it after the break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
