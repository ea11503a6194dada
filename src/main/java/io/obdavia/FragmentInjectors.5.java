package io.obdavia;
import io.obdavia.app_settings.security.PrivacyViewModel;
import io.obdavia.autounlock.auto_unlock_wizard.viewmodel.AutoUnlockWizardInitialViewModel;
import io.obdavia.autounlock.intro.ui.viewmodel.AutoUnlockActivationViewModel;
import io.obdavia.autounlock.smart_action_center.viewmodel.AutoUnlockOverviewViewModel;
import io.obdavia.autounlock.smart_action_center.viewmodel.AutoUnlockStatusViewModel;
import io.obdavia.battery_detail.viewmodels.GeminiBatteryTypeDataViewModel;
import io.obdavia.battery_wizard.viewmodel.BatteryWizardCheckViewModel;
import io.obdavia.battery_wizard.viewmodel.BatteryWizardSelectBatteryTypeViewModel;
import io.obdavia.bridge.devicePairing.BridgeDoorPairingViewModel;
import io.obdavia.bridge.initial.BridgeSetupInitialViewModel;
import io.obdavia.calibration.CalibrationViewModel;
import io.obdavia.core.communication.CommunicationServiceEndpoint;
import io.obdavia.data_migration.reinvite_users.ReInviteUserActivityViewModel;
import io.obdavia.data_migration.viewmodel.CreateBackupViewModel;
import io.obdavia.demo.DemoActivityViewModel;
import io.obdavia.device_setup_checklist.ui.ChecklistViewModel;
import io.obdavia.door.viewmodel.initialization.ActivationDoorClosedErrorViewModel;
import io.obdavia.door.viewmodel.pairing.InitialViewModel;
import io.obdavia.door.viewmodel.pairing.PairingViewModel;
import io.obdavia.doorsensor.viewmodel.CalibrationFinishedViewModel;
import io.obdavia.doorsensor.viewmodel.CalibrationStepOneViewModel;
import io.obdavia.doorsensor.viewmodel.ConfigureWarningViewModel;
import io.obdavia.doorsensor.viewmodel.InitialActivationViewModel;
import io.obdavia.doorsensor.viewmodel.OverviewViewModel;
import io.obdavia.external_doorsensor.viewmodel.ExternalDoorSensorFirmwareInstallViewModel;
import io.obdavia.external_doorsensor.viewmodel.ExternalDoorSensorInitialLoadingViewModel;
import io.obdavia.external_doorsensor.viewmodel.ExternalDoorSensorLeaveMaintenanceModeViewModel;
import io.obdavia.external_doorsensor.viewmodel.ExternalDoorSensorMaintenanceModeViewModel;
import io.obdavia.external_doorsensor.viewmodel.ExternalDoorSensorOverviewViewModel;
import io.obdavia.external_doorsensor.viewmodel.ExternalDoorSensorPairingModeViewModel;
import io.obdavia.external_doorsensor.viewmodel.ExternalDoorsensorUpdateRequiredViewModel;
import io.obdavia.firmware.viewmodel.FirmwareUpdateMainViewModel;
import io.obdavia.firmware.viewmodel.FirmwareUpdateViewModel;
import io.obdavia.firmware.viewmodel.InstallingViewModel;
import io.obdavia.firmware.viewmodel.KeyturnerMaintenanceScanViewModel;
import io.obdavia.firmware.viewmodel.OpenerMaintenanceScanViewModel;
import io.obdavia.fob.actions.FobActionsViewModel;
import io.obdavia.fob.firmware.FobFirmwareCheckViewModel;
import io.obdavia.fob.firmware.FobPairingUpdateRequiredViewModel;
import io.obdavia.glance_widget.configuration.viewmodel.GlanceWidgetConfigurationActivityViewModel;
import io.obdavia.guarantee_plus.viewmodel.GuaranteePlusActivityViewModel;
import io.obdavia.guarantee_plus.viewmodel.GuaranteePlusOverviewViewModel;
import io.obdavia.guarantee_plus.viewmodel.GuaranteePlusRedeemCodeViewModel;
import io.obdavia.help.HelpViewModel;
import io.obdavia.help.service.ZendeskService;
import io.obdavia.help.viewmodel.CreateServiceTicketSummaryViewModel;
import io.obdavia.in_home_delivery.viewmodels.InHomeDeliveryActivityViewModel;
import io.obdavia.keypad.tap_to_unlock.Keypad2TapToUnlockViewModel;
import io.obdavia.keypad.viewmodel.ChangeMaintenancePinViewModel;
import io.obdavia.keypad.viewmodel.FactoryResetViewModel;
import io.obdavia.keypad.viewmodel.FirmwareUpdateInitialViewModel;
import io.obdavia.keypad.viewmodel.FirmwareUpdateInstallViewModel;
import io.obdavia.keypad.viewmodel.FirmwareUpdateTransferViewModel;
import io.obdavia.keypad.viewmodel.InformationViewModel;
import io.obdavia.keypad.viewmodel.KeypadActivityViewModel;
import io.obdavia.keypad.viewmodel.KeypadFingerprintEnrollmentFinishedViewModel;
import io.obdavia.keypad.viewmodel.KeypadFingerprintEnrollmentViewModel;
import io.obdavia.keypad.viewmodel.KeypadIncompatibleWithNukiDeviceViewModel;
import io.obdavia.keypad.viewmodel.KeypadPairingUpdateRequiredViewModel;
import io.obdavia.keypad.viewmodel.KeypadPairingViewModel;
import io.obdavia.keypad.viewmodel.KeypadSelectDeviceViewModel;
import io.obdavia.keypad.viewmodel.KeypadSetFingerprintNameViewModel;
import io.obdavia.keypad.viewmodel.KeypadSetupSuccessViewModel;
import io.obdavia.legal.LegalActivityViewModel;
import io.obdavia.main.nuki_devices.device_bottom_sheet.viewmodel.DeviceActionsViewModel;
import io.obdavia.main.nuki_devices.viewmodel.NukiDevicesFragmentViewModel;
import io.obdavia.main.viewmodels.MainActivityViewModel;
import io.obdavia.matter.viewmodel.MatterConfigurationActivityViewModel;
import io.obdavia.matter.viewmodel.MatterHubResultViewModel;
import io.obdavia.matter.viewmodel.MatterMissingCodeViewModel;
import io.obdavia.matter.viewmodel.MatterRemoteAccessPurchaseViewModel;
import io.obdavia.matter.viewmodel.MatterRemoteAccessRedeemCodeViewModel;
import io.obdavia.matter.viewmodel.MatterScanCodeViewModel;
import io.obdavia.matter.viewmodel.MatterSetupInitialViewModel;
import io.obdavia.matter.viewmodel.MatterStatusViewModel;
import io.obdavia.mqtt.viewmodel.MQTTConfigureViewModel;
import io.obdavia.mqtt.viewmodel.MQTTSetupActivityViewModel;
import io.obdavia.mqtt.viewmodel.MQTTStatusViewModel;
import io.obdavia.nfc.NfcViewModel;
import io.obdavia.nuki_services.viewmodel.NukiServicesViewModel;
import io.obdavia.opener.viewmodel.OpenerActivityViewModel;
import io.obdavia.opener.viewmodel.configuration.ConfigurationFailureViewModel;
import io.obdavia.opener.viewmodel.configuration.OpenDoorCheckConfigurationViewModel;
import io.obdavia.opener.viewmodel.configuration.OpenDoorConfigurationViewModel;
import io.obdavia.opener.viewmodel.configuration.RTOConfigurationViewModel;
import io.obdavia.opener.viewmodel.initialization.FinishInitializationViewModel;
import io.obdavia.opener.viewmodel.initialization.IntercomOpenInstructionViewModel;
import io.obdavia.opener.viewmodel.initialization.MountingInstructionsViewModel;
import io.obdavia.opener.viewmodel.initialization.NoMatchingIntercomViewModel;
import io.obdavia.opener.viewmodel.initialization.NonGSAMountingInstructionsViewModel;
import io.obdavia.opener.viewmodel.initialization.OpenerComposeCableMappingViewModel;
import io.obdavia.opener.viewmodel.initialization.OpenerTestWiringViewModel;
import io.obdavia.opener.viewmodel.initialization.PluginInstructionsViewModel;
import io.obdavia.push.viewmodel.PushSettingsViewModel;
import io.obdavia.redeem_invitation.viewmodel.InvitationCodeInputViewModel;
import io.obdavia.redeem_invitation.viewmodel.multiInvite.MultiInviteUserDataInputViewModel;
import io.obdavia.reset.keyturner.viewmodel.KeyturnerExecuteViewModel;
import io.obdavia.reset.keyturner.viewmodel.KeyturnerIntroViewModel;
import io.obdavia.reset.keyturner.viewmodel.KeyturnerRebootSpecificViewModel;
import io.obdavia.reset.keyturner.viewmodel.KeyturnerScanMaintenanceAnyViewModel;
import io.obdavia.reset.opener.viewmodel.OpenerExecuteViewModel;
import io.obdavia.reset.opener.viewmodel.OpenerScanMaintenanceViewModel;
import io.obdavia.smartlock.welcome_flow.viewmodel.ManageSmartLockActivityViewModel;
import io.obdavia.ui.activity.general.KeypadCheckConnectedViewModel;
import io.obdavia.ui.fragment.box.BoxDeviceSettingsViewModel;
import io.obdavia.ui.fragment.box.BoxInitialLoadingViewModel;
import io.obdavia.ui.fragment.general.Keypad2LockSettingsViewModel;
import io.obdavia.ui.fragment.general.Keypad2SettingsViewModel;
import io.obdavia.ui.fragment.keyturner.KeyturnerDeviceSettingsViewModel;
import io.obdavia.ui.fragment.keyturner.KeyturnerManageKeypadCodesListViewModel;
import io.obdavia.ui.fragment.keyturner.KnobStateViewModel;
import io.obdavia.ui.fragment.opener.OpenerDeviceSettingsViewModel;
import io.obdavia.ui.fragment.opener.OpenerManageKeypadCodesListViewModel;
import io.obdavia.ui.viewmodel.FingerprintEntryDetailViewModel;
import io.obdavia.ui.viewmodel.KeypadBatteryTypeViewModel;
import io.obdavia.ui.viewmodel.KeypadKeepCodesViewModel;
import io.obdavia.ui.viewmodel.KeypadUpgradeViewModel;
import io.obdavia.ui.viewmodel.OpenerAddKeypadCodeViewModel;
import io.obdavia.ui.viewmodel.OpenerEditKeypadCodeViewModel;
import io.obdavia.web.viewmodel.NukiWebActivityViewModel;
import io.obdavia.web.viewmodel.NukiWebConnectedAccountViewModel;
import io.obdavia.web.viewmodel.NukiWebRepository;

/**
 * Holds the view model component only; the outer class keeps no state of its own and is never
 * instantiated here.
 */
public final class FragmentInjectors {

    /**
     * Holds one Provider2 per view model, plus the singleton and activity-retained components that
     * every provider resolves its dependencies from.
     */
    public static final class AppComponent extends ComponentModule {
        /**
         * These provider fields are public and not final, so each stays null until something
         * assigns it; reading one earlier gives null, not a provider.
         */
        public Provider2<BatteryWizardSelectBatteryTypeViewModel> batteryWizardSelectBatteryTypeViewModelProvider;
        public Provider2<BoxDeviceSettingsViewModel> boxDeviceSettingsViewModelProvider;
        public Provider2<BoxInitialLoadingViewModel> boxInitialLoadingViewModelProvider;
        public Provider2<BridgeDoorPairingViewModel> bridgeDoorPairingViewModelProvider;
        public Provider2<BridgeSetupInitialViewModel> bridgeSetupInitialViewModelProvider;
        public Provider2<CalibrationFinishedViewModel> calibrationFinishedViewModelProvider;
        public Provider2<CalibrationStepOneViewModel> calibrationStepOneViewModelProvider;
        public Provider2<CalibrationViewModel> calibrationViewModelProvider;
        public Provider2<ChangeMaintenancePinViewModel> changeMaintenancePinViewModelProvider;
        public Provider2<ChecklistViewModel> checklistViewModelProvider;
        public Provider2<ConfigurationFailureViewModel> configurationFailureViewModelProvider;
        public Provider2<ConfigureWarningViewModel> configureWarningViewModelProvider;
        public Provider2<CreateBackupViewModel> createBackupViewModelProvider;
        /**
         * Written out in full because no class of this name is imported here; the opener prefix in
         * the field name matches the package it comes from.
         */
        public Provider2<io.obdavia.opener.viewmodel.initialization.CreateInvitationChoiceViewModel> openerCreateInvitationChoiceViewModelProvider;
        public Provider2<ActivationDoorClosedErrorViewModel> activationDoorClosedErrorViewModelProvider;
        public Provider2<CreateServiceTicketSummaryViewModel> createServiceTicketSummaryViewModelProvider;
        public Provider2<DemoActivityViewModel> demoActivityViewModelProvider;
        public Provider2<DeviceActionsViewModel> deviceActionsViewModelProvider;
        public Provider2<AutoUnlockActivationViewModel> autoUnlockActivationViewModelProvider;
        public Provider2<AutoUnlockOverviewViewModel> autoUnlockOverviewViewModelProvider;
        public Provider2<AutoUnlockStatusViewModel> autoUnlockStatusViewModelProvider;
        public Provider2<AutoUnlockWizardInitialViewModel> autoUnlockWizardInitialViewModelProvider;
        public Provider2<BatteryWizardCheckViewModel> batteryWizardCheckViewModelProvider;
        /**
         * Points at this same component so switching providers can pass it back into static
         * helpers such as injectOpenerAdminSettingsViewModel (case 183). Being final, it can never
         * refer to a different component.
         */
        public final AppComponent viewModelComponent = this;
        /**
         * Every repository and service used in the switch below comes from this one instance. It
         * is final, so all providers built from this component share the same source.
         */
        public final SingletonComponentImpl singletonComponent;
        public final ActivityRetainedComponentImpl activityRetainedComponent;

        /**
         * One provider class serves many view model types; the integer id alone decides which
         * branch of createViewModel100To199 runs.
         */
        public static final class SwitchingProvider<T> implements Provider2<T> {

            /**
             * Copied from the owning component so the branches below can reach singleton providers
             * without going through the view model component.
             */
            public final SingletonComponentImpl singletonComponent;

            public final ActivityRetainedComponentImpl activityRetainedComponent;

            public final AppComponent viewModelComponent;

            /**
             * Fixed per instance, so a provider always builds the same view model type. The T it
             * was created with must match that type, because the casts below are unchecked.
             */
            public final int id;

            // Creates the view model bound to this provider's id, for ids 100 to 199.
            public final T createViewModel100To199() {
                // Every branch constructs a new view model on each call and caches nothing, so two
                // calls with the same id return two distinct objects. Arguments are evaluated left
                // to right. Each get() therefore runs in the order listed, and an exception from
                // any of them leaves this method with no view model built.
                switch (id) {
                    case 100:
                        // The (T) cast is unchecked because T is erased. A wrong pairing of id and
                        // type does not fail here; it fails with ClassCastException where the
                        // caller first uses the result as T.
                        return (T) new ExternalDoorSensorFirmwareInstallViewModel((DoorSensorService) SingletonComponentImpl.doorSensorServiceProvider(singletonComponent).get(), (EventTracker) SingletonComponentImpl.eventTrackerProvider(singletonComponent).get());
                    case 101:
                        return (T) new ExternalDoorSensorInitialLoadingViewModel((DeviceRepository) SingletonComponentImpl.deviceRepositoryProvider(singletonComponent).get(), (DoorSensorService) SingletonComponentImpl.doorSensorServiceProvider(singletonComponent).get(), (SessionRepository) SingletonComponentImpl.sessionRepositoryProvider(singletonComponent).get());
                    case 102:
                        // A new SchedulerProvider is created for each view model rather than taken
                        // from the singleton component, so two instances of this view model never
                        // share it.
                        return (T) new ExternalDoorSensorLeaveMaintenanceModeViewModel((DoorSensorService) SingletonComponentImpl.doorSensorServiceProvider(singletonComponent).get(), new SchedulerProvider());
                    case 103:
                        return (T) new ExternalDoorSensorMaintenanceModeViewModel((BluetoothScanner) SingletonComponentImpl.bluetoothScannerProvider(singletonComponent).get());
                    case 104:
                        // The dispatcher comes from a direct factory call, not from the singleton
                        // component; the view model has no way to tell which source supplied it.
                        return (T) new ExternalDoorSensorOverviewViewModel(DefaultDispatcherFactory.create(), (DeviceRepository) SingletonComponentImpl.deviceRepositoryProvider(singletonComponent).get());
                    case 105:
                        return (T) new ExternalDoorSensorPairingModeViewModel((SessionRepository) SingletonComponentImpl.sessionRepositoryProvider(singletonComponent).get(), (DoorSensorService) SingletonComponentImpl.doorSensorServiceProvider(singletonComponent).get(), (DeviceRepository) SingletonComponentImpl.deviceRepositoryProvider(singletonComponent).get(), (EventTracker) SingletonComponentImpl.eventTrackerProvider(singletonComponent).get());
                    case 106:
                        return (T) new ExternalDoorsensorUpdateRequiredViewModel((DoorSensorService) SingletonComponentImpl.doorSensorServiceProvider(singletonComponent).get());
                    case 107:
                        // This view model gets the keypad, device, keyturner and opener
                        // repositories, so it can be created whatever kind of device the reset
                        // targets.
                        return (T) new FactoryResetViewModel((KeypadRepository) SingletonComponentImpl.keypadRepositoryProvider(singletonComponent).get(), (DeviceRepository) SingletonComponentImpl.deviceRepositoryProvider(singletonComponent).get(), (KeyturnerRepository) SingletonComponentImpl.keyturnerRepositoryProvider(singletonComponent).get(), (OpenerRepository) SingletonComponentImpl.openerRepositoryProvider(singletonComponent).get());
                    case 108:
                        return (T) new FingerprintEntryDetailViewModel((DeviceRepository) SingletonComponentImpl.deviceRepositoryProvider(singletonComponent).get(), (KeyturnerRepository) SingletonComponentImpl.keyturnerRepositoryProvider(singletonComponent).get(), (OpenerRepository) SingletonComponentImpl.openerRepositoryProvider(singletonComponent).get());
                    case 109:
                        return (T) new FinishInitializationViewModel((OpenerRepository) SingletonComponentImpl.openerRepositoryProvider(singletonComponent).get());
                    case 110:
                        return (T) new FirmwareUpdateInitialViewModel((KeypadRepository) SingletonComponentImpl.keypadRepositoryProvider(singletonComponent).get(), (ZendeskService) SingletonComponentImpl.zendeskServiceProvider(singletonComponent).get());
                    case 111:
                        return (T) new FirmwareUpdateInstallViewModel((KeypadRepository) SingletonComponentImpl.keypadRepositoryProvider(singletonComponent).get(), (BluetoothScanner) SingletonComponentImpl.bluetoothScannerProvider(singletonComponent).get());
                    case 112:
                        return (T) new FirmwareUpdateMainViewModel((DeviceRepository) SingletonComponentImpl.deviceRepositoryProvider(singletonComponent).get(), (OpenerRepository) SingletonComponentImpl.openerRepositoryProvider(singletonComponent).get(), (KeyturnerRepository) SingletonComponentImpl.keyturnerRepositoryProvider(singletonComponent).get(), (DeviceActionService) SingletonComponentImpl.deviceActionServiceProvider(singletonComponent).get(), (EventTracker) SingletonComponentImpl.eventTrackerProvider(singletonComponent).get(), (ZendeskService) SingletonComponentImpl.zendeskServiceProvider(singletonComponent).get());
                    case 113:
                        return (T) new FirmwareUpdateTransferViewModel((KeypadRepository) SingletonComponentImpl.keypadRepositoryProvider(singletonComponent).get());
                    case 114:
                        // Argument order must follow the constructor: the IO dispatcher comes
                        // first, then the default one. If both parameters share a type, swapping
                        // the two calls still compiles but hands each dispatcher to the wrong
                        // parameter.
                        return (T) new FirmwareUpdateViewModel((FirmwareService) SingletonComponentImpl.firmwareServiceProvider(singletonComponent).get(), IoDispatcherFactory.create(), DefaultDispatcherFactory.create(), (DeviceActionService) SingletonComponentImpl.deviceActionServiceProvider(singletonComponent).get(), (DeviceRepository) SingletonComponentImpl.deviceRepositoryProvider(singletonComponent).get(), (OpenerRepository) SingletonComponentImpl.openerRepositoryProvider(singletonComponent).get(), (KeyturnerRepository) SingletonComponentImpl.keyturnerRepositoryProvider(singletonComponent).get(), (ZendeskService) SingletonComponentImpl.zendeskServiceProvider(singletonComponent).get());
                    case 115:
                        return (T) new FobActionsViewModel(DefaultDispatcherFactory.create(), (DeviceActionService) SingletonComponentImpl.deviceActionServiceProvider(singletonComponent).get(), (DeviceRepository) SingletonComponentImpl.deviceRepositoryProvider(singletonComponent).get(), (KeyturnerRepository) SingletonComponentImpl.keyturnerRepositoryProvider(singletonComponent).get(), (OpenerRepository) SingletonComponentImpl.openerRepositoryProvider(singletonComponent).get());
                    case 116:
                        return (T) new FobFirmwareCheckViewModel((FobRepository) SingletonComponentImpl.fobRepositoryProvider(singletonComponent).get(), (ZendeskService) SingletonComponentImpl.zendeskServiceProvider(singletonComponent).get());
                    case 117:
                        return (T) new FobPairingUpdateRequiredViewModel((FobRepository) SingletonComponentImpl.fobRepositoryProvider(singletonComponent).get());
                    case 118:
                        return (T) new GeminiBatteryTypeDataViewModel(DefaultDispatcherFactory.create(), (DeviceRepository) SingletonComponentImpl.deviceRepositoryProvider(singletonComponent).get(), (DeviceActionService) SingletonComponentImpl.deviceActionServiceProvider(singletonComponent).get());
                    case 119:
                        return (T) new GlanceWidgetConfigurationActivityViewModel(DefaultDispatcherFactory.create());
                    case 120:
                        return (T) new GuaranteePlusActivityViewModel(DefaultDispatcherFactory.create());
                    case 121:
                        return (T) new GuaranteePlusOverviewViewModel((GuaranteePlusRepository) SingletonComponentImpl.guaranteePlusRepositoryProvider(singletonComponent).get(), (EventTracker) SingletonComponentImpl.eventTrackerProvider(singletonComponent).get(), (DeviceRepository) SingletonComponentImpl.deviceRepositoryProvider(singletonComponent).get(), (SessionRepository) SingletonComponentImpl.sessionRepositoryProvider(singletonComponent).get());
                    case 122:
                        return (T) new GuaranteePlusRedeemCodeViewModel((GuaranteePlusRepository) SingletonComponentImpl.guaranteePlusRepositoryProvider(singletonComponent).get(), (EventTracker) SingletonComponentImpl.eventTrackerProvider(singletonComponent).get());
                    case 123:
                        // The order here is the reverse of case 114, default first and then IO.
                        // Each branch follows its own constructor, so do not copy an argument list
                        // from one branch to another.
                        return (T) new HelpViewModel(DefaultDispatcherFactory.create(), IoDispatcherFactory.create());
                    case 124:
                        return (T) new InHomeDeliveryActivityViewModel((DeviceRepository) SingletonComponentImpl.deviceRepositoryProvider(singletonComponent).get(), (EventTracker) SingletonComponentImpl.eventTrackerProvider(singletonComponent).get(), (DeviceActionService) SingletonComponentImpl.deviceActionServiceProvider(singletonComponent).get(), DefaultDispatcherFactory.create());
                    case 125:
                        // View models built with no arguments touch neither component, so their
                        // branches cannot fail while resolving dependencies.
                        return (T) new InformationViewModel();
                    case 126:
                        return (T) new InitialActivationViewModel();
                    case 127:
                        // InitialViewModel here is the imported door pairing class. The opener
                        // class of the same simple name follows in full. If the imports change,
                        // this branch could build the other class and no compile error would show
                        // it.
                        return (T) new InitialViewModel();
                    case 128:
                        // Fully qualified so that it cannot clash with the imported door pairing
                        // InitialViewModel used in case 127.
                        return (T) new io.obdavia.opener.viewmodel.pairing.InitialViewModel();
                    case 129:
                        // This is the only firmware view model that also gets AppStateRepository.
                        // Keep that argument if the branch is merged with a similar one.
                        return (T) new InstallingViewModel((DeviceRepository) SingletonComponentImpl.deviceRepositoryProvider(singletonComponent).get(), (OpenerRepository) SingletonComponentImpl.openerRepositoryProvider(singletonComponent).get(), (KeyturnerRepository) SingletonComponentImpl.keyturnerRepositoryProvider(singletonComponent).get(), (AppStateRepository) SingletonComponentImpl.appStateRepositoryProvider(singletonComponent).get());
                    case 130:
                        return (T) new IntercomOpenInstructionViewModel();
                    case 131:
                        return (T) new InvitationCodeInputViewModel((InvitationService) SingletonComponentImpl.invitationServiceProvider(singletonComponent).get(), (SessionRepository) SingletonComponentImpl.sessionRepositoryProvider(singletonComponent).get(), (DeviceRepository) SingletonComponentImpl.deviceRepositoryProvider(singletonComponent).get(), (EventTracker) SingletonComponentImpl.eventTrackerProvider(singletonComponent).get(), (DeviceActionService) SingletonComponentImpl.deviceActionServiceProvider(singletonComponent).get());
                    case 132:
                        return (T) new Keypad2LockSettingsViewModel((DeviceRepository) SingletonComponentImpl.deviceRepositoryProvider(singletonComponent).get(), (KeyturnerRepository) SingletonComponentImpl.keyturnerRepositoryProvider(singletonComponent).get(), (OpenerRepository) SingletonComponentImpl.openerRepositoryProvider(singletonComponent).get());
                    case 133:
                        return (T) new Keypad2SettingsViewModel(DefaultDispatcherFactory.create(), (DeviceRepository) SingletonComponentImpl.deviceRepositoryProvider(singletonComponent).get(), (OpenerRepository) SingletonComponentImpl.openerRepositoryProvider(singletonComponent).get(), (KeyturnerRepository) SingletonComponentImpl.keyturnerRepositoryProvider(singletonComponent).get(), (KeypadRepository) SingletonComponentImpl.keypadRepositoryProvider(singletonComponent).get());
                    case 134:
                        return (T) new Keypad2TapToUnlockViewModel((DeviceRepository) SingletonComponentImpl.deviceRepositoryProvider(singletonComponent).get(), (KeypadRepository) SingletonComponentImpl.keypadRepositoryProvider(singletonComponent).get(), DefaultDispatcherFactory.create());
                    case 135:
                        return (T) new KeypadActivityViewModel((KeypadRepository) SingletonComponentImpl.keypadRepositoryProvider(singletonComponent).get(), DefaultDispatcherFactory.create());
                    case 136:
                        return (T) new KeypadBatteryTypeViewModel(DefaultDispatcherFactory.create(), (DeviceRepository) SingletonComponentImpl.deviceRepositoryProvider(singletonComponent).get(), (KeyturnerRepository) SingletonComponentImpl.keyturnerRepositoryProvider(singletonComponent).get(), (OpenerRepository) SingletonComponentImpl.openerRepositoryProvider(singletonComponent).get());
                    case 137:
                        return (T) new KeypadCheckConnectedViewModel((DeviceActionService) SingletonComponentImpl.deviceActionServiceProvider(singletonComponent).get(), (DeviceRepository) SingletonComponentImpl.deviceRepositoryProvider(singletonComponent).get(), (OpenerRepository) SingletonComponentImpl.openerRepositoryProvider(singletonComponent).get(), (KeyturnerRepository) SingletonComponentImpl.keyturnerRepositoryProvider(singletonComponent).get(), (EventTracker) SingletonComponentImpl.eventTrackerProvider(singletonComponent).get());
                    case 138:
                        return (T) new KeypadFingerprintEnrollmentFinishedViewModel((KeypadRepository) SingletonComponentImpl.keypadRepositoryProvider(singletonComponent).get());
                    case 139:
                        return (T) new KeypadFingerprintEnrollmentViewModel((KeypadRepository) SingletonComponentImpl.keypadRepositoryProvider(singletonComponent).get(), (DeviceRepository) SingletonComponentImpl.deviceRepositoryProvider(singletonComponent).get(), (OpenerRepository) SingletonComponentImpl.openerRepositoryProvider(singletonComponent).get(), (KeyturnerRepository) SingletonComponentImpl.keyturnerRepositoryProvider(singletonComponent).get(), (EventTracker) SingletonComponentImpl.eventTrackerProvider(singletonComponent).get());
                    case 140:
                        return (T) new KeypadIncompatibleWithNukiDeviceViewModel();
                    case 141:
                        return (T) new KeypadKeepCodesViewModel((DeviceRepository) SingletonComponentImpl.deviceRepositoryProvider(singletonComponent).get(), (OpenerRepository) SingletonComponentImpl.openerRepositoryProvider(singletonComponent).get(), (KeyturnerRepository) SingletonComponentImpl.keyturnerRepositoryProvider(singletonComponent).get());
                    case 142:
                        return (T) new KeypadPairingUpdateRequiredViewModel((KeypadRepository) SingletonComponentImpl.keypadRepositoryProvider(singletonComponent).get());
                    case 143:
                        return (T) new KeypadPairingViewModel((BluetoothScanner) SingletonComponentImpl.bluetoothScannerProvider(singletonComponent).get(), (KeypadRepository) SingletonComponentImpl.keypadRepositoryProvider(singletonComponent).get(), (DeviceRepository) SingletonComponentImpl.deviceRepositoryProvider(singletonComponent).get(), DefaultDispatcherFactory.create());
                    case 144:
                        return (T) new KeypadSelectDeviceViewModel((KeyturnerRepository) SingletonComponentImpl.keyturnerRepositoryProvider(singletonComponent).get(), (OpenerRepository) SingletonComponentImpl.openerRepositoryProvider(singletonComponent).get(), (DeviceRepository) SingletonComponentImpl.deviceRepositoryProvider(singletonComponent).get());
                    case 145:
                        return (T) new KeypadSetFingerprintNameViewModel((DeviceRepository) SingletonComponentImpl.deviceRepositoryProvider(singletonComponent).get(), (OpenerRepository) SingletonComponentImpl.openerRepositoryProvider(singletonComponent).get(), (KeyturnerRepository) SingletonComponentImpl.keyturnerRepositoryProvider(singletonComponent).get(), (KeypadRepository) SingletonComponentImpl.keypadRepositoryProvider(singletonComponent).get(), (EventTracker) SingletonComponentImpl.eventTrackerProvider(singletonComponent).get());
                    case 146:
                        return (T) new KeypadSetupSuccessViewModel();
                    case 147:
                        return (T) new KeypadUpgradeViewModel((DeviceRepository) SingletonComponentImpl.deviceRepositoryProvider(singletonComponent).get(), (OpenerRepository) SingletonComponentImpl.openerRepositoryProvider(singletonComponent).get(), (KeyturnerRepository) SingletonComponentImpl.keyturnerRepositoryProvider(singletonComponent).get());
                    case 148:
                        return (T) new KeyturnerDeviceSettingsViewModel((DeviceRepository) SingletonComponentImpl.deviceRepositoryProvider(singletonComponent).get(), (SessionRepository) SingletonComponentImpl.sessionRepositoryProvider(singletonComponent).get());
                    case 149:
                        return (T) new KeyturnerExecuteViewModel((DeviceRepository) SingletonComponentImpl.deviceRepositoryProvider(singletonComponent).get(), (DeviceActionService) SingletonComponentImpl.deviceActionServiceProvider(singletonComponent).get());
                    case 150:
                        return (T) new KeyturnerIntroViewModel();
                    case 151:
                        return (T) new KeyturnerMaintenanceScanViewModel((BluetoothScanner) SingletonComponentImpl.bluetoothScannerProvider(singletonComponent).get(), (DeviceRepository) SingletonComponentImpl.deviceRepositoryProvider(singletonComponent).get(), (SessionRepository) SingletonComponentImpl.sessionRepositoryProvider(singletonComponent).get());
                    case 152:
                        return (T) new KeyturnerManageKeypadCodesListViewModel((DeviceRepository) SingletonComponentImpl.deviceRepositoryProvider(singletonComponent).get(), (KeypadRepository) SingletonComponentImpl.keypadRepositoryProvider(singletonComponent).get(), (EventTracker) SingletonComponentImpl.eventTrackerProvider(singletonComponent).get());
                    case 153:
                        return (T) new KeyturnerRebootSpecificViewModel((SessionRepository) SingletonComponentImpl.sessionRepositoryProvider(singletonComponent).get(), (DeviceRepository) SingletonComponentImpl.deviceRepositoryProvider(singletonComponent).get(), (BluetoothScanner) SingletonComponentImpl.bluetoothScannerProvider(singletonComponent).get(), (EventTracker) SingletonComponentImpl.eventTrackerProvider(singletonComponent).get());
                    case 154:
                        return (T) new KeyturnerScanMaintenanceAnyViewModel((BluetoothScanner) SingletonComponentImpl.bluetoothScannerProvider(singletonComponent).get(), (EventTracker) SingletonComponentImpl.eventTrackerProvider(singletonComponent).get());
                    case 155:
                        return (T) new KnobStateViewModel((DeviceRepository) SingletonComponentImpl.deviceRepositoryProvider(singletonComponent).get(), (KeyturnerRepository) SingletonComponentImpl.keyturnerRepositoryProvider(singletonComponent).get());
                    case 156:
                        return (T) new LegalActivityViewModel(DefaultDispatcherFactory.create());
                    case 157:
                        return (T) new MQTTConfigureViewModel((DeviceRepository) SingletonComponentImpl.deviceRepositoryProvider(singletonComponent).get());
                    case 158:
                        return (T) new MQTTSetupActivityViewModel((DeviceRepository) SingletonComponentImpl.deviceRepositoryProvider(singletonComponent).get(), (EventTracker) SingletonComponentImpl.eventTrackerProvider(singletonComponent).get());
                    case 159:
                        return (T) new MQTTStatusViewModel();
                    case 160:
                        // Seven dependencies are resolved before construction. NfcTagHandler comes
                        // from the same singleton provider that case 172 uses, so both view models
                        // receive whatever that provider returns.
                        return (T) new MainActivityViewModel(DefaultDispatcherFactory.create(), (DeviceRepository) SingletonComponentImpl.deviceRepositoryProvider(singletonComponent).get(), (KeyturnerRepository) SingletonComponentImpl.keyturnerRepositoryProvider(singletonComponent).get(), (OpenerRepository) SingletonComponentImpl.openerRepositoryProvider(singletonComponent).get(), (NfcTagHandler) SingletonComponentImpl.nfcTagHandlerProvider(singletonComponent).get(), (DeviceActionService) SingletonComponentImpl.deviceActionServiceProvider(singletonComponent).get(), (AppStateRepository) SingletonComponentImpl.appStateRepositoryProvider(singletonComponent).get());
                    case 161:
                        return (T) new ManageSmartLockActivityViewModel(DefaultDispatcherFactory.create(), (SmartLockSetupService) SingletonComponentImpl.smartLockSetupServiceProvider(singletonComponent).get(), (FirmwareService) SingletonComponentImpl.firmwareServiceProvider(singletonComponent).get(), (WelcomeFlowRepository) SingletonComponentImpl.welcomeFlowRepositoryProvider(singletonComponent).get());
                    case 162:
                        return (T) new MatterConfigurationActivityViewModel((EventTracker) SingletonComponentImpl.eventTrackerProvider(singletonComponent).get(), (DeviceRepository) SingletonComponentImpl.deviceRepositoryProvider(singletonComponent).get(), (DeviceActionService) SingletonComponentImpl.deviceActionServiceProvider(singletonComponent).get(), DefaultDispatcherFactory.create());
                    case 163:
                        return (T) new MatterHubResultViewModel((EventTracker) SingletonComponentImpl.eventTrackerProvider(singletonComponent).get(), (DeviceRepository) SingletonComponentImpl.deviceRepositoryProvider(singletonComponent).get(), (DeviceActionService) SingletonComponentImpl.deviceActionServiceProvider(singletonComponent).get());
                    case 164:
                        return (T) new MatterMissingCodeViewModel(DefaultDispatcherFactory.create());
                    case 165:
                        return (T) new MatterRemoteAccessPurchaseViewModel((DeviceRepository) SingletonComponentImpl.deviceRepositoryProvider(singletonComponent).get(), (EventTracker) SingletonComponentImpl.eventTrackerProvider(singletonComponent).get());
                    case 166:
                        return (T) new MatterRemoteAccessRedeemCodeViewModel((DeviceRepository) SingletonComponentImpl.deviceRepositoryProvider(singletonComponent).get(), (EventTracker) SingletonComponentImpl.eventTrackerProvider(singletonComponent).get());
                    case 167:
                        return (T) new MatterScanCodeViewModel((EventTracker) SingletonComponentImpl.eventTrackerProvider(singletonComponent).get(), (DeviceRepository) SingletonComponentImpl.deviceRepositoryProvider(singletonComponent).get(), (DeviceActionService) SingletonComponentImpl.deviceActionServiceProvider(singletonComponent).get());
                    case 168:
                        return (T) new MatterSetupInitialViewModel((EventTracker) SingletonComponentImpl.eventTrackerProvider(singletonComponent).get(), (DeviceRepository) SingletonComponentImpl.deviceRepositoryProvider(singletonComponent).get(), (BluetoothScanner) SingletonComponentImpl.bluetoothScannerProvider(singletonComponent).get(), (UserRepository) SingletonComponentImpl.userRepositoryProvider(singletonComponent).get());
                    case 169:
                        return (T) new MatterStatusViewModel((DeviceRepository) SingletonComponentImpl.deviceRepositoryProvider(singletonComponent).get(), (EventTracker) SingletonComponentImpl.eventTrackerProvider(singletonComponent).get(), DefaultDispatcherFactory.create(), (UserRepository) SingletonComponentImpl.userRepositoryProvider(singletonComponent).get());
                    case 170:
                        return (T) new MountingInstructionsViewModel();
                    case 171:
                        return (T) new MultiInviteUserDataInputViewModel((UserRepository) SingletonComponentImpl.userRepositoryProvider(singletonComponent).get(), (InvitationService) SingletonComponentImpl.invitationServiceProvider(singletonComponent).get(), (SessionRepository) SingletonComponentImpl.sessionRepositoryProvider(singletonComponent).get(), (EventTracker) SingletonComponentImpl.eventTrackerProvider(singletonComponent).get());
                    case 172:
                        // CommunicationServiceEndpoint is imported explicitly at the top. It is
                        // the only dependency in this range named that way, so renaming its
                        // package means updating that import as well.
                        return (T) new NfcViewModel((DeviceRepository) SingletonComponentImpl.deviceRepositoryProvider(singletonComponent).get(), (KeyturnerRepository) SingletonComponentImpl.keyturnerRepositoryProvider(singletonComponent).get(), (OpenerRepository) SingletonComponentImpl.openerRepositoryProvider(singletonComponent).get(), (NfcTagHandler) SingletonComponentImpl.nfcTagHandlerProvider(singletonComponent).get(), (CommunicationServiceEndpoint) SingletonComponentImpl.communicationServiceEndpointProvider(singletonComponent).get(), DefaultDispatcherFactory.create());
                    case 173:
                        return (T) new NoMatchingIntercomViewModel();
                    case 174:
                        return (T) new NonGSAMountingInstructionsViewModel((OpenerRepository) SingletonComponentImpl.openerRepositoryProvider(singletonComponent).get());
                    case 175:
                        return (T) new NukiDevicesFragmentViewModel(DefaultDispatcherFactory.create(), (KeyturnerRepository) SingletonComponentImpl.keyturnerRepositoryProvider(singletonComponent).get(), (OpenerRepository) SingletonComponentImpl.openerRepositoryProvider(singletonComponent).get(), (DeviceRepository) SingletonComponentImpl.deviceRepositoryProvider(singletonComponent).get());
                    case 176:
                        return (T) new NukiServicesViewModel(DefaultDispatcherFactory.create());
                    case 177:
                        return (T) new NukiWebActivityViewModel((NukiWebRepository) SingletonComponentImpl.nukiWebRepositoryProvider(singletonComponent).get(), (EventTracker) SingletonComponentImpl.eventTrackerProvider(singletonComponent).get(), (PushTokenRepository) SingletonComponentImpl.pushTokenRepositoryProvider(singletonComponent).get());
                    case 178:
                        return (T) new NukiWebConnectedAccountViewModel((InvitationService) SingletonComponentImpl.invitationServiceProvider(singletonComponent).get(), (EventTracker) SingletonComponentImpl.eventTrackerProvider(singletonComponent).get());
                    case 179:
                        return (T) new OpenDoorCheckConfigurationViewModel();
                    case 180:
                        return (T) new OpenDoorConfigurationViewModel((OpenerRepository) SingletonComponentImpl.openerRepositoryProvider(singletonComponent).get());
                    case 181:
                        return (T) new OpenerActivityViewModel((DeviceActionService) SingletonComponentImpl.deviceActionServiceProvider(singletonComponent).get(), (EventTracker) SingletonComponentImpl.eventTrackerProvider(singletonComponent).get(), (OpenerRepository) SingletonComponentImpl.openerRepositoryProvider(singletonComponent).get());
                    case 182:
                        return (T) new OpenerAddKeypadCodeViewModel((EventTracker) SingletonComponentImpl.eventTrackerProvider(singletonComponent).get(), (OpenerRepository) SingletonComponentImpl.openerRepositoryProvider(singletonComponent).get());
                    case 183:
                        // This view model is built through its factory and then handed, together
                        // with the component, to injectOpenerAdminSettingsViewModel, whose return
                        // value is used. Its members are filled in after construction. A plain
                        // constructor call, as in the other branches, would skip that step.
                        return (T) AppComponent.injectOpenerAdminSettingsViewModel(viewModelComponent, OpenerAdminSettingsViewModel_Factory.newInstance((OpenerRepository) SingletonComponentImpl.openerRepositoryProvider(singletonComponent).get(), (SessionRepository) SingletonComponentImpl.sessionRepositoryProvider(singletonComponent).get()));
                    case 184:
                        return (T) new OpenerComposeCableMappingViewModel();
                    case 185:
                        return (T) new OpenerDeviceSettingsViewModel((OpenerRepository) SingletonComponentImpl.openerRepositoryProvider(singletonComponent).get(), (SessionRepository) SingletonComponentImpl.sessionRepositoryProvider(singletonComponent).get());
                    case 186:
                        return (T) new OpenerEditKeypadCodeViewModel((OpenerRepository) SingletonComponentImpl.openerRepositoryProvider(singletonComponent).get(), (EventTracker) SingletonComponentImpl.eventTrackerProvider(singletonComponent).get());
                    case 187:
                        return (T) new OpenerExecuteViewModel((OpenerRepository) SingletonComponentImpl.openerRepositoryProvider(singletonComponent).get(), (DeviceActionService) SingletonComponentImpl.deviceActionServiceProvider(singletonComponent).get());
                    case 188:
                        return (T) new OpenerMaintenanceScanViewModel((BluetoothScanner) SingletonComponentImpl.bluetoothScannerProvider(singletonComponent).get());
                    case 189:
                        return (T) new OpenerManageKeypadCodesListViewModel((OpenerRepository) SingletonComponentImpl.openerRepositoryProvider(singletonComponent).get(), (KeypadRepository) SingletonComponentImpl.keypadRepositoryProvider(singletonComponent).get());
                    case 190:
                        return (T) new OpenerScanMaintenanceViewModel((BluetoothScanner) SingletonComponentImpl.bluetoothScannerProvider(singletonComponent).get(), (EventTracker) SingletonComponentImpl.eventTrackerProvider(singletonComponent).get());
                    case 191:
                        return (T) new OpenerTestWiringViewModel((OpenerRepository) SingletonComponentImpl.openerRepositoryProvider(singletonComponent).get(), (SessionRepository) SingletonComponentImpl.sessionRepositoryProvider(singletonComponent).get(), DefaultDispatcherFactory.create());
                    case 192:
                        return (T) new OverviewViewModel((DeviceRepository) SingletonComponentImpl.deviceRepositoryProvider(singletonComponent).get(), (SessionRepository) SingletonComponentImpl.sessionRepositoryProvider(singletonComponent).get());
                    case 193:
                        // Keyturner pairing: it gets the keyturner repository. The opener pairing
                        // class of the same simple name follows in full.
                        return (T) new PairingViewModel((BluetoothScanner) SingletonComponentImpl.bluetoothScannerProvider(singletonComponent).get(), (KeyturnerRepository) SingletonComponentImpl.keyturnerRepositoryProvider(singletonComponent).get());
                    case 194:
                        // Fully qualified so it cannot clash with the imported keyturner
                        // PairingViewModel. This one gets the opener repository instead, so the
                        // two branches are not interchangeable.
                        return (T) new io.obdavia.opener.viewmodel.pairing.PairingViewModel((BluetoothScanner) SingletonComponentImpl.bluetoothScannerProvider(singletonComponent).get(), (OpenerRepository) SingletonComponentImpl.openerRepositoryProvider(singletonComponent).get());
                    case 195:
                        return (T) new PluginInstructionsViewModel();
                    case 196:
                        // Default dispatcher first, then IO, as in case 123 and unlike case 114.
                        return (T) new PrivacyViewModel(DefaultDispatcherFactory.create(), IoDispatcherFactory.create());
                    case 197:
                        // This one takes a scheduler from SchedulerFactory rather than a coroutine
                        // dispatcher. Case 102, by contrast, creates a SchedulerProvider directly.
                        return (T) new PushSettingsViewModel(SchedulerFactory.create(), (PushTokenRepository) SingletonComponentImpl.pushTokenRepositoryProvider(singletonComponent).get(), (EventTracker) SingletonComponentImpl.eventTrackerProvider(singletonComponent).get());
                    case 198:
                        return (T) new RTOConfigurationViewModel((OpenerRepository) SingletonComponentImpl.openerRepositoryProvider(singletonComponent).get());
                    case 199:
                        return (T) new ReInviteUserActivityViewModel(DefaultDispatcherFactory.create(), (DeviceRepository) SingletonComponentImpl.deviceRepositoryProvider(singletonComponent).get());
                    default:
                        // Only ids 100 to 199 are handled here. Any other id reaching this method
                        // throws AssertionError, with the id as the message, so a caller that gets
                        // the range wrong fails at once instead of returning null. A view model
                        // with an id above 199 does not belong in this switch.
                        throw new AssertionError(id);
                }
            }
        }
    }
}
