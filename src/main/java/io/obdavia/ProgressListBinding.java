/*
 * View binding for the progress list layout. It inflates the layout and resolves eight required
 * children by id, among them a content and a footer layout, two guidelines, a title, a category
 * title, a progress bar and a RecyclerView. The root ConstraintLayout fills two fields. inflate
 * always delegates to bind, and bind throws a NullPointerException naming the first id it cannot
 * find.
 */
package io.obdavia;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;

import io.obdavia.ui.view.settings.CategoryTitleSettingView;
import androidx.viewbinding.ViewBinding;

public final class ProgressListBinding implements ViewBinding {
  public final ConstraintLayout root;

  public final LinearLayout contentLayout;

  public final CategoryTitleSettingView categoryTitle;

  public final LinearLayout footerLayout;

  public final Guideline guideline;

  public final Guideline endGuideline;

  /**
   * Refers to the same object as root, because bind passes the root view for both.
   */
  public final ConstraintLayout rootContent;

  public final ProgressBar progressBar;

  public final RecyclerView recyclerView;

  public final TextView titleView;

  /**
   * The parameter order differs from the field order, so callers must follow this signature rather
   * than the field list.
   */
  public ProgressListBinding(ConstraintLayout rootView,  LinearLayout contentLayout,
       Guideline guideline,  ConstraintLayout rootContent,
     TextView titleView,  LinearLayout footerLayout,
      ProgressBar progressBar,  Guideline endGuideline,
       CategoryTitleSettingView categoryTitle,  RecyclerView recyclerView) {
     this.root = rootView;
    this.contentLayout = contentLayout;
    this.categoryTitle = categoryTitle;
    this.footerLayout = footerLayout;
    this.guideline = guideline;
    this.endGuideline = endGuideline;
    this.rootContent = rootContent;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.titleView = titleView;
  }

  @Override
  public ConstraintLayout getRoot() {
    return root;
  }

  public static ProgressListBinding inflate( LayoutInflater inflater,
       ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching and then added manually, so bind always receives the inflated
    // root. A true flag needs a non-null parent.
    View root = inflater.inflate(LayoutIds.progressListLayout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ProgressListBinding bind( View rootView) {
    // Tracks the id last looked up so the exception after the block names the missing view.
    int id;
    missingId: {
      id = ResourceIds9.contentLayout;
      LinearLayout contentLayout = ViewFinder.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = ResourceIds9.guidelineStart;
      Guideline guideline = ViewFinder.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      // No lookup here, because the root itself serves as rootContent. A root that is not a
      // ConstraintLayout throws ClassCastException.
      ConstraintLayout rootContent = (ConstraintLayout) rootView;

      id = ResourceIds9.listTitleText;
      TextView titleView = ViewFinder.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = ResourceIds9.footerLayout;
      LinearLayout footerLayout = ViewFinder.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      id = ResourceIds9.progressBar;
      ProgressBar progressBar = ViewFinder.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = ResourceIds9.guidelineEnd;
      Guideline endGuideline = ViewFinder.findChildViewById(rootView, id);
      if (endGuideline == null) {
        break missingId;
      }

      id = ResourceIds9.categoryTitle;
      CategoryTitleSettingView categoryTitle = ViewFinder.findChildViewById(rootView, id);
      if (categoryTitle == null) {
        break missingId;
      }

      // The RecyclerView is checked last, so an earlier missing view is reported first.
      id = ResourceIds9.recyclerView;
      RecyclerView recyclerView = ViewFinder.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // rootContent fills both the root and rootContent parameters.
      return new ProgressListBinding(rootContent, contentLayout, guideline, rootContent,
          titleView, footerLayout, progressBar, endGuideline, categoryTitle, recyclerView);
    }
    // getResourceName converts the failing id into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
