/*
 * Wraps the inflated setup-finished layout. inflate() builds the view tree and hands it to bind(),
 * which looks up five child views by id and stores them with the root in final fields. A caller
 * gets either a binding whose fields are all non-null or a NullPointerException.
 */
package io.obdavia;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;

/**
 * Binding for the smart_lock_setup_finished layout: each view below is required, and bind() names a missing one.
 */
public final class SmartLockSetupFinishedBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final View startDemo;

  public final View skipDemo;

  public final View done;

  public final TextView titleText;

  public final TextView subtitleText;

  private SmartLockSetupFinishedBinding(LinearLayout rootView, View startDemo, View skipDemo, View done, TextView titleText, TextView subtitleText) {
    this.rootView = rootView;
    this.startDemo = startDemo;
    this.skipDemo = skipDemo;
    this.done = done;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static SmartLockSetupFinishedBinding inflate(LayoutInflater inflater) {
    // Passes a null parent and false, so the view is inflated without a container's layout params
    // and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  public static SmartLockSetupFinishedBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach false and adds the root itself afterwards, so root stays the
    // layout's own top view, which bind() expects. Passing attachToParent true with a null parent
    // fails at addView.
    View root = inflater.inflate(R.layout.smart_lock_setup_finished, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SmartLockSetupFinishedBinding bind(View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // Labeled block: each failed lookup breaks out to the error path below and skips the
    // constructor, and success returns from inside the block.
    missingId: {
      id = R.id.startDemo;
      View startDemo = ViewFinder.findChildViewById(rootView, id);
      if (startDemo == null) {
        break missingId;
      }
      id = R.id.skipDemo;
      View skipDemo = ViewFinder.findChildViewById(rootView, id);
      if (skipDemo == null) {
        break missingId;
      }
      id = R.id.done;
      View done = ViewFinder.findChildViewById(rootView, id);
      if (done == null) {
        break missingId;
      }
      id = R.id.titleText;
      TextView titleText = ViewFinder.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }
      id = R.id.subtitleText;
      TextView subtitleText = ViewFinder.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }
      // Casts the root to LinearLayout, so a root of another type throws ClassCastException here,
      // after all five children were found.
      return new SmartLockSetupFinishedBinding((LinearLayout) rootView, startDemo, skipDemo, done, titleText, subtitleText);
    }
    // Reached only by a break, so id still holds the id that failed. For example, if done is
    // missing, id is R.id.done and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
