/*
 * View binding for the main_drawer layout, whose root is a DrawerLayout. inflate creates the tree
 * and hands its root to bind, which looks up eight child views by id in a fixed order and builds
 * the binding from them. The first lookup that returns null stops the sequence and raises a
 * NullPointerException naming that id, so a binding is only constructed with all views present.
 * The root itself fills both rootView and sidebarDrawer.
 */
package io.obdavia;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.Barrier;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentContainerView;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.navigation.NavigationView;

import io.obdavia.main.views.DevicesListSwitch;
import io.obdavia.main.views.MainActivityToolbar;
import androidx.viewbinding.ViewBinding;

public final class MainDrawerBinding implements ViewBinding {
  public final DrawerLayout rootView;

  public final ComposeView composeView;

  public final FragmentContainerView fragmentContainer;

  /**
   * Same object as rootView: bind assigns the cast root here instead of looking a child up.
   */
  public final DrawerLayout sidebarDrawer;

  public final DevicesListSwitch devicesListSwitch;

  public final MainActivityToolbar mainToolbar;

  /**
   * Material NavigationView; the field below is the app's own sidebar NavigationView class, which
   * is why its type is written fully qualified.
   */
  public final NavigationView navigationView;

  public final io.obdavia.navigation.sidebar.NavigationView sidebarNavigationView;

  public final MaterialToolbar materialToolbar;

  public final Barrier barrier;

  public MainDrawerBinding(DrawerLayout rootView, ComposeView composeView,
      FragmentContainerView fragmentContainer, DrawerLayout sidebarDrawer,
      DevicesListSwitch devicesListSwitch, MainActivityToolbar mainToolbar,
      NavigationView navigationView,
      io.obdavia.navigation.sidebar.NavigationView sidebarNavigationView,
      MaterialToolbar materialToolbar, Barrier barrier) {
    this.rootView = rootView;
    this.composeView = composeView;
    this.fragmentContainer = fragmentContainer;
    this.sidebarDrawer = sidebarDrawer;
    this.devicesListSwitch = devicesListSwitch;
    this.mainToolbar = mainToolbar;
    this.navigationView = navigationView;
    this.sidebarNavigationView = sidebarNavigationView;
    this.materialToolbar = materialToolbar;
    this.barrier = barrier;
  }

  @Override
  public DrawerLayout getRoot() {
    return rootView;
  }

  public static MainDrawerBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static MainDrawerBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and adding the view by hand keeps the layout root, not the
    // parent, as what bind receives.
    View root = inflater.inflate(R.layout.main_drawer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static MainDrawerBinding bind(View rootView) {
    // The id being looked up is kept so a missing view can be named in the error.
    int id;
    // Labelled block: each break leaves it with id still holding the lookup that failed, so
    // control skips the constructor and reaches the throw.
    missingId: {
      id = R.id.composeView;
      ComposeView composeView = ViewFinder.findChildViewById(rootView, id);
      if (composeView == null) {
        break missingId;
      }

      id = R.id.fragment_container;
      FragmentContainerView fragmentContainer = ViewFinder.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      // No lookup is needed because the root is the sidebar drawer; if the layout root is not a
      // DrawerLayout this cast throws ClassCastException.
      DrawerLayout sidebarDrawer = (DrawerLayout) rootView;

      id = R.id.devicesListSwitch;
      DevicesListSwitch devicesListSwitch = ViewFinder.findChildViewById(rootView, id);
      if (devicesListSwitch == null) {
        break missingId;
      }

      id = R.id.mainToolbar;
      MainActivityToolbar mainToolbar = ViewFinder.findChildViewById(rootView, id);
      if (mainToolbar == null) {
        break missingId;
      }

      id = R.id.navigationView;
      NavigationView navigationView = ViewFinder.findChildViewById(rootView, id);
      if (navigationView == null) {
        break missingId;
      }

      id = R.id.sidebarNavigationView;
      io.obdavia.navigation.sidebar.NavigationView sidebarNavigationView = ViewFinder.findChildViewById(rootView, id);
      if (sidebarNavigationView == null) {
        break missingId;
      }

      id = R.id.materialToolbar;
      MaterialToolbar materialToolbar = ViewFinder.findChildViewById(rootView, id);
      if (materialToolbar == null) {
        break missingId;
      }

      // Barrier is checked last, so when several views are missing the error names the earliest
      // one in this sequence, e.g. composeView before barrier.
      id = R.id.barrier;
      Barrier barrier = ViewFinder.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      return new MainDrawerBinding((DrawerLayout) rootView, composeView, fragmentContainer,
          sidebarDrawer, devicesListSwitch, mainToolbar, navigationView, sidebarNavigationView,
          materialToolbar, barrier);
    }
    // getResourceName gives the full package:type/entry name, which is appended to the fixed
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
