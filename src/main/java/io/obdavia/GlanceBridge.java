/*
 * Implements EntryStore by passing each call to static app services. Authorization reads and
 * writes go to AuthorizationStore, and events and warnings go to Analytics. Status updates and
 * clear() also queue a Glance widget refresh using the application context from AppContext.
 */
package io.obdavia;

import io.obdavia.Analytics;

import io.obdavia.glance_widget.interactions.GlanceRefreshWidgetWorker;

import java.util.List;

public class GlanceBridge implements EntryStore
{
  @Override
  public List<Authorization> getEntries()
  {
    return AuthorizationStore.getAll(false);
  }
  
  @Override
  public Authorization get(int id)
  {
    return AuthorizationStore.getById(id);
  }
  
  @Override
  public void remove(Authorization users)
  {
    AuthorizationStore.save(users);
  }
  
  @Override
  public void setValue(String value, int lockId)
  {
    Analytics.logEvent(value, lockId);
  }
  
  @Override
  public void setListener(Warning session)
  {
    Analytics.addWarning(session);
  }
  
  @Override
  public boolean isActive()
  {
    return FeatureFlags.isEnabled();
  }
  
  @Override
  public void update(int nukiId, int state, long serverId, int battery)
  {
    AuthorizationStore.updateStatus(nukiId, state, serverId, battery);
    // Queued after the status write, so a refresh that reads the store sees the new values for
    // this nukiId.
    GlanceRefreshWidgetWorker.Companion.enqueueUpdate(AppContext.get(), nukiId);
  }
  
  /**
   * Redraws all widgets, updates the app shortcuts, and refreshes widgets with id 0.
   */
  @Override
  public void clear()
  {
    NukiWidgetUpdater.updateWidgets();
    FenceScheduling.updateShortcuts(AppContext.get());
    GlanceRefreshWidgetWorker.Companion.enqueueUpdate(AppContext.get(), 0);
  }
  
  @Override
  public void setCapacity(int capacity)
  {
    // The capacity is passed unchanged to FenceManager2 together with the application context; no
    // range check happens here.
    FenceManager2.update(AppContext.get(), capacity);
  }
}
