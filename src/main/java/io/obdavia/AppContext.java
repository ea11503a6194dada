package io.obdavia;

import android.app.Application;
import android.content.Context;

/**
 * Application base that keeps the process-wide application context and the provider that App
 * installs in onCreate, so code without a context of its own can reach both.
 */
public abstract class AppContext extends Application {
    public static AppContext instance;
    public static Context context;
    public static BootstrapHost provider;

    public AppContext() {
        instance = this;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        instance = this;
        context = this;
    }

    public static Context get() {
        return context;
    }

    public static Context getContext() {
        return context;
    }

    public static Context context() {
        return context;
    }

    public static AppContext getInstance() {
        return instance;
    }

    public static void init(BootstrapHost appContextProvider) {
        provider = appContextProvider;
    }

    public static BootstrapHost getProvider() {
        return provider;
    }

    /** Has the installed provider build the socket connection and hand it to the callback. */
    public void connectSocket(BootstrapHost.SocketConnectedCallback callback) {
        provider.onSocketResult(callback);
    }

    /** Has the installed provider fetch the push token and hand the push id handler to the callback. */
    public void requestResult(BootstrapHost.ResultCallback callback) {
        provider.fetchPushToken(callback);
    }

    /** Tablets and other screens of at least 600dp on their shortest side. */
    public boolean isLargeScreen() {
        return getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }
}
