/*
 * Holds typed references to the title, subtitle, description and button of the
 * fragment_guarantee_plus_success layout. inflate is the only inflating entry, with no
 * one-argument overload, and it always passes its result to bind. bind looks the four views up by
 * ID in that order, and the private constructor runs only after all are found.
 */
package io.obdavia;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

/**
 * Binding for the fragment_guarantee_plus_success layout: the title, subtitle and description of
 * the Guarantee+ activation result and its button; bind() names a missing view.
 */
public final class FragmentGuaranteePlusSuccessBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView description;

  @NonNull
  public final Button button;

  private FragmentGuaranteePlusSuccessBinding(@NonNull LinearLayout rootView, @NonNull TextView title,
      @NonNull TextView subtitle, @NonNull TextView description, @NonNull Button button) {
    this.rootView = rootView;
    this.title = title;
    this.subtitle = subtitle;
    this.description = description;
    this.button = button;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGuaranteePlusSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent may be null, as its annotation allows, but only together with attachToParent false,
    // since otherwise addView is called on it.
    View root = inflater.inflate(R.layout.fragment_guarantee_plus_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGuaranteePlusSuccessBinding bind(@NonNull View rootView) {
    // id is overwritten before each lookup, so after a break it still holds the ID that failed.
    int id;
    // Breaking out of this block is the only path to the throw. For example, a missing subtitle
    // stops the checks before description and button are looked up, and the message names
    // subtitle.
    missingId: {
      id = R.id.title;
      TextView title = ViewFinder.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = ViewFinder.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewFinder.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.button;
      Button button = ViewFinder.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      // The cast to LinearLayout throws ClassCastException when the root passed to bind is of
      // another type.
      return new FragmentGuaranteePlusSuccessBinding((LinearLayout) rootView, title, subtitle, description, button);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
