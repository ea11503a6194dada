/*
 * Binds a layout holding a RecyclerView list and two FrameLayouts under a CoordinatorLayout root.
 * inflate builds the tree and forwards its root to bind. bind fetches nukiList, bottomSheet and
 * bottomSheetContainer in turn and returns a holder only when all three exist, throwing with the
 * first absent id otherwise.
 */
package io.obdavia;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/**
 * Binding for the fragment_nuki_devices layout: each view below is required, and bind() names a missing one.
 */
public final class FragmentNukiDevicesBinding implements ViewBinding {
  /**
   * Typed as CoordinatorLayout, unlike the LinearLayout roots of the other bindings here, and
   * getRoot returns that type.
   */
  public final CoordinatorLayout rootView;

  public final RecyclerView nukiList;

  public final FrameLayout bottomSheet;

  public final FrameLayout bottomSheetContainer;

  private FragmentNukiDevicesBinding(CoordinatorLayout rootView, RecyclerView nukiList, FrameLayout bottomSheet, FrameLayout bottomSheetContainer) {
    this.rootView = rootView;
    this.nukiList = nukiList;
    this.bottomSheet = bottomSheet;
    this.bottomSheetContainer = bottomSheetContainer;
  }

  @Override
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  public static FragmentNukiDevicesBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentNukiDevicesBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, parent must be non-null; the null-parent overload always passes
    // false.
    View root = inflater.inflate(R.layout.fragment_nuki_devices, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentNukiDevicesBinding bind(View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // bottomSheet is checked before bottomSheetContainer, so when both are missing only
    // bottomSheet is reported.
    missingId: {
      id = R.id.nukiList;
      RecyclerView nukiList = ViewFinder.findChildViewById(rootView, id);
      if (nukiList == null) {
        break missingId;
      }
      id = R.id.bottomSheet;
      FrameLayout bottomSheet = ViewFinder.findChildViewById(rootView, id);
      if (bottomSheet == null) {
        break missingId;
      }
      id = R.id.bottomSheetContainer;
      FrameLayout bottomSheetContainer = ViewFinder.findChildViewById(rootView, id);
      if (bottomSheetContainer == null) {
        break missingId;
      }
      // The cast requires the inflated root to be a CoordinatorLayout; a different root type
      // throws ClassCastException here.
      return new FragmentNukiDevicesBinding((CoordinatorLayout) rootView, nukiList, bottomSheet, bottomSheetContainer);
    }
    // Combined with the fixed prefix, the message ends with the full resource name in
    // package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
