// Stand-in for a Garmin watch paired with the phone through Garmin Connect, running the app's Connect IQ watch app,
// and for Garmin Connect's Connect IQ service on the phone (com.garmin.android.apps.connectmobile), which the served
// Connect IQ library binds to.
package io.obdavia.hosts.watches;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.garmin.android.apps.connectmobile.connectiq.IConnectIQService;
import com.garmin.android.connectiq.ConnectIQ;
import com.garmin.android.connectiq.IQApp;
import com.garmin.android.connectiq.IQDevice;
import com.garmin.android.connectiq.IQMessage;
import com.garmin.android.connectiq.IQMessageHelper;
import com.garmin.monkeybrains.serialization.MonkeyType;
import com.garmin.monkeybrains.serialization.Serializer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Garmin Connect's service answers the library as its broadcasts do: the app's watch app is installed on the one
 * connected watch, the phone app's messages reach the watch app (kept in received, as the library's own
 * deserializer reads them) and their status goes back, and the watch app's messages reach the action the phone app
 * registered for its app.
 */
public final class GarminWatch extends IConnectIQService.Stub {

    private static final String PACKAGE = "com.garmin.android.apps.connectmobile";

    public final IQDevice device = new IQDevice(3141L, "Garmin watch");
    public final List<Object> received = new CopyOnWriteArrayList<>();
    private final Application context;
    private volatile IQApp registeredApp;
    private volatile String incomingAction;
    private volatile String appPackage;

    private GarminWatch(Application context) {
        this.context = context;
    }

    /** Installs Garmin Connect with its Connect IQ service; the watch is paired and connected. */
    public static GarminWatch install(Application context) {
        PackageInfo connect = new PackageInfo();
        connect.packageName = PACKAGE;
        connect.versionCode = 20000;
        connect.applicationInfo = new ApplicationInfo();
        connect.applicationInfo.packageName = PACKAGE;
        shadowOf(context.getPackageManager()).installPackage(connect);
        GarminWatch watch = new GarminWatch(context);
        shadowOf(context).setComponentNameAndServiceForBindService(new ComponentName(PACKAGE, PACKAGE + ".connectiq.ConnectIQService"), watch);
        return watch;
    }

    /** The watch app sends the phone app a message. */
    public void send(Object message) throws Exception {
        Intent intent = new Intent(incomingAction).setPackage(appPackage);
        intent.putExtra(ConnectIQ.EXTRA_REMOTE_DEVICE, device);
        intent.putExtra(ConnectIQ.EXTRA_REMOTE_APPLICATION, registeredApp);
        intent.putExtra(ConnectIQ.EXTRA_PAYLOAD, Serializer.serialize(message));
        context.sendBroadcast(intent);
    }

    @Override
    public List<IQDevice> getConnectedDevices() {
        return List.of(device);
    }

    @Override
    public List<IQDevice> getKnownDevices() {
        return List.of(device);
    }

    @Override
    public List<IQDevice> getLinkedCompanionDevices() {
        return List.of();
    }

    @Override
    public int getStatus(IQDevice iqDevice) {
        return IQDevice.IQDeviceStatus.CONNECTED.ordinal();
    }

    @Override
    public void getApplicationInfo(String packageName, String action, IQDevice iqDevice, String applicationId) {
        Intent intent = new Intent(action).setPackage(packageName);
        intent.putExtra(ConnectIQ.EXTRA_REMOTE_DEVICE, iqDevice);
        intent.putExtra(ConnectIQ.EXTRA_APPLICATION_ID, applicationId);
        intent.putExtra(ConnectIQ.EXTRA_APPLICATION_VERSION, 1);
        context.sendBroadcast(intent);
    }

    @Override
    public void openApplication(String packageName, String action, IQDevice iqDevice, IQApp app) {
        Intent intent = new Intent(action).setPackage(packageName);
        intent.putExtra(ConnectIQ.EXTRA_OPEN_APPLICATION_DEVICE, iqDevice);
        intent.putExtra(ConnectIQ.EXTRA_OPEN_APPLICATION_ID, app.getApplicationId());
        intent.putExtra(ConnectIQ.EXTRA_OPEN_APPLICATION_RESULT_CODE, 0);
        context.sendBroadcast(intent);
    }

    @Override
    public void sendMessage(IQMessage message, IQDevice iqDevice, IQApp app) {
        int status = 0;
        try {
            for (MonkeyType<?> value : Serializer.deserialize(message.messageData)) {
                received.add(IQMessageHelper.INSTANCE.convertToJava(value));
            }
        } catch (Exception unreadable) {
            status = 1;
        }
        Intent intent = new Intent(message.notificationAction).setPackage(message.notificationPackage);
        intent.putExtra(ConnectIQ.EXTRA_REMOTE_DEVICE, iqDevice);
        intent.putExtra(ConnectIQ.EXTRA_APPLICATION_ID, app.getApplicationId());
        intent.putExtra(ConnectIQ.EXTRA_STATUS, status);
        context.sendBroadcast(intent);
    }

    @Override
    public void sendTransientMessage(IQMessage message, IQDevice iqDevice, IQApp app) {
        sendMessage(message, iqDevice, app);
    }

    @Override
    public void sendImage(IQMessage message, IQDevice iqDevice, IQApp app) {
    }

    @Override
    public void registerApp(IQApp app, String action, String packageName) {
        registeredApp = app;
        incomingAction = action;
        appPackage = packageName;
    }

    @Override
    public void unregisterApp(IQApp app, String packageName) {
    }

    @Override
    public boolean openStore(String applicationId) {
        return false;
    }

    @Override
    public String getPartNumber(IQDevice iqDevice) {
        return "006-B0000-00";
    }

    @Override
    public void registerAppWithBindingService(String packageName, String applicationId, String action) {
    }

    @Override
    public void unregisterAppWithBindingService(String packageName, String applicationId) {
    }
}
