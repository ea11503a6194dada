package io.obdavia;

import android.content.ContentProvider;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import org.robolectric.Robolectric;

/**
 * The App as Android starts it. Android creates the package's content providers (Firebase's
 * initializer, androidx.startup's, the file providers) before Application.onCreate; Robolectric
 * creates none of them, so this does, from the manifest, and then runs App.onCreate.
 */
public class StartApp extends App {

  @Override
  @SuppressWarnings("unchecked")
  public void onCreate() {
    try {
      ProviderInfo[] providers = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_PROVIDERS).providers;
      for (ProviderInfo provider : providers) {
        Robolectric.buildContentProvider((Class<? extends ContentProvider>) Class.forName(provider.name)).create(provider);
      }
    } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
      throw new IllegalStateException(e);
    }
    super.onCreate();
  }
}
