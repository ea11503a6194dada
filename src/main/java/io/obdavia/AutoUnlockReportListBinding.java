package io.obdavia;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;

/**
 * Binding for the auto_unlock_report_list layout: each view below is required, and bind() names a missing one.
 */
public final class AutoUnlockReportListBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final NotificationData o;

  public final NotificationData n;

  public final NotificationData d;

  public final NotificationData u;

  public final NotificationData g;

  public final NotificationData b;

  public final NotificationData j;

  public final NotificationData h;

  public final View s;

  public final NotificationData p;

  public final TextView t;

  private AutoUnlockReportListBinding(LinearLayout rootView, NotificationData o, NotificationData n, NotificationData d, NotificationData u, NotificationData g, NotificationData b, NotificationData j, NotificationData h, View s, NotificationData p, TextView t) {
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

  public static AutoUnlockReportListBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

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
    missingId: {
      id = R.id.o;
      NotificationData o = ViewFinder.findChildViewById(rootView, id);
      if (o == null) {
        break missingId;
      }
      id = R.id.n;
      NotificationData n = ViewFinder.findChildViewById(rootView, id);
      if (n == null) {
        break missingId;
      }
      id = R.id.d;
      NotificationData d = ViewFinder.findChildViewById(rootView, id);
      if (d == null) {
        break missingId;
      }
      id = R.id.u;
      NotificationData u = ViewFinder.findChildViewById(rootView, id);
      if (u == null) {
        break missingId;
      }
      id = R.id.g;
      NotificationData g = ViewFinder.findChildViewById(rootView, id);
      if (g == null) {
        break missingId;
      }
      id = R.id.b;
      NotificationData b = ViewFinder.findChildViewById(rootView, id);
      if (b == null) {
        break missingId;
      }
      id = R.id.j;
      NotificationData j = ViewFinder.findChildViewById(rootView, id);
      if (j == null) {
        break missingId;
      }
      id = R.id.h;
      NotificationData h = ViewFinder.findChildViewById(rootView, id);
      if (h == null) {
        break missingId;
      }
      id = R.id.s;
      View s = ViewFinder.findChildViewById(rootView, id);
      if (s == null) {
        break missingId;
      }
      id = R.id.p;
      NotificationData p = ViewFinder.findChildViewById(rootView, id);
      if (p == null) {
        break missingId;
      }
      id = R.id.t;
      TextView t = ViewFinder.findChildViewById(rootView, id);
      if (t == null) {
        break missingId;
      }
      return new AutoUnlockReportListBinding((LinearLayout) rootView, o, n, d, u, g, b, j, h, s, p, t);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
