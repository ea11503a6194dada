/*
 * Binds a LinearLayout root that must contain one included layout. The include is bound through
 * IncludedViewBinding, and a missing include makes bind throw a NullPointerException naming its
 * ID.
 */
package io.obdavia;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

public final class LinearLayoutBinding2 implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final IncludedViewBinding includedLayout;

  public LinearLayoutBinding2(@NonNull LinearLayout rootView,
      @NonNull IncludedViewBinding includedLayout) {
    this.rootView = rootView;
    this.includedLayout = includedLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LinearLayoutBinding2 inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LinearLayoutBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.linearLayout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LinearLayoutBinding2 bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = ViewIds.includedLayout;
      // The include is fetched as a plain View, because its own children are bound separately.
      View includedLayout = ViewBindingUtils.findChildViewById(rootView, id);
      if (includedLayout == null) {
        break missingId;
      }
      // IncludedViewBinding.bind resolves the included layout's children, so failures inside it
      // surface from that call.
      IncludedViewBinding includedLayoutBinding = IncludedViewBinding.bind(includedLayout);

      return new LinearLayoutBinding2((LinearLayout) rootView, includedLayoutBinding);
    }
    // Reached only if the include is absent; id still holds its ID for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
