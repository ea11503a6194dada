/*
 * Holds the views of the fingerprint_entry_detail layout, each found by id once so callers need no
 * further lookups. Both inflate variants end in bind(), which checks each required child in turn
 * and throws, naming the first one missing. The root view is cast to LinearLayout.
 */
package io.obdavia;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import androidx.viewbinding.ViewBinding;
import io.obdavia.ui.view.settings.TextInputSettingView;

/**
 * Binding for the fingerprint_entry_detail layout: each view below is required, and bind() names a missing one.
 */
public final class FingerprintEntryDetailBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final TextInputSettingView nameInput;

  public final Button deleteButton;

  private FingerprintEntryDetailBinding(LinearLayout rootView, TextInputSettingView nameInput, Button deleteButton) {
    this.rootView = rootView;
    this.nameInput = nameInput;
    this.deleteButton = deleteButton;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root tag's layout parameters are not resolved against any container.
   */
  public static FingerprintEntryDetailBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FingerprintEntryDetailBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // false is passed so the parent's layout params still apply while the view is added below only
    // when asked; parent must then be non-null.
    View root = inflater.inflate(R.layout.fingerprint_entry_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FingerprintEntryDetailBinding bind(View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // A failed lookup breaks out of this labelled block to the error path; reaching the return
    // means both views were found.
    missingId: {
      id = R.id.nameInput;
      TextInputSettingView nameInput = ViewFinder.findChildViewById(rootView, id);
      if (nameInput == null) {
        break missingId;
      }
      id = R.id.deleteButton;
      Button deleteButton = ViewFinder.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }
      // The cast assumes the layout's root is a LinearLayout; a different root would throw
      // ClassCastException.
      return new FingerprintEntryDetailBinding((LinearLayout) rootView, nameInput, deleteButton);
    }
    // Turns the numeric id into its resource name, of the form package:id/deleteButton, for the
    // error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
