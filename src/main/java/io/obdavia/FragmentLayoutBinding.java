/*
 * Wraps a layout holding two text views and a fragment container in typed references. inflate()
 * builds the tree from LayoutIds.fragment_layout, adds it to the parent if asked, and passes the
 * root to bind(). bind() looks up each required child in turn. Once all three are found, it wraps
 * them with the root, cast to ConstraintLayout.
 */
package io.obdavia;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

public final class FragmentLayoutBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final AppCompatTextView show;

  public final AppCompatTextView title;

  public final FragmentContainerView fragmentContainer;

  public FragmentLayoutBinding(ConstraintLayout rootView,
      AppCompatTextView show, AppCompatTextView title,
      FragmentContainerView fragmentContainer) {
    this.rootView = rootView;
    this.show = show;
    this.title = title;
    this.fragmentContainer = fragmentContainer;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static FragmentLayoutBinding inflate(final LayoutInflater inflater,
      final ViewGroup parent, final boolean attachToParent) {
    // The view is inflated unattached and added afterwards, so bind() always receives the inflated
    // layout itself and not the parent.
    final View root = inflater.inflate(LayoutIds.fragment_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentLayoutBinding bind(View rootView) {
    int id;
    // id always holds the ID of the lookup just tried. When a lookup returns null, the break
    // leaves this block and the exception names that ID. Only the first missing child is reported,
    // checked in the order show, title, fragmentContainer.
    missingId: {
      id = ViewIds.show;
      AppCompatTextView show = (AppCompatTextView) ViewFinder.findChildViewById(rootView, id);
      if (show == null) {
        break missingId;
      }

      id = ViewIds.title;
      AppCompatTextView title = (AppCompatTextView) ViewFinder.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = ViewIds.fragmentContainer;
      FragmentContainerView fragmentContainer =
          (FragmentContainerView) ViewFinder.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      return new FragmentLayoutBinding((ConstraintLayout) rootView, show, title, fragmentContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
