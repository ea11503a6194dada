/*
 * Inflates or binds the picker sheet that lists apps in two groups, installed and other, each with
 * its own title and RecyclerView, plus a divider view belonging to the installed group. Both
 * inflate methods lead to bind. bind looks up the five children in the order the fields are
 * declared and either returns a complete binding or throws naming the missing view. The private
 * constructor means every returned binding has all six fields set.
 */
package io.obdavia;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/**
 * Binding for the sheet_picker layout: each view below is required, and bind() names a missing one.
 */
public final class SheetPickerBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final RecyclerView installedAppsRecyclerView;

  public final RecyclerView otherAppsRecyclerView;

  public final TextView installedAppsTitle;

  public final View installedAppsDivider;

  public final TextView otherAppsTitle;

  private SheetPickerBinding(LinearLayout rootView, RecyclerView installedAppsRecyclerView, RecyclerView otherAppsRecyclerView, TextView installedAppsTitle, View installedAppsDivider, TextView otherAppsTitle) {
    this.rootView = rootView;
    this.installedAppsRecyclerView = installedAppsRecyclerView;
    this.otherAppsRecyclerView = otherAppsRecyclerView;
    this.installedAppsTitle = installedAppsTitle;
    this.installedAppsDivider = installedAppsDivider;
    this.otherAppsTitle = otherAppsTitle;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * No parent and no attaching: the layout is inflated standalone.
   */
  public static SheetPickerBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static SheetPickerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToParent false so the sheet's own root comes back; attaching, when asked
    // for, is done by the addView below.
    View root = inflater.inflate(R.layout.sheet_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SheetPickerBinding bind(View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // A break from this labelled block skips the return, with id still holding the view that was
    // not found. When several views are missing, only the first in lookup order is reported: with
    // both titles missing, installedAppsTitle is named.
    missingId: {
      id = R.id.installedAppsRecyclerView;
      RecyclerView installedAppsRecyclerView = ViewFinder.findChildViewById(rootView, id);
      if (installedAppsRecyclerView == null) {
        break missingId;
      }
      id = R.id.otherAppsRecyclerView;
      RecyclerView otherAppsRecyclerView = ViewFinder.findChildViewById(rootView, id);
      if (otherAppsRecyclerView == null) {
        break missingId;
      }
      id = R.id.installedAppsTitle;
      TextView installedAppsTitle = ViewFinder.findChildViewById(rootView, id);
      if (installedAppsTitle == null) {
        break missingId;
      }
      id = R.id.installedAppsDivider;
      // The divider is typed as a plain View, so any view class in the layout satisfies it.
      View installedAppsDivider = ViewFinder.findChildViewById(rootView, id);
      if (installedAppsDivider == null) {
        break missingId;
      }
      id = R.id.otherAppsTitle;
      TextView otherAppsTitle = ViewFinder.findChildViewById(rootView, id);
      if (otherAppsTitle == null) {
        break missingId;
      }
      return new SheetPickerBinding((LinearLayout) rootView, installedAppsRecyclerView, otherAppsRecyclerView, installedAppsTitle, installedAppsDivider, otherAppsTitle);
    }
    // getResourceName gives the id's "package:type/name" form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
