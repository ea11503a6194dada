/*
 * Holds typed references to the six required views of the fragment_keypad_pairing layout:
 * helpButton, checklistButton, startButton, statusImage, statusButton and title. Both inflate
 * overloads inflate the layout and pass the root to bind. bind checks the views in field order and
 * calls the private constructor only when none is null, and the root must be a LinearLayout.
 */
package io.obdavia;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;

/**
 * Binding for the fragment_keypad_pairing layout: each view below is required, and bind() names a missing one.
 */
public final class FragmentKeypadPairingBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final Button helpButton;

  public final Button checklistButton;

  public final Button startButton;

  public final ImageView statusImage;

  public final Button statusButton;

  public final TextView title;

  /**
   * Only bind calls this constructor, so each field is non-null for the instance's whole life.
   */
  private FragmentKeypadPairingBinding(LinearLayout rootView, Button helpButton, Button checklistButton, Button startButton, ImageView statusImage, Button statusButton, TextView title) {
    this.rootView = rootView;
    this.helpButton = helpButton;
    this.checklistButton = checklistButton;
    this.startButton = startButton;
    this.statusImage = statusImage;
    this.statusButton = statusButton;
    this.title = title;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static FragmentKeypadPairingBinding inflate(LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and attachToParent false.
    return inflate(inflater, null, false);
  }

  public static FragmentKeypadPairingBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Not attaching here lets the inflater return the root. The branch below adds it when asked,
    // and parent must then be non-null.
    View root = inflater.inflate(R.layout.fragment_keypad_pairing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentKeypadPairingBinding bind(View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // Each lookup that returns null breaks to the throw. For example, a missing statusImage stops
    // the checks before statusButton and title, and the message names statusImage.
    missingId: {
      id = R.id.helpButton;
      Button helpButton = ViewFinder.findChildViewById(rootView, id);
      if (helpButton == null) {
        break missingId;
      }
      id = R.id.checklistButton;
      Button checklistButton = ViewFinder.findChildViewById(rootView, id);
      if (checklistButton == null) {
        break missingId;
      }
      id = R.id.startButton;
      Button startButton = ViewFinder.findChildViewById(rootView, id);
      if (startButton == null) {
        break missingId;
      }
      id = R.id.statusImage;
      ImageView statusImage = ViewFinder.findChildViewById(rootView, id);
      if (statusImage == null) {
        break missingId;
      }
      id = R.id.statusButton;
      Button statusButton = ViewFinder.findChildViewById(rootView, id);
      if (statusButton == null) {
        break missingId;
      }
      id = R.id.title;
      TextView title = ViewFinder.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }
      return new FragmentKeypadPairingBinding((LinearLayout) rootView, helpButton, checklistButton, startButton, statusImage, statusButton, title);
    }
    // Turns the failing numeric ID into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
