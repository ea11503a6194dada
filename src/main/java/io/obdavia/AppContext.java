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
    public static AppBootstrapper provider;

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

    public static void init(AppBootstrapper appContextProvider) {
        provider = appContextProvider;
    }

    public static AppBootstrapper getProvider() {
        return provider;
    }
}
