package io.obdavia;

import io.obdavia.app_settings.security.PrivacyViewModel;
import io.obdavia.app_settings.security.viewmodel.SecuritySettingsViewModel;
import io.obdavia.app_settings.sound_and_vibration.SoundAndVibrationViewModel;
import io.obdavia.autounlock.smart_action_center.viewmodel.SmartNotificationsSettingsViewModel;
import io.obdavia.backup.viewmodel.ConflictViewModel;
import io.obdavia.battery_detail.viewmodels.EnergyModeViewModel;
import io.obdavia.bridge.devicePairing.BridgeDoorPairingViewModel;
import io.obdavia.bridge.initial.BridgeDoorOrderFreeDoneViewModel;
import io.obdavia.bridge.initial.BridgeDoorOrderFreeViewModel;
import io.obdavia.bridge.initial.BridgeSetupInitialViewModel;
import io.obdavia.calibration.CalibrationViewModel;
import io.obdavia.calibration.test.TestCalibrationViewModel;
import io.obdavia.connection_info.viewmodels.ConnectionInfoViewModel;
import io.obdavia.data_migration.reinvite_users.ReInviteUserActivityViewModel;
import io.obdavia.data_migration.viewmodel.ChooseBackupViewModel;
import io.obdavia.data_migration.viewmodel.CreateBackupViewModel;
import io.obdavia.data_migration.viewmodel.RestoreBackupViewModel;
import io.obdavia.data_migration.viewmodel.TransferDataDecisionViewModel;
import io.obdavia.device_setup_checklist.ui.ChecklistViewModel;
import io.obdavia.door.viewmodel.initialization.ActivationDoorClosedErrorViewModel;
import io.obdavia.door.viewmodel.initialization.ActivationEnterCodeViewModel;
import io.obdavia.door.viewmodel.initialization.ActivationFailedViewModel;
import io.obdavia.door.viewmodel.initialization.CreateInvitationChoiceViewModel;
import io.obdavia.door.viewmodel.initialization.EnterDeviceNameViewModel;
import io.obdavia.door.viewmodel.initialization.ExecuteActivationViewModel;
import io.obdavia.door.viewmodel.initialization.SecurityPinDialogViewModel;
import io.obdavia.door.viewmodel.pairing.EnableBluetoothViewModel;
import io.obdavia.door.viewmodel.pairing.EnableLocationViewModel;
import io.obdavia.door.viewmodel.pairing.EnterNameViewModel;
import io.obdavia.door.viewmodel.pairing.PairingViewModel;
import io.obdavia.doorsensor.viewmodel.CalibrationFailedViewModel;
import io.obdavia.doorsensor.viewmodel.CalibrationFinishedViewModel;
import io.obdavia.doorsensor.viewmodel.CalibrationStepOneViewModel;
import io.obdavia.doorsensor.viewmodel.CalibrationStepThreeViewModel;
import io.obdavia.doorsensor.viewmodel.CalibrationStepTwoViewModel;
import io.obdavia.doorsensor.viewmodel.ConfigureLoggingViewModel;
import io.obdavia.doorsensor.viewmodel.ConfigureWarningViewModel;
import io.obdavia.doorsensor.viewmodel.OverviewViewModel;
import io.obdavia.doorsensor.viewmodel.ResolveIssuesActionViewModel;
import io.obdavia.doorsensor.viewmodel.ResolveIssuesFinishedViewModel;
import io.obdavia.external_doorsensor.viewmodel.ExternalDoorSensorCalibrationViewModel;
import io.obdavia.external_doorsensor.viewmodel.ExternalDoorSensorFactoryResetViewModel;
import io.obdavia.external_doorsensor.viewmodel.ExternalDoorSensorFirmwareCheckViewModel;
import io.obdavia.external_doorsensor.viewmodel.ExternalDoorSensorFirmwareDownloadAndTransferViewModel;
import io.obdavia.external_doorsensor.viewmodel.ExternalDoorSensorFirmwareInstallViewModel;
import io.obdavia.external_doorsensor.viewmodel.ExternalDoorSensorInitialLoadingViewModel;
import io.obdavia.external_doorsensor.viewmodel.ExternalDoorSensorLeaveMaintenanceModeViewModel;
import io.obdavia.external_doorsensor.viewmodel.ExternalDoorSensorMaintenanceModeViewModel;
import io.obdavia.external_doorsensor.viewmodel.ExternalDoorSensorOverviewViewModel;
import io.obdavia.external_doorsensor.viewmodel.ExternalDoorSensorPairingModeViewModel;
import io.obdavia.external_doorsensor.viewmodel.ExternalDoorsensorUpdateRequiredViewModel;
import io.obdavia.factory_reset.SmartLockFactoryResetViewModel;
import io.obdavia.firmware.viewmodel.DownloadViewModel;
import io.obdavia.firmware.viewmodel.KeyturnerMaintenanceScanViewModel;
import io.obdavia.firmware.viewmodel.OpenerMaintenanceScanViewModel;
import io.obdavia.firmware.viewmodel.TransferViewModel;
import io.obdavia.help.viewmodel.CreateServiceTicketActivityViewModel;
import io.obdavia.help.viewmodel.CreateServiceTicketSelectDynamicProblemCategoryViewModel;
import io.obdavia.help.viewmodel.CreateServiceTicketSummaryViewModel;
import io.obdavia.keypad.tap_to_unlock.Keypad2TapToUnlockViewModel;
import io.obdavia.keypad.viewmodel.ChangeButtonSettingViewModel;
import io.obdavia.keypad.viewmodel.ChangeMaintenancePinViewModel;
import io.obdavia.keypad.viewmodel.EnterKeypadCodeViewModel;
import io.obdavia.keypad.viewmodel.KeypadActivityViewModel;
import io.obdavia.keypad.viewmodel.KeypadFingerprintEnrollmentFinishedViewModel;
import io.obdavia.keypad.viewmodel.KeypadFingerprintEnrollmentViewModel;
import io.obdavia.keypad.viewmodel.KeypadIncompatibleWithNukiDeviceViewModel;
import io.obdavia.keypad.viewmodel.KeypadPairingUpdateRequiredViewModel;
import io.obdavia.keypad.viewmodel.KeypadPairingViewModel;
import io.obdavia.keypad.viewmodel.KeypadSelectDeviceViewModel;
import io.obdavia.keypad.viewmodel.KeypadSetFingerprintNameViewModel;
import io.obdavia.keypad.viewmodel.KeypadSetupSuccessViewModel;
import io.obdavia.keypad.viewmodel.VerifyMaintenancePinViewModel;
import io.obdavia.legal.LegalActivityViewModel;
import io.obdavia.mqtt.viewmodel.MQTTConfigureViewModel;
import io.obdavia.mqtt.viewmodel.MQTTSetupActivityViewModel;
import io.obdavia.opener.viewmodel.configuration.ConfigurationFailureViewModel;
import io.obdavia.opener.viewmodel.configuration.RTOConfigurationViewModel;
import io.obdavia.opener.viewmodel.configuration.StartConfigurationViewModel;
import io.obdavia.opener.viewmodel.initialization.CableMappingViewModel;
import io.obdavia.opener.viewmodel.initialization.DoorbellCableInstructionsViewModel;
import io.obdavia.opener.viewmodel.initialization.IntercomOpenInstructionViewModel;
import io.obdavia.opener.viewmodel.initialization.OpenerComposeCableMappingViewModel;
import io.obdavia.opener.viewmodel.initialization.OpenerTestWiringViewModel;
import io.obdavia.opener.viewmodel.initialization.PluginInstructionsViewModel;
import io.obdavia.opener.viewmodel.initialization.TakePictureViewModel;
import io.obdavia.push.viewmodel.PushSettingsViewModel;
import io.obdavia.redeem_invitation.viewmodel.InvitationCodeInputViewModel;
import io.obdavia.redeem_invitation.viewmodel.RedeemInvitationActivityViewModel;
import io.obdavia.redeem_invitation.viewmodel.RedeemInvitationSuccessViewModel;
import io.obdavia.reset.base.viewmodel.ScanPermissionViewModel;
import io.obdavia.reset.door.viewmodel.DoorScanMaintenanceViewModel;
import io.obdavia.reset.keyturner.viewmodel.KeyturnerExecuteViewModel;
import io.obdavia.reset.keyturner.viewmodel.KeyturnerIntroViewModel;
import io.obdavia.reset.keyturner.viewmodel.KeyturnerRebootSpecificViewModel;
import io.obdavia.reset.keyturner.viewmodel.KeyturnerScanMaintenanceAnyViewModel;
import io.obdavia.reset.opener.viewmodel.OpenerExecuteViewModel;
import io.obdavia.reset.opener.viewmodel.OpenerScanMaintenanceViewModel;
import io.obdavia.rma.viewmodel.SmartLockGoRemoteAccessActivityViewModel;
import io.obdavia.secure_pairing.SecurePairingViewModel;
import io.obdavia.security_privacy_consent.viewmodel.SecurityPrivacyConsentViewModel;
import io.obdavia.securitypin.verify.viewmodel.VerifySecurityCodeViewModel;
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
import io.obdavia.ui.activity.general.KeypadCheckConnectedViewModel;
import io.obdavia.ui.composables.viewmodels.TimeLimitedDisplayViewmodel;
import io.obdavia.ui.fragment.box.BoxAdminViewModel;
import io.obdavia.ui.fragment.box.BoxDeviceSettingsViewModel;
import io.obdavia.ui.fragment.box.BoxInitialLoadingViewModel;
import io.obdavia.ui.fragment.box.VirtualSmartLockAdminViewModel;
import io.obdavia.ui.fragment.box.adminsettings.virtualsmartlock.VirtualSmartLockAdminSettingsViewModel;
import io.obdavia.ui.fragment.door.DoorRemoteAccessRedeemCodeViewModel;
import io.obdavia.ui.fragment.door.DoorRemoteAccessSettingsViewModel;
import io.obdavia.ui.fragment.door.DoorRemoteAccessSuccessViewModel;
import io.obdavia.ui.fragment.door.DoorTechnicalInfoViewModel;
import io.obdavia.ui.fragment.general.Keypad2LockSettingsViewModel;
import io.obdavia.ui.fragment.general.Keypad2SettingsViewModel;
import io.obdavia.ui.fragment.keyturner.KeyturnerDeviceSettingsViewModel;
import io.obdavia.ui.fragment.keyturner.KeyturnerManageKeypadCodesListViewModel;
import io.obdavia.ui.fragment.keyturner.KnobStateViewModel;
import io.obdavia.ui.fragment.keyturner.SmartlockRestoreConfigViewModel;
import io.obdavia.ui.fragment.opener.OpenerDeviceSettingsViewModel;
import io.obdavia.ui.fragment.opener.OpenerManageKeypadCodesListViewModel;
import io.obdavia.ui.fragment.opener.adminsettings.OpenerAdminSettingsViewModel;
import io.obdavia.ui.viewmodel.KeypadBatteryTypeViewModel;
import io.obdavia.ui.viewmodel.KeypadKeepCodesViewModel;
import io.obdavia.ui.viewmodel.KeypadUpgradeViewModel;
import io.obdavia.ui.viewmodel.OpenerAddKeypadCodeViewModel;
import io.obdavia.ui.viewmodel.OpenerEditKeypadCodeViewModel;
import io.obdavia.ui.viewmodel.SmartLockTimeControlEditViewModel;
import io.obdavia.viewmodel.SmartLockResetOptionsViewModel;
import io.obdavia.viewmodel.SmartlockAdminSettingsActivityViewModel;
import io.obdavia.warnings.WarningsViewModel;

/**
 * Final, with only a nested type inside, so it acts purely as an enclosing namespace for
 * ViewModelComponentImpl and cannot be subclassed.
 */
public final class FragmentInjectors {

  /**
   * View model component holding one provider per view model used by the app's screens.
   */
  public static final class ViewModelComponentImpl extends ViewModelComponent {
    /**
     * These fields are public, non-final and have no initializers, so each one is null until code
     * outside this class assigns it. Read them only after they have been set, because Java does
     * not check this for you. Since nothing here has an initializer, the order of the declarations
     * has no effect and fields can be moved or regrouped freely.
     */
    public ViewModelProvider<BoxAdminViewModel> boxAdminViewModelProvider;
    public ViewModelProvider<DoorRemoteAccessRedeemCodeViewModel> doorRemoteAccessRedeemCodeViewModelProvider;
    public ViewModelProvider<IntercomOpenInstructionViewModel> intercomOpenInstructionViewModelProvider;
    public ViewModelProvider<OpenerAddKeypadCodeViewModel> openerAddKeypadCodeViewModelProvider;
    public ViewModelProvider<SmartLockFactoryResetViewModel> smartLockFactoryResetViewModelProvider;
    public ViewModelProvider<BoxDeviceSettingsViewModel> boxDeviceSettingsViewModelProvider;
    public ViewModelProvider<DoorRemoteAccessSettingsViewModel> doorRemoteAccessSettingsViewModelProvider;
    public ViewModelProvider<InvitationCodeInputViewModel> invitationCodeInputViewModelProvider;
    public ViewModelProvider<OpenerAdminSettingsViewModel> openerAdminSettingsViewModelProvider;
    public ViewModelProvider<SmartLockGoRemoteAccessActivityViewModel> smartLockGoRemoteAccessActivityViewModelProvider;
    public ViewModelProvider<BoxInitialLoadingViewModel> boxInitialLoadingViewModelProvider;
    public ViewModelProvider<DoorRemoteAccessSuccessViewModel> doorRemoteAccessSuccessViewModelProvider;
    public ViewModelProvider<Keypad2LockSettingsViewModel> keypad2LockSettingsViewModelProvider;
    public ViewModelProvider<OpenerComposeCableMappingViewModel> openerComposeCableMappingViewModelProvider;
    public ViewModelProvider<SmartLockMountingFlowViewModel> smartLockMountingFlowViewModelProvider;
    public ViewModelProvider<BridgeDoorOrderFreeDoneViewModel> bridgeDoorOrderFreeDoneViewModelProvider;
    public ViewModelProvider<DoorScanMaintenanceViewModel> doorScanMaintenanceViewModelProvider;
    public ViewModelProvider<Keypad2SettingsViewModel> keypad2SettingsViewModelProvider;
    public ViewModelProvider<OpenerDeviceSettingsViewModel> openerDeviceSettingsViewModelProvider;
    public ViewModelProvider<SmartLockPairingViewModel> smartLockPairingViewModelProvider;
    public ViewModelProvider<BridgeDoorOrderFreeViewModel> bridgeDoorOrderFreeViewModelProvider;
    public ViewModelProvider<DoorTechnicalInfoViewModel> doorTechnicalInfoViewModelProvider;
    public ViewModelProvider<Keypad2TapToUnlockViewModel> keypad2TapToUnlockViewModelProvider;
    public ViewModelProvider<OpenerEditKeypadCodeViewModel> openerEditKeypadCodeViewModelProvider;
    public ViewModelProvider<SmartLockResetOptionsViewModel> smartLockResetOptionsViewModelProvider;
    public ViewModelProvider<BridgeDoorPairingViewModel> bridgeDoorPairingViewModelProvider;
    public ViewModelProvider<DoorbellCableInstructionsViewModel> doorbellCableInstructionsViewModelProvider;
    public ViewModelProvider<KeypadActivityViewModel> keypadActivityViewModelProvider;
    public ViewModelProvider<OpenerExecuteViewModel> openerExecuteViewModelProvider;
    public ViewModelProvider<SmartLockSetupConfigViewModel> smartLockSetupConfigViewModelProvider;
    public ViewModelProvider<BridgeSetupInitialViewModel> bridgeSetupInitialViewModelProvider;
    public ViewModelProvider<DownloadViewModel> downloadViewModelProvider;
    public ViewModelProvider<KeypadBatteryTypeViewModel> keypadBatteryTypeViewModelProvider;
    public ViewModelProvider<OpenerMaintenanceScanViewModel> openerMaintenanceScanViewModelProvider;
    public ViewModelProvider<SmartLockTimeControlEditViewModel> smartLockTimeControlEditViewModelProvider;
    public ViewModelProvider<CableMappingViewModel> cableMappingViewModelProvider;
    public ViewModelProvider<EnableBluetoothViewModel> enableBluetoothViewModelProvider;
    public ViewModelProvider<KeypadCheckConnectedViewModel> keypadCheckConnectedViewModelProvider;
    public ViewModelProvider<OpenerManageKeypadCodesListViewModel> openerManageKeypadCodesListViewModelProvider;
    public ViewModelProvider<SmartNotificationsSettingsViewModel> smartNotificationsSettingsViewModelProvider;
    public ViewModelProvider<CalibrationFailedViewModel> calibrationFailedViewModelProvider;
    /**
     * This type has the same simple name as the imported
     * io.obdavia.door.viewmodel.pairing.EnableBluetoothViewModel. Only one of the two can be
     * imported, so this one keeps its fully qualified name. The opener prefix on the field keeps
     * it apart from enableBluetoothViewModelProvider. If you swap which type is imported, every
     * fully qualified reference in this file has to be swapped with it.
     */
    public ViewModelProvider<io.obdavia.opener.viewmodel.pairing.EnableBluetoothViewModel> openerEnableBluetoothViewModelProvider;
    public ViewModelProvider<KeypadFingerprintEnrollmentFinishedViewModel> keypadFingerprintEnrollmentFinishedViewModelProvider;
    public ViewModelProvider<OpenerScanMaintenanceViewModel> openerScanMaintenanceViewModelProvider;
    public ViewModelProvider<SmartlockAdminSettingsActivityViewModel> smartlockAdminSettingsActivityViewModelProvider;
    public ViewModelProvider<CalibrationFinishedViewModel> calibrationFinishedViewModelProvider;
    public ViewModelProvider<EnableLocationViewModel> enableLocationViewModelProvider;
    public ViewModelProvider<KeypadFingerprintEnrollmentViewModel> keypadFingerprintEnrollmentViewModelProvider;
    public ViewModelProvider<OpenerTestWiringViewModel> openerTestWiringViewModelProvider;
    public ViewModelProvider<SmartlockRestoreConfigViewModel> smartlockRestoreConfigViewModelProvider;
    public ViewModelProvider<CalibrationStepOneViewModel> calibrationStepOneViewModelProvider;
    /**
     * This is the opener's EnableLocationViewModel, not the imported door pairing class with the
     * same simple name. The opener prefix on the field is the only thing that separates it from
     * enableLocationViewModelProvider.
     */
    public ViewModelProvider<io.obdavia.opener.viewmodel.pairing.EnableLocationViewModel> openerEnableLocationViewModelProvider;
    public ViewModelProvider<KeypadIncompatibleWithNukiDeviceViewModel> keypadIncompatibleWithNukiDeviceViewModelProvider;
    public ViewModelProvider<OverviewViewModel> overviewViewModelProvider;
    public ViewModelProvider<SmartlockWifiConfigurationActivityViewModel> smartlockWifiConfigurationActivityViewModelProvider;
    public ViewModelProvider<CalibrationStepThreeViewModel> calibrationStepThreeViewModelProvider;
    public ViewModelProvider<EnergyModeViewModel> energyModeViewModelProvider;
    public ViewModelProvider<KeypadKeepCodesViewModel> keypadKeepCodesViewModelProvider;
    public ViewModelProvider<PairingViewModel> pairingViewModelProvider;
    public ViewModelProvider<SmartlockWifiConfigurationInitialViewModel> smartlockWifiConfigurationInitialViewModelProvider;
    public ViewModelProvider<CalibrationStepTwoViewModel> calibrationStepTwoViewModelProvider;
    public ViewModelProvider<EnterDeviceNameViewModel> enterDeviceNameViewModelProvider;
    public ViewModelProvider<KeypadPairingUpdateRequiredViewModel> keypadPairingUpdateRequiredViewModelProvider;
    /**
     * This is the opener's PairingViewModel, written fully qualified because the door pairing
     * PairingViewModel holds the import. Use openerPairingViewModelProvider for the opener and
     * pairingViewModelProvider for the door. Mixing them up fails to compile only if the receiving
     * variable has the precise generic type.
     */
    public ViewModelProvider<io.obdavia.opener.viewmodel.pairing.PairingViewModel> openerPairingViewModelProvider;
    public ViewModelProvider<SmartlockWifiConfigurationScanAndConnectViewModel> smartlockWifiConfigurationScanAndConnectViewModelProvider;
    public ViewModelProvider<CalibrationViewModel> calibrationViewModelProvider;
    /**
     * This is the opener initialization EnterDeviceNameViewModel. The imported class with the same
     * name comes from io.obdavia.door.viewmodel.initialization, and it is held by
     * enterDeviceNameViewModelProvider.
     */
    public ViewModelProvider<io.obdavia.opener.viewmodel.initialization.EnterDeviceNameViewModel> openerEnterDeviceNameViewModelProvider;
    public ViewModelProvider<KeypadPairingViewModel> keypadPairingViewModelProvider;
    public ViewModelProvider<PluginInstructionsViewModel> pluginInstructionsViewModelProvider;
    public ViewModelProvider<SmartlockWifiExpertSettingsViewModel> smartlockWifiExpertSettingsViewModelProvider;
    public ViewModelProvider<ChangeButtonSettingViewModel> changeButtonSettingViewModelProvider;
    public ViewModelProvider<EnterKeypadCodeViewModel> enterKeypadCodeViewModelProvider;
    public ViewModelProvider<KeypadSelectDeviceViewModel> keypadSelectDeviceViewModelProvider;
    public ViewModelProvider<PrivacyViewModel> privacyViewModelProvider;
    public ViewModelProvider<SmartlockWifiInitialLoadingViewModel> smartlockWifiInitialLoadingViewModelProvider;
    public ViewModelProvider<ChangeMaintenancePinViewModel> changeMaintenancePinViewModelProvider;
    public ViewModelProvider<EnterNameViewModel> enterNameViewModelProvider;
    public ViewModelProvider<KeypadSetFingerprintNameViewModel> keypadSetFingerprintNameViewModelProvider;
    public ViewModelProvider<PushSettingsViewModel> pushSettingsViewModelProvider;
    public ViewModelProvider<SmartlockWifiRemoteAccessInfoViewModel> smartlockWifiRemoteAccessInfoViewModelProvider;
    public ViewModelProvider<ChecklistViewModel> checklistViewModelProvider;
    /**
     * This is the opener pairing EnterNameViewModel. enterNameViewModelProvider holds the door
     * pairing class of the same name, so the field names, not the simple type names, tell the two
     * apart.
     */
    public ViewModelProvider<io.obdavia.opener.viewmodel.pairing.EnterNameViewModel> openerEnterNameViewModelProvider;
    public ViewModelProvider<KeypadSetupSuccessViewModel> keypadSetupSuccessViewModelProvider;
    public ViewModelProvider<RTOConfigurationViewModel> rtoConfigurationViewModelProvider;
    public ViewModelProvider<SoundAndVibrationViewModel> soundAndVibrationViewModelProvider;
    public ViewModelProvider<ChooseBackupViewModel> chooseBackupViewModelProvider;
    public ViewModelProvider<ExecuteActivationViewModel> executeActivationViewModelProvider;
    public ViewModelProvider<KeypadUpgradeViewModel> keypadUpgradeViewModelProvider;
    public ViewModelProvider<ReInviteUserActivityViewModel> reInviteUserActivityViewModelProvider;
    public ViewModelProvider<StartConfigurationViewModel> startConfigurationViewModelProvider;
    public ViewModelProvider<ConfigurationFailureViewModel> configurationFailureViewModelProvider;
    public ViewModelProvider<ExternalDoorSensorCalibrationViewModel> externalDoorSensorCalibrationViewModelProvider;
    public ViewModelProvider<KeyturnerDeviceSettingsViewModel> keyturnerDeviceSettingsViewModelProvider;
    public ViewModelProvider<RedeemInvitationActivityViewModel> redeemInvitationActivityViewModelProvider;
    public ViewModelProvider<StartWifiScanDirectlyViewModel> startWifiScanDirectlyViewModelProvider;
    public ViewModelProvider<ConfigureLoggingViewModel> configureLoggingViewModelProvider;
    public ViewModelProvider<ExternalDoorSensorFactoryResetViewModel> externalDoorSensorFactoryResetViewModelProvider;
    public ViewModelProvider<KeyturnerExecuteViewModel> keyturnerExecuteViewModelProvider;
    public ViewModelProvider<RedeemInvitationSuccessViewModel> redeemInvitationSuccessViewModelProvider;
    public ViewModelProvider<TakePictureViewModel> takePictureViewModelProvider;
    public ViewModelProvider<ConfigureWarningViewModel> configureWarningViewModelProvider;
    public ViewModelProvider<ExternalDoorSensorFirmwareCheckViewModel> externalDoorSensorFirmwareCheckViewModelProvider;
    public ViewModelProvider<KeyturnerIntroViewModel> keyturnerIntroViewModelProvider;
    public ViewModelProvider<ResolveIssuesActionViewModel> resolveIssuesActionViewModelProvider;
    public ViewModelProvider<TestCalibrationViewModel> testCalibrationViewModelProvider;
    public ViewModelProvider<ConflictViewModel> conflictViewModelProvider;
    public ViewModelProvider<ExternalDoorSensorFirmwareDownloadAndTransferViewModel> externalDoorSensorFirmwareDownloadAndTransferViewModelProvider;
    public ViewModelProvider<KeyturnerMaintenanceScanViewModel> keyturnerMaintenanceScanViewModelProvider;
    public ViewModelProvider<ResolveIssuesFinishedViewModel> resolveIssuesFinishedViewModelProvider;
    /**
     * The field name copies the type's own spelling, Viewmodel with a lower-case m. Renaming the
     * type without renaming this field would leave the two spellings out of step.
     */
    public ViewModelProvider<TimeLimitedDisplayViewmodel> timeLimitedDisplayViewmodelProvider;
    public ViewModelProvider<ConnectionInfoViewModel> connectionInfoViewModelProvider;
    public ViewModelProvider<ExternalDoorSensorFirmwareInstallViewModel> externalDoorSensorFirmwareInstallViewModelProvider;
    public ViewModelProvider<KeyturnerManageKeypadCodesListViewModel> keyturnerManageKeypadCodesListViewModelProvider;
    public ViewModelProvider<RestoreBackupViewModel> restoreBackupViewModelProvider;
    public ViewModelProvider<TransferDataDecisionViewModel> transferDataDecisionViewModelProvider;
    public ViewModelProvider<CreateBackupViewModel> createBackupViewModelProvider;
    public ViewModelProvider<ExternalDoorSensorInitialLoadingViewModel> externalDoorSensorInitialLoadingViewModelProvider;
    public ViewModelProvider<KeyturnerRebootSpecificViewModel> keyturnerRebootSpecificViewModelProvider;
    public ViewModelProvider<ScanPermissionViewModel> scanPermissionViewModelProvider;
    public ViewModelProvider<TransferViewModel> transferViewModelProvider;
    public ViewModelProvider<CreateInvitationChoiceViewModel> createInvitationChoiceViewModelProvider;
    public ViewModelProvider<ExternalDoorSensorLeaveMaintenanceModeViewModel> externalDoorSensorLeaveMaintenanceModeViewModelProvider;
    public ViewModelProvider<KeyturnerScanMaintenanceAnyViewModel> keyturnerScanMaintenanceAnyViewModelProvider;
    public ViewModelProvider<SecurePairingViewModel> securePairingViewModelProvider;
    public ViewModelProvider<VerifyMaintenancePinViewModel> verifyMaintenancePinViewModelProvider;
    /**
     * This is the opener initialization CreateInvitationChoiceViewModel.
     * createInvitationChoiceViewModelProvider holds the door initialization class with the same
     * simple name.
     */
    public ViewModelProvider<io.obdavia.opener.viewmodel.initialization.CreateInvitationChoiceViewModel> openerCreateInvitationChoiceViewModelProvider;
    public ViewModelProvider<ExternalDoorSensorMaintenanceModeViewModel> externalDoorSensorMaintenanceModeViewModelProvider;
    public ViewModelProvider<KnobStateViewModel> knobStateViewModelProvider;
    public ViewModelProvider<SecurityPinDialogViewModel> securityPinDialogViewModelProvider;
    public ViewModelProvider<VerifySecurityCodeViewModel> verifySecurityCodeViewModelProvider;
    public ViewModelProvider<ActivationDoorClosedErrorViewModel> activationDoorClosedErrorViewModelProvider;
    public ViewModelProvider<CreateServiceTicketActivityViewModel> createServiceTicketActivityViewModelProvider;
    public ViewModelProvider<ExternalDoorSensorOverviewViewModel> externalDoorSensorOverviewViewModelProvider;
    public ViewModelProvider<LegalActivityViewModel> legalActivityViewModelProvider;
    /**
     * This is the deactivation flow's SecurityPinDialogViewModel, a different class from the
     * imported door initialization SecurityPinDialogViewModel held by
     * securityPinDialogViewModelProvider. The deactivation prefix on the field is the only
     * difference in naming.
     */
    public ViewModelProvider<io.obdavia.ui.fragment.door.deactivation.viewmodel.SecurityPinDialogViewModel> deactivationSecurityPinDialogViewModelProvider;
    public ViewModelProvider<VirtualSmartLockAdminSettingsViewModel> virtualSmartLockAdminSettingsViewModelProvider;
    public ViewModelProvider<ActivationEnterCodeViewModel> activationEnterCodeViewModelProvider;
    public ViewModelProvider<CreateServiceTicketSelectDynamicProblemCategoryViewModel> createServiceTicketSelectDynamicProblemCategoryViewModelProvider;
    public ViewModelProvider<ExternalDoorSensorPairingModeViewModel> externalDoorSensorPairingModeViewModelProvider;
    public ViewModelProvider<MQTTConfigureViewModel> mqttConfigureViewModelProvider;
    public ViewModelProvider<SecurityPrivacyConsentViewModel> securityPrivacyConsentViewModelProvider;
    public ViewModelProvider<VirtualSmartLockAdminViewModel> virtualSmartLockAdminViewModelProvider;
    public ViewModelProvider<ActivationFailedViewModel> activationFailedViewModelProvider;
    public ViewModelProvider<CreateServiceTicketSummaryViewModel> createServiceTicketSummaryViewModelProvider;
    public ViewModelProvider<ExternalDoorsensorUpdateRequiredViewModel> externalDoorsensorUpdateRequiredViewModelProvider;
    public ViewModelProvider<MQTTSetupActivityViewModel> mqttSetupActivityViewModelProvider;
    public ViewModelProvider<SecuritySettingsViewModel> securitySettingsViewModelProvider;
    public ViewModelProvider<WarningsViewModel> warningsViewModelProvider;
  }
}
