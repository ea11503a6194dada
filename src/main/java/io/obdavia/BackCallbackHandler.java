/*
 * Connects a view and its BackEventListener to the platform back-dispatch API. createBackHandler
 * chooses the implementation by SDK level: from 34 an animation callback that also forwards start,
 * progress and cancel, at 33 a plain invoked callback, and below 33 null, which turns every
 * register and unregister call into a no-op. register and registerOverlay differ only in the
 * dispatcher priority used. The handler keeps the registered callback: registerOn does nothing
 * while one is held, and unregisterFrom clears it so a later registration can happen.
 */
package io.obdavia;

import android.os.Build;
import android.view.View;
import android.window.BackEvent;
import android.window.OnBackAnimationCallback;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

public final class BackCallbackHandler {
    public final BackEventListener owner;
    public final View view;
    public final BackHandler backHandler;

    public interface BackHandler{
        void unregisterFrom(View view);

        void registerOn(BackEventListener owner,View view,boolean isOverlay);
    }

    public static class BackInvokedCallbackImpl implements BackHandler{
        public OnBackInvokedCallback callback;

        public BackInvokedCallbackImpl() {
        }

        @Override
        @RequiresApi(
                api = 33
        )
        public void unregisterFrom(View view) {
            OnBackInvokedDispatcher dispatcher = view.findOnBackInvokedDispatcher();
            // With no dispatcher found, the callback is kept, so isRegistered stays true and a
            // later unregister can retry.
            if(dispatcher == null) {
                return;
            }
            dispatcher.unregisterOnBackInvokedCallback(callback);
            // Clearing makes isRegistered false, which the animation callback checks to drop
            // events still arriving after removal, and lets registerOn register again.
            callback = null;
        }

        @Override
        @RequiresApi(
                api = 33
        )
        public void registerOn(final BackEventListener listener, View view, boolean isOverlay) {
            // A held callback means already registered, so repeated calls add no second one. If no
            // dispatcher is found nothing is stored and a later call retries.
            if(callback == null) {
                OnBackInvokedDispatcher dispatcher = view.findOnBackInvokedDispatcher();
                if(dispatcher == null) {
                    return;
                }

                int priority = isOverlay? OnBackInvokedDispatcher.PRIORITY_OVERLAY: OnBackInvokedDispatcher.PRIORITY_DEFAULT;
                callback = this.createCallback(listener);

                dispatcher.registerOnBackInvokedCallback(
                        priority ,
                        callback
                );
            }
        }

        public OnBackInvokedCallback createCallback(final BackEventListener listener) {
            // Forwards only the final invocation; the API 34 subclass overrides this to forward
            // gesture progress as well.
            return listener::onBackInvoked;
        }

        public boolean isRegistered(){
            return callback != null;
        }
    }

    @RequiresApi(
            api = 34
    )
    public static class BackAnimationCallbackImpl extends BackInvokedCallbackImpl {
        public BackAnimationCallbackImpl() {
            super();
        }

        @Override
        @RequiresApi(
                api = 33
        )
        public OnBackInvokedCallback createCallback(final BackEventListener listener) {
            // Start, progress and cancel are ignored once the handler is unregistered, while
            // onBackInvoked is always forwarded. Each platform BackEvent is wrapped in a new
            // BackEventData.
            return (OnBackAnimationCallback)(new OnBackAnimationCallback() {
                public void onBackCancelled() {
                    if(!BackAnimationCallbackImpl.this.isRegistered()){
                        return;
                    }
                    listener.onBackCancelled();
                }

                public void onBackInvoked() {
                    listener.onBackInvoked();
                }

                public void onBackProgressed(@NonNull BackEvent event) {
                    if(!BackAnimationCallbackImpl.this.isRegistered()){
                        return;
                    }
                    listener.onBackProgressed(new BackEventData(event));
                }

                public void onBackStarted(@NonNull BackEvent event) {
                    if(!BackAnimationCallbackImpl.this.isRegistered()){
                        return;
                    }
                    listener.onBackStarted(new BackEventData(event));
                }
            });
        }
    }

    public static BackHandler createBackHandler() {
        if(Build.VERSION.SDK_INT >= 34) {
            return new BackAnimationCallbackImpl();
        } else {
            return Build.VERSION.SDK_INT >= 33? new BackInvokedCallbackImpl(): null;
        }
    }

    /**
     * Lets a view that implements BackEventListener itself serve as both owner and view.
     */
    public <T extends View & BackEventListener> BackCallbackHandler(final T view) {
        this((BackEventListener) view, view);
    }

    public BackCallbackHandler(BackEventListener owner, View view) {
        this.backHandler = createBackHandler();
        this.owner = owner;
        this.view = view;
    }

    /**
     * False below API 33, where no handler exists.
     */
    public boolean isSupported(){
        return backHandler != null;
    }

    public void register() {
        this.registerWithPriority(false);
    }

    public void registerOverlay(){
        this.registerWithPriority(true);
    }


    public final void registerWithPriority(boolean isOverlay) {
        if(backHandler != null) {
            backHandler.registerOn(owner, view, isOverlay);
        }
    }

    public void unregister() {
        if(backHandler != null) {
            backHandler.unregisterFrom(view);
        }
    }
}
