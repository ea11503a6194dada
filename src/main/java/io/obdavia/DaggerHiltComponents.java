package io.obdavia;

import io.obdavia.add_device.AddDeviceActivityViewModel;
import io.obdavia.app_settings.AppSettingsViewModel;
import io.obdavia.app_settings.security.viewmodel.SecuritySettingsViewModel;
import io.obdavia.app_settings.sound_and_vibration.SoundAndVibrationViewModel;
import io.obdavia.autounlock.auto_unlock_wizard.viewmodel.AutoUnlockWizardDoneViewModel;
import io.obdavia.autounlock.auto_unlock_wizard.viewmodel.AutoUnlockWizardInitialViewModel;
import io.obdavia.autounlock.intro.ui.viewmodel.AutoUnlockActivationViewModel;
import io.obdavia.autounlock.smart_action_center.SmartActionCenterActivity;
import io.obdavia.autounlock.smart_action_center.viewmodel.AutoUnlockOverviewViewModel;
import io.obdavia.autounlock.smart_action_center.viewmodel.AutoUnlockStatusViewModel;
import io.obdavia.autounlock.smart_action_center.viewmodel.SmartActionCenterActivityViewModel;
import io.obdavia.autounlock.smart_action_center.viewmodel.SmartNotificationsSettingsViewModel;
import io.obdavia.backup.viewmodel.ConflictViewModel;
import io.obdavia.bridge.devicePairing.BridgeDoorPairingViewModel;
import io.obdavia.bridge.initial.BridgeDoorOrderFreeViewModel;
import io.obdavia.calibration.CalibrationViewModel;
import io.obdavia.calibration.test.TestCalibrationViewModel;
import io.obdavia.core.communication.CommunicationServiceEndpoint;
import io.obdavia.data_migration.viewmodel.CreateBackupViewModel;
import io.obdavia.data_migration.viewmodel.RestoreBackupViewModel;
import io.obdavia.data_migration.viewmodel.SelectDeviceForBackupViewModel;
import io.obdavia.data_migration.viewmodel.SetDeviceNameViewModel;
import io.obdavia.data_migration.viewmodel.TransferDataDecisionViewModel;
import io.obdavia.demo.DemoActivityViewModel;
import io.obdavia.device_setup_checklist.ui.ChecklistViewModel;
import io.obdavia.door.viewmodel.initialization.ActivationDoorClosedErrorViewModel;
import io.obdavia.door.viewmodel.initialization.ActivationEnterCodeViewModel;
import io.obdavia.door.viewmodel.initialization.ActivationFailedViewModel;
import io.obdavia.door.viewmodel.initialization.AddBridgeViewModel;
import io.obdavia.door.viewmodel.initialization.SecurityPinDialogViewModel;
import io.obdavia.door.viewmodel.initialization.SelectDoorFittingViewModel;
import io.obdavia.door.viewmodel.initialization.SetLocationViewModel;
import io.obdavia.door.viewmodel.pairing.AppDemoViewModel;
import io.obdavia.doorsensor.viewmodel.CalibrationStepOneViewModel;
import io.obdavia.doorsensor.viewmodel.CalibrationStepThreeViewModel;
import io.obdavia.doorsensor.viewmodel.CalibrationStepTwoViewModel;
import io.obdavia.doorsensor.viewmodel.ConfigureWarningViewModel;
import io.obdavia.doorsensor.viewmodel.ResolveIssuesActionViewModel;
import io.obdavia.doorsensor.viewmodel.ResolveIssuesFinishedViewModel;
import io.obdavia.factory_reset.SmartLockFactoryResetViewModel;
import io.obdavia.firmware.viewmodel.TransferViewModel;
import io.obdavia.help.HelpActivity;
import io.obdavia.help.service.ZendeskService;
import io.obdavia.help.viewmodel.CreateServiceTicketActivityViewModel;
import io.obdavia.help.viewmodel.CreateServiceTicketSelectDynamicProblemCategoryViewModel;
import io.obdavia.help.viewmodel.ZendeskHelpCenterActivityViewModel;
import io.obdavia.help.viewmodel.ZendeskHelpCenterArticleDetailViewModel;
import io.obdavia.help.viewmodel.ZendeskHelpCenterArticleSearchViewModel;
import io.obdavia.help.viewmodel.ZendeskHelpCenterArticlesViewModel;
import io.obdavia.help.viewmodel.ZendeskHelpCenterSectionsViewModel;
import io.obdavia.keypad.viewmodel.SetMaintenancePinViewModel;
import io.obdavia.keypad.viewmodel.SettingsViewModel;
import io.obdavia.keypad.viewmodel.VerifyMaintenancePinViewModel;
import io.obdavia.main.nuki_devices.device_bottom_sheet.viewmodel.DeviceActionsViewModel;
import io.obdavia.opener.viewmodel.configuration.ConfigurationFailureViewModel;
import io.obdavia.opener.viewmodel.configuration.StartConfigurationViewModel;
import io.obdavia.opener.viewmodel.initialization.SelectDeviceViewModel;
import io.obdavia.opener.viewmodel.initialization.SelectDoorTypeViewModel;
import io.obdavia.opener.viewmodel.initialization.TakePictureViewModel;
import io.obdavia.redeem_invitation.viewmodel.RedeemInvitationActivityViewModel;
import io.obdavia.redeem_invitation.viewmodel.RedeemInvitationSuccessViewModel;
import io.obdavia.reset.base.viewmodel.ScanPermissionViewModel;
import io.obdavia.rma.viewmodel.SmartLockGoRemoteAccessActivityViewModel;
import io.obdavia.secure_pairing.SecurePairingViewModel;
import io.obdavia.security_privacy_consent.viewmodel.SecurityPrivacyConsentViewModel;
import io.obdavia.securitypin.set.viewmodel.SetSecurityPinActivityViewModel;
import io.obdavia.securitypin.verify.viewmodel.VerifySecurityCodeViewModel;
import io.obdavia.shs.viewmodel.SmartHostingSubscriptionActivityViewModel;
import io.obdavia.shs.viewmodel.SmartHostingSubscriptionInfoViewModel;
import io.obdavia.shs.viewmodel.SmartHostingSubscriptionRedeemCodeViewModel;
import io.obdavia.shs.viewmodel.SmartHostingSubscriptionStatusViewModel;
import io.obdavia.smartlock.welcome_flow.viewmodel.SmartLockCalibrationViewModel;
import io.obdavia.smartlock.welcome_flow.viewmodel.SmartLockMountingFlowViewModel;
import io.obdavia.smartlock.welcome_flow.viewmodel.SmartLockPairingViewModel;
import io.obdavia.smartlock.welcome_flow.viewmodel.SmartLockSetupConfigViewModel;
import io.obdavia.smartlock.wifi.viewmodel.SmartlockWifiConfigurationActivityViewModel;
import io.obdavia.smartlock.wifi.viewmodel.SmartlockWifiConfigurationInitialViewModel;
import io.obdavia.smartlock.wifi.viewmodel.SmartlockWifiConfigurationScanAndConnectViewModel;
import io.obdavia.smartlock.wifi.viewmodel.SmartlockWifiExpertSettingsViewModel;
import io.obdavia.smartlock.wifi.viewmodel.SmartlockWifiInitialLoadingViewModel;
import io.obdavia.smartlock.wifi.viewmodel.SmartlockWifiRemoteAccessInfoViewModel;
import io.obdavia.smartlock.wifi.viewmodel.StartWifiScanDirectlyViewModel;
import io.obdavia.ui.composables.viewmodels.TimeLimitedDisplayViewmodel;
import io.obdavia.ui.fragment.box.BoxDeviceSettingsViewModel;
import io.obdavia.ui.fragment.box.BoxInitialLoadingViewModel;
import io.obdavia.ui.fragment.box.VirtualSmartLockAdminViewModel;
import io.obdavia.ui.fragment.keyturner.SmartLockCreateInviteViewModel;
import io.obdavia.ui.fragment.keyturner.SmartlockRestoreConfigViewModel;
import io.obdavia.ui.viewmodel.SmartLockAddKeypadCodeViewModel;
import io.obdavia.ui.viewmodel.SmartLockEditKeypadCodeViewModel;
import io.obdavia.ui.viewmodel.SmartLockTimeControlEditViewModel;
import io.obdavia.viewmodel.BoxAdminSettingsActivityViewModel;
import io.obdavia.viewmodel.DeviceAuthorizationsActivityViewModel;
import io.obdavia.viewmodel.ShareInviteCodeViewModel;
import io.obdavia.viewmodel.SmartLockResetOptionsViewModel;
import io.obdavia.viewmodel.SmartlockAdminSettingsActivityViewModel;
import io.obdavia.warnings.WarningsViewModel;
import io.obdavia.warnings.amazon.ShareOpinionViewModel;
import io.obdavia.web.viewmodel.WebLoginViewModel;
import io.obdavia.web.viewmodel.WebSecurityPinDialogViewModel;
import io.obdavia.whats_new.viewmodel.WhatsNewViewModel;

/**
 * Holds the dependency-injection components. View models are built on demand by SwitchingProvider,
 * which picks what to build from a numeric id rather than keeping one provider class per type.
 */
public final class DaggerHiltComponents {

  /**
   * One instance serves one view model's scope. Lookups for app-wide objects go through
   * appComponent, and per-view-model values go through this instance, passed as viewModelC.
   */
  public static final class ViewModelComponentImpl extends ViewModelComponentBase {
    /**
     * Each provider field is backed by a SwitchingProvider with its own id. The field name is only
     * a label; what it actually yields is set by the id passed when the provider is created.
     */
    public InstanceProvider<BoxAdminSettingsActivityViewModel> boxAdminSettingsActivityViewModelProvider;

    public InstanceProvider<BoxDeviceSettingsViewModel> boxDeviceSettingsViewModelProvider;

    public InstanceProvider<BoxInitialLoadingViewModel> boxInitialLoadingViewModelProvider;

    public InstanceProvider<BridgeDoorOrderFreeViewModel> bridgeDoorOrderFreeViewModelProvider;

    public InstanceProvider<BridgeDoorPairingViewModel> bridgeDoorPairingViewModelProvider;

    public InstanceProvider<CalibrationStepOneViewModel> calibrationStepOneViewModelProvider;

    public InstanceProvider<CalibrationStepThreeViewModel> calibrationStepThreeViewModelProvider;

    public InstanceProvider<CalibrationStepTwoViewModel> calibrationStepTwoViewModelProvider;

    public InstanceProvider<CalibrationViewModel> calibrationViewModelProvider;

    public InstanceProvider<ChecklistViewModel> checklistViewModelProvider;

    public InstanceProvider<ConfigurationFailureViewModel> configurationFailureViewModelProvider;

    public InstanceProvider<ConfigureWarningViewModel> configureWarningViewModelProvider;

    public InstanceProvider<ConflictViewModel> conflictViewModelProvider;

    public InstanceProvider<CreateBackupViewModel> createBackupViewModelProvider;

    /**
     * Fully qualified because another CreateInvitationChoiceViewModel-style name may exist in a
     * different package. The field's type parameter is what decides which class is expected.
     */
    public InstanceProvider<io.obdavia.opener.viewmodel.initialization.CreateInvitationChoiceViewModel> createInvitationChoiceViewModelProvider;

    public InstanceProvider<ActivationDoorClosedErrorViewModel> activationDoorClosedErrorViewModelProvider;

    public InstanceProvider<CreateServiceTicketActivityViewModel> createServiceTicketActivityViewModelProvider;

    public InstanceProvider<ActivationEnterCodeViewModel> activationEnterCodeViewModelProvider;

    public InstanceProvider<CreateServiceTicketSelectDynamicProblemCategoryViewModel> createServiceTicketSelectDynamicProblemCategoryViewModelProvider;

    public InstanceProvider<ActivationFailedViewModel> activationFailedViewModelProvider;

    public InstanceProvider<AddBridgeViewModel> addBridgeViewModelProvider;

    /**
     * Same simple name as the AddBridgeViewModel above but from the opener package, hence the 2
     * suffix. The two providers must keep distinct ids.
     */
    public InstanceProvider<io.obdavia.opener.viewmodel.initialization.AddBridgeViewModel> addBridgeViewModelProvider2;

    public InstanceProvider<DemoActivityViewModel> demoActivityViewModelProvider;

    public InstanceProvider<AddDeviceActivityViewModel> addDeviceActivityViewModelProvider;

    public InstanceProvider<DeviceActionsViewModel> deviceActionsViewModelProvider;

    public InstanceProvider<AppDemoViewModel> appDemoViewModelProvider;

    public InstanceProvider<DeviceAuthorizationsActivityViewModel> deviceAuthorizationsActivityViewModelProvider;

    public InstanceProvider<AppSettingsViewModel> appSettingsViewModelProvider;

    public InstanceProvider<AutoUnlockActivationViewModel> autoUnlockActivationViewModelProvider;

    public InstanceProvider<AutoUnlockOverviewViewModel> autoUnlockOverviewViewModelProvider;

    public InstanceProvider<AutoUnlockStatusViewModel> autoUnlockStatusViewModelProvider;

    public InstanceProvider<AutoUnlockWizardDoneViewModel> autoUnlockWizardDoneViewModelProvider;

    public InstanceProvider<AutoUnlockWizardInitialViewModel> autoUnlockWizardInitialViewModelProvider;

    /**
     * Self-reference so the static helpers and SwitchingProvider get this component as an explicit
     * argument. Per-view-model values such as the secure-pairing and time-limited-display inputs
     * are read from it.
     */
    public final ViewModelComponentImpl viewModelC = this;

    /**
     * Shared application-level component. Every repository, API and logger handed to a view model
     * is fetched through it, so those objects outlive this component.
     */
    public final AppComponent appComponent;

    /**
     * Parent scope that survives configuration changes. It is carried along but not read by the
     * block-2 cases shown here.
     */
    public final ActivityRetainedComponentImpl activityRetainedComponent;

    /**
     * Lazily builds the object for one id. Nothing is cached here, and every get() call runs the
     * matching case again.
     */
    public static final class SwitchingProvider<T> implements InstanceProvider<T> {
      public final AppComponent appComponent;

      public final ActivityRetainedComponentImpl activityRetainedComponent;

      public final ViewModelComponentImpl viewModelC;

      /**
       * Selects the case to run. It must match the type T this provider was declared with, because
       * the cast in each case is unchecked. A mismatched id only fails later, with a
       * ClassCastException where the caller uses the result.
       */
      public final int id;

      /**
       * Ids 200 to 299. Each call constructs a fresh view model and fetches its dependencies from
       * appComponent at that moment.
       */
      public final T getFromBlock2() {
        switch (id) {
          // Cases are ordered alphabetically by class name, not by feature. A new view model
          // inserted in the middle would shift every later id, so new ids are safer appended after
          // 270.
          case 200:
            // Repositories are fetched per construction through the app providers. Whether the
            // same instance comes back each time depends on how those providers are scoped, not on
            // this code.
            return (T) new RedeemInvitationActivityViewModel((SmartLockRepository) AppComponent.smartLockRepositoryProvider(appComponent).get(), (SmartDoorRepository) AppComponent.smartDoorRepositoryProvider(appComponent).get(),
                (OpenerRepository) AppComponent.openerRepositoryProvider(appComponent).get(), (AccountRepository) AppComponent.accountRepositoryProvider(appComponent).get(), IoDispatcherFactory.provide());
          case 201:
            return (T) new RedeemInvitationSuccessViewModel();
          case 202:
            return (T) new ResolveIssuesActionViewModel((DeviceService) AppComponent.deviceServiceProvider(appComponent).get(), (SmartLockRepository) AppComponent.smartLockRepositoryProvider(appComponent).get());
          case 203:
            return (T) new ResolveIssuesFinishedViewModel();
          case 204:
            return (T) new RestoreBackupViewModel((BackendApi) AppComponent.backendApiProvider(appComponent).get(), (SmartLockRepository) AppComponent.smartLockRepositoryProvider(appComponent).get(), (AccountRepository) AppComponent.accountRepositoryProvider(appComponent).get(),
                IoDispatcherFactory.provide(), MainDispatcherFactory.provide(), (BackupStorage) AppComponent.backupStorageProvider(appComponent).get(), (BackupEncryptor) AppComponent.backupEncryptorProvider(appComponent).get(), (DataMigrationRepository) AppComponent.dataMigrationRepositoryProvider(appComponent).get(),
                (BackupRestorer) AppComponent.backupRestorerProvider(appComponent).get());
          case 205:
            return (T) new ScanPermissionViewModel();
          // Unlike most cases, the last two arguments come from this ViewModelComponentImpl, not
          // the app component. They are values bound for this one view model's scope.
          case 206:
            return (T) new SecurePairingViewModel(IoDispatcherFactory.provide(), (SmartLockRepository) AppComponent.smartLockRepositoryProvider(appComponent).get(), (PairingManager) AppComponent.pairingManagerProvider(appComponent).get(),
                (AccountRepository) AppComponent.accountRepositoryProvider(appComponent).get(), (DeviceService) AppComponent.deviceServiceProvider(appComponent).get(), (InvitationRepository) AppComponent.invitationRepositoryProvider(appComponent).get(), (AnalyticsLogger) AppComponent.analyticsLoggerProvider(appComponent).get(),
                (SecurePairingHelper) AppComponent.securePairingHelperProvider(appComponent).get(), (BackendApi) AppComponent.backendApiProvider(appComponent).get(), ViewModelComponentImpl.securePairingConfig(viewModelC), ViewModelComponentImpl.securePairingDeviceName(viewModelC));
          // The door initialization SecurityPinDialogViewModel. Case 208 builds a different class
          // with the same simple name from the deactivation package.
          case 207:
            return (T) new SecurityPinDialogViewModel((DeviceService) AppComponent.deviceServiceProvider(appComponent).get());
          // Fully qualified to tell it apart from the imported SecurityPinDialogViewModel in case
          // 207. Swapping these two ids would hand the wrong class to a provider typed for the
          // other.
          case 208:
            return (T) new io.obdavia.ui.fragment.door.deactivation.viewmodel.SecurityPinDialogViewModel((DeviceService) AppComponent.deviceServiceProvider(appComponent)
                .get());
          case 209:
            return (T) new SecurityPrivacyConsentViewModel();
          case 210:
            return (T) new SecuritySettingsViewModel(IoDispatcherFactory.provide());
          case 211:
            return (T) new SelectDeviceForBackupViewModel(IoDispatcherFactory.provide(), (MigrationDeviceRepository) AppComponent.migrationDeviceRepositoryProvider(appComponent).get(), (AnalyticsLogger) AppComponent.analyticsLoggerProvider(appComponent).get());
          case 212:
            return (T) new SelectDeviceViewModel((OpenerRepository) AppComponent.openerRepositoryProvider(appComponent).get());
          case 213:
            return (T) new SelectDoorFittingViewModel();
          case 214:
            return (T) new SelectDoorTypeViewModel();
          case 215:
            return (T) new SetDeviceNameViewModel((MigrationDeviceRepository) AppComponent.migrationDeviceRepositoryProvider(appComponent).get(), (AccountRepository) AppComponent.accountRepositoryProvider(appComponent).get(), IoDispatcherFactory.provide(),
                (SmartLockRepository) AppComponent.smartLockRepositoryProvider(appComponent).get(), (PairingManager) AppComponent.pairingManagerProvider(appComponent).get());
          // The door SetLocationViewModel. Case 217 is the opener class of the same name.
          case 216:
            return (T) new SetLocationViewModel();
          case 217:
            return (T) new io.obdavia.opener.viewmodel.initialization.SetLocationViewModel();
          case 218:
            return (T) new SetMaintenancePinViewModel((KeypadRepository) AppComponent.keypadRepositoryProvider(appComponent).get());
          case 219:
            return (T) new SetSecurityPinActivityViewModel((SmartLockRepository) AppComponent.smartLockRepositoryProvider(appComponent).get(), (OpenerRepository) AppComponent.openerRepositoryProvider(appComponent).get(),
                (SmartDoorRepository) AppComponent.smartDoorRepositoryProvider(appComponent).get(), (BoxRepository) AppComponent.boxRepositoryProvider(appComponent).get(), (BackendApi) AppComponent.backendApiProvider(appComponent).get(), (DeviceService) AppComponent.deviceServiceProvider(appComponent).get());
          case 220:
            return (T) new SettingsViewModel((KeypadRepository) AppComponent.keypadRepositoryProvider(appComponent).get());
          case 221:
            return (T) new ShareInviteCodeViewModel(IoDispatcherFactory.provide(), (BackendApi) AppComponent.backendApiProvider(appComponent).get());
          case 222:
            return (T) new ShareOpinionViewModel(IoDispatcherFactory.provide());
          case 223:
            return (T) new SmartActionCenterActivityViewModel(IoDispatcherFactory.provide(), MainDispatcherFactory.provide());
          // Built in two steps: the factory runs the constructor with its arguments, then the
          // inject helper sets further members on the result. Those members are not yet set while
          // the constructor runs.
          case 224:
            return (T) ViewModelComponentImpl.injectSmartDoorAdminSettingsViewModel(viewModelC, SmartDoorAdminSettingsViewModelFactory.newInstance((SmartDoorRepository) AppComponent.smartDoorRepositoryProvider(appComponent).get(), (DeviceService) AppComponent.deviceServiceProvider(appComponent).get()));
          case 225:
            return (T) new SmartHostingSubscriptionActivityViewModel(IoDispatcherFactory.provide());
          case 226:
            return (T) new SmartHostingSubscriptionInfoViewModel(IoDispatcherFactory.provide(), (SmartHostingRepository) AppComponent.smartHostingRepositoryProvider(appComponent).get());
          case 227:
            return (T) new SmartHostingSubscriptionRedeemCodeViewModel((SmartHostingRepository) AppComponent.smartHostingRepositoryProvider(appComponent).get(),
                (AccountRepository) AppComponent.accountRepositoryProvider(appComponent).get());
          case 228:
            return (T) new SmartHostingSubscriptionStatusViewModel((SmartHostingRepository) AppComponent.smartHostingRepositoryProvider(appComponent).get(), (AccountRepository) AppComponent.accountRepositoryProvider(appComponent).get());
          case 229:
            return (T) new SmartLockAddKeypadCodeViewModel((AccountRepository) AppComponent.accountRepositoryProvider(appComponent).get(), (SmartLockRepository) AppComponent.smartLockRepositoryProvider(appComponent).get());
          // Same two-step construction as case 224. The dispatcher and repositories are
          // constructor arguments, and the rest arrives through the inject helper afterwards.
          case 230:
            return (T) ViewModelComponentImpl.injectSmartLockAdminSettingsViewModel(viewModelC, SmartLockAdminSettingsViewModelFactory.newInstance(IoDispatcherFactory.provide(), (SmartLockRepository) AppComponent.smartLockRepositoryProvider(appComponent).get(), (DeviceService) AppComponent.deviceServiceProvider(appComponent).get()));
          case 231:
            return (T) new SmartLockCalibrationViewModel((SmartLockRepository) AppComponent.smartLockRepositoryProvider(appComponent).get(), (CalibrationRepository) AppComponent.calibrationRepositoryProvider(appComponent).get(),
                (AccountRepository) AppComponent.accountRepositoryProvider(appComponent).get(), (AnalyticsLogger) AppComponent.analyticsLoggerProvider(appComponent).get());
          case 232:
            return (T) new SmartLockCreateInviteViewModel((InvitationRepository) AppComponent.invitationRepositoryProvider(appComponent).get(), IoDispatcherFactory.provide(), MainDispatcherFactory.provide());
          case 233:
            return (T) new SmartLockEditKeypadCodeViewModel((SmartLockRepository) AppComponent.smartLockRepositoryProvider(appComponent).get(), (AccountRepository) AppComponent.accountRepositoryProvider(appComponent).get());
          case 234:
            return (T) new SmartLockFactoryResetViewModel(IoDispatcherFactory.provide(), (SmartLockRepository) AppComponent.smartLockRepositoryProvider(appComponent).get(), (PairingManager) AppComponent.pairingManagerProvider(appComponent).get(),
                (BackendApi) AppComponent.backendApiProvider(appComponent).get());
          case 235:
            return (T) new SmartLockGoRemoteAccessActivityViewModel((SmartLockRepository) AppComponent.smartLockRepositoryProvider(appComponent).get(), (DeviceService) AppComponent.deviceServiceProvider(appComponent).get(),
                (BackendApi) AppComponent.backendApiProvider(appComponent).get(), (AccountRepository) AppComponent.accountRepositoryProvider(appComponent).get(), IoDispatcherFactory.provide(), IoDispatcherFactory.provide());
          case 236:
            return (T) new SmartLockMountingFlowViewModel(IoDispatcherFactory.provide(), (AnalyticsLogger) AppComponent.analyticsLoggerProvider(appComponent).get());
          case 237:
            return (T) new SmartLockPairingViewModel((SmartLockRepository) AppComponent.smartLockRepositoryProvider(appComponent).get(), (PairingManager) AppComponent.pairingManagerProvider(appComponent).get(),
                (AccountRepository) AppComponent.accountRepositoryProvider(appComponent).get());
          case 238:
            return (T) new SmartLockResetOptionsViewModel(IoDispatcherFactory.provide());
          case 239:
            return (T) new SmartLockSetupConfigViewModel((SmartLockRepository) AppComponent.smartLockRepositoryProvider(appComponent).get(), (AccountRepository) AppComponent.accountRepositoryProvider(appComponent).get(),
                (AnalyticsLogger) AppComponent.analyticsLoggerProvider(appComponent).get());
          case 240:
            return (T) new SmartLockTimeControlEditViewModel(IoDispatcherFactory.provide());
          case 241:
            return (T) new SmartNotificationsSettingsViewModel(IoDispatcherFactory.provide());
          case 242:
            return (T) new SmartlockAdminSettingsActivityViewModel((AnalyticsLogger) AppComponent.analyticsLoggerProvider(appComponent).get(), IoDispatcherFactory.provide());
          case 243:
            return (T) new SmartlockRestoreConfigViewModel((SmartLockRepository) AppComponent.smartLockRepositoryProvider(appComponent).get());
          case 244:
            return (T) new SmartlockWifiConfigurationActivityViewModel((SmartLockRepository) AppComponent.smartLockRepositoryProvider(appComponent).get(),
                (AccountRepository) AppComponent.accountRepositoryProvider(appComponent).get(), (AnalyticsLogger) AppComponent.analyticsLoggerProvider(appComponent).get());
          case 245:
            return (T) new SmartlockWifiConfigurationInitialViewModel(IoDispatcherFactory.provide(), (SmartLockRepository) AppComponent.smartLockRepositoryProvider(appComponent).get(),
                (DeviceService) AppComponent.deviceServiceProvider(appComponent).get());
          case 246:
            return (T) new SmartlockWifiConfigurationScanAndConnectViewModel((SmartLockRepository) AppComponent.smartLockRepositoryProvider(appComponent).get());
          case 247:
            return (T) new SmartlockWifiExpertSettingsViewModel((SmartLockRepository) AppComponent.smartLockRepositoryProvider(appComponent).get(), (AccountRepository) AppComponent.accountRepositoryProvider(appComponent).get());
          case 248:
            return (T) new SmartlockWifiInitialLoadingViewModel((SmartLockRepository) AppComponent.smartLockRepositoryProvider(appComponent).get());
          case 249:
            return (T) new SmartlockWifiRemoteAccessInfoViewModel((SmartLockRepository) AppComponent.smartLockRepositoryProvider(appComponent).get(), IoDispatcherFactory.provide());
          case 250:
            return (T) new SoundAndVibrationViewModel(IoDispatcherFactory.provide(), MainDispatcherFactory.provide());
          case 251:
            return (T) new StartConfigurationViewModel((OpenerRepository) AppComponent.openerRepositoryProvider(appComponent).get());
          case 252:
            return (T) new StartWifiScanDirectlyViewModel((AccountRepository) AppComponent.accountRepositoryProvider(appComponent).get(), IoDispatcherFactory.provide(), (SmartLockRepository) AppComponent.smartLockRepositoryProvider(appComponent).get());
          case 253:
            return (T) new TakePictureViewModel();
          case 254:
            return (T) new TestCalibrationViewModel(IoDispatcherFactory.provide(), (CommunicationServiceEndpoint) AppComponent.communicationServiceEndpointProvider(appComponent).get());
          // All four constructor arguments are per-view-model values read from viewModelC. The app
          // component supplies nothing to this one.
          case 255:
            return (T) new TimeLimitedDisplayViewmodel(ViewModelComponentImpl.timeLimitedDisplayItems(viewModelC), ViewModelComponentImpl.timeLimitedDisplayValues(viewModelC), ViewModelComponentImpl.timeLimitedDisplayLabel(viewModelC), ViewModelComponentImpl.timeLimitedDisplayTimeout(viewModelC));
          case 256:
            return (T) new TransferDataDecisionViewModel((MigrationDeviceRepository) AppComponent.migrationDeviceRepositoryProvider(appComponent).get(), (DataMigrationRepository) AppComponent.dataMigrationRepositoryProvider(appComponent).get(),
                (AnalyticsLogger) AppComponent.analyticsLoggerProvider(appComponent).get());
          case 257:
            return (T) new TransferViewModel((SmartLockRepository) AppComponent.smartLockRepositoryProvider(appComponent).get(), (OpenerRepository) AppComponent.openerRepositoryProvider(appComponent).get(), (SmartDoorRepository) AppComponent.smartDoorRepositoryProvider(appComponent).get(),
                (AnalyticsLogger) AppComponent.analyticsLoggerProvider(appComponent).get());
          case 258:
            return (T) new VerifyMaintenancePinViewModel((KeypadRepository) AppComponent.keypadRepositoryProvider(appComponent).get(), (SmartLockRepository) AppComponent.smartLockRepositoryProvider(appComponent).get());
          case 259:
            return (T) new VerifySecurityCodeViewModel((SmartLockRepository) AppComponent.smartLockRepositoryProvider(appComponent).get(), (OpenerRepository) AppComponent.openerRepositoryProvider(appComponent).get(),
                (SmartDoorRepository) AppComponent.smartDoorRepositoryProvider(appComponent).get(), (BoxRepository) AppComponent.boxRepositoryProvider(appComponent).get(), (BackendApi) AppComponent.backendApiProvider(appComponent).get(), (DeviceService) AppComponent.deviceServiceProvider(appComponent).get());
          // Same two-step construction as cases 224 and 230, using the box repository instead of a
          // smart lock or door repository.
          case 260:
            return (T) ViewModelComponentImpl.injectVirtualSmartLockAdminSettingsViewModel(viewModelC, VirtualSmartLockAdminSettingsViewModelFactory.newInstance((BoxRepository) AppComponent.boxRepositoryProvider(appComponent).get(), (DeviceService) AppComponent.deviceServiceProvider(appComponent).get()));
          case 261:
            return (T) new VirtualSmartLockAdminViewModel((BoxRepository) AppComponent.boxRepositoryProvider(appComponent).get(), (DeviceService) AppComponent.deviceServiceProvider(appComponent).get());
          case 262:
            return (T) new WarningsViewModel(IoDispatcherFactory.provide());
          case 263:
            return (T) new WebLoginViewModel((WebAuthApi) AppComponent.webAuthApiProvider(appComponent).get(), (WebSessionRepository) AppComponent.webSessionRepositoryProvider(appComponent).get(), (AccountRepository) AppComponent.accountRepositoryProvider(appComponent).get());
          case 264:
            return (T) new WebSecurityPinDialogViewModel((DeviceService) AppComponent.deviceServiceProvider(appComponent).get());
          case 265:
            return (T) new WhatsNewViewModel(IoDispatcherFactory.provide(), (WhatsNewRepository) AppComponent.whatsNewRepositoryProvider(appComponent).get(), (BackendApi) AppComponent.backendApiProvider(appComponent).get(),
                (ReleaseNotesRepository) AppComponent.releaseNotesRepositoryProvider(appComponent).get());
          case 266:
            return (T) new ZendeskHelpCenterActivityViewModel((ZendeskService) AppComponent.zendeskServiceProvider(appComponent).get());
          case 267:
            return (T) new ZendeskHelpCenterArticleDetailViewModel((ZendeskService) AppComponent.zendeskServiceProvider(appComponent).get());
          case 268:
            return (T) new ZendeskHelpCenterArticleSearchViewModel((ZendeskService) AppComponent.zendeskServiceProvider(appComponent).get());
          case 269:
            return (T) new ZendeskHelpCenterArticlesViewModel((ZendeskService) AppComponent.zendeskServiceProvider(appComponent).get());
          case 270:
            return (T) new ZendeskHelpCenterSectionsViewModel((ZendeskService) AppComponent.zendeskServiceProvider(appComponent).get());
          // Reached for ids 271 to 299, which have no case in this block. The id is put into the
          // error so the bad wiring can be traced.
          default:
            throw new AssertionError(id);
        }
      }

      /**
       * Dispatches by hundreds. For example, id 237 gives block 2 and reaches the
       * SmartLockPairingViewModel case, while id 42 gives block 0.
       */
      @Override
      public T get() {
        // Ids are grouped in blocks of 100, each block created by its own method.
        int block = id / 100;
        // Integer division truncates toward zero, so ids -1 to -99 also land in block 0. No check
        // here rejects them.
        if (block != 0) {
          if (block != 1) {
            if (block != 2) {
              // Any id of 300 or more ends here. Adding a block 3 means adding both a branch here
              // and its own method.
              throw new AssertionError(id);
            }
            return getFromBlock2();
          }
          return getFromBlock1();
        }
        return getFromBlock0();
      }
    }
  }

  /**
   * Component for one activity. It holds the same app and retained-scope parents as the view-model
   * component, so activity members would come from the same shared objects.
   */
  public static final class ActivityComponentImpl extends ActivityComponentBase {
    /**
     * Self-reference, as in ViewModelComponentImpl, for passing this component explicitly.
     */
    public final ActivityComponentImpl self = this;

    public final AppComponent appComponent;

    public final ActivityRetainedComponentImpl activityRetainedComponent;

    /**
     * Empty body, so this activity gets no members set at this level. Calling it is a no-op.
     */
    @Override
    public void injectSmartActionCenterActivity(SmartActionCenterActivity activity) {}

    /**
     * Also empty. HelpActivity receives nothing from this component through this method.
     */
    @Override
    public void injectHelpActivity(HelpActivity activity) {}
  }
}
