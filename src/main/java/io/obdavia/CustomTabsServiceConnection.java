/*
 * Turns an Android service binding into a callback. After setApplicationContext has stored a
 * context, onServiceConnected wraps the binder in a TabsClient and passes it, with the component
 * name, to the subclass's a method.
 */
package io.obdavia;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;

public abstract class CustomTabsServiceConnection implements ServiceConnection {
    public Context context;

    public abstract void a(ComponentName componentName, TabsClient client);

    public void setApplicationContext(Context context2) {
        this.context = context2;
    }

    @Override // android.content.ServiceConnection
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        Context context2 = this.context;
        if (context2 != null) {
            a(componentName, new TabsClient(TabsService.Stub.asInterface(iBinder), componentName, context2) {
            });
            return;
        }
        // Reached when the service connects before setApplicationContext was called; the binder is
        // not wrapped and a is not invoked.
        throw new IllegalStateException("Custom Tabs Service connected before an applicationcontext has been provided.");
    }
}
