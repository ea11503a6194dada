/*
 * Wraps an inflated fragment_connect layout, exposing its LinearLayout root, the ProgressButton
 * connect, the passphrase EditText and two TextViews as public final fields. Callers either use
 * one of the two factory methods, which both end in bind(), or call bind() directly on a view that
 * is already inflated. bind() checks the children in declaration order and throws on the first one
 * that is absent.
 */
package io.obdavia;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import io.obdavia.ui.view.ProgressButton;

/**
 * Binding for the fragment_connect layout: each view below is required, and bind() names a missing one.
 */
public final class FragmentConnectBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final ProgressButton connect;

  public final EditText passphrase;

  public final TextView subtitle;

  public final TextView hint;

  private FragmentConnectBinding(LinearLayout rootView, ProgressButton connect, EditText passphrase, TextView subtitle, TextView hint) {
    this.rootView = rootView;
    this.connect = connect;
    this.passphrase = passphrase;
    this.subtitle = subtitle;
    this.hint = hint;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static FragmentConnectBinding inflate(LayoutInflater inflater) {
    // Passing a null parent with attach false means the root gets no layout parameters from a
    // parent and stays detached.
    return inflate(inflater, null, false);
  }

  public static FragmentConnectBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_connect, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentConnectBinding bind(View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.connect;
      ProgressButton connect = ViewFinder.findChildViewById(rootView, id);
      if (connect == null) {
        break missingId;
      }
      id = R.id.passphrase;
      EditText passphrase = ViewFinder.findChildViewById(rootView, id);
      if (passphrase == null) {
        break missingId;
      }
      id = R.id.subtitle;
      TextView subtitle = ViewFinder.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }
      id = R.id.hint;
      TextView hint = ViewFinder.findChildViewById(rootView, id);
      if (hint == null) {
        break missingId;
      }
      // All four children were found. rootView is cast because bind() accepts any View, so a root
      // of another type fails here with ClassCastException.
      return new FragmentConnectBinding((LinearLayout) rootView, connect, passphrase, subtitle, hint);
    }
    // getResourceName turns the numeric id left in id into its package:type/entry name, so a
    // missing subtitle is reported by its resource name rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
