package io.obdavia;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import io.obdavia.hosts.AndroidKeyStoreProvider;
import io.obdavia.hosts.server.AccountServer;
import io.obdavia.hosts.server.HostBrowser;
import io.obdavia.hosts.devices.DevicesInRange;
import java.lang.reflect.Method;
import java.util.ArrayList;
import org.robolectric.Robolectric;
import org.robolectric.TestLifecycleApplication;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowView;

/**
 * The App as Android starts it. Android creates the package's content providers (Firebase's
 * initializer, androidx.startup's, the file providers) before Application.onCreate; Robolectric
 * creates none of them, so this does, from the manifest, and then runs App.onCreate. A bound
 * service is created and its onBind binder handed to the connection, as on Android (unless a test
 * names the binder itself), where Robolectric hands a null one; view animations run in the draw
 * pass with their listeners posted to the main thread, as on Android (Robolectric's own animation
 * runner calls them inline). The devices in range sit behind Android's Bluetooth (the device stand-in,
 * DevicesInRange: the setting io.obdavia.devices names them). Android's keystore provider, which Robolectric
 * lacks, is its stand-in (AndroidKeyStoreProvider). When the test ends, the app's process would end on Android: the
 * services it left bound (the communication service, whose operation dispatcher runs the queue and its watchdogs'
 * threads) are unbound and so destroyed, as Android destroys them, rather than running on beside the next test's app.
 */
public class StartApp extends App implements TestLifecycleApplication {

  @Override
  @SuppressWarnings("unchecked")
  public void onCreate() {
    // Set before the providers: Firebase's initializer starts its sessions, which bind their
    // service, and a bind made before this would get Robolectric's null binder.
    System.setProperty("robolectric.bindRealServices", "true");
    try {
      ProviderInfo[] providers = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_PROVIDERS).providers;
      for (ProviderInfo provider : providers) {
        Robolectric.buildContentProvider((Class<? extends ContentProvider>) Class.forName(provider.name)).create(provider);
      }
    } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
      throw new IllegalStateException(e);
    }
    ShadowView.setUseRealViewAnimations(true);
    // the account server that the app's web clients reach on this machine, fresh for each start, and
    // the phone's browser, which shows its login page
    AccountServer.start();
    // the MQTT broker that the app's MQTT channel and the devices on it reach on this machine
    io.obdavia.hosts.server.MqttBroker.start();
    HostBrowser.install(this);
    DevicesInRange.install(this);
    // the phone's keystore, which Robolectric lacks
    AndroidKeyStoreProvider.install();
    super.onCreate();
    // a fresh install's empty device store: the store is one instance per test JVM and kept what earlier tests paired
    for (Authorization stored : AuthorizationStore.getAll(false)) {
      AuthorizationStore.delete(stored);
    }
    // and no client certificate: SslState is one object per test JVM and kept an earlier test's certificate cached
    SslState.INSTANCE.setInitialized(false);
  }

  @Override
  public void beforeTest(Method method) {
  }

  @Override
  public void prepareTest(Object test) {
  }

  @Override
  public void afterTest(Method method) {
    for (ServiceConnection connection : new ArrayList<>(shadowOf(this).getBoundServiceConnections())) {
      unbindService(connection);
    }
    ShadowLooper.idleMainLooper();
  }
}
