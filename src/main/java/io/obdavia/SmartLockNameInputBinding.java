/*
 * Gives typed access to the name input layout's root, its text field and its next button. inflate
 * creates the tree without attaching it, adds it to the parent only when asked, and calls bind.
 * bind finds the two views by id and throws, naming whichever lookup failed first.
 */
package io.obdavia;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Binding for the smart_lock_name_input layout: each view below is required, and bind() names a missing one.
 */
public final class SmartLockNameInputBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final EditText inputSmartLockName;

  public final Button buttonNext;

  private SmartLockNameInputBinding(LinearLayout rootView, EditText inputSmartLockName, Button buttonNext) {
    this.rootView = rootView;
    this.inputSmartLockName = inputSmartLockName;
    this.buttonNext = buttonNext;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static SmartLockNameInputBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static SmartLockNameInputBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.smart_lock_name_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SmartLockNameInputBinding bind(View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // Breaking out leaves id at the view that failed, so the message below names it; the return
    // inside the block runs only when both views are found.
    missingId: {
      id = R.id.inputSmartLockName;
      EditText inputSmartLockName = ViewFinder.findChildViewById(rootView, id);
      if (inputSmartLockName == null) {
        break missingId;
      }
      id = R.id.buttonNext;
      Button buttonNext = ViewFinder.findChildViewById(rootView, id);
      if (buttonNext == null) {
        break missingId;
      }
      return new SmartLockNameInputBinding((LinearLayout) rootView, inputSmartLockName, buttonNext);
    }
    // getResourceName gives the package-qualified name in package:id/entry form; for example, the
    // message ends in id/buttonNext when the button is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
