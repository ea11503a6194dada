/*
 * Declares the activity-level component as an abstract class whose concrete subclass supplies
 * every abstract method: one members-injection method per activity type, accessors for the
 * fragment and view-model component builders, the view-model factory and the set of view-model
 * keys. It implements the Hilt entry-point interfaces and the app's per-feature injector and
 * callback interfaces, so code that holds the component as Object can cast it to any of them. The
 * two concrete overrides at the end adapt viewModelKeys() and viewModelComponentBuilder() to the
 * map and builder types that Hilt's own view-model factory asks for.
 */
package io.obdavia;

import io.obdavia.activity_log.DeviceActivityLogActivity;
import io.obdavia.add_device.AddDeviceActivity;
import io.obdavia.alexa.ui.activity.AlexaLinkActivity;
import io.obdavia.app_settings.AppSettingsActivity;
import io.obdavia.app_settings.security.PrivacyActivity;
import io.obdavia.app_settings.sound_and_vibration.SoundAndVibrationActivity;
import io.obdavia.autounlock.auto_unlock_wizard.AutoUnlockWizardActivity;
import io.obdavia.autounlock.smart_action_center.SmartActionCenterActivity;
import io.obdavia.backup.BackupActivity;
import io.obdavia.battery_detail.BatteryDetailActivity;
import io.obdavia.battery_wizard.ui.activity.BatteryWizardActivity;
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
import io.obdavia.doorsensor.ManageDoorSensorActivity;
import io.obdavia.external_doorsensor.ui.activity.ExternalDoorSensorActivity;
import io.obdavia.factory_reset.SmartLockFactoryResetActivity;
import io.obdavia.firmware.FirmwareUpdateActivity;
import io.obdavia.fob.ManageFobActivity;
import io.obdavia.fob.actions.FobActionsActivity;
import io.obdavia.glance_widget.configuration.GlanceWidgetConfigurationActivity;
import io.obdavia.guarantee_plus.ui.GuaranteePlusActivity;
import io.obdavia.help.ui.activity.CreateServiceTicketActivity;
import io.obdavia.help.ui.activity.ZendeskHelpCenterActivity;
import io.obdavia.in_home_delivery.InHomeDeliveryActivity;
import io.obdavia.keypad.ManageKeypadActivity;
import io.obdavia.legal.LegalActivity;
import io.obdavia.main.MainActivity;
import io.obdavia.matter.ui.activity.MatterConfigurationActivity;
import io.obdavia.mqtt.ui.activity.MQTTSetupActivity;
import io.obdavia.nfc.NfcActivity;
import io.obdavia.opener.ManageOpenerActivity;
import io.obdavia.push.PushMainActivity;
import io.obdavia.redeem_invitation.ui.activity.RedeemInvitationActivity;
import io.obdavia.reset.ResetDeviceActivity;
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
import io.obdavia.ui.fragment.door.deactivation.DoorDeactivationActivity;
import io.obdavia.update_time.UpdateTimeActivity;
import io.obdavia.warnings.amazon.ShareOpinionActivity;
import io.obdavia.wearable.ui.activity.GarminConnectActivity;
import io.obdavia.wearable.ui.activity.HarmonyWearActivity;
import io.obdavia.wearable.ui.activity.TizenActivity;
import io.obdavia.web.NukiWebActivity;
import java.util.Set;

/**
 * The activity component: member injection of the activities, the fragment and view-model
 * component builders, and the entry points through which the injecting activity bases reach it.
 */
public abstract class ActivityComponentBase implements
        HiltContextHelper.FragmentComponentBuilderEntryPoint,
        HiltViewModelFactories.ViewModelFactoryEntryPoint,
        dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
        dagger.hilt.internal.GeneratedComponent,
        AdminSettingsInjector,
        AlexaLinkCallback,
        AutoUnlockWizardMembersInjector,
        BoxActivityComponent,
        ChecklistListener,
        ClubActivityCallback,
        DataMigrationComponent,
        DataReportInjector,
        DeviceAuthorizationsComponent,
        DeviceSettingsActivityInjector,
        FirmwareActivityComponent,
        GuaranteePlusCallback,
        HelpActivityComponent,
        HiltWebActivityBaseInjector,
        InHomeDeliveryActivityInjector,
        ManageDoorActivityInjector,
        ManageSmartLockInjector,
        ReInviteInjector,
        RedeemInvitationActivityInjector,
        SmartDoorActivityComponent,
        SmartHostingSubscriptionActivityInjector,
        SoundAndVibrationActivityComponent,
        UpdateTimeActivityInjector {
    /**
     * Each inject method is a Dagger members-injection method: it takes an activity the framework
     * has already created and fills its injected members, returning nothing. The parameter type
     * selects the method, so each activity goes to the one declared for its own class. Because the
     * methods are abstract, the concrete subclass must implement every one, and adding an activity
     * here means the subclass has to add it too.
     */
    public abstract void injectKeypadCheckConnectedActivity(KeypadCheckConnectedActivity keypadCheckConnectedActivity);
    public abstract void injectBatteryDetailActivity(BatteryDetailActivity batteryDetailActivity);
    public abstract void injectManageDoorSensorActivity(ManageDoorSensorActivity manageDoorSensorActivity);
    public abstract void injectSmartActionCenterActivity(SmartActionCenterActivity smartActionCenterActivity);
    public abstract void injectSetSecurityPinActivity(SetSecurityPinActivity setSecurityPinActivity);
    public abstract void injectVerifySecurityPinActivity(VerifySecurityPinActivity verifySecurityPinActivity);
    public abstract void injectSoundAndVibrationActivity(SoundAndVibrationActivity soundAndVibrationActivity);
    public abstract void injectDeviceAuthorizationsActivity(DeviceAuthorizationsActivity deviceAuthorizationsActivity);
    public abstract void injectKeyturnerTuningActivity(KeyturnerTuningActivity keyturnerTuningActivity);
    public abstract void injectDemoActivity(DemoActivity demoActivity);
    public abstract void injectAddDeviceActivity(AddDeviceActivity addDeviceActivity);
    public abstract void injectPrivacyActivity(PrivacyActivity privacyActivity);
    public abstract void injectTizenActivity(TizenActivity tizenActivity);
    public abstract void injectRedeemInvitationActivity(RedeemInvitationActivity redeemInvitationActivity);
    public abstract void injectDeviceSettingsActivity(DeviceSettingsActivity deviceSettingsActivity);
    public abstract void injectNukiWebActivity(NukiWebActivity nukiWebActivity);
    public abstract void injectBackupActivity(BackupActivity backupActivity);
    public abstract void injectInHomeDeliveryActivity(InHomeDeliveryActivity inHomeDeliveryActivity);
    public abstract void injectSmartLockFactoryResetActivity(SmartLockFactoryResetActivity smartLockFactoryResetActivity);
    public abstract void injectUpdateTimeActivity(UpdateTimeActivity updateTimeActivity);
    public abstract void injectReInviteUserActivity(ReInviteUserActivity reInviteUserActivity);
    public abstract void injectManageFobActivity(ManageFobActivity manageFobActivity);
    public abstract void injectNfcActivity(NfcActivity nfcActivity);
    public abstract void injectSmartlockRestoreConfigActivity(SmartlockRestoreConfigActivity smartlockRestoreConfigActivity);
    public abstract void injectGuaranteePlusActivity(GuaranteePlusActivity guaranteePlusActivity);
    public abstract void injectDataMigrationActivity(DataMigrationActivity dataMigrationActivity);
    public abstract void injectDataReportActivity(DataReportActivity dataReportActivity);
    public abstract void injectZendeskHelpCenterActivity(ZendeskHelpCenterActivity zendeskHelpCenterActivity);
    public abstract void injectAppSettingsActivity(AppSettingsActivity appSettingsActivity);
    public abstract void injectManageOpenerActivity(ManageOpenerActivity manageOpenerActivity);
    public abstract void injectResetDeviceActivity(ResetDeviceActivity resetDeviceActivity);
    public abstract void injectSmartHostingSubscriptionActivity(SmartHostingSubscriptionActivity smartHostingSubscriptionActivity);
    public abstract void injectChecklistActivity(ChecklistActivity checklistActivity);
    public abstract void injectNukiClubActivity(NukiClubActivity nukiClubActivity);
    public abstract void injectSmartlockWifiConfigurationActivity(SmartlockWifiConfigurationActivity smartlockWifiConfigurationActivity);
    public abstract void injectLegalActivity(LegalActivity legalActivity);
    public abstract void injectAutoUnlockWizardActivity(AutoUnlockWizardActivity autoUnlockWizardActivity);
    public abstract void injectMatterConfigurationActivity(MatterConfigurationActivity matterConfigurationActivity);
    public abstract void injectSmartLockAdminSettingsActivity(SmartLockAdminSettingsActivity smartLockAdminSettingsActivity);
    public abstract void injectOpenerAdminSettingsActivity(OpenerAdminSettingsActivity openerAdminSettingsActivity);
    public abstract void injectMQTTSetupActivity(MQTTSetupActivity mQTTSetupActivity);
    public abstract void injectBoxAdminSettingsActivity(BoxAdminSettingsActivity boxAdminSettingsActivity);
    public abstract void injectDeviceActivityLogActivity(DeviceActivityLogActivity deviceActivityLogActivity);
    public abstract void injectFobActionsActivity(FobActionsActivity fobActionsActivity);
    public abstract void injectGarminConnectActivity(GarminConnectActivity garminConnectActivity);
    public abstract void injectSmartDoorAdminSettingsActivity(SmartDoorAdminSettingsActivity smartDoorAdminSettingsActivity);
    public abstract void injectShareOpinionActivity(ShareOpinionActivity shareOpinionActivity);
    public abstract void injectGlanceWidgetConfigurationActivity(GlanceWidgetConfigurationActivity glanceWidgetConfigurationActivity);
    public abstract void injectHarmonyWearActivity(HarmonyWearActivity harmonyWearActivity);
    public abstract void injectAlexaLinkActivity(AlexaLinkActivity alexaLinkActivity);
    public abstract void injectSmartLockGoRemoteAccessActivity(SmartLockGoRemoteAccessActivity smartLockGoRemoteAccessActivity);
    public abstract void injectCreateServiceTicketActivity(CreateServiceTicketActivity createServiceTicketActivity);
    public abstract void injectManageDoorActivity(ManageDoorActivity manageDoorActivity);
    public abstract void injectMainActivity(MainActivity mainActivity);
    public abstract void injectManageSmartLockActivity(ManageSmartLockActivity manageSmartLockActivity);
    public abstract void injectBridgeSetupActivity(BridgeSetupActivity bridgeSetupActivity);
    public abstract void injectSelectKnobStateActivity(SelectKnobStateActivity selectKnobStateActivity);
    public abstract void injectManageKeypadActivity(ManageKeypadActivity manageKeypadActivity);
    public abstract void injectCalibrationActivity(CalibrationActivity calibrationActivity);
    public abstract void injectBatteryWizardActivity(BatteryWizardActivity batteryWizardActivity);
    public abstract void injectFirmwareUpdateActivity(FirmwareUpdateActivity firmwareUpdateActivity);
    public abstract void injectConnectionInfoActivity(ConnectionInfoActivity connectionInfoActivity);
    public abstract void injectExternalDoorSensorActivity(ExternalDoorSensorActivity externalDoorSensorActivity);
    public abstract void injectPushMainActivity(PushMainActivity pushMainActivity);
    /**
     * Returns a builder rather than a finished component; the caller builds the fragment component
     * from it.
     */
    public abstract FragmentComponentBuilder fragmentComponentBuilder();
    /**
     * A members-injection method like the ones above; where it sits among the declarations has no
     * effect.
     */
    public abstract void injectDoorDeactivationActivity(DoorDeactivationActivity doorDeactivationActivity);
    /**
     * Callers receive a ViewModelFactories.FactoryFactory; the subclass decides which instance
     * backs it, and this class caches nothing.
     */
    public abstract ViewModelFactories.FactoryFactory viewModelFactory();
    /**
     * The app's builder of view-model components; getViewModelComponentBuilder() below wraps it
     * for Hilt, so both paths build view-model components from the same source.
     */
    public abstract ViewModelComponentBuilder viewModelComponentBuilder();
    /**
     * Names of the view models this component can create, held as strings; getViewModelKeys()
     * builds Hilt's class-keyed map from this same set.
     */
    public abstract Set<String> viewModelKeys();

    /** The same view models for Hilt's own factory (hiltViewModel() on a navigation back stack entry). */
    @Override
    public java.util.Map<Class<?>, Boolean> getViewModelKeys() {
        // The set goes through HiltViewModelComponentBuilder.keys on every call with no caching
        // here, so Hilt receives whatever viewModelKeys() returns at that moment, in the form of a
        // map from view-model class to flag.
        return HiltViewModelComponentBuilder.keys(viewModelKeys());
    }

    @Override
    public dagger.hilt.android.internal.builders.ViewModelComponentBuilder getViewModelComponentBuilder() {
        // Each call makes a new wrapper around viewModelComponentBuilder(), because the return
        // type is Hilt's internal ViewModelComponentBuilder rather than the app's own builder
        // type.
        return new HiltViewModelComponentBuilder(viewModelComponentBuilder());
    }
}
