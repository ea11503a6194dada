package io.obdavia;

import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import android.app.PendingIntent;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.room.Room;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.perf.FirebasePerformance;

import io.obdavia.core.communication.CommunicationServiceEndpoint;
import io.obdavia.fencing_v2.data.FencingDB;
import io.reactivex.exceptions.UndeliverableException;
import io.reactivex.plugins.RxJavaPlugins;

import java.util.logging.Level;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;
import org.xms.g.utils.GlobalEnvSetting;

import zendesk.core.AnonymousIdentity;
import zendesk.core.Identity;
import zendesk.core.Zendesk;

public class App extends BaseApplication implements LifecycleObserver {
  public static final Logger logger = TaggedLogger.getLogger(App.class, "ui");
  /**
   * Null until onCreate assigns it; onEnterBackground dereferences it.
   */
  public static Preferences sessionState;

  public static final AppStateHolder stateHolder = new AppStateHolder();

  public static FencingDB fencingDb;

  public CommunicationServiceEndpoint communicationEndpoint;

  public ResultEventRelay backgroundTasks;

  /** Set when the device list must be loaded again; the devices screen consumes and clears it. */
  public boolean reloadPending;

  /** Whether the connection info screen is showing; that screen clears it when it goes away. */
  public boolean connectionInfoScreenActive;

  /** Whether airplane mode is on, as the last airplane mode broadcast reported it. */
  public boolean airplaneModeEnabled;

  public static boolean isHuaweiServices() {
    boolean hmsEnabled = GlobalEnvSetting.isHms();
    return hmsEnabled;
  }

  public static boolean isMobileServicesAvailable() {
    // Play Services is checked first; the Huawei check runs only when Play Services reports
    // something other than SUCCESS.
    boolean mobileServicesAvailable =  isGooglePlayAvailable() || isHuaweiServices();
    return mobileServicesAvailable;
  }

  /** Matter commissioning goes through the Play services commissioning client, so it is off without them. */
  public static boolean isMatterCommissioningDisabled() {
    return !isGooglePlayAvailable();
  }

  /**
   * Auto unlock places its geofences through Play Services' geofencing client (FenceManager), so it
   * is supported only where Play Services is available.
   */
  public static boolean isAutoUnlockSupported() {
    return isGooglePlayAvailable();
  }

  /**
   * Without Play Services a device's setup takes the alternative route after naming it: the
   * set-location screens for devices without Play Services (Door/OpenerSetLocationNoPlayServicesFragment).
   */
  public static boolean isAlternativeSetup() {
    return !isGooglePlayAvailable();
  }

  public static boolean isGooglePlayAvailable() {
    boolean gmsAvailable =
      GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(
        AppContext.get()) == ConnectionResult.SUCCESS;

    return gmsAvailable;
  }

  public static void setupFileLogging(Context appContext,Level level) {
    Resources res = appContext.getResources();
    String fileName = res.getString(R.string.NukiLogFilename);

    // The 3 MiB limit works out to 3,145,728 bytes.
    LogFileSender.installFileHandler(
      appContext,
      fileName,
      false,
      level,
      3*1024*1024, // 3 MiB
      1000,
      Level.WARNING);
  }

  public static Level getLogLevel() {
    return Level.FINE;
  }

  public static String getVersionTag() {
    return VersionInfo.extractVersion(getVersionName());
  }

  public static String buildDebugInfo() {
    String additionalInformation = "";

    // Builds one line per authorization of a known type and skips the rest. The first matching
    // instanceof branch decides the label. Example: device id 6699 with id code {1,2,3} gives "SL:
    // 1a2b, 1.2.3".
    for (Authorization authorization : AuthorizationStore.getAll(false)) {
      String type = null;
      Authorization2 authorizationType = Authorization2.create(authorization);

      if (authorizationType instanceof Authorization2.ModernAuthorization) {
        type = "SL";
      } else if (authorizationType instanceof Authorization2.ConfigurableAuthorization) {
        type = "BX";
      } else if (authorizationType instanceof Authorization2.LockAuthorization) {
        type = "OP";
      } else if (authorizationType instanceof Authorization2.TimedBaseAuthorization) {
        type = "SD";
      }

      if (type == null) {
        continue;
      }

      String firmwareVersion = "unknown";
      short[] versionParts = authorization.getCurrentFirmwareVersion();

      // Any array that is not exactly three entries long leaves "unknown". Entries are signed
      // shorts, so a negative value prints with a minus sign.
      if (versionParts != null && versionParts.length == 3) {
        firmwareVersion = versionParts[0] + "." + versionParts[1] + "." + versionParts[2];
      }

      // Timed authorizations add a subtype, for example "SD MyEVO: 1a2b, 1.2.3". "None" is used
      // when neither mode matches.
      if (authorizationType instanceof Authorization2.TimedBaseAuthorization) {
        String subType = "None";
        if (authorizationType instanceof Authorization2.TimedModeTwoAuthorization) {
          subType = "KFV Genius";
        } else if (authorizationType instanceof Authorization2.TimedModeOneAuthorization) {
          subType = "MyEVO";
        }

       additionalInformation = additionalInformation + type + " " + subType + ": " + Integer.toString(authorization.getDeviceId(), 16) + ", " + firmwareVersion + "\n";
      } else {
        additionalInformation = additionalInformation + type + ": " + Integer.toString(authorization.getDeviceId(), 16) + ", " + firmwareVersion + "\n";
      }
    }

    additionalInformation = additionalInformation + "\n";

    additionalInformation = additionalInformation + "App-Version: " + getVersionLabel() + "\n";

    additionalInformation = additionalInformation + "Device-Info: ";

    // An empty MODEL omits both the model and the build id. The build id is only appended after a
    // non-empty model.
    if (android.os.Build.MODEL.length() > 0) {
      additionalInformation = additionalInformation + android.os.Build.MODEL;
      if (android.os.Build.ID.length() > 0) {
        additionalInformation = additionalInformation + " Build/" + android.os.Build.ID;
      }
    }

    additionalInformation = additionalInformation + "\n" + getPlayServicesVersion();

    return additionalInformation;
  }

  public static FencingDB getFencingDb() {
    // Built on the first call and cached in the static field. The migrations are applied in the
    // listed order, so a new schema step must be appended to this chain.
    if (fencingDb == null) {

      fencingDb = Room.databaseBuilder(AppContext.get(),
        FencingDB.class, "fence-db").
        enableMultiInstanceInvalidation().
        addMigrations(FencingDB.migration1To2,
          FencingDB.migration2To3,
          FencingDB.migration3To4,
          FencingDB.migration4To5,
          FencingDB.migration5To6).
        build();
    }

    return fencingDb;
  }

  /**
   * Always immutable, regardless of API level.
   */
  public static int getImmutableFlags() {
    int flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
    return flags;
  }

  /**
   * From Android 12 (S) on, a PendingIntent must declare its mutability, so FLAG_MUTABLE is added
   * there. Older versions accept FLAG_UPDATE_CURRENT alone.
   */
  public static int getPendingIntentFlags() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
      return PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE;
    } else {
      return PendingIntent.FLAG_UPDATE_CURRENT;
    }
  }

  public static String getPlayServicesVersion() {
    String playServicesVersion = "undefined";

    try {
      // If Play Services is not installed, the lookup throws and the text stays "undefined".
      PackageInfo pInfo = AppContext.get().getPackageManager().getPackageInfo("com.google.android.gms", 0);
      playServicesVersion = String.valueOf(pInfo.versionCode);
    } catch (PackageManager.NameNotFoundException nnfe) {
    }

    return "Google Play Services Version: " + playServicesVersion;
  }

  public static Preferences getSessionState() {
    return sessionState;
  }

  public static Preferences getPreferences() {
    return sessionState;
  }

  public static AppSettings getSettings() {
    return new AppSettings(AppContext.getContext());
  }

  public static App getInstance() {
    return (App) AppContext.getInstance();
  }

  /**
   * Whether the app is signed in to a web account (one stored with its auth state); the push
   * settings start on the account screen then, else on the login screen.
   */
  public static boolean hasWebAccount() {
    return !AccountRepository.Companion.getAccountsWithAuthState().isEmpty();
  }

  /**
   * The name the user gave this app, sent to a device when pairing and shown on the watch with the
   * phone's model; null until one is set.
   */
  public String getAppName() {
    return getPreferences().getUserName();
  }

  /**
   * The language the help center is used in, as picked in help's language menu (the phone's language
   * until one is picked; for example "de").
   */
  public String getZendeskHelpCenterLanguage() {
    return getSettings().getZendeskHelpCenterLanguage();
  }

  public static boolean isAnimationEnabled() {
    return areAnimationsEnabled();
  }

  public static int pendingIntentFlags() {
    return getPendingIntentFlags();
  }

  public static androidx.lifecycle.LiveData<AppState> getStateLiveData() {
    return stateHolder.getStateData();
  }

  /**
   * Returns -1 if the app's own package lookup fails.
   */
  public static int getVersionCode() {
    try {
      final PackageInfo pInfo = AppContext.get().getPackageManager().getPackageInfo(AppContext.get().getPackageName(), 0);
      return pInfo.versionCode;
    }
    catch (final PackageManager.NameNotFoundException e) {
      logger.error("Failed to get package manager", e);
    }
    return -1;
  }

  /**
   * Example: version name "1.2.3" with code 45 gives "1.2.3 (45)".
   */
  public static String getVersionLabel() {
    return String.format("%s (%d)", getVersionName(), getVersionCode());
  }

  public static String getVersionName() {
    try {
      final PackageInfo pInfo = AppContext.get().getPackageManager().getPackageInfo(AppContext.get().getPackageName(), 0);
      return pInfo.versionName;
    }
    catch (final PackageManager.NameNotFoundException e) {
      logger.error("Failed to get package manager", e);
    }
    return "pInfo.versionName";
  }

  public static boolean isInstalledFromHuawei() {
    PackageManager packageManager = AppContext.get().getPackageManager();
    // The installer name can be null. Calling equals on the literal returns false for null instead
    // of throwing.
    String installerPackageName = packageManager.getInstallerPackageName(AppContext.get().getPackageName());

    if(logger.isInfoEnabled()) {
      logger.info("InstallerPackageName: " + installerPackageName);
    }

    // Determine whether the app was installed from Huawei AppGallery
    if("com.huawei.appmarket".equals(installerPackageName)) {
      return true;
    }
    else {
      return false;
    }
  }

  public static boolean areAnimationsEnabled() {
    try {
      // Only when all three build fields start with "unknown" is the device treated as an
      // emulator.
      if (android.os.Build.BRAND.startsWith("unknown")
        && android.os.Build.DEVICE.startsWith("unknown")
        && android.os.Build.PRODUCT.startsWith("unknown")) {
        // disable animations in the emulator
        return false;
      }

      // -1 is used when a setting is absent. Only 0 counts as disabled, so a missing setting keeps
      // animations on.
      final float duration = android.provider.Settings.Global.getFloat(AppContext.get().getContentResolver(),
        Settings.Global.TRANSITION_ANIMATION_SCALE, -1);

      float x = android.provider.Settings.Global.getFloat(
        AppContext.get().getContentResolver(),
        Settings.Global.WINDOW_ANIMATION_SCALE, -1);

      PowerManager powerManager = (PowerManager)AppContext.get().getSystemService(Context.POWER_SERVICE);

      // Power-save mode, or a missing PowerManager, also disables animations. Any exception below
      // falls through to true.
      return x != 0 && duration != 0 && powerManager != null && !powerManager.isPowerSaveMode();
    }
    catch (Exception e) {
      Logger.getLogger(App.class).error("failed to evaluate if animations are enabled", e);
    }
    return true;
  }

  /**
   * Equal install and update times mean the app has not been updated since it was first installed.
   */
  public static boolean isUpdatedInstall() {
    try {
      long newInstaTime = AppContext.get().getPackageManager().getPackageInfo(
        AppContext.get().getPackageName(), 0).firstInstallTime;
      long lastUpdatedTime = AppContext.get().getPackageManager().getPackageInfo(
        AppContext.get().getPackageName(), 0).lastUpdateTime;

      return newInstaTime!=lastUpdatedTime;
    }
    catch (PackageManager.NameNotFoundException e) {
      logger.debug("Package not found?", e);
      return false;
    }
  }

  /**
   * Only ON_PAUSE and ON_RESUME are acted on; all other events are ignored.
   */
  public final void onLifecycleEvent(LifecycleOwner source, Lifecycle.Event event) {
    if (event == Lifecycle.Event.ON_PAUSE) {
      onEnterBackground();
    }
    if (event == Lifecycle.Event.ON_RESUME) {
      onEnterForeground();
    }
  }

  public boolean isReloadPending() {
    return reloadPending;
  }

  public void setReloadPending(boolean pending) {
    this.reloadPending = pending;
  }

  public void setConnectionInfoScreenActive(boolean active) {
    this.connectionInfoScreenActive = active;
  }

  public void setAirplaneModeEnabled(boolean enabled) {
    this.airplaneModeEnabled = enabled;
  }

  public final void onEnterBackground() {
    logger.debug("onEnterBackground called");
    // Also clears the foreground flag on every stored authorization, not only on the active one.
    sessionState.setAppInBackground(true);

    for (Authorization authorization : AuthorizationStore.getAll(false)) {
      authorization.setInForeground(Boolean.FALSE);
    }

    if (communicationEndpoint != null) {
      communicationEndpoint.unbindService();
    }
  }

  public final void onEnterForeground() {
    logger.debug("onEnterForeground called");

    // gets called On launch, so communicationEndpoint might not exist yet
    if (communicationEndpoint != null) {
      communicationEndpoint.bindService();
    }
  }

  @Override
  public void onCreate() {
    super.onCreate();
    ProcessLifecycleOwner.get().getLifecycle().addObserver((LifecycleEventObserver) this::onLifecycleEvent);

    FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);
    GlobalEnvSetting.init(this, null);
    // Every error that reaches this handler is swallowed. Only UndeliverableException is logged,
    // and only its cause.
    RxJavaPlugins.setErrorHandler(throwable -> {
      if (throwable instanceof UndeliverableException) {
        logger.error("Caught undeliverable exception with cause: " + ((UndeliverableException) throwable).getCause());
      }
    });

    ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    sessionState = new Preferences(AppContext.get());

    // Analytics and performance collection stay off, while Crashlytics collection is switched on
    // above.
    boolean analyticCollection = false;
    logger.info("Analytics collection enabled: " + analyticCollection);
    FirebaseAnalytics.getInstance(this).setAnalyticsCollectionEnabled(analyticCollection);
    FirebasePerformance.getInstance().setPerformanceCollectionEnabled(analyticCollection);

    Zendesk.INSTANCE.init(this, getString(R.string.ZENDESK_URL), getString(R.string.ZENDESK_ACCOUNT_KEY), getString(R.string.ZENDESK_APP_ID));

    // Uses the first configured locale. For example, "de" yields the Zendesk identity
    // "Android-de", and the same code is passed to the syncer.
    String languageCode = getResources().getConfiguration().getLocales().get(0).getLanguage();
    Identity zendeskIdentity = new AnonymousIdentity.Builder().withNameIdentifier("Android-" + languageCode).build();
    Zendesk.INSTANCE.setIdentity(zendeskIdentity);

    NukiListSyncer.INSTANCE.sync(
      AuthorizationStore.getAll(false),
      sessionState,
      getResources().getStringArray(R.array.sync_values),
      languageCode,
      false);

    setupFileLogging(this, getLogLevel());

    LogFileSender.installCrashHandler();

    Logger.getLogger(App.class).info("app startup, version " + getVersionName() + ", code " + getVersionCode() + " on API " + Build.VERSION.SDK_INT);

    AppContext.init(new AppBootstrapper(backgroundTasks));

    // No client is set on Huawei builds, so the state holder keeps whatever client it already had.
    if(!isHuaweiServices()) {
      stateHolder.setClient(ContextServices.getClient(this));
    }

    GlanceWidgetUpdater.init(this);
  }

  /**
   * The far-away open-door warning is raised on leaving the home geofence, which is placed through Play
   * Services' geofencing client like auto unlock's, so it is offered only where auto unlock is supported.
   */
  public static boolean isFarAwayDoorWarningEnabled() {
    return isAutoUnlockSupported();
  }

  /** Applies the debug mode setting to the log file: everything is logged while it is on. */
  public static void onDebugModeChanged() {
    setupFileLogging(AppContext.get(), getSettings().isDebugMode() ? Level.FINEST : getLogLevel());
  }

  /** After an app update the device list is loaded anew the next time it is shown. */
  public void onAppUpdated() {
    setReloadPending(true);
  }

  /**
   * The battery wizard reads the lock's battery report over Bluetooth LE, so its help prompt is
   * offered only on phones with Bluetooth LE.
   */
  public static boolean isBatteryInfoEnabled() {
    return AppContext.getContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
  }

  /**
   * Shows (or hides) the raw RSSI on the connection info screen, which shows it while the
   * settings' debug mode is on.
   */
  public void setRssiVisible(boolean visible) {
    getSettings().setDebugMode(visible);
  }

  /** Inside a device's geofence (as the fence service last recorded from its enter and exit events). */
  public boolean isAtHome() {
    return getPreferences().isAtHome();
  }
}
