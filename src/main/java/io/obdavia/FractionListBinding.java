/*
 * Binds the fraction_list layout to typed fields. inflate builds the view tree and hands its root
 * to bind, which finds the title TextView and the RecyclerView by ID. Both are then wrapped with
 * the root FractionFrameLayout. A missing child raises a NullPointerException naming its resource
 * instead of returning a partial binding.
 */
package io.obdavia;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import io.obdavia.ui.view.FractionFrameLayout;
import androidx.viewbinding.ViewBinding;

public final class FractionListBinding implements ViewBinding {
  @NonNull
  public final FractionFrameLayout rootView;

  @NonNull
  public final TextView title;

  @NonNull
  public final RecyclerView list;

  public FractionListBinding(@NonNull FractionFrameLayout rootView, @NonNull TextView title,
      @NonNull RecyclerView list) {
    this.rootView = rootView;
    this.title = title;
    this.list = list;
  }

  @Override
  @NonNull
  public FractionFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FractionListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so parent only supplies layout params; when attachToParent is true the view
    // is added below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fraction_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FractionListBinding bind(@NonNull View rootView) {
    // id holds the last ID looked up, so the error path can name the missing view.
    int id;
    missingId: {
      id = R.id.title;
      TextView title = ViewFinder.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView list = ViewFinder.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a FractionFrameLayout, otherwise it throws
      // ClassCastException.
      return new FractionListBinding((FractionFrameLayout) rootView, title, list);
    }
    // Reached only through a break; the resource name of the failed ID goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
