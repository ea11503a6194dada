/*
 * Forwards lifecycle, menu and view-inflation events from a FragmentHost to the FragmentManager it
 * exposes, with one manager call per event. Each method asks host.getFragmentManager() again
 * instead of keeping a reference, so the delegate always follows whatever manager the host
 * returns. create checks the host for null before storing it, while the public constructor stores
 * it unchecked.
 */
package io.obdavia;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public class FragmentHostDelegate {
  public final FragmentHost<?> host;
  
  public FragmentHostDelegate( FragmentHost<?> host ) {
    this.host = host;
  }
  
  public static FragmentHostDelegate create( FragmentHost<?> host) {
    // Prefer this over the constructor: a null host is rejected here, with the message "callbacks
    // == null", instead of failing later on the first dispatch.
    return new FragmentHostDelegate(Precondition.checkNotNull(host, "callbacks == null"));
  }
  
  public void attachFragment( Fragment fragment ) {
    // The host is passed twice, together with the fragment being attached.
    host.getFragmentManager().q(host, host, fragment);
  }
  
  public void dispatchStart() {
    host.getFragmentManager().D();
  }
  
  public boolean dispatchOptionsItemSelected( MenuItem item) {
    return host.getFragmentManager().G(item);
  }
  
  public void dispatchPause() {
    host.getFragmentManager().H();
  }
  
  public void dispatchStop() {
    host.getFragmentManager().J();
  }
  
  public void dispatchDestroy() {
    host.getFragmentManager().S();
  }
  
  public void dispatchResume() {
    host.getFragmentManager().W();
  }
  
  public void dispatchDestroyView() {
    host.getFragmentManager().X();
  }
  
  public void dispatchActivityCreated() {
    host.getFragmentManager().Z();
  }
  
  public boolean dispatchPrepareOptionsMenu() {
    // The manager call always receives true; the caller gets its boolean result unchanged.
    return host.getFragmentManager().g0(true);
  }
  
  public FragmentManager getSupportFragmentManager() {
    // Exposes the same manager the dispatch methods use, fetched from the host on each call.
    return host.getFragmentManager();
  }
  
  public void dispatchStartPostponed() {
    host.getFragmentManager().c1();
  }
  
  public View onCreateView2(View parent, String name, Context context, AttributeSet attrs) {
    // Returns whatever onCreateView gives on the object that E0 returns, for this parent, tag
    // name, context and attributes.
    return host.getFragmentManager().E0().onCreateView(parent, name, context, attrs);
  }
}
