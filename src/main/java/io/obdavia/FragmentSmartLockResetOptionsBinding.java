/*
 * Inflates or wraps the smart lock reset options layout and exposes its root LinearLayout and
 * three required child views (a ComposeView, a SettingView and a ConnectionInfoEntryView) as final
 * fields. Both inflate overloads end in bind. The constructor is private and only bind calls it,
 * so every instance holds child views that were found non-null.
 */
package io.obdavia;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import io.obdavia.ui.view.settings.ConnectionInfoEntryView;
import io.obdavia.ui.view.settings.SettingView;

/**
 * Binding for the fragment_smart_lock_reset_options layout: each view below is required, and bind() names a missing one.
 */
public final class FragmentSmartLockResetOptionsBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final ComposeView composeView;

  public final SettingView pendingOptionsItem;

  public final ConnectionInfoEntryView infoBoxItem;

  private FragmentSmartLockResetOptionsBinding(LinearLayout rootView, ComposeView composeView, SettingView pendingOptionsItem, ConnectionInfoEntryView infoBoxItem) {
    this.rootView = rootView;
    this.composeView = composeView;
    this.pendingOptionsItem = pendingOptionsItem;
    this.infoBoxItem = infoBoxItem;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static FragmentSmartLockResetOptionsBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is inflated with attachToRoot false even when attaching, so the parent only
   * supplies layout params and the view is added by hand afterwards. When attachToParent is true,
   * parent must be non-null or addView throws.
   */
  public static FragmentSmartLockResetOptionsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_smart_lock_reset_options, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentSmartLockResetOptionsBinding bind(View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // Lookups run in field order, and the first null breaks out with id still set to that view.
    // For example, if composeView is found but pendingOptionsItem is missing, the error names
    // pendingOptionsItem and infoBoxItem is never looked up.
    missingId: {
      id = R.id.composeView;
      ComposeView composeView = ViewFinder.findChildViewById(rootView, id);
      if (composeView == null) {
        break missingId;
      }
      id = R.id.pendingOptionsItem;
      SettingView pendingOptionsItem = ViewFinder.findChildViewById(rootView, id);
      if (pendingOptionsItem == null) {
        break missingId;
      }
      id = R.id.infoBoxItem;
      ConnectionInfoEntryView infoBoxItem = ViewFinder.findChildViewById(rootView, id);
      if (infoBoxItem == null) {
        break missingId;
      }
      // The root is cast, so binding a tree whose root is not a LinearLayout throws
      // ClassCastException instead of the missing-view error.
      return new FragmentSmartLockResetOptionsBinding((LinearLayout) rootView, composeView, pendingOptionsItem, infoBoxItem);
    }
    // Reached only through a break. getResourceName gives the id's package:type/entry name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
