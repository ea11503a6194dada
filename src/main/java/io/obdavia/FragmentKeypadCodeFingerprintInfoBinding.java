/*
 * Holds a typed reference to createCodeButton in the fragment_keypad_code_fingerprint_info layout.
 * Both inflate overloads end in bind, which looks that single view up and builds the instance only
 * if it is found. The root must be a LinearLayout.
 */
package io.obdavia;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Binding for the fragment_keypad_code_fingerprint_info layout: each view below is required, and bind() names a missing one.
 */
public final class FragmentKeypadCodeFingerprintInfoBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final Button createCodeButton;

  private FragmentKeypadCodeFingerprintInfoBinding(LinearLayout rootView, Button createCodeButton) {
    this.rootView = rootView;
    this.createCodeButton = createCodeButton;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static FragmentKeypadCodeFingerprintInfoBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentKeypadCodeFingerprintInfoBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The root is inflated without attaching so this call returns the root itself; a true
    // attachToParent with a null parent would fail at addView.
    View root = inflater.inflate(R.layout.fragment_keypad_code_fingerprint_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentKeypadCodeFingerprintInfoBinding bind(View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // With one lookup, a break here can only mean createCodeButton is missing.
    missingId: {
      id = R.id.createCodeButton;
      Button createCodeButton = ViewFinder.findChildViewById(rootView, id);
      if (createCodeButton == null) {
        break missingId;
      }
      // Casts the root; any other root type throws ClassCastException.
      return new FragmentKeypadCodeFingerprintInfoBinding((LinearLayout) rootView, createCodeButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
