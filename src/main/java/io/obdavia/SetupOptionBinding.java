package io.obdavia;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;

/**
 * Binding for the setup_option layout (one choice of the set-up's private or business question): each view
 * below is required, and bind() names a missing one.
 */
public final class SetupOptionBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final ImageView optionIcon;

  public final TextView optionTitle;

  public final TextView optionDescription;

  private SetupOptionBinding(LinearLayout rootView, ImageView optionIcon, TextView optionTitle, TextView optionDescription) {
    this.rootView = rootView;
    this.optionIcon = optionIcon;
    this.optionTitle = optionTitle;
    this.optionDescription = optionDescription;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static SetupOptionBinding bind(View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.optionIcon;
      ImageView optionIcon = ViewFinder.findChildViewById(rootView, id);
      if (optionIcon == null) {
        break missingId;
      }
      id = R.id.optionTitle;
      TextView optionTitle = ViewFinder.findChildViewById(rootView, id);
      if (optionTitle == null) {
        break missingId;
      }
      id = R.id.optionDescription;
      TextView optionDescription = ViewFinder.findChildViewById(rootView, id);
      if (optionDescription == null) {
        break missingId;
      }
      return new SetupOptionBinding((LinearLayout) rootView, optionIcon, optionTitle, optionDescription);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
