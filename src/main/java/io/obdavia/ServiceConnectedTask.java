/*
 * Runs once a bound service's binder is ready. It stores the AppUpdateServiceStub interface on the
 * connection's manager, notifies the manager, and sets its bound flag to false. It then runs the
 * tasks queued while waiting and empties the queue.
 */
package io.obdavia;

import android.os.IBinder;

import java.util.List;

public final class ServiceConnectedTask extends ServiceTask {

  public final ServiceConnectionImpl connectionHolder;
  public final IBinder binder;

  public ServiceConnectedTask(ServiceConnectionImpl connectionHolder, IBinder binder) {
    this.connectionHolder = connectionHolder;
    this.binder = binder;
  }

  @Override
  public final void onBinderReady() {
    ServiceManagerHelper.setServiceInterface(connectionHolder.manager, AppUpdateServiceStub.asInterface(binder));
    ServiceManagerHelper.onServiceConnected(connectionHolder.manager);
    ServiceManagerHelper.setBound(connectionHolder.manager, false);
    for (Runnable task : (List<Runnable>) ServiceManagerHelper.getPendingTasks(connectionHolder.manager)) {
      task.run();
    }
    // The queue is emptied only after the loop, so tasks already run are not run again on a later
    // call.
    ServiceManagerHelper.getPendingTasks(connectionHolder.manager).clear();
  }
}
