/*
 * Android ServiceConnection that logs each connect and disconnect callback and posts the real work
 * to the manager's handler. A connect posts a ServiceConnectedTask carrying the binder, and a
 * disconnect posts a ServiceDisconnectedTask.
 */
package io.obdavia;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

public final class ServiceConnectionImpl implements ServiceConnection {
   public ServiceConnectionImpl(ServiceConnectionManager manager, ServiceConnectionListener connectionListener) {
      this.manager = manager;
   }
   @Override
   public final void onServiceConnected(final ComponentName name, final IBinder serviceBinder) {
      ServiceConnectionManager.getLogger(this.manager).debug("ServiceConnectionImpl.onServiceConnected(%s)", name);
      // Posting moves the work off the binder callback onto the handler's thread, where tasks run
      // in the order the callbacks arrive.
      this.manager.getHandler().post(new ServiceConnectedTask(ServiceConnectionImpl.this, serviceBinder));
   }
   @Override
   public final void onServiceDisconnected(final ComponentName name) {
      ServiceConnectionManager.getLogger(this.manager).debug("ServiceConnectionImpl.onServiceDisconnected(%s)", name);
      this.manager.getHandler().post(new ServiceDisconnectedTask(ServiceConnectionImpl.this));
   }
   public final ServiceConnectionManager manager;
}
