/*
 * Forwards an androidx Lifecycle's start, stop and destroy events to a set of Glide
 * LifecycleListener objects. The constructor registers the registry as an observer, and each event
 * is passed to every listener currently in the set. Listeners added later are brought to the
 * current state at once.
 */
package io.obdavia;

import com.bumptech.glide.manager.LifecycleListener;

import androidx.lifecycle.LifecycleObserver;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import java.util.HashSet;
import java.util.Set;

/**
 * Registry of a Lifecycle listener, that forwards LifeCycle events to registered listeners.
 */
public final class LifecycleListenerRegistry implements ItemListener, LifecycleObserver {

  public final Set<LifecycleListener> listeners = new HashSet<>();
  public final Lifecycle lifecycle;

  public LifecycleListenerRegistry(Lifecycle lifecycle) {
    this.lifecycle = lifecycle;
    lifecycle.addObserver(this);
  }

  @Override
  public void onItemAdded(LifecycleListener item) {
    listeners.add(item);
    // A newly added listener gets one call that matches the lifecycle's current state: onDestroy
    // if DESTROYED, onStart if at least STARTED, otherwise onStop, so it does not have to wait for
    // the next event.
    if (lifecycle.getCurrentState() == Lifecycle.State.DESTROYED) {
      item.onDestroy();
    } else if (lifecycle.getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
      item.onStart();
    } else {
      item.onStop();
    }
  }

  @Override
  public void onItemRemoved(LifecycleListener item) {
    listeners.remove(item);
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
  public void onDestroy(LifecycleHolder owner) {
    for (LifecycleListener listener : CollectionUtils.snapshot(listeners)) {
      listener.onDestroy();
    }
    // After notifying listeners, the registry detaches from the owner's lifecycle, so it receives
    // no events after destroy.
    owner.getLifecycle().removeObserver(this);
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_START)
  public void onStart(LifecycleHolder owner) {
    for (LifecycleListener listener : CollectionUtils.snapshot(listeners)) {
      listener.onStart();
    }
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
  public void onStop(LifecycleHolder owner) {
    for (LifecycleListener listener : CollectionUtils.snapshot(listeners)) {
      listener.onStop();
    }
  }
}
