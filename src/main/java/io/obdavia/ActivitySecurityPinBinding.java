/*
 * Binds the activity_security_pin layout: inflate() builds the view tree and bind() looks up each
 * of the twelve required views in a fixed order, wrapping the included toolbar in its own
 * IncludedViewBinding. A lookup that returns null stops the search and throws with that view's
 * resource name, so a layout that drops or renames one of these ids fails when bound rather than
 * on first use of the field.
 */
package io.obdavia;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import io.obdavia.ui.view.LoadingButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import io.obdavia.ui.view.ToggleMatterView;

/**
 * Binding for the activity_security_pin layout: each view below is required, and bind() names a missing one.
 */
public final class ActivitySecurityPinBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final LoadingButton buttonConfirm;

  public final EditText layoutRepeatSecurityCode;

  /**
   * A nested binding rather than a View: the toolbar's own views are reached through it.
   */
  public final IncludedViewBinding toolbarLayout;

  public final EditText inputEnterSecurityCode;

  public final ToggleMatterView toggleRow;

  /**
   * Kept as a plain View, so bind() accepts a view of any class under linkSkip.
   */
  public final View linkSkip;

  public final TextView labelTitle;

  public final ImageView imageLock;

  public final TextView labelDescription;

  public final EditText inputRepeatSecurityCode;

  public final EditText layoutEnterSecurityCode;

  public final TextView labelInfo;

  /**
   * Private, so only bind() calls it, after every lookup returned non-null. Several parameters
   * share a type (four EditText, three TextView), so swapping two of them in that call would still
   * compile and bind the wrong views to the fields.
   */
  private ActivitySecurityPinBinding(LinearLayout rootView, LoadingButton buttonConfirm, EditText layoutRepeatSecurityCode, IncludedViewBinding toolbarLayout, EditText inputEnterSecurityCode, ToggleMatterView toggleRow, View linkSkip, TextView labelTitle, ImageView imageLock, TextView labelDescription, EditText inputRepeatSecurityCode, EditText layoutEnterSecurityCode, TextView labelInfo) {
    this.rootView = rootView;
    this.buttonConfirm = buttonConfirm;
    this.layoutRepeatSecurityCode = layoutRepeatSecurityCode;
    this.toolbarLayout = toolbarLayout;
    this.inputEnterSecurityCode = inputEnterSecurityCode;
    this.toggleRow = toggleRow;
    this.linkSkip = linkSkip;
    this.labelTitle = labelTitle;
    this.imageLock = imageLock;
    this.labelDescription = labelDescription;
    this.inputRepeatSecurityCode = inputRepeatSecurityCode;
    this.layoutEnterSecurityCode = layoutEnterSecurityCode;
    this.labelInfo = labelInfo;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ActivitySecurityPinBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivitySecurityPinBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the root only takes layout params from the parent; the add happens
    // below and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_security_pin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivitySecurityPinBinding bind(View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.buttonConfirm;
      // The result is taken as a LoadingButton; a view of another class under this id fails with a
      // ClassCastException instead of being reported as missing.
      LoadingButton buttonConfirm = ViewFinder.findChildViewById(rootView, id);
      if (buttonConfirm == null) {
        break missingId;
      }
      id = R.id.layoutRepeatSecurityCode;
      EditText layoutRepeatSecurityCode = ViewFinder.findChildViewById(rootView, id);
      if (layoutRepeatSecurityCode == null) {
        break missingId;
      }
      id = R.id.toolbarLayout;
      View toolbarLayoutView = ViewFinder.findChildViewById(rootView, id);
      if (toolbarLayoutView == null) {
        break missingId;
      }
      // The toolbar is wrapped as soon as it is found, before the remaining lookups; a later
      // missing view still ends in the throw and this binding is discarded.
      IncludedViewBinding toolbarLayout = IncludedViewBinding.bind(toolbarLayoutView);
      id = R.id.inputEnterSecurityCode;
      EditText inputEnterSecurityCode = ViewFinder.findChildViewById(rootView, id);
      if (inputEnterSecurityCode == null) {
        break missingId;
      }
      id = R.id.toggleRow;
      ToggleMatterView toggleRow = ViewFinder.findChildViewById(rootView, id);
      if (toggleRow == null) {
        break missingId;
      }
      id = R.id.linkSkip;
      View linkSkip = ViewFinder.findChildViewById(rootView, id);
      if (linkSkip == null) {
        break missingId;
      }
      id = R.id.labelTitle;
      TextView labelTitle = ViewFinder.findChildViewById(rootView, id);
      if (labelTitle == null) {
        break missingId;
      }
      id = R.id.imageLock;
      ImageView imageLock = ViewFinder.findChildViewById(rootView, id);
      if (imageLock == null) {
        break missingId;
      }
      id = R.id.labelDescription;
      TextView labelDescription = ViewFinder.findChildViewById(rootView, id);
      if (labelDescription == null) {
        break missingId;
      }
      id = R.id.inputRepeatSecurityCode;
      EditText inputRepeatSecurityCode = ViewFinder.findChildViewById(rootView, id);
      if (inputRepeatSecurityCode == null) {
        break missingId;
      }
      id = R.id.layoutEnterSecurityCode;
      EditText layoutEnterSecurityCode = ViewFinder.findChildViewById(rootView, id);
      if (layoutEnterSecurityCode == null) {
        break missingId;
      }
      id = R.id.labelInfo;
      TextView labelInfo = ViewFinder.findChildViewById(rootView, id);
      if (labelInfo == null) {
        break missingId;
      }
      // The root must be a LinearLayout; a root of another class fails this cast.
      return new ActivitySecurityPinBinding((LinearLayout) rootView, buttonConfirm, layoutRepeatSecurityCode, toolbarLayout, inputEnterSecurityCode, toggleRow, linkSkip, labelTitle, imageLock, labelDescription, inputRepeatSecurityCode, layoutEnterSecurityCode, labelInfo);
    }
    // id still holds the last id tried: if the first six lookups succeed and labelTitle returns
    // null, the message names labelTitle and none of the views checked before it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
