package io.obdavia;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import io.obdavia.ui.view.settings.SettingView;

/**
 * Binding for the auto_unlock_report_list layout: each view below is required, and bind() names a missing one.
 */
public final class AutoUnlockReportListBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final SettingView o;

  public final SettingView n;

  public final SettingView d;

  public final SettingView u;

  public final SettingView g;

  public final SettingView b;

  public final SettingView j;

  public final SettingView h;

  public final View s;

  public final SettingView p;

  public final TextView t;

  private AutoUnlockReportListBinding(LinearLayout rootView, SettingView o, SettingView n, SettingView d, SettingView u, SettingView g, SettingView b, SettingView j, SettingView h, View s, SettingView p, TextView t) {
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
      SettingView o = ViewFinder.findChildViewById(rootView, id);
      if (o == null) {
        break missingId;
      }
      id = R.id.n;
      SettingView n = ViewFinder.findChildViewById(rootView, id);
      if (n == null) {
        break missingId;
      }
      id = R.id.d;
      SettingView d = ViewFinder.findChildViewById(rootView, id);
      if (d == null) {
        break missingId;
      }
      id = R.id.u;
      SettingView u = ViewFinder.findChildViewById(rootView, id);
      if (u == null) {
        break missingId;
      }
      id = R.id.g;
      SettingView g = ViewFinder.findChildViewById(rootView, id);
      if (g == null) {
        break missingId;
      }
      id = R.id.b;
      SettingView b = ViewFinder.findChildViewById(rootView, id);
      if (b == null) {
        break missingId;
      }
      id = R.id.j;
      SettingView j = ViewFinder.findChildViewById(rootView, id);
      if (j == null) {
        break missingId;
      }
      id = R.id.h;
      SettingView h = ViewFinder.findChildViewById(rootView, id);
      if (h == null) {
        break missingId;
      }
      id = R.id.s;
      View s = ViewFinder.findChildViewById(rootView, id);
      if (s == null) {
        break missingId;
      }
      id = R.id.p;
      SettingView p = ViewFinder.findChildViewById(rootView, id);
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
