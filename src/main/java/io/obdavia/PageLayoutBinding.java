/*
 * Holds typed references to the views of one inflated page layout. inflate builds the layout and
 * hands its root to bind. bind looks up four required child views in turn and fails with the
 * resource name of the first one that is missing.
 */
package io.obdavia;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

public final class PageLayoutBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final AppCompatTextView titleView;

  public final FragmentContainerView fragmentContainer;

  public final AppCompatTextView subtitleView;

  public final RelativeLayout contentLayout;

  public PageLayoutBinding(ConstraintLayout rootView,
      AppCompatTextView titleView, FragmentContainerView fragmentContainer,
      AppCompatTextView subtitleView, RelativeLayout contentLayout) {
    this.rootView = rootView;
    this.titleView = titleView;
    this.fragmentContainer = fragmentContainer;
    this.subtitleView = subtitleView;
    this.contentLayout = contentLayout;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static PageLayoutBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflated with attach set to false so that inflate returns the layout root rather than the
    // parent; the root is then added by hand when requested.
    View root = inflater.inflate(R.layout.S6, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static PageLayoutBinding bind(View rootView) {
    int id;
    // id keeps the last looked-up ID, so on any break it names the view that was not found.
    missingId: {
      id = R.id.v7;
      AppCompatTextView titleView = ViewFinder.find(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.Rb;
      FragmentContainerView fragmentContainer = ViewFinder.find(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.Rs;
      AppCompatTextView subtitleView = ViewFinder.find(rootView, id);
      if (subtitleView == null) {
        break missingId;
      }

      id = R.id.xt;
      RelativeLayout contentLayout = ViewFinder.find(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      // The root itself must be a ConstraintLayout, or this cast throws.
      return new PageLayoutBinding((ConstraintLayout) rootView, titleView, fragmentContainer,
          subtitleView, contentLayout);
    }
    // getResourceName turns the numeric ID into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
