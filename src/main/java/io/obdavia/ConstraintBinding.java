/*
 * View binding for a constraint layout that holds an overflow anchor view and an included toolbar.
 * Both inflate overloads build the layout from LayoutIds.constraint_binding and then go through
 * bind. bind finds each required child by id and wraps the toolbar in its own ToolbarBinding. All
 * fields are final and are set once by the constructor.
 */
package io.obdavia;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ConstraintBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final View activityAuthFactorOverflowAnchor;

  public final ToolbarBinding includedToolbar;

  public ConstraintBinding(ConstraintLayout rootView,
      View activityAuthFactorOverflowAnchor, ToolbarBinding includedToolbar) {
    this.rootView = rootView;
    this.activityAuthFactorOverflowAnchor = activityAuthFactorOverflowAnchor;
    this.includedToolbar = includedToolbar;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ConstraintBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ConstraintBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false so the root is added explicitly below. When
    // attachToParent is true, parent must be non-null or addView throws.
    View root = inflater.inflate(LayoutIds.constraint_binding, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ConstraintBinding bind(View rootView) {
    int id;
    // The labeled block lets each failed lookup break out while id still holds the missing view's
    // id. The code after the block turns that id into a resource name for the exception.
    missingId: {
      id = ResourceIds9.activity_auth_factor_overflow_anchor;
      View activityAuthFactorOverflowAnchor = ViewFinder.findChildView(rootView, id);
      if (activityAuthFactorOverflowAnchor == null) {
        break missingId;
      }

      id = ResourceIds9.included_toolbar;
      View includedToolbar = ViewFinder.findChildView(rootView, id);
      if (includedToolbar == null) {
        break missingId;
      }
      ToolbarBinding binding_includedToolbar = ToolbarBinding.bind(includedToolbar);

      // The cast requires the root to be a ConstraintLayout; any other root type throws
      // ClassCastException.
      return new ConstraintBinding((ConstraintLayout) rootView,
          activityAuthFactorOverflowAnchor, binding_includedToolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
