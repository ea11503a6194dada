package io.obdavia;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.constraintlayout.widget.ConstraintLayout;
import android.widget.TextView;
import androidx.viewpager2.widget.ViewPager2;
import androidx.viewbinding.ViewBinding;

/**
 * Binding for the demo_view layout: each view below is required, and bind() names a missing one.
 */
public final class DemoViewBinding implements ViewBinding {
  public final View rootView;

  public final ViewPager2 pager;

  public final ConstraintLayout indicators;

  public final TextView title;

  private DemoViewBinding(View rootView, ViewPager2 pager, ConstraintLayout indicators, TextView title) {
    this.rootView = rootView;
    this.pager = pager;
    this.indicators = indicators;
    this.title = title;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  /** The layout's views are merged into parent, which becomes the root. */
  public static DemoViewBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.demo_view, parent);
    return bind(parent);
  }

  public static DemoViewBinding bind(View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.pager;
      ViewPager2 pager = ViewFinder.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }
      id = R.id.indicators;
      ConstraintLayout indicators = ViewFinder.findChildViewById(rootView, id);
      if (indicators == null) {
        break missingId;
      }
      id = R.id.title;
      TextView title = ViewFinder.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }
      return new DemoViewBinding(rootView, pager, indicators, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
