package io.obdavia;

import io.obdavia.alexa.ui.fragment.AlexaLinkAlreadyLinkedFragment;
import io.obdavia.alexa.ui.fragment.AlexaLinkFailedFragment;
import io.obdavia.app_settings.security.SecuritySettingsFragment;
import io.obdavia.autounlock.auto_unlock_wizard.fragment.AutoUnlockWizardInitialFragment;
import io.obdavia.autounlock.smart_action_center.fragment.AutoUnlockExpertSettingsSelectionFragment;
import io.obdavia.autounlock.smart_action_center.fragment.SmartNotificationsSettingsFragment;
import io.obdavia.battery_detail.fragments.DoorBatteryTypeDataFragment;
import io.obdavia.battery_wizard.ui.fragment.BatteryWizardReportDoneFragment;
import io.obdavia.battery_wizard.ui.fragment.BatteryWizardSelectBatteryTypeFragment;
import io.obdavia.battery_wizard.ui.fragment.BatteryWizardSelectSLDeviceFragment;
import io.obdavia.bridge.pairing.BridgePairingNoneFoundFragment;
import io.obdavia.core.communication.CommunicationServiceEndpoint;
import io.obdavia.door.fragment.initialization.DoorCreateInvitationChoiceFragment;
import io.obdavia.door.fragment.pairing.DoorEnableLocationFragment;
import io.obdavia.door.fragment.pairing.DoorNotificationPermissionFragment;
import io.obdavia.doorsensor.fragment.DoorSensorCalibrationFailedFragment;
import io.obdavia.doorsensor.fragment.DoorSensorCalibrationStepThreeFragment;
import io.obdavia.doorsensor.fragment.DoorSensorInitialActivationFragment;
import io.obdavia.doorsensor.fragment.DoorSensorOverviewFragment;
import io.obdavia.external_doorsensor.ui.fragment.ExternalDoorSensorCalibrationStepOneFragment;
import io.obdavia.external_doorsensor.ui.fragment.ExternalDoorSensorCalibrationStepTwoFragment;
import io.obdavia.external_doorsensor.ui.fragment.ExternalDoorSensorFactoryResetFragment;
import io.obdavia.external_doorsensor.ui.fragment.ExternalDoorSensorFirmwareInstallFragment;
import io.obdavia.external_doorsensor.ui.fragment.ExternalDoorSensorMountingMountMagnetFragment;
import io.obdavia.external_doorsensor.ui.fragment.ExternalDoorSensorOverviewFragment;
import io.obdavia.external_doorsensor.ui.fragment.ExternalDoorSensorPairingNoBleFragment;
import io.obdavia.firmware.fragment.FirmwareUpdateChangelogFragment;
import io.obdavia.guarantee_plus.ui.fragment.GuaranteePlusSelectSLDeviceFragment;
import io.obdavia.help.ui.fragment.CreateServiceTicketSelectLanguageFragment;
import io.obdavia.help.ui.fragment.ZendeskHelpCenterSectionsFragment;
import io.obdavia.in_home_delivery.InHomeDeliveryAddDeviceFragment;
import io.obdavia.in_home_delivery.InHomeDeliveryDeliveryInfoFragment;
import io.obdavia.keypad.fragment.KeypadFirmwareUpdateInstallFragment;
import io.obdavia.keypad.fragment.KeypadInformationFragment;
import io.obdavia.keypad.fragment.KeypadSetupChangeButtonSettingFragment;
import io.obdavia.keypad.fragment.KeypadSetupSettingsFragment;
import io.obdavia.matter.ui.fragment.MatterPromoteRemoteAccessSelectDeviceFragment;
import io.obdavia.matter.ui.fragment.MatterRedeemCodeSelectDeviceFragment;
import io.obdavia.matter.ui.fragment.MatterRemoteAccessActivationFailedFragment;
import io.obdavia.matter.ui.fragment.MatterRemoteAccessDoneFragment;
import io.obdavia.matter.ui.fragment.MatterRemoteAccessOverviewFragment;
import io.obdavia.matter.ui.fragment.MatterSetupHubSelectionFragment;
import io.obdavia.matter.ui.fragment.MatterSetupInitialFragment;
import io.obdavia.matter.ui.fragment.MatterSetupInitialKeypadNfcFragment;
import io.obdavia.matter.ui.fragment.MatterStatusFragment;
import io.obdavia.mqtt.ui.fragment.MQTTConfigureFragment;
import io.obdavia.mqtt.ui.fragment.MQTTConfigureSuccessFragment;
import io.obdavia.mqtt.ui.fragment.MQTTStatusFragment;
import io.obdavia.opener.fragment.configuration.OpenerDigitalActivationExplanationFragment;
import io.obdavia.opener.fragment.configuration.OpenerGeneralConfigurationFailedFragment;
import io.obdavia.opener.fragment.configuration.OpenerOpenDoorCheckConfigurationFragment;
import io.obdavia.opener.fragment.configuration.OpenerStartConfigurationFragment;
import io.obdavia.opener.fragment.initialization.OpenerAddBridgeFragment;
import io.obdavia.opener.fragment.initialization.OpenerCableMappingFragment;
import io.obdavia.opener.fragment.initialization.OpenerDigitalCableMappingFragment;
import io.obdavia.opener.fragment.initialization.OpenerDoorbellCableInstructionsFragment;
import io.obdavia.opener.fragment.initialization.OpenerEnterDeviceNameFragment;
import io.obdavia.opener.fragment.initialization.OpenerPluginInstructionsFragment;
import io.obdavia.opener.fragment.initialization.OpenerSelectDoorTypeFragment;
import io.obdavia.opener.fragment.initialization.OpenerSetLocationFragment;
import io.obdavia.opener.fragment.initialization.OpenerTestWiringFragment;
import io.obdavia.opener.fragment.pairing.OpenerEnableLocationFragment;
import io.obdavia.opener.fragment.pairing.OpenerNotificationPermissionFragment;
import io.obdavia.redeem_invitation.ui.fragment.multiInvite.MultiInviteIncludedDevicesFragment;
import io.obdavia.reset.base.fragment.BaseResetFragment;
import io.obdavia.reset.keyturner.fragment.FactoryResetKeyturnerIntroFragment;
import io.obdavia.reset.opener.fragment.FactoryResetOpenerExecuteFragment;
import io.obdavia.reset.opener.fragment.FactoryResetOpenerScanMaintenanceFragment;
import io.obdavia.shs.ui.fragment.SmartHostingSubscriptionPurchaseFragment;
import io.obdavia.shs.ui.fragment.SmartHostingSubscriptionSelectDeviceFragment;
import io.obdavia.smartlock.welcome_flow.ui.fragment.AppNameInputFragment;
import io.obdavia.smartlock.welcome_flow.ui.fragment.AutoUnlockIntroFragment;
import io.obdavia.smartlock.welcome_flow.ui.fragment.SmartLockChooseDoorHandleTypeFragment;
import io.obdavia.smartlock.welcome_flow.ui.fragment.SmartLockInitialChoiceFragment;
import io.obdavia.smartlock.welcome_flow.ui.fragment.SmartLockMountingFlowFragment;
import io.obdavia.ui.fragment.DeviceAuthListFragment;
import io.obdavia.ui.fragment.DeviceSettingsFragment;
import io.obdavia.ui.fragment.KeypadCodesFragment;
import io.obdavia.ui.fragment.ManageKeypadCodesEditCodeFragment;
import io.obdavia.ui.fragment.NavResultFragment;
import io.obdavia.ui.fragment.ShareKeypadCodeFragment;
import io.obdavia.ui.fragment.box.BoxActivityLogFragment;
import io.obdavia.ui.fragment.box.BoxDeviceSettingsFragment;
import io.obdavia.ui.fragment.box.BoxManageUsersListFragment;
import io.obdavia.ui.fragment.door.DoorRemoteAccessRedeemCodeFragment;
import io.obdavia.ui.fragment.door.DoorTechnicalInfoFragment;
import io.obdavia.ui.fragment.door.deactivation.fragment.DoorDeactivationIntroFragment;
import io.obdavia.ui.fragment.keyturner.KeyturnerManageAuthorizationBasicDataFragment;
import io.obdavia.ui.fragment.keyturner.KeyturnerManageKeypadCodesListFragment;
import io.obdavia.ui.fragment.keyturner.KeyturnerManageUsersInviteFragment;
import io.obdavia.ui.fragment.keyturner.KeyturnerNightModeSettingsFragment;
import io.obdavia.ui.fragment.keyturner.KeyturnerTimeControlListFragment;
import io.obdavia.ui.fragment.keyturner.SmartLockResetOptionsFragment;
import io.obdavia.ui.fragment.opener.OpenerAuthorizationsListFragment;
import io.obdavia.ui.fragment.opener.adminsettings.OpenerComposeAdminSettingsFragment;
import io.obdavia.warnings.WarningsFragment;
import io.obdavia.wearable.ui.fragment.HarmonyWearAddDeviceFragment;
import io.obdavia.wearable.ui.fragment.TizenAddDeviceFragment;
import io.obdavia.wearable.ui.fragment.TizenStartSetupFragment;
import io.obdavia.web.fragment.NukiWebDeviceInDifferentAccountFragment;
import io.obdavia.web.fragment.NukiWebSelectAccountFragment;

/**
 * Namespace for the component implementations. The shown class has no fields of its own, so all
 * state lives in the nested components.
 */
public final class AppComponentGraph {

    // Injects the dependencies of fragments; most fragments need none and get an empty method.
    public static final class FragmentComponentImpl extends AppFragmentComponent {
        /**
         * Always the same object as this. It is a final field beside the parent references below,
         * so code reaching a component through a field sees this one too.
         */
        public final FragmentComponentImpl fragmentComponent = this;
        /**
         * Application-wide parent. Every CommunicationServiceEndpoint and AnalyticsLogger written
         * into a target here comes from this component's providers.
         */
        public final SingletonComponentImpl singletonComponent;
        public final ActivityRetainedComponentImpl activityRetainedComponent;
        /**
         * Activity-level parent. View model factories for fragments come from here, never from
         * this component.
         */
        public final ActivityComponentImpl activityComponent;

        @Override
        public void injectFirmwareUpdateChangelogFragment(FirmwareUpdateChangelogFragment fragment) {}

        @Override
        public void injectWarningsFragment(WarningsFragment fragment) {
            // The override is the entry point declared by AppFragmentComponent. The field writes
            // happen in the members helper, so a new binding for this fragment goes into the
            // helper, not here.
            injectWarningsFragmentMembers(fragment);
        }

        @Override
        public void injectZendeskHelpCenterSectionsFragment(ZendeskHelpCenterSectionsFragment fragment) {}

        @Override
        public void injectAutoUnlockExpertSettingsSelectionFragment(AutoUnlockExpertSettingsSelectionFragment fragment) {}

        /**
         * Writes the analytics logger into the fragment and returns that same fragment, so a
         * caller can use the result inline.
         */
        public final AppNameInputFragment injectAppNameInputFragmentMembers(AppNameInputFragment fragment) {
            // The logger is fetched from the singleton provider at each call and is not stored in
            // this component. Each injection gets whatever the provider returns at that moment.
            AppNameInputFragmentInjector.injectAnalyticsLogger(fragment, (AnalyticsLogger) SingletonComponentImpl.analyticsLoggerProvider(singletonComponent).get());
            return fragment;
        }

        public final KeyturnerManageKeypadCodesListFragment injectKeyturnerManageKeypadCodesListFragmentMembers(KeyturnerManageKeypadCodesListFragment fragment) {
            // The cast narrows the provider's result to the type the injector takes. If the
            // provider were bound to another type, this would fail with a ClassCastException at
            // injection time, not at compile time.
            EndpointFragmentInjector.injectEndpoint(fragment, (CommunicationServiceEndpoint) SingletonComponentImpl.communicationServiceEndpointProvider(singletonComponent).get());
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
        public void injectKeypadFirmwareUpdateInstallFragment(KeypadFirmwareUpdateInstallFragment fragment) {}

        @Override
        public void injectMatterRemoteAccessActivationFailedFragment(MatterRemoteAccessActivationFailedFragment fragment) {}

        @Override
        public void injectExternalDoorSensorMountingMountMagnetFragment(ExternalDoorSensorMountingMountMagnetFragment fragment) {}

        @Override
        public void injectOpenerStartConfigurationFragment(OpenerStartConfigurationFragment fragment) {}

        public final AutoUnlockWizardInitialFragment injectAutoUnlockWizardInitialFragmentMembers(AutoUnlockWizardInitialFragment fragment) {
            EndpointFragmentInjector.injectEndpoint(fragment, (CommunicationServiceEndpoint) SingletonComponentImpl.communicationServiceEndpointProvider(singletonComponent).get());
            return fragment;
        }

        public final KeyturnerManageUsersInviteFragment injectKeyturnerManageUsersInviteFragmentMembers(KeyturnerManageUsersInviteFragment fragment) {
            EndpointFragmentInjector.injectEndpoint(fragment, (CommunicationServiceEndpoint) SingletonComponentImpl.communicationServiceEndpointProvider(singletonComponent).get());
            return fragment;
        }

        @Override
        public void injectMQTTStatusFragment(MQTTStatusFragment fragment) {}

        @Override
        public void injectKeypadSetupSettingsFragment(KeypadSetupSettingsFragment fragment) {}

        @Override
        public void injectOpenerTestWiringFragment(OpenerTestWiringFragment fragment) {}

        @Override
        public void injectOpenerDigitalActivationExplanationFragment(OpenerDigitalActivationExplanationFragment fragment) {}

        @Override
        public void injectSmartLockInitialChoiceFragment(SmartLockInitialChoiceFragment fragment) {
            // Delegates to a helper with the same naming pattern as the others. The override stays
            // non-empty, so this fragment does receive members.
            injectSmartLockInitialChoiceFragmentMembers(fragment);
        }

        @Override
        public void injectTizenAddDeviceFragment(TizenAddDeviceFragment fragment) {}

        /**
         * CachedHandle is not a fragment, yet it goes through the same EndpointFragmentInjector
         * path. It receives the endpoint exactly as the fragments below do.
         */
        public final CachedHandle injectCachedHandleMembers(CachedHandle cachedHandle) {
            // The endpoint is resolved at injection time. Targets injected at different moments
            // each get the provider's result as of their own call.
            EndpointFragmentInjector.injectEndpoint(cachedHandle, (CommunicationServiceEndpoint) SingletonComponentImpl.communicationServiceEndpointProvider(singletonComponent).get());
            return cachedHandle;
        }

        public final KeyturnerNightModeSettingsFragment injectKeyturnerNightModeSettingsFragmentMembers(KeyturnerNightModeSettingsFragment fragment) {
            EndpointFragmentInjector.injectEndpoint(fragment, (CommunicationServiceEndpoint) SingletonComponentImpl.communicationServiceEndpointProvider(singletonComponent).get());
            return fragment;
        }

        @Override
        public void injectMQTTConfigureFragment(MQTTConfigureFragment fragment) {}

        @Override
        public void injectDoorSensorOverviewFragment(DoorSensorOverviewFragment fragment) {}

        @Override
        public void injectInHomeDeliveryDeliveryInfoFragment(InHomeDeliveryDeliveryInfoFragment fragment) {}

        @Override
        public void injectMatterRemoteAccessDoneFragment(MatterRemoteAccessDoneFragment fragment) {
            injectMatterRemoteAccessDoneFragmentMembers(fragment);
        }

        @Override
        public void injectGuaranteePlusSelectSLDeviceFragment(GuaranteePlusSelectSLDeviceFragment fragment) {}

        @Override
        public void injectSmartLockResetOptionsFragment(SmartLockResetOptionsFragment fragment) {
            injectSmartLockResetOptionsFragmentMembers(fragment);
        }

        /**
         * Returns its argument unchanged after writing the endpoint. The return value is only a
         * convenience; the write into the fragment is the effect.
         */
        public final DeviceSettingsFragment injectDeviceSettingsFragmentMembers(DeviceSettingsFragment fragment) {
            EndpointFragmentInjector.injectEndpoint(fragment, (CommunicationServiceEndpoint) SingletonComponentImpl.communicationServiceEndpointProvider(singletonComponent).get());
            return fragment;
        }

        public final KeyturnerTimeControlListFragment injectKeyturnerTimeControlListFragmentMembers(KeyturnerTimeControlListFragment fragment) {
            EndpointFragmentInjector.injectEndpoint(fragment, (CommunicationServiceEndpoint) SingletonComponentImpl.communicationServiceEndpointProvider(singletonComponent).get());
            return fragment;
        }

        @Override
        public void injectOpenerDigitalCableMappingFragment(OpenerDigitalCableMappingFragment fragment) {}

        @Override
        public void injectTizenStartSetupFragment(TizenStartSetupFragment fragment) {}

        /**
         * The method name says reset and the parameter is BaseResetFragment. Any subclass passed
         * as a BaseResetFragment gets nothing from this call.
         */
        @Override
        public void injectResetBaseFragment(BaseResetFragment fragment) {}

        @Override
        public void injectSmartNotificationsSettingsFragment(SmartNotificationsSettingsFragment fragment) {}

        @Override
        public void injectSmartHostingSubscriptionPurchaseFragment(SmartHostingSubscriptionPurchaseFragment fragment) {}

        @Override
        public void injectDoorRemoteAccessRedeemCodeFragment(DoorRemoteAccessRedeemCodeFragment fragment) {
            injectDoorRemoteAccessRedeemCodeFragmentMembers(fragment);
        }

        /**
         * TokenHolder is handled like CachedHandle: the endpoint is its only injected member on
         * this path.
         */
        public final TokenHolder injectTokenHolderMembers(TokenHolder tokenHolder) {
            EndpointFragmentInjector.injectEndpoint(tokenHolder, (CommunicationServiceEndpoint) SingletonComponentImpl.communicationServiceEndpointProvider(singletonComponent).get());
            return tokenHolder;
        }

        public final ManageKeypadCodesEditCodeFragment injectManageKeypadCodesEditCodeFragmentMembers(ManageKeypadCodesEditCodeFragment fragment) {
            EndpointFragmentInjector.injectEndpoint(fragment, (CommunicationServiceEndpoint) SingletonComponentImpl.communicationServiceEndpointProvider(singletonComponent).get());
            return fragment;
        }

        @Override
        public void injectMQTTConfigureSuccessFragment(MQTTConfigureSuccessFragment fragment) {}

        @Override
        public void injectDoorSensorCalibrationStepThreeFragment(DoorSensorCalibrationStepThreeFragment fragment) {}

        @Override
        public void injectSmartHostingSubscriptionSelectDeviceFragment(SmartHostingSubscriptionSelectDeviceFragment fragment) {
            injectSmartHostingSubscriptionSelectDeviceFragmentMembers(fragment);
        }

        @Override
        public void injectKeypadSetupChangeButtonSettingFragment(KeypadSetupChangeButtonSettingFragment fragment) {}

        @Override
        public void injectExternalDoorSensorOverviewFragment(ExternalDoorSensorOverviewFragment fragment) {}

        @Override
        public void injectDoorCreateInvitationChoiceFragment(DoorCreateInvitationChoiceFragment fragment) {}

        /**
         * NavResultFragment gets the endpoint here. A subclass routed through this helper gets the
         * same single write and nothing for its own fields.
         */
        public final NavResultFragment injectNavResultFragmentMembers(NavResultFragment fragment) {
            EndpointFragmentInjector.injectEndpoint(fragment, (CommunicationServiceEndpoint) SingletonComponentImpl.communicationServiceEndpointProvider(singletonComponent).get());
            return fragment;
        }

        public final MatterPromoteRemoteAccessSelectDeviceFragment injectMatterPromoteRemoteAccessSelectDeviceFragmentMembers(MatterPromoteRemoteAccessSelectDeviceFragment fragment) {
            EndpointFragmentInjector.injectEndpoint(fragment, (CommunicationServiceEndpoint) SingletonComponentImpl.communicationServiceEndpointProvider(singletonComponent).get());
            return fragment;
        }

        @Override
        public void injectFactoryResetOpenerExecuteFragment(FactoryResetOpenerExecuteFragment fragment) {}

        @Override
        public void injectDoorEnableLocationFragment(DoorEnableLocationFragment fragment) {}

        @Override
        public void injectBridgePairingNoneFoundFragment(BridgePairingNoneFoundFragment fragment) {
            injectBridgePairingNoneFoundFragmentMembers(fragment);
        }

        /**
         * Calls the helper defined further down. Java resolves it regardless of declaration order,
         * so moving either method changes nothing.
         */
        @Override
        public void injectMatterRedeemCodeSelectDeviceFragment(MatterRedeemCodeSelectDeviceFragment fragment) {
            injectMatterRedeemCodeSelectDeviceFragmentMembers(fragment);
        }

        @Override
        public void injectBatteryWizardSelectSLDeviceFragment(BatteryWizardSelectSLDeviceFragment fragment) {
            injectBatteryWizardSelectSLDeviceFragmentMembers(fragment);
        }

        @Override
        public void injectOpenerPluginInstructionsFragment(OpenerPluginInstructionsFragment fragment) {}

        /**
         * ObjectHolder follows the same endpoint-only path as the other holder types above.
         */
        public final ObjectHolder injectObjectHolderMembers(ObjectHolder objectHolder) {
            EndpointFragmentInjector.injectEndpoint(objectHolder, (CommunicationServiceEndpoint) SingletonComponentImpl.communicationServiceEndpointProvider(singletonComponent).get());
            return objectHolder;
        }

        /**
         * Reached from the override for the same fragment. By the time that override returns, the
         * endpoint field is set.
         */
        public final MatterRedeemCodeSelectDeviceFragment injectMatterRedeemCodeSelectDeviceFragmentMembers(MatterRedeemCodeSelectDeviceFragment fragment) {
            EndpointFragmentInjector.injectEndpoint(fragment, (CommunicationServiceEndpoint) SingletonComponentImpl.communicationServiceEndpointProvider(singletonComponent).get());
            return fragment;
        }

        @Override
        public void injectExternalDoorSensorFactoryResetFragment(ExternalDoorSensorFactoryResetFragment fragment) {}

        @Override
        public void injectKeyturnerManageKeypadCodesListFragment(KeyturnerManageKeypadCodesListFragment fragment) {
            injectKeyturnerManageKeypadCodesListFragmentMembers(fragment);
        }

        @Override
        public void injectAlexaLinkFailedFragment(AlexaLinkFailedFragment fragment) {}

        @Override
        public void injectNukiWebDeviceInDifferentAccountFragment(NukiWebDeviceInDifferentAccountFragment fragment) {}

        @Override
        public void injectOpenerGeneralConfigurationFailedFragment(OpenerGeneralConfigurationFailedFragment fragment) {}

        @Override
        public void injectDoorDeactivationIntroFragment(DoorDeactivationIntroFragment fragment) {}

        /**
         * One of the endpoint helpers. Their bodies differ only in the declared target type, which
         * picks the matching injectEndpoint overload at compile time.
         */
        public final KeypadCodesFragment injectKeypadCodesFragmentMembers(KeypadCodesFragment fragment) {
            EndpointFragmentInjector.injectEndpoint(fragment, (CommunicationServiceEndpoint) SingletonComponentImpl.communicationServiceEndpointProvider(singletonComponent).get());
            return fragment;
        }

        /**
         * The Matter helpers write the analytics logger, not the endpoint. A Matter fragment that
         * also needs the endpoint would need a second write here.
         */
        public final MatterRemoteAccessDoneFragment injectMatterRemoteAccessDoneFragmentMembers(MatterRemoteAccessDoneFragment fragment) {
            MatterRemoteAccessDoneFragmentInjector.injectAnalyticsLogger(fragment, (AnalyticsLogger) SingletonComponentImpl.analyticsLoggerProvider(singletonComponent).get());
            return fragment;
        }

        /**
         * Nothing is cached in this component; every call asks the activity component afresh.
         * Fragments under the same activity component therefore use that component's factory.
         */
        @Override
        public ViewModelFactories.InternalFactory getViewModelFactory() {
            // If the activity component's factory changes, every fragment injected here sees the
            // change, because this method keeps no copy.
            return activityComponent.viewModelFactory();
        }

        @Override
        public void injectOpenerAddBridgeFragment(OpenerAddBridgeFragment fragment) {}

        @Override
        public void injectOpenerNotificationPermissionFragment(OpenerNotificationPermissionFragment fragment) {}

        @Override
        public void injectAutoUnlockIntroFragment(AutoUnlockIntroFragment fragment) {}

        @Override
        public void injectOpenerEnterDeviceNameFragment(OpenerEnterDeviceNameFragment fragment) {}

        @Override
        public void injectOpenerAuthorizationsListFragment(OpenerAuthorizationsListFragment fragment) {
            injectOpenerAuthorizationsListFragmentMembers(fragment);
        }

        @Override
        public void injectExternalDoorSensorPairingNoBleFragment(ExternalDoorSensorPairingNoBleFragment fragment) {}

        public final DeviceAuthListFragment injectDeviceAuthListFragmentMembers(DeviceAuthListFragment fragment) {
            EndpointFragmentInjector.injectEndpoint(fragment, (CommunicationServiceEndpoint) SingletonComponentImpl.communicationServiceEndpointProvider(singletonComponent).get());
            return fragment;
        }

        /**
         * Same shape as the other Matter helpers: a single logger write, then the fragment is
         * returned.
         */
        public final MatterRemoteAccessOverviewFragment injectMatterRemoteAccessOverviewFragmentMembers(MatterRemoteAccessOverviewFragment fragment) {
            MatterRemoteAccessOverviewFragmentInjector.injectAnalyticsLogger(fragment, (AnalyticsLogger) SingletonComponentImpl.analyticsLoggerProvider(singletonComponent).get());
            return fragment;
        }

        @Override
        public void injectBatteryWizardReportDoneFragment(BatteryWizardReportDoneFragment fragment) {}

        /**
         * Empty as well. A fragment reached only through this method gets no endpoint and no
         * logger from this component.
         */
        @Override
        public void injectMultiInviteIncludedDevicesFragment(MultiInviteIncludedDevicesFragment fragment) {}

        @Override
        public void injectExternalDoorSensorCalibrationStepTwoFragment(ExternalDoorSensorCalibrationStepTwoFragment fragment) {}

        @Override
        public void injectDoorSensorInitialActivationFragment(DoorSensorInitialActivationFragment fragment) {}

        @Override
        public void injectDoorTechnicalInfoFragment(DoorTechnicalInfoFragment fragment) {
            injectDoorTechnicalInfoFragmentMembers(fragment);
        }

        @Override
        public void injectOpenerSetLocationFragment(OpenerSetLocationFragment fragment) {}

        @Override
        public void injectExternalDoorSensorCalibrationStepOneFragment(ExternalDoorSensorCalibrationStepOneFragment fragment) {}

        public final BatteryWizardSelectSLDeviceFragment injectBatteryWizardSelectSLDeviceFragmentMembers(BatteryWizardSelectSLDeviceFragment fragment) {
            EndpointFragmentInjector.injectEndpoint(fragment, (CommunicationServiceEndpoint) SingletonComponentImpl.communicationServiceEndpointProvider(singletonComponent).get());
            return fragment;
        }

        /**
         * The logger goes through a per-fragment injector class. Adding a field to the fragment
         * means adding a matching injector call here, not in the override.
         */
        public final MatterSetupHubSelectionFragment injectMatterSetupHubSelectionFragmentMembers(MatterSetupHubSelectionFragment fragment) {
            MatterSetupHubSelectionFragmentInjector.injectAnalyticsLogger(fragment, (AnalyticsLogger) SingletonComponentImpl.analyticsLoggerProvider(singletonComponent).get());
            return fragment;
        }

        @Override
        public void injectInHomeDeliveryAddDeviceFragment(InHomeDeliveryAddDeviceFragment fragment) {}

        @Override
        public void injectSmartLockChooseDoorHandleTypeFragment(SmartLockChooseDoorHandleTypeFragment fragment) {
            injectSmartLockChooseDoorHandleTypeFragmentMembers(fragment);
        }

        @Override
        public void injectDoorBatteryTypeDataFragment(DoorBatteryTypeDataFragment fragment) {
            injectDoorBatteryTypeDataFragmentMembers(fragment);
        }

        @Override
        public void injectNukiWebSelectAccountFragment(NukiWebSelectAccountFragment fragment) {}

        @Override
        public void injectOpenerEnableLocationFragment(OpenerEnableLocationFragment fragment) {}

        @Override
        public void injectKeyturnerManageUsersInviteFragment(KeyturnerManageUsersInviteFragment fragment) {
            injectKeyturnerManageUsersInviteFragmentMembers(fragment);
        }

        @Override
        public void injectOpenerOpenDoorCheckConfigurationFragment(OpenerOpenDoorCheckConfigurationFragment fragment) {}

        public final BoxActivityLogFragment injectBoxActivityLogFragmentMembers(BoxActivityLogFragment fragment) {
            EndpointFragmentInjector.injectEndpoint(fragment, (CommunicationServiceEndpoint) SingletonComponentImpl.communicationServiceEndpointProvider(singletonComponent).get());
            return fragment;
        }

        public final MatterSetupInitialFragment injectMatterSetupInitialFragmentMembers(MatterSetupInitialFragment fragment) {
            MatterSetupInitialFragmentInjector.injectAnalyticsLogger(fragment, (AnalyticsLogger) SingletonComponentImpl.analyticsLoggerProvider(singletonComponent).get());
            return fragment;
        }

        @Override
        public void injectSecuritySettingsFragment(SecuritySettingsFragment fragment) {}

        /**
         * The override and its helper live far apart in this class. A search by fragment name
         * finds both; keep them in step when the fragment's fields change.
         */
        @Override
        public void injectDeviceAuthListFragment(DeviceAuthListFragment fragment) {
            injectDeviceAuthListFragmentMembers(fragment);
        }

        @Override
        public void injectFactoryResetOpenerScanMaintenanceFragment(FactoryResetOpenerScanMaintenanceFragment fragment) {}

        @Override
        public void injectOpenerCableMappingFragment(OpenerCableMappingFragment fragment) {}

        @Override
        public void injectSmartLockMountingFlowFragment(SmartLockMountingFlowFragment fragment) {}

        /**
         * The holder override delegates like the fragment overrides do, so holder and fragment
         * injection behave the same for callers.
         */
        @Override
        public void injectCachedHandle(CachedHandle cachedHandle) {
            injectCachedHandleMembers(cachedHandle);
        }

        @Override
        public void injectFactoryResetKeyturnerIntroFragment(FactoryResetKeyturnerIntroFragment fragment) {}

        public final BoxDeviceSettingsFragment injectBoxDeviceSettingsFragmentMembers(BoxDeviceSettingsFragment fragment) {
            EndpointFragmentInjector.injectEndpoint(fragment, (CommunicationServiceEndpoint) SingletonComponentImpl.communicationServiceEndpointProvider(singletonComponent).get());
            return fragment;
        }

        /**
         * Logger-only, like the other Matter setup helpers. The keypad NFC variant gets no
         * endpoint here.
         */
        public final MatterSetupInitialKeypadNfcFragment injectMatterSetupInitialKeypadNfcFragmentMembers(MatterSetupInitialKeypadNfcFragment fragment) {
            MatterSetupInitialKeypadNfcFragmentInjector.injectAnalyticsLogger(fragment, (AnalyticsLogger) SingletonComponentImpl.analyticsLoggerProvider(singletonComponent).get());
            return fragment;
        }

        @Override
        public void injectOpenerDoorbellCableInstructionsFragment(OpenerDoorbellCableInstructionsFragment fragment) {}

        @Override
        public void injectBatteryWizardSelectBatteryTypeFragment(BatteryWizardSelectBatteryTypeFragment fragment) {}

        @Override
        public void injectDoorNotificationPermissionFragment(DoorNotificationPermissionFragment fragment) {}

        @Override
        public void injectShareKeypadCodeFragment(ShareKeypadCodeFragment fragment) {}

        @Override
        public void injectBoxManageUsersListFragment(BoxManageUsersListFragment fragment) {
            injectBoxManageUsersListFragmentMembers(fragment);
        }

        @Override
        public void injectOpenerSelectDoorTypeFragment(OpenerSelectDoorTypeFragment fragment) {}

        /**
         * Delegates to a members helper. As with the other delegating overrides, the bindings are
         * defined in that helper.
         */
        @Override
        public void injectKeyturnerManageAuthorizationBasicDataFragment(KeyturnerManageAuthorizationBasicDataFragment fragment) {
            injectKeyturnerManageAuthorizationBasicDataFragmentMembers(fragment);
        }

        /**
         * Endpoint write for the box users list. The override that delegates here has no other
         * effect.
         */
        public final BoxManageUsersListFragment injectBoxManageUsersListFragmentMembers(BoxManageUsersListFragment fragment) {
            EndpointFragmentInjector.injectEndpoint(fragment, (CommunicationServiceEndpoint) SingletonComponentImpl.communicationServiceEndpointProvider(singletonComponent).get());
            return fragment;
        }

        public final MatterStatusFragment injectMatterStatusFragmentMembers(MatterStatusFragment fragment) {
            MatterStatusFragmentInjector.injectAnalyticsLogger(fragment, (AnalyticsLogger) SingletonComponentImpl.analyticsLoggerProvider(singletonComponent).get());
            return fragment;
        }

        /**
         * Empty. A Compose-based admin settings screen gets nothing from this component, so any
         * dependency it needs must reach it another way, such as the view model factory above.
         */
        @Override
        public void injectOpenerComposeAdminSettingsFragment(OpenerComposeAdminSettingsFragment fragment) {}

        @Override
        public void injectAlexaLinkAlreadyLinkedFragment(AlexaLinkAlreadyLinkedFragment fragment) {}

        @Override
        public void injectHarmonyWearAddDeviceFragment(HarmonyWearAddDeviceFragment fragment) {}

        @Override
        public void injectDoorSensorCalibrationFailedFragment(DoorSensorCalibrationFailedFragment fragment) {}

        @Override
        public void injectKeypadInformationFragment(KeypadInformationFragment fragment) {}

        /**
         * Last of the empty overrides. Each one fulfils the interface contract only; removing one
         * breaks compilation against AppFragmentComponent rather than injection at run time.
         */
        @Override
        public void injectExternalDoorSensorFirmwareInstallFragment(ExternalDoorSensorFirmwareInstallFragment fragment) {}
    }
}
