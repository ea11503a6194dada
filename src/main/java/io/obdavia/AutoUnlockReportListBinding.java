/*
 * Holds a LinearLayout root and eleven child views of the report list layout: nine
 * WizardIconTitleDescriptionView, one plain View and one TextView. inflate builds the view tree
 * and passes it to bind. bind looks every child up by id in field order and returns the binding
 * only when all are found; otherwise it throws, naming the first absent id.
 */
package io.obdavia;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import io.obdavia.ui.view.WizardIconTitleDescriptionView;

/**
 * Binding for the auto_unlock_report_list layout: each view below is required, and bind() names a missing one.
 */
public final class AutoUnlockReportListBinding implements ViewBinding {
  /**
   * The inflated layout's root, returned by getRoot.
   */
  public final LinearLayout rootView;

  public final WizardIconTitleDescriptionView o;

  public final WizardIconTitleDescriptionView n;

  public final WizardIconTitleDescriptionView d;

  public final WizardIconTitleDescriptionView u;

  public final WizardIconTitleDescriptionView g;

  public final WizardIconTitleDescriptionView b;

  public final WizardIconTitleDescriptionView j;

  public final WizardIconTitleDescriptionView h;

  public final View s;

  public final WizardIconTitleDescriptionView p;

  public final TextView t;

  /**
   * Private: instances come only from bind, after every view has been found, so no field is null.
   */
  private AutoUnlockReportListBinding(LinearLayout rootView, WizardIconTitleDescriptionView o, WizardIconTitleDescriptionView n, WizardIconTitleDescriptionView d, WizardIconTitleDescriptionView u, WizardIconTitleDescriptionView g, WizardIconTitleDescriptionView b, WizardIconTitleDescriptionView j, WizardIconTitleDescriptionView h, View s, WizardIconTitleDescriptionView p, TextView t) {
    this.rootView = rootView;
    this.o = o;
    this.n = n;
    this.d = d;
    this.u = u;
    this.g = g;
    this.b = b;
    this.j = j;
    this.h = h;
    this.s = s;
    this.p = p;
    this.t = t;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching.
   */
  public static AutoUnlockReportListBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The root is inflated detached and added by hand when asked, so bind always sees the layout
   * root. Attaching needs a non-null parent.
   */
  public static AutoUnlockReportListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.auto_unlock_report_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static AutoUnlockReportListBinding bind(View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // Each lookup sets id first, so when a lookup returns null the break leaves id naming that
    // view: with o present but n absent, the message names n.
    missingId: {
      id = R.id.o;
      WizardIconTitleDescriptionView o = ViewFinder.findChildViewById(rootView, id);
      if (o == null) {
        break missingId;
      }
      id = R.id.n;
      WizardIconTitleDescriptionView n = ViewFinder.findChildViewById(rootView, id);
      if (n == null) {
        break missingId;
      }
      id = R.id.d;
      WizardIconTitleDescriptionView d = ViewFinder.findChildViewById(rootView, id);
      if (d == null) {
        break missingId;
      }
      id = R.id.u;
      WizardIconTitleDescriptionView u = ViewFinder.findChildViewById(rootView, id);
      if (u == null) {
        break missingId;
      }
      id = R.id.g;
      WizardIconTitleDescriptionView g = ViewFinder.findChildViewById(rootView, id);
      if (g == null) {
        break missingId;
      }
      id = R.id.b;
      WizardIconTitleDescriptionView b = ViewFinder.findChildViewById(rootView, id);
      if (b == null) {
        break missingId;
      }
      id = R.id.j;
      WizardIconTitleDescriptionView j = ViewFinder.findChildViewById(rootView, id);
      if (j == null) {
        break missingId;
      }
      id = R.id.h;
      WizardIconTitleDescriptionView h = ViewFinder.findChildViewById(rootView, id);
      if (h == null) {
        break missingId;
      }
      // Looked up as a plain View, so any view type with this id is accepted.
      id = R.id.s;
      View s = ViewFinder.findChildViewById(rootView, id);
      if (s == null) {
        break missingId;
      }
      id = R.id.p;
      WizardIconTitleDescriptionView p = ViewFinder.findChildViewById(rootView, id);
      if (p == null) {
        break missingId;
      }
      id = R.id.t;
      TextView t = ViewFinder.findChildViewById(rootView, id);
      if (t == null) {
        break missingId;
      }
      // Reached only when all eleven lookups succeed. The root is cast to LinearLayout, so any
      // other root type throws ClassCastException.
      return new AutoUnlockReportListBinding((LinearLayout) rootView, o, n, d, u, g, b, j, h, s, p, t);
    }
    // The numeric id is turned into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
