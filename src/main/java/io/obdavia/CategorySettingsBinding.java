/*
 * View binding for a settings screen whose root is a ConstraintLayout holding a RecyclerView, a
 * Button, a CategoryTitleSettingView and two TextViews. inflate builds the view tree from a layout
 * resource and passes it to bind. bind looks up each required child by id and returns a binding
 * holding all six views, or throws naming the first id it could not find.
 */
package io.obdavia;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import io.obdavia.ui.view.settings.CategoryTitleSettingView;
import androidx.viewbinding.ViewBinding;

public final class CategorySettingsBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final Button button;

  @NonNull
  public final CategoryTitleSettingView categoryTitleView;

  @NonNull
  public final TextView firstTextView;

  @NonNull
  public final TextView secondTextView;

  public CategorySettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView recyclerView, @NonNull Button button,
      @NonNull CategoryTitleSettingView categoryTitleView, @NonNull TextView firstTextView,
      @NonNull TextView secondTextView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.button = button;
    this.categoryTitleView = categoryTitleView;
    this.firstTextView = firstTextView;
    this.secondTextView = secondTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CategorySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and adding the view by hand makes inflate return the layout's own root
    // rather than parent, so bind can cast it. Passing attachToParent true with a null parent
    // fails at addView.
    View root = inflater.inflate(LayoutIds.C6, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CategorySettingsBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching. A break out of this block therefore leaves id
    // set to the first missing view, and the code after the block uses it in the error.
    missingId: {
      id = ResourceIds9.i9;
      RecyclerView recyclerView = ViewFinder.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = ResourceIds9.Mk;
      Button button = ViewFinder.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = ResourceIds9.Ws;
      CategoryTitleSettingView categoryTitleView = ViewFinder.findChildViewById(rootView, id);
      if (categoryTitleView == null) {
        break missingId;
      }

      id = ResourceIds9.Ut;
      TextView firstTextView = ViewFinder.findChildViewById(rootView, id);
      if (firstTextView == null) {
        break missingId;
      }

      id = ResourceIds9.bu;
      TextView secondTextView = ViewFinder.findChildViewById(rootView, id);
      if (secondTextView == null) {
        break missingId;
      }

      // The cast assumes the layout's root element is a ConstraintLayout; any other root throws
      // ClassCastException.
      return new CategorySettingsBinding((ConstraintLayout) rootView, recyclerView, button,
          categoryTitleView, firstTextView, secondTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
