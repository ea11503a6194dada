package io.obdavia;

import io.obdavia.activity_log.smart_lock.SmartLockActivityLogFragment;
import io.obdavia.alexa.ui.fragment.AlexaLinkInitialFragment;
import io.obdavia.autounlock.auto_unlock_wizard.fragment.AutoUnlockWizardDoneFragment;
import io.obdavia.autounlock.auto_unlock_wizard.fragment.AutoUnlockWizardInitialFragment;
import io.obdavia.autounlock.auto_unlock_wizard.fragment.AutoUnlockWizardListFragment;
import io.obdavia.autounlock.auto_unlock_wizard.fragment.SelectDeviceFragment;
import io.obdavia.autounlock.smart_action_center.fragment.AutoUnlockOverviewFragment;
import io.obdavia.autounlock.smart_action_center.fragment.AutoUnlockStatusFragment;
import io.obdavia.backup.fragment.BackupConflictFragment;
import io.obdavia.battery_wizard.ui.fragment.BatteryWizardCheckFragment;
import io.obdavia.battery_wizard.ui.fragment.BatteryWizardGenerateReportNoDataFragment;
import io.obdavia.battery_wizard.ui.fragment.BatteryWizardReportSummaryFragment;
import io.obdavia.bridge.initial.BridgeDoorOrderFreeDoneFragment;
import io.obdavia.bridge.initial.BridgeDoorOrderFreeFragment;
import io.obdavia.bridge.initial.BridgeSetupInitialFragment;
import io.obdavia.bridge.main.BridgeSetupMainFragment;
import io.obdavia.core.communication.CommunicationServiceEndpoint;
import io.obdavia.door.fragment.initialization.DoorActivationDoorClosedErrorFragment;
import io.obdavia.door.fragment.initialization.DoorActivationEnterCodeFragment;
import io.obdavia.door.fragment.initialization.DoorEnterDeviceNameFragment;
import io.obdavia.door.fragment.initialization.DoorExecuteActivationFragment;
import io.obdavia.door.fragment.initialization.DoorSelectFittingFragment;
import io.obdavia.door.fragment.initialization.DoorSetLocationNoPlayServicesFragment;
import io.obdavia.door.fragment.pairing.DoorAppDemoFragment;
import io.obdavia.door.fragment.pairing.DoorPairingFragment;
import io.obdavia.door.fragment.pairing.DoorSetupInitialFragment;
import io.obdavia.doorsensor.fragment.DoorSensorBaseFragment;
import io.obdavia.doorsensor.fragment.DoorSensorCalibrationStepOneFragment;
import io.obdavia.doorsensor.fragment.DoorSensorMagnetPositionFragment;
import io.obdavia.doorsensor.fragment.DoorSensorResolveIssuesActionFragment;
import io.obdavia.external_doorsensor.ui.fragment.ExternalDoorSensorCalibrationStepThreeFragment;
import io.obdavia.external_doorsensor.ui.fragment.ExternalDoorSensorFirmwareUpToDateFragment;
import io.obdavia.external_doorsensor.ui.fragment.ExternalDoorSensorInitialLoadingFragment;
import io.obdavia.external_doorsensor.ui.fragment.ExternalDoorSensorMountingRemoveSensorFragment;
import io.obdavia.external_doorsensor.ui.fragment.ExternalDoorSensorPairingConnectingErrorFragment;
import io.obdavia.external_doorsensor.ui.fragment.ExternalDoorSensorPairingConnectingFragment;
import io.obdavia.external_doorsensor.ui.fragment.ExternalDoorSensorPairingPressButtonFragment;
import io.obdavia.external_doorsensor.ui.fragment.ExternalDoorSensorRecalibrationFinishedFragment;
import io.obdavia.external_doorsensor.ui.fragment.ExternalDoorSensorSelectSmartLockFragment;
import io.obdavia.firmware.fragment.FirmwareUpdateDoorMaintenanceScanFragment;
import io.obdavia.firmware.fragment.FirmwareUpdateKeyturnerMaintenanceScanFragment;
import io.obdavia.firmware.fragment.FirmwareUpdateOpenerMaintenanceScanFragment;
import io.obdavia.firmware.fragment.FirmwareUpdateTransferFragment;
import io.obdavia.fob.firmware.FobUpdateRequiredFragment;
import io.obdavia.guarantee_plus.ui.fragment.GuaranteePlusRedeemCodeFragment;
import io.obdavia.help.ui.fragment.CreateServiceTicketSelectNukiDeviceFragment;
import io.obdavia.help.ui.fragment.CreateServiceTicketSummaryFragment;
import io.obdavia.help.ui.fragment.ZendeskHelpCenterArticleDetailFragment;
import io.obdavia.help.ui.fragment.ZendeskHelpCenterArticlesFragment;
import io.obdavia.keypad.fragment.KeypadFingerprintEnrollmentFinishedFragment;
import io.obdavia.keypad.fragment.KeypadFingerprintEnrollmentFragment;
import io.obdavia.keypad.fragment.KeypadPairingFragment;
import io.obdavia.keypad.fragment.KeypadPairingUpdateRequiredFragment;
import io.obdavia.keypad.fragment.KeypadSelectDeviceFragment;
import io.obdavia.keypad.fragment.KeypadSetFingerprintNameFragment;
import io.obdavia.keypad.fragment.KeypadSetupSetMaintenancePinFragment;
import io.obdavia.keypad.tap_to_unlock.Keypad2NfcSmartHomeModeEnabledFragment;
import io.obdavia.keypad.tap_to_unlock.Keypad2TapToUnlockFragment;
import io.obdavia.matter.ui.fragment.MatterPromoteRemoteAccessSelectDeviceFragment;
import io.obdavia.matter.ui.fragment.MatterRemoteAccessPurchaseFragment;
import io.obdavia.matter.ui.fragment.MatterSetupHubSelectionFragment;
import io.obdavia.opener.fragment.configuration.OpenerAskAdditionalActionFragment;
import io.obdavia.opener.fragment.configuration.OpenerDigitalStepOutsideFragment;
import io.obdavia.opener.fragment.configuration.OpenerNoBridgeConfigurationFragment;
import io.obdavia.redeem_invitation.ui.fragment.LocationPermissionFragment;
import io.obdavia.redeem_invitation.ui.fragment.NotificationPermissionFragment;
import io.obdavia.redeem_invitation.ui.fragment.multiInvite.MultiInviteFinishedFragment;
import io.obdavia.reset.door.fragment.FactoryResetDoorExecuteFragment;
import io.obdavia.reset.keyturner.fragment.FactoryResetKeyturnerRebootSpecificFragment;
import io.obdavia.reset.keyturner.fragment.FactoryResetKeyturnerScanMaintenanceAnyFragment;
import io.obdavia.secure_pairing.SecurePairingFragment;
import io.obdavia.smartlock.welcome_flow.ui.fragment.SmartLockBaseFragment;
import io.obdavia.smartlock.welcome_flow.ui.fragment.SmartLockNameInputFragment;
import io.obdavia.smartlock.wifi.ui.fragment.SmartlockWifiScanDirectlyFragment;
import io.obdavia.ui.fragment.AddKeypadCodeFragment;
import io.obdavia.ui.fragment.FingerprintEntryDetailFragment;
import io.obdavia.ui.fragment.KeypadCodeDetailFragment;
import io.obdavia.ui.fragment.KeypadCodeFingerprintInfoFragment;
import io.obdavia.ui.fragment.KeypadKeepCodesFragment;
import io.obdavia.ui.fragment.KeypadUpgradeFragment;
import io.obdavia.ui.fragment.ManageKeypadCodesEditCodeFragment;
import io.obdavia.ui.fragment.ShareInviteCodeFragment;
import io.obdavia.ui.fragment.UiCallbackFragment;
import io.obdavia.ui.fragment.box.BoxDeviceSettingsFragment;
import io.obdavia.ui.fragment.door.DoorAdminFragment;
import io.obdavia.ui.fragment.door.DoorAutoLockDurationFragment;
import io.obdavia.ui.fragment.door.DoorDeviceSettingsFragment;
import io.obdavia.ui.fragment.general.Keypad2LockSettingsFragment;
import io.obdavia.ui.fragment.general.Keypad2SettingsFragment;
import io.obdavia.ui.fragment.keyturner.CreateInviteChecklistInitialFragment;
import io.obdavia.ui.fragment.keyturner.KeypadBatteryTypeFragment;
import io.obdavia.ui.fragment.keyturner.KeyturnerAuthorizationsListFragment;
import io.obdavia.ui.fragment.keyturner.KeyturnerCalibrationDoorSensorChoiceFragment;
import io.obdavia.ui.fragment.keyturner.KeyturnerDeviceSettingsFragment;
import io.obdavia.ui.fragment.keyturner.KeyturnerFobAuthorizationsListFragment;
import io.obdavia.ui.fragment.keyturner.KeyturnerLockPathSettingsFragment;
import io.obdavia.ui.fragment.keyturner.KeyturnerManageAuthorizationBasicDataFragment;
import io.obdavia.ui.fragment.keyturner.LiftUpHandleSelectionFragment;
import io.obdavia.ui.fragment.keyturner.SmartlockRestoreConfigFragment;
import io.obdavia.ui.fragment.keyturner.adminsettings.SmartLockAdminSettingsFragment;
import io.obdavia.ui.fragment.opener.OpenerFobAuthorizationsListFragment;
import io.obdavia.ui.fragment.opener.OpenerManageKeypadCodesListFragment;
import io.obdavia.ui.fragment.time_limited_access.StandaloneTimeLimitedAccessFragment;
import io.obdavia.wearable.ui.fragment.HarmonyWearPairedDevicesFragment;
import io.obdavia.wearable.ui.fragment.TizenPairedDevicesFragment;
import io.obdavia.web.fragment.NukiWebConnectedAccountFragment;

/**
 * Holds only the nested injector; the outer class has no state or behavior of its own.
 */
public final class FragmentInjectors {

    /**
     * One hook per screen type from BaseFragmentInjector. Each hook either hands the instance to
     * an inject helper or has an empty body, in which case the instance gets nothing from this
     * class and must obtain its dependencies some other way. A new fragment type only receives
     * dependencies once its hook here calls a helper.
     */
    public static final class FragmentInjector extends BaseFragmentInjector {

        /**
         * Every helper reads its providers through this component at call time, so it must be set
         * before any hook runs.
         */
        public final AppComponent appComponent;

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
            FragmentEndpointInjector.injectCommunicationServiceEndpoint(externalDoorSensorSelectSmartLockFragment, (CommunicationServiceEndpoint) AppComponent.getCommunicationEndpoint(this.appComponent).get());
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
            FragmentEndpointInjector.injectCommunicationServiceEndpoint(keypad2LockSettingsFragment, (CommunicationServiceEndpoint) AppComponent.getCommunicationEndpoint(this.appComponent).get());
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
        public void onDoorSensorResolveIssuesAction(DoorSensorResolveIssuesActionFragment fragment) {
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
            FragmentEndpointInjector.injectCommunicationServiceEndpoint(keypad2SettingsFragment, (CommunicationServiceEndpoint) AppComponent.getCommunicationEndpoint(this.appComponent).get());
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
        public void onDoorSensorMagnetPosition(DoorSensorMagnetPositionFragment fragment) {
        }

        @Override
        public void onKeypadKeepCodes(KeypadKeepCodesFragment fragment) {
            injectKeypadKeepCodes(fragment);
        }

        public final KeypadBatteryTypeFragment injectKeypadBatteryType(KeypadBatteryTypeFragment keypadBatteryTypeFragment) {
            FragmentEndpointInjector.injectCommunicationServiceEndpoint(keypadBatteryTypeFragment, (CommunicationServiceEndpoint) AppComponent.getCommunicationEndpoint(this.appComponent).get());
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
        public void onDoorSensorCalibrationStepOne(DoorSensorCalibrationStepOneFragment fragment) {
        }

        @Override
        public void onAlexaLinkInitial(AlexaLinkInitialFragment fragment) {
        }

        public final KeypadCodeDetailFragment injectKeypadCodeDetail(KeypadCodeDetailFragment keypadCodeDetailFragment) {
            FragmentEndpointInjector.injectCommunicationServiceEndpoint(keypadCodeDetailFragment, (CommunicationServiceEndpoint) AppComponent.getCommunicationEndpoint(this.appComponent).get());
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
        public void onFirmwareUpdateDoorMaintenanceScan(FirmwareUpdateDoorMaintenanceScanFragment fragment) {
        }

        @Override
        public void onOpenerFobAuthorizationsList(OpenerFobAuthorizationsListFragment fragment) {
            injectOpenerFobAuthorizationsList(fragment);
        }

        @Override
        public void onSmartlockWifiScanDirectly(SmartlockWifiScanDirectlyFragment fragment) {
        }

        public final KeypadKeepCodesFragment injectKeypadKeepCodes(KeypadKeepCodesFragment keypadKeepCodesFragment) {
            FragmentEndpointInjector.injectCommunicationServiceEndpoint(keypadKeepCodesFragment, (CommunicationServiceEndpoint) AppComponent.getCommunicationEndpoint(this.appComponent).get());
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
            FragmentEndpointInjector.injectCommunicationServiceEndpoint(keypadSelectDeviceFragment, (CommunicationServiceEndpoint) AppComponent.getCommunicationEndpoint(this.appComponent).get());
            return keypadSelectDeviceFragment;
        }

        @Override
        public void onDoorSetLocationNoPlayServices(DoorSetLocationNoPlayServicesFragment fragment) {
        }

        @Override
        public void onKeypad2NfcSmartHomeModeEnabled(Keypad2NfcSmartHomeModeEnabledFragment fragment) {
        }

        @Override
        public void onBoxDeviceSettings(BoxDeviceSettingsFragment fragment) {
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
            FragmentEndpointInjector.injectCommunicationServiceEndpoint(keypadUpgradeFragment, (CommunicationServiceEndpoint) AppComponent.getCommunicationEndpoint(this.appComponent).get());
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
            FragmentEndpointInjector.injectCommunicationServiceEndpoint(keyturnerAuthorizationsListFragment, (CommunicationServiceEndpoint) AppComponent.getCommunicationEndpoint(this.appComponent).get());
            // Runs after the endpoint is set, so both fields are in place only once this method
            // returns. Both values come from the same appComponent.
            LockAuthInjector.inject(keyturnerAuthorizationsListFragment, (AuthorizationRepository) AppComponent.getAuthorizationRepository(this.appComponent).get());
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
         * Takes the EndpointAwareFragment type, so any subclass can be given just the
         * communication endpoint through this one helper.
         */
        public final EndpointAwareFragment injectEndpointAwareFragment(EndpointAwareFragment endpointAwareFragment) {
            FragmentEndpointInjector.injectCommunicationServiceEndpoint(endpointAwareFragment, (CommunicationServiceEndpoint) AppComponent.getCommunicationEndpoint(this.appComponent).get());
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
            FragmentEndpointInjector.injectCommunicationServiceEndpoint(keyturnerCalibrationDoorSensorChoiceFragment, (CommunicationServiceEndpoint) AppComponent.getCommunicationEndpoint(this.appComponent).get());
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
            FragmentEndpointInjector.injectCommunicationServiceEndpoint(keyturnerDeviceSettingsFragment, (CommunicationServiceEndpoint) AppComponent.getCommunicationEndpoint(this.appComponent).get());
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
            FragmentEndpointInjector.injectCommunicationServiceEndpoint(keyturnerFobAuthorizationsListFragment, (CommunicationServiceEndpoint) AppComponent.getCommunicationEndpoint(this.appComponent).get());
            // The repository is supplied by LockAuthInjector here, the same injector the keyturner
            // authorizations list uses.
            LockAuthInjector.inject(keyturnerFobAuthorizationsListFragment, (AuthorizationRepository) AppComponent.getAuthorizationRepository(this.appComponent).get());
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
            FragmentEndpointInjector.injectCommunicationServiceEndpoint(keyturnerLockPathSettingsFragment, (CommunicationServiceEndpoint) AppComponent.getCommunicationEndpoint(this.appComponent).get());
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
            FragmentEndpointInjector.injectCommunicationServiceEndpoint(keyturnerManageAuthorizationBasicDataFragment, (CommunicationServiceEndpoint) AppComponent.getCommunicationEndpoint(this.appComponent).get());
            // Runs after the endpoint is set. The repository comes from the same component
            // provider as in the two list helpers.
            AuthorizationBasicDataInjector.inject(keyturnerManageAuthorizationBasicDataFragment, (AuthorizationRepository) AppComponent.getAuthorizationRepository(this.appComponent).get());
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
    }
}
