/*
 * Recycles Glide resources either at once on the calling thread or later on the main thread. When
 * a recycle is already running or the caller asks for deferral, dispatch posts message code 1 to a
 * main-looper Handler, and MainThreadCallback recycles the resource there.
 */
package io.obdavia;

import com.bumptech.glide.load.engine.Resource;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class MainThreadDispatcher {
    public final Handler handler;
    public boolean running;

    public MainThreadDispatcher() {
        // Because the Handler is bound to the main looper, posted resources are recycled on the
        // main thread whichever thread called dispatch.
        handler = new Handler(Looper.getMainLooper(), new MainThreadCallback());
    }

    // Runs the resource directly unless a run is already in progress or a deferred run is requested.
    public synchronized void dispatch(Resource<?> resource,
                                      boolean async) {
        // If recycle re-enters dispatch on the same thread, the lock is re-entrant and running is
        // still true, so the nested resource is posted instead of recycled inline.
        if(running || async) {
            handler.obtainMessage(1, resource).sendToTarget();
        } else {
            running = true;
            resource.recycle();
            running = false;
        }
    }

    public static final class MainThreadCallback
            implements Handler.Callback {

        @Override
        public boolean handleMessage(Message message) {
            // Returning false for other codes lets the Handler fall back to its own handleMessage.
            if(message.what == 1) {
                ((Resource<?>)message.obj).recycle();
                return true;
            }

            return false;
        }
    }
}
