package io.obdavia;

import io.obdavia.activity_log.opener.OpenerActivityLogFragment;
import io.obdavia.autounlock.auto_unlock_wizard.fragment.AutoUnlockWizardInfoFragment;
import io.obdavia.backup.fragment.BackupFragmentBase;
import io.obdavia.door.fragment.initialization.DoorSecurityPinDialogFragment;
import io.obdavia.doorsensor.fragment.DoorSensorConfigureLoggingFragment;
import io.obdavia.doorsensor.fragment.DoorSensorConfigureWarningFragment;
import io.obdavia.external_doorsensor.ui.fragment.ExternalDoorSensorCalibrationFailedFragment;
import io.obdavia.external_doorsensor.ui.fragment.ExternalDoorSensorFirmwareCheckFragment;
import io.obdavia.external_doorsensor.ui.fragment.ExternalDoorSensorFirmwareDownloadAndTransferFragment;
import io.obdavia.external_doorsensor.ui.fragment.ExternalDoorSensorOpenDoorWarningFragment;
import io.obdavia.external_doorsensor.ui.fragment.ExternalDoorsensorUpdateRequiredFragment;
import io.obdavia.fob.firmware.FobFirmwareUpdateCheckFragment;
import io.obdavia.guarantee_plus.ui.fragment.GuaranteePlusOverviewFragment;
import io.obdavia.help.ui.fragment.CreateServiceTicketDescriptionFragment;
import io.obdavia.in_home_delivery.IHDTimeLimitedAccessFragment;
import io.obdavia.in_home_delivery.InHomeDeliveryStartFragment;
import io.obdavia.keypad.fragment.BaseKeypadFragment;
import io.obdavia.keypad.fragment.KeypadSetupVerifyMaintenancePinFragment;
import io.obdavia.matter.ui.fragment.MatterSetupInitialFragment;
import io.obdavia.opener.fragment.initialization.OpenerComposeCableMappingFragment;
import io.obdavia.redeem_invitation.ui.fragment.AutoUnlockActivationFragment;
import io.obdavia.shs.ui.fragment.SmartHostingSubscriptionRedeemCodeFragment;
import io.obdavia.smartlock.wifi.ui.fragment.SmartlockWifiConfigurationInitialFragment;
import io.obdavia.smartlock.wifi.ui.fragment.SmartlockWifiConfigurationOtherNetworkFragment;
import io.obdavia.ui.fragment.AskSecurityPinDialogFragment;
import io.obdavia.ui.fragment.keyturner.KeyturnerNightModeSettingsFragment;
import io.obdavia.wearable.ui.fragment.GarminConnectPairedDevicesFragment;
import io.obdavia.wearable.ui.fragment.GarminConnectStartSetupFragment;
import io.obdavia.wearable.ui.fragment.HarmonyWearStartSetupFragment;
import io.obdavia.wearable.ui.fragment.TizenPairingFragment;
import io.obdavia.autounlock.smart_action_center.SmartActionCenterActivity;
import io.obdavia.autounlock.smart_action_center.viewmodel.SmartActionCenterActivityViewModel;
import io.obdavia.data_migration.viewmodel.SelectDeviceForBackupViewModel;
import io.obdavia.data_migration.viewmodel.SetDeviceNameViewModel;
import io.obdavia.door.viewmodel.initialization.SelectDoorFittingViewModel;
import io.obdavia.door.viewmodel.initialization.SetLocationViewModel;
import io.obdavia.help.viewmodel.ZendeskHelpCenterActivityViewModel;
import io.obdavia.help.viewmodel.ZendeskHelpCenterArticleDetailViewModel;
import io.obdavia.help.viewmodel.ZendeskHelpCenterArticleSearchViewModel;
import io.obdavia.help.viewmodel.ZendeskHelpCenterArticlesViewModel;
import io.obdavia.help.viewmodel.ZendeskHelpCenterSectionsViewModel;
import io.obdavia.keypad.viewmodel.SetMaintenancePinViewModel;
import io.obdavia.keypad.viewmodel.SettingsViewModel;
import io.obdavia.opener.viewmodel.initialization.SelectDeviceViewModel;
import io.obdavia.opener.viewmodel.initialization.SelectDoorTypeViewModel;
import io.obdavia.securitypin.set.viewmodel.SetSecurityPinActivityViewModel;
import io.obdavia.shs.viewmodel.SmartHostingSubscriptionActivityViewModel;
import io.obdavia.shs.viewmodel.SmartHostingSubscriptionInfoViewModel;
import io.obdavia.shs.viewmodel.SmartHostingSubscriptionRedeemCodeViewModel;
import io.obdavia.shs.viewmodel.SmartHostingSubscriptionStatusViewModel;
import io.obdavia.ui.viewmodel.SmartLockAddKeypadCodeViewModel;
import io.obdavia.viewmodel.ShareInviteCodeViewModel;
import io.obdavia.warnings.amazon.ShareOpinionViewModel;
import io.obdavia.web.viewmodel.WebLoginViewModel;
import io.obdavia.web.viewmodel.WebSecurityPinDialogViewModel;
import io.obdavia.whats_new.viewmodel.WhatsNewViewModel;
import android.app.Activity;
import android.app.Service;
import android.content.Context;
import io.obdavia.ui.fragment.BaseNukiServiceFragment;
import io.obdavia.ui.fragment.NavResultFragment;
import androidx.fragment.app.Fragment;
import io.obdavia.activity_log.DeviceActivityLogActivity;
import io.obdavia.activity_log.door.DoorActivityLogFragment;
import io.obdavia.activity_log.smart_lock.SmartLockActivityLogFragment;
import io.obdavia.add_device.AddDeviceActivity;
import io.obdavia.add_device.AddDeviceActivityViewModel;
import io.obdavia.alexa.ui.activity.AlexaLinkActivity;
import io.obdavia.alexa.ui.fragment.AlexaLinkInitialFragment;
import io.obdavia.alexa.viewmodel.AlexaLinkStartViewModel;
import io.obdavia.app_settings.AppSettingsActivity;
import io.obdavia.app_settings.AppSettingsViewModel;
import io.obdavia.app_settings.security.PrivacyActivity;
import io.obdavia.app_settings.security.PrivacyViewModel;
import io.obdavia.app_settings.security.viewmodel.SecuritySettingsViewModel;
import io.obdavia.app_settings.sound_and_vibration.SoundAndVibrationActivity;
import io.obdavia.app_settings.sound_and_vibration.SoundAndVibrationViewModel;
import io.obdavia.autounlock.auto_unlock_wizard.AutoUnlockWizardActivity;
import io.obdavia.autounlock.auto_unlock_wizard.fragment.AutoUnlockWizardDoneFragment;
import io.obdavia.autounlock.auto_unlock_wizard.fragment.AutoUnlockWizardInitialFragment;
import io.obdavia.autounlock.auto_unlock_wizard.fragment.AutoUnlockWizardListFragment;
import io.obdavia.autounlock.auto_unlock_wizard.fragment.SelectDeviceFragment;
import io.obdavia.autounlock.auto_unlock_wizard.viewmodel.AutoUnlockWizardDelaySettingsViewModel;
import io.obdavia.autounlock.auto_unlock_wizard.viewmodel.AutoUnlockWizardDoneViewModel;
import io.obdavia.autounlock.auto_unlock_wizard.viewmodel.AutoUnlockWizardInitialViewModel;
import io.obdavia.autounlock.auto_unlock_wizard.viewmodel.AutoUnlockWizardListViewModel;
import io.obdavia.autounlock.intro.ui.viewmodel.AutoUnlockActivationViewModel;
import io.obdavia.autounlock.smart_action_center.fragment.AutoUnlockOverviewFragment;
import io.obdavia.autounlock.smart_action_center.fragment.AutoUnlockStatusFragment;
import io.obdavia.autounlock.smart_action_center.viewmodel.AutoUnlockExpertSettingsSelectionViewModel;
import io.obdavia.autounlock.smart_action_center.viewmodel.AutoUnlockExpertSettingsViewModel;
import io.obdavia.autounlock.smart_action_center.viewmodel.AutoUnlockOverviewViewModel;
import io.obdavia.autounlock.smart_action_center.viewmodel.AutoUnlockStatusViewModel;
import io.obdavia.autounlock.smart_action_center.viewmodel.SmartNotificationsSettingsViewModel;
import io.obdavia.backup.BackupActivity;
import io.obdavia.backup.fragment.BackupConflictFragment;
import io.obdavia.backup.viewmodel.ConflictViewModel;
import io.obdavia.battery_detail.BatteryDetailActivity;
import io.obdavia.battery_detail.viewmodels.BatteryDetailActivityViewModel;
import io.obdavia.battery_detail.viewmodels.DoorBatteryTypeDataViewModel;
import io.obdavia.battery_detail.viewmodels.EnergyModeViewModel;
import io.obdavia.battery_detail.viewmodels.GeminiBatteryTypeDataViewModel;
import io.obdavia.battery_wizard.ui.activity.BatteryWizardActivity;
import io.obdavia.battery_wizard.ui.fragment.BatteryWizardBatteryInfoFragment;
import io.obdavia.battery_wizard.ui.fragment.BatteryWizardCheckFragment;
import io.obdavia.battery_wizard.ui.fragment.BatteryWizardGenerateReportNoDataFragment;
import io.obdavia.battery_wizard.ui.fragment.BatteryWizardReportSummaryFragment;
import io.obdavia.battery_wizard.viewmodel.BatteryWizardActivityViewModel;
import io.obdavia.battery_wizard.viewmodel.BatteryWizardCheckViewModel;
import io.obdavia.battery_wizard.viewmodel.BatteryWizardSelectBatteryTypeViewModel;
import io.obdavia.bridge.BridgeSetupActivity;
import io.obdavia.bridge.devicePairing.BridgeDoorPairingFragment;
import io.obdavia.bridge.devicePairing.BridgeDoorPairingViewModel;
import io.obdavia.bridge.initial.BridgeDoorOrderFreeDoneFragment;
import io.obdavia.bridge.initial.BridgeDoorOrderFreeDoneViewModel;
import io.obdavia.bridge.initial.BridgeDoorOrderFreeFragment;
import io.obdavia.bridge.initial.BridgeDoorOrderFreeViewModel;
import io.obdavia.bridge.initial.BridgeSetupInitialFragment;
import io.obdavia.bridge.initial.BridgeSetupInitialViewModel;
import io.obdavia.bridge.main.BridgeSetupMainFragment;
import io.obdavia.calibration.CalibrationActivity;
import io.obdavia.calibration.CalibrationViewModel;
import io.obdavia.calibration.test.TestCalibrationViewModel;
import io.obdavia.club.NukiClubActivity;
import io.obdavia.connection_info.viewmodels.ConnectionInfoViewModel;
import io.obdavia.connection_info.views.ConnectionInfoActivity;
import io.obdavia.core.communication.CommunicationServiceEndpoint;
import io.obdavia.data_migration.reinvite_users.ReInviteUserActivity;
import io.obdavia.data_migration.reinvite_users.ReInviteUserActivityViewModel;
import io.obdavia.data_migration.ui.DataMigrationActivity;
import io.obdavia.data_migration.viewmodel.ChooseBackupViewModel;
import io.obdavia.data_migration.viewmodel.CreateBackupViewModel;
import io.obdavia.data_migration.viewmodel.RestoreBackupViewModel;
import io.obdavia.data_migration.viewmodel.TransferDataDecisionViewModel;
import io.obdavia.data_report.ui.DataReportActivity;
import io.obdavia.data_report.ui.DataReportViewModel;
import io.obdavia.demo.DemoActivity;
import io.obdavia.demo.DemoActivityViewModel;
import io.obdavia.device_setup_checklist.ui.ChecklistActivity;
import io.obdavia.device_setup_checklist.ui.ChecklistViewModel;
import io.obdavia.door.ManageDoorActivity;
import io.obdavia.door.fragment.initialization.DoorActivationDoorClosedErrorFragment;
import io.obdavia.door.fragment.initialization.DoorActivationEnterCodeFragment;
import io.obdavia.door.fragment.initialization.DoorActivationFailedFragment;
import io.obdavia.door.fragment.initialization.DoorEnterDeviceNameFragment;
import io.obdavia.door.fragment.initialization.DoorExecuteActivationFragment;
import io.obdavia.door.fragment.initialization.DoorSelectFittingFragment;
import io.obdavia.door.fragment.initialization.DoorSetLocationNoPlayServicesFragment;
import io.obdavia.door.fragment.pairing.DoorAppDemoFragment;
import io.obdavia.door.fragment.pairing.DoorEnableBluetoothFragment;
import io.obdavia.door.fragment.pairing.DoorEnterOwnNameFragment;
import io.obdavia.door.fragment.pairing.DoorPairingFragment;
import io.obdavia.door.fragment.pairing.DoorSetupInitialFragment;
import io.obdavia.door.viewmodel.initialization.ActivationDoorClosedErrorViewModel;
import io.obdavia.door.viewmodel.initialization.ActivationEnterCodeViewModel;
import io.obdavia.door.viewmodel.initialization.ActivationFailedViewModel;
import io.obdavia.door.viewmodel.initialization.AddBridgeViewModel;
import io.obdavia.door.viewmodel.initialization.CreateInvitationChoiceViewModel;
import io.obdavia.door.viewmodel.initialization.EnterDeviceNameViewModel;
import io.obdavia.door.viewmodel.initialization.ExecuteActivationViewModel;
import io.obdavia.door.viewmodel.initialization.SecurityPinDialogViewModel;
import io.obdavia.door.viewmodel.pairing.AppDemoViewModel;
import io.obdavia.door.viewmodel.pairing.EnableBluetoothViewModel;
import io.obdavia.door.viewmodel.pairing.EnableLocationViewModel;
import io.obdavia.door.viewmodel.pairing.EnterNameViewModel;
import io.obdavia.door.viewmodel.pairing.InitialViewModel;
import io.obdavia.door.viewmodel.pairing.PairingViewModel;
import io.obdavia.doorsensor.ManageDoorSensorActivity;
import io.obdavia.doorsensor.fragment.DoorSensorBaseFragment;
import io.obdavia.doorsensor.fragment.DoorSensorCalibrationStepOneFragment;
import io.obdavia.doorsensor.fragment.DoorSensorMagnetPositionFragment;
import io.obdavia.doorsensor.fragment.DoorSensorResolveIssuesActionFragment;
import io.obdavia.doorsensor.fragment.DoorSensorResolveIssuesFinishedFragment;
import io.obdavia.doorsensor.fragment.DoorSensorResolveIssuesIntroFragment;
import io.obdavia.doorsensor.viewmodel.CalibrationFailedViewModel;
import io.obdavia.doorsensor.viewmodel.CalibrationFinishedViewModel;
import io.obdavia.doorsensor.viewmodel.CalibrationStepOneViewModel;
import io.obdavia.doorsensor.viewmodel.CalibrationStepThreeViewModel;
import io.obdavia.doorsensor.viewmodel.CalibrationStepTwoViewModel;
import io.obdavia.doorsensor.viewmodel.ConfigureLoggingViewModel;
import io.obdavia.doorsensor.viewmodel.ConfigureWarningViewModel;
import io.obdavia.doorsensor.viewmodel.InitialActivationViewModel;
import io.obdavia.doorsensor.viewmodel.OverviewViewModel;
import io.obdavia.doorsensor.viewmodel.ResolveIssuesActionViewModel;
import io.obdavia.doorsensor.viewmodel.ResolveIssuesFinishedViewModel;
import io.obdavia.external_doorsensor.ui.activity.ExternalDoorSensorActivity;
import io.obdavia.external_doorsensor.ui.fragment.ExternalDoorSensorActivationFragment;
import io.obdavia.external_doorsensor.ui.fragment.ExternalDoorSensorCalibrationActivityLogFragment;
import io.obdavia.external_doorsensor.ui.fragment.ExternalDoorSensorCalibrationFinishedFragment;
import io.obdavia.external_doorsensor.ui.fragment.ExternalDoorSensorCalibrationStepThreeFragment;
import io.obdavia.external_doorsensor.ui.fragment.ExternalDoorSensorFirmwareUpToDateFragment;
import io.obdavia.external_doorsensor.ui.fragment.ExternalDoorSensorInitialLoadingFragment;
import io.obdavia.external_doorsensor.ui.fragment.ExternalDoorSensorMountingAlreadyMountedFragment;
import io.obdavia.external_doorsensor.ui.fragment.ExternalDoorSensorMountingRemoveSensorFragment;
import io.obdavia.external_doorsensor.ui.fragment.ExternalDoorSensorPairingConnectingErrorFragment;
import io.obdavia.external_doorsensor.ui.fragment.ExternalDoorSensorPairingConnectingFragment;
import io.obdavia.external_doorsensor.ui.fragment.ExternalDoorSensorPairingPressButtonFragment;
import io.obdavia.external_doorsensor.ui.fragment.ExternalDoorSensorRecalibrationFinishedFragment;
import io.obdavia.external_doorsensor.ui.fragment.ExternalDoorSensorSelectSmartLockFragment;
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
import io.obdavia.factory_reset.SmartLockFactoryResetActivity;
import io.obdavia.factory_reset.SmartLockFactoryResetViewModel;
import io.obdavia.firmware.FirmwareUpdateActivity;
import io.obdavia.firmware.FirmwareUpdateService;
import io.obdavia.firmware.fragment.BaseNavFragment;
import io.obdavia.firmware.fragment.FirmwareUpdateDoorMaintenanceScanFragment;
import io.obdavia.firmware.fragment.FirmwareUpdateDownloadFragment;
import io.obdavia.firmware.fragment.FirmwareUpdateFragment;
import io.obdavia.firmware.fragment.FirmwareUpdateKeyturnerMaintenanceScanFragment;
import io.obdavia.firmware.fragment.FirmwareUpdateOpenerMaintenanceScanFragment;
import io.obdavia.firmware.fragment.FirmwareUpdateTransferFragment;
import io.obdavia.firmware.viewmodel.DoorMaintenanceScanViewModel;
import io.obdavia.firmware.viewmodel.DownloadViewModel;
import io.obdavia.firmware.viewmodel.FirmwareUpdateMainViewModel;
import io.obdavia.firmware.viewmodel.FirmwareUpdateViewModel;
import io.obdavia.firmware.viewmodel.InstallingViewModel;
import io.obdavia.firmware.viewmodel.KeyturnerMaintenanceScanViewModel;
import io.obdavia.firmware.viewmodel.OpenerMaintenanceScanViewModel;
import io.obdavia.firmware.viewmodel.TransferViewModel;
import io.obdavia.fob.ManageFobActivity;
import io.obdavia.fob.actions.FobActionsActivity;
import io.obdavia.fob.actions.FobActionsViewModel;
import io.obdavia.fob.firmware.FobFirmwareCheckViewModel;
import io.obdavia.fob.firmware.FobPairingUpdateRequiredViewModel;
import io.obdavia.fob.firmware.FobUpdateRequiredFragment;
import io.obdavia.glance_widget.configuration.GlanceWidgetConfigurationActivity;
import io.obdavia.glance_widget.configuration.viewmodel.GlanceWidgetConfigurationActivityViewModel;
import io.obdavia.glance_widget.interactions.LockActionService;
import io.obdavia.glance_widget.interactions.StateUpdateService;
import io.obdavia.guarantee_plus.ui.GuaranteePlusActivity;
import io.obdavia.guarantee_plus.ui.fragment.GuaranteePlusBuyFragment;
import io.obdavia.guarantee_plus.ui.fragment.GuaranteePlusRedeemCodeFragment;
import io.obdavia.guarantee_plus.ui.fragment.GuaranteePlusSuccessFragment;
import io.obdavia.guarantee_plus.viewmodel.GuaranteePlusActivityViewModel;
import io.obdavia.guarantee_plus.viewmodel.GuaranteePlusOverviewViewModel;
import io.obdavia.guarantee_plus.viewmodel.GuaranteePlusRedeemCodeViewModel;
import io.obdavia.help.HelpViewModel;
import io.obdavia.help.service.ZendeskService;
import io.obdavia.help.ui.activity.CreateServiceTicketActivity;
import io.obdavia.help.ui.activity.ZendeskHelpCenterActivity;
import io.obdavia.help.ui.fragment.CreateServiceTicketAddImagesFragment;
import io.obdavia.help.ui.fragment.CreateServiceTicketIntroFragment;
import io.obdavia.help.ui.fragment.CreateServiceTicketSelectNukiDeviceFragment;
import io.obdavia.help.ui.fragment.CreateServiceTicketSummaryFragment;
import io.obdavia.help.ui.fragment.CreateServiceTicketUserDetailsFragment;
import io.obdavia.help.ui.fragment.ZendeskHelpCenterArticleDetailFragment;
import io.obdavia.help.ui.fragment.ZendeskHelpCenterArticlesFragment;
import io.obdavia.help.viewmodel.CreateServiceTicketActivityViewModel;
import io.obdavia.help.viewmodel.CreateServiceTicketSelectDynamicProblemCategoryViewModel;
import io.obdavia.help.viewmodel.CreateServiceTicketSummaryViewModel;
import io.obdavia.in_home_delivery.InHomeDeliveryActivity;
import io.obdavia.in_home_delivery.InHomeDeliveryCongratulationsFragment;
import io.obdavia.in_home_delivery.InHomeDeliveryDeliveryWindowFragment;
import io.obdavia.in_home_delivery.viewmodels.InHomeDeliveryActivityViewModel;
import io.obdavia.keypad.ManageKeypadActivity;
import io.obdavia.keypad.fragment.KeypadChangeMaintenancePinFragment;
import io.obdavia.keypad.fragment.KeypadFactoryResetFragment;
import io.obdavia.keypad.fragment.KeypadFingerprintEnrollmentFinishedFragment;
import io.obdavia.keypad.fragment.KeypadFingerprintEnrollmentFragment;
import io.obdavia.keypad.fragment.KeypadFirmwareUpdateInitialFragment;
import io.obdavia.keypad.fragment.KeypadFirmwareUpdateTransferFragment;
import io.obdavia.keypad.fragment.KeypadIncompatibleWithNukiDeviceFragment;
import io.obdavia.keypad.fragment.KeypadPairingFragment;
import io.obdavia.keypad.fragment.KeypadPairingUpdateRequiredFragment;
import io.obdavia.keypad.fragment.KeypadSelectDeviceFragment;
import io.obdavia.keypad.fragment.KeypadSetFingerprintNameFragment;
import io.obdavia.keypad.fragment.KeypadSetupEnterKeypadCodeFragment;
import io.obdavia.keypad.fragment.KeypadSetupSetMaintenancePinFragment;
import io.obdavia.keypad.tap_to_unlock.Keypad2NfcSmartHomeModeEnabledFragment;
import io.obdavia.keypad.tap_to_unlock.Keypad2TapToUnlockFragment;
import io.obdavia.keypad.tap_to_unlock.Keypad2TapToUnlockViewModel;
import io.obdavia.keypad.viewmodel.ChangeButtonSettingViewModel;
import io.obdavia.keypad.viewmodel.ChangeMaintenancePinViewModel;
import io.obdavia.keypad.viewmodel.DevicePairingViewModel;
import io.obdavia.keypad.viewmodel.EnterKeypadCodeViewModel;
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
import io.obdavia.keypad.viewmodel.VerifyMaintenancePinViewModel;
import io.obdavia.legal.LegalActivity;
import io.obdavia.legal.LegalActivityViewModel;
import io.obdavia.main.MainActivity;
import io.obdavia.main.nuki_devices.device_bottom_sheet.viewmodel.DeviceActionsViewModel;
import io.obdavia.main.nuki_devices.viewmodel.NukiDevicesFragmentViewModel;
import io.obdavia.main.viewmodels.MainActivityViewModel;
import io.obdavia.matter.ui.activity.MatterConfigurationActivity;
import io.obdavia.matter.ui.fragment.MatterHubResultFragment;
import io.obdavia.matter.ui.fragment.MatterMissingCodeFragment;
import io.obdavia.matter.ui.fragment.MatterPromoteRemoteAccessSelectDeviceFragment;
import io.obdavia.matter.ui.fragment.MatterRemoteAccessPurchaseFragment;
import io.obdavia.matter.ui.fragment.MatterScanCodeFragment;
import io.obdavia.matter.ui.fragment.MatterSetupHubSelectionFragment;
import io.obdavia.matter.ui.fragment.MatterSetupInitialKeypadNfcFragment;
import io.obdavia.matter.viewmodel.MatterConfigurationActivityViewModel;
import io.obdavia.matter.viewmodel.MatterHubResultViewModel;
import io.obdavia.matter.viewmodel.MatterMissingCodeViewModel;
import io.obdavia.matter.viewmodel.MatterRemoteAccessPurchaseViewModel;
import io.obdavia.matter.viewmodel.MatterRemoteAccessRedeemCodeViewModel;
import io.obdavia.matter.viewmodel.MatterScanCodeViewModel;
import io.obdavia.matter.viewmodel.MatterSetupInitialViewModel;
import io.obdavia.matter.viewmodel.MatterStatusViewModel;
import io.obdavia.mqtt.ui.activity.MQTTSetupActivity;
import io.obdavia.mqtt.ui.fragment.MQTTInitialFragment;
import io.obdavia.mqtt.viewmodel.MQTTConfigureViewModel;
import io.obdavia.mqtt.viewmodel.MQTTSetupActivityViewModel;
import io.obdavia.mqtt.viewmodel.MQTTStatusViewModel;
import io.obdavia.nfc.NfcActivity;
import io.obdavia.nfc.NfcViewModel;
import io.obdavia.nuki_services.viewmodel.NukiServicesViewModel;
import io.obdavia.opener.ManageOpenerActivity;
import io.obdavia.opener.fragment.configuration.OpenerAskAdditionalActionFragment;
import io.obdavia.opener.fragment.configuration.OpenerConfigurationFailureFragment;
import io.obdavia.opener.fragment.configuration.OpenerDigitalAppOpenConfigurationFragment;
import io.obdavia.opener.fragment.configuration.OpenerDigitalResetCableSettingsFragment;
import io.obdavia.opener.fragment.configuration.OpenerDigitalStepOutsideFragment;
import io.obdavia.opener.fragment.configuration.OpenerNoBridgeConfigurationFragment;
import io.obdavia.opener.fragment.configuration.OpenerOpenDoorConfigurationFragment;
import io.obdavia.opener.fragment.configuration.OpenerRTOConfigurationFragment;
import io.obdavia.opener.fragment.initialization.OpenerMountingInstructionsFragment;
import io.obdavia.opener.fragment.initialization.OpenerTakePictureFragment;
import io.obdavia.opener.fragment.pairing.OpenerAppDemoFragment;
import io.obdavia.opener.fragment.pairing.OpenerEnableBluetoothFragment;
import io.obdavia.opener.fragment.pairing.OpenerEnterOwnNameFragment;
import io.obdavia.opener.fragment.pairing.OpenerPairingFragment;
import io.obdavia.opener.viewmodel.OpenerActivityViewModel;
import io.obdavia.opener.viewmodel.configuration.ConfigurationFailureViewModel;
import io.obdavia.opener.viewmodel.configuration.DigitalAppOpenConfigurationViewModel;
import io.obdavia.opener.viewmodel.configuration.DigitalLowVoltageConfigurationFailureViewModel;
import io.obdavia.opener.viewmodel.configuration.DigitalRingDoorbellConfigurationViewModel;
import io.obdavia.opener.viewmodel.configuration.OpenDoorCheckConfigurationViewModel;
import io.obdavia.opener.viewmodel.configuration.OpenDoorConfigurationViewModel;
import io.obdavia.opener.viewmodel.configuration.RTOConfigurationViewModel;
import io.obdavia.opener.viewmodel.configuration.StartConfigurationViewModel;
import io.obdavia.opener.viewmodel.initialization.CableMappingViewModel;
import io.obdavia.opener.viewmodel.initialization.DoorbellCableInstructionsViewModel;
import io.obdavia.opener.viewmodel.initialization.FinishInitializationViewModel;
import io.obdavia.opener.viewmodel.initialization.IntercomOpenInstructionViewModel;
import io.obdavia.opener.viewmodel.initialization.MountingInstructionsViewModel;
import io.obdavia.opener.viewmodel.initialization.NoMatchingIntercomViewModel;
import io.obdavia.opener.viewmodel.initialization.NonGSAMountingInstructionsViewModel;
import io.obdavia.opener.viewmodel.initialization.OpenerComposeCableMappingViewModel;
import io.obdavia.opener.viewmodel.initialization.OpenerTestWiringViewModel;
import io.obdavia.opener.viewmodel.initialization.PluginInstructionsViewModel;
import io.obdavia.opener.viewmodel.initialization.TakePictureViewModel;
import io.obdavia.push.PushMainActivity;
import io.obdavia.push.fragment.PushSettingsFragment;
import io.obdavia.push.fragment.PushSettingsFragment2;
import io.obdavia.push.viewmodel.PushSettingsViewModel;
import io.obdavia.redeem_invitation.ui.activity.RedeemInvitationActivity;
import io.obdavia.redeem_invitation.ui.fragment.LocationPermissionFragment;
import io.obdavia.redeem_invitation.ui.fragment.NotificationPermissionFragment;
import io.obdavia.redeem_invitation.ui.fragment.RedeemInvitationSuccessFragment;
import io.obdavia.redeem_invitation.ui.fragment.multiInvite.MultiInviteFinishedFragment;
import io.obdavia.redeem_invitation.ui.fragment.multiInvite.MultiInviteUserDataInputFragment;
import io.obdavia.redeem_invitation.viewmodel.InvitationCodeInputViewModel;
import io.obdavia.redeem_invitation.viewmodel.RedeemInvitationActivityViewModel;
import io.obdavia.redeem_invitation.viewmodel.RedeemInvitationSuccessViewModel;
import io.obdavia.redeem_invitation.viewmodel.multiInvite.MultiInviteUserDataInputViewModel;
import io.obdavia.reset.ResetDeviceActivity;
import io.obdavia.reset.base.viewmodel.ScanPermissionViewModel;
import io.obdavia.reset.door.fragment.FactoryResetDoorExecuteFragment;
import io.obdavia.reset.door.fragment.FactoryResetDoorScanMaintenanceFragment;
import io.obdavia.reset.door.viewmodel.DoorExecuteViewModel;
import io.obdavia.reset.door.viewmodel.DoorScanMaintenanceViewModel;
import io.obdavia.reset.keyturner.fragment.FactoryResetKeyturnerExecuteFragment;
import io.obdavia.reset.keyturner.fragment.FactoryResetKeyturnerRebootSpecificFragment;
import io.obdavia.reset.keyturner.fragment.FactoryResetKeyturnerScanMaintenanceAnyFragment;
import io.obdavia.reset.keyturner.viewmodel.KeyturnerExecuteViewModel;
import io.obdavia.reset.keyturner.viewmodel.KeyturnerIntroViewModel;
import io.obdavia.reset.keyturner.viewmodel.KeyturnerRebootSpecificViewModel;
import io.obdavia.reset.keyturner.viewmodel.KeyturnerScanMaintenanceAnyViewModel;
import io.obdavia.reset.opener.viewmodel.OpenerExecuteViewModel;
import io.obdavia.reset.opener.viewmodel.OpenerScanMaintenanceViewModel;
import io.obdavia.rma.ui.SmartLockGoRemoteAccessActivity;
import io.obdavia.rma.viewmodel.SmartLockGoRemoteAccessActivityViewModel;
import io.obdavia.secure_pairing.SecurePairingFragment;
import io.obdavia.secure_pairing.SecurePairingViewModel;
import io.obdavia.security_privacy_consent.viewmodel.SecurityPrivacyConsentViewModel;
import io.obdavia.securitypin.set.SetSecurityPinActivity;
import io.obdavia.securitypin.verify.VerifySecurityPinActivity;
import io.obdavia.securitypin.verify.viewmodel.VerifySecurityCodeViewModel;
import io.obdavia.shs.ui.activity.SmartHostingSubscriptionActivity;
import io.obdavia.shs.ui.fragment.SmartHostingSubscriptionSuccessFragment;
import io.obdavia.smartlock.welcome_flow.ui.activity.ManageSmartLockActivity;
import io.obdavia.smartlock.welcome_flow.ui.fragment.AppNameInputFragment;
import io.obdavia.smartlock.welcome_flow.ui.fragment.SmartLockBaseFragment;
import io.obdavia.smartlock.welcome_flow.ui.fragment.SmartLockChooseDoorHandleTypeFragment;
import io.obdavia.smartlock.welcome_flow.ui.fragment.SmartLockInitialChoiceFragment;
import io.obdavia.smartlock.welcome_flow.ui.fragment.SmartLockNameInputFragment;
import io.obdavia.smartlock.welcome_flow.ui.fragment.SmartlockSetLocationFragment;
import io.obdavia.smartlock.welcome_flow.viewmodel.ManageSmartLockActivityViewModel;
import io.obdavia.smartlock.welcome_flow.viewmodel.SmartLockCalibrationViewModel;
import io.obdavia.smartlock.welcome_flow.viewmodel.SmartLockMountingFlowViewModel;
import io.obdavia.smartlock.welcome_flow.viewmodel.SmartLockPairingViewModel;
import io.obdavia.smartlock.welcome_flow.viewmodel.SmartLockSetupConfigViewModel;
import io.obdavia.smartlock.wifi.ui.activity.SmartlockWifiConfigurationActivity;
import io.obdavia.smartlock.wifi.ui.fragment.SmartlockWifiMatterInfoFragment;
import io.obdavia.smartlock.wifi.ui.fragment.SmartlockWifiRemoteAccessInfoFragment;
import io.obdavia.smartlock.wifi.ui.fragment.SmartlockWifiScanDirectlyFragment;
import io.obdavia.smartlock.wifi.viewmodel.SmartlockWifiConfigurationActivityViewModel;
import io.obdavia.smartlock.wifi.viewmodel.SmartlockWifiConfigurationInitialViewModel;
import io.obdavia.smartlock.wifi.viewmodel.SmartlockWifiConfigurationScanAndConnectViewModel;
import io.obdavia.smartlock.wifi.viewmodel.SmartlockWifiExpertSettingsViewModel;
import io.obdavia.smartlock.wifi.viewmodel.SmartlockWifiInitialLoadingViewModel;
import io.obdavia.smartlock.wifi.viewmodel.SmartlockWifiRemoteAccessInfoViewModel;
import io.obdavia.smartlock.wifi.viewmodel.StartWifiScanDirectlyViewModel;
import io.obdavia.tuning.KeyturnerTuningActivity;
import io.obdavia.ui.activity.box.BoxAdminSettingsActivity;
import io.obdavia.ui.activity.general.DeviceAuthorizationsActivity;
import io.obdavia.ui.activity.general.DeviceSettingsActivity;
import io.obdavia.ui.activity.general.KeypadCheckConnectedActivity;
import io.obdavia.ui.activity.general.KeypadCheckConnectedViewModel;
import io.obdavia.ui.activity.general.SelectKnobStateActivity;
import io.obdavia.ui.activity.opener.OpenerAdminSettingsActivity;
import io.obdavia.ui.activity.smartdoor.SmartDoorAdminSettingsActivity;
import io.obdavia.ui.activity.smartlock.SmartLockAdminSettingsActivity;
import io.obdavia.ui.activity.smartlock.SmartlockRestoreConfigActivity;
import io.obdavia.ui.composables.viewmodels.TimeLimitedDisplayViewmodel;
import io.obdavia.ui.fragment.AddKeypadCodeFragment;
import io.obdavia.ui.fragment.AskSecurityPinDialogViewModel;
import io.obdavia.ui.fragment.FingerprintEntryDetailFragment;
import io.obdavia.ui.fragment.KeypadCodeDetailFragment;
import io.obdavia.ui.fragment.KeypadCodeFingerprintInfoFragment;
import io.obdavia.ui.fragment.KeypadKeepCodesFragment;
import io.obdavia.ui.fragment.KeypadUpgradeFragment;
import io.obdavia.ui.fragment.ManageKeypadCodesEditCodeFragment;
import io.obdavia.ui.fragment.ShareInviteCodeFragment;
import io.obdavia.ui.fragment.UiCallbackFragment;
import io.obdavia.ui.fragment.box.BoxActivityLogFragment;
import io.obdavia.ui.fragment.box.BoxAdminViewModel;
import io.obdavia.ui.fragment.box.BoxDeviceSettingsFragment;
import io.obdavia.ui.fragment.box.BoxDeviceSettingsViewModel;
import io.obdavia.ui.fragment.box.BoxInitialLoadingFragment;
import io.obdavia.ui.fragment.box.BoxInitialLoadingViewModel;
import io.obdavia.ui.fragment.box.VirtualSmartLockAdminViewModel;
import io.obdavia.ui.fragment.box.adminsettings.BoxAdminSettingsFragment;
import io.obdavia.ui.fragment.box.adminsettings.BoxAdminSettingsViewModel;
import io.obdavia.ui.fragment.box.adminsettings.virtualsmartlock.VirtualSmartLockAdminSettingsViewModel;
import io.obdavia.ui.fragment.door.DoorAdminFragment;
import io.obdavia.ui.fragment.door.DoorAdminViewModel;
import io.obdavia.ui.fragment.door.DoorAuthorizationsListFragment;
import io.obdavia.ui.fragment.door.DoorAutoLockDurationFragment;
import io.obdavia.ui.fragment.door.DoorAutoLockDurationViewModel;
import io.obdavia.ui.fragment.door.DoorDeviceSettingsFragment;
import io.obdavia.ui.fragment.door.DoorDeviceSettingsViewModel;
import io.obdavia.ui.fragment.door.DoorDoorSensorWarningFragment;
import io.obdavia.ui.fragment.door.DoorDoorSensorWarningViewModel;
import io.obdavia.ui.fragment.door.DoorFobAuthorizationsListFragment;
import io.obdavia.ui.fragment.door.DoorManageAuthorizationBasicDataFragment;
import io.obdavia.ui.fragment.door.DoorManageKeypadCodesListFragment;
import io.obdavia.ui.fragment.door.DoorManageKeypadCodesListViewModel;
import io.obdavia.ui.fragment.door.DoorNightModeSettingsFragment;
import io.obdavia.ui.fragment.door.DoorNightModeSettingsViewModel;
import io.obdavia.ui.fragment.door.DoorRemoteAccessRedeemCodeFragment;
import io.obdavia.ui.fragment.door.DoorRemoteAccessRedeemCodeViewModel;
import io.obdavia.ui.fragment.door.DoorRemoteAccessSettingsFragment;
import io.obdavia.ui.fragment.door.DoorRemoteAccessSettingsViewModel;
import io.obdavia.ui.fragment.door.DoorRemoteAccessSuccessViewModel;
import io.obdavia.ui.fragment.door.DoorTechnicalInfoFragment;
import io.obdavia.ui.fragment.door.DoorTechnicalInfoViewModel;
import io.obdavia.ui.fragment.door.DoorTimeControlEditFragment;
import io.obdavia.ui.fragment.door.DoorTimeControlListFragment;
import io.obdavia.ui.fragment.door.adminsettings.SmartDoorAdminSettingsFragment;
import io.obdavia.ui.fragment.door.deactivation.DoorDeactivationActivity;
import io.obdavia.ui.fragment.door.deactivation.fragment.DoorDeactivationBaseFragment;
import io.obdavia.ui.fragment.door.deactivation.fragment.DoorDeactivationExecuteFragment;
import io.obdavia.ui.fragment.door.deactivation.fragment.SecurityPinDialogFragment;
import io.obdavia.ui.fragment.door.deactivation.viewmodel.DoorDeactivationExecuteViewModel;
import io.obdavia.ui.fragment.door.deactivation.viewmodel.DoorDeactivationFailedViewModel;
import io.obdavia.ui.fragment.door.deactivation.viewmodel.DoorDeactivationIntroViewModel;
import io.obdavia.ui.fragment.general.Keypad2LockSettingsFragment;
import io.obdavia.ui.fragment.general.Keypad2LockSettingsViewModel;
import io.obdavia.ui.fragment.general.Keypad2SettingsFragment;
import io.obdavia.ui.fragment.general.Keypad2SettingsViewModel;
import io.obdavia.ui.fragment.keyturner.CreateInviteChecklistInitialFragment;
import io.obdavia.ui.fragment.keyturner.KeypadBatteryTypeFragment;
import io.obdavia.ui.fragment.keyturner.KeyturnerAuthorizationsListFragment;
import io.obdavia.ui.fragment.keyturner.KeyturnerCalibrationDoorSensorChoiceFragment;
import io.obdavia.ui.fragment.keyturner.KeyturnerDeviceSettingsFragment;
import io.obdavia.ui.fragment.keyturner.KeyturnerDeviceSettingsViewModel;
import io.obdavia.ui.fragment.keyturner.KeyturnerFobAuthorizationsListFragment;
import io.obdavia.ui.fragment.keyturner.KeyturnerLockPathSettingsFragment;
import io.obdavia.ui.fragment.keyturner.KeyturnerManageAuthorizationBasicDataFragment;
import io.obdavia.ui.fragment.keyturner.KeyturnerManageKeypadCodesListViewModel;
import io.obdavia.ui.fragment.keyturner.KeyturnerTimeControlEditFragment;
import io.obdavia.ui.fragment.keyturner.KeyturnerTimeControlListFragment;
import io.obdavia.ui.fragment.keyturner.KnobStateSettingFragment;
import io.obdavia.ui.fragment.keyturner.KnobStateViewModel;
import io.obdavia.ui.fragment.keyturner.LiftUpHandleSelectionFragment;
import io.obdavia.ui.fragment.keyturner.SmartLockCreateInviteViewModel;
import io.obdavia.ui.fragment.keyturner.SmartLockResetOptionsFragment;
import io.obdavia.ui.fragment.keyturner.SmartlockRestoreConfigFragment;
import io.obdavia.ui.fragment.keyturner.SmartlockRestoreConfigViewModel;
import io.obdavia.ui.fragment.keyturner.adminsettings.SmartLockAdminSettingsFragment;
import io.obdavia.ui.fragment.opener.OpenerDeviceSettingsFragment;
import io.obdavia.ui.fragment.opener.OpenerDeviceSettingsViewModel;
import io.obdavia.ui.fragment.opener.OpenerFobAuthorizationsListFragment;
import io.obdavia.ui.fragment.opener.OpenerManageKeypadCodesListFragment;
import io.obdavia.ui.fragment.opener.OpenerManageKeypadCodesListViewModel;
import io.obdavia.ui.fragment.opener.OpenerRTOActionFragment;
import io.obdavia.ui.fragment.opener.adminsettings.OpenerAdminSettingsViewModel;
import io.obdavia.ui.fragment.time_limited_access.StandaloneTimeLimitedAccessFragment;
import io.obdavia.ui.viewmodel.DoorAddKeypadCodeViewModel;
import io.obdavia.ui.viewmodel.DoorEditKeypadCodeViewModel;
import io.obdavia.ui.viewmodel.FingerprintEntryDetailViewModel;
import io.obdavia.ui.viewmodel.KeypadBatteryTypeViewModel;
import io.obdavia.ui.viewmodel.KeypadKeepCodesViewModel;
import io.obdavia.ui.viewmodel.KeypadUpgradeViewModel;
import io.obdavia.ui.viewmodel.OpenerAddKeypadCodeViewModel;
import io.obdavia.ui.viewmodel.OpenerEditKeypadCodeViewModel;
import io.obdavia.ui.viewmodel.SmartLockEditKeypadCodeViewModel;
import io.obdavia.ui.viewmodel.SmartLockTimeControlEditViewModel;
import io.obdavia.update_time.UpdateTimeActivity;
import io.obdavia.viewmodel.BoxAdminSettingsActivityViewModel;
import io.obdavia.viewmodel.DeviceActivityLogActivityViewModel;
import io.obdavia.viewmodel.DeviceAuthorizationsActivityViewModel;
import io.obdavia.viewmodel.SmartLockResetOptionsViewModel;
import io.obdavia.viewmodel.SmartlockAdminSettingsActivityViewModel;
import io.obdavia.warnings.WarningsFragment;
import io.obdavia.warnings.WarningsViewModel;
import io.obdavia.warnings.amazon.ShareOpinionActivity;
import io.obdavia.wearable.service.GarminService;
import io.obdavia.wearable.service.HarmonyWearService;
import io.obdavia.wearable.service.WearOsService;
import io.obdavia.wearable.ui.activity.GarminConnectActivity;
import io.obdavia.wearable.ui.activity.HarmonyWearActivity;
import io.obdavia.wearable.ui.activity.TizenActivity;
import io.obdavia.wearable.ui.fragment.GarminConnectPairingFragment;
import io.obdavia.wearable.ui.fragment.HarmonyWearPairedDevicesFragment;
import io.obdavia.wearable.ui.fragment.HarmonyWearPairingFragment;
import io.obdavia.wearable.ui.fragment.TizenPairedDevicesFragment;
import io.obdavia.web.NukiWebActivity;
import io.obdavia.web.fragment.BaseNukiWebFragment;
import io.obdavia.web.fragment.NukiWebConnectedAccountFragment;
import io.obdavia.web.fragment.NukiWebConnectedInvalidAccountFragment;
import io.obdavia.web.fragment.NukiWebSecurityPinDialogFragment;
import io.obdavia.web.viewmodel.NukiWebActivityViewModel;
import io.obdavia.web.viewmodel.NukiWebConnectedAccountViewModel;
import java.util.Collections;
import java.util.Map;
import java.util.Set;
import io.obdavia.alexa.ui.fragment.AlexaLinkAlreadyLinkedFragment;
import io.obdavia.autounlock.smart_action_center.fragment.AutoUnlockExpertSettingsFragment;
import io.obdavia.battery_detail.fragments.DoorBatteryTypeDataFragment;
import io.obdavia.battery_wizard.ui.fragment.BatteryWizardSelectSLDeviceFragment;
import io.obdavia.bridge.pairing.BridgePairingNoneFoundFragment;
import io.obdavia.door.fragment.initialization.DoorAddBridgeFragment;
import io.obdavia.door.fragment.initialization.DoorCreateInvitationChoiceFragment;
import io.obdavia.door.fragment.initialization.DoorSetLocationFragment;
import io.obdavia.door.fragment.pairing.DoorEnableLocationFragment;
import io.obdavia.door.fragment.pairing.DoorNotificationPermissionFragment;
import io.obdavia.external_doorsensor.ui.fragment.ExternalDoorSensorCalibrationStepOneFragment;
import io.obdavia.external_doorsensor.ui.fragment.ExternalDoorSensorFactoryResetFragment;
import io.obdavia.external_doorsensor.ui.fragment.ExternalDoorSensorMountingMountMagnetFragment;
import io.obdavia.external_doorsensor.ui.fragment.ExternalDoorSensorPairingSuccessfulFragment;
import io.obdavia.help.HelpActivity;
import io.obdavia.help.ui.fragment.WizardPromptFragment;
import io.obdavia.help.ui.fragment.ZendeskHelpCenterArticleSearchFragment;
import io.obdavia.help.ui.fragment.ZendeskHelpCenterSectionsFragment;
import io.obdavia.in_home_delivery.InHomeDeliveryDeliveryInfoFragment;
import io.obdavia.keypad.fragment.KeypadFirmwareUpdateInstallFragment;
import io.obdavia.keypad.fragment.KeypadInformationFragment;
import io.obdavia.matter.ui.fragment.MatterRedeemCodeSelectDeviceFragment;
import io.obdavia.matter.ui.fragment.MatterRemoteAccessDoneFragment;
import io.obdavia.matter.ui.fragment.MatterRemoteAccessRedeemCodeFragment;
import io.obdavia.matter.ui.fragment.MatterStatusFragment;
import io.obdavia.mqtt.ui.fragment.MQTTConfigureFragment;
import io.obdavia.mqtt.ui.fragment.MQTTConfigureSuccessFragment;
import io.obdavia.mqtt.ui.fragment.MQTTStatusFragment;
import io.obdavia.nuki_services.ui.NukiServicesFragment;
import io.obdavia.opener.fragment.configuration.OpenerDigitalActivationExplanationFragment;
import io.obdavia.opener.fragment.configuration.OpenerDigitalActivationRequiredFragment;
import io.obdavia.opener.fragment.configuration.OpenerDigitalLowVoltageFailureFragment;
import io.obdavia.opener.fragment.configuration.OpenerGeneralConfigurationFailedFragment;
import io.obdavia.opener.fragment.initialization.OpenerAddBridgeFragment;
import io.obdavia.opener.fragment.initialization.OpenerCableMappingFragment;
import io.obdavia.opener.fragment.initialization.OpenerCreateInvitationChoiceFragment;
import io.obdavia.opener.fragment.initialization.OpenerDigitalCableMappingFragment;
import io.obdavia.opener.fragment.initialization.OpenerDoorbellCableInstructionsFragment;
import io.obdavia.opener.fragment.initialization.OpenerEnterDeviceNameFragment;
import io.obdavia.opener.fragment.initialization.OpenerFinishInitializationFragment;
import io.obdavia.opener.fragment.initialization.OpenerIntercomOpenInstructionFragment;
import io.obdavia.opener.fragment.initialization.OpenerNoMatchingIntercomFragment;
import io.obdavia.opener.fragment.initialization.OpenerNonGSAMountingInstructionsFragment;
import io.obdavia.opener.fragment.initialization.OpenerPluginInstructionsFragment;
import io.obdavia.opener.fragment.initialization.OpenerSelectDoorTypeFragment;
import io.obdavia.opener.fragment.initialization.OpenerSelectManufacturerFragment;
import io.obdavia.opener.fragment.initialization.OpenerSelectModelFragment;
import io.obdavia.opener.fragment.initialization.OpenerSetLocationFragment;
import io.obdavia.opener.fragment.initialization.OpenerSetLocationNoPlayServicesFragment;
import io.obdavia.opener.fragment.pairing.OpenerEnableLocationFragment;
import io.obdavia.opener.fragment.pairing.OpenerNotificationPermissionFragment;
import io.obdavia.opener.fragment.pairing.OpenerSetupInitialFragment;
import io.obdavia.push.fragment.NavigationFragment;
import io.obdavia.push.fragment.PushRestrictLockActionsFragment;
import io.obdavia.redeem_invitation.ui.fragment.InvitationCodeInputFragment;
import io.obdavia.redeem_invitation.ui.fragment.multiInvite.MultiInviteIncludedDevicesFragment;
import io.obdavia.reset.FactoryResetDeviceSelectorFragment;
import io.obdavia.reset.base.fragment.FactoryResetScanPermissionFragment;
import io.obdavia.reset.keyturner.fragment.FactoryResetKeyturnerIntroFragment;
import io.obdavia.shs.ui.fragment.SmartHostingSubscriptionInfoFragment;
import io.obdavia.shs.ui.fragment.SmartHostingSubscriptionSelectDeviceFragment;
import io.obdavia.smartlock.welcome_flow.ui.fragment.LiftUpHandleAdditionalSettings2Fragment;
import io.obdavia.smartlock.wifi.ui.fragment.SmartLockWifiExpertSettingsFragment;
import io.obdavia.smartlock.wifi.ui.fragment.SmartlockWifiConfigurationEnterCredentialsFragment;
import io.obdavia.smartlock.wifi.ui.fragment.SmartlockWifiConfigurationSelectWifiFragment;
import io.obdavia.ui.fragment.ShareKeypadCodeFragment;
import io.obdavia.ui.fragment.box.adminsettings.virtualsmartlock.VirtualSmartLockAdminSettingsFragment;
import io.obdavia.ui.fragment.door.deactivation.fragment.DoorDeactivationFailedFragment;
import io.obdavia.ui.fragment.keyturner.KeyturnerManageKeypadCodesListFragment;
import io.obdavia.ui.fragment.opener.OpenerAuthorizationsListFragment;
import io.obdavia.ui.fragment.opener.OpenerConfigurationSettingsFragment;
import io.obdavia.ui.fragment.opener.OpenerManageAuthorizationBasicDataFragment;
import io.obdavia.ui.fragment.opener.adminsettings.OpenerComposeAdminSettingsFragment;
import io.obdavia.wearable.ui.fragment.GarminConnectAddDevicesFragment;
import io.obdavia.wearable.ui.fragment.HarmonyWearAddDeviceFragment;
import io.obdavia.wearable.ui.fragment.TizenAddDeviceFragment;
import io.obdavia.web.fragment.NukiWebDeviceInDifferentAccountFragment;
import io.obdavia.web.fragment.NukiWebInitialFragment;
import io.obdavia.web.fragment.NukiWebSelectAccountFragment;
import androidx.lifecycle.SavedStateHandle;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.internal.lifecycle.RetainedLifecycleImpl;
import dagger.hilt.android.lifecycle.RetainedLifecycle;
import io.obdavia.autounlock.smart_action_center.fragment.SmartNotificationsSettingsFragment;
import io.obdavia.firmware.fragment.FirmwareUpdateInstallingFragment;
import io.obdavia.firmware.fragment.FirmwareUpdateMainFragment;
import io.obdavia.guarantee_plus.ui.fragment.GuaranteePlusSelectSLDeviceFragment;
import io.obdavia.keypad.fragment.KeypadSetupChangeButtonSettingFragment;
import io.obdavia.keypad.fragment.KeypadSetupDevicePairingFragment;
import io.obdavia.keypad.fragment.KeypadSetupSettingsFragment;
import io.obdavia.keypad.fragment.KeypadSetupSuccessFragment;
import io.obdavia.matter.ui.fragment.MatterRemoteAccessOverviewFragment;
import io.obdavia.opener.fragment.configuration.OpenerDigitalOpenDoorConfigurationFragment;
import io.obdavia.opener.fragment.configuration.OpenerDigitalRingDoorbellConfigurationFragment;
import io.obdavia.opener.fragment.configuration.OpenerOpenDoorCheckConfigurationFragment;
import io.obdavia.opener.fragment.configuration.OpenerStartConfigurationFragment;
import io.obdavia.reset.opener.fragment.FactoryResetOpenerExecuteFragment;
import io.obdavia.reset.opener.fragment.FactoryResetOpenerScanMaintenanceFragment;
import io.obdavia.smartlock.wifi.ui.fragment.SmartlockWifiConfigurationDoneFragment;
import io.obdavia.ui.fragment.DeviceAuthListFragment;
import io.obdavia.ui.fragment.DeviceSettingsFragment;
import io.obdavia.ui.fragment.DeviceSwipeActionsFragment;
import io.obdavia.ui.fragment.KeypadCodesFragment;
import io.obdavia.alexa.ui.fragment.AlexaLinkFailedFragment;
import io.obdavia.app_settings.security.SecuritySettingsFragment;
import io.obdavia.autounlock.smart_action_center.fragment.AutoUnlockExpertSettingsSelectionFragment;
import io.obdavia.battery_wizard.ui.fragment.BatteryWizardReportDoneFragment;
import io.obdavia.battery_wizard.ui.fragment.BatteryWizardSelectBatteryTypeFragment;
import io.obdavia.doorsensor.fragment.DoorSensorCalibrationFailedFragment;
import io.obdavia.doorsensor.fragment.DoorSensorCalibrationStepThreeFragment;
import io.obdavia.doorsensor.fragment.DoorSensorInitialActivationFragment;
import io.obdavia.doorsensor.fragment.DoorSensorOverviewFragment;
import io.obdavia.external_doorsensor.ui.fragment.ExternalDoorSensorCalibrationStepTwoFragment;
import io.obdavia.external_doorsensor.ui.fragment.ExternalDoorSensorFirmwareInstallFragment;
import io.obdavia.external_doorsensor.ui.fragment.ExternalDoorSensorOverviewFragment;
import io.obdavia.external_doorsensor.ui.fragment.ExternalDoorSensorPairingNoBleFragment;
import io.obdavia.firmware.fragment.FirmwareUpdateChangelogFragment;
import io.obdavia.help.ui.fragment.CreateServiceTicketSelectLanguageFragment;
import io.obdavia.in_home_delivery.InHomeDeliveryAddDeviceFragment;
import io.obdavia.matter.ui.fragment.MatterRemoteAccessActivationFailedFragment;
import io.obdavia.opener.fragment.initialization.OpenerTestWiringFragment;
import io.obdavia.reset.base.fragment.BaseResetFragment;
import io.obdavia.shs.ui.fragment.SmartHostingSubscriptionPurchaseFragment;
import io.obdavia.smartlock.welcome_flow.ui.fragment.AutoUnlockIntroFragment;
import io.obdavia.smartlock.welcome_flow.ui.fragment.SmartLockMountingFlowFragment;
import io.obdavia.ui.fragment.box.BoxManageUsersListFragment;
import io.obdavia.ui.fragment.door.deactivation.fragment.DoorDeactivationIntroFragment;
import io.obdavia.ui.fragment.keyturner.KeyturnerManageUsersInviteFragment;
import io.obdavia.wearable.ui.fragment.TizenStartSetupFragment;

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
            Preconditions5.checkSet(appModule, ContextHolder.class);
            return new AppComponent(applicationModuleHolder, appSystemModule, appModule, null);
        }

        public ComponentBuilder() {}
    }

    /**
     * This is the root component. It holds one provider field per binding, each a ProviderFactory
     * with a fixed id passed through ScopedProviders.wrap, and it exposes selected bindings
     * through the overridden getters.
     */
    public static final class AppComponent extends CompositeActionHandler implements FragmentDependency {
        public InstanceProvider<AccountRepository> accountRepositoryProvider;
        public InstanceProvider<SchedulerProvider2> registrationConfigProvider;
        public InstanceProvider<DeviceService> deviceUpdaterProvider;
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
        public InstanceProvider<DoorSensorHandler> deviceBackupApiProvider;
        public InstanceProvider<DoorSensorService> doorSensorServiceProvider;
        public InstanceProvider<FirmwareCheck> firmwareCheckProvider;
        public InstanceProvider<NotificationRepository> notificationRepositoryProvider;
        /** The smart lock repository the secure pairing, remote access and admin settings take is the keyturner service (id 0). */
        public InstanceProvider<KeyturnerService> smartLockRepositoryProvider;
        /** Bindings of ids 51 to 61 (see ProviderFactory.get()). */
        public InstanceProvider<FobService> fobServiceProvider;
        public InstanceProvider<NukiShopService> nukiShopServiceProvider;
        public InstanceProvider<ShopService> shopServiceProvider;
        public InstanceProvider<SecurePairingHelper> securePairingHelperProvider;
        public InstanceProvider<FencingEntryPoint> fencingEntryPointProvider;
        public InstanceProvider<RemoteConfigReader> remoteConfigReaderProvider;
        public InstanceProvider<AlexaLinkService> alexaLinkServiceProvider;
        /**
         * This is a second ScanController binding with its own id (40) and its own factory. It is
         * therefore a separate object from scanControllerProvider (id 34).
         */
        public InstanceProvider<ScanController> alternateScanControllerProvider;
        public InstanceProvider<MdnsVendorScanner> mdnsVendorScannerProvider;
        public InstanceProvider<BleScanner3> bleScannerProvider;
        /** The keypad service (KeypadManager, id 49) every keypad view model takes. */
        public InstanceProvider<KeypadRepository2> keypadManagerProvider;
        /** The firmware update progress (id 50) the update repository writes and the firmware screens watch. */
        public InstanceProvider<FirmwareUpdateState> firmwareUpdateStateProvider;
        public InstanceProvider<Preferences> preferencesProvider;
        public InstanceProvider<io.obdavia.web.viewmodel.DeviceRegistrationFlow> deviceRegistrationFlowProvider;
        public InstanceProvider<ClipboardRepository> clipboardRepositoryProvider;
        public InstanceProvider<UpgradeProgramApi> upgradeProgramApiProvider;
        public InstanceProvider<PermissionUtils> permissionRepositoryProvider;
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
        public InstanceProvider<NukiWebAccountDao> accountDataSourceProvider;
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

        /** The dependency a DependentFragment takes is this component (FragmentDependency has no members of its own). */
        public static InstanceProvider<FragmentDependency> fragmentDependencyProvider(AppComponent component) {
            return () -> component;
        }

        public static InstanceProvider deviceRecordRepositoryProviderOf(AppComponent component) {
            return component.deviceRecordRepositoryProvider;
        }

        public static InstanceProvider mdnsVendorScannerProviderOf(AppComponent component) {
            return component.mdnsVendorScannerProvider;
        }

        public static InstanceProvider bleScannerProviderOf(AppComponent component) {
            return component.bleScannerProvider;
        }

        public static InstanceProvider<KeypadRepository2> keypadRepositoryProvider(AppComponent component) {
            return component.keypadManagerProvider;
        }

        public static InstanceProvider<FirmwareUpdateState> firmwareServiceProvider(AppComponent component) {
            return component.firmwareUpdateStateProvider;
        }

        // The same accessors under the names the child components call them by.
        public static InstanceProvider<CommunicationServiceEndpoint> getCommunicationEndpoint(AppComponent component) {
            return component.provideCommunicationServiceProvider;
        }

        public static InstanceProvider<CommunicationServiceEndpoint> getCommunicationServiceEndpointProvider(AppComponent component) {
            return component.provideCommunicationServiceProvider;
        }

        public static InstanceProvider<CommunicationServiceEndpoint> communicationServiceEndpointProvider(AppComponent component) {
            return component.provideCommunicationServiceProvider;
        }

        public static InstanceProvider getAnalyticsLoggerProvider(AppComponent component) {
            return component.provideAnalyticsLoggerProvider;
        }

        public static InstanceProvider zendeskServiceProvider(AppComponent component) {
            return component.provideZendeskServiceProvider;
        }

        public static InstanceProvider doorSensorServiceProvider(AppComponent component) {
            return component.doorSensorServiceProvider;
        }

        public static InstanceProvider<AccountRepository> accountRepositoryProvider(AppComponent component) {
            return component.accountRepositoryProvider;
        }

        public static InstanceProvider<AnalyticsLogger> analyticsLoggerProvider(AppComponent component) {
            return component.provideAnalyticsLoggerProvider;
        }

        public static InstanceProvider<KeyturnerService> smartLockRepositoryProvider(AppComponent component) {
            return component.smartLockRepositoryProvider;
        }

        public static InstanceProvider<FobService> fobRepositoryProvider(AppComponent component) {
            return component.fobServiceProvider;
        }

        public static InstanceProvider<NukiShopService> guaranteePlusRepositoryProvider(AppComponent component) {
            return component.nukiShopServiceProvider;
        }

        public static InstanceProvider<ShopService> smartHostingRepositoryProvider(AppComponent component) {
            return component.shopServiceProvider;
        }

        /** The backend API is the web facade (id 18). */
        public static InstanceProvider<WebApiFacade> backendApiProvider(AppComponent component) {
            return component.webApiFacadeProvider;
        }

        /** Secure pairing pairs through the device client (id 1). */
        public static InstanceProvider<NukiDeviceClient> pairingManagerProvider(AppComponent component) {
            return component.provideServiceProvider;
        }

        /** Invitation codes are redeemed through the auth repository API (id 17). */
        public static InstanceProvider<AuthRepositoryApi> invitationRepositoryProvider(AppComponent component) {
            return component.provideAuthRepositoryProvider;
        }

        public static InstanceProvider<SecurePairingHelper> securePairingHelperProvider(AppComponent component) {
            return component.securePairingHelperProvider;
        }

        /** The backups are encrypted and decrypted by the backup encryptor (id 32). */
        public static InstanceProvider<BackupEncryptor> backupStorageProvider(AppComponent component) {
            return component.backupEncryptorProvider;
        }

        public static InstanceProvider<FencingEntryPoint> backupRestorerProvider(AppComponent component) {
            return component.fencingEntryPointProvider;
        }

        public static InstanceProvider<RemoteConfigReader> releaseNotesRepositoryProvider(AppComponent component) {
            return component.remoteConfigReaderProvider;
        }

        public static InstanceProvider<DeviceService> deviceServiceProvider(AppComponent component) {
            return component.deviceUpdaterProvider;
        }

        public static InstanceProvider<DoorService> providerNumber(AppComponent component) {
            return component.doorServiceProvider;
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

        /**
         * The opener service is the opener's device API (id 6); the widget worker and the Tizen
         * service ask for it under these names.
         */
        @Override
        public NukiDeviceApi getOpenerService() {
            return nukiDeviceApiProvider.get();
        }

        @Override
        public NukiDeviceApi getDeviceService() {
            return nukiDeviceApiProvider.get();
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
            return new ServiceInjectorFactoryImpl(componentSelf);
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
        public kotlinx.coroutines.CoroutineDispatcher getPrimaryDispatcher() {
            return IoDispatcherModule.provideIoDispatcher();
        }

        @Override
        public AuthRepository3 getDeviceManager() {
            return provideDeviceManagerProvider.get();
        }

        /**
         * Like the primary dispatcher, this is fetched from its module on every call.
         */
        @Override
        public kotlinx.coroutines.CoroutineDispatcher getSecondaryDispatcher() {
            return DefaultDispatcherFactory.create();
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
            // Every id from 0 to 50 is used exactly once. A new binding needs a new case in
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
            bleScannerProvider = ScopedProviders.wrap(new ProviderFactory<>(componentSelf, 48));
            keypadManagerProvider = ScopedProviders.wrap(new ProviderFactory<>(componentSelf, 49));
            firmwareUpdateStateProvider = ScopedProviders.wrap(new ProviderFactory<>(componentSelf, 50));
            fobServiceProvider = ScopedProviders.wrap(new ProviderFactory<>(componentSelf, 51));
            nukiShopServiceProvider = ScopedProviders.wrap(new ProviderFactory<>(componentSelf, 52));
            shopServiceProvider = ScopedProviders.wrap(new ProviderFactory<>(componentSelf, 53));
            securePairingHelperProvider = ScopedProviders.wrap(new ProviderFactory<>(componentSelf, 57));
            fencingEntryPointProvider = ScopedProviders.wrap(new ProviderFactory<>(componentSelf, 59));
            remoteConfigReaderProvider = ScopedProviders.wrap(new ProviderFactory<>(componentSelf, 60));
            alexaLinkServiceProvider = ScopedProviders.wrap(new ProviderFactory<>(componentSelf, 61));
        }

        @Override
        public RetainedComponentBuilder newRetainedComponentBuilder() {
            return new RetainedComponentBuilderImpl(componentSelf);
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
             * Must lie between 0 and 50 to match a case in get().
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
                        return (T) CommunicationProviderFactory.provideService(AppComponent.appSystemModuleOf(appComponentHolder),
                                (CommunicationServiceEndpoint) AppComponent.provideCommunicationServiceProviderOf(appComponentHolder).get(),
                                (ResultEventRelay) AppComponent.providePendingActionEventRegistryProviderOf(appComponentHolder).get());
                    case 2:
                        // The context comes from ContextHolderModule on every build, starting from
                        // the holder passed to appModule(). Cases 7, 10, 12, 13, 15, 16, 20, 25,
                        // 26, 32, 41, 44 and 45 use the same path.
                        return (T) CommunicationServiceEndpointProvider.create(AppComponent.appSystemModuleOf(appComponentHolder),
                                ContextHolderModule.provideContext(AppComponent.contextHolderOf(appComponentHolder)));
                    case 3:
                        // Ids 3, 4, 5, 8, 14, 28, 29, 30, 31, 37, 42 and 47 are built from
                        // applicationModuleHolder, so a holder set in the builder affects only
                        // these. Id 41 uses neither holder, and every other id uses
                        // appSystemModule.
                        return (T) ResultEventRelayProvider.createScheduler(AppComponent.applicationModuleHolderOf(appComponentHolder));
                    case 4:
                        return (T) ProvideDeviceManagerFactory.provide(AppComponent.applicationModuleHolderOf(appComponentHolder));
                    case 5:
                        return (T) ProvideFirmwareSourceFactory.provide(AppComponent.applicationModuleHolderOf(appComponentHolder));
                    case 6:
                        return (T) TransportFactory.createConnection(AppComponent.appSystemModuleOf(appComponentHolder),
                                (OpenerCommands) AppComponent.openerCommandsProviderOf(appComponentHolder).get(),
                                (KeypadRepository) AppComponent.authorizationRepoProviderOf(appComponentHolder).get(),
                                (FirmwareSource) AppComponent.providePreferencesProviderOf(appComponentHolder).get());
                    case 7:
                        return (T) ProvideOpenerCommandsFactory.provide(AppComponent.appSystemModuleOf(appComponentHolder),
                                ContextHolderModule.provideContext(AppComponent.contextHolderOf(appComponentHolder)),
                                (CommunicationServiceEndpoint) AppComponent.provideCommunicationServiceProviderOf(appComponentHolder).get(),
                                (ResultEventRelay) AppComponent.providePendingActionEventRegistryProviderOf(appComponentHolder).get());
                    case 8:
                        return (T) ObservableProvider.provide(AppComponent.applicationModuleHolderOf(appComponentHolder),
                                (AuthRepository3) AppComponent.provideDeviceManagerProviderOf(appComponentHolder).get());
                    case 9:
                        return (T) DoorServiceFactory.create(AppComponent.appSystemModuleOf(appComponentHolder),
                                (DoorRequestClient) AppComponent.doorRequestClientProviderOf(appComponentHolder).get(),
                                (KeypadRepository) AppComponent.authorizationRepoProviderOf(appComponentHolder).get(),
                                (FirmwareSource) AppComponent.providePreferencesProviderOf(appComponentHolder).get());
                    case 10:
                        return (T) CommunicationServiceProvider.provideCommunicationService(AppComponent.appSystemModuleOf(appComponentHolder),
                                ContextHolderModule.provideContext(AppComponent.contextHolderOf(appComponentHolder)),
                                (CommunicationServiceEndpoint) AppComponent.provideCommunicationServiceProviderOf(appComponentHolder).get(),
                                (ResultEventRelay) AppComponent.providePendingActionEventRegistryProviderOf(appComponentHolder).get());
                    case 11:
                        // BoxService shares the communication endpoint, the relay and the
                        // authorization repository with NukiDeviceApi and DoorService.
                        return (T) BoxServiceProvider.provide(AppComponent.appSystemModuleOf(appComponentHolder),
                                (CommunicationServiceEndpoint) AppComponent.provideCommunicationServiceProviderOf(appComponentHolder).get(),
                                (ResultEventRelay) AppComponent.providePendingActionEventRegistryProviderOf(appComponentHolder).get(),
                                (KeypadRepository) AppComponent.authorizationRepoProviderOf(appComponentHolder).get());
                    case 12:
                        return (T) ContextBoundProvider.provideSmartLockSettings(AppComponent.appSystemModuleOf(appComponentHolder),
                                ContextHolderModule.provideContext(AppComponent.contextHolderOf(appComponentHolder)));
                    case 13:
                        return (T) GlanceWidgetUpdaterProvider.provide(AppComponent.appSystemModuleOf(appComponentHolder),
                                ContextHolderModule.provideContext(AppComponent.contextHolderOf(appComponentHolder)),
                                (AuthRepository2) AppComponent.provideSenseDeviceManagerProviderOf(appComponentHolder).get());
                    case 14:
                        return (T) ProvideSenseDeviceManagerFactory.provide(AppComponent.applicationModuleHolderOf(appComponentHolder));
                    case 15:
                        return (T) ProvideAnalyticsLoggerFactory.provide(AppComponent.appSystemModuleOf(appComponentHolder),
                                ContextHolderModule.provideContext(AppComponent.contextHolderOf(appComponentHolder)));
                    case 16:
                        return (T) ContextKeyProvider.proxyProvideAppAuthService(AppComponent.appSystemModuleOf(appComponentHolder),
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
                        return (T) WebApiFacadeFactory.provide(AppComponent.appSystemModuleOf(appComponentHolder),
                                (WebApiClient) AppComponent.webApiClientProviderOf(appComponentHolder).get());
                    case 19:
                        return (T) ProvideWebApiClientFactory.provide(AppComponent.appSystemModuleOf(appComponentHolder));
                    case 20:
                        return (T) DeviceAttributesApiProvider.provide(AppComponent.appSystemModuleOf(appComponentHolder),
                                ContextHolderModule.provideContext(AppComponent.contextHolderOf(appComponentHolder)));
                    case 21:
                        return (T) ProvideAccountRepositoryFactory.provide(AppComponent.appSystemModuleOf(appComponentHolder),
                                (NukiWebAccountDao) AppComponent.accountDataSourceProviderOf(appComponentHolder).get());
                    case 22:
                        return (T) ProvideAccountDataSourceFactory.provide(AppComponent.appSystemModuleOf(appComponentHolder));
                    case 23:
                        // A new RegistrationDefaults is constructed every time this case runs. It
                        // has no binding of its own.
                        return (T) ProvideRegistrationConfigFactory.provide(AppComponent.appSystemModuleOf(appComponentHolder),
                                new SchedulerProvider());
                    case 24:
                        return (T) CommunicationServiceFactory.create(AppComponent.appSystemModuleOf(appComponentHolder),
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
                                (DeviceService) AppComponent.deviceUpdaterProviderOf(appComponentHolder).get(),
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
                        return (T) ZendeskServiceFactory.provideZendeskService(AppComponent.appSystemModuleOf(appComponentHolder));
                    case 34:
                        return (T) ProvideScanControllerFactory.provide(AppComponent.appSystemModuleOf(appComponentHolder));
                    case 35:
                        return (T) ProvideDoorSensorServiceFactory.provide(AppComponent.appSystemModuleOf(appComponentHolder),
                                (DoorSensorHandler) AppComponent.deviceBackupApiProviderOf(appComponentHolder).get());
                    case 36:
                        return (T) ProvideDeviceBackupApiFactory.provide(AppComponent.appSystemModuleOf(appComponentHolder),
                                (CommunicationServiceEndpoint) AppComponent.provideCommunicationServiceProviderOf(appComponentHolder).get(),
                                (ResultEventRelay) AppComponent.providePendingActionEventRegistryProviderOf(appComponentHolder).get());
                    case 37:
                        return (T) SecurityInfoFactory.create(AppComponent.applicationModuleHolderOf(appComponentHolder));
                    case 38:
                        return (T) AppComponent.keyturnerServiceProviderOf(appComponentHolder).get();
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
                                (SchedulerProvider2) AppComponent.registrationConfigProviderOf(appComponentHolder).get());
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
                        // the shared update state (id 50). FirmwareUpdateService gets this binding together
                        // with the DeviceService.
                        return (T) new FirmwareUpdateRepository(
                                (AuthRepository3) AppComponent.provideDeviceManagerProviderOf(appComponentHolder).get(),
                                (KeyturnerService) AppComponent.keyturnerServiceProviderOf(appComponentHolder).get(),
                                (NukiDeviceApi) AppComponent.nukiDeviceApiProviderOf(appComponentHolder).get(),
                                (DoorService) AppComponent.doorServiceProviderOf(appComponentHolder).get(),
                                (FirmwareUpdateState) AppComponent.firmwareServiceProvider(appComponentHolder).get());
                    case 48:
                        // The BLE scanner the scanning view models share, built like id 41 from the
                        // context alone.
                        return (T) new DeviceScanner2(ContextHolderModule.provideContext(AppComponent.contextHolderOf(appComponentHolder)));
                    case 49:
                        // Keypad operations go through the communication endpoint; the maintenance
                        // pins are kept in the keypads table.
                        return (T) new KeypadManager(
                                new KeypadOperations((CommunicationServiceEndpoint) AppComponent.provideCommunicationServiceProviderOf(appComponentHolder).get(),
                                        (ResultEventRelay) AppComponent.providePendingActionEventRegistryProviderOf(appComponentHolder).get()),
                                new KeypadPinRepository(io.obdavia.db.MainDb.getDatabase().getLogDao()),
                                (DeviceService) AppComponent.deviceUpdaterProviderOf(appComponentHolder).get(),
                                (KeyturnerService) AppComponent.keyturnerServiceProviderOf(appComponentHolder).get(),
                                (NukiDeviceApi) AppComponent.nukiDeviceApiProviderOf(appComponentHolder).get(),
                                (DoorService) AppComponent.doorServiceProviderOf(appComponentHolder).get());
                    case 50:
                        return (T) new FirmwareUpdateState();
                    case 51:
                        return (T) new FobRepository((CommunicationServiceEndpoint) AppComponent.provideCommunicationServiceProviderOf(appComponentHolder).get(),
                                ContextHolderModule.provideContext(AppComponent.contextHolderOf(appComponentHolder)));
                    case 52:
                        return (T) AppComponent.appSystemModuleOf(appComponentHolder).provideNukiShopService(ContextHolderModule.provideContext(AppComponent.contextHolderOf(appComponentHolder)));
                    case 53:
                        return (T) AppComponent.appSystemModuleOf(appComponentHolder).provideShopService(ContextHolderModule.provideContext(AppComponent.contextHolderOf(appComponentHolder)));
                    case 57:
                        return (T) new SecurePairingHelper();
                    case 59:
                        return (T) AppComponent.appSystemModuleOf(appComponentHolder).provideFencingEntryPoint(ContextHolderModule.provideContext(AppComponent.contextHolderOf(appComponentHolder)));
                    case 60:
                        return (T) AppComponent.appSystemModuleOf(appComponentHolder).provideRemoteConfigReader(ContextHolderModule.provideContext(AppComponent.contextHolderOf(appComponentHolder)));
                    case 61:
                        return (T) AppComponent.appSystemModuleOf(appComponentHolder).provideAlexaLinkService(ContextHolderModule.provideContext(AppComponent.contextHolderOf(appComponentHolder)));
                    // Reached only for an id that has no case. Every id assigned in initialize()
                    // lies between 0 and 50, so this means initialize() and get() have drifted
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
         * The firmware service receives only the DeviceService (id 24) and the
         * FirmwareUpdateRepository (id 47). Building id 47 also builds ids 0, 4, 6, 9 and 37.
         */
        public final FirmwareUpdateService injectFirmwareUpdateService(FirmwareUpdateService service) {
            FirmwareUpdateServiceInjector.injectUpdater(service, (DeviceService) AppComponent.deviceUpdaterProviderOf(componentSelf).get());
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
            GarminServiceInjector.injectCommunicationServiceEndpoint(service,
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

        public RetainedComponentImpl(AppComponent appComponent, ViewModelHolder stateHolder, ComponentMarker marker) {
            this(appComponent, stateHolder);
        }

        @Override
        public ActivityComponentBuilder activityComponentBuilder() {
            // The activity builder receives both the app component and this retained component,
            // with a null marker.
            return new FragmentInjectors.ActivityComponentBuilderImpl(appComponent, retainedComponentSelf);
        }

        @Override
        public RetainedLifecycle getLifecycle() {
            return lifecycleProvider.get();
        }

        /**
         * stateHolder is not used; the lifecycle binding is the only one created here.
         */
        public final void initialize(ViewModelHolder stateHolder) {
            // The provider belongs to this retained component, so each RetainedComponentImpl has
            // its own lifecycle provider.
            lifecycleProvider = ScopedProviders.wrap(new RetainedProviderFactory<>(appComponent, retainedComponentSelf, 0));
        }

        public static InstanceProvider<KeypadRepository2> keypadRepositoryProvider(RetainedComponentImpl component) {
            return component.appComponent.keypadManagerProvider;
        }

        public static InstanceProvider<AlexaLinkService> alexaAccountLinkerProvider(RetainedComponentImpl component) {
            return component.appComponent.alexaLinkServiceProvider;
        }

        public static InstanceProvider<BackupEncryptor> backupExporterProvider(RetainedComponentImpl component) {
            return component.appComponent.backupEncryptorProvider;
        }

        public static InstanceProvider<ShopService> supportLogCollectorProvider(RetainedComponentImpl component) {
            return component.appComponent.shopServiceProvider;
        }

        public RetainedComponentImpl(AppComponent appComponent, ViewModelHolder stateHolder) {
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
                return (T) new RetainedLifecycleImpl();
            }
        }
    }

    public static final class ProviderFieldsViewModelComponentImpl extends ViewModelComponent {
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

    /**
     * Every provider field in this component is assigned by one of the two init methods below and
     * stays null until that method has run. Both methods must therefore run before any provider is
     * read.
     */
    public static final class ViewModelComponentImpl extends BaseViewModelComponent {

        // backing fields for the viewModel providers
        public InstanceProvider<ActivationDoorClosedErrorViewModel> activationDoorClosedErrorViewModelProvider;
        public InstanceProvider<ActivationEnterCodeViewModel> activationEnterCodeViewModelProvider;
        public InstanceProvider<ActivationFailedViewModel> activationFailedViewModelProvider;
        public InstanceProvider<AddBridgeViewModel> addBridgeProvider;
        /**
         * The door and opener packages both have a class named AddBridgeViewModel. The opener one
         * is fully qualified, and its field starts with "opener", so the two providers never share
         * a field or an id.
         */
        public InstanceProvider<io.obdavia.opener.viewmodel.initialization.AddBridgeViewModel> openerAddBridgeViewModelProvider;
        public InstanceProvider<AddDeviceActivityViewModel> addDeviceActivityViewModelProvider;
        public InstanceProvider<AlexaLinkStartViewModel> alexaLinkStartProvider;
        public InstanceProvider<AppDemoViewModel> appDemoProvider;
        public InstanceProvider<io.obdavia.opener.viewmodel.pairing.AppDemoViewModel> openerAppDemoViewModelProvider;
        public InstanceProvider<AppSettingsViewModel> appSettingsViewModelProvider;
        public InstanceProvider<AskSecurityPinDialogViewModel> askSecurityPinDialogProvider;
        public InstanceProvider<AutoUnlockActivationViewModel> autoUnlockActivationProvider;
        public InstanceProvider<BatteryWizardSelectBatteryTypeViewModel> batteryWizardSelectBatteryTypeProvider;
        public InstanceProvider<BoxAdminSettingsActivityViewModel> boxAdminSettingsActivityProvider;
        public InstanceProvider<BoxAdminSettingsViewModel> boxAdminSettingsProvider;
        public InstanceProvider<BoxAdminViewModel> boxAdminProvider;
        public InstanceProvider<BoxDeviceSettingsViewModel> boxDeviceSettingsProvider;
        public InstanceProvider<BoxInitialLoadingViewModel> boxInitialLoadingProvider;
        public InstanceProvider<BridgeDoorOrderFreeDoneViewModel> bridgeDoorOrderFreeDoneProvider;
        public InstanceProvider<BridgeDoorOrderFreeViewModel> bridgeDoorOrderFreeProvider;
        public InstanceProvider<BridgeDoorPairingViewModel> bridgeDoorPairingProvider;
        public InstanceProvider<BridgeSetupInitialViewModel> bridgeSetupInitialProvider;
        public InstanceProvider<CableMappingViewModel> cableMappingProvider;
        public InstanceProvider<EnableBluetoothViewModel> doorEnableBluetoothProvider;
        public InstanceProvider<io.obdavia.opener.viewmodel.pairing.EnableBluetoothViewModel> openerEnableBluetoothProvider;
        public InstanceProvider<EnableLocationViewModel> doorEnableLocationProvider;
        public InstanceProvider<io.obdavia.opener.viewmodel.pairing.EnableLocationViewModel> openerEnableLocationProvider;
        public InstanceProvider<CalibrationFailedViewModel> calibrationFailedProvider;
        public InstanceProvider<CalibrationFinishedViewModel> calibrationFinishedProvider;
        public InstanceProvider<CalibrationStepOneViewModel> calibrationStepOneProvider;
        public InstanceProvider<CalibrationStepThreeViewModel> calibrationStepThreeProvider;
        public InstanceProvider<CalibrationStepTwoViewModel> calibrationStepTwoProvider;
        public InstanceProvider<CalibrationViewModel> calibrationProvider;
        public InstanceProvider<ChangeButtonSettingViewModel> changeButtonSettingProvider;
        public InstanceProvider<ChangeMaintenancePinViewModel> changeMaintenancePinProvider;
        public InstanceProvider<ChecklistViewModel> checklistProvider;
        public InstanceProvider<ChooseBackupViewModel> chooseBackupProvider;
        public InstanceProvider<ConfigurationFailureViewModel> configurationFailureProvider;
        public InstanceProvider<ConfigureLoggingViewModel> configureLoggingProvider;
        public InstanceProvider<ConfigureWarningViewModel> configureWarningProvider;
        public InstanceProvider<ConflictViewModel> conflictViewModel;
        public InstanceProvider<ConnectionInfoViewModel> connectionInfoProvider;
        public InstanceProvider<CreateBackupViewModel> createBackupProvider;
        public InstanceProvider<CreateInvitationChoiceViewModel> createInvitationChoiceProvider;
        public InstanceProvider<io.obdavia.opener.viewmodel.initialization.CreateInvitationChoiceViewModel> openerCreateInvitationChoiceViewModel;
        public InstanceProvider<CreateServiceTicketActivityViewModel> createServiceTicketActivityProvider;
        public InstanceProvider<CreateServiceTicketSelectDynamicProblemCategoryViewModel> createServiceTicketSelectDynamicProblemCategoryViewModel;
        public InstanceProvider<CreateServiceTicketSummaryViewModel> createServiceTicketSummaryProvider;
        public InstanceProvider<DataReportViewModel> dataReportProvider;
        public InstanceProvider<DemoActivityViewModel> demoActivityProvider;
        public InstanceProvider<DeviceActionsViewModel> deviceActionsProvider;
        public InstanceProvider<DeviceActivityLogActivityViewModel> deviceActivityLogActivityProvider;
        public InstanceProvider<DeviceAuthorizationsActivityViewModel> deviceAuthorizationsActivityViewModelProvider;
        public InstanceProvider<DevicePairingViewModel> devicePairingProvider;
        public InstanceProvider<DigitalAppOpenConfigurationViewModel> digitalAppOpenConfigurationProvider;
        public InstanceProvider<DigitalLowVoltageConfigurationFailureViewModel> digitalLowVoltageConfigurationFailureProvider;
        public InstanceProvider<DigitalRingDoorbellConfigurationViewModel> digitalRingDoorbellConfigurationProvider;
        public InstanceProvider<DoorMaintenanceScanViewModel> doorMaintenanceScanProvider;
        public InstanceProvider<DoorManageKeypadCodesListViewModel> doorManageKeypadCodesListProvider;
        public InstanceProvider<DoorNightModeSettingsViewModel> doorNightModeSettingsProvider;
        public InstanceProvider<DoorRemoteAccessRedeemCodeViewModel> doorRemoteAccessRedeemCodeProvider;
        public InstanceProvider<DoorRemoteAccessSettingsViewModel> doorRemoteAccessSettingsProvider;
        public InstanceProvider<DoorRemoteAccessSuccessViewModel> doorRemoteAccessSuccessProvider;
        public InstanceProvider<DoorScanMaintenanceViewModel> doorScanMaintenanceProvider;
        public InstanceProvider<DoorTechnicalInfoViewModel> doorTechnicalInfoProvider;
        public InstanceProvider<DoorbellCableInstructionsViewModel> doorbellCableInstructionsProvider;
        public InstanceProvider<DownloadViewModel> downloadProvider;
        public InstanceProvider<EnergyModeViewModel> energyModeProvider;
        public InstanceProvider<EnterDeviceNameViewModel> enterDeviceNameProvider;
        public InstanceProvider<io.obdavia.opener.viewmodel.initialization.EnterDeviceNameViewModel> openerEnterDeviceNameViewModel;
        public InstanceProvider<EnterKeypadCodeViewModel> enterKeypadCodeProvider;
        public InstanceProvider<io.obdavia.opener.viewmodel.pairing.EnterNameViewModel> openerEnterNameViewModel;
        public InstanceProvider<EnterNameViewModel> enterNameProvider;
        public InstanceProvider<ExecuteActivationViewModel> executeActivationProvider;
        public InstanceProvider<ExternalDoorSensorCalibrationViewModel> externalDoorSensorCalibrationProvider;
        public InstanceProvider<ExternalDoorSensorFactoryResetViewModel> externalDoorSensorFactoryResetProvider;
        public InstanceProvider<ExternalDoorSensorFirmwareCheckViewModel> externalDoorSensorFirmwareCheckProvider;
        public InstanceProvider<ExternalDoorSensorFirmwareDownloadAndTransferViewModel> externalDoorSensorFirmwareDownloadAndTransferProvider;
        /**
         * Both components are final and handed unchanged to every provider. Changing either one
         * after construction is impossible, so all providers see the same pair.
         */
        public InstanceProvider<io.obdavia.keypad.viewmodel.KeypadPairingViewModel> keypadPairingViewModelProvider;
        public InstanceProvider<io.obdavia.keypad.viewmodel.KeypadSelectDeviceViewModel> keypadSelectDeviceViewModelProvider;
        public InstanceProvider<io.obdavia.keypad.viewmodel.KeypadSetFingerprintNameViewModel> keypadSetFingerprintNameViewModelProvider;
        public InstanceProvider<io.obdavia.keypad.viewmodel.KeypadSetupSuccessViewModel> keypadSetupSuccessViewModelProvider;
        public InstanceProvider<io.obdavia.ui.viewmodel.KeypadUpgradeViewModel> keypadUpgradeViewModelProvider;
        public InstanceProvider<io.obdavia.ui.fragment.keyturner.KeyturnerDeviceSettingsViewModel> keyturnerDeviceSettingsViewModelProvider;
        public InstanceProvider<io.obdavia.reset.keyturner.viewmodel.KeyturnerExecuteViewModel> keyturnerExecuteViewModelProvider;
        public InstanceProvider<io.obdavia.reset.keyturner.viewmodel.KeyturnerIntroViewModel> keyturnerIntroViewModelProvider;
        public InstanceProvider<io.obdavia.firmware.viewmodel.KeyturnerMaintenanceScanViewModel> keyturnerMaintenanceScanViewModelProvider;
        public InstanceProvider<io.obdavia.ui.fragment.keyturner.KeyturnerManageKeypadCodesListViewModel> keyturnerManageKeypadCodesListViewModelProvider;
        public InstanceProvider<io.obdavia.redeem_invitation.viewmodel.RedeemInvitationActivityViewModel> redeemInvitationActivityViewModelProvider;
        public InstanceProvider<io.obdavia.redeem_invitation.viewmodel.RedeemInvitationSuccessViewModel> redeemInvitationSuccessViewModelProvider;
        public InstanceProvider<io.obdavia.doorsensor.viewmodel.ResolveIssuesActionViewModel> resolveIssuesActionViewModelProvider;
        public InstanceProvider<io.obdavia.doorsensor.viewmodel.ResolveIssuesFinishedViewModel> resolveIssuesFinishedViewModelProvider;
        public InstanceProvider<io.obdavia.data_migration.viewmodel.RestoreBackupViewModel> restoreBackupViewModelProvider;
        public InstanceProvider<io.obdavia.reset.base.viewmodel.ScanPermissionViewModel> scanPermissionViewModelProvider;
        public InstanceProvider<io.obdavia.secure_pairing.SecurePairingViewModel> securePairingViewModelProvider;
        public InstanceProvider<io.obdavia.door.viewmodel.initialization.SecurityPinDialogViewModel> doorSecurityPinDialogViewModelProvider;
        public InstanceProvider<io.obdavia.ui.fragment.door.deactivation.viewmodel.SecurityPinDialogViewModel> deactivationSecurityPinDialogViewModelProvider;
        public InstanceProvider<io.obdavia.security_privacy_consent.viewmodel.SecurityPrivacyConsentViewModel> securityPrivacyConsentViewModelProvider;
        public InstanceProvider<io.obdavia.app_settings.security.viewmodel.SecuritySettingsViewModel> securitySettingsViewModelProvider;
        public InstanceProvider<io.obdavia.data_migration.viewmodel.SelectDeviceForBackupViewModel> selectDeviceForBackupViewModelProvider;
        public InstanceProvider<io.obdavia.opener.viewmodel.initialization.SelectDeviceViewModel> selectDeviceViewModelProvider;
        public InstanceProvider<io.obdavia.door.viewmodel.initialization.SelectDoorFittingViewModel> selectDoorFittingViewModelProvider;
        public InstanceProvider<io.obdavia.opener.viewmodel.initialization.SelectDoorTypeViewModel> selectDoorTypeViewModelProvider;
        public InstanceProvider<io.obdavia.data_migration.viewmodel.SetDeviceNameViewModel> setDeviceNameViewModelProvider;
        public InstanceProvider<io.obdavia.door.viewmodel.initialization.SetLocationViewModel> doorSetLocationViewModelProvider;
        public InstanceProvider<io.obdavia.opener.viewmodel.initialization.SetLocationViewModel> openerSetLocationViewModelProvider;
        public InstanceProvider<io.obdavia.keypad.viewmodel.SetMaintenancePinViewModel> setMaintenancePinViewModelProvider;
        public InstanceProvider<io.obdavia.securitypin.set.viewmodel.SetSecurityPinActivityViewModel> setSecurityPinActivityViewModelProvider;
        public InstanceProvider<io.obdavia.keypad.viewmodel.SettingsViewModel> settingsViewModelProvider;
        public InstanceProvider<io.obdavia.viewmodel.ShareInviteCodeViewModel> shareInviteCodeViewModelProvider;
        public InstanceProvider<io.obdavia.warnings.amazon.ShareOpinionViewModel> shareOpinionViewModelProvider;
        public InstanceProvider<io.obdavia.autounlock.smart_action_center.viewmodel.SmartActionCenterActivityViewModel> smartActionCenterActivityViewModelProvider;
        public InstanceProvider<io.obdavia.ui.fragment.door.adminsettings.SmartDoorAdminSettingsViewModel> smartDoorAdminSettingsViewModelProvider;
        public InstanceProvider<io.obdavia.shs.viewmodel.SmartHostingSubscriptionActivityViewModel> smartHostingSubscriptionActivityViewModelProvider;
        public InstanceProvider<io.obdavia.shs.viewmodel.SmartHostingSubscriptionInfoViewModel> smartHostingSubscriptionInfoViewModelProvider;
        public InstanceProvider<io.obdavia.shs.viewmodel.SmartHostingSubscriptionRedeemCodeViewModel> smartHostingSubscriptionRedeemCodeViewModelProvider;
        public InstanceProvider<io.obdavia.shs.viewmodel.SmartHostingSubscriptionStatusViewModel> smartHostingSubscriptionStatusViewModelProvider;
        public InstanceProvider<io.obdavia.ui.viewmodel.SmartLockAddKeypadCodeViewModel> smartLockAddKeypadCodeViewModelProvider;
        public InstanceProvider<io.obdavia.ui.fragment.keyturner.adminsettings.SmartLockAdminSettingsViewModel> smartLockAdminSettingsViewModelProvider;
        public InstanceProvider<io.obdavia.smartlock.wifi.viewmodel.SmartlockWifiConfigurationScanAndConnectViewModel> smartlockWifiConfigurationScanAndConnectViewModelProvider;
        public InstanceProvider<io.obdavia.smartlock.wifi.viewmodel.SmartlockWifiExpertSettingsViewModel> smartlockWifiExpertSettingsViewModelProvider;
        public InstanceProvider<io.obdavia.smartlock.wifi.viewmodel.SmartlockWifiInitialLoadingViewModel> smartlockWifiInitialLoadingViewModelProvider;
        public InstanceProvider<io.obdavia.smartlock.wifi.viewmodel.SmartlockWifiRemoteAccessInfoViewModel> smartlockWifiRemoteAccessInfoViewModelProvider;
        public InstanceProvider<io.obdavia.app_settings.sound_and_vibration.SoundAndVibrationViewModel> soundAndVibrationViewModelProvider;
        public InstanceProvider<io.obdavia.opener.viewmodel.configuration.StartConfigurationViewModel> startConfigurationViewModelProvider;
        public InstanceProvider<io.obdavia.smartlock.wifi.viewmodel.StartWifiScanDirectlyViewModel> startWifiScanDirectlyViewModelProvider;
        public InstanceProvider<io.obdavia.opener.viewmodel.initialization.TakePictureViewModel> takePictureViewModelProvider;
        public InstanceProvider<io.obdavia.calibration.test.TestCalibrationViewModel> testCalibrationViewModelProvider;
        public InstanceProvider<io.obdavia.ui.composables.viewmodels.TimeLimitedDisplayViewmodel> timeLimitedDisplayViewModelProvider;
        public InstanceProvider<io.obdavia.data_migration.viewmodel.TransferDataDecisionViewModel> transferDataDecisionViewModelProvider;
        public InstanceProvider<io.obdavia.firmware.viewmodel.TransferViewModel> transferViewModelProvider;
        public InstanceProvider<io.obdavia.keypad.viewmodel.VerifyMaintenancePinViewModel> verifyMaintenancePinViewModelProvider;
        public InstanceProvider<io.obdavia.securitypin.verify.viewmodel.VerifySecurityCodeViewModel> verifySecurityCodeViewModelProvider;
        public InstanceProvider<io.obdavia.ui.fragment.box.adminsettings.virtualsmartlock.VirtualSmartLockAdminSettingsViewModel> virtualSmartLockAdminSettingsViewModelProvider;
        public InstanceProvider<io.obdavia.ui.fragment.box.VirtualSmartLockAdminViewModel> virtualSmartLockAdminViewModelProvider;
        public InstanceProvider<io.obdavia.warnings.WarningsViewModel> warningsViewModelProvider;
        public InstanceProvider<io.obdavia.web.viewmodel.WebLoginViewModel> webLoginViewModelProvider;
        public InstanceProvider<io.obdavia.web.viewmodel.WebSecurityPinDialogViewModel> webSecurityPinDialogViewModelProvider;
        public InstanceProvider<io.obdavia.whats_new.viewmodel.WhatsNewViewModel> whatsNewViewModelProvider;
        public InstanceProvider<io.obdavia.help.viewmodel.ZendeskHelpCenterActivityViewModel> zendeskHelpCenterActivityViewModelProvider;
        public InstanceProvider<io.obdavia.help.viewmodel.ZendeskHelpCenterArticleDetailViewModel> zendeskHelpCenterArticleDetailViewModelProvider;
        public InstanceProvider<io.obdavia.help.viewmodel.ZendeskHelpCenterArticleSearchViewModel> zendeskHelpCenterArticleSearchViewModelProvider;
        public InstanceProvider<io.obdavia.help.viewmodel.ZendeskHelpCenterArticlesViewModel> zendeskHelpCenterArticlesViewModelProvider;
        public InstanceProvider<io.obdavia.help.viewmodel.ZendeskHelpCenterSectionsViewModel> zendeskHelpCenterSectionsViewModelProvider;
        public InstanceProvider<io.obdavia.app_settings.bluetooth.BluetoothStatisticsViewModel> bluetoothStatisticsViewModelProvider;
        public InstanceProvider<io.obdavia.securitypin.viewmodel.SecurityPinActivityViewModel> securityPinActivityViewModelProvider;
        public InstanceProvider<KeypadSetupOverviewViewModel> keypadSetupOverviewViewModelProvider;
        public InstanceProvider<io.obdavia.keypad.viewmodel.DevicePairingFinishedViewModel> devicePairingFinishedViewModelProvider;
        public InstanceProvider<io.obdavia.autounlock.smart_action_center.viewmodel.AutoUnlockExpertSettingsSelectionViewModel> autoUnlockExpertSettingsSelection;
        public InstanceProvider<io.obdavia.autounlock.smart_action_center.viewmodel.AutoUnlockExpertSettingsViewModel> autoUnlockExpertSettings;
        public InstanceProvider<io.obdavia.autounlock.smart_action_center.viewmodel.AutoUnlockOverviewViewModel> autoUnlockOverviewViewModelProvider;
        public InstanceProvider<io.obdavia.autounlock.smart_action_center.viewmodel.AutoUnlockStatusViewModel> autoUnlockStatusViewModelProvider;
        public InstanceProvider<io.obdavia.autounlock.auto_unlock_wizard.viewmodel.AutoUnlockWizardDelaySettingsViewModel> autoUnlockWizardDelaySettings;
        public InstanceProvider<io.obdavia.autounlock.auto_unlock_wizard.viewmodel.AutoUnlockWizardDoneViewModel> autoUnlockWizardDoneViewModelProvider;
        public InstanceProvider<io.obdavia.autounlock.auto_unlock_wizard.viewmodel.AutoUnlockWizardInitialViewModel> autoUnlockWizardInitialViewModelProvider;
        public InstanceProvider<io.obdavia.autounlock.auto_unlock_wizard.viewmodel.AutoUnlockWizardListViewModel> autoUnlockWizardListViewModelProvider;
        public InstanceProvider<io.obdavia.battery_detail.viewmodels.BatteryDetailActivityViewModel> batteryDetailActivityViewModelProvider;
        public InstanceProvider<io.obdavia.battery_wizard.viewmodel.BatteryWizardActivityViewModel> batteryWizardActivityViewModelProvider;
        public InstanceProvider<io.obdavia.battery_wizard.viewmodel.BatteryWizardCheckViewModel> batteryWizardCheckProvider;
        public InstanceProvider<io.obdavia.ui.viewmodel.DoorAddKeypadCodeViewModel> doorAddKeypadCodeViewModelProvider;
        public InstanceProvider<io.obdavia.ui.fragment.door.DoorAdminViewModel> doorAdminViewModelProvider;
        public InstanceProvider<io.obdavia.ui.fragment.door.DoorAutoLockDurationViewModel> doorAutoLockDurationViewModelProvider;
        public InstanceProvider<io.obdavia.battery_detail.viewmodels.DoorBatteryTypeDataViewModel> doorBatteryTypeDataViewModelProvider;
        public InstanceProvider<io.obdavia.ui.fragment.door.deactivation.viewmodel.DoorDeactivationExecuteViewModel> doorDeactivationExecuteViewModelProvider;
        public InstanceProvider<io.obdavia.ui.fragment.door.deactivation.viewmodel.DoorDeactivationFailedViewModel> doorDeactivationFailedViewModelProvider;
        public InstanceProvider<io.obdavia.ui.fragment.door.deactivation.viewmodel.DoorDeactivationIntroViewModel> doorDeactivationIntroViewModelProvider;
        public InstanceProvider<io.obdavia.ui.fragment.door.DoorDeviceSettingsViewModel> doorDeviceSettingsViewModelProvider;
        public InstanceProvider<io.obdavia.ui.fragment.door.DoorDoorSensorWarningViewModel> doorDoorSensorWarningViewModelProvider;
        public InstanceProvider<io.obdavia.ui.viewmodel.DoorEditKeypadCodeViewModel> doorEditKeypadCodeViewModelProvider;
        public InstanceProvider<io.obdavia.reset.door.viewmodel.DoorExecuteViewModel> doorExecuteViewModelProvider;
        public InstanceProvider<io.obdavia.external_doorsensor.viewmodel.ExternalDoorSensorFirmwareInstallViewModel> externalDoorSensorFirmwareInstallViewModel;
        public InstanceProvider<io.obdavia.external_doorsensor.viewmodel.ExternalDoorSensorInitialLoadingViewModel> externalDoorSensorInitialLoadingViewModel;
        public InstanceProvider<io.obdavia.external_doorsensor.viewmodel.ExternalDoorSensorLeaveMaintenanceModeViewModel> externalDoorSensorLeaveMaintenanceModeViewModel;
        public InstanceProvider<io.obdavia.external_doorsensor.viewmodel.ExternalDoorSensorMaintenanceModeViewModel> externalDoorSensorMaintenanceModeViewModel;
        public InstanceProvider<io.obdavia.external_doorsensor.viewmodel.ExternalDoorSensorOverviewViewModel> externalDoorSensorOverviewViewModel;
        public InstanceProvider<io.obdavia.external_doorsensor.viewmodel.ExternalDoorSensorPairingModeViewModel> externalDoorSensorPairingModeViewModel;
        public InstanceProvider<io.obdavia.external_doorsensor.viewmodel.ExternalDoorsensorUpdateRequiredViewModel> externalDoorsensorUpdateRequiredViewModel;
        public InstanceProvider<io.obdavia.keypad.viewmodel.FactoryResetViewModel> factoryResetViewModelProvider;
        public InstanceProvider<io.obdavia.ui.viewmodel.FingerprintEntryDetailViewModel> fingerprintEntryDetailViewModelProvider;
        public InstanceProvider<io.obdavia.opener.viewmodel.initialization.FinishInitializationViewModel> finishInitializationViewModelProvider;
        public InstanceProvider<io.obdavia.keypad.viewmodel.FirmwareUpdateInitialViewModel> firmwareUpdateInitialViewModelProvider;
        public InstanceProvider<io.obdavia.keypad.viewmodel.FirmwareUpdateInstallViewModel> firmwareUpdateInstallViewModelProvider;
        public InstanceProvider<io.obdavia.firmware.viewmodel.FirmwareUpdateMainViewModel> firmwareUpdateMainViewModelProvider;
        public InstanceProvider<io.obdavia.keypad.viewmodel.FirmwareUpdateTransferViewModel> firmwareUpdateTransferViewModelProvider;
        public InstanceProvider<io.obdavia.firmware.viewmodel.FirmwareUpdateViewModel> firmwareUpdateViewModelProvider;
        public InstanceProvider<io.obdavia.fob.actions.FobActionsViewModel> fobActionsViewModelProvider;
        public InstanceProvider<io.obdavia.fob.firmware.FobFirmwareCheckViewModel> fobFirmwareCheckViewModelProvider;
        public InstanceProvider<io.obdavia.fob.firmware.FobPairingUpdateRequiredViewModel> fobPairingUpdateRequiredViewModelProvider;
        public InstanceProvider<io.obdavia.battery_detail.viewmodels.GeminiBatteryTypeDataViewModel> geminiBatteryTypeDataViewModelProvider;
        public InstanceProvider<io.obdavia.glance_widget.configuration.viewmodel.GlanceWidgetConfigurationActivityViewModel> glanceWidgetConfigurationActivityViewModelProvider;
        public InstanceProvider<io.obdavia.guarantee_plus.viewmodel.GuaranteePlusActivityViewModel> guaranteePlusActivityViewModelProvider;
        public InstanceProvider<io.obdavia.guarantee_plus.viewmodel.GuaranteePlusOverviewViewModel> guaranteePlusOverviewViewModelProvider;
        public InstanceProvider<io.obdavia.guarantee_plus.viewmodel.GuaranteePlusRedeemCodeViewModel> guaranteePlusRedeemCodeViewModelProvider;
        public InstanceProvider<io.obdavia.help.HelpViewModel> helpViewModelProvider;
        public InstanceProvider<io.obdavia.in_home_delivery.viewmodels.InHomeDeliveryActivityViewModel> inHomeDeliveryActivityViewModelProvider;
        public InstanceProvider<io.obdavia.keypad.viewmodel.InformationViewModel> informationViewModelProvider;
        public InstanceProvider<io.obdavia.doorsensor.viewmodel.InitialActivationViewModel> initialActivationViewModelProvider;
        public InstanceProvider<io.obdavia.door.viewmodel.pairing.InitialViewModel> doorPairingInitialProvider;
        public InstanceProvider<io.obdavia.opener.viewmodel.pairing.InitialViewModel> openerInitialViewModel;
        public InstanceProvider<io.obdavia.firmware.viewmodel.InstallingViewModel> installingProvider;
        public InstanceProvider<io.obdavia.opener.viewmodel.initialization.IntercomOpenInstructionViewModel> intercomOpenInstructionProvider;
        public InstanceProvider<io.obdavia.redeem_invitation.viewmodel.InvitationCodeInputViewModel> invitationCodeInputProvider;
        public InstanceProvider<io.obdavia.ui.fragment.general.Keypad2LockSettingsViewModel> keypad2LockSettingsProvider;
        public InstanceProvider<io.obdavia.ui.fragment.general.Keypad2SettingsViewModel> keypad2SettingsProvider;
        public InstanceProvider<io.obdavia.keypad.tap_to_unlock.Keypad2TapToUnlockViewModel> keypad2TapToUnlockProvider;
        public InstanceProvider<io.obdavia.keypad.viewmodel.KeypadActivityViewModel> keypadActivityProvider;
        public InstanceProvider<io.obdavia.ui.viewmodel.KeypadBatteryTypeViewModel> keypadBatteryTypeProvider;
        public InstanceProvider<io.obdavia.ui.activity.general.KeypadCheckConnectedViewModel> keypadCheckConnectedProvider;
        public InstanceProvider<io.obdavia.keypad.viewmodel.KeypadPairingUpdateRequiredViewModel> listProvider;
        public InstanceProvider<io.obdavia.reset.keyturner.viewmodel.KeyturnerRebootSpecificViewModel> keyturnerRebootSpecificViewModel;
        public InstanceProvider<io.obdavia.reset.keyturner.viewmodel.KeyturnerScanMaintenanceAnyViewModel> keyturnerScanMaintenanceAnyViewModel;
        public InstanceProvider<io.obdavia.ui.fragment.keyturner.KnobStateViewModel> knobStateViewModel;
        public InstanceProvider<io.obdavia.legal.LegalActivityViewModel> legalActivityViewModel;
        public InstanceProvider<io.obdavia.mqtt.viewmodel.MQTTConfigureViewModel> mqttConfigureViewModel;
        public InstanceProvider<io.obdavia.mqtt.viewmodel.MQTTSetupActivityViewModel> mqttSetupActivityViewModel;
        public InstanceProvider<io.obdavia.mqtt.viewmodel.MQTTStatusViewModel> mqttStatusViewModelProvider;
        public InstanceProvider<io.obdavia.main.viewmodels.MainActivityViewModel> mainActivityViewModelProvider;
        public InstanceProvider<io.obdavia.smartlock.welcome_flow.viewmodel.ManageSmartLockActivityViewModel> manageSmartLockActivityViewModelProvider;
        public InstanceProvider<io.obdavia.matter.viewmodel.MatterConfigurationActivityViewModel> matterConfigurationActivityViewModelProvider;
        public InstanceProvider<io.obdavia.matter.viewmodel.MatterHubResultViewModel> matterHubResultViewModelProvider;
        public InstanceProvider<io.obdavia.matter.viewmodel.MatterMissingCodeViewModel> matterMissingCodeViewModelProvider;
        public InstanceProvider<io.obdavia.matter.viewmodel.MatterRemoteAccessPurchaseViewModel> matterRemoteAccessPurchaseViewModelProvider;
        public InstanceProvider<io.obdavia.matter.viewmodel.MatterRemoteAccessPurchaseViewModel> viewModelProvider165;
        public InstanceProvider<io.obdavia.matter.viewmodel.MatterRemoteAccessRedeemCodeViewModel> matterRemoteAccessRedeemCodeViewModelProvider;
        public InstanceProvider<io.obdavia.matter.viewmodel.MatterRemoteAccessRedeemCodeViewModel> viewModelProvider166;
        public InstanceProvider<io.obdavia.matter.viewmodel.MatterScanCodeViewModel> matterScanCodeViewModelProvider;
        public InstanceProvider<io.obdavia.matter.viewmodel.MatterScanCodeViewModel> viewModelProvider167;
        public InstanceProvider<io.obdavia.matter.viewmodel.MatterSetupInitialViewModel> matterSetupInitialViewModelProvider;
        public InstanceProvider<io.obdavia.matter.viewmodel.MatterSetupInitialViewModel> viewModelProvider168;
        public InstanceProvider<io.obdavia.matter.viewmodel.MatterStatusViewModel> matterStatusViewModelProvider;
        public InstanceProvider<io.obdavia.matter.viewmodel.MatterStatusViewModel> viewModelProvider169;
        public InstanceProvider<io.obdavia.opener.viewmodel.initialization.MountingInstructionsViewModel> mountingInstructionsViewModelProvider;
        public InstanceProvider<io.obdavia.opener.viewmodel.initialization.MountingInstructionsViewModel> viewModelProvider170;
        public InstanceProvider<io.obdavia.redeem_invitation.viewmodel.multiInvite.MultiInviteUserDataInputViewModel> multiInviteUserDataInputViewModelProvider;
        public InstanceProvider<io.obdavia.redeem_invitation.viewmodel.multiInvite.MultiInviteUserDataInputViewModel> viewModelProvider171;
        public InstanceProvider<io.obdavia.nfc.NfcViewModel> nfcViewModelProvider;
        public InstanceProvider<io.obdavia.nfc.NfcViewModel> viewModelProvider172;
        public InstanceProvider<io.obdavia.opener.viewmodel.initialization.NoMatchingIntercomViewModel> noMatchingIntercomViewModelProvider;
        public InstanceProvider<io.obdavia.opener.viewmodel.initialization.NoMatchingIntercomViewModel> viewModelProvider173;
        public InstanceProvider<io.obdavia.opener.viewmodel.initialization.NonGSAMountingInstructionsViewModel> nonGSAMountingInstructionsViewModelProvider;
        public InstanceProvider<io.obdavia.opener.viewmodel.initialization.NonGSAMountingInstructionsViewModel> viewModelProvider174;
        public InstanceProvider<io.obdavia.main.nuki_devices.viewmodel.NukiDevicesFragmentViewModel> nukiDevicesFragmentViewModelProvider;
        public InstanceProvider<io.obdavia.main.nuki_devices.viewmodel.NukiDevicesFragmentViewModel> viewModelProvider175;
        public InstanceProvider<io.obdavia.nuki_services.viewmodel.NukiServicesViewModel> nukiServicesViewModelProvider;
        public InstanceProvider<io.obdavia.nuki_services.viewmodel.NukiServicesViewModel> viewModelProvider176;
        public InstanceProvider<io.obdavia.web.viewmodel.NukiWebActivityViewModel> nukiWebActivityViewModelProvider;
        public InstanceProvider<io.obdavia.web.viewmodel.NukiWebActivityViewModel> viewModelProvider177;
        public InstanceProvider<io.obdavia.web.viewmodel.NukiWebConnectedAccountViewModel> nukiWebConnectedAccountViewModelProvider;
        public InstanceProvider<io.obdavia.web.viewmodel.NukiWebConnectedAccountViewModel> viewModelProvider178;
        public InstanceProvider<io.obdavia.opener.viewmodel.configuration.OpenDoorCheckConfigurationViewModel> openDoorCheckConfigurationProvider;
        public InstanceProvider<io.obdavia.opener.viewmodel.configuration.OpenDoorConfigurationViewModel> openDoorConfigurationProvider;
        public InstanceProvider<io.obdavia.opener.viewmodel.OpenerActivityViewModel> openerActivityProvider;
        public InstanceProvider<io.obdavia.ui.viewmodel.OpenerAddKeypadCodeViewModel> openerAddKeypadCodeProvider;
        public InstanceProvider<io.obdavia.ui.fragment.opener.adminsettings.OpenerAdminSettingsViewModel> openerAdminSettingsProvider;
        public InstanceProvider<io.obdavia.opener.viewmodel.initialization.OpenerComposeCableMappingViewModel> openerComposeCableMappingProvider;
        public InstanceProvider<io.obdavia.ui.fragment.opener.OpenerDeviceSettingsViewModel> openerDeviceSettingsProvider;
        public InstanceProvider<io.obdavia.ui.viewmodel.OpenerEditKeypadCodeViewModel> openerEditKeypadCodeProvider;
        public InstanceProvider<io.obdavia.reset.opener.viewmodel.OpenerExecuteViewModel> openerExecuteProvider;
        public InstanceProvider<io.obdavia.firmware.viewmodel.OpenerMaintenanceScanViewModel> openerMaintenanceScanProvider;
        public InstanceProvider<io.obdavia.ui.fragment.opener.OpenerManageKeypadCodesListViewModel> viewModelProvider189;
        public InstanceProvider<io.obdavia.reset.opener.viewmodel.OpenerScanMaintenanceViewModel> viewModelProvider190;
        public InstanceProvider<io.obdavia.opener.viewmodel.initialization.OpenerTestWiringViewModel> viewModelProvider191;
        public InstanceProvider<io.obdavia.doorsensor.viewmodel.OverviewViewModel> viewModelProvider192;
        public InstanceProvider<io.obdavia.door.viewmodel.pairing.PairingViewModel> viewModelProvider193;
        public InstanceProvider<io.obdavia.opener.viewmodel.pairing.PairingViewModel> viewModelProvider194;
        public InstanceProvider<io.obdavia.opener.viewmodel.initialization.PluginInstructionsViewModel> viewModelProvider195;
        public InstanceProvider<io.obdavia.app_settings.security.PrivacyViewModel> viewModelProvider196;
        public InstanceProvider<io.obdavia.push.viewmodel.PushSettingsViewModel> viewModelProvider197;
        public InstanceProvider<io.obdavia.opener.viewmodel.configuration.RTOConfigurationViewModel> viewModelProvider198;
        public InstanceProvider<io.obdavia.data_migration.reinvite_users.ReInviteUserActivityViewModel> viewModelProvider199;
        public final AppComponent appComponent;
        public final RetainedComponentImpl activityRetainedComponent;
        /**
         * Passed to every switching provider, so a provider can reach the view-model-scoped values.
         */
        public final ViewModelComponentImpl self = this;

        /**
         * Built by ViewModelComponentBuilderImpl for one view model: both init methods run here, so
         * every provider field is set before the factory reads the map.
         */
        public ViewModelComponentImpl(AppComponent appComponent, RetainedComponentImpl activityRetainedComponent,
                SavedStateHandle savedStateHandle, ViewModelLifecycle viewModelLifecycle) {
            this.appComponent = appComponent;
            this.activityRetainedComponent = activityRetainedComponent;
            initFirstViewModels(savedStateHandle, null);
            initSecondViewModels(savedStateHandle, null);
        }

        /**
         * Builds the view model of its id through the switch that dispatches by hundreds (ids 0-99,
         * 100-199, 200-270); a new instance on every get().
         */
        public static final class SwitchingProvider<T> implements InstanceProvider<T> {
            public final AppComponent appComponent;
            public final RetainedComponentImpl activityRetainedComponent;
            public final ViewModelComponentImpl viewModelComponent;
            public final int id;

            public SwitchingProvider(AppComponent appComponent, RetainedComponentImpl activityRetainedComponent,
                    ViewModelComponentImpl viewModelComponent, int id) {
                this.appComponent = appComponent;
                this.activityRetainedComponent = activityRetainedComponent;
                this.viewModelComponent = viewModelComponent;
                this.id = id;
            }

            @Override
            public T get() {
                return new HiltViewModelComponentImpl.SwitchingProvider<T>(appComponent, activityRetainedComponent,
                        new HiltViewModelComponentImpl(appComponent, activityRetainedComponent), id).get();
            }
        }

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
        public final void initFirstViewModels(final SavedStateHandle lifecycle, final ViewModelLifecycle repository) {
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
        public final void initSecondViewModels(final SavedStateHandle lifecycle, final ViewModelLifecycle repository) {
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
            keyturnerRebootSpecificViewModel = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 153);
            keyturnerScanMaintenanceAnyViewModel = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 154);
            knobStateViewModel = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 155);
            legalActivityViewModel = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 156);
            listProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 142);
            mainActivityViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 160);
            manageSmartLockActivityViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 161);
            matterConfigurationActivityViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 162);
            matterHubResultViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 163);
            matterMissingCodeViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 164);
            matterRemoteAccessPurchaseViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 165);
            matterRemoteAccessRedeemCodeViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 166);
            matterScanCodeViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 167);
            matterSetupInitialViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 168);
            matterStatusViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 169);
            mountingInstructionsViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 170);
            mqttConfigureViewModel = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 157);
            mqttSetupActivityViewModel = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 158);
            mqttStatusViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 159);
            multiInviteUserDataInputViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 171);
            nfcViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 172);
            noMatchingIntercomViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 173);
            nonGSAMountingInstructionsViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 174);
            nukiDevicesFragmentViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 175);
            nukiServicesViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 176);
            nukiWebActivityViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 177);
            nukiWebConnectedAccountViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 178);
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
            // The map keys whose view models have no provider above, with the ids their switches build them under.
            keypadFingerprintEnrollmentFinishedViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 138);
            keypadFingerprintEnrollmentViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 139);
            keypadIncompatibleWithNukiDeviceViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 140);
            keypadKeepCodesViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 141);
            keypadPairingViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 143);
            keypadSelectDeviceViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 144);
            keypadSetFingerprintNameViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 145);
            keypadSetupSuccessViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 146);
            keypadUpgradeViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 147);
            keyturnerDeviceSettingsViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 148);
            keyturnerExecuteViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 149);
            keyturnerIntroViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 150);
            keyturnerMaintenanceScanViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 151);
            keyturnerManageKeypadCodesListViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 152);
            redeemInvitationActivityViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 200);
            redeemInvitationSuccessViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 201);
            resolveIssuesActionViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 202);
            resolveIssuesFinishedViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 203);
            restoreBackupViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 204);
            scanPermissionViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 205);
            securePairingViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 206);
            doorSecurityPinDialogViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 207);
            deactivationSecurityPinDialogViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 208);
            securityPrivacyConsentViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 209);
            securitySettingsViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 210);
            selectDeviceForBackupViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 211);
            selectDeviceViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 212);
            selectDoorFittingViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 213);
            selectDoorTypeViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 214);
            setDeviceNameViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 215);
            doorSetLocationViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 216);
            openerSetLocationViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 217);
            setMaintenancePinViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 218);
            setSecurityPinActivityViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 219);
            settingsViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 220);
            shareInviteCodeViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 221);
            shareOpinionViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 222);
            smartActionCenterActivityViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 223);
            smartDoorAdminSettingsViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 224);
            smartHostingSubscriptionActivityViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 225);
            smartHostingSubscriptionInfoViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 226);
            smartHostingSubscriptionRedeemCodeViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 227);
            smartHostingSubscriptionStatusViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 228);
            smartLockAddKeypadCodeViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 229);
            smartLockAdminSettingsViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 230);
            smartLockCalibrationViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 231);
            smartLockCreateInviteViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 232);
            smartLockEditKeypadCodeViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 233);
            smartLockFactoryResetViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 234);
            smartLockGoRemoteAccessActivityViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 235);
            smartLockMountingFlowViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 236);
            smartLockPairingViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 237);
            smartLockResetOptionsViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 238);
            smartLockSetupConfigViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 239);
            smartLockTimeControlEditViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 240);
            smartNotificationsSettingsViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 241);
            smartlockAdminSettingsActivityViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 242);
            smartlockRestoreConfigViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 243);
            smartlockWifiConfigurationActivityViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 244);
            smartlockWifiConfigurationInitialViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 245);
            smartlockWifiConfigurationScanAndConnectViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 246);
            smartlockWifiExpertSettingsViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 247);
            smartlockWifiInitialLoadingViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 248);
            smartlockWifiRemoteAccessInfoViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 249);
            soundAndVibrationViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 250);
            startConfigurationViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 251);
            startWifiScanDirectlyViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 252);
            takePictureViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 253);
            testCalibrationViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 254);
            timeLimitedDisplayViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 255);
            transferDataDecisionViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 256);
            transferViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 257);
            verifyMaintenancePinViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 258);
            verifySecurityCodeViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 259);
            virtualSmartLockAdminSettingsViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 260);
            virtualSmartLockAdminViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 261);
            warningsViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 262);
            webLoginViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 263);
            webSecurityPinDialogViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 264);
            whatsNewViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 265);
            zendeskHelpCenterActivityViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 266);
            zendeskHelpCenterArticleDetailViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 267);
            zendeskHelpCenterArticleSearchViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 268);
            zendeskHelpCenterArticlesViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 269);
            zendeskHelpCenterSectionsViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 270);
            bluetoothStatisticsViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 271);
            securityPinActivityViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 272);
            keypadSetupOverviewViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 273);
            devicePairingFinishedViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 274);
        }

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
      return ProviderMapBuilder.newBuilder(275)
          .put("io.obdavia.door.viewmodel.initialization.ActivationDoorClosedErrorViewModel", activationDoorClosedErrorViewModelProvider)
          .put("io.obdavia.door.viewmodel.initialization.ActivationEnterCodeViewModel", activationEnterCodeViewModelProvider)
          .put("io.obdavia.door.viewmodel.initialization.ActivationFailedViewModel", activationFailedViewModelProvider)
          .put("io.obdavia.door.viewmodel.initialization.AddBridgeViewModel", addBridgeProvider)
          .put("io.obdavia.opener.viewmodel.initialization.AddBridgeViewModel", openerAddBridgeViewModelProvider)
          .put("io.obdavia.add_device.AddDeviceActivityViewModel", addDeviceActivityViewModelProvider)
          .put("io.obdavia.alexa.viewmodel.AlexaLinkStartViewModel", alexaLinkStartProvider)
          .put("io.obdavia.door.viewmodel.pairing.AppDemoViewModel", appDemoProvider)
          .put("io.obdavia.opener.viewmodel.pairing.AppDemoViewModel", openerAppDemoViewModelProvider)
          .put("io.obdavia.app_settings.AppSettingsViewModel", appSettingsViewModelProvider)
          .put("io.obdavia.ui.fragment.AskSecurityPinDialogViewModel", askSecurityPinDialogProvider)
          .put("io.obdavia.autounlock.intro.ui.viewmodel.AutoUnlockActivationViewModel", autoUnlockActivationProvider)
          .put("io.obdavia.autounlock.smart_action_center.viewmodel.AutoUnlockExpertSettingsSelectionViewModel", autoUnlockExpertSettingsSelection)
          .put("io.obdavia.autounlock.smart_action_center.viewmodel.AutoUnlockExpertSettingsViewModel", autoUnlockExpertSettings)
          .put("io.obdavia.autounlock.smart_action_center.viewmodel.AutoUnlockOverviewViewModel", autoUnlockOverviewViewModelProvider)
          .put("io.obdavia.autounlock.smart_action_center.viewmodel.AutoUnlockStatusViewModel", autoUnlockStatusViewModelProvider)
          .put("io.obdavia.autounlock.auto_unlock_wizard.viewmodel.AutoUnlockWizardDelaySettingsViewModel", autoUnlockWizardDelaySettings)
          .put("io.obdavia.autounlock.auto_unlock_wizard.viewmodel.AutoUnlockWizardDoneViewModel", autoUnlockWizardDoneViewModelProvider)
          .put("io.obdavia.autounlock.auto_unlock_wizard.viewmodel.AutoUnlockWizardInitialViewModel", autoUnlockWizardInitialViewModelProvider)
          .put("io.obdavia.autounlock.auto_unlock_wizard.viewmodel.AutoUnlockWizardListViewModel", autoUnlockWizardListViewModelProvider)
          .put("io.obdavia.battery_detail.viewmodels.BatteryDetailActivityViewModel", batteryDetailActivityViewModelProvider)
          .put("io.obdavia.battery_wizard.viewmodel.BatteryWizardActivityViewModel", batteryWizardActivityViewModelProvider)
          .put("io.obdavia.battery_wizard.viewmodel.BatteryWizardCheckViewModel", batteryWizardCheckProvider)
          .put("io.obdavia.battery_wizard.viewmodel.BatteryWizardSelectBatteryTypeViewModel", batteryWizardSelectBatteryTypeProvider)
          .put("io.obdavia.viewmodel.BoxAdminSettingsActivityViewModel", boxAdminSettingsActivityProvider)
          .put("io.obdavia.ui.fragment.box.adminsettings.BoxAdminSettingsViewModel", boxAdminSettingsProvider)
          .put("io.obdavia.ui.fragment.box.BoxAdminViewModel", boxAdminProvider)
          .put("io.obdavia.ui.fragment.box.BoxDeviceSettingsViewModel", boxDeviceSettingsProvider)
          .put("io.obdavia.ui.fragment.box.BoxInitialLoadingViewModel", boxInitialLoadingProvider)
          .put("io.obdavia.bridge.initial.BridgeDoorOrderFreeDoneViewModel", bridgeDoorOrderFreeDoneProvider)
          .put("io.obdavia.bridge.initial.BridgeDoorOrderFreeViewModel", bridgeDoorOrderFreeProvider)
          .put("io.obdavia.bridge.devicePairing.BridgeDoorPairingViewModel", bridgeDoorPairingProvider)
          .put("io.obdavia.bridge.initial.BridgeSetupInitialViewModel", bridgeSetupInitialProvider)
          .put("io.obdavia.opener.viewmodel.initialization.CableMappingViewModel", cableMappingProvider)
          .put("io.obdavia.doorsensor.viewmodel.CalibrationFailedViewModel", calibrationFailedProvider)
          .put("io.obdavia.doorsensor.viewmodel.CalibrationFinishedViewModel", calibrationFinishedProvider)
          .put("io.obdavia.doorsensor.viewmodel.CalibrationStepOneViewModel", calibrationStepOneProvider)
          .put("io.obdavia.doorsensor.viewmodel.CalibrationStepThreeViewModel", calibrationStepThreeProvider)
          .put("io.obdavia.doorsensor.viewmodel.CalibrationStepTwoViewModel", calibrationStepTwoProvider)
          .put("io.obdavia.calibration.CalibrationViewModel", calibrationProvider)
          .put("io.obdavia.keypad.viewmodel.ChangeButtonSettingViewModel", changeButtonSettingProvider)
          .put("io.obdavia.keypad.viewmodel.ChangeMaintenancePinViewModel", changeMaintenancePinProvider)
          .put("io.obdavia.device_setup_checklist.ui.ChecklistViewModel", checklistProvider)
          .put("io.obdavia.data_migration.viewmodel.ChooseBackupViewModel", chooseBackupProvider)
          .put("io.obdavia.opener.viewmodel.configuration.ConfigurationFailureViewModel", configurationFailureProvider)
          .put("io.obdavia.doorsensor.viewmodel.ConfigureLoggingViewModel", configureLoggingProvider)
          .put("io.obdavia.doorsensor.viewmodel.ConfigureWarningViewModel", configureWarningProvider)
          .put("io.obdavia.backup.viewmodel.ConflictViewModel", conflictViewModel)
          .put("io.obdavia.connection_info.viewmodels.ConnectionInfoViewModel", connectionInfoProvider)
          .put("io.obdavia.data_migration.viewmodel.CreateBackupViewModel", createBackupProvider)
          .put("io.obdavia.door.viewmodel.initialization.CreateInvitationChoiceViewModel", createInvitationChoiceProvider)
          .put("io.obdavia.opener.viewmodel.initialization.CreateInvitationChoiceViewModel", openerCreateInvitationChoiceViewModel)
          .put("io.obdavia.help.viewmodel.CreateServiceTicketActivityViewModel", createServiceTicketActivityProvider)
          .put("io.obdavia.help.viewmodel.CreateServiceTicketSelectDynamicProblemCategoryViewModel", createServiceTicketSelectDynamicProblemCategoryViewModel)
          .put("io.obdavia.help.viewmodel.CreateServiceTicketSummaryViewModel", createServiceTicketSummaryProvider)
          .put("io.obdavia.data_report.ui.DataReportViewModel", dataReportProvider)
          .put("io.obdavia.demo.DemoActivityViewModel", demoActivityProvider)
          .put("io.obdavia.main.nuki_devices.device_bottom_sheet.viewmodel.DeviceActionsViewModel", deviceActionsProvider)
          .put("io.obdavia.viewmodel.DeviceActivityLogActivityViewModel", deviceActivityLogActivityProvider)
          .put("io.obdavia.viewmodel.DeviceAuthorizationsActivityViewModel", deviceAuthorizationsActivityViewModelProvider)
          .put("io.obdavia.keypad.viewmodel.DevicePairingViewModel", devicePairingProvider)
          .put("io.obdavia.opener.viewmodel.configuration.DigitalAppOpenConfigurationViewModel", digitalAppOpenConfigurationProvider)
          .put("io.obdavia.opener.viewmodel.configuration.DigitalLowVoltageConfigurationFailureViewModel", digitalLowVoltageConfigurationFailureProvider)
          .put("io.obdavia.opener.viewmodel.configuration.DigitalRingDoorbellConfigurationViewModel", digitalRingDoorbellConfigurationProvider)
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
          .put("io.obdavia.firmware.viewmodel.DoorMaintenanceScanViewModel", doorMaintenanceScanProvider)
          .put("io.obdavia.ui.fragment.door.DoorManageKeypadCodesListViewModel", doorManageKeypadCodesListProvider)
          .put("io.obdavia.ui.fragment.door.DoorNightModeSettingsViewModel", doorNightModeSettingsProvider)
          .put("io.obdavia.ui.fragment.door.DoorRemoteAccessRedeemCodeViewModel", doorRemoteAccessRedeemCodeProvider)
          .put("io.obdavia.ui.fragment.door.DoorRemoteAccessSettingsViewModel", doorRemoteAccessSettingsProvider)
          .put("io.obdavia.ui.fragment.door.DoorRemoteAccessSuccessViewModel", doorRemoteAccessSuccessProvider)
          .put("io.obdavia.reset.door.viewmodel.DoorScanMaintenanceViewModel", doorScanMaintenanceProvider)
          .put("io.obdavia.ui.fragment.door.DoorTechnicalInfoViewModel", doorTechnicalInfoProvider)
          .put("io.obdavia.opener.viewmodel.initialization.DoorbellCableInstructionsViewModel", doorbellCableInstructionsProvider)
          .put("io.obdavia.firmware.viewmodel.DownloadViewModel", downloadProvider)
          .put("io.obdavia.door.viewmodel.pairing.EnableBluetoothViewModel", doorEnableBluetoothProvider)
          .put("io.obdavia.opener.viewmodel.pairing.EnableBluetoothViewModel", openerEnableBluetoothProvider)
          .put("io.obdavia.door.viewmodel.pairing.EnableLocationViewModel", doorEnableLocationProvider)
          .put("io.obdavia.opener.viewmodel.pairing.EnableLocationViewModel", openerEnableLocationProvider)
          .put("io.obdavia.battery_detail.viewmodels.EnergyModeViewModel", energyModeProvider)
          .put("io.obdavia.door.viewmodel.initialization.EnterDeviceNameViewModel", enterDeviceNameProvider)
          .put("io.obdavia.opener.viewmodel.initialization.EnterDeviceNameViewModel", openerEnterDeviceNameViewModel)
          .put("io.obdavia.keypad.viewmodel.EnterKeypadCodeViewModel", enterKeypadCodeProvider)
          .put("io.obdavia.door.viewmodel.pairing.EnterNameViewModel", enterNameProvider)
          .put("io.obdavia.opener.viewmodel.pairing.EnterNameViewModel", openerEnterNameViewModel)
          .put("io.obdavia.door.viewmodel.initialization.ExecuteActivationViewModel", executeActivationProvider)
          .put("io.obdavia.external_doorsensor.viewmodel.ExternalDoorSensorCalibrationViewModel", externalDoorSensorCalibrationProvider)
          .put("io.obdavia.external_doorsensor.viewmodel.ExternalDoorSensorFactoryResetViewModel", externalDoorSensorFactoryResetProvider)
          .put("io.obdavia.external_doorsensor.viewmodel.ExternalDoorSensorFirmwareCheckViewModel", externalDoorSensorFirmwareCheckProvider)
          .put("io.obdavia.external_doorsensor.viewmodel.ExternalDoorSensorFirmwareDownloadAndTransferViewModel", externalDoorSensorFirmwareDownloadAndTransferProvider)
          .put("io.obdavia.external_doorsensor.viewmodel.ExternalDoorSensorFirmwareInstallViewModel", externalDoorSensorFirmwareInstallViewModel)
          .put("io.obdavia.external_doorsensor.viewmodel.ExternalDoorSensorInitialLoadingViewModel", externalDoorSensorInitialLoadingViewModel)
          .put("io.obdavia.external_doorsensor.viewmodel.ExternalDoorSensorLeaveMaintenanceModeViewModel", externalDoorSensorLeaveMaintenanceModeViewModel)
          .put("io.obdavia.external_doorsensor.viewmodel.ExternalDoorSensorMaintenanceModeViewModel", externalDoorSensorMaintenanceModeViewModel)
          .put("io.obdavia.external_doorsensor.viewmodel.ExternalDoorSensorOverviewViewModel", externalDoorSensorOverviewViewModel)
          .put("io.obdavia.external_doorsensor.viewmodel.ExternalDoorSensorPairingModeViewModel", externalDoorSensorPairingModeViewModel)
          .put("io.obdavia.external_doorsensor.viewmodel.ExternalDoorsensorUpdateRequiredViewModel", externalDoorsensorUpdateRequiredViewModel)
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
          .put("io.obdavia.door.viewmodel.pairing.InitialViewModel", doorPairingInitialProvider)
          .put("io.obdavia.opener.viewmodel.pairing.InitialViewModel", openerInitialViewModel)
          .put("io.obdavia.firmware.viewmodel.InstallingViewModel", installingProvider)
          .put("io.obdavia.opener.viewmodel.initialization.IntercomOpenInstructionViewModel", intercomOpenInstructionProvider)
          .put("io.obdavia.redeem_invitation.viewmodel.InvitationCodeInputViewModel", invitationCodeInputProvider)
          .put("io.obdavia.ui.fragment.general.Keypad2LockSettingsViewModel", keypad2LockSettingsProvider)
          .put("io.obdavia.ui.fragment.general.Keypad2SettingsViewModel", keypad2SettingsProvider)
          .put("io.obdavia.keypad.tap_to_unlock.Keypad2TapToUnlockViewModel", keypad2TapToUnlockProvider)
          .put("io.obdavia.keypad.viewmodel.KeypadActivityViewModel", keypadActivityProvider)
          .put("io.obdavia.ui.viewmodel.KeypadBatteryTypeViewModel", keypadBatteryTypeProvider)
          .put("io.obdavia.ui.activity.general.KeypadCheckConnectedViewModel", keypadCheckConnectedProvider)
          .put("io.obdavia.keypad.viewmodel.KeypadFingerprintEnrollmentFinishedViewModel", keypadFingerprintEnrollmentFinishedViewModelProvider)
          .put("io.obdavia.keypad.viewmodel.KeypadFingerprintEnrollmentViewModel", keypadFingerprintEnrollmentViewModelProvider)
          .put("io.obdavia.keypad.viewmodel.KeypadIncompatibleWithNukiDeviceViewModel", keypadIncompatibleWithNukiDeviceViewModelProvider)
          .put("io.obdavia.ui.viewmodel.KeypadKeepCodesViewModel", keypadKeepCodesViewModelProvider)
          .put("io.obdavia.keypad.viewmodel.KeypadPairingUpdateRequiredViewModel", listProvider)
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
          .put("io.obdavia.reset.keyturner.viewmodel.KeyturnerRebootSpecificViewModel", keyturnerRebootSpecificViewModel)
          .put("io.obdavia.reset.keyturner.viewmodel.KeyturnerScanMaintenanceAnyViewModel", keyturnerScanMaintenanceAnyViewModel)
          .put("io.obdavia.ui.fragment.keyturner.KnobStateViewModel", knobStateViewModel)
          .put("io.obdavia.legal.LegalActivityViewModel", legalActivityViewModel)
          .put("io.obdavia.mqtt.viewmodel.MQTTConfigureViewModel", mqttConfigureViewModel)
          .put("io.obdavia.mqtt.viewmodel.MQTTSetupActivityViewModel", mqttSetupActivityViewModel)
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
          .put("io.obdavia.opener.viewmodel.initialization.NonGSAMountingInstructionsViewModel", nonGSAMountingInstructionsViewModelProvider)
          .put("io.obdavia.main.nuki_devices.viewmodel.NukiDevicesFragmentViewModel", nukiDevicesFragmentViewModelProvider)
          .put("io.obdavia.nuki_services.viewmodel.NukiServicesViewModel", nukiServicesViewModelProvider)
          .put("io.obdavia.web.viewmodel.NukiWebActivityViewModel", nukiWebActivityViewModelProvider)
          .put("io.obdavia.web.viewmodel.NukiWebConnectedAccountViewModel", nukiWebConnectedAccountViewModelProvider)
          .put("io.obdavia.opener.viewmodel.configuration.OpenDoorCheckConfigurationViewModel", openDoorCheckConfigurationProvider)
          .put("io.obdavia.opener.viewmodel.configuration.OpenDoorConfigurationViewModel", openDoorConfigurationProvider)
          .put("io.obdavia.opener.viewmodel.OpenerActivityViewModel", openerActivityProvider)
          .put("io.obdavia.ui.viewmodel.OpenerAddKeypadCodeViewModel", openerAddKeypadCodeProvider)
          .put("io.obdavia.ui.fragment.opener.adminsettings.OpenerAdminSettingsViewModel", openerAdminSettingsProvider)
          .put("io.obdavia.opener.viewmodel.initialization.OpenerComposeCableMappingViewModel", openerComposeCableMappingProvider)
          .put("io.obdavia.ui.fragment.opener.OpenerDeviceSettingsViewModel", openerDeviceSettingsProvider)
          .put("io.obdavia.ui.viewmodel.OpenerEditKeypadCodeViewModel", openerEditKeypadCodeProvider)
          .put("io.obdavia.reset.opener.viewmodel.OpenerExecuteViewModel", openerExecuteProvider)
          .put("io.obdavia.firmware.viewmodel.OpenerMaintenanceScanViewModel", openerMaintenanceScanProvider)
          .put("io.obdavia.ui.fragment.opener.OpenerManageKeypadCodesListViewModel", viewModelProvider189)
          .put("io.obdavia.reset.opener.viewmodel.OpenerScanMaintenanceViewModel", viewModelProvider190)
          .put("io.obdavia.opener.viewmodel.initialization.OpenerTestWiringViewModel", viewModelProvider191)
          .put("io.obdavia.doorsensor.viewmodel.OverviewViewModel", viewModelProvider192)
          .put("io.obdavia.door.viewmodel.pairing.PairingViewModel", viewModelProvider193)
          .put("io.obdavia.opener.viewmodel.pairing.PairingViewModel", viewModelProvider194)
          .put("io.obdavia.opener.viewmodel.initialization.PluginInstructionsViewModel", viewModelProvider195)
          .put("io.obdavia.app_settings.security.PrivacyViewModel", viewModelProvider196)
          .put("io.obdavia.push.viewmodel.PushSettingsViewModel", viewModelProvider197)
          .put("io.obdavia.opener.viewmodel.configuration.RTOConfigurationViewModel", viewModelProvider198)
          .put("io.obdavia.data_migration.reinvite_users.ReInviteUserActivityViewModel", viewModelProvider199)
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
          .put("io.obdavia.app_settings.bluetooth.BluetoothStatisticsViewModel", bluetoothStatisticsViewModelProvider)
          .put("io.obdavia.securitypin.viewmodel.SecurityPinActivityViewModel", securityPinActivityViewModelProvider)
          .put("io.obdavia.KeypadSetupOverviewViewModel", keypadSetupOverviewViewModelProvider)
          .put("io.obdavia.keypad.viewmodel.DevicePairingFinishedViewModel", devicePairingFinishedViewModelProvider)
          .build();
    }
  
    }

    /**
     * Component at view-model level. It holds providers for some view models and reaches
     * activity-retained dependencies through its parent.
     */
    public static final class RetainedViewModelComponentImpl extends ViewModelComponentBase {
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
        public final RetainedViewModelComponentImpl viewModelComponentImpl = this;
        /**
         * Parent component. Every retained dependency used by the view models built here is
         * obtained through it.
         */
        public final RetainedComponentImpl activityRetainedComponentImpl;

        public RetainedViewModelComponentImpl(RetainedComponentImpl activityRetainedComponentImpl) {
            this.activityRetainedComponentImpl = activityRetainedComponentImpl;
        }

        /** The time zone ids a door can be set to (the door admin screen). */
        public static int[] doorAdminOptions(RetainedViewModelComponentImpl component) {
            return ContextHolderModule.provideContext(AppComponent.contextHolderOf(component.activityRetainedComponentImpl.appComponent))
                    .getResources().getIntArray(R.array.timezone_ids);
        }

        /** The admin settings view model's injected member: the analytics logger its screens log to. */
        public static BoxAdminSettingsViewModel injectBoxAdminSettingsViewModel(RetainedViewModelComponentImpl component, BoxAdminSettingsViewModel instance) {
            instance.setAnalyticsLogger((AnalyticsLogger) AppComponent.provideAnalyticsLoggerProviderOf(component.activityRetainedComponentImpl.appComponent).get());
            return instance;
        }

        // Builds the view model that belongs to this provider's id.
        public static final class SwitchingProvider<T> implements InstanceProvider<T> {
            /**
             * Every retained dependency fetched below comes through this reference. Each get()
             * returns whatever that retained provider hands out, so a repository's lifetime is
             * decided there, not by the view model that receives it.
             */
            public final RetainedComponentImpl activityRetainedComponentImpl;
            /**
             * Used only by branches that need members of the view-model component itself, ids 25
             * and 65.
             */
            public final RetainedViewModelComponentImpl viewModelComponentImpl;
            /**
             * Set once at construction and selects the switch branch. One SwitchingProvider only
             * ever builds the single view model its id picks.
             */
            public final int id;

            public SwitchingProvider(RetainedComponentImpl activityRetainedComponentImpl,
                    RetainedViewModelComponentImpl viewModelComponentImpl, int id) {
                this.activityRetainedComponentImpl = activityRetainedComponentImpl;
                this.viewModelComponentImpl = viewModelComponentImpl;
                this.id = id;
            }

            @Override
            public T get() {
                return createViewModel();
            }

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
                        return (T) new ActivationEnterCodeViewModel((DoorService) AppComponent.doorServiceProviderOf(activityRetainedComponentImpl.appComponent).get());
                    case 2:
                        return (T) new ActivationFailedViewModel();
                    case 3:
                        return (T) new AddBridgeViewModel();
                    case 4:
                        // Opener counterpart of id 3. It shares the simple name, so it is written
                        // fully qualified and needs its own id. Both variants take no arguments.
                        return (T) new io.obdavia.opener.viewmodel.initialization.AddBridgeViewModel();
                    case 5:
                        return (T) new AddDeviceActivityViewModel((AnalyticsLogger) AppComponent.provideAnalyticsLoggerProviderOf(activityRetainedComponentImpl.appComponent).get());
                    case 6:
                        // Arguments are fetched left to right before the constructor runs. If any
                        // get() throws, no view model is created, and any earlier dependencies
                        // already obtained stay with their providers.
                        return (T) new AlexaLinkStartViewModel((AppAuthService) AppComponent.appAuthServiceProviderOf(activityRetainedComponentImpl.appComponent).get(),
                                (AlexaLinkService) RetainedComponentImpl.alexaAccountLinkerProvider(activityRetainedComponentImpl).get(),
                                new SchedulerProvider());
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
                        return (T) new AskSecurityPinDialogViewModel((DeviceService) AppComponent.deviceUpdaterProviderOf(activityRetainedComponentImpl.appComponent).get());
                    case 11:
                        return (T) new AutoUnlockActivationViewModel(IoDispatcherModule.provideIoDispatcher());
                    case 12:
                        return (T) new AutoUnlockExpertSettingsSelectionViewModel(IoDispatcherModule.provideIoDispatcher());
                    case 13:
                        // Takes the IO dispatcher first and the main dispatcher second. Keep that
                        // order when editing, because the two are told apart only by position.
                        return (T) new AutoUnlockExpertSettingsViewModel(IoDispatcherModule.provideIoDispatcher(),
                                MainDispatcherModule.provideMainDispatcher(),
                                (AnalyticsLogger) AppComponent.provideAnalyticsLoggerProviderOf(activityRetainedComponentImpl.appComponent).get());
                    case 14:
                        return (T) new AutoUnlockOverviewViewModel(IoDispatcherModule.provideIoDispatcher(),
                                MainDispatcherModule.provideMainDispatcher(),
                                (AnalyticsLogger) AppComponent.provideAnalyticsLoggerProviderOf(activityRetainedComponentImpl.appComponent).get());
                    case 15:
                        return (T) new AutoUnlockStatusViewModel(IoDispatcherModule.provideIoDispatcher(),
                                (BleScanner3) AppComponent.bleScannerProviderOf(activityRetainedComponentImpl.appComponent).get(),
                                new SchedulerProvider());
                    case 16:
                        return (T) new AutoUnlockWizardDelaySettingsViewModel();
                    case 17:
                        // Ids 17, 18 and 19 take the same four repositories in the same order:
                        // device, door, opener, security pin.
                        return (T) new AutoUnlockWizardDoneViewModel((KeyturnerService) AppComponent.keyturnerServiceProviderOf(activityRetainedComponentImpl.appComponent).get(),
                                (DoorService) AppComponent.doorServiceProviderOf(activityRetainedComponentImpl.appComponent).get(),
                                (NukiDeviceApi) AppComponent.nukiDeviceApiProviderOf(activityRetainedComponentImpl.appComponent).get(),
                                (DeviceService) AppComponent.deviceUpdaterProviderOf(activityRetainedComponentImpl.appComponent).get());
                    case 18:
                        return (T) new AutoUnlockWizardInitialViewModel((KeyturnerService) AppComponent.keyturnerServiceProviderOf(activityRetainedComponentImpl.appComponent).get(),
                                (DoorService) AppComponent.doorServiceProviderOf(activityRetainedComponentImpl.appComponent).get(),
                                (NukiDeviceApi) AppComponent.nukiDeviceApiProviderOf(activityRetainedComponentImpl.appComponent).get(),
                                (DeviceService) AppComponent.deviceUpdaterProviderOf(activityRetainedComponentImpl.appComponent).get());
                    case 19:
                        return (T) new AutoUnlockWizardListViewModel((KeyturnerService) AppComponent.keyturnerServiceProviderOf(activityRetainedComponentImpl.appComponent).get(),
                                (DoorService) AppComponent.doorServiceProviderOf(activityRetainedComponentImpl.appComponent).get(),
                                (NukiDeviceApi) AppComponent.nukiDeviceApiProviderOf(activityRetainedComponentImpl.appComponent).get(),
                                (DeviceService) AppComponent.deviceUpdaterProviderOf(activityRetainedComponentImpl.appComponent).get());
                    case 20:
                        // Repository order differs between constructors. Here it is device,
                        // opener, door, while other view models such as id 54 put door before
                        // device. When copying an argument list from one case to another, check it
                        // against the target constructor.
                        return (T) new BatteryDetailActivityViewModel(IoDispatcherModule.provideIoDispatcher(),
                                (AuthRepository3) AppComponent.provideDeviceManagerProviderOf(activityRetainedComponentImpl.appComponent).get(),
                                (KeyturnerService) AppComponent.keyturnerServiceProviderOf(activityRetainedComponentImpl.appComponent).get(),
                                (NukiDeviceApi) AppComponent.nukiDeviceApiProviderOf(activityRetainedComponentImpl.appComponent).get(),
                                (DoorService) AppComponent.doorServiceProviderOf(activityRetainedComponentImpl.appComponent).get());
                    case 21:
                        return (T) new BatteryWizardActivityViewModel((KeyturnerService) AppComponent.keyturnerServiceProviderOf(activityRetainedComponentImpl.appComponent).get(),
                                (DeviceService) AppComponent.deviceUpdaterProviderOf(activityRetainedComponentImpl.appComponent).get());
                    case 22:
                        // Unlike most neighbours, this constructor takes the IO dispatcher last,
                        // after the two repositories.
                        return (T) new BatteryWizardCheckViewModel((KeyturnerService) AppComponent.keyturnerServiceProviderOf(activityRetainedComponentImpl.appComponent).get(),
                                (DeviceService) AppComponent.deviceUpdaterProviderOf(activityRetainedComponentImpl.appComponent).get(),
                                IoDispatcherModule.provideIoDispatcher());
                    case 23:
                        return (T) new BatteryWizardSelectBatteryTypeViewModel();
                    case 24:
                        return (T) new BoxAdminSettingsActivityViewModel((BoxService) AppComponent.boxServiceProviderOf(activityRetainedComponentImpl.appComponent).get());
                    // The view model is fully constructed before its members are injected. Its
                    // constructor therefore cannot use anything that
                    // injectBoxAdminSettingsViewModel sets, and anything that does must wait until
                    // that call returns.
                    case 25:
                        // Created through its factory, then gets its members injected
                        return (T) RetainedViewModelComponentImpl.injectBoxAdminSettingsViewModel(viewModelComponentImpl,
                                new BoxAdminSettingsViewModel(
                                        (BoxService) AppComponent.boxServiceProviderOf(activityRetainedComponentImpl.appComponent).get(),
                                        (DeviceService) AppComponent.deviceUpdaterProviderOf(activityRetainedComponentImpl.appComponent).get()));
                    case 26:
                        return (T) new BoxAdminViewModel((BoxService) AppComponent.boxServiceProviderOf(activityRetainedComponentImpl.appComponent).get(),
                                (DeviceService) AppComponent.deviceUpdaterProviderOf(activityRetainedComponentImpl.appComponent).get());
                    case 27:
                        return (T) new BoxDeviceSettingsViewModel((KeyturnerService) AppComponent.keyturnerServiceProviderOf(activityRetainedComponentImpl.appComponent).get(),
                                (DeviceService) AppComponent.deviceUpdaterProviderOf(activityRetainedComponentImpl.appComponent).get());
                    case 28:
                        return (T) new BoxInitialLoadingViewModel((BoxService) AppComponent.boxServiceProviderOf(activityRetainedComponentImpl.appComponent).get());
                    case 29:
                        return (T) new BridgeDoorOrderFreeDoneViewModel((DoorService) AppComponent.doorServiceProviderOf(activityRetainedComponentImpl.appComponent).get(),
                                (DeviceService) AppComponent.deviceUpdaterProviderOf(activityRetainedComponentImpl.appComponent).get());
                    case 30:
                        return (T) new BridgeDoorOrderFreeViewModel((DoorService) AppComponent.doorServiceProviderOf(activityRetainedComponentImpl.appComponent).get(),
                                (DeviceService) AppComponent.deviceUpdaterProviderOf(activityRetainedComponentImpl.appComponent).get());
                    case 31:
                        return (T) new BridgeDoorPairingViewModel((DoorService) AppComponent.doorServiceProviderOf(activityRetainedComponentImpl.appComponent).get(),
                                (DeviceService) AppComponent.deviceUpdaterProviderOf(activityRetainedComponentImpl.appComponent).get());
                    case 32:
                        return (T) new BridgeSetupInitialViewModel((DoorService) AppComponent.doorServiceProviderOf(activityRetainedComponentImpl.appComponent).get(),
                                (DeviceService) AppComponent.deviceUpdaterProviderOf(activityRetainedComponentImpl.appComponent).get(),
                                (AuthRepository) AppComponent.provideAuthRepositoryProviderOf(activityRetainedComponentImpl.appComponent).get(),
                                new SchedulerProvider());
                    case 33:
                        return (T) new CableMappingViewModel();
                    case 34:
                        return (T) new CalibrationFailedViewModel();
                    case 35:
                        return (T) new CalibrationFinishedViewModel();
                    case 36:
                        return (T) new CalibrationStepOneViewModel((DeviceService) AppComponent.deviceUpdaterProviderOf(activityRetainedComponentImpl.appComponent).get(),
                                (KeyturnerService) AppComponent.keyturnerServiceProviderOf(activityRetainedComponentImpl.appComponent).get());
                    case 37:
                        return (T) new CalibrationStepThreeViewModel((KeyturnerService) AppComponent.keyturnerServiceProviderOf(activityRetainedComponentImpl.appComponent).get());
                    case 38:
                        return (T) new CalibrationStepTwoViewModel((KeyturnerService) AppComponent.keyturnerServiceProviderOf(activityRetainedComponentImpl.appComponent).get());
                    case 39:
                        // The dispatcher comes first, then three retained dependencies.
                        // Calibration data has its own repository, separate from device data.
                        return (T) new CalibrationViewModel(IoDispatcherModule.provideIoDispatcher(),
                                (KeyturnerService) AppComponent.keyturnerServiceProviderOf(activityRetainedComponentImpl.appComponent).get(),
                                new ConfirmationHelper(ContextHolderModule.provideContext(AppComponent.contextHolderOf(activityRetainedComponentImpl.appComponent))),
                                (AuthRepository3) AppComponent.provideDeviceManagerProviderOf(activityRetainedComponentImpl.appComponent).get());
                    case 40:
                        // Same five dependencies as id 60, but here keypad is followed by device,
                        // opener, door and then security pin.
                        return (T) new ChangeButtonSettingViewModel((KeypadRepository2) RetainedComponentImpl.keypadRepositoryProvider(activityRetainedComponentImpl).get(),
                                (KeyturnerService) AppComponent.keyturnerServiceProviderOf(activityRetainedComponentImpl.appComponent).get(),
                                (NukiDeviceApi) AppComponent.nukiDeviceApiProviderOf(activityRetainedComponentImpl.appComponent).get(),
                                (DoorService) AppComponent.doorServiceProviderOf(activityRetainedComponentImpl.appComponent).get(),
                                (DeviceService) AppComponent.deviceUpdaterProviderOf(activityRetainedComponentImpl.appComponent).get());
                    case 41:
                        return (T) new ChangeMaintenancePinViewModel((KeypadRepository2) RetainedComponentImpl.keypadRepositoryProvider(activityRetainedComponentImpl).get());
                    case 42:
                        // A new ChecklistItemProvider is built inline for every view model instead
                        // of being taken from the retained component. The one passed here is
                        // therefore held by nothing else. Arguments are evaluated left to right,
                        // so the dispatcher and checklist repository are obtained before the
                        // device lookups.
                        return (T) new ChecklistViewModel(IoDispatcherModule.provideIoDispatcher(),
                                (ChecklistRepository) AppComponent.checklistRepositoryProviderOf(activityRetainedComponentImpl.appComponent).get(),
                                new ChecklistItemProvider(),
                                (KeyturnerService) AppComponent.keyturnerServiceProviderOf(activityRetainedComponentImpl.appComponent).get(),
                                (AnalyticsLogger) AppComponent.provideAnalyticsLoggerProviderOf(activityRetainedComponentImpl.appComponent).get());
                    case 43:
                        // Backup repository, backup storage and device registry are all taken from
                        // the retained component, in that order.
                        return (T) new ChooseBackupViewModel((AuthRepository2) AppComponent.provideSenseDeviceManagerProviderOf(activityRetainedComponentImpl.appComponent).get(),
                                (BackupRepository) AppComponent.backupRepositoryProviderOf(activityRetainedComponentImpl.appComponent).get(),
                                (AnalyticsLogger) AppComponent.provideAnalyticsLoggerProviderOf(activityRetainedComponentImpl.appComponent).get());
                    case 44:
                        return (T) new ConfigurationFailureViewModel();
                    case 45:
                        return (T) new ConfigureLoggingViewModel((KeyturnerService) AppComponent.keyturnerServiceProviderOf(activityRetainedComponentImpl.appComponent).get());
                    case 46:
                        return (T) new ConfigureWarningViewModel((KeyturnerService) AppComponent.keyturnerServiceProviderOf(activityRetainedComponentImpl.appComponent).get());
                    case 47:
                        return (T) new ConflictViewModel();
                    case 48:
                        return (T) new ConnectionInfoViewModel((BleScanner3) AppComponent.bleScannerProviderOf(activityRetainedComponentImpl.appComponent).get(),
                                (KeyturnerService) AppComponent.keyturnerServiceProviderOf(activityRetainedComponentImpl.appComponent).get(),
                                (NukiDeviceApi) AppComponent.nukiDeviceApiProviderOf(activityRetainedComponentImpl.appComponent).get(),
                                (DoorService) AppComponent.doorServiceProviderOf(activityRetainedComponentImpl.appComponent).get(),
                                MainDispatcherModule.provideMainDispatcher());
                    case 49:
                        // Both dispatchers sit in the middle of this list, IO before main, between
                        // the connectivity checker and the backup exporter. Misplacing one shifts
                        // every later argument.
                        return (T) new CreateBackupViewModel((KeyturnerService) AppComponent.keyturnerServiceProviderOf(activityRetainedComponentImpl.appComponent).get(),
                                new SchedulerProvider(),
                                IoDispatcherModule.provideIoDispatcher(),
                                MainDispatcherModule.provideMainDispatcher(),
                                (BackupEncryptor) RetainedComponentImpl.backupExporterProvider(activityRetainedComponentImpl).get(),
                                (AuthRepository3) AppComponent.provideDeviceManagerProviderOf(activityRetainedComponentImpl.appComponent).get());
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
                        return (T) new CreateServiceTicketActivityViewModel((ZendeskService) AppComponent.provideZendeskServiceProviderOf(activityRetainedComponentImpl.appComponent).get(),
                                IoDispatcherModule.provideIoDispatcher());
                    case 53:
                        return (T) new CreateServiceTicketSelectDynamicProblemCategoryViewModel();
                    case 54:
                        // Five dependencies in this order: service, door, device, security pin,
                        // support log collector. It is the only branch that takes
                        // SupportLogCollector.
                        return (T) new CreateServiceTicketSummaryViewModel((ZendeskService) AppComponent.provideZendeskServiceProviderOf(activityRetainedComponentImpl.appComponent).get(),
                                (DoorService) AppComponent.doorServiceProviderOf(activityRetainedComponentImpl.appComponent).get(),
                                (KeyturnerService) AppComponent.keyturnerServiceProviderOf(activityRetainedComponentImpl.appComponent).get(),
                                (DeviceService) AppComponent.deviceUpdaterProviderOf(activityRetainedComponentImpl.appComponent).get(),
                                (ShopService) RetainedComponentImpl.supportLogCollectorProvider(activityRetainedComponentImpl).get());
                    case 55:
                        return (T) new DataReportViewModel((KeyturnerService) AppComponent.keyturnerServiceProviderOf(activityRetainedComponentImpl.appComponent).get(),
                                (NukiDeviceApi) AppComponent.nukiDeviceApiProviderOf(activityRetainedComponentImpl.appComponent).get(),
                                (DoorService) AppComponent.doorServiceProviderOf(activityRetainedComponentImpl.appComponent).get(),
                                IoDispatcherModule.provideIoDispatcher());
                    case 56:
                        return (T) new DemoActivityViewModel(IoDispatcherModule.provideIoDispatcher());
                    case 57:
                        // The only branch that uses CommunicationServiceEndpoint. It comes last,
                        // after the dispatcher and the device registry.
                        return (T) new DeviceActionsViewModel(IoDispatcherModule.provideIoDispatcher(),
                                (AnalyticsLogger) AppComponent.provideAnalyticsLoggerProviderOf(activityRetainedComponentImpl.appComponent).get(),
                                (CommunicationServiceEndpoint) AppComponent.provideCommunicationServiceProviderOf(activityRetainedComponentImpl.appComponent).get());
                    case 58:
                        return (T) new DeviceActivityLogActivityViewModel(IoDispatcherModule.provideIoDispatcher());
                    case 59:
                        return (T) new DeviceAuthorizationsActivityViewModel(IoDispatcherModule.provideIoDispatcher());
                    case 60:
                        // Five retained dependencies, starting with the keypad repository. The
                        // order is keypad, security pin, device, opener, door, which differs from
                        // id 40 even though the set is the same.
                        return (T) new DevicePairingViewModel((KeypadRepository2) RetainedComponentImpl.keypadRepositoryProvider(activityRetainedComponentImpl).get(),
                                (DeviceService) AppComponent.deviceUpdaterProviderOf(activityRetainedComponentImpl.appComponent).get(),
                                (KeyturnerService) AppComponent.keyturnerServiceProviderOf(activityRetainedComponentImpl.appComponent).get(),
                                (NukiDeviceApi) AppComponent.nukiDeviceApiProviderOf(activityRetainedComponentImpl.appComponent).get(),
                                (DoorService) AppComponent.doorServiceProviderOf(activityRetainedComponentImpl.appComponent).get());
                    case 61:
                        return (T) new DigitalAppOpenConfigurationViewModel((NukiDeviceApi) AppComponent.nukiDeviceApiProviderOf(activityRetainedComponentImpl.appComponent).get());
                    case 62:
                        return (T) new DigitalLowVoltageConfigurationFailureViewModel((NukiDeviceApi) AppComponent.nukiDeviceApiProviderOf(activityRetainedComponentImpl.appComponent).get());
                    case 63:
                        return (T) new DigitalRingDoorbellConfigurationViewModel((NukiDeviceApi) AppComponent.nukiDeviceApiProviderOf(activityRetainedComponentImpl.appComponent).get());
                    case 64:
                        // Ids 64 and 73 take the connectivity checker before the door repository.
                        // That is the reverse of most door view models, which start with the
                        // repository.
                        return (T) new DoorAddKeypadCodeViewModel(new SchedulerProvider(),
                                (DoorService) AppComponent.doorServiceProviderOf(activityRetainedComponentImpl.appComponent).get());
                    case 65:
                        return (T) new DoorAdminViewModel((DoorService) AppComponent.doorServiceProviderOf(activityRetainedComponentImpl.appComponent).get(),
                                (DeviceService) AppComponent.deviceUpdaterProviderOf(activityRetainedComponentImpl.appComponent).get(),
                                RetainedViewModelComponentImpl.doorAdminOptions(viewModelComponentImpl));
                    // The options come from this view-model component, not from the retained
                    // parent. That is why this provider also keeps viewModelComponentImpl.
                    case 66:
                        return (T) new DoorAutoLockDurationViewModel((DoorService) AppComponent.doorServiceProviderOf(activityRetainedComponentImpl.appComponent).get());
                    case 67:
                        return (T) new DoorBatteryTypeDataViewModel((DoorService) AppComponent.doorServiceProviderOf(activityRetainedComponentImpl.appComponent).get());
                    case 68:
                        return (T) new DoorDeactivationExecuteViewModel((DoorService) AppComponent.doorServiceProviderOf(activityRetainedComponentImpl.appComponent).get(),
                                (DeviceService) AppComponent.deviceUpdaterProviderOf(activityRetainedComponentImpl.appComponent).get());
                    case 69:
                        return (T) new DoorDeactivationFailedViewModel();
                    case 70:
                        return (T) new DoorDeactivationIntroViewModel();
                    case 71:
                        return (T) new DoorDeviceSettingsViewModel((DoorService) AppComponent.doorServiceProviderOf(activityRetainedComponentImpl.appComponent).get(),
                                (DeviceService) AppComponent.deviceUpdaterProviderOf(activityRetainedComponentImpl.appComponent).get());
                    case 72:
                        return (T) new DoorDoorSensorWarningViewModel((DoorService) AppComponent.doorServiceProviderOf(activityRetainedComponentImpl.appComponent).get());
                    case 73:
                        return (T) new DoorEditKeypadCodeViewModel(new SchedulerProvider(),
                                (DoorService) AppComponent.doorServiceProviderOf(activityRetainedComponentImpl.appComponent).get());
                    case 74:
                        return (T) new DoorExecuteViewModel((DoorService) AppComponent.doorServiceProviderOf(activityRetainedComponentImpl.appComponent).get(),
                                (AuthRepository3) AppComponent.provideDeviceManagerProviderOf(activityRetainedComponentImpl.appComponent).get());
                    case 75:
                        return (T) new DoorMaintenanceScanViewModel((BleScanner3) AppComponent.bleScannerProviderOf(activityRetainedComponentImpl.appComponent).get());
                    case 76:
                        return (T) new DoorManageKeypadCodesListViewModel((DoorService) AppComponent.doorServiceProviderOf(activityRetainedComponentImpl.appComponent).get(),
                                (KeypadRepository2) RetainedComponentImpl.keypadRepositoryProvider(activityRetainedComponentImpl).get());
                    case 77:
                        return (T) new DoorNightModeSettingsViewModel((DoorService) AppComponent.doorServiceProviderOf(activityRetainedComponentImpl.appComponent).get());
                    case 78:
                        return (T) new DoorRemoteAccessRedeemCodeViewModel((DoorService) AppComponent.doorServiceProviderOf(activityRetainedComponentImpl.appComponent).get(),
                                (DeviceService) AppComponent.deviceUpdaterProviderOf(activityRetainedComponentImpl.appComponent).get());
                    case 79:
                        return (T) new DoorRemoteAccessSettingsViewModel((DoorService) AppComponent.doorServiceProviderOf(activityRetainedComponentImpl.appComponent).get(),
                                (DeviceService) AppComponent.deviceUpdaterProviderOf(activityRetainedComponentImpl.appComponent).get());
                    case 80:
                        return (T) new DoorRemoteAccessSuccessViewModel((DoorService) AppComponent.doorServiceProviderOf(activityRetainedComponentImpl.appComponent).get(),
                                (DeviceService) AppComponent.deviceUpdaterProviderOf(activityRetainedComponentImpl.appComponent).get());
                    case 81:
                        return (T) new DoorScanMaintenanceViewModel((BleScanner3) AppComponent.bleScannerProviderOf(activityRetainedComponentImpl.appComponent).get(),
                                new SchedulerProvider());
                    case 82:
                        return (T) new DoorTechnicalInfoViewModel((DoorService) AppComponent.doorServiceProviderOf(activityRetainedComponentImpl.appComponent).get());
                    case 83:
                        return (T) new DoorbellCableInstructionsViewModel();
                    case 84:
                        // The registry comes last, after the scanner and the three repositories.
                        // The same three repositories appear in the same order as in ids 48 and
                        // 89.
                        return (T) new DownloadViewModel((BleScanner3) AppComponent.bleScannerProviderOf(activityRetainedComponentImpl.appComponent).get(),
                                (KeyturnerService) AppComponent.keyturnerServiceProviderOf(activityRetainedComponentImpl.appComponent).get(),
                                (NukiDeviceApi) AppComponent.nukiDeviceApiProviderOf(activityRetainedComponentImpl.appComponent).get(),
                                (DoorService) AppComponent.doorServiceProviderOf(activityRetainedComponentImpl.appComponent).get(),
                                (AnalyticsLogger) AppComponent.provideAnalyticsLoggerProviderOf(activityRetainedComponentImpl.appComponent).get());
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
                                (KeyturnerService) AppComponent.keyturnerServiceProviderOf(activityRetainedComponentImpl.appComponent).get(),
                                (NukiDeviceApi) AppComponent.nukiDeviceApiProviderOf(activityRetainedComponentImpl.appComponent).get(),
                                (DoorService) AppComponent.doorServiceProviderOf(activityRetainedComponentImpl.appComponent).get(),
                                (AuthRepository3) AppComponent.provideDeviceManagerProviderOf(activityRetainedComponentImpl.appComponent).get());
                    case 90:
                        return (T) new EnterDeviceNameViewModel();
                    case 91:
                        // Opener counterpart of id 90. Same simple name, separate class.
                        return (T) new io.obdavia.opener.viewmodel.initialization.EnterDeviceNameViewModel();
                    case 92:
                        return (T) new EnterKeypadCodeViewModel((DeviceService) AppComponent.deviceUpdaterProviderOf(activityRetainedComponentImpl.appComponent).get(),
                                (KeyturnerService) AppComponent.keyturnerServiceProviderOf(activityRetainedComponentImpl.appComponent).get(),
                                (NukiDeviceApi) AppComponent.nukiDeviceApiProviderOf(activityRetainedComponentImpl.appComponent).get(),
                                (DoorService) AppComponent.doorServiceProviderOf(activityRetainedComponentImpl.appComponent).get());
                    case 93:
                        return (T) new EnterNameViewModel();
                    case 94:
                        // Opener counterpart of id 93. Same simple name, separate class.
                        return (T) new io.obdavia.opener.viewmodel.pairing.EnterNameViewModel();
                    case 95:
                        return (T) new ExecuteActivationViewModel((DoorService) AppComponent.doorServiceProviderOf(activityRetainedComponentImpl.appComponent).get(),
                                (DeviceService) AppComponent.deviceUpdaterProviderOf(activityRetainedComponentImpl.appComponent).get());
                    case 96:
                        return (T) new ExternalDoorSensorCalibrationViewModel((DoorSensorService) AppComponent.doorSensorServiceProviderOf(activityRetainedComponentImpl.appComponent).get(),
                                (KeyturnerService) AppComponent.keyturnerServiceProviderOf(activityRetainedComponentImpl.appComponent).get(),
                                new SchedulerProvider());
                    // Each creation builds its own DoorSensorCommandBuilder. Ids 97 and 99 never
                    // share one, and neither does a second instance of the same id.
                    case 97:
                        return (T) new ExternalDoorSensorFactoryResetViewModel((DoorSensorService) AppComponent.doorSensorServiceProviderOf(activityRetainedComponentImpl.appComponent).get(),
                                new SchedulerProvider());
                    case 98:
                        // The connectivity check and the service are both retained dependencies,
                        // and they come after the sensor repository.
                        return (T) new ExternalDoorSensorFirmwareCheckViewModel((DoorSensorService) AppComponent.doorSensorServiceProviderOf(activityRetainedComponentImpl.appComponent).get(),
                                new SchedulerProvider(),
                                (ZendeskService) AppComponent.provideZendeskServiceProviderOf(activityRetainedComponentImpl.appComponent).get());
                    case 99:
                        return (T) new ExternalDoorSensorFirmwareDownloadAndTransferViewModel((DoorSensorService) AppComponent.doorSensorServiceProviderOf(activityRetainedComponentImpl.appComponent).get(),
                                new SchedulerProvider());
                    default:
                        // Ids outside 0 to 99 have no view model. Throwing with the id as the
                        // message makes a stale or mistyped id fail on its first request, instead
                        // of handing back null where a view model is expected.
                        throw new AssertionError(id);
                }
            }
        }
    }

    /**
     * Holds one Provider2 per view model, plus the singleton and activity-retained components that
     * every provider resolves its dependencies from.
     */
    public static final class SingletonViewModelComponentImpl extends ComponentModule {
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
        public final SingletonViewModelComponentImpl viewModelComponent = this;
        /**
         * Every repository and service used in the switch below comes from this one instance. It
         * is final, so all providers built from this component share the same source.
         */
        public final AppComponent singletonComponent;
        public final RetainedComponentImpl activityRetainedComponent;

        public SingletonViewModelComponentImpl(AppComponent singletonComponent, RetainedComponentImpl activityRetainedComponent) {
            this.singletonComponent = singletonComponent;
            this.activityRetainedComponent = activityRetainedComponent;
        }

        /** The admin settings view model's injected member: the analytics logger its screens log to. */
        public static OpenerAdminSettingsViewModel injectOpenerAdminSettingsViewModel(SingletonViewModelComponentImpl component, OpenerAdminSettingsViewModel instance) {
            instance.setAnalyticsLogger((AnalyticsLogger) AppComponent.provideAnalyticsLoggerProviderOf(component.singletonComponent).get());
            return instance;
        }

        /**
         * One provider class serves many view model types; the integer id alone decides which
         * branch of createViewModel100To199 runs.
         */
        public static final class SwitchingProvider<T> implements Provider2<T> {

            /**
             * Copied from the owning component so the branches below can reach singleton providers
             * without going through the view model component.
             */
            public final AppComponent singletonComponent;

            public final RetainedComponentImpl activityRetainedComponent;

            public final SingletonViewModelComponentImpl viewModelComponent;

            /**
             * Fixed per instance, so a provider always builds the same view model type. The T it
             * was created with must match that type, because the casts below are unchecked.
             */
            public final int id;

            public SwitchingProvider(AppComponent singletonComponent, RetainedComponentImpl activityRetainedComponent,
                    SingletonViewModelComponentImpl viewModelComponent, int id) {
                this.singletonComponent = singletonComponent;
                this.activityRetainedComponent = activityRetainedComponent;
                this.viewModelComponent = viewModelComponent;
                this.id = id;
            }

            @Override
            public T get() {
                return createViewModel100To199();
            }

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
                        return (T) new ExternalDoorSensorFirmwareInstallViewModel((DoorSensorService) AppComponent.doorSensorServiceProviderOf(singletonComponent).get(), new SchedulerProvider());
                    case 101:
                        return (T) new ExternalDoorSensorInitialLoadingViewModel((KeyturnerService) AppComponent.keyturnerServiceProviderOf(singletonComponent).get(), (DoorSensorService) AppComponent.doorSensorServiceProviderOf(singletonComponent).get(), (DeviceService) AppComponent.deviceUpdaterProviderOf(singletonComponent).get());
                    case 102:
                        // A new SchedulerProvider is created for each view model rather than taken
                        // from the singleton component, so two instances of this view model never
                        // share it.
                        return (T) new ExternalDoorSensorLeaveMaintenanceModeViewModel((DoorSensorService) AppComponent.doorSensorServiceProviderOf(singletonComponent).get(), new SchedulerProvider());
                    case 103:
                        return (T) new ExternalDoorSensorMaintenanceModeViewModel((BleScanner3) AppComponent.bleScannerProviderOf(singletonComponent).get());
                    case 104:
                        // The dispatcher comes from a direct factory call, not from the singleton
                        // component; the view model has no way to tell which source supplied it.
                        return (T) new ExternalDoorSensorOverviewViewModel(DefaultDispatcherFactory.create(), (KeyturnerService) AppComponent.keyturnerServiceProviderOf(singletonComponent).get());
                    case 105:
                        return (T) new ExternalDoorSensorPairingModeViewModel((DeviceService) AppComponent.deviceUpdaterProviderOf(singletonComponent).get(), (DoorSensorService) AppComponent.doorSensorServiceProviderOf(singletonComponent).get(), (KeyturnerService) AppComponent.keyturnerServiceProviderOf(singletonComponent).get(), new SchedulerProvider());
                    case 106:
                        return (T) new ExternalDoorsensorUpdateRequiredViewModel((DoorSensorService) AppComponent.doorSensorServiceProviderOf(singletonComponent).get());
                    case 107:
                        // This view model gets the keypad, device, keyturner and opener
                        // repositories, so it can be created whatever kind of device the reset
                        // targets.
                        return (T) new FactoryResetViewModel((KeypadRepository2) AppComponent.keypadRepositoryProvider(singletonComponent).get(), (KeyturnerService) AppComponent.keyturnerServiceProviderOf(singletonComponent).get(), (DoorService) AppComponent.doorServiceProviderOf(singletonComponent).get(), (NukiDeviceApi) AppComponent.nukiDeviceApiProviderOf(singletonComponent).get());
                    case 108:
                        return (T) new FingerprintEntryDetailViewModel((KeyturnerService) AppComponent.keyturnerServiceProviderOf(singletonComponent).get(), (DoorService) AppComponent.doorServiceProviderOf(singletonComponent).get(), (NukiDeviceApi) AppComponent.nukiDeviceApiProviderOf(singletonComponent).get());
                    case 109:
                        return (T) new FinishInitializationViewModel((NukiDeviceApi) AppComponent.nukiDeviceApiProviderOf(singletonComponent).get());
                    case 110:
                        return (T) new FirmwareUpdateInitialViewModel((KeypadRepository2) AppComponent.keypadRepositoryProvider(singletonComponent).get(), (ZendeskService) AppComponent.provideZendeskServiceProviderOf(singletonComponent).get());
                    case 111:
                        return (T) new FirmwareUpdateInstallViewModel((KeypadRepository2) AppComponent.keypadRepositoryProvider(singletonComponent).get(), (BleScanner3) AppComponent.bleScannerProviderOf(singletonComponent).get());
                    case 112:
                        return (T) new FirmwareUpdateMainViewModel((KeyturnerService) AppComponent.keyturnerServiceProviderOf(singletonComponent).get(), (NukiDeviceApi) AppComponent.nukiDeviceApiProviderOf(singletonComponent).get(), (DoorService) AppComponent.doorServiceProviderOf(singletonComponent).get(), (AuthRepository) AppComponent.provideAuthRepositoryProviderOf(singletonComponent).get(), new SchedulerProvider(), (ZendeskService) AppComponent.provideZendeskServiceProviderOf(singletonComponent).get());
                    case 113:
                        return (T) new FirmwareUpdateTransferViewModel((KeypadRepository2) AppComponent.keypadRepositoryProvider(singletonComponent).get());
                    case 114:
                        // Argument order must follow the constructor: the IO dispatcher comes
                        // first, then the default one. If both parameters share a type, swapping
                        // the two calls still compiles but hands each dispatcher to the wrong
                        // parameter.
                        return (T) new FirmwareUpdateViewModel((FirmwareUpdateState) AppComponent.firmwareServiceProvider(singletonComponent).get(), IoDispatcherFactory.create(), DefaultDispatcherFactory.create(), (AuthRepository3) AppComponent.provideDeviceManagerProviderOf(singletonComponent).get(), (KeyturnerService) AppComponent.keyturnerServiceProviderOf(singletonComponent).get(), (NukiDeviceApi) AppComponent.nukiDeviceApiProviderOf(singletonComponent).get(), (DoorService) AppComponent.doorServiceProviderOf(singletonComponent).get(), (ZendeskService) AppComponent.provideZendeskServiceProviderOf(singletonComponent).get());
                    case 115:
                        return (T) new FobActionsViewModel(DefaultDispatcherFactory.create(), (AuthRepository) AppComponent.provideAuthRepositoryProviderOf(singletonComponent).get(), (KeyturnerService) AppComponent.keyturnerServiceProviderOf(singletonComponent).get(), (DoorService) AppComponent.doorServiceProviderOf(singletonComponent).get(), (NukiDeviceApi) AppComponent.nukiDeviceApiProviderOf(singletonComponent).get());
                    case 116:
                        return (T) new FobFirmwareCheckViewModel((FobRepository) AppComponent.fobRepositoryProvider(singletonComponent).get(), (ZendeskService) AppComponent.provideZendeskServiceProviderOf(singletonComponent).get());
                    case 117:
                        return (T) new FobPairingUpdateRequiredViewModel((FobRepository) AppComponent.fobRepositoryProvider(singletonComponent).get());
                    case 118:
                        return (T) new GeminiBatteryTypeDataViewModel(DefaultDispatcherFactory.create(), (KeyturnerService) AppComponent.keyturnerServiceProviderOf(singletonComponent).get(), (AuthRepository2) AppComponent.provideSenseDeviceManagerProviderOf(singletonComponent).get());
                    case 119:
                        return (T) new GlanceWidgetConfigurationActivityViewModel(DefaultDispatcherFactory.create());
                    case 120:
                        return (T) new GuaranteePlusActivityViewModel(DefaultDispatcherFactory.create());
                    case 121:
                        return (T) new GuaranteePlusOverviewViewModel((NukiShopService) AppComponent.guaranteePlusRepositoryProvider(singletonComponent).get(), new SchedulerProvider(), (KeyturnerService) AppComponent.keyturnerServiceProviderOf(singletonComponent).get(), (DeviceService) AppComponent.deviceUpdaterProviderOf(singletonComponent).get());
                    case 122:
                        return (T) new GuaranteePlusRedeemCodeViewModel((NukiShopService) AppComponent.guaranteePlusRepositoryProvider(singletonComponent).get(), new SchedulerProvider());
                    case 123:
                        // The order here is the reverse of case 114, default first and then IO.
                        // Each branch follows its own constructor, so do not copy an argument list
                        // from one branch to another.
                        return (T) new HelpViewModel(DefaultDispatcherFactory.create(), IoDispatcherFactory.create());
                    case 124:
                        return (T) new InHomeDeliveryActivityViewModel((KeyturnerService) AppComponent.keyturnerServiceProviderOf(singletonComponent).get(), new SchedulerProvider(), (AuthRepository3) AppComponent.provideDeviceManagerProviderOf(singletonComponent).get(), DefaultDispatcherFactory.create());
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
                        return (T) new InstallingViewModel((KeyturnerService) AppComponent.keyturnerServiceProviderOf(singletonComponent).get(), (NukiDeviceApi) AppComponent.nukiDeviceApiProviderOf(singletonComponent).get(), (DoorService) AppComponent.doorServiceProviderOf(singletonComponent).get(), (AnalyticsLogger) AppComponent.provideAnalyticsLoggerProviderOf(singletonComponent).get());
                    case 130:
                        return (T) new IntercomOpenInstructionViewModel();
                    case 131:
                        return (T) new InvitationCodeInputViewModel((AuthRepositoryApi) AppComponent.provideAuthRepositoryProviderOf(singletonComponent).get(), (DeviceService) AppComponent.deviceUpdaterProviderOf(singletonComponent).get(), (KeyturnerService) AppComponent.keyturnerServiceProviderOf(singletonComponent).get(), new SchedulerProvider(), (AuthRepository3) AppComponent.provideDeviceManagerProviderOf(singletonComponent).get());
                    case 132:
                        return (T) new Keypad2LockSettingsViewModel((KeyturnerService) AppComponent.keyturnerServiceProviderOf(singletonComponent).get(), (DoorService) AppComponent.doorServiceProviderOf(singletonComponent).get(), (NukiDeviceApi) AppComponent.nukiDeviceApiProviderOf(singletonComponent).get());
                    case 133:
                        return (T) new Keypad2SettingsViewModel(DefaultDispatcherFactory.create(), (KeyturnerService) AppComponent.keyturnerServiceProviderOf(singletonComponent).get(), (NukiDeviceApi) AppComponent.nukiDeviceApiProviderOf(singletonComponent).get(), (DoorService) AppComponent.doorServiceProviderOf(singletonComponent).get(), (KeypadRepository2) AppComponent.keypadRepositoryProvider(singletonComponent).get());
                    case 134:
                        return (T) new Keypad2TapToUnlockViewModel((KeyturnerService) AppComponent.keyturnerServiceProviderOf(singletonComponent).get(), (KeypadRepository2) AppComponent.keypadRepositoryProvider(singletonComponent).get(), DefaultDispatcherFactory.create());
                    case 135:
                        return (T) new KeypadActivityViewModel((KeypadRepository2) AppComponent.keypadRepositoryProvider(singletonComponent).get(), DefaultDispatcherFactory.create());
                    case 136:
                        return (T) new KeypadBatteryTypeViewModel(DefaultDispatcherFactory.create(), (KeyturnerService) AppComponent.keyturnerServiceProviderOf(singletonComponent).get(), (DoorService) AppComponent.doorServiceProviderOf(singletonComponent).get(), (NukiDeviceApi) AppComponent.nukiDeviceApiProviderOf(singletonComponent).get());
                    case 137:
                        return (T) new KeypadCheckConnectedViewModel((AuthRepository) AppComponent.provideAuthRepositoryProviderOf(singletonComponent).get(), (KeyturnerService) AppComponent.keyturnerServiceProviderOf(singletonComponent).get(), (NukiDeviceApi) AppComponent.nukiDeviceApiProviderOf(singletonComponent).get(), (DoorService) AppComponent.doorServiceProviderOf(singletonComponent).get(), new SchedulerProvider());
                    case 138:
                        return (T) new KeypadFingerprintEnrollmentFinishedViewModel((KeypadRepository2) AppComponent.keypadRepositoryProvider(singletonComponent).get());
                    case 139:
                        return (T) new KeypadFingerprintEnrollmentViewModel((KeypadRepository2) AppComponent.keypadRepositoryProvider(singletonComponent).get(), (KeyturnerService) AppComponent.keyturnerServiceProviderOf(singletonComponent).get(), (NukiDeviceApi) AppComponent.nukiDeviceApiProviderOf(singletonComponent).get(), (DoorService) AppComponent.doorServiceProviderOf(singletonComponent).get(), new SchedulerProvider());
                    case 140:
                        return (T) new KeypadIncompatibleWithNukiDeviceViewModel();
                    case 141:
                        return (T) new KeypadKeepCodesViewModel((KeyturnerService) AppComponent.keyturnerServiceProviderOf(singletonComponent).get(), (NukiDeviceApi) AppComponent.nukiDeviceApiProviderOf(singletonComponent).get(), (DoorService) AppComponent.doorServiceProviderOf(singletonComponent).get());
                    case 142:
                        return (T) new KeypadPairingUpdateRequiredViewModel((KeypadRepository2) AppComponent.keypadRepositoryProvider(singletonComponent).get());
                    case 143:
                        return (T) new KeypadPairingViewModel((BleScanner3) AppComponent.bleScannerProviderOf(singletonComponent).get(), (KeypadRepository2) AppComponent.keypadRepositoryProvider(singletonComponent).get(), (KeyturnerService) AppComponent.keyturnerServiceProviderOf(singletonComponent).get(), DefaultDispatcherFactory.create());
                    case 144:
                        return (T) new KeypadSelectDeviceViewModel((DoorService) AppComponent.doorServiceProviderOf(singletonComponent).get(), (NukiDeviceApi) AppComponent.nukiDeviceApiProviderOf(singletonComponent).get(), (KeyturnerService) AppComponent.keyturnerServiceProviderOf(singletonComponent).get());
                    case 145:
                        return (T) new KeypadSetFingerprintNameViewModel((KeyturnerService) AppComponent.keyturnerServiceProviderOf(singletonComponent).get(), (NukiDeviceApi) AppComponent.nukiDeviceApiProviderOf(singletonComponent).get(), (DoorService) AppComponent.doorServiceProviderOf(singletonComponent).get(), (KeypadRepository2) AppComponent.keypadRepositoryProvider(singletonComponent).get(), new SchedulerProvider());
                    case 146:
                        return (T) new KeypadSetupSuccessViewModel();
                    case 147:
                        return (T) new KeypadUpgradeViewModel((KeyturnerService) AppComponent.keyturnerServiceProviderOf(singletonComponent).get(), (NukiDeviceApi) AppComponent.nukiDeviceApiProviderOf(singletonComponent).get(), (DoorService) AppComponent.doorServiceProviderOf(singletonComponent).get());
                    case 148:
                        return (T) new KeyturnerDeviceSettingsViewModel((KeyturnerService) AppComponent.keyturnerServiceProviderOf(singletonComponent).get(), (DeviceService) AppComponent.deviceUpdaterProviderOf(singletonComponent).get());
                    case 149:
                        return (T) new KeyturnerExecuteViewModel((KeyturnerService) AppComponent.keyturnerServiceProviderOf(singletonComponent).get(), (AuthRepository) AppComponent.provideAuthRepositoryProviderOf(singletonComponent).get());
                    case 150:
                        return (T) new KeyturnerIntroViewModel();
                    case 151:
                        return (T) new KeyturnerMaintenanceScanViewModel((BleScanner3) AppComponent.bleScannerProviderOf(singletonComponent).get(), (KeyturnerService) AppComponent.keyturnerServiceProviderOf(singletonComponent).get(), (DeviceService) AppComponent.deviceUpdaterProviderOf(singletonComponent).get());
                    case 152:
                        return (T) new KeyturnerManageKeypadCodesListViewModel((KeyturnerService) AppComponent.keyturnerServiceProviderOf(singletonComponent).get(), (KeypadRepository2) AppComponent.keypadRepositoryProvider(singletonComponent).get(), new SchedulerProvider());
                    case 153:
                        return (T) new KeyturnerRebootSpecificViewModel((DeviceService) AppComponent.deviceUpdaterProviderOf(singletonComponent).get(), (KeyturnerService) AppComponent.keyturnerServiceProviderOf(singletonComponent).get(), (BleScanner3) AppComponent.bleScannerProviderOf(singletonComponent).get(), new SchedulerProvider());
                    case 154:
                        return (T) new KeyturnerScanMaintenanceAnyViewModel((BleScanner3) AppComponent.bleScannerProviderOf(singletonComponent).get(), new SchedulerProvider());
                    case 155:
                        return (T) new KnobStateViewModel((KeyturnerService) AppComponent.keyturnerServiceProviderOf(singletonComponent).get(), (DoorService) AppComponent.doorServiceProviderOf(singletonComponent).get());
                    case 156:
                        return (T) new LegalActivityViewModel(DefaultDispatcherFactory.create());
                    case 157:
                        return (T) new MQTTConfigureViewModel((KeyturnerService) AppComponent.keyturnerServiceProviderOf(singletonComponent).get());
                    case 158:
                        return (T) new MQTTSetupActivityViewModel((KeyturnerService) AppComponent.keyturnerServiceProviderOf(singletonComponent).get(), new SchedulerProvider());
                    case 159:
                        return (T) new MQTTStatusViewModel();
                    case 160:
                        // Built as its constructor takes it: the I/O dispatcher, the four device
                        // services, the auth repository and the analytics logger.
                        return (T) new MainActivityViewModel(IoDispatcherModule.provideIoDispatcher(), (KeyturnerService) AppComponent.keyturnerServiceProviderOf(singletonComponent).get(), (DoorService) AppComponent.doorServiceProviderOf(singletonComponent).get(), (NukiDeviceApi) AppComponent.nukiDeviceApiProviderOf(singletonComponent).get(), (BoxService) AppComponent.boxServiceProviderOf(singletonComponent).get(), (AuthRepository2) AppComponent.provideSenseDeviceManagerProviderOf(singletonComponent).get(), (AnalyticsLogger) AppComponent.provideAnalyticsLoggerProviderOf(singletonComponent).get());
                    case 161:
                        return (T) new ManageSmartLockActivityViewModel(DefaultDispatcherFactory.create(), (BackupRepository) AppComponent.backupRepositoryProviderOf(singletonComponent).get(), (FirmwareUpdateState) AppComponent.firmwareServiceProvider(singletonComponent).get(), (MdnsVendorScanner) AppComponent.mdnsVendorScannerProviderOf(singletonComponent).get());
                    case 162:
                        return (T) new MatterConfigurationActivityViewModel(new SchedulerProvider(), (KeyturnerService) AppComponent.keyturnerServiceProviderOf(singletonComponent).get(), (AuthRepository3) AppComponent.provideDeviceManagerProviderOf(singletonComponent).get(), DefaultDispatcherFactory.create());
                    case 163:
                        return (T) new MatterHubResultViewModel(new SchedulerProvider(), (KeyturnerService) AppComponent.keyturnerServiceProviderOf(singletonComponent).get(), (AuthRepository3) AppComponent.provideDeviceManagerProviderOf(singletonComponent).get());
                    case 164:
                        return (T) new MatterMissingCodeViewModel(DefaultDispatcherFactory.create());
                    case 165:
                        return (T) new MatterRemoteAccessPurchaseViewModel((KeyturnerService) AppComponent.keyturnerServiceProviderOf(singletonComponent).get(), new SchedulerProvider());
                    case 166:
                        return (T) new MatterRemoteAccessRedeemCodeViewModel((KeyturnerService) AppComponent.keyturnerServiceProviderOf(singletonComponent).get(), new SchedulerProvider());
                    case 167:
                        return (T) new MatterScanCodeViewModel(new SchedulerProvider(), (KeyturnerService) AppComponent.keyturnerServiceProviderOf(singletonComponent).get(), (AuthRepository3) AppComponent.provideDeviceManagerProviderOf(singletonComponent).get());
                    case 168:
                        return (T) new MatterSetupInitialViewModel(new SchedulerProvider(), (KeyturnerService) AppComponent.keyturnerServiceProviderOf(singletonComponent).get(), (BleScanner3) AppComponent.bleScannerProviderOf(singletonComponent).get(), (Preferences) AppComponent.preferencesProviderOf(singletonComponent).get());
                    case 169:
                        return (T) new MatterStatusViewModel((KeyturnerService) AppComponent.keyturnerServiceProviderOf(singletonComponent).get(), new SchedulerProvider(), DefaultDispatcherFactory.create(), (Preferences) AppComponent.preferencesProviderOf(singletonComponent).get());
                    case 170:
                        return (T) new MountingInstructionsViewModel();
                    case 171:
                        return (T) new MultiInviteUserDataInputViewModel((Preferences) AppComponent.preferencesProviderOf(singletonComponent).get(), (AuthRepositoryApi) AppComponent.provideAuthRepositoryProviderOf(singletonComponent).get(), (DeviceService) AppComponent.deviceUpdaterProviderOf(singletonComponent).get(), new SchedulerProvider());
                    case 172:
                        // CommunicationServiceEndpoint is imported explicitly at the top. It is
                        // the only dependency in this range named that way, so renaming its
                        // package means updating that import as well.
                        return (T) new NfcViewModel((KeyturnerService) AppComponent.keyturnerServiceProviderOf(singletonComponent).get(), (DoorService) AppComponent.doorServiceProviderOf(singletonComponent).get(), (NukiDeviceApi) AppComponent.nukiDeviceApiProviderOf(singletonComponent).get(), (BoxService) AppComponent.boxServiceProviderOf(singletonComponent).get(), (CommunicationServiceEndpoint) AppComponent.provideCommunicationServiceProviderOf(singletonComponent).get(), DefaultDispatcherFactory.create());
                    case 173:
                        return (T) new NoMatchingIntercomViewModel();
                    case 174:
                        return (T) new NonGSAMountingInstructionsViewModel((NukiDeviceApi) AppComponent.nukiDeviceApiProviderOf(singletonComponent).get());
                    case 175:
                        return (T) new NukiDevicesFragmentViewModel(DefaultDispatcherFactory.create(), (DoorService) AppComponent.doorServiceProviderOf(singletonComponent).get(), (NukiDeviceApi) AppComponent.nukiDeviceApiProviderOf(singletonComponent).get(), (KeyturnerService) AppComponent.keyturnerServiceProviderOf(singletonComponent).get());
                    case 176:
                        return (T) new NukiServicesViewModel(DefaultDispatcherFactory.create());
                    case 177:
                        return (T) new NukiWebActivityViewModel((io.obdavia.web.viewmodel.DeviceRegistrationFlow) AppComponent.deviceRegistrationFlowProviderOf(singletonComponent).get(), new SchedulerProvider(), (AppAuthService) AppComponent.appAuthServiceProviderOf(singletonComponent).get());
                    case 178:
                        return (T) new NukiWebConnectedAccountViewModel((AuthRepositoryApi) AppComponent.provideAuthRepositoryProviderOf(singletonComponent).get(), new SchedulerProvider());
                    case 179:
                        return (T) new OpenDoorCheckConfigurationViewModel();
                    case 180:
                        return (T) new OpenDoorConfigurationViewModel((NukiDeviceApi) AppComponent.nukiDeviceApiProviderOf(singletonComponent).get());
                    case 181:
                        return (T) new OpenerActivityViewModel((AuthRepository3) AppComponent.provideDeviceManagerProviderOf(singletonComponent).get(), new SchedulerProvider(), (NukiDeviceApi) AppComponent.nukiDeviceApiProviderOf(singletonComponent).get());
                    case 182:
                        return (T) new OpenerAddKeypadCodeViewModel(new SchedulerProvider(), (NukiDeviceApi) AppComponent.nukiDeviceApiProviderOf(singletonComponent).get());
                    case 183:
                        // This view model is built through its factory and then handed, together
                        // with the component, to injectOpenerAdminSettingsViewModel, whose return
                        // value is used. Its members are filled in after construction. A plain
                        // constructor call, as in the other branches, would skip that step.
                        return (T) SingletonViewModelComponentImpl.injectOpenerAdminSettingsViewModel(viewModelComponent, new OpenerAdminSettingsViewModel((NukiDeviceApi) AppComponent.nukiDeviceApiProviderOf(singletonComponent).get(), (DeviceService) AppComponent.deviceUpdaterProviderOf(singletonComponent).get()));
                    case 184:
                        return (T) new OpenerComposeCableMappingViewModel();
                    case 185:
                        return (T) new OpenerDeviceSettingsViewModel((NukiDeviceApi) AppComponent.nukiDeviceApiProviderOf(singletonComponent).get(), (DeviceService) AppComponent.deviceUpdaterProviderOf(singletonComponent).get());
                    case 186:
                        return (T) new OpenerEditKeypadCodeViewModel((NukiDeviceApi) AppComponent.nukiDeviceApiProviderOf(singletonComponent).get(), new SchedulerProvider());
                    case 187:
                        return (T) new OpenerExecuteViewModel((NukiDeviceApi) AppComponent.nukiDeviceApiProviderOf(singletonComponent).get(), (AuthRepository3) AppComponent.provideDeviceManagerProviderOf(singletonComponent).get());
                    case 188:
                        return (T) new OpenerMaintenanceScanViewModel((BleScanner3) AppComponent.bleScannerProviderOf(singletonComponent).get());
                    case 189:
                        return (T) new OpenerManageKeypadCodesListViewModel((NukiDeviceApi) AppComponent.nukiDeviceApiProviderOf(singletonComponent).get(), (KeypadRepository2) AppComponent.keypadRepositoryProvider(singletonComponent).get());
                    case 190:
                        return (T) new OpenerScanMaintenanceViewModel((BleScanner3) AppComponent.bleScannerProviderOf(singletonComponent).get(), new SchedulerProvider());
                    case 191:
                        return (T) new OpenerTestWiringViewModel((NukiDeviceApi) AppComponent.nukiDeviceApiProviderOf(singletonComponent).get(), (DeviceService) AppComponent.deviceUpdaterProviderOf(singletonComponent).get(), DefaultDispatcherFactory.create());
                    case 192:
                        return (T) new OverviewViewModel((KeyturnerService) AppComponent.keyturnerServiceProviderOf(singletonComponent).get(), (DeviceService) AppComponent.deviceUpdaterProviderOf(singletonComponent).get());
                    case 193:
                        // Keyturner pairing: it gets the keyturner repository. The opener pairing
                        // class of the same simple name follows in full.
                        return (T) new PairingViewModel((BleScanner3) AppComponent.bleScannerProviderOf(singletonComponent).get(), (DoorService) AppComponent.doorServiceProviderOf(singletonComponent).get());
                    case 194:
                        // Fully qualified so it cannot clash with the imported keyturner
                        // PairingViewModel. This one gets the opener repository instead, so the
                        // two branches are not interchangeable.
                        return (T) new io.obdavia.opener.viewmodel.pairing.PairingViewModel((BleScanner3) AppComponent.bleScannerProviderOf(singletonComponent).get(), (NukiDeviceApi) AppComponent.nukiDeviceApiProviderOf(singletonComponent).get());
                    case 195:
                        return (T) new PluginInstructionsViewModel();
                    case 196:
                        // Default dispatcher first, then IO, as in case 123 and unlike case 114.
                        return (T) new PrivacyViewModel(DefaultDispatcherFactory.create(), IoDispatcherFactory.create());
                    case 197:
                        // The push repository is the default one LocaleResources creates (no coroutine
                        // dispatcher). Case 102, by contrast, creates a SchedulerProvider directly.
                        return (T) new PushSettingsViewModel(LocaleResources.INSTANCE.createDefault(), (AppAuthService) AppComponent.appAuthServiceProviderOf(singletonComponent).get(), new SchedulerProvider());
                    case 198:
                        return (T) new RTOConfigurationViewModel((NukiDeviceApi) AppComponent.nukiDeviceApiProviderOf(singletonComponent).get());
                    case 199:
                        return (T) new ReInviteUserActivityViewModel(DefaultDispatcherFactory.create(), (KeyturnerService) AppComponent.keyturnerServiceProviderOf(singletonComponent).get());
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


    /**
     * One instance serves one view model's scope. Lookups for app-wide objects go through
     * appComponent, and per-view-model values go through this instance, passed as viewModelC.
     */
    public static final class HiltViewModelComponentImpl extends ViewModelComponentBase {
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
      public final HiltViewModelComponentImpl viewModelC = this;

      /** The app's default preferences, where the secure pairing keeps its settings. */
      public static android.content.SharedPreferences securePairingConfig(HiltViewModelComponentImpl component) {
        Context context = ContextHolderModule.provideContext(AppComponent.contextHolderOf(component.appComponent));
        return context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
      }

      /** The name this phone gives itself towards the lock it pairs with. */
      public static String securePairingDeviceName(HiltViewModelComponentImpl component) {
        return android.os.Build.MANUFACTURER + " " + android.os.Build.MODEL;
      }

      /**
       * Shared application-level component. Every repository, API and logger handed to a view model
       * is fetched through it, so those objects outlive this component.
       */
      public final AppComponent appComponent;

      /**
       * Parent scope that survives configuration changes. It is carried along but not read by the
       * block-2 cases shown here.
       */
      public final RetainedComponentImpl activityRetainedComponent;

      public HiltViewModelComponentImpl(AppComponent appComponent, RetainedComponentImpl activityRetainedComponent) {
        this.appComponent = appComponent;
        this.activityRetainedComponent = activityRetainedComponent;
      }

      /** The admin settings view models' injected member: the analytics logger their screens log to. */
      public static io.obdavia.ui.fragment.door.adminsettings.SmartDoorAdminSettingsViewModel injectSmartDoorAdminSettingsViewModel(HiltViewModelComponentImpl component, io.obdavia.ui.fragment.door.adminsettings.SmartDoorAdminSettingsViewModel instance) {
        instance.setAnalyticsLogger((AnalyticsLogger) AppComponent.analyticsLoggerProvider(component.appComponent).get());
        return instance;
      }

      public static io.obdavia.ui.fragment.keyturner.adminsettings.SmartLockAdminSettingsViewModel injectSmartLockAdminSettingsViewModel(HiltViewModelComponentImpl component, io.obdavia.ui.fragment.keyturner.adminsettings.SmartLockAdminSettingsViewModel instance) {
        instance.setAnalyticsLogger((AnalyticsLogger) AppComponent.analyticsLoggerProvider(component.appComponent).get());
        return instance;
      }

      public static VirtualSmartLockAdminSettingsViewModel injectVirtualSmartLockAdminSettingsViewModel(HiltViewModelComponentImpl component, VirtualSmartLockAdminSettingsViewModel instance) {
        instance.setAnalyticsLogger((AnalyticsLogger) AppComponent.analyticsLoggerProvider(component.appComponent).get());
        return instance;
      }

      private static android.content.Context contextOf(HiltViewModelComponentImpl component) {
        return ContextHolderModule.provideContext(AppComponent.contextHolderOf(component.appComponent));
      }

      /** The time zone names the device's time zone ids stand for (the time-limited access display). */
      public static java.util.List<String> timeLimitedDisplayItems(HiltViewModelComponentImpl component) {
        return java.util.Arrays.asList(contextOf(component).getResources().getStringArray(R.array.timezone_names));
      }

      public static int[] timeLimitedDisplayValues(HiltViewModelComponentImpl component) {
        return contextOf(component).getResources().getIntArray(R.array.timezone_ids);
      }

      /** The user's medium date format. */
      public static java.text.DateFormat timeLimitedDisplayLabel(HiltViewModelComponentImpl component) {
        return android.text.format.DateFormat.getMediumDateFormat(contextOf(component));
      }

      /** The user's time format. */
      public static java.text.DateFormat timeLimitedDisplayTimeout(HiltViewModelComponentImpl component) {
        return android.text.format.DateFormat.getTimeFormat(contextOf(component));
      }

      /**
       * Lazily builds the object for one id. Nothing is cached here, and every get() call runs the
       * matching case again.
       */
      public static final class SwitchingProvider<T> implements InstanceProvider<T> {
        public final AppComponent appComponent;

        public final RetainedComponentImpl activityRetainedComponent;

        public final HiltViewModelComponentImpl viewModelC;

        /**
         * Selects the case to run. It must match the type T this provider was declared with, because
         * the cast in each case is unchecked. A mismatched id only fails later, with a
         * ClassCastException where the caller uses the result.
         */
        public final int id;

        public SwitchingProvider(AppComponent appComponent, RetainedComponentImpl activityRetainedComponent,
            HiltViewModelComponentImpl viewModelC, int id) {
          this.appComponent = appComponent;
          this.activityRetainedComponent = activityRetainedComponent;
          this.viewModelC = viewModelC;
          this.id = id;
        }

        /**
         * Ids 0 to 99: the retained slice's switch.
         */
        public final T getFromBlock0() {
          return new RetainedViewModelComponentImpl.SwitchingProvider<T>(activityRetainedComponent,
              new RetainedViewModelComponentImpl(activityRetainedComponent), id).createViewModel();
        }

        /**
         * Ids 100 to 199: the singleton slice's switch.
         */
        public final T getFromBlock1() {
          return new SingletonViewModelComponentImpl.SwitchingProvider<T>(appComponent, activityRetainedComponent,
              new SingletonViewModelComponentImpl(appComponent, activityRetainedComponent), id)
              .createViewModel100To199();
        }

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
              return (T) new RedeemInvitationActivityViewModel((KeyturnerService) AppComponent.keyturnerServiceProviderOf(appComponent).get(),
                  (DoorService) AppComponent.doorServiceProviderOf(appComponent).get(),
                  (NukiDeviceApi) AppComponent.nukiDeviceApiProviderOf(appComponent).get(),
                  new SchedulerProvider(),
                  IoDispatcherFactory.provide());
            case 201:
              return (T) new RedeemInvitationSuccessViewModel();
            case 202:
              return (T) new ResolveIssuesActionViewModel((DeviceService) AppComponent.deviceUpdaterProviderOf(appComponent).get(), (KeyturnerService) AppComponent.keyturnerServiceProviderOf(appComponent).get());
            case 203:
              return (T) new ResolveIssuesFinishedViewModel();
            case 204:
              return (T) new RestoreBackupViewModel((AuthRepository3) AppComponent.provideDeviceManagerProviderOf(appComponent).get(),
                  (KeyturnerService) AppComponent.keyturnerServiceProviderOf(appComponent).get(),
                  new SchedulerProvider(),
                  IoDispatcherFactory.provide(),
                  MainDispatcherFactory.provide(),
                  (BackupEncryptor) AppComponent.backupStorageProvider(appComponent).get(),
                  (ChecklistRepository) AppComponent.checklistRepositoryProviderOf(appComponent).get(),
                  (BackupRepository) AppComponent.backupRepositoryProviderOf(appComponent).get(),
                  (FencingEntryPoint) AppComponent.backupRestorerProvider(appComponent).get());
            case 205:
              return (T) new ScanPermissionViewModel();
            // Unlike most cases, the last two arguments come from this HiltViewModelComponentImpl, not
            // the app component. They are values bound for this one view model's scope.
            case 206:
              return (T) new SecurePairingViewModel(IoDispatcherFactory.provide(), (KeyturnerService) AppComponent.smartLockRepositoryProvider(appComponent).get(), (NukiDeviceClient) AppComponent.pairingManagerProvider(appComponent).get(),
                  (AccountRepository) AppComponent.accountRepositoryProvider(appComponent).get(), (DeviceService) AppComponent.deviceServiceProvider(appComponent).get(), (AuthRepositoryApi) AppComponent.invitationRepositoryProvider(appComponent).get(), (AnalyticsLogger) AppComponent.analyticsLoggerProvider(appComponent).get(),
                  (SecurePairingHelper) AppComponent.securePairingHelperProvider(appComponent).get(), (WebApiFacade) AppComponent.backendApiProvider(appComponent).get(), HiltViewModelComponentImpl.securePairingConfig(viewModelC), HiltViewModelComponentImpl.securePairingDeviceName(viewModelC));
            // The door initialization SecurityPinDialogViewModel. Case 208 builds a different class
            // with the same simple name from the deactivation package.
            case 207:
              return (T) new SecurityPinDialogViewModel((DeviceService) AppComponent.deviceUpdaterProviderOf(appComponent).get());
            // Fully qualified to tell it apart from the imported SecurityPinDialogViewModel in case
            // 207. Swapping these two ids would hand the wrong class to a provider typed for the
            // other.
            case 208:
              return (T) new io.obdavia.ui.fragment.door.deactivation.viewmodel.SecurityPinDialogViewModel((DeviceService) AppComponent.deviceUpdaterProviderOf(appComponent).get());
            case 209:
              return (T) new SecurityPrivacyConsentViewModel();
            case 210:
              return (T) new SecuritySettingsViewModel(IoDispatcherFactory.provide());
            case 211:
              return (T) new SelectDeviceForBackupViewModel(IoDispatcherFactory.provide(), (AuthRepository2) AppComponent.provideSenseDeviceManagerProviderOf(appComponent).get(), (AnalyticsLogger) AppComponent.provideAnalyticsLoggerProviderOf(appComponent).get());
            case 212:
              return (T) new SelectDeviceViewModel((NukiDeviceApi) AppComponent.nukiDeviceApiProviderOf(appComponent).get());
            case 213:
              return (T) new SelectDoorFittingViewModel();
            case 214:
              return (T) new SelectDoorTypeViewModel();
            case 215:
              return (T) new SetDeviceNameViewModel((AuthRepository2) AppComponent.provideSenseDeviceManagerProviderOf(appComponent).get(),
                  new SchedulerProvider(),
                  IoDispatcherFactory.provide(),
                  (KeyturnerService) AppComponent.keyturnerServiceProviderOf(appComponent).get(),
                  (BleScanner3) AppComponent.bleScannerProviderOf(appComponent).get());
            // The door SetLocationViewModel. Case 217 is the opener class of the same name.
            case 216:
              return (T) new SetLocationViewModel();
            case 217:
              return (T) new io.obdavia.opener.viewmodel.initialization.SetLocationViewModel();
            case 218:
              return (T) new SetMaintenancePinViewModel((KeypadRepository2) AppComponent.keypadRepositoryProvider(appComponent).get());
            case 219:
              return (T) new SetSecurityPinActivityViewModel((KeyturnerService) AppComponent.keyturnerServiceProviderOf(appComponent).get(),
                  (NukiDeviceApi) AppComponent.nukiDeviceApiProviderOf(appComponent).get(),
                  (DoorService) AppComponent.doorServiceProviderOf(appComponent).get(),
                  (BoxService) AppComponent.boxServiceProviderOf(appComponent).get(),
                  (AuthRepository2) AppComponent.provideSenseDeviceManagerProviderOf(appComponent).get(),
                  (DeviceService) AppComponent.deviceUpdaterProviderOf(appComponent).get());
            case 220:
              return (T) new SettingsViewModel((KeypadRepository2) AppComponent.keypadRepositoryProvider(appComponent).get());
            case 221:
              return (T) new ShareInviteCodeViewModel(IoDispatcherFactory.provide(), (AuthRepository3) AppComponent.provideDeviceManagerProviderOf(appComponent).get());
            case 222:
              return (T) new ShareOpinionViewModel(IoDispatcherFactory.provide());
            case 223:
              return (T) new SmartActionCenterActivityViewModel(IoDispatcherFactory.provide(), MainDispatcherFactory.provide());
            // Built in two steps: the factory runs the constructor with its arguments, then the
            // inject helper sets further members on the result. Those members are not yet set while
            // the constructor runs.
            case 224:
              return (T) HiltViewModelComponentImpl.injectSmartDoorAdminSettingsViewModel(viewModelC, new io.obdavia.ui.fragment.door.adminsettings.SmartDoorAdminSettingsViewModel((DoorService) AppComponent.doorServiceProviderOf(appComponent).get(), (DeviceService) AppComponent.deviceServiceProvider(appComponent).get()));
            case 225:
              return (T) new SmartHostingSubscriptionActivityViewModel(IoDispatcherFactory.provide());
            case 226:
              return (T) new SmartHostingSubscriptionInfoViewModel(IoDispatcherFactory.provide(), (ShopService) AppComponent.smartHostingRepositoryProvider(appComponent).get());
            case 227:
              return (T) new SmartHostingSubscriptionRedeemCodeViewModel((ShopService) AppComponent.smartHostingRepositoryProvider(appComponent).get(),
                  new SchedulerProvider());
            case 228:
              return (T) new SmartHostingSubscriptionStatusViewModel((ShopService) AppComponent.smartHostingRepositoryProvider(appComponent).get(), new SchedulerProvider());
            case 229:
              return (T) new SmartLockAddKeypadCodeViewModel(new SchedulerProvider(), (KeyturnerService) AppComponent.keyturnerServiceProviderOf(appComponent).get());
            // Same two-step construction as case 224. The dispatcher and repositories are
            // constructor arguments, and the rest arrives through the inject helper afterwards.
            case 230:
              return (T) HiltViewModelComponentImpl.injectSmartLockAdminSettingsViewModel(viewModelC, SmartLockAdminSettingsViewModelFactory.newInstance(IoDispatcherFactory.provide(), (KeyturnerService) AppComponent.smartLockRepositoryProvider(appComponent).get(), (DeviceService) AppComponent.deviceServiceProvider(appComponent).get()));
            case 231:
              return (T) new SmartLockCalibrationViewModel((KeyturnerService) AppComponent.keyturnerServiceProviderOf(appComponent).get(),
                  new ConfirmationHelper(ContextHolderModule.provideContext(AppComponent.contextHolderOf(appComponent))),
                  new SchedulerProvider(),
                  (AnalyticsLogger) AppComponent.provideAnalyticsLoggerProviderOf(appComponent).get());
            case 232:
              return (T) new SmartLockCreateInviteViewModel((DeviceAttributesApi) AppComponent.deviceAttributesApiV2ProviderOf(appComponent).get(), IoDispatcherFactory.provide(), MainDispatcherFactory.provide());
            case 233:
              return (T) new SmartLockEditKeypadCodeViewModel((KeyturnerService) AppComponent.keyturnerServiceProviderOf(appComponent).get(), new SchedulerProvider());
            case 234:
              return (T) new SmartLockFactoryResetViewModel(IoDispatcherFactory.provide(),
                  (KeyturnerService) AppComponent.keyturnerServiceProviderOf(appComponent).get(),
                  (BleScanner3) AppComponent.bleScannerProviderOf(appComponent).get(),
                  (AuthRepository) AppComponent.provideAuthRepositoryProviderOf(appComponent).get());
            case 235:
              return (T) new SmartLockGoRemoteAccessActivityViewModel((KeyturnerService) AppComponent.smartLockRepositoryProvider(appComponent).get(), (DeviceService) AppComponent.deviceServiceProvider(appComponent).get(),
                  (WebApiFacade) AppComponent.backendApiProvider(appComponent).get(), (AccountRepository) AppComponent.accountRepositoryProvider(appComponent).get(), IoDispatcherFactory.provide(), IoDispatcherFactory.provide());
            case 236:
              return (T) new SmartLockMountingFlowViewModel(IoDispatcherFactory.provide(), (AnalyticsLogger) AppComponent.analyticsLoggerProvider(appComponent).get());
            case 237:
              return (T) new SmartLockPairingViewModel((KeyturnerService) AppComponent.keyturnerServiceProviderOf(appComponent).get(),
                  (BleScanner3) AppComponent.bleScannerProviderOf(appComponent).get(),
                  new SchedulerProvider());
            case 238:
              return (T) new SmartLockResetOptionsViewModel(IoDispatcherFactory.provide());
            case 239:
              return (T) new SmartLockSetupConfigViewModel((KeyturnerService) AppComponent.keyturnerServiceProviderOf(appComponent).get(),
                  new SchedulerProvider(),
                  (AnalyticsLogger) AppComponent.provideAnalyticsLoggerProviderOf(appComponent).get());
            case 240:
              return (T) new SmartLockTimeControlEditViewModel(IoDispatcherFactory.provide());
            case 241:
              return (T) new SmartNotificationsSettingsViewModel(IoDispatcherFactory.provide());
            case 242:
              return (T) new SmartlockAdminSettingsActivityViewModel((AnalyticsLogger) AppComponent.provideAnalyticsLoggerProviderOf(appComponent).get(), IoDispatcherFactory.provide());
            case 243:
              return (T) new SmartlockRestoreConfigViewModel((KeyturnerService) AppComponent.keyturnerServiceProviderOf(appComponent).get());
            case 244:
              return (T) new SmartlockWifiConfigurationActivityViewModel((KeyturnerService) AppComponent.keyturnerServiceProviderOf(appComponent).get(),
                  new SchedulerProvider(),
                  (AnalyticsLogger) AppComponent.provideAnalyticsLoggerProviderOf(appComponent).get());
            case 245:
              return (T) new SmartlockWifiConfigurationInitialViewModel(IoDispatcherFactory.provide(),
                  (KeyturnerService) AppComponent.keyturnerServiceProviderOf(appComponent).get(),
                  (DeviceService) AppComponent.deviceUpdaterProviderOf(appComponent).get());
            case 246:
              return (T) new SmartlockWifiConfigurationScanAndConnectViewModel((KeyturnerService) AppComponent.keyturnerServiceProviderOf(appComponent).get());
            case 247:
              return (T) new SmartlockWifiExpertSettingsViewModel((KeyturnerService) AppComponent.keyturnerServiceProviderOf(appComponent).get(), new SchedulerProvider());
            case 248:
              return (T) new SmartlockWifiInitialLoadingViewModel((KeyturnerService) AppComponent.keyturnerServiceProviderOf(appComponent).get());
            case 249:
              return (T) new SmartlockWifiRemoteAccessInfoViewModel((KeyturnerService) AppComponent.keyturnerServiceProviderOf(appComponent).get(), IoDispatcherFactory.provide());
            case 250:
              return (T) new SoundAndVibrationViewModel(IoDispatcherFactory.provide(), MainDispatcherFactory.provide());
            case 251:
              return (T) new StartConfigurationViewModel((NukiDeviceApi) AppComponent.nukiDeviceApiProviderOf(appComponent).get());
            case 252:
              return (T) new StartWifiScanDirectlyViewModel(new SchedulerProvider(), IoDispatcherFactory.provide(), (KeyturnerService) AppComponent.keyturnerServiceProviderOf(appComponent).get());
            case 253:
              return (T) new TakePictureViewModel();
            case 254:
              return (T) new TestCalibrationViewModel(IoDispatcherFactory.provide(), (CommunicationServiceEndpoint) AppComponent.provideCommunicationServiceProviderOf(appComponent).get());
            // All four constructor arguments are per-view-model values read from viewModelC. The app
            // component supplies nothing to this one.
            case 255:
              return (T) new TimeLimitedDisplayViewmodel(HiltViewModelComponentImpl.timeLimitedDisplayItems(viewModelC), HiltViewModelComponentImpl.timeLimitedDisplayValues(viewModelC), HiltViewModelComponentImpl.timeLimitedDisplayLabel(viewModelC), HiltViewModelComponentImpl.timeLimitedDisplayTimeout(viewModelC));
            case 256:
              return (T) new TransferDataDecisionViewModel((AuthRepository2) AppComponent.provideSenseDeviceManagerProviderOf(appComponent).get(),
                  (BackupRepository) AppComponent.backupRepositoryProviderOf(appComponent).get(),
                  (AnalyticsLogger) AppComponent.provideAnalyticsLoggerProviderOf(appComponent).get());
            case 257:
              return (T) new TransferViewModel((KeyturnerService) AppComponent.keyturnerServiceProviderOf(appComponent).get(),
                  (NukiDeviceApi) AppComponent.nukiDeviceApiProviderOf(appComponent).get(),
                  (DoorService) AppComponent.doorServiceProviderOf(appComponent).get(),
                  (AnalyticsLogger) AppComponent.provideAnalyticsLoggerProviderOf(appComponent).get());
            case 258:
              return (T) new VerifyMaintenancePinViewModel((KeypadRepository2) AppComponent.keypadRepositoryProvider(appComponent).get(), (KeyturnerService) AppComponent.keyturnerServiceProviderOf(appComponent).get());
            case 259:
              return (T) new VerifySecurityCodeViewModel((KeyturnerService) AppComponent.keyturnerServiceProviderOf(appComponent).get(),
                  (NukiDeviceApi) AppComponent.nukiDeviceApiProviderOf(appComponent).get(),
                  (DoorService) AppComponent.doorServiceProviderOf(appComponent).get(),
                  (BoxService) AppComponent.boxServiceProviderOf(appComponent).get(),
                  (AuthRepository) AppComponent.provideAuthRepositoryProviderOf(appComponent).get(),
                  (DeviceService) AppComponent.deviceUpdaterProviderOf(appComponent).get());
            // Same two-step construction as cases 224 and 230, using the box repository instead of a
            // smart lock or door repository.
            case 260:
              return (T) HiltViewModelComponentImpl.injectVirtualSmartLockAdminSettingsViewModel(viewModelC, new VirtualSmartLockAdminSettingsViewModel((BoxService) AppComponent.boxServiceProviderOf(appComponent).get(), (DeviceService) AppComponent.deviceServiceProvider(appComponent).get()));
            case 261:
              return (T) new VirtualSmartLockAdminViewModel((BoxService) AppComponent.boxServiceProviderOf(appComponent).get(), (DeviceService) AppComponent.deviceUpdaterProviderOf(appComponent).get());
            case 262:
              return (T) new WarningsViewModel(IoDispatcherFactory.provide());
            case 263:
              return (T) new WebLoginViewModel((AppAuthService) AppComponent.appAuthServiceProviderOf(appComponent).get(), (AuthRepositoryApi) AppComponent.provideAuthRepositoryProviderOf(appComponent).get(), new SchedulerProvider());
            case 264:
              return (T) new WebSecurityPinDialogViewModel((DeviceService) AppComponent.deviceUpdaterProviderOf(appComponent).get());
            case 265:
              return (T) new WhatsNewViewModel(IoDispatcherFactory.provide(),
                  (UpgradeProgramApi) AppComponent.upgradeProgramApiProviderOf(appComponent).get(),
                  (AuthRepository3) AppComponent.provideDeviceManagerProviderOf(appComponent).get(),
                  (RemoteConfigReader) AppComponent.releaseNotesRepositoryProvider(appComponent).get());
            case 266:
              return (T) new ZendeskHelpCenterActivityViewModel((ZendeskService) AppComponent.provideZendeskServiceProviderOf(appComponent).get());
            case 267:
              return (T) new ZendeskHelpCenterArticleDetailViewModel((ZendeskService) AppComponent.provideZendeskServiceProviderOf(appComponent).get());
            case 268:
              return (T) new ZendeskHelpCenterArticleSearchViewModel((ZendeskService) AppComponent.provideZendeskServiceProviderOf(appComponent).get());
            case 269:
              return (T) new ZendeskHelpCenterArticlesViewModel((ZendeskService) AppComponent.provideZendeskServiceProviderOf(appComponent).get());
            case 270:
              return (T) new ZendeskHelpCenterSectionsViewModel((ZendeskService) AppComponent.provideZendeskServiceProviderOf(appComponent).get());
            case 271:
              return (T) new io.obdavia.app_settings.bluetooth.BluetoothStatisticsViewModel(IoDispatcherFactory.provide(), MainDispatcherFactory.provide());
            case 272:
              return (T) new io.obdavia.securitypin.viewmodel.SecurityPinActivityViewModel((KeyturnerService) AppComponent.keyturnerServiceProviderOf(appComponent).get(),
                  (NukiDeviceApi) AppComponent.nukiDeviceApiProviderOf(appComponent).get(),
                  (DoorService) AppComponent.doorServiceProviderOf(appComponent).get(),
                  (BoxService) AppComponent.boxServiceProviderOf(appComponent).get(),
                  (AuthRepository3) AppComponent.provideDeviceManagerProviderOf(appComponent).get(),
                  (DeviceService) AppComponent.deviceUpdaterProviderOf(appComponent).get(),
                  new SchedulerProvider());
            case 273:
              return (T) new KeypadSetupOverviewViewModel((KeypadRepository2) AppComponent.keypadRepositoryProvider(appComponent).get());
            case 274:
              return (T) new io.obdavia.keypad.viewmodel.DevicePairingFinishedViewModel((KeypadRepository2) AppComponent.keypadRepositoryProvider(appComponent).get());
            // Reached for ids 275 to 299, which have no case in this block. The id is put into the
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
   * Activity-level component. It keeps the app component and the activity module, and it builds
   * fragment and view model builders that share both. Only the main, keyturner tuning, device
   * settings and firmware update activities get members injected. Every other override here is
   * empty and leaves the activity as it came in.
   */
  public static final class ActivityComponentImpl extends ActivityComponentBase {
    public final AppComponent appComponent;

    public final RetainedComponentImpl activityComponent;

    /**
     * Passed as the parent to every fragment component builder this component creates.
     */
    public final ActivityComponentImpl self = this;

    /**
     * Stores the app component and the activity module. Fragment and view model builders made
     * later read both from these fields, so both must be assigned before either builder method is
     * called.
     */
    public ActivityComponentImpl(
        AppComponent appComponent,
        RetainedComponentImpl activityComponent, Activity activity) {
      this.appComponent = appComponent;
      this.activityComponent = activityComponent;

    }

    /**
     * Empty. The activity's fields are left as they are, so anything it needs must be set some
     * other way.
     */
    @Override
    public void injectKeypadCheckConnectedActivity(
        KeypadCheckConnectedActivity keypadCheckConnectedActivity) {
    }

    @Override
    public void injectBatteryDetailActivity(BatteryDetailActivity batteryDetailActivity) {
    }

    @Override
    public void injectManageDoorSensorActivity(ManageDoorSensorActivity manageDoorSensorActivity) {
    }

    @Override
    public void injectSetSecurityPinActivity(SetSecurityPinActivity setSecurityPinActivity) {
    }

    @Override
    public void injectVerifySecurityPinActivity(
        VerifySecurityPinActivity verifySecurityPinActivity) {
    }

    @Override
    public void injectSoundAndVibrationActivity(
        SoundAndVibrationActivity soundAndVibrationActivity) {
    }

    @Override
    public void injectDeviceAuthorizationsActivity(
        DeviceAuthorizationsActivity deviceAuthorizationsActivity) {
    }

    @Override
    public void injectKeyturnerTuningActivity(KeyturnerTuningActivity keyturnerTuningActivity) {
      // Delegates to the member helper, which sets the endpoint. The returned activity is the same
      // instance, so its return value is dropped.
      injectKeyturnerTuningActivityMembers(keyturnerTuningActivity);
    }

    @Override
    public void injectDemoActivity(DemoActivity demoActivity) {
    }

    @Override
    public void injectAddDeviceActivity(AddDeviceActivity addDeviceActivity) {
    }

    @Override
    public void injectPrivacyActivity(PrivacyActivity privacyActivity) {
    }

    @Override
    public void injectTizenActivity(TizenActivity tizenActivity) {
    }

    @Override
    public void injectRedeemInvitationActivity(RedeemInvitationActivity redeemInvitationActivity) {
    }

    @Override
    public void injectDeviceSettingsActivity(DeviceSettingsActivity deviceSettingsActivity) {
      // Delegates to the member helper, which sets the helper field from helperProvider.
      injectDeviceSettingsActivityMembers(deviceSettingsActivity);
    }

    @Override
    public void injectNukiWebActivity(NukiWebActivity nukiWebActivity) {
    }

    @Override
    public void injectBackupActivity(BackupActivity backupActivity) {
    }

    @Override
    public void injectInHomeDeliveryActivity(InHomeDeliveryActivity inHomeDeliveryActivity) {
    }

    @Override
    public void injectSmartLockFactoryResetActivity(
        SmartLockFactoryResetActivity smartLockFactoryResetActivity) {
    }

    @Override
    public void injectUpdateTimeActivity(UpdateTimeActivity updateTimeActivity) {
    }

    @Override
    public void injectReInviteUserActivity(ReInviteUserActivity reInviteUserActivity) {
    }

    @Override
    public void injectManageFobActivity(ManageFobActivity manageFobActivity) {
    }

    @Override
    public void injectNfcActivity(NfcActivity nfcActivity) {
    }

    @Override
    public void injectSmartlockRestoreConfigActivity(
        SmartlockRestoreConfigActivity smartlockRestoreConfigActivity) {
    }

    @Override
    public void injectGuaranteePlusActivity(GuaranteePlusActivity guaranteePlusActivity) {
    }

    @Override
    public void injectDataMigrationActivity(DataMigrationActivity dataMigrationActivity) {
    }

    @Override
    public void injectDataReportActivity(DataReportActivity dataReportActivity) {
    }

    @Override
    public void injectZendeskHelpCenterActivity(
        ZendeskHelpCenterActivity zendeskHelpCenterActivity) {
    }

    @Override
    public void injectAppSettingsActivity(AppSettingsActivity appSettingsActivity) {
    }

    @Override
    public void injectManageOpenerActivity(ManageOpenerActivity manageOpenerActivity) {
    }

    @Override
    public void injectResetDeviceActivity(ResetDeviceActivity resetDeviceActivity) {
    }

    @Override
    public void injectSmartHostingSubscriptionActivity(
        SmartHostingSubscriptionActivity smartHostingSubscriptionActivity) {
    }

    @Override
    public void injectChecklistActivity(ChecklistActivity checklistActivity) {
    }

    @Override
    public void injectNukiClubActivity(NukiClubActivity nukiClubActivity) {
    }

    @Override
    public void injectSmartlockWifiConfigurationActivity(
        SmartlockWifiConfigurationActivity smartlockWifiConfigurationActivity) {
    }

    @Override
    public void injectLegalActivity(LegalActivity legalActivity) {
    }

    @Override
    public void injectAutoUnlockWizardActivity(AutoUnlockWizardActivity autoUnlockWizardActivity) {
    }

    @Override
    public void injectMatterConfigurationActivity(
        MatterConfigurationActivity matterConfigurationActivity) {
    }

    @Override
    public void injectSmartLockAdminSettingsActivity(
        SmartLockAdminSettingsActivity smartLockAdminSettingsActivity) {
    }

    @Override
    public void injectOpenerAdminSettingsActivity(
        OpenerAdminSettingsActivity openerAdminSettingsActivity) {
    }

    @Override
    public void injectMQTTSetupActivity(MQTTSetupActivity mQTTSetupActivity) {
    }

    @Override
    public void injectBoxAdminSettingsActivity(BoxAdminSettingsActivity boxAdminSettingsActivity) {
    }

    @Override
    public void injectDeviceActivityLogActivity(
        DeviceActivityLogActivity deviceActivityLogActivity) {
    }

    @Override
    public void injectFobActionsActivity(FobActionsActivity fobActionsActivity) {
    }

    @Override
    public void injectGarminConnectActivity(GarminConnectActivity garminConnectActivity) {
    }

    @Override
    public void injectSmartDoorAdminSettingsActivity(
        SmartDoorAdminSettingsActivity smartDoorAdminSettingsActivity) {
    }

    @Override
    public void injectShareOpinionActivity(ShareOpinionActivity shareOpinionActivity) {
    }

    @Override
    public void injectGlanceWidgetConfigurationActivity(
        GlanceWidgetConfigurationActivity glanceWidgetConfigurationActivity) {
    }

    @Override
    public void injectHarmonyWearActivity(HarmonyWearActivity harmonyWearActivity) {
    }

    @Override
    public void injectAlexaLinkActivity(AlexaLinkActivity alexaLinkActivity) {
    }

    @Override
    public void injectSmartLockGoRemoteAccessActivity(
        SmartLockGoRemoteAccessActivity smartLockGoRemoteAccessActivity) {
    }

    @Override
    public void injectCreateServiceTicketActivity(
        CreateServiceTicketActivity createServiceTicketActivity) {
    }

    @Override
    public void injectManageDoorActivity(ManageDoorActivity manageDoorActivity) {
    }

    @Override
    public void injectMainActivity(MainActivity mainActivity) {
      // The only step is the endpoint from injectMainActivityMembers, and its return value is not
      // needed here.
      injectMainActivityMembers(mainActivity);
    }

    @Override
    public void injectManageSmartLockActivity(ManageSmartLockActivity manageSmartLockActivity) {
    }

    @Override
    public void injectBridgeSetupActivity(BridgeSetupActivity bridgeSetupActivity) {
    }

    @Override
    public void injectSelectKnobStateActivity(SelectKnobStateActivity selectKnobStateActivity) {
    }

    @Override
    public void injectManageKeypadActivity(ManageKeypadActivity manageKeypadActivity) {
    }

    @Override
    public void injectCalibrationActivity(CalibrationActivity calibrationActivity) {
    }

    @Override
    public void injectBatteryWizardActivity(BatteryWizardActivity batteryWizardActivity) {
    }

    @Override
    public void injectFirmwareUpdateActivity(FirmwareUpdateActivity firmwareUpdateActivity) {
      // Delegates to the member helper, which sets the endpoint from the communication endpoint
      // provider.
      injectFirmwareUpdateActivityMembers(firmwareUpdateActivity);
    }

    @Override
    public void injectConnectionInfoActivity(ConnectionInfoActivity connectionInfoActivity) {
    }

    @Override
    public void injectExternalDoorSensorActivity(
        ExternalDoorSensorActivity externalDoorSensorActivity) {
    }

    @Override
    public void injectPushMainActivity(PushMainActivity pushMainActivity) {
    }

    /**
     * Sets the endpoint from the app component's communication endpoint provider and returns the
     * same activity. The value is fetched when this method runs.
     */
    public final MainActivity injectMainActivityMembers(MainActivity mainActivity) {
      MainActivityMembersInjector.injectEndpoint(mainActivity, AppComponent.communicationServiceEndpointProvider(appComponent).get());
      return mainActivity;
    }

    /**
     * Same pattern as the main activity: one endpoint from the communication endpoint provider,
     * then the activity itself is returned.
     */
    public final KeyturnerTuningActivity injectKeyturnerTuningActivityMembers(
        KeyturnerTuningActivity keyturnerTuningActivity) {
      KeyturnerTuningActivity_MembersInjector.injectEndpoint(keyturnerTuningActivity, AppComponent.communicationServiceEndpointProvider(appComponent).get());
      return keyturnerTuningActivity;
    }

    /**
     * Same pattern as the main activity: the endpoint comes from the communication endpoint
     * provider and the same activity is returned.
     */
    public final FirmwareUpdateActivity injectFirmwareUpdateActivityMembers(
        FirmwareUpdateActivity firmwareUpdateActivity) {
      FirmwareUpdateActivity_MembersInjector.injectEndpoint(firmwareUpdateActivity, AppComponent.communicationServiceEndpointProvider(appComponent).get());
      return firmwareUpdateActivity;
    }

    public final DeviceSettingsActivity injectDeviceSettingsActivityMembers(
        DeviceSettingsActivity deviceSettingsActivity) {
      // Device settings receives a helper from helperProvider. It is the only activity injected
      // here that does not take the communication endpoint.
      DeviceSettingsActivityMembersInjector.injectHelper(deviceSettingsActivity, (AnalyticsLogger) AppComponent.analyticsLoggerProvider(appComponent).get());
      return deviceSettingsActivity;
    }

    @Override
    public FragmentComponentBuilder fragmentComponentBuilder() {
      // Hands this component on as the parent through the self field. Every fragment component
      // built from here therefore shares the app component and activity module held by this
      // activity component. A new builder is returned on each call, so nothing built for one
      // fragment is reused for another.
      return new FragmentComponentBuilderImpl(appComponent, activityComponent, self);
    }

    @Override
    public void injectDoorDeactivationActivity(DoorDeactivationActivity doorDeactivationActivity) {
    }

    @Override
    public ViewModelFactories.FactoryFactory viewModelFactory() {
      // The factory is built from two things: the full key set and a new view model component
      // builder. Nothing is cached here, so each call rebuilds the key set and creates a new
      // builder. Callers that need the factory more than once should keep the result rather than
      // call again.
      return ViewModelFactoryFactoryProvider.newInstance(viewModelKeys(), new ViewModelComponentBuilderImpl(appComponent, activityComponent));
    }

    @Override
    public ViewModelComponentBuilder viewModelComponentBuilder() {
      // Unlike the fragment builder, this builder gets only the app component and the activity
      // module, not this component. View model components therefore cannot reach anything held
      // solely by the activity component. A new builder is created on each call.
      return new ViewModelComponentBuilderImpl(appComponent, activityComponent);
    }

    // Keys of all view models this activity component can provide.
    @Override
    public Set<String> viewModelKeys() {
      // The 275 passed to the builder matches the 275 modules added below, each contributing its
      // keys through provide(). When a module is added or dropped, change the number and the chain
      // together so the two keep agreeing. A new set is built on every call, so each caller pays
      // for all 275 provide() calls again. Because the result is a Set, a key supplied by two
      // modules appears only once, and the order of the adds does not matter to the caller.
      return KeySetBuilder.newBuilder(275)
          .add(ViewModelKeyModule001.provide()).add(ViewModelKeyModule002.provide()).add(ViewModelKeyModule003.provide()).add(ViewModelKeyModule004.provide()).add(ViewModelKeyModule005.provide())
          .add(ViewModelKeyModule006.provide()).add(ViewModelKeyModule007.provide()).add(ViewModelKeyModule008.provide()).add(ViewModelKeyModule009.provide()).add(ViewModelKeyModule010.provide())
          .add(ViewModelKeyModule011.provide()).add(ViewModelKeyModule012.provide()).add(ViewModelKeyModule013.provide()).add(ViewModelKeyModule014.provide()).add(ViewModelKeyModule015.provide())
          .add(ViewModelKeyModule016.provide()).add(ViewModelKeyModule017.provide()).add(ViewModelKeyModule018.provide()).add(ViewModelKeyModule019.provide()).add(ViewModelKeyModule020.provide())
          .add(ViewModelKeyModule021.provide()).add(ViewModelKeyModule022.provide()).add(ViewModelKeyModule023.provide()).add(ViewModelKeyModule024.provide()).add(ViewModelKeyModule025.provide())
          .add(ViewModelKeyModule026.provide()).add(ViewModelKeyModule027.provide()).add(ViewModelKeyModule028.provide()).add(ViewModelKeyModule029.provide()).add(ViewModelKeyModule030.provide())
          .add(ViewModelKeyModule031.provide()).add(ViewModelKeyModule032.provide()).add(ViewModelKeyModule033.provide()).add(ViewModelKeyModule034.provide()).add(ViewModelKeyModule035.provide())
          .add(ViewModelKeyModule036.provide()).add(ViewModelKeyModule037.provide()).add(ViewModelKeyModule038.provide()).add(ViewModelKeyModule039.provide()).add(ViewModelKeyModule040.provide())
          .add(ViewModelKeyModule041.provide()).add(ViewModelKeyModule042.provide()).add(ViewModelKeyModule043.provide()).add(ViewModelKeyModule044.provide()).add(ViewModelKeyModule045.provide())
          .add(ViewModelKeyModule046.provide()).add(ViewModelKeyModule047.provide()).add(ViewModelKeyModule048.provide()).add(ViewModelKeyModule049.provide()).add(ViewModelKeyModule050.provide())
          .add(ViewModelKeyModule051.provide()).add(ViewModelKeyModule052.provide()).add(ViewModelKeyModule053.provide()).add(ViewModelKeyModule054.provide()).add(ViewModelKeyModule055.provide())
          .add(ViewModelKeyModule056.provide()).add(ViewModelKeyModule057.provide()).add(ViewModelKeyModule058.provide()).add(ViewModelKeyModule059.provide()).add(ViewModelKeyModule060.provide())
          .add(ViewModelKeyModule061.provide()).add(ViewModelKeyModule062.provide()).add(ViewModelKeyModule063.provide()).add(ViewModelKeyModule064.provide()).add(ViewModelKeyModule065.provide())
          .add(ViewModelKeyModule066.provide()).add(ViewModelKeyModule067.provide()).add(ViewModelKeyModule068.provide()).add(ViewModelKeyModule069.provide()).add(ViewModelKeyModule070.provide())
          .add(ViewModelKeyModule071.provide()).add(ViewModelKeyModule072.provide()).add(ViewModelKeyModule073.provide()).add(ViewModelKeyModule074.provide()).add(ViewModelKeyModule075.provide())
          .add(ViewModelKeyModule076.provide()).add(ViewModelKeyModule077.provide()).add(ViewModelKeyModule078.provide()).add(ViewModelKeyModule079.provide()).add(ViewModelKeyModule080.provide())
          .add(ViewModelKeyModule081.provide()).add(ViewModelKeyModule082.provide()).add(ViewModelKeyModule083.provide()).add(ViewModelKeyModule084.provide()).add(ViewModelKeyModule085.provide())
          .add(ViewModelKeyModule086.provide()).add(ViewModelKeyModule087.provide()).add(ViewModelKeyModule088.provide()).add(ViewModelKeyModule089.provide()).add(ViewModelKeyModule090.provide())
          .add(ViewModelKeyModule091.provide()).add(ViewModelKeyModule092.provide()).add(ViewModelKeyModule093.provide()).add(ViewModelKeyModule094.provide()).add(ViewModelKeyModule095.provide())
          .add(ViewModelKeyModule096.provide()).add(ViewModelKeyModule097.provide()).add(ViewModelKeyModule098.provide()).add(ViewModelKeyModule099.provide()).add(ViewModelKeyModule100.provide())
          .add(ViewModelKeyModule101.provide()).add(ViewModelKeyModule102.provide()).add(ViewModelKeyModule103.provide()).add(ViewModelKeyModule104.provide()).add(ViewModelKeyModule105.provide())
          .add(ViewModelKeyModule106.provide()).add(ViewModelKeyModule107.provide()).add(ViewModelKeyModule108.provide()).add(ViewModelKeyModule109.provide()).add(ViewModelKeyModule110.provide())
          .add(ViewModelKeyModule111.provide()).add(ViewModelKeyModule112.provide()).add(ViewModelKeyModule113.provide()).add(ViewModelKeyModule114.provide()).add(ViewModelKeyModule115.provide())
          .add(ViewModelKeyModule116.provide()).add(ViewModelKeyModule117.provide()).add(ViewModelKeyModule118.provide()).add(ViewModelKeyModule119.provide()).add(ViewModelKeyModule120.provide())
          .add(ViewModelKeyModule121.provide()).add(ViewModelKeyModule122.provide()).add(ViewModelKeyModule123.provide()).add(ViewModelKeyModule124.provide()).add(ViewModelKeyModule125.provide())
          .add(ViewModelKeyModule126.provide()).add(ViewModelKeyModule127.provide()).add(ViewModelKeyModule128.provide()).add(ViewModelKeyModule129.provide()).add(ViewModelKeyModule130.provide())
          .add(ViewModelKeyModule131.provide()).add(ViewModelKeyModule132.provide()).add(ViewModelKeyModule133.provide()).add(ViewModelKeyModule134.provide()).add(ViewModelKeyModule135.provide())
          .add(ViewModelKeyModule136.provide()).add(ViewModelKeyModule137.provide()).add(ViewModelKeyModule138.provide()).add(ViewModelKeyModule139.provide()).add(ViewModelKeyModule140.provide())
          .add(ViewModelKeyModule141.provide()).add(ViewModelKeyModule142.provide()).add(ViewModelKeyModule143.provide()).add(ViewModelKeyModule144.provide()).add(ViewModelKeyModule145.provide())
          .add(ViewModelKeyModule146.provide()).add(ViewModelKeyModule147.provide()).add(ViewModelKeyModule148.provide()).add(ViewModelKeyModule149.provide()).add(ViewModelKeyModule150.provide())
          .add(ViewModelKeyModule151.provide()).add(ViewModelKeyModule152.provide()).add(ViewModelKeyModule153.provide()).add(ViewModelKeyModule154.provide()).add(ViewModelKeyModule155.provide())
          .add(ViewModelKeyModule156.provide()).add(ViewModelKeyModule157.provide()).add(ViewModelKeyModule158.provide()).add(ViewModelKeyModule159.provide()).add(ViewModelKeyModule160.provide())
          .add(ViewModelKeyModule161.provide()).add(ViewModelKeyModule162.provide()).add(ViewModelKeyModule163.provide()).add(ViewModelKeyModule164.provide()).add(ViewModelKeyModule165.provide())
          .add(ViewModelKeyModule166.provide()).add(ViewModelKeyModule167.provide()).add(ViewModelKeyModule168.provide()).add(ViewModelKeyModule169.provide()).add(ViewModelKeyModule170.provide())
          .add(ViewModelKeyModule171.provide()).add(ViewModelKeyModule172.provide()).add(ViewModelKeyModule173.provide()).add(ViewModelKeyModule174.provide()).add(ViewModelKeyModule175.provide())
          .add(ViewModelKeyModule176.provide()).add(ViewModelKeyModule177.provide()).add(ViewModelKeyModule178.provide()).add(ViewModelKeyModule179.provide()).add(ViewModelKeyModule180.provide())
          .add(ViewModelKeyModule181.provide()).add(ViewModelKeyModule182.provide()).add(ViewModelKeyModule183.provide()).add(ViewModelKeyModule184.provide()).add(ViewModelKeyModule185.provide())
          .add(ViewModelKeyModule186.provide()).add(ViewModelKeyModule187.provide()).add(ViewModelKeyModule188.provide()).add(ViewModelKeyModule189.provide()).add(ViewModelKeyModule190.provide())
          .add(ViewModelKeyModule191.provide()).add(ViewModelKeyModule192.provide()).add(ViewModelKeyModule193.provide()).add(ViewModelKeyModule194.provide()).add(ViewModelKeyModule195.provide())
          .add(ViewModelKeyModule196.provide()).add(ViewModelKeyModule197.provide()).add(ViewModelKeyModule198.provide()).add(ViewModelKeyModule199.provide()).add(ViewModelKeyModule200.provide())
          .add(ViewModelKeyModule201.provide()).add(ViewModelKeyModule202.provide()).add(ViewModelKeyModule203.provide()).add(ViewModelKeyModule204.provide()).add(ViewModelKeyModule205.provide())
          .add(ViewModelKeyModule206.provide()).add(ViewModelKeyModule207.provide()).add(ViewModelKeyModule208.provide()).add(ViewModelKeyModule209.provide()).add(ViewModelKeyModule210.provide())
          .add(ViewModelKeyModule211.provide()).add(ViewModelKeyModule212.provide()).add(ViewModelKeyModule213.provide()).add(ViewModelKeyModule214.provide()).add(ViewModelKeyModule215.provide())
          .add(ViewModelKeyModule216.provide()).add(ViewModelKeyModule217.provide()).add(ViewModelKeyModule218.provide()).add(ViewModelKeyModule219.provide()).add(ViewModelKeyModule220.provide())
          .add(ViewModelKeyModule221.provide()).add(ViewModelKeyModule222.provide()).add(ViewModelKeyModule223.provide()).add(ViewModelKeyModule224.provide()).add(ViewModelKeyModule225.provide())
          .add(ViewModelKeyModule226.provide()).add(ViewModelKeyModule227.provide()).add(ViewModelKeyModule228.provide()).add(ViewModelKeyModule229.provide()).add(ViewModelKeyModule230.provide())
          .add(ViewModelKeyModule231.provide()).add(ViewModelKeyModule232.provide()).add(ViewModelKeyModule233.provide()).add(ViewModelKeyModule234.provide()).add(ViewModelKeyModule235.provide())
          .add(ViewModelKeyModule236.provide()).add(ViewModelKeyModule237.provide()).add(ViewModelKeyModule238.provide()).add(ViewModelKeyModule239.provide()).add(ViewModelKeyModule240.provide())
          .add(ViewModelKeyModule241.provide()).add(ViewModelKeyModule242.provide()).add(ViewModelKeyModule243.provide()).add(ViewModelKeyModule244.provide()).add(ViewModelKeyModule245.provide())
          .add(ViewModelKeyModule246.provide()).add(ViewModelKeyModule247.provide()).add(ViewModelKeyModule248.provide()).add(ViewModelKeyModule249.provide()).add(ViewModelKeyModule250.provide())
          .add(ViewModelKeyModule251.provide()).add(ViewModelKeyModule252.provide()).add(ViewModelKeyModule253.provide()).add(ViewModelKeyModule254.provide()).add(ViewModelKeyModule255.provide())
          .add(ViewModelKeyModule256.provide()).add(ViewModelKeyModule257.provide()).add(ViewModelKeyModule258.provide()).add(ViewModelKeyModule259.provide()).add(ViewModelKeyModule260.provide())
          .add(ViewModelKeyModule261.provide()).add(ViewModelKeyModule262.provide()).add(ViewModelKeyModule263.provide()).add(ViewModelKeyModule264.provide()).add(ViewModelKeyModule265.provide())
          .add(ViewModelKeyModule266.provide()).add(ViewModelKeyModule267.provide()).add(ViewModelKeyModule268.provide()).add(ViewModelKeyModule269.provide()).add(ViewModelKeyModule270.provide())
          .add(ViewModelKeyModule271.provide()).add(ViewModelKeyModule272.provide()).add(ViewModelKeyModule273.provide()).add(ViewModelKeyModule274.provide())
          .add(ViewModelKeyModule275.provide()).build();
    }

    // Entry points of the injecting base classes.
    /**
     * Same injection as injectSmartDoorAdminSettingsActivity.
     */
    @Override
    public void inject(SmartDoorAdminSettingsActivity smartDoorAdminSettingsActivity) {
      injectSmartDoorAdminSettingsActivity(smartDoorAdminSettingsActivity);
    }

    /**
     * Same injection as injectGuaranteePlusActivity.
     */
    @Override
    public void onGuaranteePlus(GuaranteePlusActivity guaranteePlusActivity) {
      injectGuaranteePlusActivity(guaranteePlusActivity);
    }

    /**
     * Same injection as injectDataReportActivity.
     */
    @Override
    public void inject(DataReportActivity dataReportActivity) {
      injectDataReportActivity(dataReportActivity);
    }

    /**
     * Same injection as injectBoxAdminSettingsActivity.
     */
    @Override
    public void inject(BoxAdminSettingsActivity boxAdminSettingsActivity) {
      injectBoxAdminSettingsActivity(boxAdminSettingsActivity);
    }

    /**
     * Same injection as injectNukiClubActivity.
     */
    @Override
    public void attachClubActivity(NukiClubActivity nukiClubActivity) {
      injectNukiClubActivity(nukiClubActivity);
    }

    /**
     * Same injection as injectManageSmartLockActivity.
     */
    @Override
    public void injectActivity(ManageSmartLockActivity manageSmartLockActivity) {
      injectManageSmartLockActivity(manageSmartLockActivity);
    }

    /**
     * Same injection as injectAutoUnlockWizardActivity.
     */
    @Override
    public void injectMembers(AutoUnlockWizardActivity autoUnlockWizardActivity) {
      injectAutoUnlockWizardActivity(autoUnlockWizardActivity);
    }

    /**
     * The class has no members to inject.
     */
    @Override
    public void injectHelpActivity(HelpActivity helpActivity) {
    }

    /**
     * Empty body, so this activity gets no members set at this level. Calling it is a no-op.
     */
    public void injectSmartActionCenterActivity(SmartActionCenterActivity activity) {}

    /**
     * Same injection as injectAlexaLinkActivity.
     */
    @Override
    public void onAlexaLink(AlexaLinkActivity alexaLinkActivity) {
      injectAlexaLinkActivity(alexaLinkActivity);
    }

    /**
     * Same injection as injectDataMigrationActivity.
     */
    @Override
    public void inject(DataMigrationActivity dataMigrationActivity) {
      injectDataMigrationActivity(dataMigrationActivity);
    }

    /**
     * Same injection as injectChecklistActivity.
     */
    @Override
    public void onChecklistRequested(ChecklistActivity checklistActivity) {
      injectChecklistActivity(checklistActivity);
    }

    /**
     * Same injection as injectDeviceSettingsActivity.
     */
    @Override
    public void inject(DeviceSettingsActivity deviceSettingsActivity) {
      injectDeviceSettingsActivity(deviceSettingsActivity);
    }

    /**
     * Same injection as injectFirmwareUpdateActivity.
     */
    @Override
    public void inject(FirmwareUpdateActivity firmwareUpdateActivity) {
      injectFirmwareUpdateActivity(firmwareUpdateActivity);
    }

    /**
     * Same injection as injectNukiWebActivity.
     */
    @Override
    public void inject(NukiWebActivity nukiWebActivity) {
      injectNukiWebActivity(nukiWebActivity);
    }

    /**
     * Same injection as injectSmartLockAdminSettingsActivity.
     */
    @Override
    public void injectActivity(SmartLockAdminSettingsActivity smartLockAdminSettingsActivity) {
      injectSmartLockAdminSettingsActivity(smartLockAdminSettingsActivity);
    }
  }

  /**
   * Per-fragment injector. It keeps the singleton, activity-retained and activity components it
   * was built with, so every member it sets comes from that one parent chain. Overloads with an
   * empty body set nothing and hand the fragment back untouched.
   */
  public static final class FragmentComponentImpl extends FragmentComponent implements InjectIntoEntryPoints, AppFragmentComponent,
      ResetFragmentInjector, BatteryWizardReportDoneFragmentInjector, BatteryWizardSelectBatteryTypeInjector,
      SmartHostingPurchaseInjector, MatterComponent {
    public final FragmentComponentImpl fragmentComponent = this;

    public final AppComponent singletonComponent;

    public final RetainedComponentImpl activityRetainedComponent;

    public final ActivityComponentImpl activityComponent;

    /**
     * Sets two members in sequence, the communication endpoint and then the activity log factory.
     * It returns the same fragment it was given, so callers can chain.
     */
    public final SmartLockActivityLogFragment injectSmartLockActivityLogFragment(
        SmartLockActivityLogFragment fragment) {
      // The casts assume each provider yields the named type. A mismatch throws ClassCastException
      // here, during injection, rather than later when the fragment uses the member. Each call
      // asks the provider again; whether that returns a shared instance depends on the provider's
      // own scope.
      FragmentEndpointInjector.injectCommunicationServiceEndpoint(fragment, (CommunicationServiceEndpoint) AppComponent.getCommunicationServiceEndpointProvider(singletonComponent).get());
      SmartLockActivityLogFragmentMembersInjector.injectFactory(fragment, (KeyturnerService) AppComponent.keyturnerServiceProviderOf(singletonComponent).get());
      return fragment;
    }

    /**
     * Java picks an inject overload by the argument's static type at compile time. A fragment
     * passed as InjectableFragment lands here and gets nothing, even if its runtime class has its
     * own overload below.
     */
    @Override
    public void inject(InjectableFragment fragment) {
    }

    @Override
    public void inject(HarmonyWearPairingFragment fragment) {
    }

    /**
     * Overloads like this one only delegate. Any change to what the screen receives belongs in the
     * injectX helper it calls.
     */
    @Override
    public void inject(DoorTimeControlListFragment fragment) {
      injectDoorTimeControlListFragmentMembers(fragment);
    }

    @Override
    public void inject(InHomeDeliveryDeliveryWindowFragment fragment) {
    }

    @Override
    public void inject(InHomeDeliveryCongratulationsFragment fragment) {
    }

    @Override
    public void inject(OpenerEnterOwnNameFragment fragment) {
    }

    @Override
    public void inject(CreateServiceTicketIntroFragment fragment) {
    }

    /**
     * Sets only the communication endpoint. Door device settings, sensor warning, keypad codes
     * list, night mode, redeem code, remote access settings, reset options and warnings all share
     * this one-member shape. Keep them in step if endpoint injection changes.
     */
    public final DoorDeviceSettingsFragment injectDoorDeviceSettingsFragment(
        DoorDeviceSettingsFragment fragment) {
      FragmentEndpointInjector.injectCommunicationServiceEndpoint(fragment, (CommunicationServiceEndpoint) AppComponent.getCommunicationServiceEndpointProvider(singletonComponent).get());
      return fragment;
    }

    public final SmartLockChooseDoorHandleTypeFragment injectSmartLockChooseDoorHandleTypeFragmentMembers(
        SmartLockChooseDoorHandleTypeFragment fragment) {
      // Welcome-flow screens receive the AnalyticsLogger through their own injector classes. The
      // method name differs between them, but the value passed is the same logger.
      SmartLockDoorHandleTypeFragmentInjector.injectDependency(fragment, (AnalyticsLogger) AppComponent.getAnalyticsLoggerProvider(singletonComponent).get());
      return fragment;
    }

    @Override
    public void inject(AppNameInputFragment fragment) {
      injectAppNameInput(fragment);
    }

    @Override
    public void injectDownloadFragment(FirmwareUpdateDownloadFragment fragment) {
    }

    @Override
    public void inject(BridgeDoorPairingFragment fragment) {
      injectBridgeDoorPairing(fragment);
    }

    @Override
    public void inject(DoorEnableBluetoothFragment fragment) {
    }

    @Override
    public void inject(PushSettingsFragment fragment) {
    }

    @Override
    public void inject(KeyturnerCalibrationDoorSensorChoiceFragment fragment) {
      injectKeyturnerCalibrationDoorSensorChoice(fragment);
    }

    @Override
    public void inject(DoorRemoteAccessSettingsFragment fragment) {
      injectDoorRemoteAccessSettingsFragment(fragment);
    }

    public final DoorDoorSensorWarningFragment injectDoorDoorSensorWarningFragment(
        DoorDoorSensorWarningFragment fragment) {
      FragmentEndpointInjector.injectCommunicationServiceEndpoint(fragment, (CommunicationServiceEndpoint) AppComponent.getCommunicationServiceEndpointProvider(singletonComponent).get());
      return fragment;
    }

    public final SmartLockInitialChoiceFragment injectSmartLockInitialChoiceFragmentMembers(
        SmartLockInitialChoiceFragment fragment) {
      // The method is called injectFactory, yet what it receives here is the AnalyticsLogger, as
      // on the other welcome-flow screens.
      SmartLockInitialChoiceFragmentInjector.injectFactory(fragment, (AnalyticsLogger) AppComponent.getAnalyticsLoggerProvider(singletonComponent).get());
      return fragment;
    }

    @Override
    public void inject(MatterHubResultFragment fragment) {
    }

    @Override
    public void inject(ExternalDoorSensorCalibrationFinishedFragment fragment) {
    }

    @Override
    public void inject(DoorEnterOwnNameFragment fragment) {
    }

    @Override
    public void inject(OpenerDeviceSettingsFragment fragment) {
      injectOpenerDeviceSettings(fragment);
    }

    @Override
    public void inject(BoxActivityLogFragment fragment) {
      injectBoxActivityLog(fragment);
    }

    @Override
    public void inject(KeypadUpgradeFragment fragment) {
      injectKeypadUpgrade(fragment);
    }

    @Override
    public void inject(DoorDeactivationExecuteFragment fragment) {
    }

    /**
     * Two members, both from the singleton component: the endpoint first, then the authorization
     * data source.
     */
    public final DoorFobAuthorizationsListFragment injectDoorFobAuthorizationsListFragment(
        DoorFobAuthorizationsListFragment fragment) {
      FragmentEndpointInjector.injectCommunicationServiceEndpoint(fragment, (CommunicationServiceEndpoint) AppComponent.getCommunicationServiceEndpointProvider(singletonComponent).get());
      DoorAuthorizationsMembersInjector.injectFragment(fragment, (DoorService) AppComponent.doorServiceProviderOf(singletonComponent).get());
      return fragment;
    }

    public final SmartLockNameInputFragment injectSmartLockNameInputFragment(
        SmartLockNameInputFragment fragment) {
      SmartLockNameInputFragmentInjector.injectDependency(fragment, (AnalyticsLogger) AppComponent.getAnalyticsLoggerProvider(singletonComponent).get());
      return fragment;
    }

    @Override
    public void inject(KeyturnerTimeControlListFragment fragment) {
      injectKeyturnerTimeControlList(fragment);
    }

    @Override
    public void inject(KeyturnerTimeControlEditFragment fragment) {
      FragmentEndpointInjector.injectCommunicationServiceEndpoint(fragment, (CommunicationServiceEndpoint) AppComponent.communicationServiceEndpointProvider(singletonComponent).get());
    }

    @Override
    public void inject(SmartlockWifiMatterInfoFragment fragment) {
    }

    @Override
    public void inject(BoxInitialLoadingFragment fragment) {
    }

    @Override
    public void inject(OpenerAppDemoFragment fragment) {
    }

    @Override
    public void inject(OpenerConfigurationFailureFragment fragment) {
    }

    @Override
    public void inject(CreateServiceTicketUserDetailsFragment fragment) {
    }

    @Override
    public void inject(InjectableScreen screen) {
    }

    /**
     * Same two-member shape as the fob authorizations list. The endpoint is set first, then the
     * authorization data source through this screen's own injector.
     */
    public final DoorManageAuthorizationBasicDataFragment injectDoorManageAuthorizationBasicDataFragment(
        DoorManageAuthorizationBasicDataFragment fragment) {
      FragmentEndpointInjector.injectCommunicationServiceEndpoint(fragment, (CommunicationServiceEndpoint) AppComponent.getCommunicationServiceEndpointProvider(singletonComponent).get());
      DoorManageAuthorizationBasicDataMembersInjector.injectFragment(fragment, (DoorService) AppComponent.doorServiceProviderOf(singletonComponent).get());
      return fragment;
    }

    @Override
    public void injectSmartLockResetOptionsFragment(
        SmartLockResetOptionsFragment fragment) {
      FragmentEndpointInjector.injectCommunicationServiceEndpoint(fragment, (CommunicationServiceEndpoint) AppComponent.getCommunicationServiceEndpointProvider(singletonComponent).get());
    }

    @Override
    public void inject(GarminConnectPairingFragment fragment) {
    }

    @Override
    public void inject(SmartHostingSubscriptionSuccessFragment fragment) {
    }

    @Override
    public void inject(MatterScanCodeFragment fragment) {
    }

    @Override
    public void injectFactoryResetDoorScanMaintenanceFragment(FactoryResetDoorScanMaintenanceFragment fragment) {
    }

    @Override
    public void inject(KeypadSetupEnterKeypadCodeFragment fragment) {
    }

    @Override
    public void inject(ExternalDoorSensorSelectSmartLockFragment fragment) {
      injectExternalDoorSensorSelect(fragment);
    }

    @Override
    public void inject(OpenerMountingInstructionsFragment fragment) {
    }

    public final DoorManageKeypadCodesListFragment injectDoorManageKeypadCodesListFragment(
        DoorManageKeypadCodesListFragment fragment) {
      FragmentEndpointInjector.injectCommunicationServiceEndpoint(fragment, (CommunicationServiceEndpoint) AppComponent.getCommunicationServiceEndpointProvider(singletonComponent).get());
      return fragment;
    }

    public final SmartlockSetLocationFragment injectSmartlockSetLocationFragment(
        SmartlockSetLocationFragment fragment) {
      SmartlockSetLocationFragmentInjector.injectDependency(fragment, (AnalyticsLogger) AppComponent.getAnalyticsLoggerProvider(singletonComponent).get());
      return fragment;
    }

    @Override
    public void inject(MQTTInitialFragment fragment) {
    }

    @Override
    public void inject(RedeemInvitationSuccessFragment fragment) {
    }

    @Override
    public void inject(DoorTimeControlEditFragment fragment) {
      injectDoorTimeControlEditFragmentMembers(fragment);
    }

    @Override
    public void inject(KeypadFirmwareUpdateInitialFragment fragment) {
    }

    /**
     * Delegates to injectSmartlockSetLocationFragment, so this screen gets the AnalyticsLogger.
     * The returned fragment is the same object and is dropped here.
     */
    @Override
    public void inject(SmartlockSetLocationFragment fragment) {
      injectSmartlockSetLocationFragment(fragment);
    }

    @Override
    public void inject(OpenerEnableBluetoothFragment fragment) {
    }

    @Override
    public void inject(SmartDoorAdminSettingsFragment fragment) {
    }

    public final DoorNightModeSettingsFragment injectDoorNightModeSettingsFragment2(
        DoorNightModeSettingsFragment fragment) {
      FragmentEndpointInjector.injectCommunicationServiceEndpoint(fragment, (CommunicationServiceEndpoint) AppComponent.getCommunicationServiceEndpointProvider(singletonComponent).get());
      return fragment;
    }

    public final WarningsFragment injectWarningsFragmentMembers(WarningsFragment fragment) {
      FragmentEndpointInjector.injectCommunicationServiceEndpoint(fragment, (CommunicationServiceEndpoint) AppComponent.getCommunicationServiceEndpointProvider(singletonComponent).get());
      return fragment;
    }

    @Override
    public void inject(SmartlockWifiRemoteAccessInfoFragment fragment) {
    }

    @Override
    public void inject(NukiWebConnectedInvalidAccountFragment fragment) {
    }

    @Override
    public void inject(ExternalDoorSensorMountingAlreadyMountedFragment fragment) {
    }

    /**
     * Delegates to the endpoint-only helper above.
     */
    @Override
    public void inject(DoorManageKeypadCodesListFragment fragment) {
      injectDoorManageKeypadCodesListFragment(fragment);
    }

    @Override
    public void inject(FirmwareUpdateFragment fragment) {
    }

    @Override
    public void inject(OpenerOpenDoorConfigurationFragment fragment) {
    }

    @Override
    public void inject(OpenerDigitalResetCableSettingsFragment fragment) {
    }

    public final DoorRemoteAccessRedeemCodeFragment injectDoorRemoteAccessRedeemCodeFragmentMembers(
        DoorRemoteAccessRedeemCodeFragment fragment) {
      FragmentEndpointInjector.injectCommunicationServiceEndpoint(fragment, (CommunicationServiceEndpoint) AppComponent.getCommunicationServiceEndpointProvider(singletonComponent).get());
      return fragment;
    }

    @Override
    public void inject(KeypadIncompatibleWithNukiDeviceFragment fragment) {
    }

    @Override
    public void inject(OpenerRTOActionFragment fragment) {
      injectOpenerRTOAction(fragment);
    }

    @Override
    public void inject(KeypadFactoryResetFragment fragment) {
    }

    @Override
    public void inject(SecurityPinDialogFragment fragment) {
    }

    @Override
    public void inject(BoxAdminSettingsFragment fragment) {
    }

    /**
     * Delegates to the two-member helper, so this screen gets both the endpoint and the
     * authorization data source.
     */
    @Override
    public void inject(DoorFobAuthorizationsListFragment fragment) {
      injectDoorFobAuthorizationsListFragment(fragment);
    }

    @Override
    public void inject(GuaranteePlusBuyFragment fragment) {
    }

    public final DoorRemoteAccessSettingsFragment injectDoorRemoteAccessSettingsFragment(
        DoorRemoteAccessSettingsFragment fragment) {
      FragmentEndpointInjector.injectCommunicationServiceEndpoint(fragment, (CommunicationServiceEndpoint) AppComponent.getCommunicationServiceEndpointProvider(singletonComponent).get());
      return fragment;
    }

    /**
     * No null checks happen here. The builder has already rejected a null fragment, and the parent
     * components come from the builder's own constructor.
     */
    public FragmentComponentImpl(AppComponent singletonComponent,
        RetainedComponentImpl activityRetainedComponent,
        ActivityComponentImpl activityComponent, Fragment fragment) {
      this.singletonComponent = singletonComponent;
      this.activityRetainedComponent = activityRetainedComponent;
      this.activityComponent = activityComponent;
    }

    // Member injection of the fragments that reach this component through BaseFragmentInjector.
        /**
         * Empty body: this fragment gets nothing here, so any endpoint or repository field it
         * reads stays as it was.
         */
        @Override
        public void onSmartlockRestoreConfig(SmartlockRestoreConfigFragment fragment) {
        }

        /**
         * Helpers set the fields and return the same instance they were given, so the call can be
         * chained. The hooks ignore the return value.
         */
        public final ExternalDoorSensorSelectSmartLockFragment injectExternalDoorSensorSelect(ExternalDoorSensorSelectSmartLockFragment externalDoorSensorSelectSmartLockFragment) {
            // The endpoint is fetched from the component's provider on every injection rather than
            // held in this injector, so whatever scope the component gives the endpoint applies
            // unchanged. If get() yields anything other than a CommunicationServiceEndpoint, the
            // cast throws ClassCastException here, before the fragment is touched.
            FragmentEndpointInjector.injectCommunicationServiceEndpoint(externalDoorSensorSelectSmartLockFragment, (CommunicationServiceEndpoint) AppComponent.getCommunicationEndpoint(this.singletonComponent).get());
            return externalDoorSensorSelectSmartLockFragment;
        }

        @Override
        public void onBridgeSetupInitial(BridgeSetupInitialFragment fragment) {
            injectBridgeSetupInitial(fragment);
        }

        @Override
        public void onKeypadCodeDetail(KeypadCodeDetailFragment fragment) {
            injectKeypadCodeDetail(fragment);
        }

        @Override
        public void onCreateServiceTicketSummary(CreateServiceTicketSummaryFragment fragment) {
        }

        @Override
        public void onSecurePairing(SecurePairingFragment fragment) {
        }

        @Override
        public void onKeypadFingerprintEnrollment(KeypadFingerprintEnrollmentFragment fragment) {
        }

        @Override
        public void onDoorActivationDoorClosedError(DoorActivationDoorClosedErrorFragment fragment) {
        }

        @Override
        public void onDoorPairing(DoorPairingFragment fragment) {
        }

        public final Keypad2LockSettingsFragment injectKeypad2LockSettings(Keypad2LockSettingsFragment keypad2LockSettingsFragment) {
            ServiceEndpointFragmentInjector.injectCommunicationServiceEndpoint(keypad2LockSettingsFragment, (CommunicationServiceEndpoint) AppComponent.getCommunicationEndpoint(this.singletonComponent).get());
            return keypad2LockSettingsFragment;
        }

        /**
         * MyHelper is not a fragment but goes through the same hook set; its hook delegates rather
         * than staying empty.
         */
        @Override
        public void onMyHelper(MyHelper my) {
            injectMyHelper(my);
        }

        @Override
        public void onBridgeDoorOrderFreeDone(BridgeDoorOrderFreeDoneFragment fragment) {
            injectBridgeDoorOrderFreeDone(fragment);
        }

        @Override
        public void onOpenerNoBridgeConfiguration(OpenerNoBridgeConfigurationFragment fragment) {
        }

        @Override
        public void onResolveIssues(DoorSensorResolveIssuesActionFragment fragment) {
        }

        @Override
        public void onGuaranteePlusRedeemCode(GuaranteePlusRedeemCodeFragment fragment) {
        }

        @Override
        public void onKeypadSetFingerprintName(KeypadSetFingerprintNameFragment fragment) {
        }

        @Override
        public void onExternalDoorSensorFirmwareUpToDate(ExternalDoorSensorFirmwareUpToDateFragment fragment) {
        }

        public final Keypad2SettingsFragment injectKeypad2Settings(Keypad2SettingsFragment keypad2SettingsFragment) {
            ServiceEndpointFragmentInjector.injectCommunicationServiceEndpoint(keypad2SettingsFragment, (CommunicationServiceEndpoint) AppComponent.getCommunicationEndpoint(this.singletonComponent).get());
            return keypad2SettingsFragment;
        }

        @Override
        public void onHarmonyWearPairedDevices(HarmonyWearPairedDevicesFragment fragment) {
        }

        @Override
        public void onKeypadPairing(KeypadPairingFragment fragment) {
        }

        @Override
        public void onKeyturnerLockPathSettings(KeyturnerLockPathSettingsFragment fragment) {
            injectKeyturnerLockPathSettings(fragment);
        }

        @Override
        public void onShareInviteCode(ShareInviteCodeFragment fragment) {
        }

        @Override
        public void onTizenPairedDevices(TizenPairedDevicesFragment fragment) {
        }

        @Override
        public void inject(DoorSensorMagnetPositionFragment fragment) {
        }

        @Override
        public void onKeypadKeepCodes(KeypadKeepCodesFragment fragment) {
            injectKeypadKeepCodes(fragment);
        }

        public final KeypadBatteryTypeFragment injectKeypadBatteryType(KeypadBatteryTypeFragment keypadBatteryTypeFragment) {
            FragmentEndpointInjector.injectCommunicationServiceEndpoint(keypadBatteryTypeFragment, (CommunicationServiceEndpoint) AppComponent.getCommunicationEndpoint(this.singletonComponent).get());
            return keypadBatteryTypeFragment;
        }

        /**
         * The parameter is the base type DoorSensorBaseFragment, so every subclass routed to this
         * hook shares this one empty body.
         */
        @Override
        public void onDoorSensorEvent(DoorSensorBaseFragment sensorFragment) {
        }

        @Override
        public void onDoorSetupInitial(DoorSetupInitialFragment fragment) {
        }

        @Override
        public void onNotificationPermission(NotificationPermissionFragment fragment) {
        }

        @Override
        public void onManageKeypadCodesEditCode(ManageKeypadCodesEditCodeFragment fragment) {
            injectEndpointIntoManageKeypadCodesEditCodeFragment(fragment);
        }

        @Override
        public void onCreateServiceTicketSelectNukiDevice(CreateServiceTicketSelectNukiDeviceFragment fragment) {
        }

        @Override
        public void inject(DoorSensorCalibrationStepOneFragment fragment) {
        }

        @Override
        public void onAlexaLinkInitial(AlexaLinkInitialFragment fragment) {
        }

        public final KeypadCodeDetailFragment injectKeypadCodeDetail(KeypadCodeDetailFragment keypadCodeDetailFragment) {
            FragmentEndpointInjector.injectCommunicationServiceEndpoint(keypadCodeDetailFragment, (CommunicationServiceEndpoint) AppComponent.getCommunicationEndpoint(this.singletonComponent).get());
            return keypadCodeDetailFragment;
        }

        @Override
        public void onAddKeypadCode(AddKeypadCodeFragment fragment) {
        }

        @Override
        public void onBridgeDoorOrderFree(BridgeDoorOrderFreeFragment fragment) {
            injectBridgeDoorOrderFree(fragment);
        }

        @Override
        public void onKeypadFingerprintEnrollmentFinished(KeypadFingerprintEnrollmentFinishedFragment fragment) {
        }

        @Override
        public void onDoorSelectFitting(DoorSelectFittingFragment fragment) {
        }

        @Override
        public void onDoorMaintenanceScan(FirmwareUpdateDoorMaintenanceScanFragment fragment) {
        }

        @Override
        public void onOpenerFobAuthorizationsList(OpenerFobAuthorizationsListFragment fragment) {
            injectOpenerFobAuthorizationsList(fragment);
        }

        @Override
        public void onSmartlockWifiScanDirectly(SmartlockWifiScanDirectlyFragment fragment) {
        }

        public final KeypadKeepCodesFragment injectKeypadKeepCodes(KeypadKeepCodesFragment keypadKeepCodesFragment) {
            FragmentEndpointInjector.injectCommunicationServiceEndpoint(keypadKeepCodesFragment, (CommunicationServiceEndpoint) AppComponent.getCommunicationEndpoint(this.singletonComponent).get());
            return keypadKeepCodesFragment;
        }

        @Override
        public void onFirmwareUpdateKeyturnerMaintenanceScan(FirmwareUpdateKeyturnerMaintenanceScanFragment fragment) {
        }

        /**
         * Declared on the base type SmartLockBaseFragment, so all welcome-flow fragments routed
         * here get nothing from this injector.
         */
        @Override
        public void onSmartLockWelcomeEvent(SmartLockBaseFragment smartLockFragment) {
        }

        /**
         * ObjectHolder is not a fragment; it still receives its injection through a hook on this
         * injector.
         */
        @Override
        public void onObjectHolder(ObjectHolder objectHolder) {
            injectEndpointIntoObjectHolder(objectHolder);
        }

        @Override
        public void onAutoUnlockOverview(AutoUnlockOverviewFragment fragment) {
        }

        @Override
        public void onSelectDevice(SelectDeviceFragment fragment) {
            injectSelectDevice(fragment);
        }

        @Override
        public void onLiftUpHandleSelection(LiftUpHandleSelectionFragment fragment) {
        }

        @Override
        public void onUiCallback(UiCallbackFragment fragment) {
            injectEndpointIntoUiCallbackFragment(fragment);
        }

        public final KeypadSelectDeviceFragment injectKeypadSelectDevice(KeypadSelectDeviceFragment keypadSelectDeviceFragment) {
            FragmentEndpointInjector.injectCommunicationServiceEndpoint(keypadSelectDeviceFragment, (CommunicationServiceEndpoint) AppComponent.getCommunicationEndpoint(this.singletonComponent).get());
            return keypadSelectDeviceFragment;
        }

        @Override
        public void onDoorSetLocationNoPlayServices(DoorSetLocationNoPlayServicesFragment fragment) {
        }

        @Override
        public void onKeypad2NfcSmartHomeModeEnabled(Keypad2NfcSmartHomeModeEnabledFragment fragment) {
        }

        @Override
        public void injectBoxDeviceSettingsFragment(BoxDeviceSettingsFragment fragment) {
            injectEndpointIntoBoxDeviceSettingsFragment(fragment);
        }

        @Override
        public void onZendeskHelpCenterArticles(ZendeskHelpCenterArticlesFragment fragment) {
        }

        @Override
        public void onFingerprintEntryDetail(FingerprintEntryDetailFragment fragment) {
        }

        @Override
        public void onExternalDoorSensorPairingConnecting(ExternalDoorSensorPairingConnectingFragment fragment) {
        }

        @Override
        public void onExternalDoorSensorPairingPressButton(ExternalDoorSensorPairingPressButtonFragment fragment) {
        }

        public final KeypadUpgradeFragment injectKeypadUpgrade(KeypadUpgradeFragment keypadUpgradeFragment) {
            FragmentEndpointInjector.injectCommunicationServiceEndpoint(keypadUpgradeFragment, (CommunicationServiceEndpoint) AppComponent.getCommunicationEndpoint(this.singletonComponent).get());
            return keypadUpgradeFragment;
        }

        /**
         * Delegates to the helper defined above, which sets only the communication endpoint.
         */
        @Override
        public void onKeypadSelectDevice(KeypadSelectDeviceFragment fragment) {
            injectKeypadSelectDevice(fragment);
        }

        @Override
        public void onSmartLockActivityLog(SmartLockActivityLogFragment fragment) {
            injectSmartLockActivityLogFragment(fragment);
        }

        @Override
        public void onMultiInviteFinished(MultiInviteFinishedFragment fragment) {
        }

        @Override
        public void onFactoryResetKeyturnerScanMaintenanceAny(FactoryResetKeyturnerScanMaintenanceAnyFragment fragment) {
        }

        @Override
        public void onOpenerAskAdditionalAction(OpenerAskAdditionalActionFragment fragment) {
        }

        @Override
        public void onDoorAppDemo(DoorAppDemoFragment fragment) {
        }

        @Override
        public void onExternalDoorSensorMountingRemoveSensor(ExternalDoorSensorMountingRemoveSensorFragment fragment) {
        }

        /**
         * This screen needs two dependencies: the communication endpoint and the authorization
         * repository.
         */
        public final KeyturnerAuthorizationsListFragment injectKeyturnerAuthorizationsList(KeyturnerAuthorizationsListFragment keyturnerAuthorizationsListFragment) {
            FragmentEndpointInjector.injectCommunicationServiceEndpoint(keyturnerAuthorizationsListFragment, (CommunicationServiceEndpoint) AppComponent.getCommunicationEndpoint(this.singletonComponent).get());
            // Runs after the endpoint is set, so both fields are in place only once this method
            // returns. Both values come from the same singletonComponent.
            LockAuthInjector.inject(keyturnerAuthorizationsListFragment, (KeyturnerService) AppComponent.keyturnerServiceProviderOf(this.singletonComponent).get());
            return keyturnerAuthorizationsListFragment;
        }

        @Override
        public void onBatteryWizardCheck(BatteryWizardCheckFragment fragment) {
        }

        @Override
        public void onAutoUnlockStatus(AutoUnlockStatusFragment fragment) {
        }

        @Override
        public void onKeypadCodeFingerprintInfo(KeypadCodeFingerprintInfoFragment fragment) {
        }

        /**
         * TokenHolder is routed through this hook like the fragments, even though it is not a
         * fragment.
         */
        @Override
        public void onTokenHolder(TokenHolder tokenHolder) {
            injectEndpointIntoTokenHolder(tokenHolder);
        }

        @Override
        public void onExternalDoorSensorInitialLoading(ExternalDoorSensorInitialLoadingFragment fragment) {
        }

        @Override
        public void onBridgeSetupMain(BridgeSetupMainFragment fragment) {
            injectBridgeSetupMain(fragment);
        }

        @Override
        public void onDoorAdmin(DoorAdminFragment fragment) {
            injectDoorAdmin(fragment);
        }

        /**
         * Takes the NavResultFragment type, so any subclass can be given just the
         * communication endpoint through this one helper.
         */
        public final NavResultFragment injectEndpointAwareFragment(NavResultFragment endpointAwareFragment) {
            FragmentEndpointInjector.injectCommunicationServiceEndpoint(endpointAwareFragment, (CommunicationServiceEndpoint) AppComponent.getCommunicationEndpoint(this.singletonComponent).get());
            return endpointAwareFragment;
        }

        @Override
        public void onKeypadPairingUpdateRequired(KeypadPairingUpdateRequiredFragment fragment) {
        }

        @Override
        public void onExternalDoorSensorRecalibrationFinished(ExternalDoorSensorRecalibrationFinishedFragment fragment) {
        }

        @Override
        public void onKeyturnerFobAuthorizationsList(KeyturnerFobAuthorizationsListFragment fragment) {
            injectKeyturnerFobAuthorizationsList(fragment);
        }

        @Override
        public void onDoorDeviceSettings(DoorDeviceSettingsFragment fragment) {
            injectDoorDeviceSettingsFragment(fragment);
        }

        @Override
        public void onDoorAutoLockDuration(DoorAutoLockDurationFragment fragment) {
            injectDoorAutoLockDuration(fragment);
        }

        @Override
        public void onMatterRemoteAccessPurchase(MatterRemoteAccessPurchaseFragment fragment) {
        }

        @Override
        public void onDoorActivationEnterCode(DoorActivationEnterCodeFragment fragment) {
        }

        public final KeyturnerCalibrationDoorSensorChoiceFragment injectKeyturnerCalibrationDoorSensorChoice(KeyturnerCalibrationDoorSensorChoiceFragment keyturnerCalibrationDoorSensorChoiceFragment) {
            FragmentEndpointInjector.injectCommunicationServiceEndpoint(keyturnerCalibrationDoorSensorChoiceFragment, (CommunicationServiceEndpoint) AppComponent.getCommunicationEndpoint(this.singletonComponent).get());
            return keyturnerCalibrationDoorSensorChoiceFragment;
        }

        @Override
        public void onKeypadSetupSetMaintenancePin(KeypadSetupSetMaintenancePinFragment fragment) {
        }

        @Override
        public void onFirmwareUpdateTransfer(FirmwareUpdateTransferFragment fragment) {
        }

        @Override
        public void onAutoUnlockWizardDone(AutoUnlockWizardDoneFragment fragment) {
        }

        @Override
        public void onDoorExecuteActivation(DoorExecuteActivationFragment fragment) {
        }

        @Override
        public void onStandaloneTimeLimitedAccess(StandaloneTimeLimitedAccessFragment fragment) {
        }

        @Override
        public void onAutoUnlockWizardInitial(AutoUnlockWizardInitialFragment fragment) {
            injectEndpointIntoAutoUnlockWizardInitialFragment(fragment);
        }

        @Override
        public void onOpenerManageKeypadCodesList(OpenerManageKeypadCodesListFragment fragment) {
            injectOpenerManageKeypadCodesList(fragment);
        }

        /**
         * Sets only the communication endpoint; this helper injects no repository.
         */
        public final KeyturnerDeviceSettingsFragment injectKeyturnerDeviceSettings(KeyturnerDeviceSettingsFragment keyturnerDeviceSettingsFragment) {
            FragmentEndpointInjector.injectCommunicationServiceEndpoint(keyturnerDeviceSettingsFragment, (CommunicationServiceEndpoint) AppComponent.getCommunicationEndpoint(this.singletonComponent).get());
            return keyturnerDeviceSettingsFragment;
        }

        @Override
        public void onFirmwareUpdateOpenerMaintenanceScan(FirmwareUpdateOpenerMaintenanceScanFragment fragment) {
        }

        @Override
        public void onMatterPromoteRemoteAccessSelectDevice(MatterPromoteRemoteAccessSelectDeviceFragment fragment) {
            injectMatterPromoteRemoteAccessSelectDeviceFragment(fragment);
        }

        @Override
        public void onLocationPermission(LocationPermissionFragment fragment) {
        }

        @Override
        public void onCreateInviteChecklistInitial(CreateInviteChecklistInitialFragment fragment) {
        }

        @Override
        public void onKeypad2Settings(Keypad2SettingsFragment fragment) {
            injectKeypad2Settings(fragment);
        }

        @Override
        public void onNukiWebConnectedAccount(NukiWebConnectedAccountFragment fragment) {
        }

        @Override
        public void onDoorEnterDeviceName(DoorEnterDeviceNameFragment fragment) {
        }

        /**
         * Same two-step order as the keyturner authorizations list: endpoint first, then the
         * repository through LockAuthInjector.
         */
        public final KeyturnerFobAuthorizationsListFragment injectKeyturnerFobAuthorizationsList(KeyturnerFobAuthorizationsListFragment keyturnerFobAuthorizationsListFragment) {
            FragmentEndpointInjector.injectCommunicationServiceEndpoint(keyturnerFobAuthorizationsListFragment, (CommunicationServiceEndpoint) AppComponent.getCommunicationEndpoint(this.singletonComponent).get());
            // The repository is supplied by LockAuthInjector here, the same injector the keyturner
            // authorizations list uses.
            LockAuthInjector.inject(keyturnerFobAuthorizationsListFragment, (KeyturnerService) AppComponent.keyturnerServiceProviderOf(this.singletonComponent).get());
            return keyturnerFobAuthorizationsListFragment;
        }

        @Override
        public void onBackupConflict(BackupConflictFragment fragment) {
        }

        @Override
        public void onFactoryResetDoorExecute(FactoryResetDoorExecuteFragment fragment) {
        }

        @Override
        public void onOpenerDigitalStepOutside(OpenerDigitalStepOutsideFragment fragment) {
        }

        @Override
        public void onKeypad2TapToUnlock(Keypad2TapToUnlockFragment fragment) {
        }

        @Override
        public void onSmartLockAdminSettings(SmartLockAdminSettingsFragment fragment) {
        }

        @Override
        public void onBatteryWizardGenerateReportNoData(BatteryWizardGenerateReportNoDataFragment fragment) {
        }

        @Override
        public void onAutoUnlockWizardList(AutoUnlockWizardListFragment fragment) {
        }

        public final KeyturnerLockPathSettingsFragment injectKeyturnerLockPathSettings(KeyturnerLockPathSettingsFragment keyturnerLockPathSettingsFragment) {
            FragmentEndpointInjector.injectCommunicationServiceEndpoint(keyturnerLockPathSettingsFragment, (CommunicationServiceEndpoint) AppComponent.getCommunicationEndpoint(this.singletonComponent).get());
            keyturnerLockPathSettingsFragment.deviceManager = (KeyturnerService) AppComponent.keyturnerServiceProviderOf(this.singletonComponent).get();
            return keyturnerLockPathSettingsFragment;
        }

        /**
         * Declared on BundleSupportBaseFragment, so any fragment reaching this hook through that
         * base type gets nothing from this injector.
         */
        @Override
        public void onBundleSupportBaseFragment(BundleSupportBaseFragment baseFragment) {
        }

        @Override
        public void onExternalDoorSensorPairingConnectingError(ExternalDoorSensorPairingConnectingErrorFragment fragment) {
        }

        @Override
        public void onExternalDoorSensorCalibrationStepThree(ExternalDoorSensorCalibrationStepThreeFragment fragment) {
        }

        @Override
        public void onFobUpdateRequired(FobUpdateRequiredFragment fragment) {
        }

        @Override
        public void onBatteryWizardReportSummary(BatteryWizardReportSummaryFragment fragment) {
        }

        @Override
        public void onMatterSetupHubSelection(MatterSetupHubSelectionFragment fragment) {
            // Unlike the other delegating hooks, this one calls a helper named for a session
            // rather than an endpoint.
            injectSessionIntoMatterSetupHubSelectionFragment(fragment);
        }

        @Override
        public void onFactoryResetKeyturnerRebootSpecific(FactoryResetKeyturnerRebootSpecificFragment fragment) {
        }

        /**
         * Also needs both the endpoint and the authorization repository, but sets the repository
         * through AuthorizationBasicDataInjector rather than LockAuthInjector.
         */
        public final KeyturnerManageAuthorizationBasicDataFragment injectKeyturnerManageAuthorizationBasicData(KeyturnerManageAuthorizationBasicDataFragment keyturnerManageAuthorizationBasicDataFragment) {
            FragmentEndpointInjector.injectCommunicationServiceEndpoint(keyturnerManageAuthorizationBasicDataFragment, (CommunicationServiceEndpoint) AppComponent.getCommunicationEndpoint(this.singletonComponent).get());
            // Runs after the endpoint is set. The repository comes from the same component
            // provider as in the two list helpers.
            AuthorizationBasicDataInjector.inject(keyturnerManageAuthorizationBasicDataFragment, (KeyturnerService) AppComponent.keyturnerServiceProviderOf(this.singletonComponent).get());
            return keyturnerManageAuthorizationBasicDataFragment;
        }

        @Override
        public void onZendeskHelpCenterArticleDetail(ZendeskHelpCenterArticleDetailFragment fragment) {
        }

        @Override
        public void onSmartLockNameInput(SmartLockNameInputFragment fragment) {
            // Of the welcome-flow screens, only this one is injected here; the base-type hook for
            // that flow has an empty body.
            injectSmartLockNameInputFragment(fragment);
        }

    /**
     * Empty. The fragment's fields are left as they are, so anything it needs must be set some
     * other way.
     */
    @Override
    public void injectGuaranteePlusSuccessFragment(GuaranteePlusSuccessFragment guaranteePlusSuccessFragment) {
    }

    @Override
    public void injectKnobStateSettingFragment(KnobStateSettingFragment knobStateSettingFragment) {
    }

    @Override
    public void injectMatterSetupInitialKeypadNfcFragment(
        MatterSetupInitialKeypadNfcFragment matterSetupInitialKeypadNfcFragment) {
      // Delegates to a member helper. Unlike most neighbouring overrides, this fragment gets its
      // members set.
      injectMatterSetupInitialKeypadNfcFragmentMembers(matterSetupInitialKeypadNfcFragment);
    }

    @Override
    public void injectDoorActivationFailedFragment(
        DoorActivationFailedFragment doorActivationFailedFragment) {
    }

    @Override
    public void injectFactoryResetKeyturnerExecuteFragment(
        FactoryResetKeyturnerExecuteFragment factoryResetKeyturnerExecuteFragment) {
    }

    @Override
    public void injectKeypadChangeMaintenancePinFragment(
        KeypadChangeMaintenancePinFragment keypadChangeMaintenancePinFragment) {
    }

    @Override
    public void injectExternalDoorSensorCalibrationActivityLogFragment(
        ExternalDoorSensorCalibrationActivityLogFragment externalDoorSensorCalibrationActivityLogFragment) {
    }

    @Override
    public void injectMatterMissingCodeFragment(
        MatterMissingCodeFragment matterMissingCodeFragment) {
    }

    @Override
    public void injectNukiWebFragment(BaseNukiWebFragment baseNukiWebFragment) {
    }

    @Override
    public void injectNukiWebSecurityPinDialogFragment(
        NukiWebSecurityPinDialogFragment nukiWebSecurityPinDialogFragment) {
    }

    @Override
    public void injectDoorSensorResolveIssuesFinishedFragment(
        DoorSensorResolveIssuesFinishedFragment doorSensorResolveIssuesFinishedFragment) {
    }

    @Override
    public void injectOpenerRTOConfigurationFragment(
        OpenerRTOConfigurationFragment openerRTOConfigurationFragment) {
    }

    @Override
    public void injectDoorSensorResolveIssuesIntroFragment(
        DoorSensorResolveIssuesIntroFragment doorSensorResolveIssuesIntroFragment) {
    }

    @Override
    public void injectDoorDeactivationFragment(
        DoorDeactivationBaseFragment doorDeactivationBaseFragment) {
    }

    @Override
    public void injectDoorAuthorizationsListFragment(
        DoorAuthorizationsListFragment doorAuthorizationsListFragment) {
      // Delegates to injectDoorAuthorizationsList, which sets this fragment's members.
      injectDoorAuthorizationsList(doorAuthorizationsListFragment);
    }

    @Override
    public void injectExternalDoorSensorActivationFragment(
        ExternalDoorSensorActivationFragment externalDoorSensorActivationFragment) {
    }

    @Override
    public void injectBatteryWizardBatteryInfoFragment(
        BatteryWizardBatteryInfoFragment batteryWizardBatteryInfoFragment) {
    }

    @Override
    public void injectDoorNightModeSettingsFragment(
        DoorNightModeSettingsFragment doorNightModeSettingsFragment) {
      // Delegates to a helper whose name differs from this override only by its trailing 2.
      injectDoorNightModeSettingsFragment2(doorNightModeSettingsFragment);
    }

    @Override
    public void injectDoorActivityLogFragment(DoorActivityLogFragment doorActivityLogFragment) {
      // Delegates to injectDoorActivityLog, which sets this fragment's members.
      injectDoorActivityLog(doorActivityLogFragment);
    }

    @Override
    public void injectMultiInviteUserDataInputFragment(
        MultiInviteUserDataInputFragment multiInviteUserDataInputFragment) {
    }

    @Override
    public void injectKeypadFirmwareUpdateTransferFragment(
        KeypadFirmwareUpdateTransferFragment keypadFirmwareUpdateTransferFragment) {
    }

    @Override
    public void injectFirmwareUpdateFragment(BaseNavFragment baseNavFragment) {
    }

    @Override
    public void injectPushFragment(PushSettingsFragment2 pushFragment) {
    }

    /**
     * Public helper returning the injected fragment. A caller can use it to set the endpoint and
     * the door service without going through an override.
     */
    public final DoorTimeControlEditFragment injectDoorTimeControlEditFragmentMembers(
        DoorTimeControlEditFragment doorTimeControlEditFragment) {
      // The communication endpoint goes in through the shared fragment endpoint injector before
      // the class-specific door service is set. Both values are fetched from the app component's
      // providers each time this method runs, not once when the injector is made.
      FragmentEndpointInjector.injectCommunicationServiceEndpoint(doorTimeControlEditFragment, AppComponent.communicationServiceEndpointProvider(singletonComponent).get());
      // The door service comes from the providerNumber provider on the app component. The time
      // control list fragment takes its door service from the same provider.
      DoorTimeControlEditFragment_MembersInjector.injectDoorService(doorTimeControlEditFragment, AppComponent.providerNumber(singletonComponent).get());
      // Returns the same instance it received, so a caller can inject and use the fragment in one
      // expression.
      return doorTimeControlEditFragment;
    }

    @Override
    public void injectCreateServiceTicketAddImagesFragment(
        CreateServiceTicketAddImagesFragment createServiceTicketAddImagesFragment) {
    }

    /**
     * Only the communication endpoint is set here. Unlike the two time control fragments, this
     * fragment takes no door service.
     */
    @Override
    public void injectDoorTechnicalInfoFragment(DoorTechnicalInfoFragment fragment) {
      injectDoorTechnicalInfoFragmentMembers(fragment);
    }

    public final DoorTechnicalInfoFragment injectDoorTechnicalInfoFragmentMembers(
        DoorTechnicalInfoFragment doorTechnicalInfoFragment) {
      FragmentEndpointInjector.injectCommunicationServiceEndpoint(doorTechnicalInfoFragment, AppComponent.communicationServiceEndpointProvider(singletonComponent).get());
      return doorTechnicalInfoFragment;
    }

    /**
     * Public helper returning the injected fragment, so injection and use can happen in one
     * expression.
     */
    public final DoorTimeControlListFragment injectDoorTimeControlListFragmentMembers(
        DoorTimeControlListFragment doorTimeControlListFragment) {
      FragmentEndpointInjector.injectCommunicationServiceEndpoint(doorTimeControlListFragment, AppComponent.communicationServiceEndpointProvider(singletonComponent).get());
      // Same two steps and the same order as the time control edit fragment: the endpoint first,
      // then the door service.
      DoorTimeControlListFragment_MembersInjector.injectDoorService(doorTimeControlListFragment, AppComponent.providerNumber(singletonComponent).get());
      return doorTimeControlListFragment;
    }

    @Override
    public void injectOpenerDigitalAppOpenConfigurationFragment(
        OpenerDigitalAppOpenConfigurationFragment openerDigitalAppOpenConfigurationFragment) {
    }

    @Override
    public void injectOpenerPairingFragment(OpenerPairingFragment openerPairingFragment) {
    }

    @Override
    public void injectOpenerTakePictureFragment(OpenerTakePictureFragment openerTakePictureFragment) {
    }

    // Entry points of the injecting base classes.
    /**
     * Same injection as onAlexaLinkInitial.
     */
    @Override
    public void inject(AlexaLinkInitialFragment alexaLinkInitialFragment) {
      onAlexaLinkInitial(alexaLinkInitialFragment);
    }

    /**
     * Same injection as onMultiInviteFinished.
     */
    @Override
    public void visit(MultiInviteFinishedFragment multiInviteFinishedFragment) {
      onMultiInviteFinished(multiInviteFinishedFragment);
    }

    /**
     * Sets the members the class takes from this component.
     */
    @Override
    public void injectMatterStatusFragment(MatterStatusFragment matterStatusFragment) {
      matterStatusFragment.setAnalyticsLogger((AnalyticsLogger) AppComponent.provideAnalyticsLoggerProviderOf(singletonComponent).get());
    }

    /**
     * Same injection as onCreateServiceTicketSummary.
     */
    @Override
    public void showSummary(CreateServiceTicketSummaryFragment createServiceTicketSummaryFragment) {
      onCreateServiceTicketSummary(createServiceTicketSummaryFragment);
    }

    /**
     * Same injection as inject.
     */
    @Override
    public void injectBoxInitialLoadingFragment(BoxInitialLoadingFragment boxInitialLoadingFragment) {
      inject(boxInitialLoadingFragment);
    }

    /**
     * Same injection as injectExternalDoorSensorCalibrationActivityLogFragment.
     */
    @Override
    public void onCalibrationLogFragmentReady(ExternalDoorSensorCalibrationActivityLogFragment externalDoorSensorCalibrationActivityLogFragment) {
      injectExternalDoorSensorCalibrationActivityLogFragment(externalDoorSensorCalibrationActivityLogFragment);
    }

    /**
     * Same injection as onBatteryWizardGenerateReportNoData.
     */
    @Override
    public void inject(BatteryWizardGenerateReportNoDataFragment batteryWizardGenerateReportNoDataFragment) {
      onBatteryWizardGenerateReportNoData(batteryWizardGenerateReportNoDataFragment);
    }

    /**
     * Same injection as inject.
     */
    @Override
    public void onCongratulationsShown(InHomeDeliveryCongratulationsFragment inHomeDeliveryCongratulationsFragment) {
      inject(inHomeDeliveryCongratulationsFragment);
    }

    @Override
    public void injectMatterRemoteAccessDoneFragment(MatterRemoteAccessDoneFragment fragment) {
        injectMatterRemoteAccessDoneFragmentMembers(fragment);
    }

    /**
     * The class has no members to inject.
     */
    @Override
    public void injectDeliveryInfo(InHomeDeliveryDeliveryInfoFragment inHomeDeliveryDeliveryInfoFragment) {
    }

    /**
     * Same injection as onTizenPairedDevices.
     */
    @Override
    public void inject(TizenPairedDevicesFragment tizenPairedDevicesFragment) {
      onTizenPairedDevices(tizenPairedDevicesFragment);
    }

    /**
     * The class has no members to inject.
     */
    @Override
    public void onFactoryResetScreen(ExternalDoorSensorFactoryResetFragment externalDoorSensorFactoryResetFragment) {
    }

    /**
     * The class has no members to inject.
     */
    @Override
    public void injectExternalDoorSensorMountingMountMagnetFragment(ExternalDoorSensorMountingMountMagnetFragment externalDoorSensorMountingMountMagnetFragment) {
    }

    /**
     * The class has no members to inject.
     */
    @Override
    public void onAlexaLinkAlreadyLinked(AlexaLinkAlreadyLinkedFragment alexaLinkAlreadyLinkedFragment) {
    }

    /**
     * Same injection as inject.
     */
    @Override
    public void injectInjectableFragment(InjectableFragment injectableFragment) {
      inject(injectableFragment);
    }

    /**
     * The class has no members to inject.
     */
    @Override
    public void injectFragment(GarminConnectAddDevicesFragment garminConnectAddDevicesFragment) {
    }

    /**
     * Same injection as onAutoUnlockWizardList.
     */
    @Override
    public void injectListFragment(AutoUnlockWizardListFragment autoUnlockWizardListFragment) {
      onAutoUnlockWizardList(autoUnlockWizardListFragment);
    }

    /**
     * The class has no members to inject.
     */
    @Override
    public void injectVirtualSmartLockAdminSettingsFragment(VirtualSmartLockAdminSettingsFragment virtualSmartLockAdminSettingsFragment) {
    }

    /**
     * Same injection as onCreateServiceTicketSelectNukiDevice.
     */
    @Override
    public void onServiceTicketDeviceSelected(CreateServiceTicketSelectNukiDeviceFragment createServiceTicketSelectNukiDeviceFragment) {
      onCreateServiceTicketSelectNukiDevice(createServiceTicketSelectNukiDeviceFragment);
    }

    /**
     * The class has no members to inject.
     */
    @Override
    public void inject(MQTTStatusFragment mQTTStatusFragment) {
    }

    /**
     * The class has no members to inject.
     */
    @Override
    public void inject(SmartHostingSubscriptionInfoFragment smartHostingSubscriptionInfoFragment) {
    }

    /**
     * Same injection as inject.
     */
    @Override
    public void injectFragment(GuaranteePlusBuyFragment guaranteePlusBuyFragment) {
      inject(guaranteePlusBuyFragment);
    }

    /**
     * The class has no members to inject.
     */
    @Override
    public void inject(ExternalDoorSensorPairingSuccessfulFragment externalDoorSensorPairingSuccessfulFragment) {
    }

    /**
     * Same injection as onMatterRemoteAccessPurchase.
     */
    @Override
    public void injectFragment(MatterRemoteAccessPurchaseFragment matterRemoteAccessPurchaseFragment) {
      onMatterRemoteAccessPurchase(matterRemoteAccessPurchaseFragment);
    }

    /**
     * The class has no members to inject.
     */
    @Override
    public void injectOpenerGeneralConfigurationFailedFragment(OpenerGeneralConfigurationFailedFragment openerGeneralConfigurationFailedFragment) {
    }

    /**
     * The class has no members to inject.
     */
    @Override
    public void inject(MultiInviteIncludedDevicesFragment multiInviteIncludedDevicesFragment) {
    }

    /**
     * Same injection as onSmartlockRestoreConfig.
     */
    @Override
    public void inject(SmartlockRestoreConfigFragment smartlockRestoreConfigFragment) {
      onSmartlockRestoreConfig(smartlockRestoreConfigFragment);
    }

    /**
     * Same injection as onKeypadPairingUpdateRequired.
     */
    @Override
    public void onPairingUpdateRequired(KeypadPairingUpdateRequiredFragment keypadPairingUpdateRequiredFragment) {
      onKeypadPairingUpdateRequired(keypadPairingUpdateRequiredFragment);
    }

    /**
     * Same injection as onBatteryWizardCheck.
     */
    @Override
    public void inject(BatteryWizardCheckFragment batteryWizardCheckFragment) {
      onBatteryWizardCheck(batteryWizardCheckFragment);
    }

    /**
     * The class has no members to inject (an ActivationCodeFragment, like the subscription redeem
     * screen, holds no endpoint).
     */
    @Override
    public void inject(MatterRemoteAccessRedeemCodeFragment matterRemoteAccessRedeemCodeFragment) {
    }

    /**
     * The class has no members to inject.
     */
    @Override
    public void inject(SmartlockWifiConfigurationEnterCredentialsFragment smartlockWifiConfigurationEnterCredentialsFragment) {
    }

    /**
     * The class has no members to inject.
     */
    @Override
    public void inject(OpenerComposeAdminSettingsFragment openerComposeAdminSettingsFragment) {
    }

    /**
     * The class has no members to inject.
     */
    @Override
    public void inject(ShareKeypadCodeFragment shareKeypadCodeFragment) {
    }

    /**
     * The class has no members to inject.
     */
    @Override
    public void injectCalibrationStepOneFragment(ExternalDoorSensorCalibrationStepOneFragment externalDoorSensorCalibrationStepOneFragment) {
    }

    /**
     * The class has no members to inject.
     */
    @Override
    public void inject(MQTTConfigureSuccessFragment mQTTConfigureSuccessFragment) {
    }

    /**
     * Same injection as onShareInviteCode.
     */
    @Override
    public void injectShareInviteCodeFragment(ShareInviteCodeFragment shareInviteCodeFragment) {
      onShareInviteCode(shareInviteCodeFragment);
    }

    /**
     * Same injection as onKeypadPairing.
     */
    @Override
    public void injectKeypadPairingFragment(KeypadPairingFragment keypadPairingFragment) {
      onKeypadPairing(keypadPairingFragment);
    }

    /**
     * Same injection as onExternalDoorSensorMountingRemoveSensor.
     */
    @Override
    public void onRemoveSensorScreen(ExternalDoorSensorMountingRemoveSensorFragment externalDoorSensorMountingRemoveSensorFragment) {
      onExternalDoorSensorMountingRemoveSensor(externalDoorSensorMountingRemoveSensorFragment);
    }

    /**
     * The class has no members to inject.
     */
    @Override
    public void inject(NukiServicesFragment nukiServicesFragment) {
    }

    /**
     * Same injection as onNotificationPermission.
     */
    @Override
    public void injectNotificationPermissionFragment(NotificationPermissionFragment notificationPermissionFragment) {
      onNotificationPermission(notificationPermissionFragment);
    }

    /**
     * The class has no members to inject.
     */
    @Override
    public void bindInvitationFragment(InvitationCodeInputFragment invitationCodeInputFragment) {
    }

    /**
     * Same injection as inject.
     */
    @Override
    public void onMatterInfoShown(SmartlockWifiMatterInfoFragment smartlockWifiMatterInfoFragment) {
      inject(smartlockWifiMatterInfoFragment);
    }

    /**
     * The class has no members to inject.
     */
    @Override
    public void injectSmartlockWifiConfigurationSelectWifiFragment(SmartlockWifiConfigurationSelectWifiFragment smartlockWifiConfigurationSelectWifiFragment) {
    }

    /**
     * The class has no members to inject.
     */
    @Override
    public void injectFragment(AskSecurityPinDialogFragment injectedFragment) {
    }

    /**
     * The class has no members to inject.
     */
    @Override
    public void inject(TizenAddDeviceFragment tizenAddDeviceFragment) {
    }

    /**
     * The class has no members to inject.
     */
    @Override
    public void injectSmartLockWifiExpertSettingsFragment(SmartLockWifiExpertSettingsFragment smartLockWifiExpertSettingsFragment) {
    }

    /**
     * The class has no members to inject.
     */
    @Override
    public void injectHarmonyWearAddDeviceFragment(HarmonyWearAddDeviceFragment harmonyWearAddDeviceFragment) {
    }

    /**
     * The class has no members to inject.
     */
    @Override
    public void injectWizardPromptFragment(WizardPromptFragment wizardPromptFragment) {
    }

    /**
     * The class has no members to inject.
     */
    @Override
    public void inject(MQTTConfigureFragment mQTTConfigureFragment) {
    }

    /**
     * Same injection as onGuaranteePlusRedeemCode.
     */
    @Override
    public void inject(GuaranteePlusRedeemCodeFragment guaranteePlusRedeemCodeFragment) {
      onGuaranteePlusRedeemCode(guaranteePlusRedeemCodeFragment);
    }

    /**
     * The class has no members to inject.
     */
    @Override
    public void inject(NavigationFragment navigationFragment) {
    }

    /**
     * The class has no members to inject.
     */
    @Override
    public void inject(AutoUnlockExpertSettingsFragment autoUnlockExpertSettingsFragment) {
    }

    /**
     * Same injection as onDoorSetupInitial.
     */
    @Override
    public void inject(DoorSetupInitialFragment doorSetupInitialFragment) {
      onDoorSetupInitial(doorSetupInitialFragment);
    }

    /**
     * Same injection as inject.
     */
    @Override
    public void injectDoorEnableBluetoothFragment(DoorEnableBluetoothFragment doorEnableBluetoothFragment) {
      inject(doorEnableBluetoothFragment);
    }

    /**
     * The class has no members to inject.
     */
    @Override
    public void injectDoorNotificationPermissionFragment(DoorNotificationPermissionFragment doorNotificationPermissionFragment) {
    }

    /**
     * Same injection as onDoorAppDemo.
     */
    @Override
    public void injectDoorAppDemoFragment(DoorAppDemoFragment doorAppDemoFragment) {
      onDoorAppDemo(doorAppDemoFragment);
    }

    /**
     * Same injection as onDoorPairing.
     */
    @Override
    public void injectDoorPairingFragment(DoorPairingFragment doorPairingFragment) {
      onDoorPairing(doorPairingFragment);
    }

    /**
     * The class has no members to inject.
     */
    @Override
    public void injectDoorEnableLocationFragment(DoorEnableLocationFragment doorEnableLocationFragment) {
    }

    /**
     * Same injection as inject.
     */
    @Override
    public void injectDoorEnterOwnNameFragment(DoorEnterOwnNameFragment doorEnterOwnNameFragment) {
      inject(doorEnterOwnNameFragment);
    }

    /**
     * The class has no members to inject.
     */
    @Override
    public void onDoorSetLocation(DoorSetLocationFragment doorSetLocationFragment) {
    }

    /**
     * Same injection as onDoorSelectFitting.
     */
    @Override
    public void onFittingSelected(DoorSelectFittingFragment doorSelectFittingFragment) {
      onDoorSelectFitting(doorSelectFittingFragment);
    }

    /**
     * Same injection as onDoorActivationEnterCode.
     */
    @Override
    public void onDoorActivationCodeEntered(DoorActivationEnterCodeFragment doorActivationEnterCodeFragment) {
      onDoorActivationEnterCode(doorActivationEnterCodeFragment);
    }

    /**
     * Same injection as onDoorActivationDoorClosedError.
     */
    @Override
    public void onDoorClosedError(DoorActivationDoorClosedErrorFragment doorActivationDoorClosedErrorFragment) {
      onDoorActivationDoorClosedError(doorActivationDoorClosedErrorFragment);
    }

    /**
     * The class has no members to inject.
     */
    @Override
    public void inject(DoorCreateInvitationChoiceFragment doorCreateInvitationChoiceFragment) {
    }

    /**
     * Same injection as injectDoorActivationFailedFragment.
     */
    @Override
    public void onActivationFailed(DoorActivationFailedFragment doorActivationFailedFragment) {
      injectDoorActivationFailedFragment(doorActivationFailedFragment);
    }

    /**
     * Same injection as onDoorEnterDeviceName.
     */
    @Override
    public void onDeviceNameEntered(DoorEnterDeviceNameFragment doorEnterDeviceNameFragment) {
      onDoorEnterDeviceName(doorEnterDeviceNameFragment);
    }

    /**
     * Same injection as onDoorExecuteActivation.
     */
    @Override
    public void onActivationStarted(DoorExecuteActivationFragment doorExecuteActivationFragment) {
      onDoorExecuteActivation(doorExecuteActivationFragment);
    }

    /**
     * The class has no members to inject.
     */
    @Override
    public void onBridgeAdded(DoorAddBridgeFragment doorAddBridgeFragment) {
    }

    /**
     * Same injection as injectDoorAuthorizationsListFragment.
     */
    @Override
    public void injectFragment(DoorAuthorizationsListFragment doorAuthorizationsListFragment) {
      injectDoorAuthorizationsListFragment(doorAuthorizationsListFragment);
    }

    /**
     * Same injection as onDoorAdmin.
     */
    @Override
    public void injectFragment(DoorAdminFragment doorAdminFragment) {
      onDoorAdmin(doorAdminFragment);
    }

    /**
     * Same injection as injectDoorFobAuthorizationsListFragment.
     */
    @Override
    public void injectFragment(DoorFobAuthorizationsListFragment doorFobAuthorizationsListFragment) {
      injectDoorFobAuthorizationsListFragment(doorFobAuthorizationsListFragment);
    }

    /**
     * Same injection as onDoorAutoLockDuration.
     */
    @Override
    public void injectFragment(DoorAutoLockDurationFragment doorAutoLockDurationFragment) {
      onDoorAutoLockDuration(doorAutoLockDurationFragment);
    }

    /**
     * Same injection as injectDoorDeviceSettingsFragment.
     */
    @Override
    public void injectFragment(DoorDeviceSettingsFragment doorDeviceSettingsFragment) {
      injectDoorDeviceSettingsFragment(doorDeviceSettingsFragment);
    }

    /**
     * Same injection as injectDoorManageAuthorizationBasicDataFragment.
     */
    @Override
    public void injectFragment(DoorManageAuthorizationBasicDataFragment doorManageAuthorizationBasicDataFragment) {
      injectDoorManageAuthorizationBasicDataFragment(doorManageAuthorizationBasicDataFragment);
    }

    /**
     * Same injection as injectDoorManageKeypadCodesListFragment.
     */
    @Override
    public void injectKeypadCodesList(DoorManageKeypadCodesListFragment doorManageKeypadCodesListFragment) {
      injectDoorManageKeypadCodesListFragment(doorManageKeypadCodesListFragment);
    }

    /**
     * Same injection as injectDoorDoorSensorWarningFragment.
     */
    @Override
    public void injectFragment(DoorDoorSensorWarningFragment doorDoorSensorWarningFragment) {
      injectDoorDoorSensorWarningFragment(doorDoorSensorWarningFragment);
    }

    /**
     * Same injection as inject.
     */
    @Override
    public void onDeactivationExecute(DoorDeactivationExecuteFragment doorDeactivationExecuteFragment) {
      inject(doorDeactivationExecuteFragment);
    }

    /**
     * The class has no members to inject.
     */
    @Override
    public void onDoorDeactivationFailed(DoorDeactivationFailedFragment doorDeactivationFailedFragment) {
    }

    /**
     * Same injection as injectKeypad2LockSettings.
     */
    @Override
    public void injectKeypad2LockSettingsFragment(Keypad2LockSettingsFragment keypad2LockSettingsFragment) {
      injectKeypad2LockSettings(keypad2LockSettingsFragment);
    }

    /**
     * Same injection as injectKeypad2Settings.
     */
    @Override
    public void injectKeypad2SettingsFragment(Keypad2SettingsFragment keypad2SettingsFragment) {
      injectKeypad2Settings(keypad2SettingsFragment);
    }

    /**
     * Sets the members the class takes from this component.
     */
    @Override
    public void inject(OpenerManageAuthorizationBasicDataFragment openerManageAuthorizationBasicDataFragment) {
      openerManageAuthorizationBasicDataFragment.service = (NukiDeviceApi) AppComponent.nukiDeviceApiProviderOf(singletonComponent).get();
    }

    /**
     * The class has no members to inject.
     */
    @Override
    public void inject(OpenerAuthorizationsListFragment openerAuthorizationsListFragment) {
      injectOpenerAuthorizationsList(openerAuthorizationsListFragment);
    }

    /**
     * Same injection as onOpenerFobAuthorizationsList.
     */
    @Override
    public void inject(OpenerFobAuthorizationsListFragment openerFobAuthorizationsListFragment) {
      onOpenerFobAuthorizationsList(openerFobAuthorizationsListFragment);
    }

    /**
     * Sets the members the class takes from this component.
     */
    @Override
    public void inject(OpenerConfigurationSettingsFragment openerConfigurationSettingsFragment) {
      FragmentEndpointInjector.injectCommunicationServiceEndpoint(openerConfigurationSettingsFragment, (CommunicationServiceEndpoint) AppComponent.provideCommunicationServiceProviderOf(singletonComponent).get());
    }

    /**
     * Same injection as onOpenerManageKeypadCodesList.
     */
    @Override
    public void inject(OpenerManageKeypadCodesListFragment openerManageKeypadCodesListFragment) {
      onOpenerManageKeypadCodesList(openerManageKeypadCodesListFragment);
    }

    /**
     * Same injection as onKeyturnerFobAuthorizationsList.
     */
    @Override
    public void inject(KeyturnerFobAuthorizationsListFragment keyturnerFobAuthorizationsListFragment) {
      onKeyturnerFobAuthorizationsList(keyturnerFobAuthorizationsListFragment);
    }

    /**
     * The class has no members to inject.
     */
    @Override
    public void onKeypadCodesListFragmentReady(KeyturnerManageKeypadCodesListFragment keyturnerManageKeypadCodesListFragment) {
      injectKeyturnerManageKeypadCodesListFragmentMembers(keyturnerManageKeypadCodesListFragment);
    }

    /**
     * Same injection as inject.
     */
    @Override
    public void onDoorSensorChoice(KeyturnerCalibrationDoorSensorChoiceFragment keyturnerCalibrationDoorSensorChoiceFragment) {
      inject(keyturnerCalibrationDoorSensorChoiceFragment);
    }

    /**
     * Same injection as onKeyturnerLockPathSettings.
     */
    @Override
    public void onLockPathSettingsFragment(KeyturnerLockPathSettingsFragment keyturnerLockPathSettingsFragment) {
      onKeyturnerLockPathSettings(keyturnerLockPathSettingsFragment);
    }

    /**
     * Same injection as injectKeyturnerDeviceSettings.
     */
    @Override
    public void inject(KeyturnerDeviceSettingsFragment keyturnerDeviceSettingsFragment) {
      injectKeyturnerDeviceSettings(keyturnerDeviceSettingsFragment);
    }

    /**
     * Same injection as injectKeyturnerAuthorizationsList.
     */
    @Override
    public void inject(KeyturnerAuthorizationsListFragment keyturnerAuthorizationsListFragment) {
      injectKeyturnerAuthorizationsList(keyturnerAuthorizationsListFragment);
    }

    /**
     * Same injection as injectKeypadBatteryType.
     */
    @Override
    public void inject(KeypadBatteryTypeFragment keypadBatteryTypeFragment) {
      injectKeypadBatteryType(keypadBatteryTypeFragment);
    }

    /**
     * Same injection as injectKeyturnerManageAuthorizationBasicData.
     */
    @Override
    public void inject(KeyturnerManageAuthorizationBasicDataFragment keyturnerManageAuthorizationBasicDataFragment) {
      injectKeyturnerManageAuthorizationBasicData(keyturnerManageAuthorizationBasicDataFragment);
    }

    /**
     * Same injection as onAutoUnlockWizardInitial.
     */
    @Override
    public void inject(AutoUnlockWizardInitialFragment autoUnlockWizardInitialFragment) {
      onAutoUnlockWizardInitial(autoUnlockWizardInitialFragment);
    }

    /**
     * Same injection as onSelectDevice.
     */
    @Override
    public void inject(SelectDeviceFragment selectDeviceFragment) {
      onSelectDevice(selectDeviceFragment);
    }

    @Override
    public void injectBatteryWizardSelectSLDeviceFragment(BatteryWizardSelectSLDeviceFragment fragment) {
        injectBatteryWizardSelectSLDeviceFragmentMembers(fragment);
    }

    /**
     * The class has no members to inject.
     */
    @Override
    public void onSelectAccountFragment(NukiWebSelectAccountFragment nukiWebSelectAccountFragment) {
    }

    /**
     * Same injection as onNukiWebConnectedAccount.
     */
    @Override
    public void inject(NukiWebConnectedAccountFragment nukiWebConnectedAccountFragment) {
      onNukiWebConnectedAccount(nukiWebConnectedAccountFragment);
    }

    /**
     * The class has no members to inject.
     */
    @Override
    public void inject(NukiWebInitialFragment nukiWebInitialFragment) {
    }

    /**
     * The class has no members to inject.
     */
    @Override
    public void inject(NukiWebDeviceInDifferentAccountFragment nukiWebDeviceInDifferentAccountFragment) {
    }

    /**
     * Same injection as inject.
     */
    @Override
    public void selectSmartLock(ExternalDoorSensorSelectSmartLockFragment externalDoorSensorSelectSmartLockFragment) {
      inject(externalDoorSensorSelectSmartLockFragment);
    }

    /**
     * Same injection as injectSmartLockChooseDoorHandleTypeFragmentMembers.
     */
    @Override
    public void inject(SmartLockChooseDoorHandleTypeFragment smartLockChooseDoorHandleTypeFragment) {
      injectSmartLockChooseDoorHandleTypeFragmentMembers(smartLockChooseDoorHandleTypeFragment);
    }

    /**
     * Same injection as injectSmartLockInitialChoiceFragmentMembers.
     */
    @Override
    public void inject(SmartLockInitialChoiceFragment smartLockInitialChoiceFragment) {
      injectSmartLockInitialChoiceFragmentMembers(smartLockInitialChoiceFragment);
    }

    /**
     * The class has no members to inject.
     */
    @Override
    public void inject(LiftUpHandleAdditionalSettings2Fragment liftUpHandleAdditionalSettings2Fragment) {
    }

    /**
     * Same injection as injectSmartLockNameInputFragment.
     */
    @Override
    public void inject(SmartLockNameInputFragment smartLockNameInputFragment) {
      injectSmartLockNameInputFragment(smartLockNameInputFragment);
    }

    /**
     * Sets the members the class takes from this component.
     */
    @Override
    public void injectBaseActivityLogFragment(BaseActivityLogFragment baseActivityLogFragment) {
      FragmentEndpointInjector.injectCommunicationServiceEndpoint(baseActivityLogFragment, (CommunicationServiceEndpoint) AppComponent.provideCommunicationServiceProviderOf(singletonComponent).get());
    }

    /**
     * Same injection as injectDoorActivityLogFragment.
     */
    @Override
    public void showDoorActivityLog(DoorActivityLogFragment doorActivityLogFragment) {
      injectDoorActivityLogFragment(doorActivityLogFragment);
    }

    /**
     * The class has no members to inject.
     */
    @Override
    public void injectFragment(BatteryFragment batteryFragment) {
    }

    /**
     * The class has no members to inject.
     */
    @Override
    public void injectFragment(DoorBatteryTypeDataFragment doorBatteryTypeDataFragment) {
      injectDoorBatteryTypeData(doorBatteryTypeDataFragment);
    }

    /**
     * Same injection as inject.
     */
    @Override
    public void injectOpenerEnableBluetoothFragment(OpenerEnableBluetoothFragment openerEnableBluetoothFragment) {
      inject(openerEnableBluetoothFragment);
    }

    /**
     * The class has no members to inject.
     */
    @Override
    public void injectFragment(OpenerSetupInitialFragment openerSetupInitialFragment) {
    }

    /**
     * Same injection as inject.
     */
    @Override
    public void injectOpenerAppDemoFragment(OpenerAppDemoFragment openerAppDemoFragment) {
      inject(openerAppDemoFragment);
    }

    /**
     * The class has no members to inject.
     */
    @Override
    public void onNotificationPermissionRequested(OpenerNotificationPermissionFragment openerNotificationPermissionFragment) {
    }

    /**
     * The class has no members to inject.
     */
    @Override
    public void injectOpenerEnableLocationFragment(OpenerEnableLocationFragment openerEnableLocationFragment) {
    }

    /**
     * The class has no members to inject.
     */
    @Override
    public void injectDigitalActivationRequiredFragment(OpenerDigitalActivationRequiredFragment openerDigitalActivationRequiredFragment) {
    }

    /**
     * Same injection as injectOpenerDigitalAppOpenConfigurationFragment.
     */
    @Override
    public void injectDigitalAppOpenConfigurationFragment(OpenerDigitalAppOpenConfigurationFragment openerDigitalAppOpenConfigurationFragment) {
      injectOpenerDigitalAppOpenConfigurationFragment(openerDigitalAppOpenConfigurationFragment);
    }

    /**
     * The class has no members to inject.
     */
    @Override
    public void injectDigitalActivationExplanationFragment(OpenerDigitalActivationExplanationFragment openerDigitalActivationExplanationFragment) {
    }

    /**
     * The class has no members to inject.
     */
    @Override
    public void inject(OpenerDigitalLowVoltageFailureFragment openerDigitalLowVoltageFailureFragment) {
    }

    /**
     * Same injection as inject.
     */
    @Override
    public void injectConfigurationFailureFragment(OpenerConfigurationFailureFragment openerConfigurationFailureFragment) {
      inject(openerConfigurationFailureFragment);
    }

    /**
     * Same injection as onOpenerAskAdditionalAction.
     */
    @Override
    public void injectAskAdditionalActionFragment(OpenerAskAdditionalActionFragment openerAskAdditionalActionFragment) {
      onOpenerAskAdditionalAction(openerAskAdditionalActionFragment);
    }

    /**
     * The class has no members to inject.
     */
    @Override
    public void injectSelectDoorTypeFragment(OpenerSelectDoorTypeFragment openerSelectDoorTypeFragment) {
    }

    /**
     * The class has no members to inject.
     */
    @Override
    public void inject(OpenerAddBridgeFragment openerAddBridgeFragment) {
    }

    /**
     * The class has no members to inject.
     */
    @Override
    public void inject(OpenerDoorbellCableInstructionsFragment openerDoorbellCableInstructionsFragment) {
    }

    /**
     * The class has no members to inject.
     */
    @Override
    public void inject(OpenerFinishInitializationFragment openerFinishInitializationFragment) {
    }

    /**
     * The class has no members to inject.
     */
    @Override
    public void injectSelectManufacturerFragment(OpenerSelectManufacturerFragment openerSelectManufacturerFragment) {
    }

    /**
     * The class has no members to inject.
     */
    @Override
    public void inject(OpenerCableMappingFragment openerCableMappingFragment) {
    }

    /**
     * The class has no members to inject.
     */
    @Override
    public void inject(OpenerDigitalCableMappingFragment openerDigitalCableMappingFragment) {
    }

    /**
     * Same injection as injectOpenerTakePictureFragment.
     */
    @Override
    public void injectTakePictureFragment(OpenerTakePictureFragment openerTakePictureFragment) {
      injectOpenerTakePictureFragment(openerTakePictureFragment);
    }

    /**
     * The class has no members to inject.
     */
    @Override
    public void injectSelectModelFragment(OpenerSelectModelFragment openerSelectModelFragment) {
    }

    /**
     * The class has no members to inject.
     */
    @Override
    public void onEnterDeviceName(OpenerEnterDeviceNameFragment openerEnterDeviceNameFragment) {
    }

    /**
     * The class has no members to inject.
     */
    @Override
    public void onInvitationChoice(OpenerCreateInvitationChoiceFragment openerCreateInvitationChoiceFragment) {
    }

    /**
     * The class has no members to inject.
     */
    @Override
    public void injectNonGSAMountingInstructionsFragment(OpenerNonGSAMountingInstructionsFragment openerNonGSAMountingInstructionsFragment) {
    }

    /**
     * The class has no members to inject.
     */
    @Override
    public void injectSetLocationNoPlayServicesFragment(OpenerSetLocationNoPlayServicesFragment openerSetLocationNoPlayServicesFragment) {
    }

    /**
     * The class has no members to inject.
     */
    @Override
    public void injectPluginInstructionsFragment(OpenerPluginInstructionsFragment openerPluginInstructionsFragment) {
    }

    /**
     * Same injection as inject.
     */
    @Override
    public void showInstructions(OpenerMountingInstructionsFragment openerMountingInstructionsFragment) {
      inject(openerMountingInstructionsFragment);
    }

    /**
     * The class has no members to inject.
     */
    @Override
    public void inject(OpenerIntercomOpenInstructionFragment openerIntercomOpenInstructionFragment) {
    }

    /**
     * The class has no members to inject.
     */
    @Override
    public void injectNoMatchingIntercomFragment(OpenerNoMatchingIntercomFragment openerNoMatchingIntercomFragment) {
    }

    /**
     * The class has no members to inject.
     */
    @Override
    public void injectSetLocationFragment(OpenerSetLocationFragment openerSetLocationFragment) {
    }

    /**
     * Sets the members the class takes from this component.
     */
    @Override
    public void injectRedeemFragment(MatterRedeemCodeSelectDeviceFragment matterRedeemCodeSelectDeviceFragment) {
      FragmentEndpointInjector.injectCommunicationServiceEndpoint(matterRedeemCodeSelectDeviceFragment, (CommunicationServiceEndpoint) AppComponent.provideCommunicationServiceProviderOf(singletonComponent).get());
    }

    /**
     * Same injection as onMatterPromoteRemoteAccessSelectDevice.
     */
    @Override
    public void injectPromoteFragment(MatterPromoteRemoteAccessSelectDeviceFragment matterPromoteRemoteAccessSelectDeviceFragment) {
      onMatterPromoteRemoteAccessSelectDevice(matterPromoteRemoteAccessSelectDeviceFragment);
    }

    /**
     * Same injection as injectDoorSensorResolveIssuesFinishedFragment.
     */
    @Override
    public void injectFragment(DoorSensorResolveIssuesFinishedFragment doorSensorResolveIssuesFinishedFragment) {
      injectDoorSensorResolveIssuesFinishedFragment(doorSensorResolveIssuesFinishedFragment);
    }

    /**
     * Same injection as injectDoorSensorResolveIssuesIntroFragment.
     */
    @Override
    public void injectFragment(DoorSensorResolveIssuesIntroFragment doorSensorResolveIssuesIntroFragment) {
      injectDoorSensorResolveIssuesIntroFragment(doorSensorResolveIssuesIntroFragment);
    }

    /**
     * Same injection as inject.
     */
    @Override
    public void onPushSettingsFragment(PushSettingsFragment pushSettingsFragment) {
      inject(pushSettingsFragment);
    }

    /**
     * The class has no members to inject.
     */
    @Override
    public void injectPushRestrictLockActionsFragment(PushRestrictLockActionsFragment pushRestrictLockActionsFragment) {
    }

    /**
     * Same injection as injectPushFragment.
     */
    @Override
    public void injectPushSettingsFragment2(PushSettingsFragment2 pushSettingsFragment2) {
      injectPushFragment(pushSettingsFragment2);
    }

    /**
     * The class has no members to inject.
     */
    @Override
    public void inject(SmartHostingSubscriptionSelectDeviceFragment smartHostingSubscriptionSelectDeviceFragment) {
      injectSmartHostingSubscriptionSelectDevice(smartHostingSubscriptionSelectDeviceFragment);
    }

    /**
     * Same injection as injectKeypadSelectDevice.
     */
    @Override
    public void injectKeypadSelectDeviceFragment(KeypadSelectDeviceFragment keypadSelectDeviceFragment) {
      injectKeypadSelectDevice(keypadSelectDeviceFragment);
    }

    /**
     * Same injection as onKeypadFingerprintEnrollment.
     */
    @Override
    public void inject(KeypadFingerprintEnrollmentFragment keypadFingerprintEnrollmentFragment) {
      onKeypadFingerprintEnrollment(keypadFingerprintEnrollmentFragment);
    }

    /**
     * Same injection as inject.
     */
    @Override
    public void injectKeypadFactoryResetFragment(KeypadFactoryResetFragment keypadFactoryResetFragment) {
      inject(keypadFactoryResetFragment);
    }

    /**
     * The class has no members to inject.
     */
    @Override
    public void injectKeypadFirmwareUpdateInstallFragment(KeypadFirmwareUpdateInstallFragment keypadFirmwareUpdateInstallFragment) {
    }

    /**
     * The class has no members to inject.
     */
    @Override
    public void injectKeypadInformationFragment(KeypadInformationFragment keypadInformationFragment) {
    }

    /**
     * Same injection as inject.
     */
    @Override
    public void injectKeypadFirmwareUpdateInitialFragment(KeypadFirmwareUpdateInitialFragment keypadFirmwareUpdateInitialFragment) {
      inject(keypadFirmwareUpdateInitialFragment);
    }

    /**
     * The class has no members to inject.
     */
    @Override
    public void onSectionsLoaded(ZendeskHelpCenterSectionsFragment zendeskHelpCenterSectionsFragment) {
    }

    /**
     * The class has no members to inject.
     */
    @Override
    public void inject(ZendeskHelpCenterArticleSearchFragment zendeskHelpCenterArticleSearchFragment) {
    }

    /**
     * Same injection as onZendeskHelpCenterArticles.
     */
    @Override
    public void inject(ZendeskHelpCenterArticlesFragment zendeskHelpCenterArticlesFragment) {
      onZendeskHelpCenterArticles(zendeskHelpCenterArticlesFragment);
    }

    /**
     * Same injection as onBackupConflict.
     */
    @Override
    public void inject(BackupConflictFragment backupConflictFragment) {
      onBackupConflict(backupConflictFragment);
    }

    /**
     * The class has no members to inject.
     */
    @Override
    public void onResult(BaseFragment baseFragment) {
    }

    /**
     * Same injection as inject.
     */
    @Override
    public void injectFragment(BridgeDoorPairingFragment bridgeDoorPairingFragment) {
      inject(bridgeDoorPairingFragment);
    }

    @Override
    public void injectBridgePairingNoneFoundFragment(BridgePairingNoneFoundFragment fragment) {
        injectBridgePairingNoneFoundFragmentMembers(fragment);
    }

    /**
     * Same injection as onBridgeDoorOrderFree.
     */
    @Override
    public void inject(BridgeDoorOrderFreeFragment bridgeDoorOrderFreeFragment) {
      onBridgeDoorOrderFree(bridgeDoorOrderFreeFragment);
    }

    /**
     * Same injection as onBridgeSetupInitial.
     */
    @Override
    public void onBridgeSetupInitialFragment(BridgeSetupInitialFragment bridgeSetupInitialFragment) {
      onBridgeSetupInitial(bridgeSetupInitialFragment);
    }

    /**
     * Same injection as onBridgeSetupMain.
     */
    @Override
    public void injectBridgeSetupMainFragment(BridgeSetupMainFragment bridgeSetupMainFragment) {
      onBridgeSetupMain(bridgeSetupMainFragment);
    }

    /**
     * The class has no members to inject.
     */
    @Override
    public void injectFactoryResetDeviceSelectorFragment(FactoryResetDeviceSelectorFragment factoryResetDeviceSelectorFragment) {
    }

    /**
     * Same injection as onFactoryResetKeyturnerRebootSpecific.
     */
    @Override
    public void onRebootSpecific(FactoryResetKeyturnerRebootSpecificFragment factoryResetKeyturnerRebootSpecificFragment) {
      onFactoryResetKeyturnerRebootSpecific(factoryResetKeyturnerRebootSpecificFragment);
    }

    /**
     * Same injection as onFactoryResetKeyturnerScanMaintenanceAny.
     */
    @Override
    public void onFactoryResetScan(FactoryResetKeyturnerScanMaintenanceAnyFragment factoryResetKeyturnerScanMaintenanceAnyFragment) {
      onFactoryResetKeyturnerScanMaintenanceAny(factoryResetKeyturnerScanMaintenanceAnyFragment);
    }

    /**
     * The class has no members to inject.
     */
    @Override
    public void injectFactoryResetKeyturnerIntroFragment(FactoryResetKeyturnerIntroFragment factoryResetKeyturnerIntroFragment) {
    }

    /**
     * The class has no members to inject.
     */
    @Override
    public void injectFactoryResetScanPermissionFragment(FactoryResetScanPermissionFragment factoryResetScanPermissionFragment) {
    }

    // Entry points of the injecting base classes.
    /**
     * Same injection as onKeypad2TapToUnlock.
     */
    @Override
    public void injectKeypad2TapToUnlockFragment(Keypad2TapToUnlockFragment keypad2TapToUnlockFragment) {
      onKeypad2TapToUnlock(keypad2TapToUnlockFragment);
    }

    /**
     * The class has no members to inject.
     */
    @Override
    public void onWifiConfigurationDone(SmartlockWifiConfigurationDoneFragment smartlockWifiConfigurationDoneFragment) {
    }

    /**
     * The class has no members to inject.
     */
    @Override
    public void injectSmartNotificationsSettingsFragment(SmartNotificationsSettingsFragment smartNotificationsSettingsFragment) {
    }

    /**
     * Same injection as onMatterSetupHubSelection.
     */
    @Override
    public void inject(MatterSetupHubSelectionFragment matterSetupHubSelectionFragment) {
      onMatterSetupHubSelection(matterSetupHubSelectionFragment);
    }

    /**
     * The class has no members to inject.
     */
    @Override
    public void inject(GuaranteePlusSelectSLDeviceFragment guaranteePlusSelectSLDeviceFragment) {
    }

    /**
     * Sets the members the class takes from this component.
     */
    @Override
    public void inject(MatterRemoteAccessOverviewFragment matterRemoteAccessOverviewFragment) {
      matterRemoteAccessOverviewFragment.setAnalyticsLogger((AnalyticsLogger) AppComponent.provideAnalyticsLoggerProviderOf(singletonComponent).get());
    }

    /**
     * Same injection as onManageKeypadCodesEditCode.
     */
    @Override
    public void onEditCodeFragment(ManageKeypadCodesEditCodeFragment manageKeypadCodesEditCodeFragment) {
      onManageKeypadCodesEditCode(manageKeypadCodesEditCodeFragment);
    }

    /**
     * The class has no members to inject.
     */
    @Override
    public void onConfigurationReady(OpenerDigitalOpenDoorConfigurationFragment openerDigitalOpenDoorConfigurationFragment) {
    }

    /**
     * The class has no members to inject.
     */
    @Override
    public void onFirmwareMain(FirmwareUpdateMainFragment firmwareUpdateMainFragment) {
    }

    /**
     * Same injection as onFirmwareUpdateOpenerMaintenanceScan.
     */
    @Override
    public void inject(FirmwareUpdateOpenerMaintenanceScanFragment firmwareUpdateOpenerMaintenanceScanFragment) {
      onFirmwareUpdateOpenerMaintenanceScan(firmwareUpdateOpenerMaintenanceScanFragment);
    }

    /**
     * The class has no members to inject.
     */
    @Override
    public void onKeypadSettingsFragment(KeypadSetupSettingsFragment keypadSetupSettingsFragment) {
    }

    /**
     * The class has no members to inject.
     */
    @Override
    public void onButtonSettingChanged(KeypadSetupChangeButtonSettingFragment keypadSetupChangeButtonSettingFragment) {
    }

    /**
     * Same injection as onBridgeDoorOrderFreeDone.
     */
    @Override
    public void onBridgeDoorOrderFreeDoneShown(BridgeDoorOrderFreeDoneFragment bridgeDoorOrderFreeDoneFragment) {
      onBridgeDoorOrderFreeDone(bridgeDoorOrderFreeDoneFragment);
    }

    /**
     * The class has no members to inject.
     */
    @Override
    public void injectDeviceSettingsFragment(DeviceSettingsFragment deviceSettingsFragment) {
    }

    /**
     * Sets the members the class takes from this component.
     */
    @Override
    public void injectDeviceSwipeActionsFragment(DeviceSwipeActionsFragment deviceSwipeActionsFragment) {
      FragmentEndpointInjector.injectCommunicationServiceEndpoint(deviceSwipeActionsFragment, (CommunicationServiceEndpoint) AppComponent.provideCommunicationServiceProviderOf(singletonComponent).get());
    }

    /**
     * The class has no members to inject.
     */
    @Override
    public void injectKeypadCodesFragment(KeypadCodesFragment keypadCodesFragment) {
    }

    /**
     * Same injection as onKeypadCodeDetail.
     */
    @Override
    public void injectKeypadCodeDetailFragment(KeypadCodeDetailFragment keypadCodeDetailFragment) {
      onKeypadCodeDetail(keypadCodeDetailFragment);
    }

    /**
     * The override and its helper live far apart in this class. A search by fragment name
     * finds both; keep them in step when the fragment's fields change.
     */
    @Override
    public void injectDeviceAuthListFragment(DeviceAuthListFragment fragment) {
        injectDeviceAuthListFragmentMembers(fragment);
    }

    /**
     * Same injection as onKeypadKeepCodes.
     */
    @Override
    public void injectKeypadKeepCodesFragment(KeypadKeepCodesFragment keypadKeepCodesFragment) {
      onKeypadKeepCodes(keypadKeepCodesFragment);
    }

    /**
     * Same injection as inject.
     */
    @Override
    public void injectKeypadUpgradeFragment(KeypadUpgradeFragment keypadUpgradeFragment) {
      inject(keypadUpgradeFragment);
    }

    /**
     * Same injection as inject.
     */
    @Override
    public void injectDoorTimeControlEditFragment(DoorTimeControlEditFragment doorTimeControlEditFragment) {
      inject(doorTimeControlEditFragment);
    }

    /**
     * Same injection as inject.
     */
    @Override
    public void injectDoorTimeControlListFragment(DoorTimeControlListFragment doorTimeControlListFragment) {
      inject(doorTimeControlListFragment);
    }

    /**
     * Same injection as onOpenerDigitalStepOutside.
     */
    @Override
    public void onStepOutsideReady(OpenerDigitalStepOutsideFragment openerDigitalStepOutsideFragment) {
      onOpenerDigitalStepOutside(openerDigitalStepOutsideFragment);
    }

    /**
     * The class has no members to inject.
     */
    @Override
    public void onRingDoorbellConfigurationReady(OpenerDigitalRingDoorbellConfigurationFragment openerDigitalRingDoorbellConfigurationFragment) {
    }

    /**
     * Same injection as inject.
     */
    @Override
    public void onOpenDoorConfigurationReady(OpenerOpenDoorConfigurationFragment openerOpenDoorConfigurationFragment) {
      inject(openerOpenDoorConfigurationFragment);
    }

    /**
     * The class has no members to inject.
     */
    @Override
    public void onOpenDoorCheckConfigurationReady(OpenerOpenDoorCheckConfigurationFragment openerOpenDoorCheckConfigurationFragment) {
    }

    /**
     * Same injection as injectOpenerRTOConfigurationFragment.
     */
    @Override
    public void onRtoConfigurationReady(OpenerRTOConfigurationFragment openerRTOConfigurationFragment) {
      injectOpenerRTOConfigurationFragment(openerRTOConfigurationFragment);
    }

    /**
     * Same injection as inject.
     */
    @Override
    public void onResetCableSettingsReady(OpenerDigitalResetCableSettingsFragment openerDigitalResetCableSettingsFragment) {
      inject(openerDigitalResetCableSettingsFragment);
    }

    /**
     * Same injection as onOpenerNoBridgeConfiguration.
     */
    @Override
    public void onNoBridgeConfigurationReady(OpenerNoBridgeConfigurationFragment openerNoBridgeConfigurationFragment) {
      onOpenerNoBridgeConfiguration(openerNoBridgeConfigurationFragment);
    }

    /**
     * The class has no members to inject.
     */
    @Override
    public void onStartConfigurationReady(OpenerStartConfigurationFragment openerStartConfigurationFragment) {
    }

    /**
     * Same injection as onFirmwareUpdateTransfer.
     */
    @Override
    public void inject(FirmwareUpdateTransferFragment firmwareUpdateTransferFragment) {
      onFirmwareUpdateTransfer(firmwareUpdateTransferFragment);
    }

    /**
     * The class has no members to inject.
     */
    @Override
    public void inject(FirmwareUpdateInstallingFragment firmwareUpdateInstallingFragment) {
    }

    /**
     * Same injection as onFirmwareUpdateKeyturnerMaintenanceScan.
     */
    @Override
    public void inject(FirmwareUpdateKeyturnerMaintenanceScanFragment firmwareUpdateKeyturnerMaintenanceScanFragment) {
      onFirmwareUpdateKeyturnerMaintenanceScan(firmwareUpdateKeyturnerMaintenanceScanFragment);
    }

    /**
     * The class has no members to inject.
     */
    @Override
    public void onKeypadPairingFragmentReady(KeypadSetupDevicePairingFragment keypadSetupDevicePairingFragment) {
    }

    /**
     * Same injection as onKeypadSetFingerprintName.
     */
    @Override
    public void inject(KeypadSetFingerprintNameFragment keypadSetFingerprintNameFragment) {
      onKeypadSetFingerprintName(keypadSetFingerprintNameFragment);
    }

    /**
     * The class has no members to inject.
     */
    @Override
    public void inject(KeypadSetupSuccessFragment keypadSetupSuccessFragment) {
    }

    /**
     * The class has no members to inject.
     */
    @Override
    public void injectFactoryResetOpenerScanMaintenanceFragment(FactoryResetOpenerScanMaintenanceFragment factoryResetOpenerScanMaintenanceFragment) {
    }

    /**
     * The class has no members to inject.
     */
    @Override
    public void injectFactoryResetOpenerExecuteFragment(FactoryResetOpenerExecuteFragment factoryResetOpenerExecuteFragment) {
    }

    // The fragment component slice that implements the injecting bases' injectInto entry points.
    /**
     * Leaves the fragment untouched, so it keeps only the fields it already had when it was
     * passed in.
     */
    @Override
    public void injectIntoAskSecurityPinDialog(final AskSecurityPinDialogFragment fragment) {
    }

    @Override
    public void injectIntoDeviceAuthList(final DeviceAuthListFragment fragment) {
        // The returned fragment is dropped; the override exists so callers can inject through
        // the base type without knowing the concrete helper.
        this.injectDeviceAuthList(fragment);
    }

    @Override
    public void injectIntoKeypadCodes(final KeypadCodesFragment fragment) {
        this.injectKeypadCodesFragmentMembers(fragment);
    }

    @Override
    public void injectIntoAutoUnlockExpertSettings(final AutoUnlockExpertSettingsFragment fragment) {
    }

    @Override
    public void injectIntoAutoUnlockActivation(final AutoUnlockActivationFragment fragment) {
    }

    @Override
    public void injectIntoAutoUnlockWizardInfo(final AutoUnlockWizardInfoFragment fragment) {
    }

    @Override
    public void injectIntoBackupFragmentBase(final BackupFragmentBase fragment) {
    }

    @Override
    public void injectIntoCreateServiceTicketDescription(final CreateServiceTicketDescriptionFragment fragment) {
    }

    @Override
    public void injectIntoDeviceSwipeActions(final DeviceSwipeActionsFragment fragment) {
        this.injectDeviceSwipeActions(fragment);
    }

    @Override
    public void injectIntoDoorAddBridge(final DoorAddBridgeFragment fragment) {
    }

    @Override
    public void injectIntoDoorDeactivationFailed(final DoorDeactivationFailedFragment fragment) {
    }

    @Override
    public void injectIntoDoorDoorSensorWarning(final DoorDoorSensorWarningFragment fragment) {
        this.injectDoorDoorSensorWarningFragment(fragment);
    }

    @Override
    public void injectIntoDoorManageAuthorizationBasicData(final DoorManageAuthorizationBasicDataFragment fragment) {
        this.injectDoorManageAuthorizationBasicDataFragment(fragment);
    }

    @Override
    public void injectIntoDoorSecurityPinDialog(final DoorSecurityPinDialogFragment fragment) {
    }

    @Override
    public void injectInto(final DoorSensorConfigureLoggingFragment fragment) {
    }

    @Override
    public void inject(final DoorSensorConfigureWarningFragment fragment) {
    }

    @Override
    public void injectIntoDoorSetLocation(final DoorSetLocationFragment fragment) {
    }

    @Override
    public void injectIntoExternalDoorSensorCalibrationFailed(final ExternalDoorSensorCalibrationFailedFragment fragment) {
    }

    @Override
    public void injectIntoExternalDoorSensorFirmwareCheck(final ExternalDoorSensorFirmwareCheckFragment fragment) {
    }

    @Override
    public void injectIntoExternalDoorSensorFirmwareDownloadAndTransfer(final ExternalDoorSensorFirmwareDownloadAndTransferFragment fragment) {
    }

    @Override
    public void injectIntoExternalDoorSensorOpenDoorWarning(final ExternalDoorSensorOpenDoorWarningFragment fragment) {
    }

    @Override
    public void injectIntoExternalDoorSensorPairingSuccessful(final ExternalDoorSensorPairingSuccessfulFragment fragment) {
    }

    @Override
    public void injectIntoExternalDoorsensorUpdateRequired(final ExternalDoorsensorUpdateRequiredFragment fragment) {
    }

    @Override
    public void injectIntoFactoryResetDeviceSelector(final FactoryResetDeviceSelectorFragment fragment) {
    }

    @Override
    public void injectIntoFactoryResetScanPermission(final FactoryResetScanPermissionFragment fragment) {
    }

    @Override
    public void injectIntoFirmwareUpdateInstalling(final FirmwareUpdateInstallingFragment fragment) {
    }

    @Override
    public void injectIntoFirmwareUpdateMain(final FirmwareUpdateMainFragment fragment) {
    }

    @Override
    public void injectIntoFobFirmwareUpdateCheck(final FobFirmwareUpdateCheckFragment fragment) {
    }

    @Override
    public void injectIntoGarminConnectAddDevices(final GarminConnectAddDevicesFragment fragment) {
    }

    @Override
    public void injectIntoGarminConnectPairedDevices(final GarminConnectPairedDevicesFragment fragment) {
    }

    @Override
    public void injectIntoGarminConnectStartSetup(final GarminConnectStartSetupFragment fragment) {
    }

    @Override
    public void injectIntoGuaranteePlusOverview(final GuaranteePlusOverviewFragment fragment) {
    }

    @Override
    public void injectIntoHarmonyWearStartSetup(final HarmonyWearStartSetupFragment fragment) {
    }

    @Override
    public void injectIntoWizardPrompt(final WizardPromptFragment fragment) {
    }

    @Override
    public void injectIntoIHDTimeLimitedAccess(final IHDTimeLimitedAccessFragment fragment) {
    }

    @Override
    public void injectIntoInHomeDeliveryStart(final InHomeDeliveryStartFragment fragment) {
    }

    @Override
    public void injectIntoInvitationCodeInput(final InvitationCodeInputFragment fragment) {
    }

    @Override
    public void injectIntoKeyturnerAuthorizationsList(final KeyturnerAuthorizationsListFragment fragment) {
        this.injectKeyturnerAuthorizationsList(fragment);
    }

    @Override
    public void injectIntoKeyturnerDeviceSettings(final KeyturnerDeviceSettingsFragment fragment) {
        this.injectKeyturnerDeviceSettings(fragment);
    }

    @Override
    public void injectIntoKeyturnerNightModeSettings(final KeyturnerNightModeSettingsFragment fragment) {
        // Routes to a helper with a different naming pattern than its neighbours, so renaming
        // the helpers by pattern would miss this one.
        this.injectEndpointIntoKeyturnerNightModeSettingsFragment(fragment);
    }

    @Override
    public void injectIntoKeypad2LockSettings(final Keypad2LockSettingsFragment fragment) {
        this.injectKeypad2LockSettings(fragment);
    }

    @Override
    public void injectIntoKeypadBatteryType(final KeypadBatteryTypeFragment fragment) {
        this.injectKeypadBatteryType(fragment);
    }

    @Override
    public void injectIntoBaseKeypad(final BaseKeypadFragment fragment) {
    }

    @Override
    public void injectIntoKeypadSetupDevicePairing(final KeypadSetupDevicePairingFragment fragment) {
    }

    @Override
    public void injectIntoKeypadSetupSuccess(final KeypadSetupSuccessFragment fragment) {
    }

    @Override
    public void inject(final KeypadSetupVerifyMaintenancePinFragment fragment) {
    }

    @Override
    public void injectIntoLiftUpHandleAdditionalSettings2(final LiftUpHandleAdditionalSettings2Fragment fragment) {
    }

    @Override
    public void injectIntoMatterRemoteAccessOverview(final MatterRemoteAccessOverviewFragment fragment) {
        // The three Matter overrides route to session injectors rather than the endpoint
        // helpers used by most other screens.
        this.injectSessionIntoMatterRemoteAccessOverviewFragment(fragment);
    }

    @Override
    public void injectIntoMatterRemoteAccessRedeemCode(final MatterRemoteAccessRedeemCodeFragment fragment) {
    }

    @Override
    public void injectIntoMatterSetupInitial(final MatterSetupInitialFragment fragment) {
        this.injectSessionIntoMatterSetupInitialFragment(fragment);
    }

    @Override
    public void injectIntoMatterStatus(final MatterStatusFragment fragment) {
        this.injectSessionIntoMatterStatusFragment(fragment);
    }

    @Override
    public void injectIntoServiceEndpointFragment(final BaseNukiServiceFragment fragment) {
        // Goes through the service-endpoint helper, which uses its own injector type rather
        // than the shared endpoint injector.
        this.injectServiceEndpointFragment(fragment);
    }

    @Override
    public void injectIntoNukiServices(final NukiServicesFragment fragment) {
    }

    @Override
    public void injectIntoNukiWebInitial(final NukiWebInitialFragment fragment) {
    }

    @Override
    public void inject(final OpenerActivityLogFragment fragment) {
        this.injectOpenerActivityLog(fragment);
    }

    @Override
    public void injectIntoOpenerComposeCableMapping(final OpenerComposeCableMappingFragment fragment) {
    }

    @Override
    public void injectIntoOpenerConfigurationSettings(final OpenerConfigurationSettingsFragment fragment) {
        this.injectOpenerConfigurationSettings(fragment);
    }

    @Override
    public void injectIntoOpenerCreateInvitationChoice(final OpenerCreateInvitationChoiceFragment fragment) {
    }

    @Override
    public void injectIntoOpenerDigitalActivationRequired(final OpenerDigitalActivationRequiredFragment fragment) {
    }

    @Override
    public void injectIntoOpenerDigitalLowVoltageFailure(final OpenerDigitalLowVoltageFailureFragment fragment) {
    }

    @Override
    public void injectIntoOpenerDigitalOpenDoorConfiguration(final OpenerDigitalOpenDoorConfigurationFragment fragment) {
    }

    @Override
    public void injectIntoOpenerDigitalRingDoorbellConfiguration(final OpenerDigitalRingDoorbellConfigurationFragment fragment) {
    }

    @Override
    public void injectIntoOpenerFinishInitialization(final OpenerFinishInitializationFragment fragment) {
    }

    @Override
    public void injectIntoOpenerIntercomOpenInstruction(final OpenerIntercomOpenInstructionFragment fragment) {
    }

    @Override
    public void injectIntoOpenerManageAuthorizationBasicData(final OpenerManageAuthorizationBasicDataFragment fragment) {
        this.injectOpenerManageAuthorizationBasicData(fragment);
    }

    @Override
    public void injectIntoOpenerNoMatchingIntercom(final OpenerNoMatchingIntercomFragment fragment) {
    }

    @Override
    public void injectIntoOpenerNonGSAMountingInstructions(final OpenerNonGSAMountingInstructionsFragment fragment) {
    }

    @Override
    public void injectIntoOpenerSelectManufacturer(final OpenerSelectManufacturerFragment fragment) {
    }

    @Override
    public void injectIntoOpenerSelectModel(final OpenerSelectModelFragment fragment) {
    }

    @Override
    public void injectIntoOpenerSetLocationNoPlayServices(final OpenerSetLocationNoPlayServicesFragment fragment) {
    }

    @Override
    public void injectIntoOpenerSetupInitial(final OpenerSetupInitialFragment fragment) {
    }

    @Override
    public void injectIntoNavigation(final NavigationFragment fragment) {
    }

    @Override
    public void injectIntoPushRestrictLockActions(final PushRestrictLockActionsFragment fragment) {
    }

    @Override
    public void injectIntoSmartHostingSubscriptionInfo(final SmartHostingSubscriptionInfoFragment fragment) {
    }

    @Override
    public void injectIntoSmartHostingSubscriptionRedeemCode(final SmartHostingSubscriptionRedeemCodeFragment fragment) {
    }

    @Override
    public void injectIntoSmartLockWifiExpertSettings(final SmartLockWifiExpertSettingsFragment fragment) {
    }

    @Override
    public void injectIntoSmartlockWifiConfigurationDone(final SmartlockWifiConfigurationDoneFragment fragment) {
    }

    @Override
    public void injectIntoSmartlockWifiConfigurationEnterCredentials(final SmartlockWifiConfigurationEnterCredentialsFragment fragment) {
    }

    @Override
    public void injectIntoSmartlockWifiConfigurationInitial(final SmartlockWifiConfigurationInitialFragment fragment) {
    }

    @Override
    public void injectIntoSmartlockWifiConfigurationOtherNetwork(final SmartlockWifiConfigurationOtherNetworkFragment fragment) {
    }

    @Override
    public void injectIntoSmartlockWifiConfigurationSelectWifi(final SmartlockWifiConfigurationSelectWifiFragment fragment) {
    }

    @Override
    public void injectIntoNukiDevices(final NukiDevicesFragment fragment) {
        // Only the communication endpoint is set on this screen; no data source is injected.
        this.injectNukiDevices(fragment);
    }

    @Override
    public void injectIntoDeviceActionsBottomSheet(final DeviceActionsBottomSheet fragment) {
        fragment.serviceEndpoint = (CommunicationServiceEndpoint) AppComponent.communicationServiceEndpointProvider(singletonComponent).get();
    }

    @Override
    public void injectIntoTizenPairing(final TizenPairingFragment fragment) {
    }

    @Override
    public void injectIntoVirtualSmartLockAdminSettings(final VirtualSmartLockAdminSettingsFragment fragment) {
    }

    @Override
    public void injectIntoZendeskHelpCenterArticleSearch(
            final ZendeskHelpCenterArticleSearchFragment fragment) {
    }







    public final BridgePairingNoneFoundFragment injectBridgePairingNoneFoundFragmentMembers(final BridgePairingNoneFoundFragment fragment) {
        FragmentEndpointInjector.injectCommunicationServiceEndpoint(fragment, (CommunicationServiceEndpoint) AppComponent.communicationServiceEndpointProvider(singletonComponent).get());
        return fragment;
    }





    /**
     * The app name input takes the analytics logger, as the other welcome-flow screens do.
     */
    public final AppNameInputFragment injectAppNameInput(final AppNameInputFragment fragment) {
        fragment.setAnalyticsLogger((AnalyticsLogger) AppComponent.provideAnalyticsLoggerProviderOf(singletonComponent).get());
        return fragment;
    }

    /**
     * The auto unlock wizard's first screen sends its requests through the communication endpoint
     * (its base is a BaseFragment); that is the only member it takes.
     */
    public final AutoUnlockWizardInitialFragment injectEndpointIntoAutoUnlockWizardInitialFragment(final AutoUnlockWizardInitialFragment fragment) {
        FragmentEndpointInjector.injectCommunicationServiceEndpoint(fragment, (CommunicationServiceEndpoint) AppComponent.getCommunicationServiceEndpointProvider(singletonComponent).get());
        return fragment;
    }

    /**
     * The Matter device choice is an authorization list (a BaseFragment): only the endpoint is set.
     */
    public final MatterPromoteRemoteAccessSelectDeviceFragment injectMatterPromoteRemoteAccessSelectDeviceFragment(final MatterPromoteRemoteAccessSelectDeviceFragment fragment) {
        FragmentEndpointInjector.injectCommunicationServiceEndpoint(fragment, (CommunicationServiceEndpoint) AppComponent.getCommunicationServiceEndpointProvider(singletonComponent).get());
        return fragment;
    }

    // The Matter screens' injected member is the analytics logger (the hub selection holds it
    // under the name viewModelFactory).
    public final MatterSetupHubSelectionFragment injectSessionIntoMatterSetupHubSelectionFragment(final MatterSetupHubSelectionFragment fragment) {
        fragment.setViewModelFactory((AnalyticsLogger) AppComponent.provideAnalyticsLoggerProviderOf(singletonComponent).get());
        return fragment;
    }

    public final MatterRemoteAccessOverviewFragment injectSessionIntoMatterRemoteAccessOverviewFragment(final MatterRemoteAccessOverviewFragment fragment) {
        fragment.setAnalyticsLogger((AnalyticsLogger) AppComponent.provideAnalyticsLoggerProviderOf(singletonComponent).get());
        return fragment;
    }

    public final MatterSetupInitialFragment injectSessionIntoMatterSetupInitialFragment(final MatterSetupInitialFragment fragment) {
        fragment.setAnalyticsLogger((AnalyticsLogger) AppComponent.provideAnalyticsLoggerProviderOf(singletonComponent).get());
        return fragment;
    }

    public final MatterStatusFragment injectSessionIntoMatterStatusFragment(final MatterStatusFragment fragment) {
        fragment.setAnalyticsLogger((AnalyticsLogger) AppComponent.provideAnalyticsLoggerProviderOf(singletonComponent).get());
        return fragment;
    }

    public final DependentFragment injectDependentFragment(final DependentFragment dependent) {
        // Uses its own dependency provider and injector rather than the communication
        // endpoint. The fragment is named "dependent" here but is returned the same way.
        DependentFragmentInjector.injectDependency(dependent, (FragmentDependency) AppComponent.fragmentDependencyProvider(singletonComponent).get());
        return dependent;
    }

    public final DeviceSwipeActionsFragment injectDeviceSwipeActions(final DeviceSwipeActionsFragment fragment) {
        FragmentEndpointInjector.injectCommunicationServiceEndpoint(fragment, (CommunicationServiceEndpoint) AppComponent.communicationServiceEndpointProvider(singletonComponent).get());
        return fragment;
    }









    public final DoorBatteryTypeDataFragment injectDoorBatteryTypeData(final DoorBatteryTypeDataFragment fragment) {
        FragmentEndpointInjector.injectCommunicationServiceEndpoint(fragment, (CommunicationServiceEndpoint) AppComponent.communicationServiceEndpointProvider(singletonComponent).get());
        return fragment;
    }

    public final NukiDevicesFragment injectNukiDevices(final NukiDevicesFragment fragment) {
        ServiceEndpointFragmentInjector.injectCommunicationServiceEndpoint(fragment, (CommunicationServiceEndpoint) AppComponent.communicationServiceEndpointProvider(singletonComponent).get());
        return fragment;
    }

    public final OpenerActivityLogFragment injectOpenerActivityLog(final OpenerActivityLogFragment fragment) {
        FragmentEndpointInjector.injectCommunicationServiceEndpoint(fragment, (CommunicationServiceEndpoint) AppComponent.communicationServiceEndpointProvider(singletonComponent).get());
        // Opener screens take an opener data source instead of the door one; mixing the two
        // providers would only show up at the cast.
        OpenerActivityLogFragmentInjector.injectOpenerDataSource(fragment, (NukiDeviceApi) AppComponent.nukiDeviceApiProviderOf(singletonComponent).get());
        return fragment;
    }

    public final OpenerAuthorizationsListFragment injectOpenerAuthorizationsList(final OpenerAuthorizationsListFragment fragment) {
        FragmentEndpointInjector.injectCommunicationServiceEndpoint(fragment, (CommunicationServiceEndpoint) AppComponent.communicationServiceEndpointProvider(singletonComponent).get());
        // The list injector here is shared with the fob authorizations list below. Any change
        // to its parameter type must still accept both fragments.
        OpenerAuthorizationsListInjector.injectOpenerDataSource(fragment, (NukiDeviceApi) AppComponent.nukiDeviceApiProviderOf(singletonComponent).get());
        return fragment;
    }

    public final OpenerConfigurationSettingsFragment injectOpenerConfigurationSettings(final OpenerConfigurationSettingsFragment fragment) {
        FragmentEndpointInjector.injectCommunicationServiceEndpoint(fragment, (CommunicationServiceEndpoint) AppComponent.communicationServiceEndpointProvider(singletonComponent).get());
        return fragment;
    }





    public final OpenerManageAuthorizationBasicDataFragment injectOpenerManageAuthorizationBasicData(final OpenerManageAuthorizationBasicDataFragment fragment) {
        FragmentEndpointInjector.injectCommunicationServiceEndpoint(fragment, (CommunicationServiceEndpoint) AppComponent.communicationServiceEndpointProvider(singletonComponent).get());
        // The third opener screen with a data source, again set after the endpoint through a
        // screen-specific injector.
        OpenerManageAuthorizationBasicDataFragmentInjector.injectOpenerDataSource(fragment, (NukiDeviceApi) AppComponent.nukiDeviceApiProviderOf(singletonComponent).get());
        return fragment;
    }







    public final BaseNukiServiceFragment injectServiceEndpointFragment(final BaseNukiServiceFragment fragment) {
        // The service-endpoint injector is used here instead of the shared endpoint injector.
        // The endpoint value comes from the same provider as everywhere else.
        ServiceEndpointFragmentInjector.injectCommunicationServiceEndpoint(fragment, (CommunicationServiceEndpoint) AppComponent.communicationServiceEndpointProvider(singletonComponent).get());
        return fragment;
    }

    public final SmartHostingSubscriptionSelectDeviceFragment injectSmartHostingSubscriptionSelectDevice(final SmartHostingSubscriptionSelectDeviceFragment fragment) {
        // Endpoint only, like the other selection and setup screens above. A change to the
        // endpoint provider affects every helper in this class at once.
        FragmentEndpointInjector.injectCommunicationServiceEndpoint(fragment, (CommunicationServiceEndpoint) AppComponent.communicationServiceEndpointProvider(singletonComponent).get());
        return fragment;
    }

    // Member injection helpers of the fragments below, from the component slice that held them.
    public final BridgeDoorOrderFreeFragment injectBridgeDoorOrderFree(final BridgeDoorOrderFreeFragment fragment) {
        FragmentEndpointInjector.injectCommunicationServiceEndpoint(fragment, (CommunicationServiceEndpoint) AppComponent.communicationServiceEndpointProvider(singletonComponent).get());
        return fragment;
    }

    /**
     * The provider is asked with a fresh get() on every call. Whether each fragment receives
     * the same endpoint depends on the provider, not on this method.
     */
    public final BridgeDoorOrderFreeDoneFragment injectBridgeDoorOrderFreeDone(final BridgeDoorOrderFreeDoneFragment fragment) {
        // The provider result is cast to the endpoint type. If the provider yields another
        // type, this throws ClassCastException before the fragment is touched.
        FragmentEndpointInjector.injectCommunicationServiceEndpoint(fragment, (CommunicationServiceEndpoint) AppComponent.communicationServiceEndpointProvider(singletonComponent).get());
        return fragment;
    }

    public final BridgeDoorPairingFragment injectBridgeDoorPairing(final BridgeDoorPairingFragment fragment) {
        FragmentEndpointInjector.injectCommunicationServiceEndpoint(fragment, (CommunicationServiceEndpoint) AppComponent.communicationServiceEndpointProvider(singletonComponent).get());
        return fragment;
    }

    public final BridgeSetupInitialFragment injectBridgeSetupInitial(final BridgeSetupInitialFragment fragment) {
        FragmentEndpointInjector.injectCommunicationServiceEndpoint(fragment, (CommunicationServiceEndpoint) AppComponent.communicationServiceEndpointProvider(singletonComponent).get());
        return fragment;
    }

    public final BridgeSetupMainFragment injectBridgeSetupMain(final BridgeSetupMainFragment fragment) {
        FragmentEndpointInjector.injectCommunicationServiceEndpoint(fragment, (CommunicationServiceEndpoint) AppComponent.communicationServiceEndpointProvider(singletonComponent).get());
        return fragment;
    }

    public final DoorActivityLogFragment injectDoorActivityLog(final DoorActivityLogFragment fragment) {
        // The endpoint is set before the data source. Both are in place before the fragment is
        // returned, so a caller never receives it half-injected unless one of the calls
        // throws.
        FragmentEndpointInjector.injectCommunicationServiceEndpoint(fragment, (CommunicationServiceEndpoint) AppComponent.communicationServiceEndpointProvider(singletonComponent).get());
        // The door data source comes from its own provider through a screen-specific injector,
        // separate from the endpoint injector.
        DoorActivityLogFragmentInjector.injectDoorDataSource(fragment, (DoorService) AppComponent.doorServiceProviderOf(singletonComponent).get());
        return fragment;
    }

    public final DoorAdminFragment injectDoorAdmin(final DoorAdminFragment fragment) {
        FragmentEndpointInjector.injectCommunicationServiceEndpoint(fragment, (CommunicationServiceEndpoint) AppComponent.communicationServiceEndpointProvider(singletonComponent).get());
        return fragment;
    }

    public final DoorAuthorizationsListFragment injectDoorAuthorizationsList(final DoorAuthorizationsListFragment fragment) {
        FragmentEndpointInjector.injectCommunicationServiceEndpoint(fragment, (CommunicationServiceEndpoint) AppComponent.communicationServiceEndpointProvider(singletonComponent).get());
        // Same two-step order as the door activity log: endpoint first, then the door data
        // source through this screen's own injector.
        DoorAuthorizationsListFragmentInjector.injectDoorDataSource(fragment, (DoorService) AppComponent.doorServiceProviderOf(singletonComponent).get());
        return fragment;
    }

    public final DoorAutoLockDurationFragment injectDoorAutoLockDuration(final DoorAutoLockDurationFragment fragment) {
        FragmentEndpointInjector.injectCommunicationServiceEndpoint(fragment, (CommunicationServiceEndpoint) AppComponent.communicationServiceEndpointProvider(singletonComponent).get());
        return fragment;
    }

    public final BoxActivityLogFragment injectBoxActivityLog(final BoxActivityLogFragment fragment) {
        FragmentEndpointInjector.injectCommunicationServiceEndpoint(fragment, (CommunicationServiceEndpoint) AppComponent.communicationServiceEndpointProvider(singletonComponent).get());
        return fragment;
    }

    public final KeyturnerTimeControlListFragment injectKeyturnerTimeControlList(final KeyturnerTimeControlListFragment fragment) {
        FragmentEndpointInjector.injectCommunicationServiceEndpoint(fragment, (CommunicationServiceEndpoint) AppComponent.communicationServiceEndpointProvider(singletonComponent).get());
        return fragment;
    }

    public final PendingInjection injectPendingInjectionMembers(final PendingInjection pendingInjection) {
        pendingInjection.communicationEndpoint = (CommunicationServiceEndpoint) AppComponent.communicationServiceEndpointProvider(singletonComponent).get();
        return pendingInjection;
    }

    public final MyHelper injectMyHelper(final MyHelper my) {
        my.communicationEndpoint = (CommunicationServiceEndpoint) AppComponent.communicationServiceEndpointProvider(singletonComponent).get();
        return my;
    }

    public final ObjectHolder injectEndpointIntoObjectHolder(final ObjectHolder objectHolder) {
        objectHolder.communicationEndpoint = (CommunicationServiceEndpoint) AppComponent.communicationServiceEndpointProvider(singletonComponent).get();
        return objectHolder;
    }

    public final TokenHolder injectEndpointIntoTokenHolder(final TokenHolder tokenHolder) {
        tokenHolder.communicationEndpoint = (CommunicationServiceEndpoint) AppComponent.communicationServiceEndpointProvider(singletonComponent).get();
        return tokenHolder;
    }

    public final UiCallbackFragment injectEndpointIntoUiCallbackFragment(final UiCallbackFragment fragment) {
        FragmentEndpointInjector.injectCommunicationServiceEndpoint(fragment, (CommunicationServiceEndpoint) AppComponent.communicationServiceEndpointProvider(singletonComponent).get());
        return fragment;
    }

    public final ManageKeypadCodesEditCodeFragment injectEndpointIntoManageKeypadCodesEditCodeFragment(final ManageKeypadCodesEditCodeFragment fragment) {
        FragmentEndpointInjector.injectCommunicationServiceEndpoint(fragment, (CommunicationServiceEndpoint) AppComponent.communicationServiceEndpointProvider(singletonComponent).get());
        return fragment;
    }

    public final BoxDeviceSettingsFragment injectEndpointIntoBoxDeviceSettingsFragment(final BoxDeviceSettingsFragment fragment) {
        FragmentEndpointInjector.injectCommunicationServiceEndpoint(fragment, (CommunicationServiceEndpoint) AppComponent.communicationServiceEndpointProvider(singletonComponent).get());
        return fragment;
    }

    public final KeyturnerNightModeSettingsFragment injectEndpointIntoKeyturnerNightModeSettingsFragment(final KeyturnerNightModeSettingsFragment fragment) {
        FragmentEndpointInjector.injectCommunicationServiceEndpoint(fragment, (CommunicationServiceEndpoint) AppComponent.communicationServiceEndpointProvider(singletonComponent).get());
        return fragment;
    }

    public final DeviceAuthListFragment injectDeviceAuthList(final DeviceAuthListFragment fragment) {
        FragmentEndpointInjector.injectCommunicationServiceEndpoint(fragment, (CommunicationServiceEndpoint) AppComponent.communicationServiceEndpointProvider(singletonComponent).get());
        return fragment;
    }

    public final OpenerDeviceSettingsFragment injectOpenerDeviceSettings(final OpenerDeviceSettingsFragment fragment) {
        FragmentEndpointInjector.injectCommunicationServiceEndpoint(fragment, (CommunicationServiceEndpoint) AppComponent.communicationServiceEndpointProvider(singletonComponent).get());
        return fragment;
    }

    public final OpenerFobAuthorizationsListFragment injectOpenerFobAuthorizationsList(final OpenerFobAuthorizationsListFragment fragment) {
        FragmentEndpointInjector.injectCommunicationServiceEndpoint(fragment, (CommunicationServiceEndpoint) AppComponent.communicationServiceEndpointProvider(singletonComponent).get());
        // Reuses the opener authorizations-list injector rather than a fob-specific one, so
        // both list screens get their data source the same way.
        OpenerAuthorizationsListInjector.injectOpenerDataSource(fragment, (NukiDeviceApi) AppComponent.nukiDeviceApiProviderOf(singletonComponent).get());
        return fragment;
    }

    public final OpenerManageKeypadCodesListFragment injectOpenerManageKeypadCodesList(final OpenerManageKeypadCodesListFragment fragment) {
        FragmentEndpointInjector.injectCommunicationServiceEndpoint(fragment, (CommunicationServiceEndpoint) AppComponent.communicationServiceEndpointProvider(singletonComponent).get());
        return fragment;
    }

    public final OpenerRTOActionFragment injectOpenerRTOAction(final OpenerRTOActionFragment fragment) {
        FragmentEndpointInjector.injectCommunicationServiceEndpoint(fragment, (CommunicationServiceEndpoint) AppComponent.communicationServiceEndpointProvider(singletonComponent).get());
        return fragment;
    }

    public final SelectDeviceFragment injectSelectDevice(final SelectDeviceFragment fragment) {
        FragmentEndpointInjector.injectCommunicationServiceEndpoint(fragment, (CommunicationServiceEndpoint) AppComponent.communicationServiceEndpointProvider(singletonComponent).get());
        return fragment;
    }

    /**
     * Logger-only, like the other Matter setup helpers. The keypad NFC variant gets no
     * endpoint here.
     */
    public final MatterSetupInitialKeypadNfcFragment injectMatterSetupInitialKeypadNfcFragmentMembers(MatterSetupInitialKeypadNfcFragment fragment) {
        MatterSetupInitialKeypadNfcFragmentInjector.injectAnalyticsLogger(fragment, (AnalyticsLogger) AppComponent.provideAnalyticsLoggerProviderOf(singletonComponent).get());
        return fragment;
    }
  


    @Override
    public void injectChangelogFragment(FirmwareUpdateChangelogFragment fragment) {}

    @Override
    public void injectAutoUnlockExpertSettingsSelectionFragment(AutoUnlockExpertSettingsSelectionFragment fragment) {}

    /**
     * Writes the analytics logger into the fragment and returns that same fragment, so a
     * caller can use the result inline.
     */
    public final AppNameInputFragment injectAppNameInputFragmentMembers(AppNameInputFragment fragment) {
        // The logger is fetched from the singleton provider at each call and is not stored in
        // this component. Each injection gets whatever the provider returns at that moment.
        fragment.setAnalyticsLogger((AnalyticsLogger) AppComponent.analyticsLoggerProvider(singletonComponent).get());
        return fragment;
    }

    public final KeyturnerManageKeypadCodesListFragment injectKeyturnerManageKeypadCodesListFragmentMembers(KeyturnerManageKeypadCodesListFragment fragment) {
        // The cast narrows the provider's result to the type the injector takes. If the
        // provider were bound to another type, this would fail with a ClassCastException at
        // injection time, not at compile time.
        FragmentEndpointInjector.injectCommunicationServiceEndpoint(fragment, (CommunicationServiceEndpoint) AppComponent.communicationServiceEndpointProvider(singletonComponent).get());
        return fragment;
    }

    /**
     * PendingInjection is not a fragment. This component also injects non-fragment targets
     * through the same interface.
     */
    @Override
    public void injectPendingInjection(PendingInjection pendingInjection) {
        injectPendingInjectionMembers(pendingInjection);
    }

    @Override
    public void injectCreateServiceTicketSelectLanguageFragment(CreateServiceTicketSelectLanguageFragment fragment) {}

    @Override
    public void injectMatterRemoteAccessActivationFailedFragment(MatterRemoteAccessActivationFailedFragment fragment) {}

    public final AutoUnlockWizardInitialFragment injectAutoUnlockWizardInitialFragmentMembers(AutoUnlockWizardInitialFragment fragment) {
        FragmentEndpointInjector.injectCommunicationServiceEndpoint(fragment, (CommunicationServiceEndpoint) AppComponent.communicationServiceEndpointProvider(singletonComponent).get());
        return fragment;
    }

    public final KeyturnerManageUsersInviteFragment injectKeyturnerManageUsersInviteFragmentMembers(KeyturnerManageUsersInviteFragment fragment) {
        FragmentEndpointInjector.injectCommunicationServiceEndpoint(fragment, (CommunicationServiceEndpoint) AppComponent.communicationServiceEndpointProvider(singletonComponent).get());
        return fragment;
    }

    @Override
    public void injectOpenerTestWiringFragment(OpenerTestWiringFragment fragment) {}

    public final KeyturnerNightModeSettingsFragment injectKeyturnerNightModeSettingsFragmentMembers(KeyturnerNightModeSettingsFragment fragment) {
        FragmentEndpointInjector.injectCommunicationServiceEndpoint(fragment, (CommunicationServiceEndpoint) AppComponent.communicationServiceEndpointProvider(singletonComponent).get());
        return fragment;
    }

    @Override
    public void inject(DoorSensorOverviewFragment fragment) {}

    /**
     * Returns its argument unchanged after writing the endpoint. The return value is only a
     * convenience; the write into the fragment is the effect.
     */
    public final DeviceSettingsFragment injectDeviceSettingsFragmentMembers(DeviceSettingsFragment fragment) {
        FragmentEndpointInjector.injectCommunicationServiceEndpoint(fragment, (CommunicationServiceEndpoint) AppComponent.communicationServiceEndpointProvider(singletonComponent).get());
        return fragment;
    }

    public final KeyturnerTimeControlListFragment injectKeyturnerTimeControlListFragmentMembers(KeyturnerTimeControlListFragment fragment) {
        FragmentEndpointInjector.injectCommunicationServiceEndpoint(fragment, (CommunicationServiceEndpoint) AppComponent.communicationServiceEndpointProvider(singletonComponent).get());
        return fragment;
    }

    @Override
    public void injectTizenStartSetupFragment(TizenStartSetupFragment fragment) {}

    /**
     * The method name says reset and the parameter is BaseResetFragment. Any subclass passed
     * as a BaseResetFragment gets nothing from this call.
     */
    @Override
    public void injectResetFragment(BaseResetFragment fragment) {}

    @Override
    public void injectPurchaseFragment(SmartHostingSubscriptionPurchaseFragment fragment) {}

    public final ManageKeypadCodesEditCodeFragment injectManageKeypadCodesEditCodeFragmentMembers(ManageKeypadCodesEditCodeFragment fragment) {
        FragmentEndpointInjector.injectCommunicationServiceEndpoint(fragment, (CommunicationServiceEndpoint) AppComponent.communicationServiceEndpointProvider(singletonComponent).get());
        return fragment;
    }

    @Override
    public void inject(DoorSensorCalibrationStepThreeFragment fragment) {}

    @Override
    public void injectExternalDoorSensorOverviewFragment(ExternalDoorSensorOverviewFragment fragment) {}

    /**
     * NavResultFragment gets the endpoint here. A subclass routed through this helper gets the
     * same single write and nothing for its own fields.
     */
    public final NavResultFragment injectNavResultFragmentMembers(NavResultFragment fragment) {
        FragmentEndpointInjector.injectCommunicationServiceEndpoint(fragment, (CommunicationServiceEndpoint) AppComponent.communicationServiceEndpointProvider(singletonComponent).get());
        return fragment;
    }

    public final MatterPromoteRemoteAccessSelectDeviceFragment injectMatterPromoteRemoteAccessSelectDeviceFragmentMembers(MatterPromoteRemoteAccessSelectDeviceFragment fragment) {
        FragmentEndpointInjector.injectCommunicationServiceEndpoint(fragment, (CommunicationServiceEndpoint) AppComponent.communicationServiceEndpointProvider(singletonComponent).get());
        return fragment;
    }

    /**
     * Reached from the override for the same fragment. By the time that override returns, the
     * endpoint field is set.
     */
    public final MatterRedeemCodeSelectDeviceFragment injectMatterRedeemCodeSelectDeviceFragmentMembers(MatterRedeemCodeSelectDeviceFragment fragment) {
        FragmentEndpointInjector.injectCommunicationServiceEndpoint(fragment, (CommunicationServiceEndpoint) AppComponent.communicationServiceEndpointProvider(singletonComponent).get());
        return fragment;
    }

    @Override
    public void injectAlexaLinkFailedFragment(AlexaLinkFailedFragment fragment) {}

    @Override
    public void visit(DoorDeactivationIntroFragment fragment) {}

    /**
     * One of the endpoint helpers. Their bodies differ only in the declared target type, which
     * picks the matching injectEndpoint overload at compile time.
     */
    public final KeypadCodesFragment injectKeypadCodesFragmentMembers(KeypadCodesFragment fragment) {
        FragmentEndpointInjector.injectCommunicationServiceEndpoint(fragment, (CommunicationServiceEndpoint) AppComponent.communicationServiceEndpointProvider(singletonComponent).get());
        return fragment;
    }

    /**
     * The Matter helpers write the analytics logger, not the endpoint. A Matter fragment that
     * also needs the endpoint would need a second write here.
     */
    public final MatterRemoteAccessDoneFragment injectMatterRemoteAccessDoneFragmentMembers(MatterRemoteAccessDoneFragment fragment) {
        fragment.setAnalyticsLogger((AnalyticsLogger) AppComponent.analyticsLoggerProvider(singletonComponent).get());
        return fragment;
    }

    /**
     * Nothing is cached in this component; every call asks the activity component afresh.
     * Fragments under the same activity component therefore use that component's factory.
     */
    public ViewModelFactories.FactoryFactory getViewModelFactory() {
        // If the activity component's factory changes, every fragment injected here sees the
        // change, because this method keeps no copy.
        return activityComponent.viewModelFactory();
    }

    @Override
    public void injectAutoUnlockIntroFragment(AutoUnlockIntroFragment fragment) {}

    @Override
    public void injectExternalDoorSensorPairingNoBleFragment(ExternalDoorSensorPairingNoBleFragment fragment) {}

    public final DeviceAuthListFragment injectDeviceAuthListFragmentMembers(DeviceAuthListFragment fragment) {
        FragmentEndpointInjector.injectCommunicationServiceEndpoint(fragment, (CommunicationServiceEndpoint) AppComponent.communicationServiceEndpointProvider(singletonComponent).get());
        return fragment;
    }

    @Override
    public void inject(BatteryWizardReportDoneFragment fragment) {}

    @Override
    public void injectExternalDoorSensorCalibrationStepTwoFragment(ExternalDoorSensorCalibrationStepTwoFragment fragment) {}

    @Override
    public void inject(DoorSensorInitialActivationFragment fragment) {}

    public final BatteryWizardSelectSLDeviceFragment injectBatteryWizardSelectSLDeviceFragmentMembers(BatteryWizardSelectSLDeviceFragment fragment) {
        FragmentEndpointInjector.injectCommunicationServiceEndpoint(fragment, (CommunicationServiceEndpoint) AppComponent.communicationServiceEndpointProvider(singletonComponent).get());
        return fragment;
    }

    @Override
    public void injectInHomeDeliveryAddDeviceFragment(InHomeDeliveryAddDeviceFragment fragment) {}

    @Override
    public void attachInviteFragment(KeyturnerManageUsersInviteFragment fragment) {
        injectKeyturnerManageUsersInviteFragmentMembers(fragment);
    }

    public final BoxActivityLogFragment injectBoxActivityLogFragmentMembers(BoxActivityLogFragment fragment) {
        FragmentEndpointInjector.injectCommunicationServiceEndpoint(fragment, (CommunicationServiceEndpoint) AppComponent.communicationServiceEndpointProvider(singletonComponent).get());
        return fragment;
    }

    @Override
    public void injectSecuritySettingsFragment(SecuritySettingsFragment fragment) {}

    @Override
    public void injectSmartLockMountingFlowFragment(SmartLockMountingFlowFragment fragment) {}

    public final BoxDeviceSettingsFragment injectBoxDeviceSettingsFragmentMembers(BoxDeviceSettingsFragment fragment) {
        FragmentEndpointInjector.injectCommunicationServiceEndpoint(fragment, (CommunicationServiceEndpoint) AppComponent.communicationServiceEndpointProvider(singletonComponent).get());
        return fragment;
    }

    @Override
    public void inject(BatteryWizardSelectBatteryTypeFragment fragment) {}

    @Override
    public void injectBoxManageUsersListFragment(BoxManageUsersListFragment fragment) {
        injectBoxManageUsersListFragmentMembers(fragment);
    }

    /**
     * Endpoint write for the box users list. The override that delegates here has no other
     * effect.
     */
    public final BoxManageUsersListFragment injectBoxManageUsersListFragmentMembers(BoxManageUsersListFragment fragment) {
        FragmentEndpointInjector.injectCommunicationServiceEndpoint(fragment, (CommunicationServiceEndpoint) AppComponent.communicationServiceEndpointProvider(singletonComponent).get());
        return fragment;
    }

    @Override
    public void injectCalibrationFailedFragment(DoorSensorCalibrationFailedFragment fragment) {}

    /**
     * Last of the empty overrides. Each one fulfils the interface contract only; removing one
     * breaks compilation against AppFragmentComponent rather than injection at run time.
     */
    @Override
    public void injectExternalDoorSensorFirmwareInstallFragment(ExternalDoorSensorFirmwareInstallFragment fragment) {}
  


    @Override
    public void injectWarningsFragment(WarningsFragment fragment) {
        // The override is the entry point declared by AppFragmentComponent. The field writes
        // happen in the members helper, so a new binding for this fragment goes into the
        // helper, not here.
        injectWarningsFragmentMembers(fragment);
    }

    @Override
    public void injectDoorRemoteAccessRedeemCodeFragment(DoorRemoteAccessRedeemCodeFragment fragment) {
        injectDoorRemoteAccessRedeemCodeFragmentMembers(fragment);
    }

  }

  /**
   * A service component hangs directly off the singleton component, with no activity or retained
   * parent. service(...) must be called before build().
   */
  public static final class ServiceInjectorFactoryImpl implements ServiceInjectorFactory {
    public Service service;

    public final AppComponent singletonComponent;

    @Override
    public ServiceInjector build() {
      // build() fails if service(...) was never called; a null service is rejected earlier, in the
      // setter. Every build() creates a new component that shares the same singleton parent. The
      // builder can be set again and reused.
      Preconditions5.checkSet(service, Service.class);
      return new ServiceInjectorImpl(singletonComponent, service);
    }

    @Override
    public ServiceInjectorFactoryImpl service(Service service) {
      // Rejecting null at set time makes the failure point at the caller that passed it, not at a
      // later build().
      this.service = Preconditions5.checkNotNull(service);
      return this;
    }

    public ServiceInjectorFactoryImpl(AppComponent singletonComponent) {
      this.singletonComponent = singletonComponent;
    }
  }

  /**
   * A view-model component is parented by the activity-retained component, not the activity
   * component, so it carries no Activity reference. Both the state handle and the lifecycle holder
   * are required.
   */
  public static final class ViewModelComponentBuilderImpl implements ViewModelComponentBuilder {
    public SavedStateHandle stateHandle;

    public ViewModelLifecycle viewModelLifecycle;

    public final AppComponent singletonComponent;

    public final RetainedComponentImpl activityRetainedComponent;

    @Override
    public ViewModelComponent build() {
      // Both requirements are checked before anything is constructed. If both are missing, the
      // state handle is reported first because it is checked first.
      Preconditions5.checkSet(stateHandle, SavedStateHandle.class);
      Preconditions5.checkSet(viewModelLifecycle, ViewModelLifecycle.class);
      return new ViewModelComponentImpl(singletonComponent, activityRetainedComponent, stateHandle, viewModelLifecycle);
    }

    @Override
    public ViewModelComponentBuilderImpl stateHandle(SavedStateHandle stateHandle) {
      // Null is refused here. Calling the setter again replaces the earlier value, and only the
      // last one reaches build().
      this.stateHandle = Preconditions5.checkNotNull(stateHandle);
      return this;
    }

    @Override
    public ViewModelComponentBuilderImpl viewModelLifecycle(ViewModelLifecycle viewModelLifecycle) {
      this.viewModelLifecycle = Preconditions5.checkNotNull(viewModelLifecycle);
      return this;
    }

    public ViewModelComponentBuilderImpl(AppComponent singletonComponent,
        RetainedComponentImpl activityRetainedComponent) {
      this.singletonComponent = singletonComponent;
      this.activityRetainedComponent = activityRetainedComponent;
    }
  }

  /**
   * A fragment component needs all three ancestors, which are fixed when this builder is created.
   * Only the fragment is supplied per build.
   */
  public static final class FragmentComponentBuilderImpl implements FragmentComponentBuilder {
    public Fragment fragment;

    public final AppComponent singletonComponent;

    public final RetainedComponentImpl activityRetainedComponent;

    public final ActivityComponentImpl activityComponent;

    @Override
    public FragmentComponent build() {
      // Fails when fragment(...) was never called. Each successful build() returns a fresh
      // component over the same three parents.
      Preconditions5.checkSet(fragment, Fragment.class);
      return new FragmentComponentImpl(singletonComponent, activityRetainedComponent, activityComponent, fragment);
    }

    @Override
    public FragmentComponentBuilderImpl fragment(Fragment fragment) {
      this.fragment = Preconditions5.checkNotNull(fragment);
      return this;
    }

    public FragmentComponentBuilderImpl(AppComponent singletonComponent,
        RetainedComponentImpl activityRetainedComponent,
        ActivityComponentImpl activityComponent) {
      this.singletonComponent = singletonComponent;
      this.activityRetainedComponent = activityRetainedComponent;
      this.activityComponent = activityComponent;
    }
  }

  /**
   * An activity component sits under the singleton and activity-retained components. The Activity
   * must be supplied before build().
   */
  public static final class ActivityComponentBuilderImpl implements ActivityComponentBuilder {
    public Activity activity;

    public final AppComponent singletonComponent;

    public final RetainedComponentImpl activityRetainedComponent;

    @Override
    public ActivityComponentBuilderImpl activity(Activity activity) {
      // Null is refused at set time. A repeated call overwrites the earlier activity.
      this.activity = Preconditions5.checkNotNull(activity);
      return this;
    }

    @Override
    public ActivityComponentBase build() {
      Preconditions5.checkSet(activity, Activity.class);
      return new ActivityComponentImpl(singletonComponent, activityRetainedComponent, activity);
    }

    public ActivityComponentBuilderImpl(AppComponent singletonComponent,
        RetainedComponentImpl activityRetainedComponent) {
      this.singletonComponent = singletonComponent;
      this.activityRetainedComponent = activityRetainedComponent;
    }
  }

  /**
   * An activity-retained component needs an ViewModelHolder and hangs off the singleton
   * component only.
   */
  public static final class RetainedComponentBuilderImpl implements RetainedComponentBuilder {
    public ViewModelHolder retainedHolder;

    public final AppComponent singletonComponent;

    @Override
    public RetainedComponent build() {
      // Fails when retainedHolder(...) was never called. A null holder never gets this far,
      // because the setter rejects it.
      Preconditions5.checkSet(retainedHolder, ViewModelHolder.class);
      return new RetainedComponentImpl(singletonComponent, retainedHolder);
    }

    @Override
    public RetainedComponentBuilderImpl retainedHolder(ViewModelHolder retainedHolder) {
      this.retainedHolder = Preconditions5.checkNotNull(retainedHolder);
      return this;
    }

    public RetainedComponentBuilderImpl(AppComponent singletonComponent) {
      this.singletonComponent = singletonComponent;
    }
  }
}
