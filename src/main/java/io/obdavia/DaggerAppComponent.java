package io.obdavia;

import io.obdavia.activity_log.door.DoorActivityLogFragment;
import io.obdavia.activity_log.opener.OpenerActivityLogFragment;
import io.obdavia.autounlock.auto_unlock_wizard.fragment.AutoUnlockWizardInfoFragment;
import io.obdavia.autounlock.auto_unlock_wizard.fragment.SelectDeviceFragment;
import io.obdavia.autounlock.smart_action_center.fragment.AutoUnlockExpertSettingsFragment;
import io.obdavia.backup.fragment.BackupFragmentBase;
import io.obdavia.battery_detail.fragments.DoorBatteryTypeDataFragment;
import io.obdavia.bridge.devicePairing.BridgeDoorPairingFragment;
import io.obdavia.bridge.initial.BridgeDoorOrderFreeDoneFragment;
import io.obdavia.bridge.initial.BridgeDoorOrderFreeFragment;
import io.obdavia.bridge.initial.BridgeSetupInitialFragment;
import io.obdavia.bridge.main.BridgeSetupMainFragment;
import io.obdavia.bridge.pairing.BridgePairingNoneFoundFragment;
import io.obdavia.core.communication.CommunicationServiceEndpoint;
import io.obdavia.door.fragment.initialization.DoorAddBridgeFragment;
import io.obdavia.door.fragment.initialization.DoorSecurityPinDialogFragment;
import io.obdavia.door.fragment.initialization.DoorSetLocationFragment;
import io.obdavia.doorsensor.fragment.DoorSensorConfigureLoggingFragment;
import io.obdavia.doorsensor.fragment.DoorSensorConfigureWarningFragment;
import io.obdavia.external_doorsensor.ui.fragment.ExternalDoorSensorCalibrationFailedFragment;
import io.obdavia.external_doorsensor.ui.fragment.ExternalDoorSensorFirmwareCheckFragment;
import io.obdavia.external_doorsensor.ui.fragment.ExternalDoorSensorFirmwareDownloadAndTransferFragment;
import io.obdavia.external_doorsensor.ui.fragment.ExternalDoorSensorOpenDoorWarningFragment;
import io.obdavia.external_doorsensor.ui.fragment.ExternalDoorSensorPairingSuccessfulFragment;
import io.obdavia.external_doorsensor.ui.fragment.ExternalDoorsensorUpdateRequiredFragment;
import io.obdavia.firmware.fragment.FirmwareUpdateInstallingFragment;
import io.obdavia.firmware.fragment.FirmwareUpdateMainFragment;
import io.obdavia.fob.firmware.FobFirmwareUpdateCheckFragment;
import io.obdavia.guarantee_plus.ui.fragment.GuaranteePlusOverviewFragment;
import io.obdavia.help.ui.fragment.CreateServiceTicketDescriptionFragment;
import io.obdavia.help.ui.fragment.WizardPromptFragment;
import io.obdavia.help.ui.fragment.ZendeskHelpCenterArticleSearchFragment;
import io.obdavia.in_home_delivery.IHDTimeLimitedAccessFragment;
import io.obdavia.in_home_delivery.InHomeDeliveryStartFragment;
import io.obdavia.keypad.fragment.BaseKeypadFragment;
import io.obdavia.keypad.fragment.KeypadSetupDevicePairingFragment;
import io.obdavia.keypad.fragment.KeypadSetupSuccessFragment;
import io.obdavia.keypad.fragment.KeypadSetupVerifyMaintenancePinFragment;
import io.obdavia.matter.ui.fragment.MatterRemoteAccessOverviewFragment;
import io.obdavia.matter.ui.fragment.MatterRemoteAccessRedeemCodeFragment;
import io.obdavia.matter.ui.fragment.MatterSetupInitialFragment;
import io.obdavia.matter.ui.fragment.MatterStatusFragment;
import io.obdavia.nuki_services.ui.NukiServicesFragment;
import io.obdavia.opener.fragment.configuration.OpenerDigitalActivationRequiredFragment;
import io.obdavia.opener.fragment.configuration.OpenerDigitalLowVoltageFailureFragment;
import io.obdavia.opener.fragment.configuration.OpenerDigitalOpenDoorConfigurationFragment;
import io.obdavia.opener.fragment.configuration.OpenerDigitalRingDoorbellConfigurationFragment;
import io.obdavia.opener.fragment.initialization.OpenerComposeCableMappingFragment;
import io.obdavia.opener.fragment.initialization.OpenerCreateInvitationChoiceFragment;
import io.obdavia.opener.fragment.initialization.OpenerFinishInitializationFragment;
import io.obdavia.opener.fragment.initialization.OpenerIntercomOpenInstructionFragment;
import io.obdavia.opener.fragment.initialization.OpenerNoMatchingIntercomFragment;
import io.obdavia.opener.fragment.initialization.OpenerNonGSAMountingInstructionsFragment;
import io.obdavia.opener.fragment.initialization.OpenerSelectManufacturerFragment;
import io.obdavia.opener.fragment.initialization.OpenerSelectModelFragment;
import io.obdavia.opener.fragment.initialization.OpenerSetLocationNoPlayServicesFragment;
import io.obdavia.opener.fragment.pairing.OpenerSetupInitialFragment;
import io.obdavia.push.fragment.NavigationFragment;
import io.obdavia.push.fragment.PushRestrictLockActionsFragment;
import io.obdavia.redeem_invitation.ui.fragment.AutoUnlockActivationFragment;
import io.obdavia.redeem_invitation.ui.fragment.InvitationCodeInputFragment;
import io.obdavia.reset.FactoryResetDeviceSelectorFragment;
import io.obdavia.reset.base.fragment.FactoryResetScanPermissionFragment;
import io.obdavia.shs.ui.fragment.SmartHostingSubscriptionInfoFragment;
import io.obdavia.shs.ui.fragment.SmartHostingSubscriptionRedeemCodeFragment;
import io.obdavia.shs.ui.fragment.SmartHostingSubscriptionSelectDeviceFragment;
import io.obdavia.smartlock.welcome_flow.ui.fragment.LiftUpHandleAdditionalSettings2Fragment;
import io.obdavia.smartlock.wifi.ui.fragment.SmartLockWifiExpertSettingsFragment;
import io.obdavia.smartlock.wifi.ui.fragment.SmartlockWifiConfigurationDoneFragment;
import io.obdavia.smartlock.wifi.ui.fragment.SmartlockWifiConfigurationEnterCredentialsFragment;
import io.obdavia.smartlock.wifi.ui.fragment.SmartlockWifiConfigurationInitialFragment;
import io.obdavia.smartlock.wifi.ui.fragment.SmartlockWifiConfigurationOtherNetworkFragment;
import io.obdavia.smartlock.wifi.ui.fragment.SmartlockWifiConfigurationSelectWifiFragment;
import io.obdavia.ui.fragment.AskSecurityPinDialogFragment;
import io.obdavia.ui.fragment.DeviceAuthListFragment;
import io.obdavia.ui.fragment.DeviceSwipeActionsFragment;
import io.obdavia.ui.fragment.KeypadCodesFragment;
import io.obdavia.ui.fragment.box.adminsettings.virtualsmartlock.VirtualSmartLockAdminSettingsFragment;
import io.obdavia.ui.fragment.door.DoorAdminFragment;
import io.obdavia.ui.fragment.door.DoorAuthorizationsListFragment;
import io.obdavia.ui.fragment.door.DoorAutoLockDurationFragment;
import io.obdavia.ui.fragment.door.DoorDoorSensorWarningFragment;
import io.obdavia.ui.fragment.door.DoorManageAuthorizationBasicDataFragment;
import io.obdavia.ui.fragment.door.deactivation.fragment.DoorDeactivationFailedFragment;
import io.obdavia.ui.fragment.general.Keypad2LockSettingsFragment;
import io.obdavia.ui.fragment.keyturner.KeypadBatteryTypeFragment;
import io.obdavia.ui.fragment.keyturner.KeyturnerAuthorizationsListFragment;
import io.obdavia.ui.fragment.keyturner.KeyturnerDeviceSettingsFragment;
import io.obdavia.ui.fragment.keyturner.KeyturnerNightModeSettingsFragment;
import io.obdavia.ui.fragment.opener.OpenerAuthorizationsListFragment;
import io.obdavia.ui.fragment.opener.OpenerConfigurationSettingsFragment;
import io.obdavia.ui.fragment.opener.OpenerDeviceSettingsFragment;
import io.obdavia.ui.fragment.opener.OpenerFobAuthorizationsListFragment;
import io.obdavia.ui.fragment.opener.OpenerManageAuthorizationBasicDataFragment;
import io.obdavia.ui.fragment.opener.OpenerManageKeypadCodesListFragment;
import io.obdavia.ui.fragment.opener.OpenerRTOActionFragment;
import io.obdavia.wearable.ui.fragment.GarminConnectAddDevicesFragment;
import io.obdavia.wearable.ui.fragment.GarminConnectPairedDevicesFragment;
import io.obdavia.wearable.ui.fragment.GarminConnectStartSetupFragment;
import io.obdavia.wearable.ui.fragment.HarmonyWearStartSetupFragment;
import io.obdavia.wearable.ui.fragment.TizenPairingFragment;
import io.obdavia.web.fragment.NukiWebInitialFragment;

/**
 * Holds the fragment injector for the app component; every dependency it hands out is reached
 * through the singleton component it stores.
 */
public final class DaggerAppComponent {
    // Injects dependencies into fragments; each helper returns the instance it was given.
    public static final class FragmentInjector extends BaseFragmentInjector {
        /**
         * Source of every provider used below: endpoint, door data source, opener data source and
         * fragment dependency are all fetched through static accessors that take this instance.
         */
        public final SingletonComponentImpl singletonComponent;
        public final ActivityComponentImpl activityComponent;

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
            this.injectKeypadCodes(fragment);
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
            this.injectDoorDoorSensorWarning(fragment);
        }

        @Override
        public void injectIntoDoorManageAuthorizationBasicData(final DoorManageAuthorizationBasicDataFragment fragment) {
            this.injectDoorManageAuthorizationBasicData(fragment);
        }

        @Override
        public void injectIntoDoorSecurityPinDialog(final DoorSecurityPinDialogFragment fragment) {
        }

        @Override
        public void injectIntoDoorSensorConfigureLogging(final DoorSensorConfigureLoggingFragment fragment) {
        }

        @Override
        public void injectIntoDoorSensorConfigureWarning(final DoorSensorConfigureWarningFragment fragment) {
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
        public void injectIntoKeypadSetupVerifyMaintenancePin(final KeypadSetupVerifyMaintenancePinFragment fragment) {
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
        public void injectIntoServiceEndpointFragment(final ServiceEndpointFragment fragment) {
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
        public void injectIntoOpenerActivityLog(final OpenerActivityLogFragment fragment) {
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
        public void injectIntoTizenPairing(final TizenPairingFragment fragment) {
        }

        @Override
        public void injectIntoVirtualSmartLockAdminSettings(final VirtualSmartLockAdminSettingsFragment fragment) {
        }

        @Override
        public void injectIntoZendeskHelpCenterArticleSearch(
                final ZendeskHelpCenterArticleSearchFragment fragment) {
        }

        /**
         * The provider is asked with a fresh get() on every call. Whether each fragment receives
         * the same endpoint depends on the provider, not on this method.
         */
        public final BridgeDoorOrderFreeDoneFragment injectBridgeDoorOrderFreeDone(final BridgeDoorOrderFreeDoneFragment fragment) {
            // The provider result is cast to the endpoint type. If the provider yields another
            // type, this throws ClassCastException before the fragment is touched.
            EndpointInjector.injectCommunicationServiceEndpoint(fragment, (CommunicationServiceEndpoint) SingletonComponentImpl.communicationServiceEndpointProvider(singletonComponent).get());
            return fragment;
        }

        public final BridgeDoorOrderFreeFragment injectBridgeDoorOrderFree(final BridgeDoorOrderFreeFragment fragment) {
            EndpointInjector.injectCommunicationServiceEndpoint(fragment, (CommunicationServiceEndpoint) SingletonComponentImpl.communicationServiceEndpointProvider(singletonComponent).get());
            return fragment;
        }

        public final BridgeDoorPairingFragment injectBridgeDoorPairing(final BridgeDoorPairingFragment fragment) {
            EndpointInjector.injectCommunicationServiceEndpoint(fragment, (CommunicationServiceEndpoint) SingletonComponentImpl.communicationServiceEndpointProvider(singletonComponent).get());
            return fragment;
        }

        public final BridgePairingNoneFoundFragment injectBridgePairingNoneFound(final BridgePairingNoneFoundFragment fragment) {
            EndpointInjector.injectCommunicationServiceEndpoint(fragment, (CommunicationServiceEndpoint) SingletonComponentImpl.communicationServiceEndpointProvider(singletonComponent).get());
            return fragment;
        }

        public final BridgeSetupInitialFragment injectBridgeSetupInitial(final BridgeSetupInitialFragment fragment) {
            EndpointInjector.injectCommunicationServiceEndpoint(fragment, (CommunicationServiceEndpoint) SingletonComponentImpl.communicationServiceEndpointProvider(singletonComponent).get());
            return fragment;
        }

        public final BridgeSetupMainFragment injectBridgeSetupMain(final BridgeSetupMainFragment fragment) {
            EndpointInjector.injectCommunicationServiceEndpoint(fragment, (CommunicationServiceEndpoint) SingletonComponentImpl.communicationServiceEndpointProvider(singletonComponent).get());
            return fragment;
        }

        public final DependentFragment injectDependentFragment(final DependentFragment dependent) {
            // Uses its own dependency provider and injector rather than the communication
            // endpoint. The fragment is named "dependent" here but is returned the same way.
            DependentFragmentInjector.injectDependency(dependent, (FragmentDependency) SingletonComponentImpl.fragmentDependencyProvider(singletonComponent).get());
            return dependent;
        }

        public final DeviceSwipeActionsFragment injectDeviceSwipeActions(final DeviceSwipeActionsFragment fragment) {
            EndpointInjector.injectCommunicationServiceEndpoint(fragment, (CommunicationServiceEndpoint) SingletonComponentImpl.communicationServiceEndpointProvider(singletonComponent).get());
            return fragment;
        }

        public final DoorActivityLogFragment injectDoorActivityLog(final DoorActivityLogFragment fragment) {
            // The endpoint is set before the data source. Both are in place before the fragment is
            // returned, so a caller never receives it half-injected unless one of the calls
            // throws.
            EndpointInjector.injectCommunicationServiceEndpoint(fragment, (CommunicationServiceEndpoint) SingletonComponentImpl.communicationServiceEndpointProvider(singletonComponent).get());
            // The door data source comes from its own provider through a screen-specific injector,
            // separate from the endpoint injector.
            DoorActivityLogFragmentInjector.injectDoorDataSource(fragment, (DoorDataSource) SingletonComponentImpl.doorDataSourceProvider(singletonComponent).get());
            return fragment;
        }

        public final DoorAdminFragment injectDoorAdmin(final DoorAdminFragment fragment) {
            EndpointInjector.injectCommunicationServiceEndpoint(fragment, (CommunicationServiceEndpoint) SingletonComponentImpl.communicationServiceEndpointProvider(singletonComponent).get());
            return fragment;
        }

        public final DoorAuthorizationsListFragment injectDoorAuthorizationsList(final DoorAuthorizationsListFragment fragment) {
            EndpointInjector.injectCommunicationServiceEndpoint(fragment, (CommunicationServiceEndpoint) SingletonComponentImpl.communicationServiceEndpointProvider(singletonComponent).get());
            // Same two-step order as the door activity log: endpoint first, then the door data
            // source through this screen's own injector.
            DoorAuthorizationsListFragmentInjector.injectDoorDataSource(fragment, (DoorDataSource) SingletonComponentImpl.doorDataSourceProvider(singletonComponent).get());
            return fragment;
        }

        public final DoorAutoLockDurationFragment injectDoorAutoLockDuration(final DoorAutoLockDurationFragment fragment) {
            EndpointInjector.injectCommunicationServiceEndpoint(fragment, (CommunicationServiceEndpoint) SingletonComponentImpl.communicationServiceEndpointProvider(singletonComponent).get());
            return fragment;
        }

        public final DoorBatteryTypeDataFragment injectDoorBatteryTypeData(final DoorBatteryTypeDataFragment fragment) {
            EndpointInjector.injectCommunicationServiceEndpoint(fragment, (CommunicationServiceEndpoint) SingletonComponentImpl.communicationServiceEndpointProvider(singletonComponent).get());
            return fragment;
        }

        public final NukiDevicesFragment injectNukiDevices(final NukiDevicesFragment fragment) {
            EndpointInjector.injectCommunicationServiceEndpoint(fragment, (CommunicationServiceEndpoint) SingletonComponentImpl.communicationServiceEndpointProvider(singletonComponent).get());
            return fragment;
        }

        public final OpenerActivityLogFragment injectOpenerActivityLog(final OpenerActivityLogFragment fragment) {
            EndpointInjector.injectCommunicationServiceEndpoint(fragment, (CommunicationServiceEndpoint) SingletonComponentImpl.communicationServiceEndpointProvider(singletonComponent).get());
            // Opener screens take an opener data source instead of the door one; mixing the two
            // providers would only show up at the cast.
            OpenerActivityLogFragmentInjector.injectOpenerDataSource(fragment, (OpenerDataSource) SingletonComponentImpl.openerDataSourceProvider(singletonComponent).get());
            return fragment;
        }

        public final OpenerAuthorizationsListFragment injectOpenerAuthorizationsList(final OpenerAuthorizationsListFragment fragment) {
            EndpointInjector.injectCommunicationServiceEndpoint(fragment, (CommunicationServiceEndpoint) SingletonComponentImpl.communicationServiceEndpointProvider(singletonComponent).get());
            // The list injector here is shared with the fob authorizations list below. Any change
            // to its parameter type must still accept both fragments.
            OpenerAuthorizationsListInjector.injectOpenerDataSource(fragment, (OpenerDataSource) SingletonComponentImpl.openerDataSourceProvider(singletonComponent).get());
            return fragment;
        }

        public final OpenerConfigurationSettingsFragment injectOpenerConfigurationSettings(final OpenerConfigurationSettingsFragment fragment) {
            EndpointInjector.injectCommunicationServiceEndpoint(fragment, (CommunicationServiceEndpoint) SingletonComponentImpl.communicationServiceEndpointProvider(singletonComponent).get());
            return fragment;
        }

        public final OpenerDeviceSettingsFragment injectOpenerDeviceSettings(final OpenerDeviceSettingsFragment fragment) {
            EndpointInjector.injectCommunicationServiceEndpoint(fragment, (CommunicationServiceEndpoint) SingletonComponentImpl.communicationServiceEndpointProvider(singletonComponent).get());
            return fragment;
        }

        public final OpenerFobAuthorizationsListFragment injectOpenerFobAuthorizationsList(final OpenerFobAuthorizationsListFragment fragment) {
            EndpointInjector.injectCommunicationServiceEndpoint(fragment, (CommunicationServiceEndpoint) SingletonComponentImpl.communicationServiceEndpointProvider(singletonComponent).get());
            // Reuses the opener authorizations-list injector rather than a fob-specific one, so
            // both list screens get their data source the same way.
            OpenerAuthorizationsListInjector.injectOpenerDataSource(fragment, (OpenerDataSource) SingletonComponentImpl.openerDataSourceProvider(singletonComponent).get());
            return fragment;
        }

        public final OpenerManageAuthorizationBasicDataFragment injectOpenerManageAuthorizationBasicData(final OpenerManageAuthorizationBasicDataFragment fragment) {
            EndpointInjector.injectCommunicationServiceEndpoint(fragment, (CommunicationServiceEndpoint) SingletonComponentImpl.communicationServiceEndpointProvider(singletonComponent).get());
            // The third opener screen with a data source, again set after the endpoint through a
            // screen-specific injector.
            OpenerManageAuthorizationBasicDataFragmentInjector.injectOpenerDataSource(fragment, (OpenerDataSource) SingletonComponentImpl.openerDataSourceProvider(singletonComponent).get());
            return fragment;
        }

        public final OpenerManageKeypadCodesListFragment injectOpenerManageKeypadCodesList(final OpenerManageKeypadCodesListFragment fragment) {
            EndpointInjector.injectCommunicationServiceEndpoint(fragment, (CommunicationServiceEndpoint) SingletonComponentImpl.communicationServiceEndpointProvider(singletonComponent).get());
            return fragment;
        }

        public final OpenerRTOActionFragment injectOpenerRTOAction(final OpenerRTOActionFragment fragment) {
            EndpointInjector.injectCommunicationServiceEndpoint(fragment, (CommunicationServiceEndpoint) SingletonComponentImpl.communicationServiceEndpointProvider(singletonComponent).get());
            return fragment;
        }

        public final SelectDeviceFragment injectSelectDevice(final SelectDeviceFragment fragment) {
            EndpointInjector.injectCommunicationServiceEndpoint(fragment, (CommunicationServiceEndpoint) SingletonComponentImpl.communicationServiceEndpointProvider(singletonComponent).get());
            return fragment;
        }

        public final ServiceEndpointFragment injectServiceEndpointFragment(final ServiceEndpointFragment fragment) {
            // The service-endpoint injector is used here instead of the shared endpoint injector.
            // The endpoint value comes from the same provider as everywhere else.
            ServiceEndpointFragmentInjector.injectCommunicationServiceEndpoint(fragment, (CommunicationServiceEndpoint) SingletonComponentImpl.communicationServiceEndpointProvider(singletonComponent).get());
            return fragment;
        }

        public final SmartHostingSubscriptionSelectDeviceFragment injectSmartHostingSubscriptionSelectDevice(final SmartHostingSubscriptionSelectDeviceFragment fragment) {
            // Endpoint only, like the other selection and setup screens above. A change to the
            // endpoint provider affects every helper in this class at once.
            EndpointInjector.injectCommunicationServiceEndpoint(fragment, (CommunicationServiceEndpoint) SingletonComponentImpl.communicationServiceEndpointProvider(singletonComponent).get());
            return fragment;
        }

    }
}
