/*
 * Gives typed access to the footer layout: a LinearLayout root with a SettingView and a divider
 * found by id. Either inflate overload builds the view tree and hands the root to bind. bind looks
 * up each child in a fixed order and either builds the binding or throws, naming the first id it
 * could not find.
 */
package io.obdavia;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.viewbinding.ViewBinding;
import io.obdavia.ui.view.settings.SettingView;

/**
 * Binding for the footer layout: each view below is required, and bind() names a missing one.
 */
public final class FooterBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final SettingView settingView;

  public final View divider;

  private FooterBinding(LinearLayout rootView, SettingView settingView, View divider) {
    this.rootView = rootView;
    this.settingView = settingView;
    this.divider = divider;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static FooterBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FooterBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false still lets a non-null parent supply the root's layout
    // params. The root is then added by hand, so a null parent with attachToParent true fails in
    // addView.
    View root = inflater.inflate(R.layout.footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FooterBinding bind(View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.settingView;
      SettingView settingView = ViewFinder.findChildViewById(rootView, id);
      if (settingView == null) {
        break missingId;
      }
      id = R.id.divider;
      View divider = ViewFinder.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }
      // The root must itself be a LinearLayout, or this cast throws even though both children were
      // found.
      return new FooterBinding((LinearLayout) rootView, settingView, divider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
