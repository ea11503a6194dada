package io.obdavia;
import io.obdavia.add_device.AddDeviceActivityViewModel;
import io.obdavia.alexa.viewmodel.AlexaLinkStartViewModel;
import io.obdavia.app_settings.AppSettingsViewModel;
import io.obdavia.autounlock.auto_unlock_wizard.viewmodel.AutoUnlockWizardDelaySettingsViewModel;
import io.obdavia.autounlock.auto_unlock_wizard.viewmodel.AutoUnlockWizardDoneViewModel;
import io.obdavia.autounlock.auto_unlock_wizard.viewmodel.AutoUnlockWizardInitialViewModel;
import io.obdavia.autounlock.auto_unlock_wizard.viewmodel.AutoUnlockWizardListViewModel;
import io.obdavia.autounlock.intro.ui.viewmodel.AutoUnlockActivationViewModel;
import io.obdavia.autounlock.smart_action_center.viewmodel.AutoUnlockExpertSettingsSelectionViewModel;
import io.obdavia.autounlock.smart_action_center.viewmodel.AutoUnlockExpertSettingsViewModel;
import io.obdavia.autounlock.smart_action_center.viewmodel.AutoUnlockOverviewViewModel;
import io.obdavia.autounlock.smart_action_center.viewmodel.AutoUnlockStatusViewModel;
import io.obdavia.backup.viewmodel.ConflictViewModel;
import io.obdavia.battery_detail.viewmodels.BatteryDetailActivityViewModel;
import io.obdavia.battery_detail.viewmodels.DoorBatteryTypeDataViewModel;
import io.obdavia.battery_detail.viewmodels.EnergyModeViewModel;
import io.obdavia.battery_wizard.viewmodel.BatteryWizardActivityViewModel;
import io.obdavia.battery_wizard.viewmodel.BatteryWizardCheckViewModel;
import io.obdavia.battery_wizard.viewmodel.BatteryWizardSelectBatteryTypeViewModel;
import io.obdavia.bridge.devicePairing.BridgeDoorPairingViewModel;
import io.obdavia.bridge.initial.BridgeDoorOrderFreeDoneViewModel;
import io.obdavia.bridge.initial.BridgeDoorOrderFreeViewModel;
import io.obdavia.bridge.initial.BridgeSetupInitialViewModel;
import io.obdavia.calibration.CalibrationViewModel;
import io.obdavia.connection_info.viewmodels.ConnectionInfoViewModel;
import io.obdavia.core.communication.CommunicationServiceEndpoint;
import io.obdavia.data_migration.viewmodel.ChooseBackupViewModel;
import io.obdavia.data_migration.viewmodel.CreateBackupViewModel;
import io.obdavia.data_report.ui.DataReportViewModel;
import io.obdavia.demo.DemoActivityViewModel;
import io.obdavia.device_setup_checklist.ui.ChecklistViewModel;
import io.obdavia.door.viewmodel.initialization.ActivationDoorClosedErrorViewModel;
import io.obdavia.door.viewmodel.initialization.ActivationEnterCodeViewModel;
import io.obdavia.door.viewmodel.initialization.ActivationFailedViewModel;
import io.obdavia.door.viewmodel.initialization.AddBridgeViewModel;
import io.obdavia.door.viewmodel.initialization.CreateInvitationChoiceViewModel;
import io.obdavia.door.viewmodel.initialization.EnterDeviceNameViewModel;
import io.obdavia.door.viewmodel.initialization.ExecuteActivationViewModel;
import io.obdavia.door.viewmodel.pairing.AppDemoViewModel;
import io.obdavia.door.viewmodel.pairing.EnableBluetoothViewModel;
import io.obdavia.door.viewmodel.pairing.EnableLocationViewModel;
import io.obdavia.door.viewmodel.pairing.EnterNameViewModel;
import io.obdavia.doorsensor.viewmodel.CalibrationFailedViewModel;
import io.obdavia.doorsensor.viewmodel.CalibrationFinishedViewModel;
import io.obdavia.doorsensor.viewmodel.CalibrationStepOneViewModel;
import io.obdavia.doorsensor.viewmodel.CalibrationStepThreeViewModel;
import io.obdavia.doorsensor.viewmodel.CalibrationStepTwoViewModel;
import io.obdavia.doorsensor.viewmodel.ConfigureLoggingViewModel;
import io.obdavia.doorsensor.viewmodel.ConfigureWarningViewModel;
import io.obdavia.external_doorsensor.viewmodel.ExternalDoorSensorCalibrationViewModel;
import io.obdavia.external_doorsensor.viewmodel.ExternalDoorSensorFactoryResetViewModel;
import io.obdavia.external_doorsensor.viewmodel.ExternalDoorSensorFirmwareCheckViewModel;
import io.obdavia.external_doorsensor.viewmodel.ExternalDoorSensorFirmwareDownloadAndTransferViewModel;
import io.obdavia.firmware.viewmodel.DoorMaintenanceScanViewModel;
import io.obdavia.firmware.viewmodel.DownloadViewModel;
import io.obdavia.help.service.ZendeskService;
import io.obdavia.help.viewmodel.CreateServiceTicketActivityViewModel;
import io.obdavia.help.viewmodel.CreateServiceTicketSelectDynamicProblemCategoryViewModel;
import io.obdavia.help.viewmodel.CreateServiceTicketSummaryViewModel;
import io.obdavia.keypad.viewmodel.ChangeButtonSettingViewModel;
import io.obdavia.keypad.viewmodel.ChangeMaintenancePinViewModel;
import io.obdavia.keypad.viewmodel.DevicePairingViewModel;
import io.obdavia.keypad.viewmodel.EnterKeypadCodeViewModel;
import io.obdavia.main.nuki_devices.device_bottom_sheet.viewmodel.DeviceActionsViewModel;
import io.obdavia.opener.viewmodel.configuration.ConfigurationFailureViewModel;
import io.obdavia.opener.viewmodel.configuration.DigitalAppOpenConfigurationViewModel;
import io.obdavia.opener.viewmodel.configuration.DigitalLowVoltageConfigurationFailureViewModel;
import io.obdavia.opener.viewmodel.configuration.DigitalRingDoorbellConfigurationViewModel;
import io.obdavia.opener.viewmodel.initialization.CableMappingViewModel;
import io.obdavia.opener.viewmodel.initialization.DoorbellCableInstructionsViewModel;
import io.obdavia.reset.door.viewmodel.DoorExecuteViewModel;
import io.obdavia.reset.door.viewmodel.DoorScanMaintenanceViewModel;
import io.obdavia.ui.fragment.AskSecurityPinDialogViewModel;
import io.obdavia.ui.fragment.box.BoxAdminViewModel;
import io.obdavia.ui.fragment.box.BoxDeviceSettingsViewModel;
import io.obdavia.ui.fragment.box.BoxInitialLoadingViewModel;
import io.obdavia.ui.fragment.box.adminsettings.BoxAdminSettingsViewModel;
import io.obdavia.ui.fragment.door.DoorAdminViewModel;
import io.obdavia.ui.fragment.door.DoorAutoLockDurationViewModel;
import io.obdavia.ui.fragment.door.DoorDeviceSettingsViewModel;
import io.obdavia.ui.fragment.door.DoorDoorSensorWarningViewModel;
import io.obdavia.ui.fragment.door.DoorManageKeypadCodesListViewModel;
import io.obdavia.ui.fragment.door.DoorNightModeSettingsViewModel;
import io.obdavia.ui.fragment.door.DoorRemoteAccessRedeemCodeViewModel;
import io.obdavia.ui.fragment.door.DoorRemoteAccessSettingsViewModel;
import io.obdavia.ui.fragment.door.DoorRemoteAccessSuccessViewModel;
import io.obdavia.ui.fragment.door.DoorTechnicalInfoViewModel;
import io.obdavia.ui.fragment.door.deactivation.viewmodel.DoorDeactivationExecuteViewModel;
import io.obdavia.ui.fragment.door.deactivation.viewmodel.DoorDeactivationFailedViewModel;
import io.obdavia.ui.fragment.door.deactivation.viewmodel.DoorDeactivationIntroViewModel;
import io.obdavia.ui.viewmodel.DoorAddKeypadCodeViewModel;
import io.obdavia.ui.viewmodel.DoorEditKeypadCodeViewModel;
import io.obdavia.viewmodel.BoxAdminSettingsActivityViewModel;
import io.obdavia.viewmodel.DeviceActivityLogActivityViewModel;
import io.obdavia.viewmodel.DeviceAuthorizationsActivityViewModel;

public final class FragmentInjectors {

    /**
     * Component at view-model level. It holds providers for some view models and reaches
     * activity-retained dependencies through its parent.
     */
    public static final class ViewModelComponentImpl extends ViewModelComponentBase {
        /**
         * These provider fields are not final and have no initializer, so each one holds null
         * until it is assigned.
         */
        public InstanceProvider<BoxAdminSettingsViewModel> boxAdminSettingsViewModelProvider;
        public InstanceProvider<BoxDeviceSettingsViewModel> boxDeviceSettingsViewModelProvider;
        public InstanceProvider<BoxInitialLoadingViewModel> boxInitialLoadingViewModelProvider;
        public InstanceProvider<BridgeDoorOrderFreeViewModel> bridgeDoorOrderFreeViewModelProvider;
        public InstanceProvider<BridgeDoorPairingViewModel> bridgeDoorPairingViewModelProvider;
        public InstanceProvider<CalibrationFinishedViewModel> calibrationFinishedViewModelProvider;
        public InstanceProvider<CalibrationStepOneViewModel> calibrationStepOneViewModelProvider;
        public InstanceProvider<CalibrationStepThreeViewModel> calibrationStepThreeViewModelProvider;
        public InstanceProvider<ChecklistViewModel> checklistViewModelProvider;
        public InstanceProvider<ConfigurationFailureViewModel> configurationFailureViewModelProvider;
        public InstanceProvider<ConfigureWarningViewModel> configureWarningViewModelProvider;
        public InstanceProvider<ConflictViewModel> conflictViewModelProvider;
        /**
         * Written fully qualified because the imported CreateInvitationChoiceViewModel is the door
         * one and both share a simple name. The field name's opener prefix keeps the two apart.
         */
        public InstanceProvider<io.obdavia.opener.viewmodel.initialization.CreateInvitationChoiceViewModel> openerCreateInvitationChoiceViewModelProvider;
        public InstanceProvider<ActivationDoorClosedErrorViewModel> activationDoorClosedErrorViewModelProvider;
        public InstanceProvider<CreateServiceTicketSelectDynamicProblemCategoryViewModel> createServiceTicketSelectDynamicProblemCategoryViewModelProvider;
        public InstanceProvider<DemoActivityViewModel> demoActivityViewModelProvider;
        public InstanceProvider<DeviceActionsViewModel> deviceActionsViewModelProvider;
        public InstanceProvider<DeviceAuthorizationsActivityViewModel> deviceAuthorizationsActivityViewModelProvider;
        public InstanceProvider<AutoUnlockActivationViewModel> autoUnlockActivationViewModelProvider;
        public InstanceProvider<AutoUnlockOverviewViewModel> autoUnlockOverviewViewModelProvider;
        public InstanceProvider<AutoUnlockStatusViewModel> autoUnlockStatusViewModelProvider;
        public InstanceProvider<AutoUnlockWizardInitialViewModel> autoUnlockWizardInitialViewModelProvider;
        /**
         * Self-reference that is passed to the static helpers, so they reach this component's
         * members the same way the retained component's helpers reach theirs.
         */
        public final ViewModelComponentImpl viewModelComponentImpl = this;
        /**
         * Parent component. Every retained dependency used by the view models built here is
         * obtained through it.
         */
        public final ActivityRetainedComponentImpl activityRetainedComponentImpl;

        // Builds the view model that belongs to this provider's id.
        public static final class SwitchingProvider<T> implements InstanceProvider<T> {
            /**
             * Every retained dependency fetched below comes through this reference. Each get()
             * returns whatever that retained provider hands out, so a repository's lifetime is
             * decided there, not by the view model that receives it.
             */
            public final ActivityRetainedComponentImpl activityRetainedComponentImpl;
            /**
             * Used only by branches that need members of the view-model component itself, ids 25
             * and 65.
             */
            public final ViewModelComponentImpl viewModelComponentImpl;
            /**
             * Set once at construction and selects the switch branch. One SwitchingProvider only
             * ever builds the single view model its id picks.
             */
            public final int id;

            /**
             * Every call builds a new instance, and nothing is cached here, so any reuse has to
             * happen in whoever holds this provider. The (T) casts are not checked against T. An
             * id paired with the wrong declared type is not caught here; it surfaces as a
             * ClassCastException where the caller first uses the result.
             */
            public final T createViewModel() {
                switch (id) {
                    // Ids follow the alphabetical order of the view models' simple names, with the
                    // door variant before the opener variant of the same name. Inserting a new
                    // view model in sorted position shifts every later id, so every place that
                    // builds a SwitchingProvider with one of those ids must shift with it.
                    case 0:
                        // View models with no constructor arguments never touch the retained
                        // component. Creating one cannot fail because a retained dependency fails.
                        return (T) new ActivationDoorClosedErrorViewModel();
                    case 1:
                        // The cast is checked at runtime. If the retained provider hands out a
                        // different type, creation fails right here with a ClassCastException.
                        return (T) new ActivationEnterCodeViewModel((DoorRepository) ActivityRetainedComponentImpl.doorRepositoryProvider(activityRetainedComponentImpl).get());
                    case 2:
                        return (T) new ActivationFailedViewModel();
                    case 3:
                        return (T) new AddBridgeViewModel();
                    case 4:
                        // Opener counterpart of id 3. It shares the simple name, so it is written
                        // fully qualified and needs its own id. Both variants take no arguments.
                        return (T) new io.obdavia.opener.viewmodel.initialization.AddBridgeViewModel();
                    case 5:
                        return (T) new AddDeviceActivityViewModel((DeviceRegistry) ActivityRetainedComponentImpl.deviceRegistryProvider(activityRetainedComponentImpl).get());
                    case 6:
                        // Arguments are fetched left to right before the constructor runs. If any
                        // get() throws, no view model is created, and any earlier dependencies
                        // already obtained stay with their providers.
                        return (T) new AlexaLinkStartViewModel((AlexaSkillRepository) ActivityRetainedComponentImpl.alexaSkillRepositoryProvider(activityRetainedComponentImpl).get(),
                                (AlexaAccountLinker) ActivityRetainedComponentImpl.alexaAccountLinkerProvider(activityRetainedComponentImpl).get(),
                                (ConnectivityChecker) ActivityRetainedComponentImpl.connectivityCheckerProvider(activityRetainedComponentImpl).get());
                    case 7:
                        return (T) new AppDemoViewModel();
                    case 8:
                        // Opener counterpart of id 7. It is fully qualified because the import
                        // names the door AppDemoViewModel.
                        return (T) new io.obdavia.opener.viewmodel.pairing.AppDemoViewModel();
                    case 9:
                        // The dispatcher comes from a static module call on every creation, not
                        // from the retained component. This view model therefore does not depend
                        // on activityRetainedComponentImpl at all.
                        return (T) new AppSettingsViewModel(IoDispatcherModule.provideIoDispatcher());
                    case 10:
                        return (T) new AskSecurityPinDialogViewModel((SecurityPinRepository) ActivityRetainedComponentImpl.securityPinRepositoryProvider(activityRetainedComponentImpl).get());
                    case 11:
                        return (T) new AutoUnlockActivationViewModel(IoDispatcherModule.provideIoDispatcher());
                    case 12:
                        return (T) new AutoUnlockExpertSettingsSelectionViewModel(IoDispatcherModule.provideIoDispatcher());
                    case 13:
                        // Takes the IO dispatcher first and the main dispatcher second. Keep that
                        // order when editing, because the two are told apart only by position.
                        return (T) new AutoUnlockExpertSettingsViewModel(IoDispatcherModule.provideIoDispatcher(), MainDispatcherModule.provideMainDispatcher(),
                                (DeviceRegistry) ActivityRetainedComponentImpl.deviceRegistryProvider(activityRetainedComponentImpl).get());
                    case 14:
                        return (T) new AutoUnlockOverviewViewModel(IoDispatcherModule.provideIoDispatcher(), MainDispatcherModule.provideMainDispatcher(),
                                (DeviceRegistry) ActivityRetainedComponentImpl.deviceRegistryProvider(activityRetainedComponentImpl).get());
                    case 15:
                        return (T) new AutoUnlockStatusViewModel(IoDispatcherModule.provideIoDispatcher(),
                                (BluetoothScanner) ActivityRetainedComponentImpl.bluetoothScannerProvider(activityRetainedComponentImpl).get(),
                                (ConnectivityChecker) ActivityRetainedComponentImpl.connectivityCheckerProvider(activityRetainedComponentImpl).get());
                    case 16:
                        return (T) new AutoUnlockWizardDelaySettingsViewModel();
                    case 17:
                        // Ids 17, 18 and 19 take the same four repositories in the same order:
                        // device, door, opener, security pin.
                        return (T) new AutoUnlockWizardDoneViewModel((DeviceRepository) ActivityRetainedComponentImpl.deviceRepositoryProvider(activityRetainedComponentImpl).get(),
                                (DoorRepository) ActivityRetainedComponentImpl.doorRepositoryProvider(activityRetainedComponentImpl).get(),
                                (OpenerRepository) ActivityRetainedComponentImpl.openerRepositoryProvider(activityRetainedComponentImpl).get(),
                                (SecurityPinRepository) ActivityRetainedComponentImpl.securityPinRepositoryProvider(activityRetainedComponentImpl).get());
                    case 18:
                        return (T) new AutoUnlockWizardInitialViewModel((DeviceRepository) ActivityRetainedComponentImpl.deviceRepositoryProvider(activityRetainedComponentImpl).get(),
                                (DoorRepository) ActivityRetainedComponentImpl.doorRepositoryProvider(activityRetainedComponentImpl).get(),
                                (OpenerRepository) ActivityRetainedComponentImpl.openerRepositoryProvider(activityRetainedComponentImpl).get(),
                                (SecurityPinRepository) ActivityRetainedComponentImpl.securityPinRepositoryProvider(activityRetainedComponentImpl).get());
                    case 19:
                        return (T) new AutoUnlockWizardListViewModel((DeviceRepository) ActivityRetainedComponentImpl.deviceRepositoryProvider(activityRetainedComponentImpl).get(),
                                (DoorRepository) ActivityRetainedComponentImpl.doorRepositoryProvider(activityRetainedComponentImpl).get(),
                                (OpenerRepository) ActivityRetainedComponentImpl.openerRepositoryProvider(activityRetainedComponentImpl).get(),
                                (SecurityPinRepository) ActivityRetainedComponentImpl.securityPinRepositoryProvider(activityRetainedComponentImpl).get());
                    case 20:
                        // Repository order differs between constructors. Here it is device,
                        // opener, door, while other view models such as id 54 put door before
                        // device. When copying an argument list from one case to another, check it
                        // against the target constructor.
                        return (T) new BatteryDetailActivityViewModel(IoDispatcherModule.provideIoDispatcher(),
                                (EventTracker) ActivityRetainedComponentImpl.eventTrackerProvider(activityRetainedComponentImpl).get(),
                                (DeviceRepository) ActivityRetainedComponentImpl.deviceRepositoryProvider(activityRetainedComponentImpl).get(),
                                (OpenerRepository) ActivityRetainedComponentImpl.openerRepositoryProvider(activityRetainedComponentImpl).get(),
                                (DoorRepository) ActivityRetainedComponentImpl.doorRepositoryProvider(activityRetainedComponentImpl).get());
                    case 21:
                        return (T) new BatteryWizardActivityViewModel((DeviceRepository) ActivityRetainedComponentImpl.deviceRepositoryProvider(activityRetainedComponentImpl).get(),
                                (SecurityPinRepository) ActivityRetainedComponentImpl.securityPinRepositoryProvider(activityRetainedComponentImpl).get());
                    case 22:
                        // Unlike most neighbours, this constructor takes the IO dispatcher last,
                        // after the two repositories.
                        return (T) new BatteryWizardCheckViewModel((DeviceRepository) ActivityRetainedComponentImpl.deviceRepositoryProvider(activityRetainedComponentImpl).get(),
                                (SecurityPinRepository) ActivityRetainedComponentImpl.securityPinRepositoryProvider(activityRetainedComponentImpl).get(),
                                IoDispatcherModule.provideIoDispatcher());
                    case 23:
                        return (T) new BatteryWizardSelectBatteryTypeViewModel();
                    case 24:
                        return (T) new BoxAdminSettingsActivityViewModel((BoxRepository) ActivityRetainedComponentImpl.boxRepositoryProvider(activityRetainedComponentImpl).get());
                    // The view model is fully constructed before its members are injected. Its
                    // constructor therefore cannot use anything that
                    // injectBoxAdminSettingsViewModel sets, and anything that does must wait until
                    // that call returns.
                    case 25:
                        // Created through its factory, then gets its members injected
                        return (T) ViewModelComponentImpl.injectBoxAdminSettingsViewModel(viewModelComponentImpl,
                                BoxAdminSettingsViewModelFactory.newInstance(
                                        (BoxRepository) ActivityRetainedComponentImpl.boxRepositoryProvider(activityRetainedComponentImpl).get(),
                                        (SecurityPinRepository) ActivityRetainedComponentImpl.securityPinRepositoryProvider(activityRetainedComponentImpl).get()));
                    case 26:
                        return (T) new BoxAdminViewModel((BoxRepository) ActivityRetainedComponentImpl.boxRepositoryProvider(activityRetainedComponentImpl).get(),
                                (SecurityPinRepository) ActivityRetainedComponentImpl.securityPinRepositoryProvider(activityRetainedComponentImpl).get());
                    case 27:
                        return (T) new BoxDeviceSettingsViewModel((DeviceRepository) ActivityRetainedComponentImpl.deviceRepositoryProvider(activityRetainedComponentImpl).get(),
                                (SecurityPinRepository) ActivityRetainedComponentImpl.securityPinRepositoryProvider(activityRetainedComponentImpl).get());
                    case 28:
                        return (T) new BoxInitialLoadingViewModel((BoxRepository) ActivityRetainedComponentImpl.boxRepositoryProvider(activityRetainedComponentImpl).get());
                    case 29:
                        return (T) new BridgeDoorOrderFreeDoneViewModel((DoorRepository) ActivityRetainedComponentImpl.doorRepositoryProvider(activityRetainedComponentImpl).get(),
                                (SecurityPinRepository) ActivityRetainedComponentImpl.securityPinRepositoryProvider(activityRetainedComponentImpl).get());
                    case 30:
                        return (T) new BridgeDoorOrderFreeViewModel((DoorRepository) ActivityRetainedComponentImpl.doorRepositoryProvider(activityRetainedComponentImpl).get(),
                                (SecurityPinRepository) ActivityRetainedComponentImpl.securityPinRepositoryProvider(activityRetainedComponentImpl).get());
                    case 31:
                        return (T) new BridgeDoorPairingViewModel((DoorRepository) ActivityRetainedComponentImpl.doorRepositoryProvider(activityRetainedComponentImpl).get(),
                                (SecurityPinRepository) ActivityRetainedComponentImpl.securityPinRepositoryProvider(activityRetainedComponentImpl).get());
                    case 32:
                        return (T) new BridgeSetupInitialViewModel((DoorRepository) ActivityRetainedComponentImpl.doorRepositoryProvider(activityRetainedComponentImpl).get(),
                                (SecurityPinRepository) ActivityRetainedComponentImpl.securityPinRepositoryProvider(activityRetainedComponentImpl).get(),
                                (EventTracker) ActivityRetainedComponentImpl.eventTrackerProvider(activityRetainedComponentImpl).get(),
                                (ConnectivityChecker) ActivityRetainedComponentImpl.connectivityCheckerProvider(activityRetainedComponentImpl).get());
                    case 33:
                        return (T) new CableMappingViewModel();
                    case 34:
                        return (T) new CalibrationFailedViewModel();
                    case 35:
                        return (T) new CalibrationFinishedViewModel();
                    case 36:
                        return (T) new CalibrationStepOneViewModel((SecurityPinRepository) ActivityRetainedComponentImpl.securityPinRepositoryProvider(activityRetainedComponentImpl).get(),
                                (DeviceRepository) ActivityRetainedComponentImpl.deviceRepositoryProvider(activityRetainedComponentImpl).get());
                    case 37:
                        return (T) new CalibrationStepThreeViewModel((DeviceRepository) ActivityRetainedComponentImpl.deviceRepositoryProvider(activityRetainedComponentImpl).get());
                    case 38:
                        return (T) new CalibrationStepTwoViewModel((DeviceRepository) ActivityRetainedComponentImpl.deviceRepositoryProvider(activityRetainedComponentImpl).get());
                    case 39:
                        // The dispatcher comes first, then three retained dependencies.
                        // Calibration data has its own repository, separate from device data.
                        return (T) new CalibrationViewModel(IoDispatcherModule.provideIoDispatcher(),
                                (DeviceRepository) ActivityRetainedComponentImpl.deviceRepositoryProvider(activityRetainedComponentImpl).get(),
                                (CalibrationRepository) ActivityRetainedComponentImpl.calibrationRepositoryProvider(activityRetainedComponentImpl).get(),
                                (EventTracker) ActivityRetainedComponentImpl.eventTrackerProvider(activityRetainedComponentImpl).get());
                    case 40:
                        // Same five dependencies as id 60, but here keypad is followed by device,
                        // opener, door and then security pin.
                        return (T) new ChangeButtonSettingViewModel((KeypadRepository) ActivityRetainedComponentImpl.keypadRepositoryProvider(activityRetainedComponentImpl).get(),
                                (DeviceRepository) ActivityRetainedComponentImpl.deviceRepositoryProvider(activityRetainedComponentImpl).get(),
                                (OpenerRepository) ActivityRetainedComponentImpl.openerRepositoryProvider(activityRetainedComponentImpl).get(),
                                (DoorRepository) ActivityRetainedComponentImpl.doorRepositoryProvider(activityRetainedComponentImpl).get(),
                                (SecurityPinRepository) ActivityRetainedComponentImpl.securityPinRepositoryProvider(activityRetainedComponentImpl).get());
                    case 41:
                        return (T) new ChangeMaintenancePinViewModel((KeypadRepository) ActivityRetainedComponentImpl.keypadRepositoryProvider(activityRetainedComponentImpl).get());
                    case 42:
                        // A new ChecklistItemFactory is built inline for every view model instead
                        // of being taken from the retained component. The one passed here is
                        // therefore held by nothing else. Arguments are evaluated left to right,
                        // so the dispatcher and checklist repository are obtained before the
                        // device lookups.
                        return (T) new ChecklistViewModel(IoDispatcherModule.provideIoDispatcher(),
                                (ChecklistRepository) ActivityRetainedComponentImpl.checklistRepositoryProvider(activityRetainedComponentImpl).get(),
                                new ChecklistItemFactory(),
                                (DeviceRepository) ActivityRetainedComponentImpl.deviceRepositoryProvider(activityRetainedComponentImpl).get(),
                                (DeviceRegistry) ActivityRetainedComponentImpl.deviceRegistryProvider(activityRetainedComponentImpl).get());
                    case 43:
                        // Backup repository, backup storage and device registry are all taken from
                        // the retained component, in that order.
                        return (T) new ChooseBackupViewModel((BackupRepository) ActivityRetainedComponentImpl.backupRepositoryProvider(activityRetainedComponentImpl).get(),
                                (BackupStorage) ActivityRetainedComponentImpl.backupStorageProvider(activityRetainedComponentImpl).get(),
                                (DeviceRegistry) ActivityRetainedComponentImpl.deviceRegistryProvider(activityRetainedComponentImpl).get());
                    case 44:
                        return (T) new ConfigurationFailureViewModel();
                    case 45:
                        return (T) new ConfigureLoggingViewModel((DeviceRepository) ActivityRetainedComponentImpl.deviceRepositoryProvider(activityRetainedComponentImpl).get());
                    case 46:
                        return (T) new ConfigureWarningViewModel((DeviceRepository) ActivityRetainedComponentImpl.deviceRepositoryProvider(activityRetainedComponentImpl).get());
                    case 47:
                        return (T) new ConflictViewModel();
                    case 48:
                        return (T) new ConnectionInfoViewModel((BluetoothScanner) ActivityRetainedComponentImpl.bluetoothScannerProvider(activityRetainedComponentImpl).get(),
                                (DeviceRepository) ActivityRetainedComponentImpl.deviceRepositoryProvider(activityRetainedComponentImpl).get(),
                                (OpenerRepository) ActivityRetainedComponentImpl.openerRepositoryProvider(activityRetainedComponentImpl).get(),
                                (DoorRepository) ActivityRetainedComponentImpl.doorRepositoryProvider(activityRetainedComponentImpl).get(),
                                MainDispatcherModule.provideMainDispatcher());
                    case 49:
                        // Both dispatchers sit in the middle of this list, IO before main, between
                        // the connectivity checker and the backup exporter. Misplacing one shifts
                        // every later argument.
                        return (T) new CreateBackupViewModel((DeviceRepository) ActivityRetainedComponentImpl.deviceRepositoryProvider(activityRetainedComponentImpl).get(),
                                (ConnectivityChecker) ActivityRetainedComponentImpl.connectivityCheckerProvider(activityRetainedComponentImpl).get(),
                                IoDispatcherModule.provideIoDispatcher(), MainDispatcherModule.provideMainDispatcher(),
                                (BackupExporter) ActivityRetainedComponentImpl.backupExporterProvider(activityRetainedComponentImpl).get(),
                                (EventTracker) ActivityRetainedComponentImpl.eventTrackerProvider(activityRetainedComponentImpl).get());
                    case 50:
                        return (T) new CreateInvitationChoiceViewModel();
                    case 51:
                        // Opener counterpart of id 50. The unqualified name in id 50 resolves to
                        // the imported door class.
                        return (T) new io.obdavia.opener.viewmodel.initialization.CreateInvitationChoiceViewModel();
                    case 52:
                        // ZendeskService is fetched from the retained provider on each creation.
                        // Ids 52, 54 and 98 all depend on it, so changing that provider affects
                        // all three.
                        return (T) new CreateServiceTicketActivityViewModel((ZendeskService) ActivityRetainedComponentImpl.zendeskServiceProvider(activityRetainedComponentImpl).get(),
                                IoDispatcherModule.provideIoDispatcher());
                    case 53:
                        return (T) new CreateServiceTicketSelectDynamicProblemCategoryViewModel();
                    case 54:
                        // Five dependencies in this order: service, door, device, security pin,
                        // support log collector. It is the only branch that takes
                        // SupportLogCollector.
                        return (T) new CreateServiceTicketSummaryViewModel((ZendeskService) ActivityRetainedComponentImpl.zendeskServiceProvider(activityRetainedComponentImpl).get(),
                                (DoorRepository) ActivityRetainedComponentImpl.doorRepositoryProvider(activityRetainedComponentImpl).get(),
                                (DeviceRepository) ActivityRetainedComponentImpl.deviceRepositoryProvider(activityRetainedComponentImpl).get(),
                                (SecurityPinRepository) ActivityRetainedComponentImpl.securityPinRepositoryProvider(activityRetainedComponentImpl).get(),
                                (SupportLogCollector) ActivityRetainedComponentImpl.supportLogCollectorProvider(activityRetainedComponentImpl).get());
                    case 55:
                        return (T) new DataReportViewModel((DeviceRepository) ActivityRetainedComponentImpl.deviceRepositoryProvider(activityRetainedComponentImpl).get(),
                                (OpenerRepository) ActivityRetainedComponentImpl.openerRepositoryProvider(activityRetainedComponentImpl).get(),
                                (DoorRepository) ActivityRetainedComponentImpl.doorRepositoryProvider(activityRetainedComponentImpl).get(),
                                IoDispatcherModule.provideIoDispatcher());
                    case 56:
                        return (T) new DemoActivityViewModel(IoDispatcherModule.provideIoDispatcher());
                    case 57:
                        // The only branch that uses CommunicationServiceEndpoint. It comes last,
                        // after the dispatcher and the device registry.
                        return (T) new DeviceActionsViewModel(IoDispatcherModule.provideIoDispatcher(),
                                (DeviceRegistry) ActivityRetainedComponentImpl.deviceRegistryProvider(activityRetainedComponentImpl).get(),
                                (CommunicationServiceEndpoint) ActivityRetainedComponentImpl.communicationServiceEndpointProvider(activityRetainedComponentImpl).get());
                    case 58:
                        return (T) new DeviceActivityLogActivityViewModel(IoDispatcherModule.provideIoDispatcher());
                    case 59:
                        return (T) new DeviceAuthorizationsActivityViewModel(IoDispatcherModule.provideIoDispatcher());
                    case 60:
                        // Five retained dependencies, starting with the keypad repository. The
                        // order is keypad, security pin, device, opener, door, which differs from
                        // id 40 even though the set is the same.
                        return (T) new DevicePairingViewModel((KeypadRepository) ActivityRetainedComponentImpl.keypadRepositoryProvider(activityRetainedComponentImpl).get(),
                                (SecurityPinRepository) ActivityRetainedComponentImpl.securityPinRepositoryProvider(activityRetainedComponentImpl).get(),
                                (DeviceRepository) ActivityRetainedComponentImpl.deviceRepositoryProvider(activityRetainedComponentImpl).get(),
                                (OpenerRepository) ActivityRetainedComponentImpl.openerRepositoryProvider(activityRetainedComponentImpl).get(),
                                (DoorRepository) ActivityRetainedComponentImpl.doorRepositoryProvider(activityRetainedComponentImpl).get());
                    case 61:
                        return (T) new DigitalAppOpenConfigurationViewModel((OpenerRepository) ActivityRetainedComponentImpl.openerRepositoryProvider(activityRetainedComponentImpl).get());
                    case 62:
                        return (T) new DigitalLowVoltageConfigurationFailureViewModel((OpenerRepository) ActivityRetainedComponentImpl.openerRepositoryProvider(activityRetainedComponentImpl).get());
                    case 63:
                        return (T) new DigitalRingDoorbellConfigurationViewModel((OpenerRepository) ActivityRetainedComponentImpl.openerRepositoryProvider(activityRetainedComponentImpl).get());
                    case 64:
                        // Ids 64 and 73 take the connectivity checker before the door repository.
                        // That is the reverse of most door view models, which start with the
                        // repository.
                        return (T) new DoorAddKeypadCodeViewModel((ConnectivityChecker) ActivityRetainedComponentImpl.connectivityCheckerProvider(activityRetainedComponentImpl).get(),
                                (DoorRepository) ActivityRetainedComponentImpl.doorRepositoryProvider(activityRetainedComponentImpl).get());
                    case 65:
                        return (T) new DoorAdminViewModel((DoorRepository) ActivityRetainedComponentImpl.doorRepositoryProvider(activityRetainedComponentImpl).get(),
                                (SecurityPinRepository) ActivityRetainedComponentImpl.securityPinRepositoryProvider(activityRetainedComponentImpl).get(),
                                ViewModelComponentImpl.doorAdminOptions(viewModelComponentImpl));
                    // The options come from this view-model component, not from the retained
                    // parent. That is why this provider also keeps viewModelComponentImpl.
                    case 66:
                        return (T) new DoorAutoLockDurationViewModel((DoorRepository) ActivityRetainedComponentImpl.doorRepositoryProvider(activityRetainedComponentImpl).get());
                    case 67:
                        return (T) new DoorBatteryTypeDataViewModel((DoorRepository) ActivityRetainedComponentImpl.doorRepositoryProvider(activityRetainedComponentImpl).get());
                    case 68:
                        return (T) new DoorDeactivationExecuteViewModel((DoorRepository) ActivityRetainedComponentImpl.doorRepositoryProvider(activityRetainedComponentImpl).get(),
                                (SecurityPinRepository) ActivityRetainedComponentImpl.securityPinRepositoryProvider(activityRetainedComponentImpl).get());
                    case 69:
                        return (T) new DoorDeactivationFailedViewModel();
                    case 70:
                        return (T) new DoorDeactivationIntroViewModel();
                    case 71:
                        return (T) new DoorDeviceSettingsViewModel((DoorRepository) ActivityRetainedComponentImpl.doorRepositoryProvider(activityRetainedComponentImpl).get(),
                                (SecurityPinRepository) ActivityRetainedComponentImpl.securityPinRepositoryProvider(activityRetainedComponentImpl).get());
                    case 72:
                        return (T) new DoorDoorSensorWarningViewModel((DoorRepository) ActivityRetainedComponentImpl.doorRepositoryProvider(activityRetainedComponentImpl).get());
                    case 73:
                        return (T) new DoorEditKeypadCodeViewModel((ConnectivityChecker) ActivityRetainedComponentImpl.connectivityCheckerProvider(activityRetainedComponentImpl).get(),
                                (DoorRepository) ActivityRetainedComponentImpl.doorRepositoryProvider(activityRetainedComponentImpl).get());
                    case 74:
                        return (T) new DoorExecuteViewModel((DoorRepository) ActivityRetainedComponentImpl.doorRepositoryProvider(activityRetainedComponentImpl).get(),
                                (EventTracker) ActivityRetainedComponentImpl.eventTrackerProvider(activityRetainedComponentImpl).get());
                    case 75:
                        return (T) new DoorMaintenanceScanViewModel((BluetoothScanner) ActivityRetainedComponentImpl.bluetoothScannerProvider(activityRetainedComponentImpl).get());
                    case 76:
                        return (T) new DoorManageKeypadCodesListViewModel((DoorRepository) ActivityRetainedComponentImpl.doorRepositoryProvider(activityRetainedComponentImpl).get(),
                                (KeypadRepository) ActivityRetainedComponentImpl.keypadRepositoryProvider(activityRetainedComponentImpl).get());
                    case 77:
                        return (T) new DoorNightModeSettingsViewModel((DoorRepository) ActivityRetainedComponentImpl.doorRepositoryProvider(activityRetainedComponentImpl).get());
                    case 78:
                        return (T) new DoorRemoteAccessRedeemCodeViewModel((DoorRepository) ActivityRetainedComponentImpl.doorRepositoryProvider(activityRetainedComponentImpl).get(),
                                (SecurityPinRepository) ActivityRetainedComponentImpl.securityPinRepositoryProvider(activityRetainedComponentImpl).get());
                    case 79:
                        return (T) new DoorRemoteAccessSettingsViewModel((DoorRepository) ActivityRetainedComponentImpl.doorRepositoryProvider(activityRetainedComponentImpl).get(),
                                (SecurityPinRepository) ActivityRetainedComponentImpl.securityPinRepositoryProvider(activityRetainedComponentImpl).get());
                    case 80:
                        return (T) new DoorRemoteAccessSuccessViewModel((DoorRepository) ActivityRetainedComponentImpl.doorRepositoryProvider(activityRetainedComponentImpl).get(),
                                (SecurityPinRepository) ActivityRetainedComponentImpl.securityPinRepositoryProvider(activityRetainedComponentImpl).get());
                    case 81:
                        return (T) new DoorScanMaintenanceViewModel((BluetoothScanner) ActivityRetainedComponentImpl.bluetoothScannerProvider(activityRetainedComponentImpl).get(),
                                (ConnectivityChecker) ActivityRetainedComponentImpl.connectivityCheckerProvider(activityRetainedComponentImpl).get());
                    case 82:
                        return (T) new DoorTechnicalInfoViewModel((DoorRepository) ActivityRetainedComponentImpl.doorRepositoryProvider(activityRetainedComponentImpl).get());
                    case 83:
                        return (T) new DoorbellCableInstructionsViewModel();
                    case 84:
                        // The registry comes last, after the scanner and the three repositories.
                        // The same three repositories appear in the same order as in ids 48 and
                        // 89.
                        return (T) new DownloadViewModel((BluetoothScanner) ActivityRetainedComponentImpl.bluetoothScannerProvider(activityRetainedComponentImpl).get(),
                                (DeviceRepository) ActivityRetainedComponentImpl.deviceRepositoryProvider(activityRetainedComponentImpl).get(),
                                (OpenerRepository) ActivityRetainedComponentImpl.openerRepositoryProvider(activityRetainedComponentImpl).get(),
                                (DoorRepository) ActivityRetainedComponentImpl.doorRepositoryProvider(activityRetainedComponentImpl).get(),
                                (DeviceRegistry) ActivityRetainedComponentImpl.deviceRegistryProvider(activityRetainedComponentImpl).get());
                    case 85:
                        return (T) new EnableBluetoothViewModel();
                    case 86:
                        // Opener counterpart of id 85. Same simple name, separate class.
                        return (T) new io.obdavia.opener.viewmodel.pairing.EnableBluetoothViewModel();
                    case 87:
                        return (T) new EnableLocationViewModel();
                    case 88:
                        // Opener counterpart of id 87. Same simple name, separate class.
                        return (T) new io.obdavia.opener.viewmodel.pairing.EnableLocationViewModel();
                    case 89:
                        // Dispatcher first, event tracker last, with the three repositories
                        // between them in the order device, opener, door.
                        return (T) new EnergyModeViewModel(IoDispatcherModule.provideIoDispatcher(),
                                (DeviceRepository) ActivityRetainedComponentImpl.deviceRepositoryProvider(activityRetainedComponentImpl).get(),
                                (OpenerRepository) ActivityRetainedComponentImpl.openerRepositoryProvider(activityRetainedComponentImpl).get(),
                                (DoorRepository) ActivityRetainedComponentImpl.doorRepositoryProvider(activityRetainedComponentImpl).get(),
                                (EventTracker) ActivityRetainedComponentImpl.eventTrackerProvider(activityRetainedComponentImpl).get());
                    case 90:
                        return (T) new EnterDeviceNameViewModel();
                    case 91:
                        // Opener counterpart of id 90. Same simple name, separate class.
                        return (T) new io.obdavia.opener.viewmodel.initialization.EnterDeviceNameViewModel();
                    case 92:
                        return (T) new EnterKeypadCodeViewModel((SecurityPinRepository) ActivityRetainedComponentImpl.securityPinRepositoryProvider(activityRetainedComponentImpl).get(),
                                (DeviceRepository) ActivityRetainedComponentImpl.deviceRepositoryProvider(activityRetainedComponentImpl).get(),
                                (OpenerRepository) ActivityRetainedComponentImpl.openerRepositoryProvider(activityRetainedComponentImpl).get(),
                                (DoorRepository) ActivityRetainedComponentImpl.doorRepositoryProvider(activityRetainedComponentImpl).get());
                    case 93:
                        return (T) new EnterNameViewModel();
                    case 94:
                        // Opener counterpart of id 93. Same simple name, separate class.
                        return (T) new io.obdavia.opener.viewmodel.pairing.EnterNameViewModel();
                    case 95:
                        return (T) new ExecuteActivationViewModel((DoorRepository) ActivityRetainedComponentImpl.doorRepositoryProvider(activityRetainedComponentImpl).get(),
                                (SecurityPinRepository) ActivityRetainedComponentImpl.securityPinRepositoryProvider(activityRetainedComponentImpl).get());
                    case 96:
                        return (T) new ExternalDoorSensorCalibrationViewModel((ExternalDoorSensorRepository) ActivityRetainedComponentImpl.externalDoorSensorRepositoryProvider(activityRetainedComponentImpl).get(),
                                (DeviceRepository) ActivityRetainedComponentImpl.deviceRepositoryProvider(activityRetainedComponentImpl).get(),
                                (ConnectivityChecker) ActivityRetainedComponentImpl.connectivityCheckerProvider(activityRetainedComponentImpl).get());
                    // Each creation builds its own DoorSensorCommandBuilder. Ids 97 and 99 never
                    // share one, and neither does a second instance of the same id.
                    case 97:
                        return (T) new ExternalDoorSensorFactoryResetViewModel((ExternalDoorSensorRepository) ActivityRetainedComponentImpl.externalDoorSensorRepositoryProvider(activityRetainedComponentImpl).get(),
                                new DoorSensorCommandBuilder());
                    case 98:
                        // The connectivity check and the service are both retained dependencies,
                        // and they come after the sensor repository.
                        return (T) new ExternalDoorSensorFirmwareCheckViewModel((ExternalDoorSensorRepository) ActivityRetainedComponentImpl.externalDoorSensorRepositoryProvider(activityRetainedComponentImpl).get(),
                                (ConnectivityChecker) ActivityRetainedComponentImpl.connectivityCheckerProvider(activityRetainedComponentImpl).get(),
                                (ZendeskService) ActivityRetainedComponentImpl.zendeskServiceProvider(activityRetainedComponentImpl).get());
                    case 99:
                        return (T) new ExternalDoorSensorFirmwareDownloadAndTransferViewModel((ExternalDoorSensorRepository) ActivityRetainedComponentImpl.externalDoorSensorRepositoryProvider(activityRetainedComponentImpl).get(),
                                new DoorSensorCommandBuilder());
                    default:
                        // Ids outside 0 to 99 have no view model. Throwing with the id as the
                        // message makes a stale or mistyped id fail on its first request, instead
                        // of handing back null where a view model is expected.
                        throw new AssertionError(id);
                }
            }
        }
    }
}
