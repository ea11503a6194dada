package io.obdavia;

import io.obdavia.add_device.AddDeviceActivityViewModel;
import io.obdavia.alexa.viewmodel.AlexaLinkStartViewModel;
import io.obdavia.app_settings.AppSettingsViewModel;
import io.obdavia.autounlock.intro.ui.viewmodel.AutoUnlockActivationViewModel;
import io.obdavia.backup.viewmodel.ConflictViewModel;
import io.obdavia.battery_detail.viewmodels.EnergyModeViewModel;
import io.obdavia.battery_wizard.viewmodel.BatteryWizardSelectBatteryTypeViewModel;
import io.obdavia.bridge.devicePairing.BridgeDoorPairingViewModel;
import io.obdavia.bridge.initial.BridgeDoorOrderFreeDoneViewModel;
import io.obdavia.bridge.initial.BridgeDoorOrderFreeViewModel;
import io.obdavia.bridge.initial.BridgeSetupInitialViewModel;
import io.obdavia.calibration.CalibrationViewModel;
import io.obdavia.connection_info.viewmodels.ConnectionInfoViewModel;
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
import io.obdavia.reset.door.viewmodel.DoorScanMaintenanceViewModel;
import io.obdavia.ui.fragment.AskSecurityPinDialogViewModel;
import io.obdavia.ui.fragment.box.BoxAdminViewModel;
import io.obdavia.ui.fragment.box.BoxDeviceSettingsViewModel;
import io.obdavia.ui.fragment.box.BoxInitialLoadingViewModel;
import io.obdavia.ui.fragment.box.adminsettings.BoxAdminSettingsViewModel;
import io.obdavia.ui.fragment.door.DoorManageKeypadCodesListViewModel;
import io.obdavia.ui.fragment.door.DoorNightModeSettingsViewModel;
import io.obdavia.ui.fragment.door.DoorRemoteAccessRedeemCodeViewModel;
import io.obdavia.ui.fragment.door.DoorRemoteAccessSettingsViewModel;
import io.obdavia.ui.fragment.door.DoorRemoteAccessSuccessViewModel;
import io.obdavia.ui.fragment.door.DoorTechnicalInfoViewModel;
import io.obdavia.viewmodel.BoxAdminSettingsActivityViewModel;
import io.obdavia.viewmodel.DeviceActivityLogActivityViewModel;
import io.obdavia.viewmodel.DeviceAuthorizationsActivityViewModel;
import java.util.Collections;
import java.util.Map;

/**
 * Holds the view model component. Its providers are told apart only by a small integer id, and
 * those ids run without gaps from 0 to 199.
 */
public final class FragmentInjectors {

    /**
     * Every provider field in this component is assigned by one of the two init methods below and
     * stays null until that method has run. Both methods must therefore run before any provider is
     * read.
     */
    public static final class ViewModelCImpl extends BaseViewModelComponent {

        // backing fields for the viewModel providers
        public q33<ActivationDoorClosedErrorViewModel> activationDoorClosedErrorViewModelProvider;
        public q33<ActivationEnterCodeViewModel> activationEnterCodeViewModelProvider;
        public q33<ActivationFailedViewModel> activationFailedViewModelProvider;
        public q33<AddBridgeViewModel> addBridgeProvider;
        /**
         * The door and opener packages both have a class named AddBridgeViewModel. The opener one
         * is fully qualified, and its field starts with "opener", so the two providers never share
         * a field or an id.
         */
        public q33<io.obdavia.opener.viewmodel.initialization.AddBridgeViewModel> openerAddBridgeViewModelProvider;
        public q33<AddDeviceActivityViewModel> addDeviceActivityViewModelProvider;
        public q33<AlexaLinkStartViewModel> alexaLinkStartProvider;
        public q33<AppDemoViewModel> appDemoProvider;
        public q33<io.obdavia.opener.viewmodel.pairing.AppDemoViewModel> openerAppDemoViewModelProvider;
        public q33<AppSettingsViewModel> appSettingsViewModelProvider;
        public q33<AskSecurityPinDialogViewModel> askSecurityPinDialogProvider;
        public q33<AutoUnlockActivationViewModel> autoUnlockActivationProvider;
        public q33<BatteryWizardSelectBatteryTypeViewModel> batteryWizardSelectBatteryTypeProvider;
        public q33<BoxAdminSettingsActivityViewModel> boxAdminSettingsActivityProvider;
        public q33<BoxAdminSettingsViewModel> boxAdminSettingsProvider;
        public q33<BoxAdminViewModel> boxAdminProvider;
        public q33<BoxDeviceSettingsViewModel> boxDeviceSettingsProvider;
        public q33<BoxInitialLoadingViewModel> boxInitialLoadingProvider;
        public q33<BridgeDoorOrderFreeDoneViewModel> bridgeDoorOrderFreeDoneProvider;
        public q33<BridgeDoorOrderFreeViewModel> bridgeDoorOrderFreeProvider;
        public q33<BridgeDoorPairingViewModel> bridgeDoorPairingProvider;
        public q33<BridgeSetupInitialViewModel> bridgeSetupInitialProvider;
        public q33<CableMappingViewModel> cableMappingProvider;
        public q33<EnableBluetoothViewModel> doorEnableBluetoothProvider;
        public q33<io.obdavia.opener.viewmodel.pairing.EnableBluetoothViewModel> openerEnableBluetoothProvider;
        public q33<EnableLocationViewModel> doorEnableLocationProvider;
        public q33<io.obdavia.opener.viewmodel.pairing.EnableLocationViewModel> openerEnableLocationProvider;
        public q33<CalibrationFailedViewModel> calibrationFailedProvider;
        public q33<CalibrationFinishedViewModel> calibrationFinishedProvider;
        public q33<CalibrationStepOneViewModel> calibrationStepOneProvider;
        public q33<CalibrationStepThreeViewModel> calibrationStepThreeProvider;
        public q33<CalibrationStepTwoViewModel> calibrationStepTwoProvider;
        public q33<CalibrationViewModel> calibrationProvider;
        public q33<ChangeButtonSettingViewModel> changeButtonSettingProvider;
        public q33<ChangeMaintenancePinViewModel> changeMaintenancePinProvider;
        public q33<ChecklistViewModel> checklistProvider;
        public q33<ChooseBackupViewModel> chooseBackupProvider;
        public q33<ConfigurationFailureViewModel> configurationFailureProvider;
        public q33<ConfigureLoggingViewModel> configureLoggingProvider;
        public q33<ConfigureWarningViewModel> configureWarningProvider;
        public q33<ConflictViewModel> conflictViewModel;
        public q33<ConnectionInfoViewModel> connectionInfoProvider;
        public q33<CreateBackupViewModel> createBackupProvider;
        public q33<CreateInvitationChoiceViewModel> createInvitationChoiceProvider;
        public q33<io.obdavia.opener.viewmodel.initialization.CreateInvitationChoiceViewModel> openerCreateInvitationChoiceViewModel;
        public q33<CreateServiceTicketActivityViewModel> createServiceTicketActivityProvider;
        public q33<CreateServiceTicketSelectDynamicProblemCategoryViewModel> createServiceTicketSelectDynamicProblemCategoryViewModel;
        public q33<CreateServiceTicketSummaryViewModel> createServiceTicketSummaryProvider;
        public q33<DataReportViewModel> dataReportProvider;
        public q33<DemoActivityViewModel> demoActivityProvider;
        public q33<DeviceActionsViewModel> deviceActionsProvider;
        public q33<DeviceActivityLogActivityViewModel> deviceActivityLogActivityProvider;
        public q33<DeviceAuthorizationsActivityViewModel> deviceAuthorizationsActivityViewModelProvider;
        public q33<DevicePairingViewModel> devicePairingProvider;
        public q33<DigitalAppOpenConfigurationViewModel> digitalAppOpenConfigurationProvider;
        public q33<DigitalLowVoltageConfigurationFailureViewModel> digitalLowVoltageConfigurationFailureProvider;
        public q33<DigitalRingDoorbellConfigurationViewModel> digitalRingDoorbellConfigurationProvider;
        public q33<DoorMaintenanceScanViewModel> doorMaintenanceScanProvider;
        public q33<DoorManageKeypadCodesListViewModel> doorManageKeypadCodesListProvider;
        public q33<DoorNightModeSettingsViewModel> doorNightModeSettingsProvider;
        public q33<DoorRemoteAccessRedeemCodeViewModel> doorRemoteAccessRedeemCodeProvider;
        public q33<DoorRemoteAccessSettingsViewModel> doorRemoteAccessSettingsProvider;
        public q33<DoorRemoteAccessSuccessViewModel> doorRemoteAccessSuccessProvider;
        public q33<DoorScanMaintenanceViewModel> doorScanMaintenanceProvider;
        public q33<DoorTechnicalInfoViewModel> doorTechnicalInfoProvider;
        public q33<DoorbellCableInstructionsViewModel> doorbellCableInstructionsProvider;
        public q33<DownloadViewModel> downloadProvider;
        public q33<EnergyModeViewModel> energyModeProvider;
        public q33<EnterDeviceNameViewModel> enterDeviceNameProvider;
        public q33<io.obdavia.opener.viewmodel.initialization.EnterDeviceNameViewModel> openerEnterDeviceNameViewModel;
        public q33<EnterKeypadCodeViewModel> enterKeypadCodeProvider;
        public q33<io.obdavia.opener.viewmodel.pairing.EnterNameViewModel> openerEnterNameViewModel;
        public q33<EnterNameViewModel> enterNameProvider;
        public q33<ExecuteActivationViewModel> executeActivationProvider;
        public q33<ExternalDoorSensorCalibrationViewModel> externalDoorSensorCalibrationProvider;
        public q33<ExternalDoorSensorFactoryResetViewModel> externalDoorSensorFactoryResetProvider;
        public q33<ExternalDoorSensorFirmwareCheckViewModel> externalDoorSensorFirmwareCheckProvider;
        public q33<ExternalDoorSensorFirmwareDownloadAndTransferViewModel> externalDoorSensorFirmwareDownloadAndTransferProvider;
        /**
         * Both components are final and handed unchanged to every provider. Changing either one
         * after construction is impossible, so all providers see the same pair.
         */
        public final AppComponent appComponent;
        public final ActivityModule activityRetainedComponent;

        /**
         * Returns an empty map on every call, so there are no default arguments to fill in. The
         * map from Collections.emptyMap cannot be modified, and any attempt to put into it throws
         * UnsupportedOperationException.
         */
        @Override
        public Map<String, Object> getDefaultArguments() {
            return Collections.emptyMap();
        }

        // creates the switching providers with ids 0 to 99
        public final void initFirstViewModels(final androidx.lifecycle.SavedStateHandle lifecycle, final Repository repository) {
            // Every line here passes the same three arguments and differs only in the final id.
            // That id is the only thing separating one provider from another. Changing an id, or
            // swapping two ids, changes what the field hands out, even though the field's declared
            // type stays the same. The diamond takes its type argument from the field, so the
            // compiler never checks that the id fits that type.
            activationDoorClosedErrorViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 0);
            activationEnterCodeViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 1);
            activationFailedViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 2);
            // The door AddBridgeViewModel takes id 3 and the opener variant takes id 4. Paired
            // door and opener classes with the same simple name get neighbouring ids, door first.
            addBridgeProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 3);
            openerAddBridgeViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 4);
            addDeviceActivityViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 5);
            alexaLinkStartProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 6);
            // This is another door and opener pair for AppDemoViewModel: door gets 7 and opener
            // gets 8.
            appDemoProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 7);
            openerAppDemoViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 8);
            appSettingsViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 9);
            askSecurityPinDialogProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 10);
            autoUnlockActivationProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 11);
            autoUnlockExpertSettingsSelection = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 12);
            autoUnlockExpertSettings = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 13);
            autoUnlockOverviewViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 14);
            autoUnlockStatusViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 15);
            autoUnlockWizardDelaySettings = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 16);
            autoUnlockWizardDoneViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 17);
            autoUnlockWizardInitialViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 18);
            autoUnlockWizardListViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 19);
            batteryDetailActivityViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 20);
            batteryWizardActivityViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 21);
            batteryWizardCheckProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 22);
            batteryWizardSelectBatteryTypeProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 23);
            boxAdminSettingsActivityProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 24);
            boxAdminSettingsProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 25);
            boxAdminProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 26);
            boxDeviceSettingsProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 27);
            boxInitialLoadingProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 28);
            bridgeDoorOrderFreeDoneProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 29);
            bridgeDoorOrderFreeProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 30);
            bridgeDoorPairingProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 31);
            bridgeSetupInitialProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 32);
            cableMappingProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 33);
            calibrationFailedProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 34);
            calibrationFinishedProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 35);
            calibrationStepOneProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 36);
            calibrationStepThreeProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 37);
            calibrationStepTwoProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 38);
            calibrationProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 39);
            changeButtonSettingProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 40);
            changeMaintenancePinProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 41);
            checklistProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 42);
            chooseBackupProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 43);
            configurationFailureProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 44);
            configureLoggingProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 45);
            configureWarningProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 46);
            conflictViewModel = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 47);
            connectionInfoProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 48);
            createBackupProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 49);
            createInvitationChoiceProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 50);
            // The opener CreateInvitationChoiceViewModel takes 51, directly after the door variant
            // at 50.
            openerCreateInvitationChoiceViewModel = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 51);
            createServiceTicketActivityProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 52);
            createServiceTicketSelectDynamicProblemCategoryViewModel = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 53);
            createServiceTicketSummaryProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 54);
            dataReportProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 55);
            demoActivityProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 56);
            deviceActionsProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 57);
            deviceActivityLogActivityProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 58);
            deviceAuthorizationsActivityViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 59);
            devicePairingProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 60);
            digitalAppOpenConfigurationProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 61);
            digitalLowVoltageConfigurationFailureProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 62);
            digitalRingDoorbellConfigurationProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 63);
            doorAddKeypadCodeViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 64);
            doorAdminViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 65);
            doorAutoLockDurationViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 66);
            doorBatteryTypeDataViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 67);
            doorDeactivationExecuteViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 68);
            doorDeactivationFailedViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 69);
            doorDeactivationIntroViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 70);
            doorDeviceSettingsViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 71);
            doorDoorSensorWarningViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 72);
            doorEditKeypadCodeViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 73);
            doorExecuteViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 74);
            // This method hands out ids in its own order, not in the order the fields are declared
            // above. For example, doorMaintenanceScanProvider is declared next to the other door
            // providers, but it gets 75 only because 64 through 74 go to door providers that come
            // before it here.
            doorMaintenanceScanProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 75);
            doorManageKeypadCodesListProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 76);
            doorNightModeSettingsProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 77);
            doorRemoteAccessRedeemCodeProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 78);
            doorRemoteAccessSettingsProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 79);
            doorRemoteAccessSuccessProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 80);
            doorScanMaintenanceProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 81);
            doorTechnicalInfoProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 82);
            doorbellCableInstructionsProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 83);
            downloadProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 84);
            // The Bluetooth and location providers are declared near cableMappingProvider, yet
            // they receive 85 to 88, between downloadProvider at 84 and energyModeProvider at 89.
            // A new id cannot be worked out from where a field is declared. It has to come from
            // this list.
            doorEnableBluetoothProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 85);
            openerEnableBluetoothProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 86);
            // The door and opener pairs alternate here. Bluetooth is door 85 and opener 86, and
            // location is door 87 and opener 88.
            doorEnableLocationProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 87);
            openerEnableLocationProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 88);
            energyModeProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 89);
            enterDeviceNameProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 90);
            // The opener EnterDeviceNameViewModel gets 91, directly after the door one at 90.
            openerEnterDeviceNameViewModel = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 91);
            enterKeypadCodeProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 92);
            // Here the door EnterNameViewModel gets 93 and the opener one gets 94, which keeps the
            // door-first order used by the other pairs.
            enterNameProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 93);
            openerEnterNameViewModel = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 94);
            executeActivationProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 95);
            externalDoorSensorCalibrationProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 96);
            externalDoorSensorFactoryResetProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 97);
            externalDoorSensorFirmwareCheckProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 98);
            // This is the last id this method assigns. From 0 through 99 inclusive, it creates
            // exactly 100 providers.
            externalDoorSensorFirmwareDownloadAndTransferProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 99);
        }

        // creates the switching providers with ids 100 to 199
        public final void initSecondViewModels(final androidx.lifecycle.SavedStateHandle lifecycle, final Repository repository) {
            // This method continues where the first one stops, starting at 100 and ending at 199,
            // so it also creates 100 providers. Together the two methods cover 200 ids, and no id
            // appears twice. An id skipped or repeated in either method leaves one field null or
            // makes two fields hand out the same thing.
            externalDoorSensorFirmwareInstallViewModel = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 100);
            externalDoorSensorInitialLoadingViewModel = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 101);
            externalDoorSensorLeaveMaintenanceModeViewModel = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 102);
            externalDoorSensorMaintenanceModeViewModel = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 103);
            externalDoorSensorOverviewViewModel = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 104);
            externalDoorSensorPairingModeViewModel = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 105);
            externalDoorsensorUpdateRequiredViewModel = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 106);
            factoryResetViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 107);
            fingerprintEntryDetailViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 108);
            finishInitializationViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 109);
            firmwareUpdateInitialViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 110);
            firmwareUpdateInstallViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 111);
            firmwareUpdateMainViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 112);
            firmwareUpdateTransferViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 113);
            firmwareUpdateViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 114);
            fobActionsViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 115);
            fobFirmwareCheckViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 116);
            fobPairingUpdateRequiredViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 117);
            geminiBatteryTypeDataViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 118);
            glanceWidgetConfigurationActivityViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 119);
            guaranteePlusActivityViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 120);
            guaranteePlusOverviewViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 121);
            guaranteePlusRedeemCodeViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 122);
            helpViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 123);
            inHomeDeliveryActivityViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 124);
            informationViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 125);
            initialActivationViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 126);
            doorPairingInitialProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 127);
            // The door pairing provider takes 127 and the opener initial provider takes 128. This
            // follows the door-then-opener order seen in the first method.
            openerInitialViewModel = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 128);
            installingProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 129);
            intercomOpenInstructionProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 130);
            invitationCodeInputProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 131);
            keypad2LockSettingsProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 132);
            keypad2SettingsProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 133);
            keypad2TapToUnlockProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 134);
            keypadActivityProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 135);
            keypadBatteryTypeProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 136);
            keypadCheckConnectedProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 137);
            keyturnerRebootSpecificViewModel = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 138);
            keyturnerScanMaintenanceAnyViewModel = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 139);
            knobStateViewModel = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 140);
            legalActivityViewModel = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 141);
            listProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 142);
            mainActivityViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 143);
            manageSmartLockActivityViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 144);
            matterConfigurationActivityViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 145);
            matterHubResultViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 146);
            matterMissingCodeViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 147);
            matterRemoteAccessPurchaseViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 148);
            matterRemoteAccessRedeemCodeViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 149);
            matterScanCodeViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 150);
            matterSetupInitialViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 151);
            matterStatusViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 152);
            mountingInstructionsViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 153);
            mqttConfigureViewModel = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 154);
            mqttSetupActivityViewModel = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 155);
            mqttStatusViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 156);
            multiInviteUserDataInputViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 157);
            nfcViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 158);
            noMatchingIntercomViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 159);
            nonGSAMountingInstructionsViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 160);
            nukiDevicesFragmentViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 161);
            nukiServicesViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 162);
            nukiWebActivityViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 163);
            nukiWebConnectedAccountViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 164);
            // From 165 through 178, the number in each field name equals its id. For example,
            // viewModelProvider165 gets 165 and viewModelProvider178 gets 178. Keep the name and
            // the id equal when editing this run, because a mismatch there is not visible anywhere
            // else.
            viewModelProvider165 = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 165);
            viewModelProvider166 = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 166);
            viewModelProvider167 = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 167);
            viewModelProvider168 = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 168);
            viewModelProvider169 = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 169);
            viewModelProvider170 = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 170);
            viewModelProvider171 = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 171);
            viewModelProvider172 = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 172);
            viewModelProvider173 = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 173);
            viewModelProvider174 = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 174);
            viewModelProvider175 = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 175);
            viewModelProvider176 = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 176);
            viewModelProvider177 = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 177);
            viewModelProvider178 = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 178);
            // Named fields resume at 179, directly after viewModelProvider178. The fourteen
            // numbered fields from 165 to 178 sit between nukiWebConnectedAccountViewModelProvider
            // at 164 and openDoorCheckConfigurationProvider here.
            openDoorCheckConfigurationProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 179);
            openDoorConfigurationProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 180);
            openerActivityProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 181);
            openerAddKeypadCodeProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 182);
            openerAdminSettingsProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 183);
            openerComposeCableMappingProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 184);
            openerDeviceSettingsProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 185);
            openerEditKeypadCodeProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 186);
            openerExecuteProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 187);
            openerMaintenanceScanProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 188);
            // A second numbered run starts here and goes from 189 to 199, again with the number in
            // each name equal to its id. It follows openerMaintenanceScanProvider at 188.
            viewModelProvider189 = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 189);
            viewModelProvider190 = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 190);
            viewModelProvider191 = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 191);
            viewModelProvider192 = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 192);
            viewModelProvider193 = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 193);
            viewModelProvider194 = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 194);
            viewModelProvider195 = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 195);
            viewModelProvider196 = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 196);
            viewModelProvider197 = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 197);
            viewModelProvider198 = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 198);
            // This is the highest id assigned in this component. Neither init method assigns a
            // provider with an id of 200 or above.
            viewModelProvider199 = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 199);
        }
    }
}
