/*
 * Declares a single abstract component type that gathers the injection contracts of many fragments
 * and screens. It extends BaseFragmentInjector and implements a long list of injector, component
 * and listener interfaces, so an instance can be cast to any of them. FragmentBase, for example,
 * casts its generated component to BaseFragmentInjector before injecting. Being abstract, it
 * supplies no bodies: every inject method and every inherited interface method is left to a
 * concrete subclass, and nothing here creates an instance.
 */
package io.obdavia;

import io.obdavia.bridge.devicePairing.BridgeDoorPairingFragment;
import io.obdavia.door.fragment.pairing.DoorEnableBluetoothFragment;
import io.obdavia.door.fragment.pairing.DoorEnterOwnNameFragment;
import io.obdavia.external_doorsensor.ui.fragment.ExternalDoorSensorCalibrationFinishedFragment;
import io.obdavia.external_doorsensor.ui.fragment.ExternalDoorSensorMountingAlreadyMountedFragment;
import io.obdavia.external_doorsensor.ui.fragment.ExternalDoorSensorSelectSmartLockFragment;
import io.obdavia.firmware.fragment.FirmwareUpdateDownloadFragment;
import io.obdavia.firmware.fragment.FirmwareUpdateFragment;
import io.obdavia.guarantee_plus.ui.fragment.GuaranteePlusBuyFragment;
import io.obdavia.help.ui.fragment.CreateServiceTicketIntroFragment;
import io.obdavia.help.ui.fragment.CreateServiceTicketUserDetailsFragment;
import io.obdavia.in_home_delivery.InHomeDeliveryCongratulationsFragment;
import io.obdavia.in_home_delivery.InHomeDeliveryDeliveryWindowFragment;
import io.obdavia.keypad.fragment.KeypadFactoryResetFragment;
import io.obdavia.keypad.fragment.KeypadFirmwareUpdateInitialFragment;
import io.obdavia.keypad.fragment.KeypadIncompatibleWithNukiDeviceFragment;
import io.obdavia.keypad.fragment.KeypadSetupEnterKeypadCodeFragment;
import io.obdavia.matter.ui.fragment.MatterHubResultFragment;
import io.obdavia.matter.ui.fragment.MatterScanCodeFragment;
import io.obdavia.mqtt.ui.fragment.MQTTInitialFragment;
import io.obdavia.opener.fragment.configuration.OpenerConfigurationFailureFragment;
import io.obdavia.opener.fragment.configuration.OpenerDigitalResetCableSettingsFragment;
import io.obdavia.opener.fragment.configuration.OpenerOpenDoorConfigurationFragment;
import io.obdavia.opener.fragment.initialization.OpenerMountingInstructionsFragment;
import io.obdavia.opener.fragment.pairing.OpenerAppDemoFragment;
import io.obdavia.opener.fragment.pairing.OpenerEnableBluetoothFragment;
import io.obdavia.opener.fragment.pairing.OpenerEnterOwnNameFragment;
import io.obdavia.push.fragment.PushSettingsFragment;
import io.obdavia.redeem_invitation.ui.fragment.RedeemInvitationSuccessFragment;
import io.obdavia.reset.door.fragment.FactoryResetDoorScanMaintenanceFragment;
import io.obdavia.shs.ui.fragment.SmartHostingSubscriptionSuccessFragment;
import io.obdavia.smartlock.welcome_flow.ui.fragment.AppNameInputFragment;
import io.obdavia.smartlock.welcome_flow.ui.fragment.SmartlockSetLocationFragment;
import io.obdavia.smartlock.wifi.ui.fragment.SmartlockWifiMatterInfoFragment;
import io.obdavia.smartlock.wifi.ui.fragment.SmartlockWifiRemoteAccessInfoFragment;
import io.obdavia.ui.fragment.KeypadUpgradeFragment;
import io.obdavia.ui.fragment.box.BoxActivityLogFragment;
import io.obdavia.ui.fragment.box.BoxInitialLoadingFragment;
import io.obdavia.ui.fragment.box.adminsettings.BoxAdminSettingsFragment;
import io.obdavia.ui.fragment.door.DoorFobAuthorizationsListFragment;
import io.obdavia.ui.fragment.door.DoorManageKeypadCodesListFragment;
import io.obdavia.ui.fragment.door.DoorRemoteAccessSettingsFragment;
import io.obdavia.ui.fragment.door.DoorTimeControlEditFragment;
import io.obdavia.ui.fragment.door.DoorTimeControlListFragment;
import io.obdavia.ui.fragment.door.adminsettings.SmartDoorAdminSettingsFragment;
import io.obdavia.ui.fragment.door.deactivation.fragment.DoorDeactivationExecuteFragment;
import io.obdavia.ui.fragment.door.deactivation.fragment.SecurityPinDialogFragment;
import io.obdavia.ui.fragment.keyturner.KeyturnerCalibrationDoorSensorChoiceFragment;
import io.obdavia.ui.fragment.keyturner.KeyturnerTimeControlListFragment;
import io.obdavia.ui.fragment.opener.OpenerDeviceSettingsFragment;
import io.obdavia.ui.fragment.opener.OpenerRTOActionFragment;
import io.obdavia.wearable.ui.fragment.GarminConnectPairingFragment;
import io.obdavia.wearable.ui.fragment.HarmonyWearPairingFragment;
import io.obdavia.web.fragment.NukiWebConnectedInvalidAccountFragment;

/**
 * The fragment component: member injection of the fragments it serves, one inject overload per
 * fragment class, and the entry points through which the injecting fragment bases reach it.
 */
public abstract class FragmentComponent extends BaseFragmentInjector implements
        ActivityLogComponent,
        AddBridgeFragmentComponent,
        AlexaLinkAlreadyLinkedListener,
        AlexaLinkInitialFragmentComponent,
        AppNameInputFragmentInjector,
        ArticleSearchComponent,
        ArticlesComponent,
        AskAdditionalActionComponent,
        AuthorizationsListComponent,
        AutoUnlockExpertSettingsInjector,
        AutoUnlockWizardListFragmentInjector,
        BackupConflictFragmentInjector,
        BatteryFragment_GeneratedInjector,
        BatteryWizardInjector,
        BatteryWizardReportNoDataInjector,
        BoxFragmentComponent,
        BoxInitialLoadingFragmentInjector,
        BoxUsersComponent,
        BridgeDoorOrderFreeComponent,
        BridgeSetupInitialComponent,
        BridgeSetupMainComponent,
        CableMappingFragmentComponent,
        CalibrationFailedFragmentComponent,
        CalibrationStepOneFragmentComponent,
        ChangelogFragmentInjector,
        ConfigurationFailureComponent,
        ConfigureLoggingFragmentComponent,
        ConfigureWarningFragmentComponent,
        DeliveryInfoFragmentInjector,
        DeviceSettingsComponent,
        DigitalActivationExplanationComponent,
        DigitalActivationRequiredComponent,
        DigitalAppOpenComponent,
        DigitalCableMappingFragmentComponent,
        DigitalLowVoltageComponent,
        DoorActivationCodeListener,
        DoorActivationFailedComponent,
        DoorActivityLogComponent,
        DoorAddBridgeComponent,
        DoorAdminComponent,
        DoorAppDemoFragmentInjector,
        DoorAuthorizationsComponent,
        DoorAutoLockComponent,
        DoorBatteryTypeDataFragment_GeneratedInjector,
        DoorClosedErrorListener,
        DoorCreateInvitationChoiceComponent,
        DoorDeactivationCallback,
        DoorDeactivationFailedComponent,
        DoorDeactivationFragmentInjector,
        DoorDeactivationIntroVisitor,
        DoorDeviceSettingsComponent,
        DoorEnableBluetoothFragmentInjector,
        DoorEnableLocationFragmentInjector,
        DoorEnterDeviceNameComponent,
        DoorEnterOwnNameFragmentInjector,
        DoorExecuteActivationComponent,
        DoorFobAuthorizationsComponent,
        DoorMaintenanceScanListener,
        DoorManageAuthComponent,
        DoorNightModeSettingsFragmentInjector,
        DoorNotificationPermissionFragmentInjector,
        DoorPairingFragmentInjector,
        DoorSelectFittingComponent,
        DoorSensorCalibrationInjector,
        DoorSensorResolveIssuesFinishedFragmentEntryPoint,
        DoorSensorResolveIssuesIntroFragmentEntryPoint,
        DoorSensorSelectionListener,
        DoorSensorWarningComponent,
        DoorSetLocationComponent,
        DoorSetupInitialFragment_GeneratedInjector,
        DoorbellCableInstructionsFragmentComponent,
        DownloadFragmentInjector,
        EnterCredentialsFragmentInjector,
        EnterDeviceNameFragmentComponent,
        EnterKeypadCodeFragmentInjector,
        ExternalDoorSensorCalibrationLogListener,
        ExternalDoorSensorComponent,
        ExternalDoorSensorFactoryResetListener,
        ExternalDoorSensorMountingMountMagnetFragmentInjector,
        ExternalDoorSensorPairingSuccessfulInjector,
        FactoryResetDeviceSelectorFragment_GeneratedInjector,
        FactoryResetKeyturnerExecuteComponent,
        FactoryResetKeyturnerIntroComponent,
        FactoryResetKeyturnerRebootSpecificComponent,
        FactoryResetScanListener,
        FactoryResetScanPermissionFragmentEntryPoint,
        FinishInitializationFragmentComponent,
        FobAuthorizationsComponent,
        AskSecurityPinDialogFragmentInjector,
        FragmentInjector,
        WizardPromptFragmentInjector,
        GuaranteePlusBuyFragmentInjector,
        GuaranteePlusRedeemCodeComponent,
        HarmonyWearPairingFragmentInjector,
        InHomeDeliveryCongratulationsListener,
        InitialActivationFragmentComponent,
        InjectableFragment_GeneratedInjector,
        Injector,
        IntercomOpenInstructionFragmentComponent,
        InvitationFragmentBinder,
        KeypadBatteryComponent,
        KeypadChangeMaintenancePinFragmentInjector,
        KeypadCodesListInjector,
        KeypadCodesListListener,
        KeypadFactoryResetFragmentInjector,
        KeypadFingerprintEnrollmentFragmentInjector,
        KeypadFirmwareUpdateInitialFragmentInjector,
        KeypadFirmwareUpdateInstallFragmentInjector,
        KeypadFirmwareUpdateTransferFragmentInjector,
        KeypadInformationFragmentInjector,
        KeypadPairingComponent,
        KeypadPairingFragmentInjector,
        KeypadSelectDeviceFragmentInjector,
        KeypadSettingsInjector,
        KeypadSetupVerifyMaintenancePinFragmentInjector,
        KeyturnerDoorSensorListener,
        KeyturnerManageAuthorizationBasicDataFragmentComponent,
        KeyturnerUsersInviteListener,
        LiftUpHandleAdditionalSettings2Injector,
        LocationPermissionListener,
        LockPathComponent,
        LockSettingsInjector,
        LogFragmentComponent,
        MagnetPositionFragmentComponent,
        MatterComponent,
        MatterInfoListener,
        MatterPromoteRemoteAccessInjector,
        MatterRedeemCodeInjector,
        MatterRemoteAccessDoneFragmentInjector,
        MatterRemoteAccessPurchaseFragmentInjector,
        MatterRemoteAccessRedeemCodeFragmentInjector,
        MatterScanCodeComponent,
        MountingInstructionsListener,
        MqttConfigureComponent,
        MqttConfigureFragmentInjector,
        MqttStatusFragmentComponent,
        MultiInviteFinishedVisitor,
        MultiInviteIncludedDevicesInjector,
        NoMatchingIntercomFragmentComponent,
        NonGSAMountingInstructionsFragmentComponent,
        NotificationPermissionFragmentComponent,
        NukiServicesInjector,
        NukiWebAccountInvalidInjector,
        NukiWebConnectedAccountInjector,
        NukiWebDeviceInDifferentAccountInjector,
        NukiWebInitialInjector,
        OpenerAppDemoFragmentComponent,
        OpenerAuthorizationsListFragmentInjector,
        OpenerComposeAdminSettingsInjector,
        OpenerConfigurationSettingsFragmentInjector,
        OpenerDeviceSettingsFragmentInjector,
        OpenerEnableBluetoothFragmentComponent,
        OpenerEnableLocationFragmentComponent,
        OpenerEnterOwnNameFragmentComponent,
        OpenerFobAuthorizationsListFragmentInjector,
        OpenerGeneralConfigurationFailedFragmentInjector,
        OpenerInvitationChoiceListener,
        OpenerManageAuthorizationBasicDataFragmentInjector,
        OpenerManageKeypadCodesListFragmentInjector,
        OpenerNotificationPermissionFragmentComponent,
        OpenerPairingFragmentComponent,
        OpenerRTOActionFragmentInjector,
        OpenerSetupInitialFragment_GeneratedInjector,
        OverviewFragmentComponent,
        PluginInstructionsFragmentComponent,
        PushFragmentInjector,
        PushRestrictLockActionsFragmentInjector,
        PushSettingsFragment2Injector,
        PushSettingsFragmentListener,
        ResolveIssuesActionFragmentComponent,
        ResultCallback,
        ScanFragmentInjector,
        SelectAccountListener,
        SelectDeviceInjector,
        SelectDoorTypeFragmentComponent,
        SelectManufacturerFragmentComponent,
        SelectModelFragmentComponent,
        ServiceTicketDeviceSelectListener,
        ServiceTicketSummaryCallback,
        SetLocationFragmentComponent,
        SetLocationNoPlayServicesFragmentComponent,
        ShareInviteCodeFragmentInjector,
        ShareKeypadCodeInjector,
        SmartHostingSubscriptionInfoInjector,
        SmartHostingSubscriptionSelectDeviceInjector,
        SmartLockChooseDoorHandleTypeInjector,
        SmartLockInitialChoiceInjector,
        SmartLockNameInputInjector,
        SmartLockWifiExpertSettingsFragmentInjector,
        SmartlockRestoreConfigFragmentInjector,
        SmartlockSetLocationInjector,
        SmartlockWifiConfigurationSelectWifiFragmentInjector,
        TakePictureFragmentComponent,
        TizenAddDeviceInjector,
        TizenPairedDevicesInjector,
        VirtualSmartLockAdminSettingsFragmentInjector,
        WarningsFragmentComponent,
        WearDeviceComponent,
        WizardFragmentComponent,
        ZendeskSectionsCallback,
        ButtonSettingListener,
        DeviceAuthListFragmentInjector,
        DeviceSettingsFragmentInjector,
        DeviceSwipeActionsFragmentInjector,
        DigitalOpenDoorConfigListener,
        DigitalResetCableSettingsListener,
        DigitalRingDoorbellListener,
        DigitalStepOutsideListener,
        DoorRemoteAccessRedeemCodeFragmentInjector,
        DoorRemoteAccessSettingsFragmentInjector,
        DoorTimeControlEditFragmentInjector,
        DoorTimeControlListFragmentInjector,
        EditCodeFragmentListener,
        ExecuteFragmentComponent,
        FingerprintNameFragmentInjector,
        FirmwareMainListener,
        FirmwareUpdateScanInjector,
        BridgeDoorOrderFreeDoneFragmentInjector,
        GuaranteePlusSelectSLDeviceComponent,
        InstallingFragmentInjector,
        Keypad2TapToUnlockFragmentInjector,
        KeypadCodeDetailFragmentInjector,
        KeypadCodesFragmentInjector,
        KeypadKeepCodesFragmentInjector,
        KeypadSetupDevicePairingListener,
        KeypadUpgradeFragmentInjector,
        KeyturnerMaintenanceScanFragmentInjector,
        MatterRemoteAccessOverviewInjector,
        MatterSetupHubSelectionComponent,
        NoBridgeConfigurationListener,
        OpenDoorCheckConfigurationListener,
        OpenDoorConfigurationListener,
        RtoConfigurationListener,
        ScanMaintenanceFragmentComponent,
        SettingsFragmentInjector,
        SmartNotificationsSettingsFragmentInjector,
        SmartlockWifiConfigurationDoneComponent,
        StartConfigurationListener,
        SuccessFragmentInjector,
        DoorTechnicalInfoFragmentInjector,
        TransferFragmentInjector,
        BoxActivityLogFragmentInjector,
        NightModeSettingsInjector,
        TimeControlListInjector,
        SmartLockResetOptionsInjector {
    // Overloads that share the name inject are chosen at compile time by the argument's static
    // type, not its runtime class. The declared type of the variable a caller passes therefore
    // decides which of these methods runs.
    public abstract void inject(InjectableFragment fragment);
    // Each method returns void, so any effect can only be on the object passed in or on state held
    // by the implementing subclass. What a null argument does is likewise up to that subclass.
    public abstract void inject(HarmonyWearPairingFragment fragment);
    public abstract void inject(DoorTimeControlListFragment fragment);
    public abstract void inject(InHomeDeliveryDeliveryWindowFragment fragment);
    public abstract void inject(InHomeDeliveryCongratulationsFragment fragment);
    public abstract void inject(OpenerEnterOwnNameFragment fragment);
    public abstract void inject(CreateServiceTicketIntroFragment fragment);
    public abstract void inject(AppNameInputFragment fragment);
    // Named apart from the inject overloads, so overload resolution on inject never selects it and
    // callers must use this name.
    public abstract void injectDownloadFragment(FirmwareUpdateDownloadFragment fragment);
    public abstract void inject(BridgeDoorPairingFragment fragment);
    public abstract void inject(DoorEnableBluetoothFragment fragment);
    public abstract void inject(PushSettingsFragment fragment);
    public abstract void inject(KeyturnerCalibrationDoorSensorChoiceFragment fragment);
    public abstract void inject(DoorRemoteAccessSettingsFragment fragment);
    public abstract void inject(MatterHubResultFragment fragment);
    public abstract void inject(ExternalDoorSensorCalibrationFinishedFragment fragment);
    public abstract void inject(DoorEnterOwnNameFragment fragment);
    // Declaration order here carries no meaning, because overloads are told apart only by
    // parameter type.
    public abstract void inject(OpenerDeviceSettingsFragment fragment);
    public abstract void inject(BoxActivityLogFragment fragment);
    public abstract void inject(KeypadUpgradeFragment fragment);
    public abstract void inject(DoorDeactivationExecuteFragment fragment);
    public abstract void inject(KeyturnerTimeControlListFragment fragment);
    public abstract void inject(SmartlockWifiMatterInfoFragment fragment);
    public abstract void inject(BoxInitialLoadingFragment fragment);
    public abstract void inject(OpenerAppDemoFragment fragment);
    public abstract void inject(OpenerConfigurationFailureFragment fragment);
    public abstract void inject(CreateServiceTicketUserDetailsFragment fragment);
    // Takes an InjectableScreen rather than a fragment class; as with the other overloads, the
    // declared type of the argument is what picks this method.
    public abstract void inject(InjectableScreen screen);
    public abstract void inject(GarminConnectPairingFragment fragment);
    public abstract void inject(SmartHostingSubscriptionSuccessFragment fragment);
    public abstract void inject(MatterScanCodeFragment fragment);
    // Like injectDownloadFragment, named after its fragment instead of overloading inject, so it
    // too is reached only by this name.
    public abstract void injectFactoryResetDoorScanMaintenanceFragment(FactoryResetDoorScanMaintenanceFragment fragment);
    public abstract void inject(KeypadSetupEnterKeypadCodeFragment fragment);
    public abstract void inject(ExternalDoorSensorSelectSmartLockFragment fragment);
    public abstract void inject(OpenerMountingInstructionsFragment fragment);
    public abstract void inject(MQTTInitialFragment fragment);
    public abstract void inject(RedeemInvitationSuccessFragment fragment);
    // Two inject overloads with the same parameter type would not compile, so each class appears
    // at most once in this set.
    public abstract void inject(DoorTimeControlEditFragment fragment);
    public abstract void inject(KeypadFirmwareUpdateInitialFragment fragment);
    public abstract void inject(SmartlockSetLocationFragment fragment);
    public abstract void inject(OpenerEnableBluetoothFragment fragment);
    public abstract void inject(SmartDoorAdminSettingsFragment fragment);
    public abstract void inject(SmartlockWifiRemoteAccessInfoFragment fragment);
    public abstract void inject(NukiWebConnectedInvalidAccountFragment fragment);
    public abstract void inject(ExternalDoorSensorMountingAlreadyMountedFragment fragment);
    public abstract void inject(DoorManageKeypadCodesListFragment fragment);
    public abstract void inject(FirmwareUpdateFragment fragment);
    public abstract void inject(OpenerOpenDoorConfigurationFragment fragment);
    public abstract void inject(OpenerDigitalResetCableSettingsFragment fragment);
    public abstract void inject(KeypadIncompatibleWithNukiDeviceFragment fragment);
    public abstract void inject(OpenerRTOActionFragment fragment);
    public abstract void inject(KeypadFactoryResetFragment fragment);
    public abstract void inject(SecurityPinDialogFragment fragment);
    public abstract void inject(BoxAdminSettingsFragment fragment);
    public abstract void inject(DoorFobAuthorizationsListFragment fragment);
    public abstract void inject(GuaranteePlusBuyFragment fragment);
    // Takes a PendingInjection rather than a fragment and, like the two other specially named
    // methods, is reached only by this name.
    public abstract void injectPendingInjection(PendingInjection pendingInjection);
}
