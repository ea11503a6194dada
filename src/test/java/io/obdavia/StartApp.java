package io.obdavia;

import android.content.ContentProvider;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import io.obdavia.hosts.AndroidKeyStoreProvider;
import io.obdavia.hosts.server.AccountServer;
import io.obdavia.hosts.server.HostBrowser;
import io.obdavia.hosts.devices.DevicesInRange;
import org.robolectric.Robolectric;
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
 * lacks, is its stand-in (AndroidKeyStoreProvider).
 */
public class StartApp extends App {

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
    HostBrowser.install(this);
    DevicesInRange.install(this);
    // the phone's keystore, which Robolectric lacks
    AndroidKeyStoreProvider.install();
    super.onCreate();
    // a fresh install's empty device store: the store is one instance per test JVM and kept what earlier tests paired
    for (Authorization stored : AuthorizationStore.getAll(false)) {
      AuthorizationStore.delete(stored);
    }
  }
}
