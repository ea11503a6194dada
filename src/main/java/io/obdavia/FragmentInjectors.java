package io.obdavia;

import dagger.hilt.android.lifecycle.RetainedLifecycle;

import android.app.Service;
import io.obdavia.battery_wizard.viewmodel.BatteryWizardSelectBatteryTypeViewModel;
import io.obdavia.core.communication.CommunicationServiceEndpoint;
import io.obdavia.door.viewmodel.pairing.InitialViewModel;
import io.obdavia.firmware.FirmwareUpdateService;
import io.obdavia.firmware.viewmodel.DoorMaintenanceScanViewModel;
import io.obdavia.firmware.viewmodel.InstallingViewModel;
import io.obdavia.glance_widget.interactions.LockActionService;
import io.obdavia.glance_widget.interactions.StateUpdateService;
import io.obdavia.help.service.ZendeskService;
import io.obdavia.opener.viewmodel.OpenerActivityViewModel;
import io.obdavia.opener.viewmodel.configuration.OpenDoorCheckConfigurationViewModel;
import io.obdavia.opener.viewmodel.configuration.OpenDoorConfigurationViewModel;
import io.obdavia.smartlock.welcome_flow.viewmodel.SmartLockCalibrationViewModel;
import io.obdavia.ui.fragment.box.adminsettings.BoxAdminSettingsViewModel;
import io.obdavia.ui.fragment.door.DoorManageKeypadCodesListViewModel;
import io.obdavia.ui.fragment.door.DoorNightModeSettingsViewModel;
import io.obdavia.ui.fragment.keyturner.SmartLockCreateInviteViewModel;
import io.obdavia.ui.viewmodel.SmartLockEditKeypadCodeViewModel;
import io.obdavia.viewmodel.BoxAdminSettingsActivityViewModel;
import io.obdavia.wearable.service.GarminService;
import io.obdavia.wearable.service.HarmonyWearService;
import io.obdavia.wearable.service.WearOsService;
import java.util.Collections;
import java.util.Set;

/**
 * Dependency graph of the application and its nested components.
 */
public final class FragmentInjectors {
    /**
     * The marker argument is ignored by the constructor; passing null only selects that overload.
     */
    public static ComponentBuilder builder() {
        return new ComponentBuilder(null);
    }

    /**
     * The fields are public and mutable. Values set before build() win over the defaults that
     * build() would otherwise create.
     */
    public static final class ComponentBuilder {
        public ApplicationModuleHolder applicationModuleHolder;
        public AppSystemModule appSystemModule;
        public ContextHolder appModule;

        /**
         * ComponentMarker is never read. It only distinguishes this overload, which falls through
         * to the no-argument constructor and leaves all three fields unset.
         */
        public ComponentBuilder(ComponentMarker marker) {
            this();
        }

        public ComponentBuilder appModule(ContextHolder contextHolder) {
            // The holder passes through checkNotNull before it is stored, and build() checks the
            // field again.
            appModule = Preconditions5.checkNotNull(contextHolder);
            return this;
        }

        /**
         * applicationModuleHolder and appSystemModule get fresh default instances only when they
         * are still null. appModule has no default and is checked by checkBuilderRequirement
         * before the component is built, so it must be supplied through appModule(ContextHolder).
         */
        public CompositeActionHandler build() {
            if (applicationModuleHolder == null) {
                applicationModuleHolder = new ApplicationModuleHolder();
            }
            if (appSystemModule == null) {
                appSystemModule = new AppSystemModule();
            }
            Preconditions5.checkBuilderRequirement(appModule, ContextHolder.class);
            return new AppComponent(applicationModuleHolder, appSystemModule, appModule, null);
        }

        public ComponentBuilder() {}
    }

    /**
     * This is the root component. It holds one provider field per binding, each a ProviderFactory
     * with a fixed id passed through ScopedProviders.wrap, and it exposes selected bindings
     * through the overridden getters.
     */
    public static final class AppComponent extends CompositeActionHandler {
        public InstanceProvider<AccountRepository> accountRepositoryProvider;
        public InstanceProvider<RegistrationConfig> registrationConfigProvider;
        public InstanceProvider<DeviceUpdater> deviceUpdaterProvider;
        public InstanceProvider<DeviceCache> deviceCacheProvider;
        public InstanceProvider<LocalSettingsStore> localSettingsStoreProvider;
        /**
         * There are two KeypadRepository bindings with different element types. This one (id 28)
         * is used only by the DeviceCoordinator in case 27. authorizationRepoProvider (id 8) feeds
         * NukiDeviceApi, DoorService and BoxService. The casts in get() use the raw type, so the
         * compiler will not catch a swap between the two.
         */
        public InstanceProvider<KeypadRepository<DeviceRecord>> deviceRecordRepositoryProvider;
        public InstanceProvider<DeviceCoordinator> deviceCoordinatorProvider;
        public InstanceProvider<ChecklistDao> checklistDaoProvider;
        public InstanceProvider<ChecklistRepository> checklistRepositoryProvider;
        public InstanceProvider<BackupRepository> backupRepositoryProvider;
        public InstanceProvider<BackupEncryptor> backupEncryptorProvider;
        public InstanceProvider<ZendeskService> provideZendeskServiceProvider;
        public InstanceProvider<ScanController> scanControllerProvider;
        public InstanceProvider<DeviceBackupApi> deviceBackupApiProvider;
        public InstanceProvider<DoorSensorService> doorSensorServiceProvider;
        public InstanceProvider<FirmwareCheck> firmwareCheckProvider;
        public InstanceProvider<NotificationRepository> notificationRepositoryProvider;
        public InstanceProvider<SmartLockRepository> smartLockRepositoryProvider;
        /**
         * This is a second ScanController binding with its own id (40) and its own factory. It is
         * therefore a separate object from scanControllerProvider (id 34).
         */
        public InstanceProvider<ScanController> alternateScanControllerProvider;
        public InstanceProvider<MdnsVendorScanner> mdnsVendorScannerProvider;
        public InstanceProvider<Preferences> preferencesProvider;
        public InstanceProvider<io.obdavia.web.viewmodel.DeviceRegistrationFlow> deviceRegistrationFlowProvider;
        public InstanceProvider<ClipboardRepository> clipboardRepositoryProvider;
        public InstanceProvider<UpgradeProgramApi> upgradeProgramApiProvider;
        public InstanceProvider<PermissionRepository> permissionRepositoryProvider;
        public InstanceProvider<FirmwareUpdateRepository> firmwareUpdaterProvider;
        public InstanceProvider<CommunicationServiceEndpoint> provideCommunicationServiceProvider;
        public InstanceProvider<ResultEventRelay> providePendingActionEventRegistryProvider;
        /**
         * Holds the NukiDeviceClient binding (id 1). The keyturner service (id 0) and the auth
         * repository API (id 17) are built on it.
         */
        public InstanceProvider<NukiDeviceClient> provideServiceProvider;
        /**
         * Holds the AuthRepository3 binding (id 4). It is separate from
         * provideSenseDeviceManagerProvider, which holds AuthRepository2 (id 14).
         */
        public InstanceProvider<AuthRepository3> provideDeviceManagerProvider;
        /**
         * Despite the name, this field holds the FirmwareSource binding (id 5), not Preferences.
         * The Preferences binding is preferencesProvider with id 42.
         */
        public InstanceProvider<FirmwareSource> providePreferencesProvider;
        public InstanceProvider<KeyturnerService> keyturnerServiceProvider;
        public InstanceProvider<OpenerCommands> openerCommandsProvider;
        public InstanceProvider<KeypadRepository<Authorization>> authorizationRepoProvider;
        public InstanceProvider<NukiDeviceApi> nukiDeviceApiProvider;
        public InstanceProvider<DoorRequestClient> doorRequestClientProvider;
        public InstanceProvider<DoorService> doorServiceProvider;
        public InstanceProvider<BoxService> boxServiceProvider;
        /**
         * Holds SmartLockSettings (id 12), which getWidgetState() returns.
         */
        public InstanceProvider<SmartLockSettings> provideWidgetStateProvider;
        public InstanceProvider<AuthRepository2> provideSenseDeviceManagerProvider;
        /**
         * Holds GlanceWidgetUpdater (id 13), which is built from the context and the
         * AuthRepository2 binding.
         */
        public InstanceProvider<GlanceWidgetUpdater> provideActionsProvider;
        public InstanceProvider<AnalyticsLogger> provideAnalyticsLoggerProvider;
        public InstanceProvider<WebApiClient> webApiClientProvider;
        public InstanceProvider<WebApiFacade> webApiFacadeProvider;
        public InstanceProvider<DeviceAttributesApi> deviceAttributesApiV2Provider;
        public InstanceProvider<AuthRepositoryApi> provideAuthRepositoryProvider;
        public InstanceProvider<AppAuthService> appAuthServiceProvider;
        public InstanceProvider<AccountDataSource> accountDataSourceProvider;
        /**
         * Field initializers run before the constructor body, so this reference is already set
         * when initialize() hands it to every ProviderFactory.
         */
        public final AppComponent componentSelf = this;
        public final AppSystemModule appSystemModule;
        public final ContextHolder contextHolder;
        public final ApplicationModuleHolder applicationModuleHolder;

        /**
         * The marker is ignored, and the three-argument constructor does the work.
         */
        public AppComponent(ApplicationModuleHolder applicationModuleHolderParam, AppSystemModule appSystemModuleParam,
                ContextHolder contextHolderParam, ComponentMarker marker) {
            this(applicationModuleHolderParam, appSystemModuleParam, contextHolderParam);
        }

        // Accessors through which the nested components and provider factories reach the bindings.
        public static InstanceProvider preferencesProviderOf(AppComponent component) {
            // These accessors return the raw InstanceProvider type, so every caller casts the
            // result of get() to the type it expects.
            return component.preferencesProvider;
        }

        public static InstanceProvider upgradeProgramApiProviderOf(AppComponent component) {
            return component.upgradeProgramApiProvider;
        }

        public static InstanceProvider accountRepositoryProviderOf(AppComponent component) {
            return component.accountRepositoryProvider;
        }

        public static InstanceProvider accountDataSourceProviderOf(AppComponent component) {
            return component.accountDataSourceProvider;
        }

        public static InstanceProvider appAuthServiceProviderOf(AppComponent component) {
            return component.appAuthServiceProvider;
        }

        public static InstanceProvider boxServiceProviderOf(AppComponent component) {
            return component.boxServiceProvider;
        }

        public static InstanceProvider checklistDaoProviderOf(AppComponent component) {
            return component.checklistDaoProvider;
        }

        public static InstanceProvider checklistRepositoryProviderOf(AppComponent component) {
            return component.checklistRepositoryProvider;
        }

        public static InstanceProvider provideCommunicationServiceProviderOf(AppComponent component) {
            return component.provideCommunicationServiceProvider;
        }

        public static InstanceProvider alternateScanControllerProviderOf(AppComponent component) {
            return component.alternateScanControllerProvider;
        }

        public static InstanceProvider doorRequestClientProviderOf(AppComponent component) {
            return component.doorRequestClientProvider;
        }

        public static InstanceProvider deviceBackupApiProviderOf(AppComponent component) {
            return component.deviceBackupApiProvider;
        }

        public static InstanceProvider doorSensorServiceProviderOf(AppComponent component) {
            return component.doorSensorServiceProvider;
        }

        public static InstanceProvider doorServiceProviderOf(AppComponent component) {
            return component.doorServiceProvider;
        }

        public static InstanceProvider backupEncryptorProviderOf(AppComponent component) {
            return component.backupEncryptorProvider;
        }

        public static InstanceProvider clipboardRepositoryProviderOf(AppComponent component) {
            return component.clipboardRepositoryProvider;
        }

        public static InstanceProvider firmwareCheckProviderOf(AppComponent component) {
            return component.firmwareCheckProvider;
        }

        public static InstanceProvider notificationRepositoryProviderOf(AppComponent component) {
            return component.notificationRepositoryProvider;
        }

        public static InstanceProvider smartLockRepositoryProviderOf(AppComponent component) {
            return component.smartLockRepositoryProvider;
        }

        public static InstanceProvider deviceUpdaterProviderOf(AppComponent component) {
            return component.deviceUpdaterProvider;
        }

        public static InstanceProvider provideActionsProviderOf(AppComponent component) {
            return component.provideActionsProvider;
        }

        public static InstanceProvider deviceCoordinatorProviderOf(AppComponent component) {
            return component.deviceCoordinatorProvider;
        }

        public static InstanceProvider provideServiceProviderOf(AppComponent component) {
            return component.provideServiceProvider;
        }

        public static InstanceProvider keyturnerServiceProviderOf(AppComponent component) {
            return component.keyturnerServiceProvider;
        }

        public static InstanceProvider localSettingsStoreProviderOf(AppComponent component) {
            return component.localSettingsStoreProvider;
        }

        public static InstanceProvider webApiClientProviderOf(AppComponent component) {
            return component.webApiClientProvider;
        }

        public static InstanceProvider provideAuthRepositoryProviderOf(AppComponent component) {
            return component.provideAuthRepositoryProvider;
        }

        public static InstanceProvider openerCommandsProviderOf(AppComponent component) {
            return component.openerCommandsProvider;
        }

        public static InstanceProvider nukiDeviceApiProviderOf(AppComponent component) {
            return component.nukiDeviceApiProvider;
        }

        public static InstanceProvider permissionRepositoryProviderOf(AppComponent component) {
            return component.permissionRepositoryProvider;
        }

        public static InstanceProvider scanControllerProviderOf(AppComponent component) {
            return component.scanControllerProvider;
        }

        public static InstanceProvider deviceRegistrationFlowProviderOf(AppComponent component) {
            return component.deviceRegistrationFlowProvider;
        }

        public static InstanceProvider webApiFacadeProviderOf(AppComponent component) {
            return component.webApiFacadeProvider;
        }

        public static InstanceProvider provideZendeskServiceProviderOf(AppComponent component) {
            return component.provideZendeskServiceProvider;
        }

        public static InstanceProvider registrationConfigProviderOf(AppComponent component) {
            return component.registrationConfigProvider;
        }

        public static AppSystemModule appSystemModuleOf(AppComponent component) {
            return component.appSystemModule;
        }

        public static InstanceProvider provideSenseDeviceManagerProviderOf(AppComponent component) {
            return component.provideSenseDeviceManagerProvider;
        }

        public static InstanceProvider providePreferencesProviderOf(AppComponent component) {
            return component.providePreferencesProvider;
        }

        public static InstanceProvider provideAnalyticsLoggerProviderOf(AppComponent component) {
            return component.provideAnalyticsLoggerProvider;
        }

        public static ContextHolder contextHolderOf(AppComponent component) {
            return component.contextHolder;
        }

        public static InstanceProvider authorizationRepoProviderOf(AppComponent component) {
            return component.authorizationRepoProvider;
        }

        public static InstanceProvider provideDeviceManagerProviderOf(AppComponent component) {
            return component.provideDeviceManagerProvider;
        }

        public static InstanceProvider backupRepositoryProviderOf(AppComponent component) {
            return component.backupRepositoryProvider;
        }

        public static ApplicationModuleHolder applicationModuleHolderOf(AppComponent component) {
            return component.applicationModuleHolder;
        }

        public static InstanceProvider deviceAttributesApiV2ProviderOf(AppComponent component) {
            return component.deviceAttributesApiV2Provider;
        }

        public static InstanceProvider deviceCacheProviderOf(AppComponent component) {
            return component.deviceCacheProvider;
        }

        public static InstanceProvider providePendingActionEventRegistryProviderOf(AppComponent component) {
            return component.providePendingActionEventRegistryProvider;
        }

        public static InstanceProvider firmwareUpdaterProviderOf(AppComponent component) {
            return component.firmwareUpdaterProvider;
        }

        public static InstanceProvider deviceRecordRepositoryProviderOf(AppComponent component) {
            return component.deviceRecordRepositoryProvider;
        }

        public static InstanceProvider mdnsVendorScannerProviderOf(AppComponent component) {
            return component.mdnsVendorScannerProvider;
        }

        /**
         * Returns the BoxService binding (id 11); there is no separate lock type behind this
         * getter.
         */
        @Override
        public BoxService getLockService() {
            return boxServiceProvider.get();
        }

        @Override
        public KeyturnerService getKeyturnerService() {
            return keyturnerServiceProvider.get();
        }

        @Override
        public DoorService getDoorService() {
            return doorServiceProvider.get();
        }

        @Override
        public NukiDeviceApi getNukiApi() {
            return nukiDeviceApiProvider.get();
        }

        @Override
        public CommunicationServiceEndpoint getCommunicationEndpoint() {
            return provideCommunicationServiceProvider.get();
        }

        /**
         * Each call creates a new factory bound to this component. Service injectors reach
         * bindings only through this component's providers.
         */
        @Override
        public ServiceInjectorFactory newServiceInjector() {
            return new ServiceInjectorFactoryImpl(componentSelf, null);
        }

        @Override
        public GlanceWidgetUpdater getActions() {
            return provideActionsProvider.get();
        }

        /**
         * The constructor has already run initialize(), so the provider fields that injectApp
         * reads are set.
         */
        @Override
        public void onAppInit(App app) {
            injectApp(app);
        }

        /**
         * Always returns an immutable empty set, so callers that add to it get
         * UnsupportedOperationException.
         */
        @Override
        public Set<Boolean> emptyBooleanSet() {
            return Collections.emptySet();
        }

        /**
         * The dispatcher is not held in a field; the module is called on every request. Whether
         * callers share one dispatcher is therefore decided by PrimaryDispatcherModule.provide().
         */
        @Override
        public WorkDispatcher getPrimaryDispatcher() {
            return PrimaryDispatcherModule.provide();
        }

        @Override
        public AuthRepository3 getDeviceManager() {
            return provideDeviceManagerProvider.get();
        }

        /**
         * Like the primary dispatcher, this is fetched from its module on every call.
         */
        @Override
        public WorkDispatcher getSecondaryDispatcher() {
            return SecondaryDispatcherModule.provide();
        }

        @Override
        public SmartLockSettings getWidgetState() {
            return provideWidgetStateProvider.get();
        }

        /**
         * The parameters are not used. The cases read the module holders and the context through
         * the final fields and the static accessors. The constructor sets those fields before it
         * calls this method.
         */
        public final void initialize(ApplicationModuleHolder applicationModuleHolderParam,
                AppSystemModule appSystemModuleParam, ContextHolder contextHolderParam) {
            // Every id from 0 to 47 is used exactly once. A new binding needs a new case in
            // ProviderFactory.get() and a field assigned here with the same id. Dependencies are
            // assigned before the bindings that use them; for example, ids 1, 4 and 5 come before
            // id 0. Each case reads the fields only inside get(), so this order matters only if
            // something calls get() before this method returns. ProviderFactory.get() has no guard
            // against re-entry, so no case may ask, directly or through other cases, for its own
            // provider.
            provideCommunicationServiceProvider = ScopedProviders.wrap(new ProviderFactory<>(componentSelf, 2));
            providePendingActionEventRegistryProvider = ScopedProviders.wrap(new ProviderFactory<>(componentSelf, 3));
            provideServiceProvider = ScopedProviders.wrap(new ProviderFactory<>(componentSelf, 1));
            provideDeviceManagerProvider = ScopedProviders.wrap(new ProviderFactory<>(componentSelf, 4));
            providePreferencesProvider = ScopedProviders.wrap(new ProviderFactory<>(componentSelf, 5));
            keyturnerServiceProvider = ScopedProviders.wrap(new ProviderFactory<>(componentSelf, 0));
            openerCommandsProvider = ScopedProviders.wrap(new ProviderFactory<>(componentSelf, 7));
            authorizationRepoProvider = ScopedProviders.wrap(new ProviderFactory<>(componentSelf, 8));
            nukiDeviceApiProvider = ScopedProviders.wrap(new ProviderFactory<>(componentSelf, 6));
            doorRequestClientProvider = ScopedProviders.wrap(new ProviderFactory<>(componentSelf, 10));
            doorServiceProvider = ScopedProviders.wrap(new ProviderFactory<>(componentSelf, 9));
            boxServiceProvider = ScopedProviders.wrap(new ProviderFactory<>(componentSelf, 11));
            provideWidgetStateProvider = ScopedProviders.wrap(new ProviderFactory<>(componentSelf, 12));
            provideSenseDeviceManagerProvider = ScopedProviders.wrap(new ProviderFactory<>(componentSelf, 14));
            provideActionsProvider = ScopedProviders.wrap(new ProviderFactory<>(componentSelf, 13));
            provideAnalyticsLoggerProvider = ScopedProviders.wrap(new ProviderFactory<>(componentSelf, 15));
            webApiClientProvider = ScopedProviders.wrap(new ProviderFactory<>(componentSelf, 19));
            webApiFacadeProvider = ScopedProviders.wrap(new ProviderFactory<>(componentSelf, 18));
            deviceAttributesApiV2Provider = ScopedProviders.wrap(new ProviderFactory<>(componentSelf, 20));
            provideAuthRepositoryProvider = ScopedProviders.wrap(new ProviderFactory<>(componentSelf, 17));
            appAuthServiceProvider = ScopedProviders.wrap(new ProviderFactory<>(componentSelf, 16));
            accountDataSourceProvider = ScopedProviders.wrap(new ProviderFactory<>(componentSelf, 22));
            accountRepositoryProvider = ScopedProviders.wrap(new ProviderFactory<>(componentSelf, 21));
            registrationConfigProvider = ScopedProviders.wrap(new ProviderFactory<>(componentSelf, 23));
            deviceUpdaterProvider = ScopedProviders.wrap(new ProviderFactory<>(componentSelf, 24));
            deviceCacheProvider = ScopedProviders.wrap(new ProviderFactory<>(componentSelf, 25));
            localSettingsStoreProvider = ScopedProviders.wrap(new ProviderFactory<>(componentSelf, 26));
            deviceRecordRepositoryProvider = ScopedProviders.wrap(new ProviderFactory<>(componentSelf, 28));
            deviceCoordinatorProvider = ScopedProviders.wrap(new ProviderFactory<>(componentSelf, 27));
            checklistDaoProvider = ScopedProviders.wrap(new ProviderFactory<>(componentSelf, 30));
            checklistRepositoryProvider = ScopedProviders.wrap(new ProviderFactory<>(componentSelf, 29));
            backupRepositoryProvider = ScopedProviders.wrap(new ProviderFactory<>(componentSelf, 31));
            backupEncryptorProvider = ScopedProviders.wrap(new ProviderFactory<>(componentSelf, 32));
            provideZendeskServiceProvider = ScopedProviders.wrap(new ProviderFactory<>(componentSelf, 33));
            scanControllerProvider = ScopedProviders.wrap(new ProviderFactory<>(componentSelf, 34));
            deviceBackupApiProvider = ScopedProviders.wrap(new ProviderFactory<>(componentSelf, 36));
            doorSensorServiceProvider = ScopedProviders.wrap(new ProviderFactory<>(componentSelf, 35));
            firmwareCheckProvider = ScopedProviders.wrap(new ProviderFactory<>(componentSelf, 37));
            notificationRepositoryProvider = ScopedProviders.wrap(new ProviderFactory<>(componentSelf, 39));
            smartLockRepositoryProvider = ScopedProviders.wrap(new ProviderFactory<>(componentSelf, 38));
            alternateScanControllerProvider = ScopedProviders.wrap(new ProviderFactory<>(componentSelf, 40));
            mdnsVendorScannerProvider = ScopedProviders.wrap(new ProviderFactory<>(componentSelf, 41));
            preferencesProvider = ScopedProviders.wrap(new ProviderFactory<>(componentSelf, 42));
            deviceRegistrationFlowProvider = ScopedProviders.wrap(new ProviderFactory<>(componentSelf, 43));
            clipboardRepositoryProvider = ScopedProviders.wrap(new ProviderFactory<>(componentSelf, 44));
            upgradeProgramApiProvider = ScopedProviders.wrap(new ProviderFactory<>(componentSelf, 45));
            permissionRepositoryProvider = ScopedProviders.wrap(new ProviderFactory<>(componentSelf, 46));
            firmwareUpdaterProvider = ScopedProviders.wrap(new ProviderFactory<>(componentSelf, 47));
        }

        @Override
        public RetainedComponentBuilder newRetainedComponentBuilder() {
            return new RetainedComponentBuilderImpl(componentSelf, null);
        }

        /**
         * Both values are taken through the component's provider fields, so the app receives
         * whatever instances ids 3 and 2 yield there. Neither binding depends on the other, so
         * their order here is free.
         */
        public final App injectApp(App app) {
            ApplicationInjector.injectResultEventRelay(app, providePendingActionEventRegistryProvider.get());
            ApplicationInjector.injectCommunicationEndpoint(app, provideCommunicationServiceProvider.get());
            return app;
        }

        public AppComponent(ApplicationModuleHolder applicationModuleHolderParam, AppSystemModule appSystemModuleParam,
                ContextHolder contextHolderParam) {
            appSystemModule = appSystemModuleParam;
            contextHolder = contextHolderParam;
            applicationModuleHolder = applicationModuleHolderParam;
            // The three final fields are assigned first so that any provider evaluated later sees
            // them set.
            initialize(applicationModuleHolderParam, appSystemModuleParam, contextHolderParam);
        }

        /**
         * Creates the binding selected by {@code id}.
         */
        public static final class ProviderFactory<T> implements InstanceProvider<T> {
            public final AppComponent appComponentHolder;
            /**
             * Must lie between 0 and 47 to match a case in get().
             */
            public final int id;

            public ProviderFactory(AppComponent appComponentHolder, int id) {
                this.appComponentHolder = appComponentHolder;
                this.id = id;
            }

            @Override
            public T get() {
                // Each id belongs to one binding, and the id given in initialize() must name the
                // case that builds that field's type. The cast to T is unchecked because of
                // erasure, so a wrong id does not fail here. It fails with ClassCastException
                // where a caller casts the result. For example, if doorServiceProvider were given
                // id 10, callers expecting a DoorService would receive a DoorRequestClient.
                switch (id) {
                    case 0:
                        // Dependencies are looked up through the component's fields at call time,
                        // not captured when the factory is made. The first build of id 0 asks for
                        // id 1, which asks for ids 2 and 3, and then asks for ids 4 and 5.
                        return (T) ProvideKeyturnerServiceFactory.provide(AppComponent.appSystemModuleOf(appComponentHolder),
                                (NukiDeviceClient) AppComponent.provideServiceProviderOf(appComponentHolder).get(),
                                (AuthRepository3) AppComponent.provideDeviceManagerProviderOf(appComponentHolder).get(),
                                (FirmwareSource) AppComponent.providePreferencesProviderOf(appComponentHolder).get());
                    case 1:
                        return (T) ProvideNukiDeviceClientFactory.provide(AppComponent.appSystemModuleOf(appComponentHolder),
                                (CommunicationServiceEndpoint) AppComponent.provideCommunicationServiceProviderOf(appComponentHolder).get(),
                                (ResultEventRelay) AppComponent.providePendingActionEventRegistryProviderOf(appComponentHolder).get());
                    case 2:
                        // The context comes from ContextHolderModule on every build, starting from
                        // the holder passed to appModule(). Cases 7, 10, 12, 13, 15, 16, 20, 25,
                        // 26, 32, 41, 44 and 45 use the same path.
                        return (T) ProvideCommunicationEndpointFactory.provide(AppComponent.appSystemModuleOf(appComponentHolder),
                                ContextHolderModule.provideContext(AppComponent.contextHolderOf(appComponentHolder)));
                    case 3:
                        // Ids 3, 4, 5, 8, 14, 28, 29, 30, 31, 37, 42 and 47 are built from
                        // applicationModuleHolder, so a holder set in the builder affects only
                        // these. Id 41 uses neither holder, and every other id uses
                        // appSystemModule.
                        return (T) ProvideResultEventRelayFactory.provide(AppComponent.applicationModuleHolderOf(appComponentHolder));
                    case 4:
                        return (T) ProvideDeviceManagerFactory.provide(AppComponent.applicationModuleHolderOf(appComponentHolder));
                    case 5:
                        return (T) ProvideFirmwareSourceFactory.provide(AppComponent.applicationModuleHolderOf(appComponentHolder));
                    case 6:
                        return (T) ProvideNukiDeviceApiFactory.provide(AppComponent.appSystemModuleOf(appComponentHolder),
                                (OpenerCommands) AppComponent.openerCommandsProviderOf(appComponentHolder).get(),
                                (KeypadRepository) AppComponent.authorizationRepoProviderOf(appComponentHolder).get(),
                                (FirmwareSource) AppComponent.providePreferencesProviderOf(appComponentHolder).get());
                    case 7:
                        return (T) ProvideOpenerCommandsFactory.provide(AppComponent.appSystemModuleOf(appComponentHolder),
                                ContextHolderModule.provideContext(AppComponent.contextHolderOf(appComponentHolder)),
                                (CommunicationServiceEndpoint) AppComponent.provideCommunicationServiceProviderOf(appComponentHolder).get(),
                                (ResultEventRelay) AppComponent.providePendingActionEventRegistryProviderOf(appComponentHolder).get());
                    case 8:
                        return (T) ProvideAuthorizationRepositoryFactory.provide(AppComponent.applicationModuleHolderOf(appComponentHolder),
                                (AuthRepository3) AppComponent.provideDeviceManagerProviderOf(appComponentHolder).get());
                    case 9:
                        return (T) ProvideDoorServiceFactory.provide(AppComponent.appSystemModuleOf(appComponentHolder),
                                (DoorRequestClient) AppComponent.doorRequestClientProviderOf(appComponentHolder).get(),
                                (KeypadRepository) AppComponent.authorizationRepoProviderOf(appComponentHolder).get(),
                                (FirmwareSource) AppComponent.providePreferencesProviderOf(appComponentHolder).get());
                    case 10:
                        return (T) ProvideDoorRequestClientFactory.provide(AppComponent.appSystemModuleOf(appComponentHolder),
                                ContextHolderModule.provideContext(AppComponent.contextHolderOf(appComponentHolder)),
                                (CommunicationServiceEndpoint) AppComponent.provideCommunicationServiceProviderOf(appComponentHolder).get(),
                                (ResultEventRelay) AppComponent.providePendingActionEventRegistryProviderOf(appComponentHolder).get());
                    case 11:
                        // BoxService shares the communication endpoint, the relay and the
                        // authorization repository with NukiDeviceApi and DoorService.
                        return (T) ProvideBoxServiceFactory.provide(AppComponent.appSystemModuleOf(appComponentHolder),
                                (CommunicationServiceEndpoint) AppComponent.provideCommunicationServiceProviderOf(appComponentHolder).get(),
                                (ResultEventRelay) AppComponent.providePendingActionEventRegistryProviderOf(appComponentHolder).get(),
                                (KeypadRepository) AppComponent.authorizationRepoProviderOf(appComponentHolder).get());
                    case 12:
                        return (T) ProvideSmartLockSettingsFactory.provide(AppComponent.appSystemModuleOf(appComponentHolder),
                                ContextHolderModule.provideContext(AppComponent.contextHolderOf(appComponentHolder)));
                    case 13:
                        return (T) ProvideGlanceWidgetUpdaterFactory.provide(AppComponent.appSystemModuleOf(appComponentHolder),
                                ContextHolderModule.provideContext(AppComponent.contextHolderOf(appComponentHolder)),
                                (AuthRepository2) AppComponent.provideSenseDeviceManagerProviderOf(appComponentHolder).get());
                    case 14:
                        return (T) ProvideSenseDeviceManagerFactory.provide(AppComponent.applicationModuleHolderOf(appComponentHolder));
                    case 15:
                        return (T) ProvideAnalyticsLoggerFactory.provide(AppComponent.appSystemModuleOf(appComponentHolder),
                                ContextHolderModule.provideContext(AppComponent.contextHolderOf(appComponentHolder)));
                    case 16:
                        return (T) ProvideAppAuthServiceFactory.provide(AppComponent.appSystemModuleOf(appComponentHolder),
                                ContextHolderModule.provideContext(AppComponent.contextHolderOf(appComponentHolder)),
                                (AuthRepositoryApi) AppComponent.provideAuthRepositoryProviderOf(appComponentHolder).get());
                    case 17:
                        // This binding needs the web facade and three device clients (ids 1, 10
                        // and 7). Id 16 (AppAuthService) and id 43 (DeviceRegistrationFlow) both
                        // depend on it, so building either one also builds ids 18, 19, 20, 2 and
                        // 3.
                        return (T) ProvideAuthRepositoryApiFactory.provide(AppComponent.appSystemModuleOf(appComponentHolder),
                                (WebApiFacade) AppComponent.webApiFacadeProviderOf(appComponentHolder).get(),
                                (NukiDeviceClient) AppComponent.provideServiceProviderOf(appComponentHolder).get(),
                                (DoorRequestClient) AppComponent.doorRequestClientProviderOf(appComponentHolder).get(),
                                (OpenerCommands) AppComponent.openerCommandsProviderOf(appComponentHolder).get(),
                                (DeviceAttributesApi) AppComponent.deviceAttributesApiV2ProviderOf(appComponentHolder).get());
                    case 18:
                        return (T) ProvideWebApiFacadeFactory.provide(AppComponent.appSystemModuleOf(appComponentHolder),
                                (WebApiClient) AppComponent.webApiClientProviderOf(appComponentHolder).get());
                    case 19:
                        return (T) ProvideWebApiClientFactory.provide(AppComponent.appSystemModuleOf(appComponentHolder));
                    case 20:
                        return (T) ProvideDeviceAttributesApiFactory.provide(AppComponent.appSystemModuleOf(appComponentHolder),
                                ContextHolderModule.provideContext(AppComponent.contextHolderOf(appComponentHolder)));
                    case 21:
                        return (T) ProvideAccountRepositoryFactory.provide(AppComponent.appSystemModuleOf(appComponentHolder),
                                (AccountDataSource) AppComponent.accountDataSourceProviderOf(appComponentHolder).get());
                    case 22:
                        return (T) ProvideAccountDataSourceFactory.provide(AppComponent.appSystemModuleOf(appComponentHolder));
                    case 23:
                        // A new RegistrationDefaults is constructed every time this case runs. It
                        // has no binding of its own.
                        return (T) ProvideRegistrationConfigFactory.provide(AppComponent.appSystemModuleOf(appComponentHolder),
                                new RegistrationDefaults());
                    case 24:
                        return (T) ProvideDeviceUpdaterFactory.provide(AppComponent.appSystemModuleOf(appComponentHolder),
                                (CommunicationServiceEndpoint) AppComponent.provideCommunicationServiceProviderOf(appComponentHolder).get(),
                                (ResultEventRelay) AppComponent.providePendingActionEventRegistryProviderOf(appComponentHolder).get(),
                                (AuthRepository3) AppComponent.provideDeviceManagerProviderOf(appComponentHolder).get());
                    case 25:
                        return (T) ProvideDeviceCacheFactory.provide(AppComponent.appSystemModuleOf(appComponentHolder),
                                ContextHolderModule.provideContext(AppComponent.contextHolderOf(appComponentHolder)));
                    case 26:
                        return (T) ProvideLocalSettingsStoreFactory.provide(AppComponent.appSystemModuleOf(appComponentHolder),
                                ContextHolderModule.provideContext(AppComponent.contextHolderOf(appComponentHolder)));
                    case 27:
                        // This case has the widest fan-in. It asks for ids 2, 28, 3, 24, 0, 6 and
                        // 9, and through them ids 1, 4, 5, 7, 8 and 10. Its first get() therefore
                        // reaches most of the device stack.
                        return (T) ProvideDeviceCoordinatorFactory.provide(AppComponent.appSystemModuleOf(appComponentHolder),
                                (CommunicationServiceEndpoint) AppComponent.provideCommunicationServiceProviderOf(appComponentHolder).get(),
                                (KeypadRepository) AppComponent.deviceRecordRepositoryProviderOf(appComponentHolder).get(),
                                (ResultEventRelay) AppComponent.providePendingActionEventRegistryProviderOf(appComponentHolder).get(),
                                (DeviceUpdater) AppComponent.deviceUpdaterProviderOf(appComponentHolder).get(),
                                (KeyturnerService) AppComponent.keyturnerServiceProviderOf(appComponentHolder).get(),
                                (NukiDeviceApi) AppComponent.nukiDeviceApiProviderOf(appComponentHolder).get(),
                                (DoorService) AppComponent.doorServiceProviderOf(appComponentHolder).get());
                    case 28:
                        return (T) ProvideDeviceRecordRepositoryFactory.provide(AppComponent.applicationModuleHolderOf(appComponentHolder));
                    case 29:
                        return (T) ProvideChecklistRepositoryFactory.provide(AppComponent.applicationModuleHolderOf(appComponentHolder),
                                (ChecklistDao) AppComponent.checklistDaoProviderOf(appComponentHolder).get());
                    case 30:
                        return (T) ProvideChecklistDaoFactory.provide(AppComponent.applicationModuleHolderOf(appComponentHolder));
                    case 31:
                        return (T) ProvideBackupRepositoryFactory.provide(AppComponent.applicationModuleHolderOf(appComponentHolder));
                    case 32:
                        return (T) ProvideBackupEncryptorFactory.provide(AppComponent.appSystemModuleOf(appComponentHolder),
                                ContextHolderModule.provideContext(AppComponent.contextHolderOf(appComponentHolder)));
                    case 33:
                        return (T) ProvideZendeskServiceFactory.provide(AppComponent.appSystemModuleOf(appComponentHolder));
                    case 34:
                        return (T) ProvideScanControllerFactory.provide(AppComponent.appSystemModuleOf(appComponentHolder));
                    case 35:
                        return (T) ProvideDoorSensorServiceFactory.provide(AppComponent.appSystemModuleOf(appComponentHolder),
                                (DeviceBackupApi) AppComponent.deviceBackupApiProviderOf(appComponentHolder).get());
                    case 36:
                        return (T) ProvideDeviceBackupApiFactory.provide(AppComponent.appSystemModuleOf(appComponentHolder),
                                (CommunicationServiceEndpoint) AppComponent.provideCommunicationServiceProviderOf(appComponentHolder).get(),
                                (ResultEventRelay) AppComponent.providePendingActionEventRegistryProviderOf(appComponentHolder).get());
                    case 37:
                        return (T) ProvideFirmwareCheckFactory.provide(AppComponent.applicationModuleHolderOf(appComponentHolder));
                    case 38:
                        return (T) ProvideSmartLockRepositoryFactory.provide(AppComponent.appSystemModuleOf(appComponentHolder),
                                (NotificationRepository) AppComponent.notificationRepositoryProviderOf(appComponentHolder).get());
                    case 39:
                        return (T) ProvideNotificationRepositoryFactory.provide(AppComponent.appSystemModuleOf(appComponentHolder),
                                (CommunicationServiceEndpoint) AppComponent.provideCommunicationServiceProviderOf(appComponentHolder).get(),
                                (ResultEventRelay) AppComponent.providePendingActionEventRegistryProviderOf(appComponentHolder).get());
                    case 40:
                        return (T) ProvideAlternateScanControllerFactory.provide(AppComponent.appSystemModuleOf(appComponentHolder));
                    case 41:
                        // Built by calling the constructor directly. This is the only case that
                        // takes neither module holder.
                        return (T) new MdnsVendorScanner(ContextHolderModule.provideContext(AppComponent.contextHolderOf(appComponentHolder)));
                    case 42:
                        return (T) ProvidePreferencesFactory.provide(AppComponent.applicationModuleHolderOf(appComponentHolder));
                    case 43:
                        return (T) ProvideDeviceRegistrationFlowFactory.provide(AppComponent.appSystemModuleOf(appComponentHolder),
                                (AuthRepositoryApi) AppComponent.provideAuthRepositoryProviderOf(appComponentHolder).get(),
                                (RegistrationConfig) AppComponent.registrationConfigProviderOf(appComponentHolder).get());
                    case 44:
                        return (T) ProvideClipboardRepositoryFactory.provide(AppComponent.appSystemModuleOf(appComponentHolder),
                                ContextHolderModule.provideContext(AppComponent.contextHolderOf(appComponentHolder)));
                    case 45:
                        return (T) ProvideUpgradeProgramApiFactory.provide(AppComponent.appSystemModuleOf(appComponentHolder),
                                ContextHolderModule.provideContext(AppComponent.contextHolderOf(appComponentHolder)));
                    case 46:
                        return (T) ProvidePermissionRepositoryFactory.provide(AppComponent.appSystemModuleOf(appComponentHolder));
                    case 47:
                        // Uses the same device stack that the wearable injectors receive, plus
                        // FirmwareCheck (id 37). FirmwareUpdateService gets this binding together
                        // with the DeviceUpdater.
                        return (T) ProvideFirmwareUpdateRepositoryFactory.provide(AppComponent.applicationModuleHolderOf(appComponentHolder),
                                (AuthRepository3) AppComponent.provideDeviceManagerProviderOf(appComponentHolder).get(),
                                (KeyturnerService) AppComponent.keyturnerServiceProviderOf(appComponentHolder).get(),
                                (NukiDeviceApi) AppComponent.nukiDeviceApiProviderOf(appComponentHolder).get(),
                                (DoorService) AppComponent.doorServiceProviderOf(appComponentHolder).get(),
                                (FirmwareCheck) AppComponent.firmwareCheckProviderOf(appComponentHolder).get());
                    // Reached only for an id that has no case. Every id assigned in initialize()
                    // lies between 0 and 47, so this means initialize() and get() have drifted
                    // apart.
                    default:
                        throw new AssertionError(id);
                }
            }
        }
    }

    /**
     * This service injector keeps only the app component. Every dependency is pulled from the app
     * component's provider fields at the moment of injection.
     */
    public static final class ServiceInjectorImpl extends ServiceInjector {
        public final ServiceInjectorImpl InputServiceInjector = this;
        public final AppComponent componentSelf;

        public ServiceInjectorImpl(AppComponent componentSelf, Service service, ComponentMarker marker) {
            this(componentSelf, service);
        }

        /**
         * Each inject overload only forwards, and the matching injectX method sets the fields.
         */
        @Override
        public void inject(FirmwareUpdateService service) {
            injectFirmwareUpdateService(service);
        }

        @Override
        public void inject(HarmonyWearService service) {
            injectHarmonyWearService(service);
        }

        @Override
        public void inject(StateUpdateService service) {
            injectStateUpdateService(service);
        }

        @Override
        public void inject(LockActionService service) {
            injectLockActionService(service);
        }

        @Override
        public void inject(WearOsService service) {
            injectWearOsService(service);
        }

        @Override
        public void inject(GarminService service) {
            injectGarminService(service);
        }

        /**
         * The firmware service receives only the DeviceUpdater (id 24) and the
         * FirmwareUpdateRepository (id 47). Building id 47 also builds ids 0, 4, 6, 9 and 37.
         */
        public final FirmwareUpdateService injectFirmwareUpdateService(FirmwareUpdateService service) {
            FirmwareUpdateServiceInjector.injectUpdater(service, (DeviceUpdater) AppComponent.deviceUpdaterProviderOf(componentSelf).get());
            FirmwareUpdateServiceInjector.injectHandler(service, (FirmwareUpdateRepository) AppComponent.firmwareUpdaterProviderOf(componentSelf).get());
            return service;
        }

        /**
         * Garmin, HarmonyWear and WearOs services receive the same five bindings: keyturner
         * service, device API, door service, box service and communication endpoint.
         */
        public final GarminService injectGarminService(GarminService service) {
            GarminServiceInjector.injectKeyturnerService(service, (KeyturnerService) AppComponent.keyturnerServiceProviderOf(componentSelf).get());
            GarminServiceInjector.injectNukiDeviceApi(service, (NukiDeviceApi) AppComponent.nukiDeviceApiProviderOf(componentSelf).get());
            GarminServiceInjector.injectDoorService(service, (DoorService) AppComponent.doorServiceProviderOf(componentSelf).get());
            GarminServiceInjector.injectBoxService(service, (BoxService) AppComponent.boxServiceProviderOf(componentSelf).get());
            GarminServiceInjector.injectCommunicationEndpoint(service,
                    (CommunicationServiceEndpoint) AppComponent.provideCommunicationServiceProviderOf(componentSelf).get());
            return service;
        }

        public final HarmonyWearService injectHarmonyWearService(HarmonyWearService service) {
            HarmonyWearServiceInjector.injectKeyturnerService(service, (KeyturnerService) AppComponent.keyturnerServiceProviderOf(componentSelf).get());
            HarmonyWearServiceInjector.injectNukiDeviceApi(service, (NukiDeviceApi) AppComponent.nukiDeviceApiProviderOf(componentSelf).get());
            HarmonyWearServiceInjector.injectDoorService(service, (DoorService) AppComponent.doorServiceProviderOf(componentSelf).get());
            HarmonyWearServiceInjector.injectBoxService(service, (BoxService) AppComponent.boxServiceProviderOf(componentSelf).get());
            HarmonyWearServiceInjector.injectCommunicationEndpoint(service,
                    (CommunicationServiceEndpoint) AppComponent.provideCommunicationServiceProviderOf(componentSelf).get());
            return service;
        }

        /**
         * The widget services receive the same five bindings plus the AuthRepository2 binding (id
         * 14) and the GlanceWidgetUpdater binding (id 13).
         */
        public final LockActionService injectLockActionService(LockActionService service) {
            LockActionServiceInjector.injectSenseDeviceManager(service, (AuthRepository2) AppComponent.provideSenseDeviceManagerProviderOf(componentSelf).get());
            LockActionServiceInjector.injectCommunicationEndpoint(service,
                    (CommunicationServiceEndpoint) AppComponent.provideCommunicationServiceProviderOf(componentSelf).get());
            LockActionServiceInjector.injectWidgetUpdater(service, (GlanceWidgetUpdater) AppComponent.provideActionsProviderOf(componentSelf).get());
            LockActionServiceInjector.injectKeyturnerService(service, (KeyturnerService) AppComponent.keyturnerServiceProviderOf(componentSelf).get());
            LockActionServiceInjector.injectNukiDeviceApi(service, (NukiDeviceApi) AppComponent.nukiDeviceApiProviderOf(componentSelf).get());
            LockActionServiceInjector.injectDoorService(service, (DoorService) AppComponent.doorServiceProviderOf(componentSelf).get());
            LockActionServiceInjector.injectBoxService(service, (BoxService) AppComponent.boxServiceProviderOf(componentSelf).get());
            return service;
        }

        public final StateUpdateService injectStateUpdateService(StateUpdateService service) {
            StateUpdateServiceInjector.injectSenseDeviceManager(service, (AuthRepository2) AppComponent.provideSenseDeviceManagerProviderOf(componentSelf).get());
            StateUpdateServiceInjector.injectWidgetUpdater(service, (GlanceWidgetUpdater) AppComponent.provideActionsProviderOf(componentSelf).get());
            StateUpdateServiceInjector.injectCommunicationEndpoint(service,
                    (CommunicationServiceEndpoint) AppComponent.provideCommunicationServiceProviderOf(componentSelf).get());
            StateUpdateServiceInjector.injectKeyturnerService(service, (KeyturnerService) AppComponent.keyturnerServiceProviderOf(componentSelf).get());
            StateUpdateServiceInjector.injectNukiDeviceApi(service, (NukiDeviceApi) AppComponent.nukiDeviceApiProviderOf(componentSelf).get());
            StateUpdateServiceInjector.injectDoorService(service, (DoorService) AppComponent.doorServiceProviderOf(componentSelf).get());
            StateUpdateServiceInjector.injectBoxService(service, (BoxService) AppComponent.boxServiceProviderOf(componentSelf).get());
            return service;
        }

        public final WearOsService injectWearOsService(WearOsService service) {
            WearOsServiceInjector.injectKeyturnerService(service, (KeyturnerService) AppComponent.keyturnerServiceProviderOf(componentSelf).get());
            WearOsServiceInjector.injectNukiDeviceApi(service, (NukiDeviceApi) AppComponent.nukiDeviceApiProviderOf(componentSelf).get());
            WearOsServiceInjector.injectDoorService(service, (DoorService) AppComponent.doorServiceProviderOf(componentSelf).get());
            WearOsServiceInjector.injectBoxService(service, (BoxService) AppComponent.boxServiceProviderOf(componentSelf).get());
            WearOsServiceInjector.injectCommunicationEndpoint(service,
                    (CommunicationServiceEndpoint) AppComponent.provideCommunicationServiceProviderOf(componentSelf).get());
            return service;
        }

        /**
         * The Service argument is dropped; this injector carries only the app component.
         */
        public ServiceInjectorImpl(AppComponent componentSelf, Service service) {
            this.componentSelf = componentSelf;
        }
    }

    /**
     * A child of the app component with a single binding of its own, RetainedLifecycle.
     */
    public static final class RetainedComponentImpl extends RetainedComponent {
        public InstanceProvider<RetainedLifecycle> lifecycleProvider;
        public final RetainedComponentImpl retainedComponentSelf = this;
        public final AppComponent appComponent;

        public RetainedComponentImpl(AppComponent appComponent, RetainedStateHolder stateHolder, ComponentMarker marker) {
            this(appComponent, stateHolder);
        }

        @Override
        public ActivityComponentBuilder activityComponentBuilder() {
            // The activity builder receives both the app component and this retained component,
            // with a null marker.
            return new FragmentInjectors.ActivityComponentBuilderImpl(appComponent, retainedComponentSelf, null);
        }

        @Override
        public RetainedLifecycle getLifecycle() {
            return lifecycleProvider.get();
        }

        /**
         * stateHolder is not used; the lifecycle binding is the only one created here.
         */
        public final void initialize(RetainedStateHolder stateHolder) {
            // The provider belongs to this retained component, so each RetainedComponentImpl has
            // its own lifecycle provider.
            lifecycleProvider = ScopedProviders.wrap(new RetainedProviderFactory<>(appComponent, retainedComponentSelf, 0));
        }

        public RetainedComponentImpl(AppComponent appComponent, RetainedStateHolder stateHolder) {
            this.appComponent = appComponent;
            initialize(stateHolder);
        }

        public static final class RetainedProviderFactory<T> implements InstanceProvider<T> {
            public final AppComponent appComponent;
            public final RetainedComponentImpl retainedComponent;
            public final int id;

            public RetainedProviderFactory(AppComponent appComponent, RetainedComponentImpl retainedComponent, int id) {
                this.appComponent = appComponent;
                this.retainedComponent = retainedComponent;
                this.id = id;
            }

            @Override
            public T get() {
                // Only id 0 exists in this factory, so any other id means initialize() and get()
                // have drifted apart.
                if (id != 0) {
                    throw new AssertionError(id);
                }
                return (T) RetainedLifecycleFactory.create();
            }
        }
    }

    public static final class ViewModelComponentImpl extends ViewModelComponent {
        public InstanceProvider<BatteryWizardSelectBatteryTypeViewModel> batteryWizardSelectBatteryTypeViewModelProvider;
        public InstanceProvider<DoorMaintenanceScanViewModel> doorMaintenanceScanViewModelProvider;
        public InstanceProvider<InitialViewModel> doorInitialViewModelProvider;
        public InstanceProvider<OpenDoorCheckConfigurationViewModel> openDoorCheckConfigurationViewModelProvider;
        public InstanceProvider<SmartLockCalibrationViewModel> smartLockCalibrationViewModelProvider;
        public InstanceProvider<BoxAdminSettingsActivityViewModel> boxAdminSettingsActivityViewModelProvider;
        public InstanceProvider<DoorManageKeypadCodesListViewModel> doorManageKeypadCodesListViewModelProvider;
        public InstanceProvider<io.obdavia.opener.viewmodel.pairing.InitialViewModel> openerInitialViewModelProvider;
        public InstanceProvider<OpenDoorConfigurationViewModel> openDoorConfigurationViewModelProvider;
        public InstanceProvider<SmartLockCreateInviteViewModel> smartLockCreateInviteViewModelProvider;
        public InstanceProvider<BoxAdminSettingsViewModel> boxAdminSettingsViewModelProvider;
        public InstanceProvider<DoorNightModeSettingsViewModel> doorNightModeSettingsViewModelProvider;
        public InstanceProvider<InstallingViewModel> installingViewModelProvider;
        public InstanceProvider<OpenerActivityViewModel> openerActivityViewModelProvider;
        public InstanceProvider<SmartLockEditKeypadCodeViewModel> smartLockEditKeypadCodeViewModelProvider;
    }
}
