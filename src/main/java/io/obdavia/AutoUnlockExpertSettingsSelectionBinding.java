/*
 * View binding for a settings screen layout that holds a list and two text views. inflate creates
 * the view tree and hands it to bind. bind looks the three views up by id and either returns the
 * binding or throws, naming the first missing view.
 */
package io.obdavia;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/**
 * Binding for the auto_unlock_expert_settings_selection layout: each view below is required, and bind() names a missing one.
 */
public final class AutoUnlockExpertSettingsSelectionBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final RecyclerView recyclerView;

  public final TextView header;

  public final TextView description;

  private AutoUnlockExpertSettingsSelectionBinding(LinearLayout rootView, RecyclerView recyclerView, TextView header, TextView description) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.header = header;
    this.description = description;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static AutoUnlockExpertSettingsSelectionBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static AutoUnlockExpertSettingsSelectionBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so bind gets the layout root itself. attachToParent true needs a
    // non-null parent, which then adds the root.
    View root = inflater.inflate(R.layout.auto_unlock_expert_settings_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static AutoUnlockExpertSettingsSelectionBinding bind(View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // Lookups run in the order recyclerView, header, description; the first null breaks out of the
    // block with id still naming that view.
    missingId: {
      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewFinder.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }
      id = R.id.header;
      TextView header = ViewFinder.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      id = R.id.description;
      TextView description = ViewFinder.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }
      // The root must be a LinearLayout; any other type fails the cast.
      return new AutoUnlockExpertSettingsSelectionBinding((LinearLayout) rootView, recyclerView, header, description);
    }
    // getResourceName turns the numeric id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
