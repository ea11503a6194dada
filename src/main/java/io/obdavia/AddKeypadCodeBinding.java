/*
 * Holds the add_keypad_code layout's root LinearLayout together with its save button, name input
 * and code setting, found by id. inflate creates the view unattached, adds it to the parent only
 * on request, and passes the root to bind.
 */
package io.obdavia;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.viewbinding.ViewBinding;
import io.obdavia.ui.view.ProgressButton;
import io.obdavia.ui.view.settings.SettingView;
import io.obdavia.ui.view.settings.TextInputSettingView;

/**
 * Binding for the add_keypad_code layout: each view below is required, and bind() names a missing one.
 */
public final class AddKeypadCodeBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final ProgressButton saveButton;

  public final TextInputSettingView nameSetting;

  public final SettingView codeSetting;

  private AddKeypadCodeBinding(LinearLayout rootView, ProgressButton saveButton, TextInputSettingView nameSetting, SettingView codeSetting) {
    this.rootView = rootView;
    this.saveButton = saveButton;
    this.nameSetting = nameSetting;
    this.codeSetting = codeSetting;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static AddKeypadCodeBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static AddKeypadCodeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the code below, so bind always gets the inflated root. When
    // attachToParent is true, the parent must not be null.
    View root = inflater.inflate(R.layout.add_keypad_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static AddKeypadCodeBinding bind(View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // The lookups run in order: saveButton, then nameSetting, then codeSetting. The first one that
    // comes back null ends the search.
    missingId: {
      id = R.id.saveButton;
      ProgressButton saveButton = ViewFinder.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }
      id = R.id.nameSetting;
      TextInputSettingView nameSetting = ViewFinder.findChildViewById(rootView, id);
      if (nameSetting == null) {
        break missingId;
      }
      id = R.id.codeSetting;
      SettingView codeSetting = ViewFinder.findChildViewById(rootView, id);
      if (codeSetting == null) {
        break missingId;
      }
      // The cast requires the layout's root to be a LinearLayout.
      return new AddKeypadCodeBinding((LinearLayout) rootView, saveButton, nameSetting, codeSetting);
    }
    // For example, if saveButton is found but nameSetting is missing, id is R.id.nameSetting here,
    // and the error names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
