package io.obdavia;

import android.app.Activity;

import java.util.Set;

import io.obdavia.activity_log.DeviceActivityLogActivity;
import io.obdavia.activity_log.door.DoorActivityLogFragment;
import io.obdavia.add_device.AddDeviceActivity;
import io.obdavia.alexa.ui.activity.AlexaLinkActivity;
import io.obdavia.app_settings.AppSettingsActivity;
import io.obdavia.app_settings.security.PrivacyActivity;
import io.obdavia.app_settings.sound_and_vibration.SoundAndVibrationActivity;
import io.obdavia.autounlock.auto_unlock_wizard.AutoUnlockWizardActivity;
import io.obdavia.backup.BackupActivity;
import io.obdavia.battery_detail.BatteryDetailActivity;
import io.obdavia.battery_wizard.ui.activity.BatteryWizardActivity;
import io.obdavia.battery_wizard.ui.fragment.BatteryWizardBatteryInfoFragment;
import io.obdavia.bridge.BridgeSetupActivity;
import io.obdavia.calibration.CalibrationActivity;
import io.obdavia.club.NukiClubActivity;
import io.obdavia.connection_info.views.ConnectionInfoActivity;
import io.obdavia.data_migration.reinvite_users.ReInviteUserActivity;
import io.obdavia.data_migration.ui.DataMigrationActivity;
import io.obdavia.data_report.ui.DataReportActivity;
import io.obdavia.demo.DemoActivity;
import io.obdavia.device_setup_checklist.ui.ChecklistActivity;
import io.obdavia.door.ManageDoorActivity;
import io.obdavia.door.fragment.initialization.DoorActivationFailedFragment;
import io.obdavia.doorsensor.ManageDoorSensorActivity;
import io.obdavia.doorsensor.fragment.DoorSensorResolveIssuesFinishedFragment;
import io.obdavia.doorsensor.fragment.DoorSensorResolveIssuesIntroFragment;
import io.obdavia.external_doorsensor.ui.activity.ExternalDoorSensorActivity;
import io.obdavia.external_doorsensor.ui.fragment.ExternalDoorSensorActivationFragment;
import io.obdavia.external_doorsensor.ui.fragment.ExternalDoorSensorCalibrationActivityLogFragment;
import io.obdavia.factory_reset.SmartLockFactoryResetActivity;
import io.obdavia.firmware.FirmwareUpdateActivity;
import io.obdavia.firmware.fragment.BaseNavFragment;
import io.obdavia.fob.ManageFobActivity;
import io.obdavia.fob.actions.FobActionsActivity;
import io.obdavia.glance_widget.configuration.GlanceWidgetConfigurationActivity;
import io.obdavia.guarantee_plus.ui.GuaranteePlusActivity;
import io.obdavia.guarantee_plus.ui.fragment.GuaranteePlusSuccessFragment;
import io.obdavia.help.ui.activity.CreateServiceTicketActivity;
import io.obdavia.help.ui.activity.ZendeskHelpCenterActivity;
import io.obdavia.help.ui.fragment.CreateServiceTicketAddImagesFragment;
import io.obdavia.in_home_delivery.InHomeDeliveryActivity;
import io.obdavia.keypad.ManageKeypadActivity;
import io.obdavia.keypad.fragment.KeypadChangeMaintenancePinFragment;
import io.obdavia.keypad.fragment.KeypadFirmwareUpdateTransferFragment;
import io.obdavia.legal.LegalActivity;
import io.obdavia.main.MainActivity;
import io.obdavia.matter.ui.activity.MatterConfigurationActivity;
import io.obdavia.matter.ui.fragment.MatterMissingCodeFragment;
import io.obdavia.matter.ui.fragment.MatterSetupInitialKeypadNfcFragment;
import io.obdavia.mqtt.ui.activity.MQTTSetupActivity;
import io.obdavia.nfc.NfcActivity;
import io.obdavia.opener.ManageOpenerActivity;
import io.obdavia.opener.fragment.configuration.OpenerDigitalAppOpenConfigurationFragment;
import io.obdavia.opener.fragment.configuration.OpenerRTOConfigurationFragment;
import io.obdavia.opener.fragment.initialization.OpenerTakePictureFragment;
import io.obdavia.opener.fragment.pairing.OpenerPairingFragment;
import io.obdavia.push.PushMainActivity;
import io.obdavia.push.fragment.PushSettingsFragment2;
import io.obdavia.redeem_invitation.ui.activity.RedeemInvitationActivity;
import io.obdavia.redeem_invitation.ui.fragment.multiInvite.MultiInviteUserDataInputFragment;
import io.obdavia.reset.ResetDeviceActivity;
import io.obdavia.reset.keyturner.fragment.FactoryResetKeyturnerExecuteFragment;
import io.obdavia.rma.ui.SmartLockGoRemoteAccessActivity;
import io.obdavia.securitypin.set.SetSecurityPinActivity;
import io.obdavia.securitypin.verify.VerifySecurityPinActivity;
import io.obdavia.shs.ui.activity.SmartHostingSubscriptionActivity;
import io.obdavia.smartlock.welcome_flow.ui.activity.ManageSmartLockActivity;
import io.obdavia.smartlock.wifi.ui.activity.SmartlockWifiConfigurationActivity;
import io.obdavia.tuning.KeyturnerTuningActivity;
import io.obdavia.ui.activity.box.BoxAdminSettingsActivity;
import io.obdavia.ui.activity.general.DeviceAuthorizationsActivity;
import io.obdavia.ui.activity.general.DeviceSettingsActivity;
import io.obdavia.ui.activity.general.KeypadCheckConnectedActivity;
import io.obdavia.ui.activity.general.SelectKnobStateActivity;
import io.obdavia.ui.activity.opener.OpenerAdminSettingsActivity;
import io.obdavia.ui.activity.smartdoor.SmartDoorAdminSettingsActivity;
import io.obdavia.ui.activity.smartlock.SmartLockAdminSettingsActivity;
import io.obdavia.ui.activity.smartlock.SmartlockRestoreConfigActivity;
import io.obdavia.ui.fragment.door.DoorAuthorizationsListFragment;
import io.obdavia.ui.fragment.door.DoorNightModeSettingsFragment;
import io.obdavia.ui.fragment.door.DoorTechnicalInfoFragment;
import io.obdavia.ui.fragment.door.DoorTimeControlEditFragment;
import io.obdavia.ui.fragment.door.DoorTimeControlListFragment;
import io.obdavia.ui.fragment.door.deactivation.DoorDeactivationActivity;
import io.obdavia.ui.fragment.door.deactivation.fragment.DoorDeactivationBaseFragment;
import io.obdavia.ui.fragment.keyturner.KnobStateSettingFragment;
import io.obdavia.update_time.UpdateTimeActivity;
import io.obdavia.warnings.amazon.ShareOpinionActivity;
import io.obdavia.wearable.ui.activity.GarminConnectActivity;
import io.obdavia.wearable.ui.activity.HarmonyWearActivity;
import io.obdavia.wearable.ui.activity.TizenActivity;
import io.obdavia.web.NukiWebActivity;
import io.obdavia.web.fragment.BaseNukiWebFragment;
import io.obdavia.web.fragment.NukiWebSecurityPinDialogFragment;

public final class AppComponents {

  /**
   * Member injection for fragments hosted by an activity component. It holds the app component,
   * the activity module and the parent activity component. Most overrides are empty and return the
   * fragment exactly as it was passed in. Only the Matter keypad NFC, door authorizations list,
   * door night mode and door activity log fragments are handed on to member-injecting helpers.
   */
  public static final class FragmentInjector extends BaseFragmentInjector {
    public final AppComponent appComponent;

    public final ActivityModule activityComponent;

    public final ActivityComponentImpl activityComponent2;

    public final FragmentInjector self = this;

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
      FragmentEndpointInjector_MembersInjector.injectCommunicationServiceEndpoint(doorTimeControlEditFragment, AppComponent.communicationServiceEndpointProvider(appComponent).get());
      // The door service comes from the providerNumber provider on the app component. The time
      // control list fragment takes its door service from the same provider.
      DoorTimeControlEditFragment_MembersInjector.injectDoorService(doorTimeControlEditFragment, AppComponent.providerNumber(appComponent).get());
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
    public final DoorTechnicalInfoFragment injectDoorTechnicalInfoFragmentMembers(
        DoorTechnicalInfoFragment doorTechnicalInfoFragment) {
      FragmentEndpointInjector_MembersInjector.injectCommunicationServiceEndpoint(doorTechnicalInfoFragment, AppComponent.communicationServiceEndpointProvider(appComponent).get());
      return doorTechnicalInfoFragment;
    }

    /**
     * Public helper returning the injected fragment, so injection and use can happen in one
     * expression.
     */
    public final DoorTimeControlListFragment injectDoorTimeControlListFragmentMembers(
        DoorTimeControlListFragment doorTimeControlListFragment) {
      FragmentEndpointInjector_MembersInjector.injectCommunicationServiceEndpoint(doorTimeControlListFragment, AppComponent.communicationServiceEndpointProvider(appComponent).get());
      // Same two steps and the same order as the time control edit fragment: the endpoint first,
      // then the door service.
      DoorTimeControlListFragment_MembersInjector.injectDoorService(doorTimeControlListFragment, AppComponent.providerNumber(appComponent).get());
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
  }

  /**
   * Activity-level component. It keeps the app component and the activity module, and it builds
   * fragment and view model builders that share both. Only the main, keyturner tuning, device
   * settings and firmware update activities get members injected. Every other override here is
   * empty and leaves the activity as it came in.
   */
  public static final class ActivityComponentImpl extends ActivityComponentBase {
    public final AppComponent appComponent;

    public final ActivityModule activityComponent;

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
        ActivityModule activityComponent, Activity activity) {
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
      MainActivity_MembersInjector.injectEndpoint(mainActivity, AppComponent.communicationServiceEndpointProvider(appComponent).get());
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
      DeviceSettingsActivity_MembersInjector.injectHelper(deviceSettingsActivity, AppComponent.helperProvider(appComponent).get());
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
      // The 271 passed to the builder matches the 271 modules added below, each contributing its
      // keys through provide(). When a module is added or dropped, change the number and the chain
      // together so the two keep agreeing. A new set is built on every call, so each caller pays
      // for all 271 provide() calls again. Because the result is a Set, a key supplied by two
      // modules appears only once, and the order of the adds does not matter to the caller.
      return KeySetBuilder.newBuilder(271)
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
          .add(ViewModelKeyModule271.provide()).build();
    }
  }
}
