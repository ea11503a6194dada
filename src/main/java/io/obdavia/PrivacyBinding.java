package io.obdavia;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Binding for the privacy layout: each view below is required, and bind() names a missing one.
 */
public final class PrivacyBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final IncludedViewBinding c;

  private PrivacyBinding(LinearLayout rootView, IncludedViewBinding c) {
    this.rootView = rootView;
    this.c = c;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static PrivacyBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static PrivacyBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.privacy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static PrivacyBinding bind(View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.c;
      View cView = ViewFinder.findChildViewById(rootView, id);
      if (cView == null) {
        break missingId;
      }
      IncludedViewBinding c = IncludedViewBinding.bind(cView);
      return new PrivacyBinding((LinearLayout) rootView, c);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
