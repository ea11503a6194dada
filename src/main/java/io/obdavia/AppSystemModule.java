package io.obdavia;

import android.content.Context;
import android.os.Build;

import io.obdavia.core.communication.CommunicationServiceEndpoint;
import io.obdavia.help.service.ZendeskService;

/**
 * The root component's module for the device, web and widget bindings: each method builds the
 * implementation behind one binding from the dependencies the component hands it.
 */
public class AppSystemModule {

    public CommunicationServiceEndpoint provideCommunicationServiceEndpoint(Context context) {
        return new CommunicationServiceEndpoint(context);
    }

    public KeyturnerService provideKeyturnerService(NukiDeviceClient client, AuthRepository3 authRepository,
            FirmwareSource firmwareSource) {
        return new SmartLockApiImpl(client, authRepository, firmwareSource);
    }

    /** The smart lock's client, which KeyturnerService and the auth repository send through. */
    public NukiDeviceClient createDeviceClient(CommunicationServiceEndpoint endpoint, ResultEventRelay relay) {
        return new KeyturnerCommands(endpoint, relay);
    }

    public OpenerCommands provideOpenerCommands(Context context, CommunicationServiceEndpoint endpoint,
            ResultEventRelay relay) {
        return new OpenerCommands(endpoint, context, relay);
    }

    public NukiDeviceApi provideNukiDeviceApi(OpenerCommands commands, KeypadRepository<Authorization> repository,
            FirmwareSource firmwareSource) {
        return new OpenerServiceImpl(commands, repository, firmwareSource);
    }

    /**
     * The door client passes this phone's model name on when it converts a pairing result.
     */
    public DoorRequestClient provideDoorRequestClient(Context context, CommunicationServiceEndpoint endpoint,
            ResultEventRelay relay) {
        return new DoorRequestClient(endpoint, Build.MODEL, relay);
    }

    public DoorService createDoorService(DoorRequestClient doorClient, KeypadRepository<Authorization> doorRepository,
            FirmwareSource firmwareSource) {
        return new DoorController(doorClient, doorRepository, firmwareSource);
    }

    public BoxService createBoxService(CommunicationServiceEndpoint endpoint, ResultEventRelay relay,
            KeypadRepository<Authorization> authorizationRepository) {
        return new BoxSecurityRepository(new CommandSender(endpoint, relay), authorizationRepository);
    }

    public DeviceService createDeviceService(CommunicationServiceEndpoint endpoint, ResultEventRelay relay,
            AuthRepository3 authorizationRepository) {
        return new AuthorizationManager(new CommunicationRequests(endpoint, relay), authorizationRepository);
    }

    public SmartLockSettings createSmartLockSettings(Context context) {
        return new WidgetStateStore(context);
    }

    public GlanceWidgetUpdater provideGlanceWidgetUpdater(Context context, AuthRepository2 authRepository) {
        return new GlanceWidgetUpdaterImpl(context, authRepository);
    }

    public AnalyticsLogger provideAnalyticsLogger(Context context) {
        return new AnalyticsLogger(context);
    }

    public AppAuthService provideAppAuthService(Context context, AuthRepositoryApi authRepositoryApi) {
        return new OAuthRepository(context, authRepositoryApi);
    }

    public AuthRepositoryApi provideAuthRepositoryApi(WebApiFacade webApiFacade, NukiDeviceClient keyturnerClient,
            DoorRequestClient doorClient, OpenerCommands openerCommands, DeviceAttributesApi deviceAttributesApi) {
        return new AuthRepository(webApiFacade, openerCommands, doorClient, keyturnerClient, deviceAttributesApi);
    }

    public WebApiFacade provideWebApiFacade(WebApiClient webApiClient) {
        return new WebApiFacade(webApiClient);
    }

    public ZendeskService zendeskService() {
        return new ZendeskService();
    }

    public UpgradeProgramApi provideUpgradeProgramApi(Context context) {
        return new UpgradeProgramApi();
    }

    public BackupEncryptor provideBackupEncryptor(Context context) {
        return new BackupEncryptor(context);
    }

    /** The device attributes client, against the server base the SDK clients use. */
    public DeviceAttributesApi provideDeviceAttributesApi(Context context) {
        return new DeviceAttributesApi();
    }

    public DoorSensorHandler provideDoorSensorHandler(CommunicationServiceEndpoint endpoint, ResultEventRelay relay) {
        return new DoorSensorHandler(endpoint, relay);
    }

    public DoorSensorService provideDoorSensorService(DoorSensorHandler handler) {
        return new DoorSensorRepository(handler);
    }

    /** DeviceRegistrationFlow's schedulers. */
    public SchedulerProvider2 provideRegistrationConfig(SchedulerProvider defaults) {
        return defaults;
    }

    public io.obdavia.web.viewmodel.DeviceRegistrationFlow provideDeviceRegistrationFlow(AuthRepositoryApi api,
            SchedulerProvider2 schedulers) {
        return new io.obdavia.web.viewmodel.DeviceRegistrationFlow(api, schedulers);
    }

    public NukiShopService provideNukiShopService(Context context) {
        return new NukiShopService();
    }

    public ShopService provideShopService(Context context) {
        return new ShopService();
    }

    public FencingEntryPoint provideFencingEntryPoint(Context context) {
        return new FencingEntryPoint(context);
    }

    public RemoteConfigReader provideRemoteConfigReader(Context context) {
        return new RemoteConfigReader();
    }

    /** The voice-assistant link calls go to the web API's server base, sent with the app id the server assigned. */
    public AlexaLinkService provideAlexaLinkService(Context context) {
        String baseUrl = System.getProperty("io.obdavia.sdk.server.baseUrl", "http://localhost:8080/v1");
        return new AlexaLinkService(new AlexaAppLinkApi(baseUrl, String.valueOf(AppContext.getInstance().getAppId()),
                new okhttp3.OkHttpClient.Builder(), new com.squareup.moshi.Moshi.Builder().build()));
    }

    /**
     * The web API client, against the server base the SDK clients use (a system property, this machine
     * by default); it sends the app id the server assigned and this installation's id, and reads the
     * answers with the app's Moshi (Kotlin classes, the Base64 and DateTime conversions of its models).
     */
    public WebApiClient provideWebApiClient() {
        String baseUrl = System.getProperty("io.obdavia.sdk.server.baseUrl", "http://localhost:8080/v1");
        Preferences preferences = App.getPreferences();
        return new WebApiClient2(baseUrl, baseUrl, String.valueOf(AppContext.getInstance().getAppId()),
                preferences.getInstallationId(), new okhttp3.OkHttpClient.Builder(), new okhttp3.OkHttpClient.Builder(),
                preferences, preferences.getPushId(), ((AppBootstrapper) AppContext.getProvider()).getMoshi());
    }

    /** The stored web accounts. */
    public NukiWebAccountDao provideAccountDataSource() {
        return io.obdavia.db.MainDb.getDatabase().getAuthorizationDao();
    }

    /** The account repository keeps its accounts in the same table (it opens the database itself). */
    public AccountRepository provideAccountRepository(NukiWebAccountDao accountDao) {
        return new AccountRepository();
    }

    public DeviceCache provideDeviceCache(Context context) {
        return new DeviceCache(context);
    }

    public LocalSettingsStore provideLocalSettingsStore(Context context) {
        return new LocalSettingsStore(context);
    }

    public DeviceCoordinator provideDeviceCoordinator(CommunicationServiceEndpoint endpoint,
            KeypadRepository<DeviceRecord> deviceRecords, ResultEventRelay relay, DeviceService deviceService,
            KeyturnerService keyturnerService, NukiDeviceApi openerService, DoorService doorService) {
        return new DeviceCoordinator(endpoint, deviceRecords, relay, deviceService, keyturnerService, openerService,
                doorService);
    }

    public ScanController provideScanController() {
        return new ScanController();
    }

    public ScanController provideAlternateScanController() {
        return new ScanController();
    }

    public NotificationRepository provideNotificationRepository(CommunicationServiceEndpoint endpoint,
            ResultEventRelay relay) {
        return new NotificationRepository(endpoint, relay);
    }

    public ClipboardRepository provideClipboardRepository(Context context) {
        return new ClipboardRepository(context);
    }

    /** The permission checks are the app's PermissionUtils. */
    public PermissionUtils providePermissionRepository() {
        return PermissionUtils.INSTANCE;
    }
}
