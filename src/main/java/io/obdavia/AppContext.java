package io.obdavia;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * Application base that keeps the process-wide application context and the provider that App
 * installs in onCreate, so code without a context of its own can reach both.
 */
public abstract class AppContext extends Application implements PushSettings {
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

    /** Where recovered problems are reported. */
    public static CrashReporter getErrorReporter() {
        return CrashReporter.getInstance();
    }

    /** Records a problem the app recovered from with the error reporter. */
    public void reportException(Throwable problem) {
        getErrorReporter().recordException(problem);
    }

    /** The app's crypto primitives, as the installed provider keeps them. */
    public CryptoOperations getCryptoOperations() {
        return provider.getStorage();
    }

    /** The provider in its role as the store of the devices' addresses and the Bluetooth manager. */
    public static BootstrapHost getDeviceStore() {
        return provider;
    }

    /** A new operation dispatcher for the communication service, built by the provider. */
    public OperationDispatcher createOperationDispatcher() {
        return provider.createComponents();
    }

    public boolean shouldPrepareDispatcher() {
        return provider.isEnabled();
    }

    public boolean shouldConnectOnBind() {
        return provider.isAvailable();
    }

    /** Has the provider build the MQTT topic handlers anew, reporting to the given status manager. */
    public void registerConnectionStatusManager(ConnectionStatusManager connectionStatusManager) {
        provider.loadConnections(connectionStatusManager);
    }

    public java.util.List<ConnectionHandler> getConnectionHandlers() {
        return provider.getConnectionList();
    }

    /** The device's MAC address (scanned for when not yet known). */
    public String resolveMac(int nukiId) throws io.obdavia.core.NukiUnknownException {
        return provider.getMacAddress(nukiId);
    }

    /**
     * Has the installed provider build the socket connection and hand it to the callback, off the
     * caller's thread (SocketService sends nothing until it arrives); a build that fails (no client
     * certificate yet) is recorded through the provider and leaves the socket unconnected.
     */
    public void connectSocket(BootstrapHost.SocketConnectedCallback callback) {
        new Thread(() -> {
            try {
                provider.onSocketResult(callback);
            } catch (RuntimeException e) {
                provider.logException(e);
            }
        }, "socket-connect").start();
    }

    /** Has the installed provider let go of what a finished service leaves (it flushes the log files). */
    public void release() {
        provider.reset();
    }

    /** Has the installed provider fetch the push token and hand the push id handler to the callback. */
    public void requestResult(BootstrapHost.ResultCallback callback) {
        provider.fetchPushToken(callback);
    }

    private SharedPreferences pushPreferences() {
        return getSharedPreferences("push_settings", Context.MODE_PRIVATE);
    }

    @Override
    public String getPushId() {
        return pushPreferences().getString("push_id", null);
    }

    @Override
    public void setPushId(String pushId) {
        pushPreferences().edit().putString("push_id", pushId).apply();
    }

    @Override
    public boolean isPushIdUpdatePending() {
        return pushPreferences().getBoolean("push_id_update_pending", false);
    }

    @Override
    public void setPushIdUpdatePending(boolean pending) {
        pushPreferences().edit().putBoolean("push_id_update_pending", pending).apply();
    }

    /** The app id the server assigned to this installation; 0 while none is assigned. */
    @Override
    public int getAppId() {
        return pushPreferences().getInt("app_id", 0);
    }

    @Override
    public void setAppId(int appId) {
        pushPreferences().edit().putInt("app_id", appId).apply();
    }

    /** Tablets and other screens of at least 600dp on their shortest side. */
    public boolean isLargeScreen() {
        return getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /** The shared key of the device's pairing, as the installed provider keeps it; throws when none is stored. */
    public byte[] getDeviceKey(int nukiId) {
        return provider.getDeviceKey(nukiId);
    }
}
