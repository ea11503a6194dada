package io.obdavia;
import io.obdavia.autounlock.smart_action_center.viewmodel.SmartNotificationsSettingsViewModel;
import io.obdavia.battery_detail.viewmodels.EnergyModeViewModel;
import io.obdavia.battery_wizard.viewmodel.BatteryWizardSelectBatteryTypeViewModel;
import io.obdavia.bridge.devicePairing.BridgeDoorPairingViewModel;
import io.obdavia.bridge.initial.BridgeDoorOrderFreeDoneViewModel;
import io.obdavia.bridge.initial.BridgeDoorOrderFreeViewModel;
import io.obdavia.bridge.initial.BridgeSetupInitialViewModel;
import io.obdavia.calibration.CalibrationViewModel;
import io.obdavia.door.viewmodel.initialization.EnterDeviceNameViewModel;
import io.obdavia.door.viewmodel.pairing.EnableBluetoothViewModel;
import io.obdavia.door.viewmodel.pairing.EnableLocationViewModel;
import io.obdavia.door.viewmodel.pairing.InitialViewModel;
import io.obdavia.door.viewmodel.pairing.PairingViewModel;
import io.obdavia.doorsensor.viewmodel.CalibrationFailedViewModel;
import io.obdavia.doorsensor.viewmodel.CalibrationFinishedViewModel;
import io.obdavia.doorsensor.viewmodel.CalibrationStepOneViewModel;
import io.obdavia.doorsensor.viewmodel.CalibrationStepThreeViewModel;
import io.obdavia.doorsensor.viewmodel.CalibrationStepTwoViewModel;
import io.obdavia.doorsensor.viewmodel.OverviewViewModel;
import io.obdavia.factory_reset.SmartLockFactoryResetViewModel;
import io.obdavia.firmware.viewmodel.DoorMaintenanceScanViewModel;
import io.obdavia.firmware.viewmodel.DownloadViewModel;
import io.obdavia.firmware.viewmodel.InstallingViewModel;
import io.obdavia.firmware.viewmodel.OpenerMaintenanceScanViewModel;
import io.obdavia.keypad.tap_to_unlock.Keypad2TapToUnlockViewModel;
import io.obdavia.keypad.viewmodel.KeypadActivityViewModel;
import io.obdavia.keypad.viewmodel.KeypadFingerprintEnrollmentFinishedViewModel;
import io.obdavia.keypad.viewmodel.KeypadFingerprintEnrollmentViewModel;
import io.obdavia.keypad.viewmodel.KeypadIncompatibleWithNukiDeviceViewModel;
import io.obdavia.keypad.viewmodel.KeypadPairingUpdateRequiredViewModel;
import io.obdavia.opener.viewmodel.OpenerActivityViewModel;
import io.obdavia.opener.viewmodel.configuration.OpenDoorCheckConfigurationViewModel;
import io.obdavia.opener.viewmodel.configuration.OpenDoorConfigurationViewModel;
import io.obdavia.opener.viewmodel.initialization.CableMappingViewModel;
import io.obdavia.opener.viewmodel.initialization.DoorbellCableInstructionsViewModel;
import io.obdavia.opener.viewmodel.initialization.IntercomOpenInstructionViewModel;
import io.obdavia.opener.viewmodel.initialization.OpenerComposeCableMappingViewModel;
import io.obdavia.opener.viewmodel.initialization.OpenerTestWiringViewModel;
import io.obdavia.redeem_invitation.viewmodel.InvitationCodeInputViewModel;
import io.obdavia.reset.door.viewmodel.DoorScanMaintenanceViewModel;
import io.obdavia.reset.opener.viewmodel.OpenerExecuteViewModel;
import io.obdavia.reset.opener.viewmodel.OpenerScanMaintenanceViewModel;
import io.obdavia.rma.viewmodel.SmartLockGoRemoteAccessActivityViewModel;
import io.obdavia.smartlock.welcome_flow.viewmodel.SmartLockCalibrationViewModel;
import io.obdavia.smartlock.welcome_flow.viewmodel.SmartLockMountingFlowViewModel;
import io.obdavia.smartlock.welcome_flow.viewmodel.SmartLockPairingViewModel;
import io.obdavia.smartlock.welcome_flow.viewmodel.SmartLockSetupConfigViewModel;
import io.obdavia.smartlock.wifi.viewmodel.SmartlockWifiConfigurationActivityViewModel;
import io.obdavia.smartlock.wifi.viewmodel.SmartlockWifiConfigurationInitialViewModel;
import io.obdavia.ui.activity.general.KeypadCheckConnectedViewModel;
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
import io.obdavia.ui.fragment.general.Keypad2LockSettingsViewModel;
import io.obdavia.ui.fragment.general.Keypad2SettingsViewModel;
import io.obdavia.ui.fragment.keyturner.SmartLockCreateInviteViewModel;
import io.obdavia.ui.fragment.keyturner.SmartlockRestoreConfigViewModel;
import io.obdavia.ui.fragment.opener.OpenerDeviceSettingsViewModel;
import io.obdavia.ui.fragment.opener.OpenerManageKeypadCodesListViewModel;
import io.obdavia.ui.fragment.opener.adminsettings.OpenerAdminSettingsViewModel;
import io.obdavia.ui.viewmodel.KeypadBatteryTypeViewModel;
import io.obdavia.ui.viewmodel.KeypadKeepCodesViewModel;
import io.obdavia.ui.viewmodel.OpenerAddKeypadCodeViewModel;
import io.obdavia.ui.viewmodel.OpenerEditKeypadCodeViewModel;
import io.obdavia.ui.viewmodel.SmartLockEditKeypadCodeViewModel;
import io.obdavia.ui.viewmodel.SmartLockTimeControlEditViewModel;
import io.obdavia.viewmodel.BoxAdminSettingsActivityViewModel;
import io.obdavia.viewmodel.SmartLockResetOptionsViewModel;
import io.obdavia.viewmodel.SmartlockAdminSettingsActivityViewModel;
import java.util.Map;

/**
 * Holds the component implementations that supply view models. Of these, only the view model
 * component is shown here.
 */
public final class AppComponents {
  /**
   * Keeps one provider per view model class. getViewModelProviders publishes them under each
   * class's fully qualified name, and that name is the only link between a lookup and its
   * provider. A field that is declared here but has no entry in that map is never reachable by
   * name.
   */
  public static final class ViewModelComponentImpl extends BaseViewModelComponent {
    /**
     * Field order means nothing. The order here is not alphabetical, and only the put calls in
     * getViewModelProviders decide what gets registered. A new provider needs both a field and a
     * matching put.
     */
    public InstanceProvider<BatteryWizardSelectBatteryTypeViewModel> batteryWizardSelectBatteryTypeViewModelProvider;

    /**
     * Registered under the firmware package. This is a different class from
     * DoorScanMaintenanceViewModel in the door reset package, despite the near-identical name.
     * Wiring this field to the other key would serve the wrong flow.
     */
    public InstanceProvider<DoorMaintenanceScanViewModel> doorMaintenanceScanViewModelProvider;

    /**
     * The type is the door pairing InitialViewModel, through the import. The opener pairing
     * package has a class with the same simple name, held in openerInitialViewModelProvider. The
     * door prefix on the field is what tells the two apart.
     */
    public InstanceProvider<InitialViewModel> doorInitialViewModelProvider;

    public InstanceProvider<OpenDoorCheckConfigurationViewModel> openDoorCheckConfigurationViewModelProvider;

    /**
     * Welcome-flow calibration, separate from CalibrationViewModel and from the door sensor
     * calibration steps. Each has its own key.
     */
    public InstanceProvider<SmartLockCalibrationViewModel> smartLockCalibrationViewModelProvider;

    /**
     * Lives in the top-level viewmodel package. It is distinct from BoxAdminSettingsViewModel in
     * the box adminsettings package, and the two keys differ in both package and name.
     */
    public InstanceProvider<BoxAdminSettingsActivityViewModel> boxAdminSettingsActivityViewModelProvider;

    public InstanceProvider<DoorManageKeypadCodesListViewModel> doorManageKeypadCodesListViewModelProvider;

    /**
     * Fully qualified because the simple name InitialViewModel is already imported from the door
     * pairing package. Java allows only one single-type import per simple name, so importing this
     * one too would not compile.
     */
    public InstanceProvider<io.obdavia.opener.viewmodel.pairing.InitialViewModel> openerInitialViewModelProvider;

    public InstanceProvider<OpenDoorConfigurationViewModel> openDoorConfigurationViewModelProvider;

    public InstanceProvider<SmartLockCreateInviteViewModel> smartLockCreateInviteViewModelProvider;

    public InstanceProvider<BoxAdminSettingsViewModel> boxAdminSettingsViewModelProvider;

    public InstanceProvider<DoorNightModeSettingsViewModel> doorNightModeSettingsViewModelProvider;

    /**
     * The generic name is pinned by its firmware package key. Any other class called
     * InstallingViewModel would need its own field and key.
     */
    public InstanceProvider<InstallingViewModel> installingViewModelProvider;

    public InstanceProvider<OpenerActivityViewModel> openerActivityViewModelProvider;

    public InstanceProvider<SmartLockEditKeypadCodeViewModel> smartLockEditKeypadCodeViewModelProvider;

    public InstanceProvider<BoxAdminViewModel> boxAdminViewModelProvider;

    public InstanceProvider<DoorRemoteAccessRedeemCodeViewModel> doorRemoteAccessRedeemCodeViewModelProvider;

    public InstanceProvider<IntercomOpenInstructionViewModel> intercomOpenInstructionViewModelProvider;

    public InstanceProvider<OpenerAddKeypadCodeViewModel> openerAddKeypadCodeViewModelProvider;

    public InstanceProvider<SmartLockFactoryResetViewModel> smartLockFactoryResetViewModelProvider;

    public InstanceProvider<BoxDeviceSettingsViewModel> boxDeviceSettingsViewModelProvider;

    public InstanceProvider<DoorRemoteAccessSettingsViewModel> doorRemoteAccessSettingsViewModelProvider;

    public InstanceProvider<InvitationCodeInputViewModel> invitationCodeInputViewModelProvider;

    public InstanceProvider<OpenerAdminSettingsViewModel> openerAdminSettingsViewModelProvider;

    public InstanceProvider<SmartLockGoRemoteAccessActivityViewModel> smartLockGoRemoteAccessActivityViewModelProvider;

    public InstanceProvider<BoxInitialLoadingViewModel> boxInitialLoadingViewModelProvider;

    public InstanceProvider<DoorRemoteAccessSuccessViewModel> doorRemoteAccessSuccessViewModelProvider;

    public InstanceProvider<Keypad2LockSettingsViewModel> keypad2LockSettingsViewModelProvider;

    public InstanceProvider<OpenerComposeCableMappingViewModel> openerComposeCableMappingViewModelProvider;

    public InstanceProvider<SmartLockMountingFlowViewModel> smartLockMountingFlowViewModelProvider;

    public InstanceProvider<BridgeDoorOrderFreeDoneViewModel> bridgeDoorOrderFreeDoneViewModelProvider;

    /**
     * From the door reset package. It is not the firmware DoorMaintenanceScanViewModel: the words
     * Scan and Maintenance are swapped, and the classes differ.
     */
    public InstanceProvider<DoorScanMaintenanceViewModel> doorScanMaintenanceViewModelProvider;

    public InstanceProvider<Keypad2SettingsViewModel> keypad2SettingsViewModelProvider;

    public InstanceProvider<OpenerDeviceSettingsViewModel> openerDeviceSettingsViewModelProvider;

    public InstanceProvider<SmartLockPairingViewModel> smartLockPairingViewModelProvider;

    public InstanceProvider<BridgeDoorOrderFreeViewModel> bridgeDoorOrderFreeViewModelProvider;

    public InstanceProvider<DoorTechnicalInfoViewModel> doorTechnicalInfoViewModelProvider;

    /**
     * Its package is keypad.tap_to_unlock, not keypad.viewmodel like most keypad view models. The
     * key must carry that package.
     */
    public InstanceProvider<Keypad2TapToUnlockViewModel> keypad2TapToUnlockViewModelProvider;

    public InstanceProvider<OpenerEditKeypadCodeViewModel> openerEditKeypadCodeViewModelProvider;

    public InstanceProvider<SmartLockResetOptionsViewModel> smartLockResetOptionsViewModelProvider;

    public InstanceProvider<BridgeDoorPairingViewModel> bridgeDoorPairingViewModelProvider;

    public InstanceProvider<DoorbellCableInstructionsViewModel> doorbellCableInstructionsViewModelProvider;

    public InstanceProvider<KeypadActivityViewModel> keypadActivityViewModelProvider;

    /**
     * The opener reset package's execute step. The door reset package registers its own
     * DoorExecuteViewModel under a separate key.
     */
    public InstanceProvider<OpenerExecuteViewModel> openerExecuteViewModelProvider;

    public InstanceProvider<SmartLockSetupConfigViewModel> smartLockSetupConfigViewModelProvider;

    public InstanceProvider<BridgeSetupInitialViewModel> bridgeSetupInitialViewModelProvider;

    /**
     * Same as the installing step: the key carries the firmware package, so the bare name Download
     * is not what is matched.
     */
    public InstanceProvider<DownloadViewModel> downloadViewModelProvider;

    public InstanceProvider<KeypadBatteryTypeViewModel> keypadBatteryTypeViewModelProvider;

    /**
     * The firmware package's opener scan. The opener reset package holds the separate
     * OpenerScanMaintenanceViewModel, with the words in the other order.
     */
    public InstanceProvider<OpenerMaintenanceScanViewModel> openerMaintenanceScanViewModelProvider;

    public InstanceProvider<SmartLockTimeControlEditViewModel> smartLockTimeControlEditViewModelProvider;

    public InstanceProvider<CableMappingViewModel> cableMappingViewModelProvider;

    /**
     * Door pairing EnableBluetoothViewModel, through the import. The opener version with the same
     * simple name is the fully qualified field openerEnableBluetoothViewModelProvider.
     */
    public InstanceProvider<EnableBluetoothViewModel> doorEnableBluetoothViewModelProvider;

    public InstanceProvider<KeypadCheckConnectedViewModel> keypadCheckConnectedViewModelProvider;

    public InstanceProvider<OpenerManageKeypadCodesListViewModel> openerManageKeypadCodesListViewModelProvider;

    public InstanceProvider<SmartNotificationsSettingsViewModel> smartNotificationsSettingsViewModelProvider;

    /**
     * The Calibration* fields from here on belong to the door sensor package. CalibrationViewModel
     * in the calibration package is another class, with a different key.
     */
    public InstanceProvider<CalibrationFailedViewModel> calibrationFailedViewModelProvider;

    /**
     * Written out in full because EnableBluetoothViewModel already names the door pairing class in
     * this file. It is registered under the opener pairing key.
     */
    public InstanceProvider<io.obdavia.opener.viewmodel.pairing.EnableBluetoothViewModel> openerEnableBluetoothViewModelProvider;

    public InstanceProvider<KeypadFingerprintEnrollmentFinishedViewModel> keypadFingerprintEnrollmentFinishedViewModelProvider;

    /**
     * Opener reset package. Compare the firmware OpenerMaintenanceScanViewModel, which has the
     * same words in swapped order.
     */
    public InstanceProvider<OpenerScanMaintenanceViewModel> openerScanMaintenanceViewModelProvider;

    /**
     * The class name spells Smartlock with a lowercase l, and its key must match it character for
     * character. SmartLockAdminSettingsViewModel with a capital L is a different class in another
     * package.
     */
    public InstanceProvider<SmartlockAdminSettingsActivityViewModel> smartlockAdminSettingsActivityViewModelProvider;

    public InstanceProvider<CalibrationFinishedViewModel> calibrationFinishedViewModelProvider;

    /**
     * Door pairing EnableLocationViewModel, through the import. Its opener counterpart is the
     * fully qualified field openerEnableLocationViewModelProvider.
     */
    public InstanceProvider<EnableLocationViewModel> doorEnableLocationViewModelProvider;

    public InstanceProvider<KeypadFingerprintEnrollmentViewModel> keypadFingerprintEnrollmentViewModelProvider;

    public InstanceProvider<OpenerTestWiringViewModel> openerTestWiringViewModelProvider;

    public InstanceProvider<SmartlockRestoreConfigViewModel> smartlockRestoreConfigViewModelProvider;

    public InstanceProvider<CalibrationStepOneViewModel> calibrationStepOneViewModelProvider;

    /**
     * Fully qualified for the same import clash as the other opener pairing fields. It is
     * registered under the opener pairing key.
     */
    public InstanceProvider<io.obdavia.opener.viewmodel.pairing.EnableLocationViewModel> openerEnableLocationViewModelProvider;

    public InstanceProvider<KeypadIncompatibleWithNukiDeviceViewModel> keypadIncompatibleWithNukiDeviceViewModelProvider;

    /**
     * OverviewViewModel here is the door sensor one, hence the doorSensor prefix on the field.
     * ExternalDoorSensorOverviewViewModel is a separate class with a separate key.
     */
    public InstanceProvider<OverviewViewModel> doorSensorOverviewViewModelProvider;

    public InstanceProvider<SmartlockWifiConfigurationActivityViewModel> smartlockWifiConfigurationActivityViewModelProvider;

    public InstanceProvider<CalibrationStepThreeViewModel> calibrationStepThreeViewModelProvider;

    public InstanceProvider<EnergyModeViewModel> energyModeViewModelProvider;

    public InstanceProvider<KeypadKeepCodesViewModel> keypadKeepCodesViewModelProvider;

    /**
     * The door pairing PairingViewModel. The opener pairing package's class of the same name is
     * registered through openerPairingViewModelProvider.
     */
    public InstanceProvider<PairingViewModel> doorPairingViewModelProvider;

    public InstanceProvider<SmartlockWifiConfigurationInitialViewModel> smartlockWifiConfigurationInitialViewModelProvider;

    public InstanceProvider<CalibrationStepTwoViewModel> calibrationStepTwoViewModelProvider;

    /**
     * The door initialization EnterDeviceNameViewModel, through the import. The opener
     * initialization package has a class with the same simple name under its own key.
     */
    public InstanceProvider<EnterDeviceNameViewModel> doorEnterDeviceNameViewModelProvider;

    public InstanceProvider<KeypadPairingUpdateRequiredViewModel> keypadPairingUpdateRequiredViewModelProvider;

    /**
     * The calibration package's view model. It is not related by name to the door sensor
     * Calibration* steps above.
     */
    public InstanceProvider<CalibrationViewModel> calibrationViewModelProvider;

    // Maps each view model's class name to the provider that creates it.
    @Override
    public Map<String, InstanceProvider<BaseViewModel>> getViewModelProviders() {
      return ProviderMapBuilder.newBuilder(271)
          .put("io.obdavia.door.viewmodel.initialization.ActivationDoorClosedErrorViewModel", activationDoorClosedErrorViewModelProvider)
          .put("io.obdavia.door.viewmodel.initialization.ActivationEnterCodeViewModel", activationEnterCodeViewModelProvider)
          .put("io.obdavia.door.viewmodel.initialization.ActivationFailedViewModel", activationFailedViewModelProvider)
          .put("io.obdavia.door.viewmodel.initialization.AddBridgeViewModel", doorAddBridgeViewModelProvider)
          .put("io.obdavia.opener.viewmodel.initialization.AddBridgeViewModel", openerAddBridgeViewModelProvider)
          .put("io.obdavia.add_device.AddDeviceActivityViewModel", addDeviceActivityViewModelProvider)
          .put("io.obdavia.alexa.viewmodel.AlexaLinkStartViewModel", alexaLinkStartViewModelProvider)
          .put("io.obdavia.door.viewmodel.pairing.AppDemoViewModel", doorAppDemoViewModelProvider)
          .put("io.obdavia.opener.viewmodel.pairing.AppDemoViewModel", openerAppDemoViewModelProvider)
          .put("io.obdavia.app_settings.AppSettingsViewModel", appSettingsViewModelProvider)
          .put("io.obdavia.ui.fragment.AskSecurityPinDialogViewModel", askSecurityPinDialogViewModelProvider)
          .put("io.obdavia.autounlock.intro.ui.viewmodel.AutoUnlockActivationViewModel", autoUnlockActivationViewModelProvider)
          .put("io.obdavia.autounlock.smart_action_center.viewmodel.AutoUnlockExpertSettingsSelectionViewModel", autoUnlockExpertSettingsSelectionViewModelProvider)
          .put("io.obdavia.autounlock.smart_action_center.viewmodel.AutoUnlockExpertSettingsViewModel", autoUnlockExpertSettingsViewModelProvider)
          .put("io.obdavia.autounlock.smart_action_center.viewmodel.AutoUnlockOverviewViewModel", autoUnlockOverviewViewModelProvider)
          .put("io.obdavia.autounlock.smart_action_center.viewmodel.AutoUnlockStatusViewModel", autoUnlockStatusViewModelProvider)
          .put("io.obdavia.autounlock.auto_unlock_wizard.viewmodel.AutoUnlockWizardDelaySettingsViewModel", autoUnlockWizardDelaySettingsViewModelProvider)
          .put("io.obdavia.autounlock.auto_unlock_wizard.viewmodel.AutoUnlockWizardDoneViewModel", autoUnlockWizardDoneViewModelProvider)
          .put("io.obdavia.autounlock.auto_unlock_wizard.viewmodel.AutoUnlockWizardInitialViewModel", autoUnlockWizardInitialViewModelProvider)
          .put("io.obdavia.autounlock.auto_unlock_wizard.viewmodel.AutoUnlockWizardListViewModel", autoUnlockWizardListViewModelProvider)
          .put("io.obdavia.battery_detail.viewmodels.BatteryDetailActivityViewModel", batteryDetailActivityViewModelProvider)
          .put("io.obdavia.battery_wizard.viewmodel.BatteryWizardActivityViewModel", batteryWizardActivityViewModelProvider)
          .put("io.obdavia.battery_wizard.viewmodel.BatteryWizardCheckViewModel", batteryWizardCheckViewModelProvider)
          .put("io.obdavia.battery_wizard.viewmodel.BatteryWizardSelectBatteryTypeViewModel", batteryWizardSelectBatteryTypeViewModelProvider)
          .put("io.obdavia.viewmodel.BoxAdminSettingsActivityViewModel", boxAdminSettingsActivityViewModelProvider)
          .put("io.obdavia.ui.fragment.box.adminsettings.BoxAdminSettingsViewModel", boxAdminSettingsViewModelProvider)
          .put("io.obdavia.ui.fragment.box.BoxAdminViewModel", boxAdminViewModelProvider)
          .put("io.obdavia.ui.fragment.box.BoxDeviceSettingsViewModel", boxDeviceSettingsViewModelProvider)
          .put("io.obdavia.ui.fragment.box.BoxInitialLoadingViewModel", boxInitialLoadingViewModelProvider)
          .put("io.obdavia.bridge.initial.BridgeDoorOrderFreeDoneViewModel", bridgeDoorOrderFreeDoneViewModelProvider)
          .put("io.obdavia.bridge.initial.BridgeDoorOrderFreeViewModel", bridgeDoorOrderFreeViewModelProvider)
          .put("io.obdavia.bridge.devicePairing.BridgeDoorPairingViewModel", bridgeDoorPairingViewModelProvider)
          .put("io.obdavia.bridge.initial.BridgeSetupInitialViewModel", bridgeSetupInitialViewModelProvider)
          .put("io.obdavia.opener.viewmodel.initialization.CableMappingViewModel", cableMappingViewModelProvider)
          .put("io.obdavia.doorsensor.viewmodel.CalibrationFailedViewModel", calibrationFailedViewModelProvider)
          .put("io.obdavia.doorsensor.viewmodel.CalibrationFinishedViewModel", calibrationFinishedViewModelProvider)
          .put("io.obdavia.doorsensor.viewmodel.CalibrationStepOneViewModel", calibrationStepOneViewModelProvider)
          .put("io.obdavia.doorsensor.viewmodel.CalibrationStepThreeViewModel", calibrationStepThreeViewModelProvider)
          .put("io.obdavia.doorsensor.viewmodel.CalibrationStepTwoViewModel", calibrationStepTwoViewModelProvider)
          .put("io.obdavia.calibration.CalibrationViewModel", calibrationViewModelProvider)
          .put("io.obdavia.keypad.viewmodel.ChangeButtonSettingViewModel", changeButtonSettingViewModelProvider)
          .put("io.obdavia.keypad.viewmodel.ChangeMaintenancePinViewModel", changeMaintenancePinViewModelProvider)
          .put("io.obdavia.device_setup_checklist.ui.ChecklistViewModel", checklistViewModelProvider)
          .put("io.obdavia.data_migration.viewmodel.ChooseBackupViewModel", chooseBackupViewModelProvider)
          .put("io.obdavia.opener.viewmodel.configuration.ConfigurationFailureViewModel", configurationFailureViewModelProvider)
          .put("io.obdavia.doorsensor.viewmodel.ConfigureLoggingViewModel", configureLoggingViewModelProvider)
          .put("io.obdavia.doorsensor.viewmodel.ConfigureWarningViewModel", configureWarningViewModelProvider)
          .put("io.obdavia.backup.viewmodel.ConflictViewModel", conflictViewModelProvider)
          .put("io.obdavia.connection_info.viewmodels.ConnectionInfoViewModel", connectionInfoViewModelProvider)
          .put("io.obdavia.data_migration.viewmodel.CreateBackupViewModel", createBackupViewModelProvider)
          .put("io.obdavia.door.viewmodel.initialization.CreateInvitationChoiceViewModel", doorCreateInvitationChoiceViewModelProvider)
          .put("io.obdavia.opener.viewmodel.initialization.CreateInvitationChoiceViewModel", openerCreateInvitationChoiceViewModelProvider)
          .put("io.obdavia.help.viewmodel.CreateServiceTicketActivityViewModel", createServiceTicketActivityViewModelProvider)
          .put("io.obdavia.help.viewmodel.CreateServiceTicketSelectDynamicProblemCategoryViewModel", createServiceTicketSelectDynamicProblemCategoryViewModelProvider)
          .put("io.obdavia.help.viewmodel.CreateServiceTicketSummaryViewModel", createServiceTicketSummaryViewModelProvider)
          .put("io.obdavia.data_report.ui.DataReportViewModel", dataReportViewModelProvider)
          .put("io.obdavia.demo.DemoActivityViewModel", demoActivityViewModelProvider)
          .put("io.obdavia.main.nuki_devices.device_bottom_sheet.viewmodel.DeviceActionsViewModel", deviceActionsViewModelProvider)
          .put("io.obdavia.viewmodel.DeviceActivityLogActivityViewModel", deviceActivityLogActivityViewModelProvider)
          .put("io.obdavia.viewmodel.DeviceAuthorizationsActivityViewModel", deviceAuthorizationsActivityViewModelProvider)
          .put("io.obdavia.keypad.viewmodel.DevicePairingViewModel", devicePairingViewModelProvider)
          .put("io.obdavia.opener.viewmodel.configuration.DigitalAppOpenConfigurationViewModel", digitalAppOpenConfigurationViewModelProvider)
          .put("io.obdavia.opener.viewmodel.configuration.DigitalLowVoltageConfigurationFailureViewModel", digitalLowVoltageConfigurationFailureViewModelProvider)
          .put("io.obdavia.opener.viewmodel.configuration.DigitalRingDoorbellConfigurationViewModel", digitalRingDoorbellConfigurationViewModelProvider)
          .put("io.obdavia.ui.viewmodel.DoorAddKeypadCodeViewModel", doorAddKeypadCodeViewModelProvider)
          .put("io.obdavia.ui.fragment.door.DoorAdminViewModel", doorAdminViewModelProvider)
          .put("io.obdavia.ui.fragment.door.DoorAutoLockDurationViewModel", doorAutoLockDurationViewModelProvider)
          .put("io.obdavia.battery_detail.viewmodels.DoorBatteryTypeDataViewModel", doorBatteryTypeDataViewModelProvider)
          .put("io.obdavia.ui.fragment.door.deactivation.viewmodel.DoorDeactivationExecuteViewModel", doorDeactivationExecuteViewModelProvider)
          .put("io.obdavia.ui.fragment.door.deactivation.viewmodel.DoorDeactivationFailedViewModel", doorDeactivationFailedViewModelProvider)
          .put("io.obdavia.ui.fragment.door.deactivation.viewmodel.DoorDeactivationIntroViewModel", doorDeactivationIntroViewModelProvider)
          .put("io.obdavia.ui.fragment.door.DoorDeviceSettingsViewModel", doorDeviceSettingsViewModelProvider)
          .put("io.obdavia.ui.fragment.door.DoorDoorSensorWarningViewModel", doorDoorSensorWarningViewModelProvider)
          .put("io.obdavia.ui.viewmodel.DoorEditKeypadCodeViewModel", doorEditKeypadCodeViewModelProvider)
          .put("io.obdavia.reset.door.viewmodel.DoorExecuteViewModel", doorExecuteViewModelProvider)
          .put("io.obdavia.firmware.viewmodel.DoorMaintenanceScanViewModel", doorMaintenanceScanViewModelProvider)
          .put("io.obdavia.ui.fragment.door.DoorManageKeypadCodesListViewModel", doorManageKeypadCodesListViewModelProvider)
          .put("io.obdavia.ui.fragment.door.DoorNightModeSettingsViewModel", doorNightModeSettingsViewModelProvider)
          .put("io.obdavia.ui.fragment.door.DoorRemoteAccessRedeemCodeViewModel", doorRemoteAccessRedeemCodeViewModelProvider)
          .put("io.obdavia.ui.fragment.door.DoorRemoteAccessSettingsViewModel", doorRemoteAccessSettingsViewModelProvider)
          .put("io.obdavia.ui.fragment.door.DoorRemoteAccessSuccessViewModel", doorRemoteAccessSuccessViewModelProvider)
          .put("io.obdavia.reset.door.viewmodel.DoorScanMaintenanceViewModel", doorScanMaintenanceViewModelProvider)
          .put("io.obdavia.ui.fragment.door.DoorTechnicalInfoViewModel", doorTechnicalInfoViewModelProvider)
          .put("io.obdavia.opener.viewmodel.initialization.DoorbellCableInstructionsViewModel", doorbellCableInstructionsViewModelProvider)
          .put("io.obdavia.firmware.viewmodel.DownloadViewModel", downloadViewModelProvider)
          .put("io.obdavia.door.viewmodel.pairing.EnableBluetoothViewModel", doorEnableBluetoothViewModelProvider)
          .put("io.obdavia.opener.viewmodel.pairing.EnableBluetoothViewModel", openerEnableBluetoothViewModelProvider)
          .put("io.obdavia.door.viewmodel.pairing.EnableLocationViewModel", doorEnableLocationViewModelProvider)
          .put("io.obdavia.opener.viewmodel.pairing.EnableLocationViewModel", openerEnableLocationViewModelProvider)
          .put("io.obdavia.battery_detail.viewmodels.EnergyModeViewModel", energyModeViewModelProvider)
          .put("io.obdavia.door.viewmodel.initialization.EnterDeviceNameViewModel", doorEnterDeviceNameViewModelProvider)
          .put("io.obdavia.opener.viewmodel.initialization.EnterDeviceNameViewModel", openerEnterDeviceNameViewModelProvider)
          .put("io.obdavia.keypad.viewmodel.EnterKeypadCodeViewModel", enterKeypadCodeViewModelProvider)
          .put("io.obdavia.door.viewmodel.pairing.EnterNameViewModel", doorEnterNameViewModelProvider)
          .put("io.obdavia.opener.viewmodel.pairing.EnterNameViewModel", openerEnterNameViewModelProvider)
          .put("io.obdavia.door.viewmodel.initialization.ExecuteActivationViewModel", executeActivationViewModelProvider)
          .put("io.obdavia.external_doorsensor.viewmodel.ExternalDoorSensorCalibrationViewModel", externalDoorSensorCalibrationViewModelProvider)
          .put("io.obdavia.external_doorsensor.viewmodel.ExternalDoorSensorFactoryResetViewModel", externalDoorSensorFactoryResetViewModelProvider)
          .put("io.obdavia.external_doorsensor.viewmodel.ExternalDoorSensorFirmwareCheckViewModel", externalDoorSensorFirmwareCheckViewModelProvider)
          .put("io.obdavia.external_doorsensor.viewmodel.ExternalDoorSensorFirmwareDownloadAndTransferViewModel", externalDoorSensorFirmwareDownloadAndTransferViewModelProvider)
          .put("io.obdavia.external_doorsensor.viewmodel.ExternalDoorSensorFirmwareInstallViewModel", externalDoorSensorFirmwareInstallViewModelProvider)
          .put("io.obdavia.external_doorsensor.viewmodel.ExternalDoorSensorInitialLoadingViewModel", externalDoorSensorInitialLoadingViewModelProvider)
          .put("io.obdavia.external_doorsensor.viewmodel.ExternalDoorSensorLeaveMaintenanceModeViewModel", externalDoorSensorLeaveMaintenanceModeViewModelProvider)
          .put("io.obdavia.external_doorsensor.viewmodel.ExternalDoorSensorMaintenanceModeViewModel", externalDoorSensorMaintenanceModeViewModelProvider)
          .put("io.obdavia.external_doorsensor.viewmodel.ExternalDoorSensorOverviewViewModel", externalDoorSensorOverviewViewModelProvider)
          .put("io.obdavia.external_doorsensor.viewmodel.ExternalDoorSensorPairingModeViewModel", externalDoorSensorPairingModeViewModelProvider)
          .put("io.obdavia.external_doorsensor.viewmodel.ExternalDoorsensorUpdateRequiredViewModel", externalDoorsensorUpdateRequiredViewModelProvider)
          .put("io.obdavia.keypad.viewmodel.FactoryResetViewModel", factoryResetViewModelProvider)
          .put("io.obdavia.ui.viewmodel.FingerprintEntryDetailViewModel", fingerprintEntryDetailViewModelProvider)
          .put("io.obdavia.opener.viewmodel.initialization.FinishInitializationViewModel", finishInitializationViewModelProvider)
          .put("io.obdavia.keypad.viewmodel.FirmwareUpdateInitialViewModel", firmwareUpdateInitialViewModelProvider)
          .put("io.obdavia.keypad.viewmodel.FirmwareUpdateInstallViewModel", firmwareUpdateInstallViewModelProvider)
          .put("io.obdavia.firmware.viewmodel.FirmwareUpdateMainViewModel", firmwareUpdateMainViewModelProvider)
          .put("io.obdavia.keypad.viewmodel.FirmwareUpdateTransferViewModel", firmwareUpdateTransferViewModelProvider)
          .put("io.obdavia.firmware.viewmodel.FirmwareUpdateViewModel", firmwareUpdateViewModelProvider)
          .put("io.obdavia.fob.actions.FobActionsViewModel", fobActionsViewModelProvider)
          .put("io.obdavia.fob.firmware.FobFirmwareCheckViewModel", fobFirmwareCheckViewModelProvider)
          .put("io.obdavia.fob.firmware.FobPairingUpdateRequiredViewModel", fobPairingUpdateRequiredViewModelProvider)
          .put("io.obdavia.battery_detail.viewmodels.GeminiBatteryTypeDataViewModel", geminiBatteryTypeDataViewModelProvider)
          .put("io.obdavia.glance_widget.configuration.viewmodel.GlanceWidgetConfigurationActivityViewModel", glanceWidgetConfigurationActivityViewModelProvider)
          .put("io.obdavia.guarantee_plus.viewmodel.GuaranteePlusActivityViewModel", guaranteePlusActivityViewModelProvider)
          .put("io.obdavia.guarantee_plus.viewmodel.GuaranteePlusOverviewViewModel", guaranteePlusOverviewViewModelProvider)
          .put("io.obdavia.guarantee_plus.viewmodel.GuaranteePlusRedeemCodeViewModel", guaranteePlusRedeemCodeViewModelProvider)
          .put("io.obdavia.help.HelpViewModel", helpViewModelProvider)
          .put("io.obdavia.in_home_delivery.viewmodels.InHomeDeliveryActivityViewModel", inHomeDeliveryActivityViewModelProvider)
          .put("io.obdavia.keypad.viewmodel.InformationViewModel", informationViewModelProvider)
          .put("io.obdavia.doorsensor.viewmodel.InitialActivationViewModel", initialActivationViewModelProvider)
          .put("io.obdavia.door.viewmodel.pairing.InitialViewModel", doorInitialViewModelProvider)
          .put("io.obdavia.opener.viewmodel.pairing.InitialViewModel", openerInitialViewModelProvider)
          .put("io.obdavia.firmware.viewmodel.InstallingViewModel", installingViewModelProvider)
          .put("io.obdavia.opener.viewmodel.initialization.IntercomOpenInstructionViewModel", intercomOpenInstructionViewModelProvider)
          .put("io.obdavia.redeem_invitation.viewmodel.InvitationCodeInputViewModel", invitationCodeInputViewModelProvider)
          .put("io.obdavia.ui.fragment.general.Keypad2LockSettingsViewModel", keypad2LockSettingsViewModelProvider)
          .put("io.obdavia.ui.fragment.general.Keypad2SettingsViewModel", keypad2SettingsViewModelProvider)
          .put("io.obdavia.keypad.tap_to_unlock.Keypad2TapToUnlockViewModel", keypad2TapToUnlockViewModelProvider)
          .put("io.obdavia.keypad.viewmodel.KeypadActivityViewModel", keypadActivityViewModelProvider)
          .put("io.obdavia.ui.viewmodel.KeypadBatteryTypeViewModel", keypadBatteryTypeViewModelProvider)
          .put("io.obdavia.ui.activity.general.KeypadCheckConnectedViewModel", keypadCheckConnectedViewModelProvider)
          .put("io.obdavia.keypad.viewmodel.KeypadFingerprintEnrollmentFinishedViewModel", keypadFingerprintEnrollmentFinishedViewModelProvider)
          .put("io.obdavia.keypad.viewmodel.KeypadFingerprintEnrollmentViewModel", keypadFingerprintEnrollmentViewModelProvider)
          .put("io.obdavia.keypad.viewmodel.KeypadIncompatibleWithNukiDeviceViewModel", keypadIncompatibleWithNukiDeviceViewModelProvider)
          .put("io.obdavia.ui.viewmodel.KeypadKeepCodesViewModel", keypadKeepCodesViewModelProvider)
          .put("io.obdavia.keypad.viewmodel.KeypadPairingUpdateRequiredViewModel", keypadPairingUpdateRequiredViewModelProvider)
          .put("io.obdavia.keypad.viewmodel.KeypadPairingViewModel", keypadPairingViewModelProvider)
          .put("io.obdavia.keypad.viewmodel.KeypadSelectDeviceViewModel", keypadSelectDeviceViewModelProvider)
          .put("io.obdavia.keypad.viewmodel.KeypadSetFingerprintNameViewModel", keypadSetFingerprintNameViewModelProvider)
          .put("io.obdavia.keypad.viewmodel.KeypadSetupSuccessViewModel", keypadSetupSuccessViewModelProvider)
          .put("io.obdavia.ui.viewmodel.KeypadUpgradeViewModel", keypadUpgradeViewModelProvider)
          .put("io.obdavia.ui.fragment.keyturner.KeyturnerDeviceSettingsViewModel", keyturnerDeviceSettingsViewModelProvider)
          .put("io.obdavia.reset.keyturner.viewmodel.KeyturnerExecuteViewModel", keyturnerExecuteViewModelProvider)
          .put("io.obdavia.reset.keyturner.viewmodel.KeyturnerIntroViewModel", keyturnerIntroViewModelProvider)
          .put("io.obdavia.firmware.viewmodel.KeyturnerMaintenanceScanViewModel", keyturnerMaintenanceScanViewModelProvider)
          .put("io.obdavia.ui.fragment.keyturner.KeyturnerManageKeypadCodesListViewModel", keyturnerManageKeypadCodesListViewModelProvider)
          .put("io.obdavia.reset.keyturner.viewmodel.KeyturnerRebootSpecificViewModel", keyturnerRebootSpecificViewModelProvider)
          .put("io.obdavia.reset.keyturner.viewmodel.KeyturnerScanMaintenanceAnyViewModel", keyturnerScanMaintenanceAnyViewModelProvider)
          .put("io.obdavia.ui.fragment.keyturner.KnobStateViewModel", knobStateViewModelProvider)
          .put("io.obdavia.legal.LegalActivityViewModel", legalActivityViewModelProvider)
          .put("io.obdavia.mqtt.viewmodel.MQTTConfigureViewModel", mqttConfigureViewModelProvider)
          .put("io.obdavia.mqtt.viewmodel.MQTTSetupActivityViewModel", mqttSetupActivityViewModelProvider)
          .put("io.obdavia.mqtt.viewmodel.MQTTStatusViewModel", mqttStatusViewModelProvider)
          .put("io.obdavia.main.viewmodels.MainActivityViewModel", mainActivityViewModelProvider)
          .put("io.obdavia.smartlock.welcome_flow.viewmodel.ManageSmartLockActivityViewModel", manageSmartLockActivityViewModelProvider)
          .put("io.obdavia.matter.viewmodel.MatterConfigurationActivityViewModel", matterConfigurationActivityViewModelProvider)
          .put("io.obdavia.matter.viewmodel.MatterHubResultViewModel", matterHubResultViewModelProvider)
          .put("io.obdavia.matter.viewmodel.MatterMissingCodeViewModel", matterMissingCodeViewModelProvider)
          .put("io.obdavia.matter.viewmodel.MatterRemoteAccessPurchaseViewModel", matterRemoteAccessPurchaseViewModelProvider)
          .put("io.obdavia.matter.viewmodel.MatterRemoteAccessRedeemCodeViewModel", matterRemoteAccessRedeemCodeViewModelProvider)
          .put("io.obdavia.matter.viewmodel.MatterScanCodeViewModel", matterScanCodeViewModelProvider)
          .put("io.obdavia.matter.viewmodel.MatterSetupInitialViewModel", matterSetupInitialViewModelProvider)
          .put("io.obdavia.matter.viewmodel.MatterStatusViewModel", matterStatusViewModelProvider)
          .put("io.obdavia.opener.viewmodel.initialization.MountingInstructionsViewModel", mountingInstructionsViewModelProvider)
          .put("io.obdavia.redeem_invitation.viewmodel.multiInvite.MultiInviteUserDataInputViewModel", multiInviteUserDataInputViewModelProvider)
          .put("io.obdavia.nfc.NfcViewModel", nfcViewModelProvider)
          .put("io.obdavia.opener.viewmodel.initialization.NoMatchingIntercomViewModel", noMatchingIntercomViewModelProvider)
          .put("io.obdavia.opener.viewmodel.initialization.NonGSAMountingInstructionsViewModel", nonGsaMountingInstructionsViewModelProvider)
          .put("io.obdavia.main.nuki_devices.viewmodel.NukiDevicesFragmentViewModel", nukiDevicesFragmentViewModelProvider)
          .put("io.obdavia.nuki_services.viewmodel.NukiServicesViewModel", nukiServicesViewModelProvider)
          .put("io.obdavia.web.viewmodel.NukiWebActivityViewModel", nukiWebActivityViewModelProvider)
          .put("io.obdavia.web.viewmodel.NukiWebConnectedAccountViewModel", nukiWebConnectedAccountViewModelProvider)
          .put("io.obdavia.opener.viewmodel.configuration.OpenDoorCheckConfigurationViewModel", openDoorCheckConfigurationViewModelProvider)
          .put("io.obdavia.opener.viewmodel.configuration.OpenDoorConfigurationViewModel", openDoorConfigurationViewModelProvider)
          .put("io.obdavia.opener.viewmodel.OpenerActivityViewModel", openerActivityViewModelProvider)
          .put("io.obdavia.ui.viewmodel.OpenerAddKeypadCodeViewModel", openerAddKeypadCodeViewModelProvider)
          .put("io.obdavia.ui.fragment.opener.adminsettings.OpenerAdminSettingsViewModel", openerAdminSettingsViewModelProvider)
          .put("io.obdavia.opener.viewmodel.initialization.OpenerComposeCableMappingViewModel", openerComposeCableMappingViewModelProvider)
          .put("io.obdavia.ui.fragment.opener.OpenerDeviceSettingsViewModel", openerDeviceSettingsViewModelProvider)
          .put("io.obdavia.ui.viewmodel.OpenerEditKeypadCodeViewModel", openerEditKeypadCodeViewModelProvider)
          .put("io.obdavia.reset.opener.viewmodel.OpenerExecuteViewModel", openerExecuteViewModelProvider)
          .put("io.obdavia.firmware.viewmodel.OpenerMaintenanceScanViewModel", openerMaintenanceScanViewModelProvider)
          .put("io.obdavia.ui.fragment.opener.OpenerManageKeypadCodesListViewModel", openerManageKeypadCodesListViewModelProvider)
          .put("io.obdavia.reset.opener.viewmodel.OpenerScanMaintenanceViewModel", openerScanMaintenanceViewModelProvider)
          .put("io.obdavia.opener.viewmodel.initialization.OpenerTestWiringViewModel", openerTestWiringViewModelProvider)
          .put("io.obdavia.doorsensor.viewmodel.OverviewViewModel", doorSensorOverviewViewModelProvider)
          .put("io.obdavia.door.viewmodel.pairing.PairingViewModel", doorPairingViewModelProvider)
          .put("io.obdavia.opener.viewmodel.pairing.PairingViewModel", openerPairingViewModelProvider)
          .put("io.obdavia.opener.viewmodel.initialization.PluginInstructionsViewModel", pluginInstructionsViewModelProvider)
          .put("io.obdavia.app_settings.security.PrivacyViewModel", privacyViewModelProvider)
          .put("io.obdavia.push.viewmodel.PushSettingsViewModel", pushSettingsViewModelProvider)
          .put("io.obdavia.opener.viewmodel.configuration.RTOConfigurationViewModel", rtoConfigurationViewModelProvider)
          .put("io.obdavia.data_migration.reinvite_users.ReInviteUserActivityViewModel", reInviteUserActivityViewModelProvider)
          .put("io.obdavia.redeem_invitation.viewmodel.RedeemInvitationActivityViewModel", redeemInvitationActivityViewModelProvider)
          .put("io.obdavia.redeem_invitation.viewmodel.RedeemInvitationSuccessViewModel", redeemInvitationSuccessViewModelProvider)
          .put("io.obdavia.doorsensor.viewmodel.ResolveIssuesActionViewModel", resolveIssuesActionViewModelProvider)
          .put("io.obdavia.doorsensor.viewmodel.ResolveIssuesFinishedViewModel", resolveIssuesFinishedViewModelProvider)
          .put("io.obdavia.data_migration.viewmodel.RestoreBackupViewModel", restoreBackupViewModelProvider)
          .put("io.obdavia.reset.base.viewmodel.ScanPermissionViewModel", scanPermissionViewModelProvider)
          .put("io.obdavia.secure_pairing.SecurePairingViewModel", securePairingViewModelProvider)
          .put("io.obdavia.door.viewmodel.initialization.SecurityPinDialogViewModel", doorSecurityPinDialogViewModelProvider)
          .put("io.obdavia.ui.fragment.door.deactivation.viewmodel.SecurityPinDialogViewModel", deactivationSecurityPinDialogViewModelProvider)
          .put("io.obdavia.security_privacy_consent.viewmodel.SecurityPrivacyConsentViewModel", securityPrivacyConsentViewModelProvider)
          .put("io.obdavia.app_settings.security.viewmodel.SecuritySettingsViewModel", securitySettingsViewModelProvider)
          .put("io.obdavia.data_migration.viewmodel.SelectDeviceForBackupViewModel", selectDeviceForBackupViewModelProvider)
          .put("io.obdavia.opener.viewmodel.initialization.SelectDeviceViewModel", selectDeviceViewModelProvider)
          .put("io.obdavia.door.viewmodel.initialization.SelectDoorFittingViewModel", selectDoorFittingViewModelProvider)
          .put("io.obdavia.opener.viewmodel.initialization.SelectDoorTypeViewModel", selectDoorTypeViewModelProvider)
          .put("io.obdavia.data_migration.viewmodel.SetDeviceNameViewModel", setDeviceNameViewModelProvider)
          .put("io.obdavia.door.viewmodel.initialization.SetLocationViewModel", doorSetLocationViewModelProvider)
          .put("io.obdavia.opener.viewmodel.initialization.SetLocationViewModel", openerSetLocationViewModelProvider)
          .put("io.obdavia.keypad.viewmodel.SetMaintenancePinViewModel", setMaintenancePinViewModelProvider)
          .put("io.obdavia.securitypin.set.viewmodel.SetSecurityPinActivityViewModel", setSecurityPinActivityViewModelProvider)
          .put("io.obdavia.keypad.viewmodel.SettingsViewModel", settingsViewModelProvider)
          .put("io.obdavia.viewmodel.ShareInviteCodeViewModel", shareInviteCodeViewModelProvider)
          .put("io.obdavia.warnings.amazon.ShareOpinionViewModel", shareOpinionViewModelProvider)
          .put("io.obdavia.autounlock.smart_action_center.viewmodel.SmartActionCenterActivityViewModel", smartActionCenterActivityViewModelProvider)
          .put("io.obdavia.ui.fragment.door.adminsettings.SmartDoorAdminSettingsViewModel", smartDoorAdminSettingsViewModelProvider)
          .put("io.obdavia.shs.viewmodel.SmartHostingSubscriptionActivityViewModel", smartHostingSubscriptionActivityViewModelProvider)
          .put("io.obdavia.shs.viewmodel.SmartHostingSubscriptionInfoViewModel", smartHostingSubscriptionInfoViewModelProvider)
          .put("io.obdavia.shs.viewmodel.SmartHostingSubscriptionRedeemCodeViewModel", smartHostingSubscriptionRedeemCodeViewModelProvider)
          .put("io.obdavia.shs.viewmodel.SmartHostingSubscriptionStatusViewModel", smartHostingSubscriptionStatusViewModelProvider)
          .put("io.obdavia.ui.viewmodel.SmartLockAddKeypadCodeViewModel", smartLockAddKeypadCodeViewModelProvider)
          .put("io.obdavia.ui.fragment.keyturner.adminsettings.SmartLockAdminSettingsViewModel", smartLockAdminSettingsViewModelProvider)
          .put("io.obdavia.smartlock.welcome_flow.viewmodel.SmartLockCalibrationViewModel", smartLockCalibrationViewModelProvider)
          .put("io.obdavia.ui.fragment.keyturner.SmartLockCreateInviteViewModel", smartLockCreateInviteViewModelProvider)
          .put("io.obdavia.ui.viewmodel.SmartLockEditKeypadCodeViewModel", smartLockEditKeypadCodeViewModelProvider)
          .put("io.obdavia.factory_reset.SmartLockFactoryResetViewModel", smartLockFactoryResetViewModelProvider)
          .put("io.obdavia.rma.viewmodel.SmartLockGoRemoteAccessActivityViewModel", smartLockGoRemoteAccessActivityViewModelProvider)
          .put("io.obdavia.smartlock.welcome_flow.viewmodel.SmartLockMountingFlowViewModel", smartLockMountingFlowViewModelProvider)
          .put("io.obdavia.smartlock.welcome_flow.viewmodel.SmartLockPairingViewModel", smartLockPairingViewModelProvider)
          .put("io.obdavia.viewmodel.SmartLockResetOptionsViewModel", smartLockResetOptionsViewModelProvider)
          .put("io.obdavia.smartlock.welcome_flow.viewmodel.SmartLockSetupConfigViewModel", smartLockSetupConfigViewModelProvider)
          .put("io.obdavia.ui.viewmodel.SmartLockTimeControlEditViewModel", smartLockTimeControlEditViewModelProvider)
          .put("io.obdavia.autounlock.smart_action_center.viewmodel.SmartNotificationsSettingsViewModel", smartNotificationsSettingsViewModelProvider)
          .put("io.obdavia.viewmodel.SmartlockAdminSettingsActivityViewModel", smartlockAdminSettingsActivityViewModelProvider)
          .put("io.obdavia.ui.fragment.keyturner.SmartlockRestoreConfigViewModel", smartlockRestoreConfigViewModelProvider)
          .put("io.obdavia.smartlock.wifi.viewmodel.SmartlockWifiConfigurationActivityViewModel", smartlockWifiConfigurationActivityViewModelProvider)
          .put("io.obdavia.smartlock.wifi.viewmodel.SmartlockWifiConfigurationInitialViewModel", smartlockWifiConfigurationInitialViewModelProvider)
          .put("io.obdavia.smartlock.wifi.viewmodel.SmartlockWifiConfigurationScanAndConnectViewModel", smartlockWifiConfigurationScanAndConnectViewModelProvider)
          .put("io.obdavia.smartlock.wifi.viewmodel.SmartlockWifiExpertSettingsViewModel", smartlockWifiExpertSettingsViewModelProvider)
          .put("io.obdavia.smartlock.wifi.viewmodel.SmartlockWifiInitialLoadingViewModel", smartlockWifiInitialLoadingViewModelProvider)
          .put("io.obdavia.smartlock.wifi.viewmodel.SmartlockWifiRemoteAccessInfoViewModel", smartlockWifiRemoteAccessInfoViewModelProvider)
          .put("io.obdavia.app_settings.sound_and_vibration.SoundAndVibrationViewModel", soundAndVibrationViewModelProvider)
          .put("io.obdavia.opener.viewmodel.configuration.StartConfigurationViewModel", startConfigurationViewModelProvider)
          .put("io.obdavia.smartlock.wifi.viewmodel.StartWifiScanDirectlyViewModel", startWifiScanDirectlyViewModelProvider)
          .put("io.obdavia.opener.viewmodel.initialization.TakePictureViewModel", takePictureViewModelProvider)
          .put("io.obdavia.calibration.test.TestCalibrationViewModel", testCalibrationViewModelProvider)
          .put("io.obdavia.ui.composables.viewmodels.TimeLimitedDisplayViewmodel", timeLimitedDisplayViewModelProvider)
          .put("io.obdavia.data_migration.viewmodel.TransferDataDecisionViewModel", transferDataDecisionViewModelProvider)
          .put("io.obdavia.firmware.viewmodel.TransferViewModel", transferViewModelProvider)
          .put("io.obdavia.keypad.viewmodel.VerifyMaintenancePinViewModel", verifyMaintenancePinViewModelProvider)
          .put("io.obdavia.securitypin.verify.viewmodel.VerifySecurityCodeViewModel", verifySecurityCodeViewModelProvider)
          .put("io.obdavia.ui.fragment.box.adminsettings.virtualsmartlock.VirtualSmartLockAdminSettingsViewModel", virtualSmartLockAdminSettingsViewModelProvider)
          .put("io.obdavia.ui.fragment.box.VirtualSmartLockAdminViewModel", virtualSmartLockAdminViewModelProvider)
          .put("io.obdavia.warnings.WarningsViewModel", warningsViewModelProvider)
          .put("io.obdavia.web.viewmodel.WebLoginViewModel", webLoginViewModelProvider)
          .put("io.obdavia.web.viewmodel.WebSecurityPinDialogViewModel", webSecurityPinDialogViewModelProvider)
          .put("io.obdavia.whats_new.viewmodel.WhatsNewViewModel", whatsNewViewModelProvider)
          .put("io.obdavia.help.viewmodel.ZendeskHelpCenterActivityViewModel", zendeskHelpCenterActivityViewModelProvider)
          .put("io.obdavia.help.viewmodel.ZendeskHelpCenterArticleDetailViewModel", zendeskHelpCenterArticleDetailViewModelProvider)
          .put("io.obdavia.help.viewmodel.ZendeskHelpCenterArticleSearchViewModel", zendeskHelpCenterArticleSearchViewModelProvider)
          .put("io.obdavia.help.viewmodel.ZendeskHelpCenterArticlesViewModel", zendeskHelpCenterArticlesViewModelProvider)
          .put("io.obdavia.help.viewmodel.ZendeskHelpCenterSectionsViewModel", zendeskHelpCenterSectionsViewModelProvider)
          .build();
    }
  }
}
