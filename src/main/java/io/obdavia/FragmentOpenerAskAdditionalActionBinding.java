/*
 * Holds a layout's continue ProgressButton, its description text and two included sub-layouts,
 * each wrapped in its own IncludedViewBinding. bind finds btnContinue and description directly.
 * For actionRequiredLayout and noActionRequiredLayout it finds the raw view and passes it to
 * IncludedViewBinding.bind. Any null lookup breaks to the error path, which names the id that
 * failed; problems inside the nested bind are left to that method.
 */
package io.obdavia;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import io.obdavia.ui.view.ProgressButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;

/**
 * Binding for the fragment_opener_ask_additional_action layout: each view below is required, and bind() names a missing one.
 */
public final class FragmentOpenerAskAdditionalActionBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final ProgressButton btnContinue;

  public final TextView description;

  public final IncludedViewBinding actionRequiredLayout;

  public final IncludedViewBinding noActionRequiredLayout;

  private FragmentOpenerAskAdditionalActionBinding(LinearLayout rootView, ProgressButton btnContinue, TextView description, IncludedViewBinding actionRequiredLayout, IncludedViewBinding noActionRequiredLayout) {
    this.rootView = rootView;
    this.btnContinue = btnContinue;
    this.description = description;
    this.actionRequiredLayout = actionRequiredLayout;
    this.noActionRequiredLayout = noActionRequiredLayout;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static FragmentOpenerAskAdditionalActionBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentOpenerAskAdditionalActionBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_opener_ask_additional_action, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentOpenerAskAdditionalActionBinding bind(View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.btnContinue;
      ProgressButton btnContinue = ViewFinder.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }
      id = R.id.description;
      TextView description = ViewFinder.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }
      id = R.id.actionRequiredLayout;
      // The include is first found as a plain View; this null check lets a missing include be
      // reported by this binding's own message before IncludedViewBinding.bind ever sees it.
      View actionRequiredLayoutView = ViewFinder.findChildViewById(rootView, id);
      if (actionRequiredLayoutView == null) {
        break missingId;
      }
      // Any exception thrown by the nested bind is not caught here and passes straight to the
      // caller, outside the missing-id message below.
      IncludedViewBinding actionRequiredLayout = IncludedViewBinding.bind(actionRequiredLayoutView);
      id = R.id.noActionRequiredLayout;
      View noActionRequiredLayoutView = ViewFinder.findChildViewById(rootView, id);
      if (noActionRequiredLayoutView == null) {
        break missingId;
      }
      IncludedViewBinding noActionRequiredLayout = IncludedViewBinding.bind(noActionRequiredLayoutView);
      // Reached only after both nested binds returned; the root must be a LinearLayout for the
      // cast.
      return new FragmentOpenerAskAdditionalActionBinding((LinearLayout) rootView, btnContinue, description, actionRequiredLayout, noActionRequiredLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
