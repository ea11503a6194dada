/*
 * Inflates or binds a layout whose root is a ConstraintLayout holding a ComposeView and an
 * included layout, and exposes all three as final fields. Both inflate and inflateAndAttach end in
 * bind. bind looks up each child by ID, wraps the included view with IncludedViewBinding.bind and
 * builds the holder. getRoot returns the root view.
 */
package io.obdavia;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ComposeLayoutBinding3 implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ComposeView composeView;

  @NonNull
  public final IncludedViewBinding includedLayout;

  public ComposeLayoutBinding3(@NonNull final ConstraintLayout rootView,
      @NonNull final ComposeView composeView, @NonNull final IncludedViewBinding includedLayout) {
    this.rootView = rootView;
    this.composeView = composeView;
    this.includedLayout = includedLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComposeLayoutBinding3 inflate(@NonNull final LayoutInflater inflater) {
    return inflateAndAttach(inflater, null, false);
  }

  @NonNull
  public static ComposeLayoutBinding3 inflateAndAttach(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // The view is always inflated with attachToParent false and added by hand afterward, so parent
    // must be non-null whenever attachToParent is true.
    final View root = inflater.inflate(LayoutIds.composeLayout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComposeLayoutBinding3 bind(@NonNull final View rootView) {
    int id;
    // The labelled block keeps in id the last ID looked up; a missing child breaks out to the
    // error below with that ID.
    missingId: {
      id = ViewIds.composeView;
      final ComposeView composeView = (ComposeView) ViewFinder.findViewById(rootView, id);
      if (composeView == null) {
        break missingId;
      }

      id = ViewIds.includedLayout;
      final View includedLayout = ViewFinder.findViewById(rootView, id);
      if (includedLayout == null) {
        break missingId;
      }
      final IncludedViewBinding binding_includedLayout = IncludedViewBinding.bind(includedLayout);

      return new ComposeLayoutBinding3((ConstraintLayout) rootView, composeView,
          binding_includedLayout);
    }
    // Example: if the ComposeView is found but the included layout is not, id still holds
    // ViewIds.includedLayout, and its resource name goes into the message.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
