/*
 * Holds a nested component that gathers view-model providers and helper lookups for the app. The
 * component has one public ViewModelProvider field per view-model type and keeps two references it
 * is given at construction: an app-wide AppComponent and an ActivityModule. Each static helper
 * takes the component as an argument and forwards to an instance method on it. Those forwarded
 * calls either inject an existing view model or return a format, list, array or string value. The
 * only derivation written out here is the string array, which is built from the app component's
 * module through two provider calls. Construction goes through the public five-argument
 * constructor, which hands off to the private one that stores both references.
 */
package io.obdavia;
import io.obdavia.add_device.AddDeviceActivityViewModel;
import io.obdavia.alexa.viewmodel.AlexaLinkStartViewModel;
import io.obdavia.app_settings.AppSettingsViewModel;
import io.obdavia.autounlock.auto_unlock_wizard.viewmodel.AutoUnlockWizardDelaySettingsViewModel;
import io.obdavia.autounlock.auto_unlock_wizard.viewmodel.AutoUnlockWizardDoneViewModel;
import io.obdavia.autounlock.auto_unlock_wizard.viewmodel.AutoUnlockWizardInitialViewModel;
import io.obdavia.autounlock.auto_unlock_wizard.viewmodel.AutoUnlockWizardListViewModel;
import io.obdavia.autounlock.intro.ui.viewmodel.AutoUnlockActivationViewModel;
import io.obdavia.autounlock.smart_action_center.viewmodel.AutoUnlockExpertSettingsSelectionViewModel;
import io.obdavia.autounlock.smart_action_center.viewmodel.AutoUnlockExpertSettingsViewModel;
import io.obdavia.autounlock.smart_action_center.viewmodel.AutoUnlockOverviewViewModel;
import io.obdavia.autounlock.smart_action_center.viewmodel.AutoUnlockStatusViewModel;
import io.obdavia.autounlock.smart_action_center.viewmodel.SmartActionCenterActivityViewModel;
import io.obdavia.battery_detail.viewmodels.BatteryDetailActivityViewModel;
import io.obdavia.battery_detail.viewmodels.DoorBatteryTypeDataViewModel;
import io.obdavia.battery_detail.viewmodels.GeminiBatteryTypeDataViewModel;
import io.obdavia.battery_wizard.viewmodel.BatteryWizardActivityViewModel;
import io.obdavia.battery_wizard.viewmodel.BatteryWizardCheckViewModel;
import io.obdavia.battery_wizard.viewmodel.BatteryWizardSelectBatteryTypeViewModel;
import io.obdavia.data_migration.viewmodel.SelectDeviceForBackupViewModel;
import io.obdavia.data_migration.viewmodel.SetDeviceNameViewModel;
import io.obdavia.data_report.ui.DataReportViewModel;
import io.obdavia.demo.DemoActivityViewModel;
import io.obdavia.door.viewmodel.initialization.ActivationDoorClosedErrorViewModel;
import io.obdavia.door.viewmodel.initialization.ActivationEnterCodeViewModel;
import io.obdavia.door.viewmodel.initialization.ActivationFailedViewModel;
import io.obdavia.door.viewmodel.initialization.AddBridgeViewModel;
import io.obdavia.door.viewmodel.initialization.SelectDoorFittingViewModel;
import io.obdavia.door.viewmodel.initialization.SetLocationViewModel;
import io.obdavia.door.viewmodel.pairing.AppDemoViewModel;
import io.obdavia.doorsensor.viewmodel.InitialActivationViewModel;
import io.obdavia.firmware.viewmodel.FirmwareUpdateMainViewModel;
import io.obdavia.firmware.viewmodel.FirmwareUpdateViewModel;
import io.obdavia.fob.actions.FobActionsViewModel;
import io.obdavia.fob.firmware.FobFirmwareCheckViewModel;
import io.obdavia.fob.firmware.FobPairingUpdateRequiredViewModel;
import io.obdavia.glance_widget.configuration.viewmodel.GlanceWidgetConfigurationActivityViewModel;
import io.obdavia.guarantee_plus.viewmodel.GuaranteePlusActivityViewModel;
import io.obdavia.guarantee_plus.viewmodel.GuaranteePlusOverviewViewModel;
import io.obdavia.guarantee_plus.viewmodel.GuaranteePlusRedeemCodeViewModel;
import io.obdavia.help.HelpViewModel;
import io.obdavia.help.viewmodel.ZendeskHelpCenterActivityViewModel;
import io.obdavia.help.viewmodel.ZendeskHelpCenterArticleDetailViewModel;
import io.obdavia.help.viewmodel.ZendeskHelpCenterArticleSearchViewModel;
import io.obdavia.help.viewmodel.ZendeskHelpCenterArticlesViewModel;
import io.obdavia.help.viewmodel.ZendeskHelpCenterSectionsViewModel;
import io.obdavia.in_home_delivery.viewmodels.InHomeDeliveryActivityViewModel;
import io.obdavia.keypad.viewmodel.DevicePairingViewModel;
import io.obdavia.keypad.viewmodel.FactoryResetViewModel;
import io.obdavia.keypad.viewmodel.FirmwareUpdateInitialViewModel;
import io.obdavia.keypad.viewmodel.FirmwareUpdateInstallViewModel;
import io.obdavia.keypad.viewmodel.FirmwareUpdateTransferViewModel;
import io.obdavia.keypad.viewmodel.InformationViewModel;
import io.obdavia.keypad.viewmodel.SetMaintenancePinViewModel;
import io.obdavia.keypad.viewmodel.SettingsViewModel;
import io.obdavia.main.nuki_devices.device_bottom_sheet.viewmodel.DeviceActionsViewModel;
import io.obdavia.main.nuki_devices.viewmodel.NukiDevicesFragmentViewModel;
import io.obdavia.main.viewmodels.MainActivityViewModel;
import io.obdavia.matter.viewmodel.MatterConfigurationActivityViewModel;
import io.obdavia.matter.viewmodel.MatterHubResultViewModel;
import io.obdavia.matter.viewmodel.MatterMissingCodeViewModel;
import io.obdavia.matter.viewmodel.MatterRemoteAccessPurchaseViewModel;
import io.obdavia.matter.viewmodel.MatterRemoteAccessRedeemCodeViewModel;
import io.obdavia.matter.viewmodel.MatterScanCodeViewModel;
import io.obdavia.matter.viewmodel.MatterSetupInitialViewModel;
import io.obdavia.matter.viewmodel.MatterStatusViewModel;
import io.obdavia.mqtt.viewmodel.MQTTStatusViewModel;
import io.obdavia.nfc.NfcViewModel;
import io.obdavia.nuki_services.viewmodel.NukiServicesViewModel;
import io.obdavia.opener.viewmodel.configuration.DigitalAppOpenConfigurationViewModel;
import io.obdavia.opener.viewmodel.configuration.DigitalLowVoltageConfigurationFailureViewModel;
import io.obdavia.opener.viewmodel.configuration.DigitalRingDoorbellConfigurationViewModel;
import io.obdavia.opener.viewmodel.initialization.FinishInitializationViewModel;
import io.obdavia.opener.viewmodel.initialization.MountingInstructionsViewModel;
import io.obdavia.opener.viewmodel.initialization.NoMatchingIntercomViewModel;
import io.obdavia.opener.viewmodel.initialization.NonGSAMountingInstructionsViewModel;
import io.obdavia.opener.viewmodel.initialization.SelectDeviceViewModel;
import io.obdavia.opener.viewmodel.initialization.SelectDoorTypeViewModel;
import io.obdavia.redeem_invitation.viewmodel.multiInvite.MultiInviteUserDataInputViewModel;
import io.obdavia.reset.door.viewmodel.DoorExecuteViewModel;
import io.obdavia.securitypin.set.viewmodel.SetSecurityPinActivityViewModel;
import io.obdavia.shs.viewmodel.SmartHostingSubscriptionActivityViewModel;
import io.obdavia.shs.viewmodel.SmartHostingSubscriptionInfoViewModel;
import io.obdavia.shs.viewmodel.SmartHostingSubscriptionRedeemCodeViewModel;
import io.obdavia.shs.viewmodel.SmartHostingSubscriptionStatusViewModel;
import io.obdavia.smartlock.welcome_flow.viewmodel.ManageSmartLockActivityViewModel;
import io.obdavia.ui.fragment.AskSecurityPinDialogViewModel;
import io.obdavia.ui.fragment.box.adminsettings.BoxAdminSettingsViewModel;
import io.obdavia.ui.fragment.box.adminsettings.virtualsmartlock.VirtualSmartLockAdminSettingsViewModel;
import io.obdavia.ui.fragment.door.DoorAdminViewModel;
import io.obdavia.ui.fragment.door.DoorAutoLockDurationViewModel;
import io.obdavia.ui.fragment.door.DoorDeviceSettingsViewModel;
import io.obdavia.ui.fragment.door.DoorDoorSensorWarningViewModel;
import io.obdavia.ui.fragment.door.adminsettings.SmartDoorAdminSettingsViewModel;
import io.obdavia.ui.fragment.door.deactivation.viewmodel.DoorDeactivationExecuteViewModel;
import io.obdavia.ui.fragment.door.deactivation.viewmodel.DoorDeactivationFailedViewModel;
import io.obdavia.ui.fragment.door.deactivation.viewmodel.DoorDeactivationIntroViewModel;
import io.obdavia.ui.fragment.keyturner.adminsettings.SmartLockAdminSettingsViewModel;
import io.obdavia.ui.fragment.opener.adminsettings.OpenerAdminSettingsViewModel;
import io.obdavia.ui.viewmodel.DoorAddKeypadCodeViewModel;
import io.obdavia.ui.viewmodel.DoorEditKeypadCodeViewModel;
import io.obdavia.ui.viewmodel.FingerprintEntryDetailViewModel;
import io.obdavia.ui.viewmodel.SmartLockAddKeypadCodeViewModel;
import io.obdavia.viewmodel.DeviceActivityLogActivityViewModel;
import io.obdavia.viewmodel.DeviceAuthorizationsActivityViewModel;
import io.obdavia.viewmodel.ShareInviteCodeViewModel;
import io.obdavia.warnings.amazon.ShareOpinionViewModel;
import io.obdavia.web.viewmodel.NukiWebActivityViewModel;
import io.obdavia.web.viewmodel.NukiWebConnectedAccountViewModel;
import io.obdavia.web.viewmodel.WebLoginViewModel;
import io.obdavia.web.viewmodel.WebSecurityPinDialogViewModel;
import io.obdavia.whats_new.viewmodel.WhatsNewViewModel;

import java.text.DateFormat;
import java.util.List;

/**
 * Works only as an outer namespace. It is final and declares nothing but the nested component, so
 * code refers to AppGraph.ViewModelComponent directly.
 */
public final class AppGraph {

    /**
     * As a static nested class it can be created without an AppGraph instance. The instance
     * methods that the static helpers below call are either declared in this class or inherited
     * from BaseViewModelComponent.
     */
    public static final class ViewModelComponent extends BaseViewModelComponent {
        /**
         * Each field in this block is a public, non-final ViewModelProvider. Its type argument
         * names the one view model it holds. The names follow no single pattern: some end in
         * ViewModelProvider, some in Provider, and some have no suffix. Callers must use each name
         * exactly as written.
         */
        public ViewModelProvider<ActivationEnterCodeViewModel> activationEnterCodeViewModelProvider;
        public ViewModelProvider<ActivationFailedViewModel> activationFailedViewModelProvider;
        /**
         * The name drops the word ViewModel even though the type argument is
         * ActivationDoorClosedErrorViewModel.
         */
        public ViewModelProvider<ActivationDoorClosedErrorViewModel> activationDoorClosedErrorProvider;
        public ViewModelProvider<DoorAutoLockDurationViewModel> doorAutoLockDurationViewModelProvider;
        public ViewModelProvider<DoorDoorSensorWarningViewModel> doorDoorSensorWarningViewModelProvider;
        public ViewModelProvider<DevicePairingViewModel> devicePairingProvider;
        /**
         * The type here is the door-initialization SetLocationViewModel bound by the import. The
         * opener class with the same simple name is held further down in openerSetLocation.
         */
        public ViewModelProvider<SetLocationViewModel> doorSetLocationViewModelProvider;
        public ViewModelProvider<DoorDeviceSettingsViewModel> doorDeviceSettingsViewModelProvider;
        public ViewModelProvider<ManageSmartLockActivityViewModel> manageSmartLockActivityViewModelProvider;
        public ViewModelProvider<SmartLockAdminSettingsViewModel> smartLockAdminSettings;
        public ViewModelProvider<SmartDoorAdminSettingsViewModel> smartDoorAdminSettings;
        public ViewModelProvider<SelectDoorTypeViewModel> selectDoorType;
        public ViewModelProvider<SelectDoorFittingViewModel> selectDoorFitting;
        /**
         * This is the door-initialization AddBridgeViewModel from the import. The opener class of
         * the same simple name has its own field, openerAddBridgeViewModelProvider.
         */
        public ViewModelProvider<AddBridgeViewModel> addBridgeProvider;
        public ViewModelProvider<InitialActivationViewModel> initialActivationViewModelProvider;
        public ViewModelProvider<InformationViewModel> informationViewModelProvider;
        /**
         * These three firmware-update providers take their types from the keypad view-model
         * package. FirmwareUpdateMainViewModel and FirmwareUpdateViewModel come from the separate
         * firmware package and have their own fields further down, so keep the packages apart when
         * changing either group.
         */
        public ViewModelProvider<FirmwareUpdateInstallViewModel> firmwareUpdateInstallViewModelProvider;
        public ViewModelProvider<FirmwareUpdateTransferViewModel> firmwareUpdateTransferViewModelProvider;
        public ViewModelProvider<FirmwareUpdateInitialViewModel> firmwareUpdateInitialViewModelProvider;
        public ViewModelProvider<DoorAddKeypadCodeViewModel> doorAddKeypadCodeViewModelProvider;
        public ViewModelProvider<DoorEditKeypadCodeViewModel> doorEditKeypadCodeViewModelProvider;
        public ViewModelProvider<DoorBatteryTypeDataViewModel> doorBatteryTypeDataViewModelProvider;
        public ViewModelProvider<GeminiBatteryTypeDataViewModel> geminiBatteryTypeDataViewModelProvider;
        public ViewModelProvider<BatteryDetailActivityViewModel> batteryDetailActivityViewModelProvider;
        public ViewModelProvider<BatteryWizardActivityViewModel> batteryWizardActivityViewModelProvider;
        public ViewModelProvider<BatteryWizardCheckViewModel> batteryWizardCheckProvider;
        public ViewModelProvider<BatteryWizardSelectBatteryTypeViewModel> batteryWizardSelectBatteryTypeProvider;
        public ViewModelProvider<DeviceAuthorizationsActivityViewModel> deviceAuthorizationsActivityViewModelProvider;
        public ViewModelProvider<DeviceActivityLogActivityViewModel> deviceActivityLogActivityProvider;
        public ViewModelProvider<WebLoginViewModel> webLogin;
        public ViewModelProvider<WebSecurityPinDialogViewModel> webSecurityPinDialog;
        public ViewModelProvider<NukiWebActivityViewModel> nukiWebActivityViewModelProvider;
        public ViewModelProvider<NukiWebConnectedAccountViewModel> nukiWebConnectedAccountViewModelProvider;
        public ViewModelProvider<ShareInviteCodeViewModel> shareInviteCode;
        public ViewModelProvider<SetDeviceNameViewModel> setDeviceName;
        public ViewModelProvider<SetMaintenancePinViewModel> setMaintenancePin;
        public ViewModelProvider<SetSecurityPinActivityViewModel> setSecurityPinActivity;
        public ViewModelProvider<MainActivityViewModel> mainActivityViewModelProvider;
        public ViewModelProvider<DataReportViewModel> dataReportProvider;
        public ViewModelProvider<NfcViewModel> nfcViewModelProvider;
        public ViewModelProvider<AskSecurityPinDialogViewModel> askSecurityPinDialogProvider;
        /**
         * The auto-unlock fields mix types from three packages: the wizard, the smart action
         * center and the intro UI. Some of them have no Provider suffix.
         */
        public ViewModelProvider<AutoUnlockExpertSettingsSelectionViewModel> autoUnlockExpertSettingsSelection;
        public ViewModelProvider<AutoUnlockExpertSettingsViewModel> autoUnlockExpertSettings;
        public ViewModelProvider<AutoUnlockWizardDelaySettingsViewModel> autoUnlockWizardDelaySettings;
        public ViewModelProvider<AutoUnlockWizardInitialViewModel> autoUnlockWizardInitialViewModelProvider;
        public ViewModelProvider<AutoUnlockWizardListViewModel> autoUnlockWizardListViewModelProvider;
        public ViewModelProvider<AutoUnlockWizardDoneViewModel> autoUnlockWizardDoneViewModelProvider;
        public ViewModelProvider<FobActionsViewModel> fobActionsViewModelProvider;
        public ViewModelProvider<FactoryResetViewModel> factoryResetViewModelProvider;
        public ViewModelProvider<FobFirmwareCheckViewModel> fobFirmwareCheckViewModelProvider;
        public ViewModelProvider<FobPairingUpdateRequiredViewModel> fobPairingUpdateRequiredViewModelProvider;
        public ViewModelProvider<FingerprintEntryDetailViewModel> fingerprintEntryDetailViewModelProvider;
        public ViewModelProvider<HelpViewModel> helpViewModelProvider;
        public ViewModelProvider<AlexaLinkStartViewModel> alexaLinkStartProvider;
        public ViewModelProvider<AutoUnlockOverviewViewModel> autoUnlockOverviewViewModelProvider;
        public ViewModelProvider<AutoUnlockStatusViewModel> autoUnlockStatusViewModelProvider;
        public ViewModelProvider<AutoUnlockActivationViewModel> autoUnlockActivationProvider;
        /**
         * The eight matter fields from here through the redeem-code one all take types from the
         * matter view-model package, one field per type.
         */
        public ViewModelProvider<MatterConfigurationActivityViewModel> matterConfigurationActivityViewModelProvider;
        public ViewModelProvider<MatterStatusViewModel> matterStatusViewModelProvider;
        public ViewModelProvider<MatterSetupInitialViewModel> matterSetupInitialViewModelProvider;
        public ViewModelProvider<MatterScanCodeViewModel> matterScanCodeViewModelProvider;
        public ViewModelProvider<MatterHubResultViewModel> matterHubResultViewModelProvider;
        public ViewModelProvider<MatterMissingCodeViewModel> matterMissingCodeViewModelProvider;
        public ViewModelProvider<MatterRemoteAccessPurchaseViewModel> matterRemoteAccessPurchaseViewModelProvider;
        public ViewModelProvider<MatterRemoteAccessRedeemCodeViewModel> matterRemoteAccessRedeemCodeViewModelProvider;
        public ViewModelProvider<NukiDevicesFragmentViewModel> nukiDevicesFragmentViewModelProvider;
        public ViewModelProvider<DeviceActionsViewModel> deviceActionsProvider;
        public ViewModelProvider<AppSettingsViewModel> appSettingsViewModelProvider;
        public ViewModelProvider<GuaranteePlusOverviewViewModel> guaranteePlusOverviewViewModelProvider;
        public ViewModelProvider<GuaranteePlusActivityViewModel> guaranteePlusActivityViewModelProvider;
        public ViewModelProvider<GuaranteePlusRedeemCodeViewModel> guaranteePlusRedeemCodeViewModelProvider;
        public ViewModelProvider<SmartActionCenterActivityViewModel> smartActionCenterActivity;
        public ViewModelProvider<NukiServicesViewModel> nukiServicesViewModelProvider;
        public ViewModelProvider<WhatsNewViewModel> whatsNew;
        public ViewModelProvider<AddDeviceActivityViewModel> addDeviceActivityViewModelProvider;
        /**
         * The five Zendesk help-center fields hold distinct view models for the activity,
         * articles, article detail, search and sections. They share no type, so none can stand in
         * for another.
         */
        public ViewModelProvider<ZendeskHelpCenterActivityViewModel> zendeskHelpCenterActivity;
        public ViewModelProvider<ZendeskHelpCenterArticlesViewModel> zendeskHelpCenterArticles;
        public ViewModelProvider<ZendeskHelpCenterArticleDetailViewModel> zendeskHelpCenterArticleDetail;
        public ViewModelProvider<ZendeskHelpCenterArticleSearchViewModel> zendeskHelpCenterArticleSearch;
        public ViewModelProvider<ZendeskHelpCenterSectionsViewModel> zendeskHelpCenterSections;
        public ViewModelProvider<MQTTStatusViewModel> mqttStatusViewModelProvider;
        /**
         * The three deactivation fields take their types from the door deactivation package:
         * failed, intro and execute.
         */
        public ViewModelProvider<DoorDeactivationFailedViewModel> doorDeactivationFailedViewModelProvider;
        public ViewModelProvider<DoorDeactivationIntroViewModel> doorDeactivationIntroViewModelProvider;
        public ViewModelProvider<DoorDeactivationExecuteViewModel> doorDeactivationExecuteViewModelProvider;
        public ViewModelProvider<FirmwareUpdateMainViewModel> firmwareUpdateMainViewModelProvider;
        /**
         * Holds the door pairing AppDemoViewModel bound by the import. The opener pairing class
         * with the same simple name goes in openerAppDemoViewModelProvider.
         */
        public ViewModelProvider<AppDemoViewModel> appDemoProvider;
        public ViewModelProvider<DoorExecuteViewModel> doorExecuteViewModelProvider;
        public ViewModelProvider<DemoActivityViewModel> demoActivityProvider;
        public ViewModelProvider<MountingInstructionsViewModel> mountingInstructionsViewModelProvider;
        public ViewModelProvider<NonGSAMountingInstructionsViewModel> nonGSAMountingInstructionsViewModelProvider;
        public ViewModelProvider<FirmwareUpdateViewModel> firmwareUpdateViewModelProvider;
        public ViewModelProvider<SelectDeviceForBackupViewModel> selectDeviceForBackup;
        public ViewModelProvider<MultiInviteUserDataInputViewModel> multiInviteUserDataInputViewModelProvider;
        public ViewModelProvider<SmartLockAddKeypadCodeViewModel> smartLockAddKeypadCode;
        public ViewModelProvider<FinishInitializationViewModel> finishInitializationViewModelProvider;
        public ViewModelProvider<ShareOpinionViewModel> shareOpinion;
        /**
         * The full package name is needed because the simple name AddBridgeViewModel is already
         * bound by an import to the door-initialization class. Java allows only one single-type
         * import per simple name, so the opener class has to be spelled out.
         */
        public ViewModelProvider<io.obdavia.opener.viewmodel.initialization.AddBridgeViewModel> openerAddBridgeViewModelProvider;
        public ViewModelProvider<SelectDeviceViewModel> selectDeviceViewModelProvider;
        /**
         * Spelled out in full for the same reason: the imported AppDemoViewModel is the door
         * pairing class, and this one comes from the opener pairing package.
         */
        public ViewModelProvider<io.obdavia.opener.viewmodel.pairing.AppDemoViewModel> openerAppDemoViewModelProvider;
        public ViewModelProvider<DigitalAppOpenConfigurationViewModel> digitalAppOpenConfigurationProvider;
        /**
         * The opener SetLocationViewModel also has to be written with its package, because the
         * imported simple name belongs to the door-initialization class.
         */
        public ViewModelProvider<io.obdavia.opener.viewmodel.initialization.SetLocationViewModel> openerSetLocation;
        public ViewModelProvider<DigitalLowVoltageConfigurationFailureViewModel> digitalLowVoltageConfigurationFailureProvider;
        public ViewModelProvider<DigitalRingDoorbellConfigurationViewModel> digitalRingDoorbellConfigurationProvider;
        /**
         * The generic name hides the source: SettingsViewModel is imported from the keypad
         * view-model package.
         */
        public ViewModelProvider<SettingsViewModel> settingsViewModelProvider;
        public ViewModelProvider<DoorAdminViewModel> doorAdminViewModelProvider;
        public ViewModelProvider<GlanceWidgetConfigurationActivityViewModel> glanceWidgetConfigurationActivityViewModelProvider;
        public ViewModelProvider<NoMatchingIntercomViewModel> noMatchingIntercomViewModelProvider;
        /**
         * The four smart-hosting subscription fields all take types from the shs view-model
         * package: activity, info, redeem code and status.
         */
        public ViewModelProvider<SmartHostingSubscriptionActivityViewModel> smartHostingSubscriptionActivityViewModelProvider;
        public ViewModelProvider<SmartHostingSubscriptionInfoViewModel> smartHostingSubscriptionInfoViewModelProvider;
        public ViewModelProvider<SmartHostingSubscriptionRedeemCodeViewModel> smartHostingSubscriptionRedeemCodeViewModelProvider;
        public ViewModelProvider<SmartHostingSubscriptionStatusViewModel> smartHostingSubscriptionStatusViewModelProvider;
        public ViewModelProvider<InHomeDeliveryActivityViewModel> inHomeDeliveryActivityViewModelProvider;
        /**
         * The field initializer runs before the private constructor's body, so self is set as soon
         * as construction starts and always equals this.
         */
        public final ViewModelComponent self = this;
        /**
         * Assigned once in the private constructor. getStringArray reads it to reach the app
         * module its array is derived from.
         */
        public final AppComponent appComponent;
        /**
         * Final and set once in the private constructor, together with appComponent.
         */
        public final ActivityModule activityRetainedComponent;

        // The last parameter only tells this constructor apart from the four-argument one.
        public ViewModelComponent(AppComponent appComponent, ActivityModule activityRetainedComponent, androidx.lifecycle.SavedStateHandle stateHandle, Repository repository, ComponentHolder componentHolder) {
            // All remaining setup goes through the private four-argument constructor, so field
            // assignment happens in one place.
            this(appComponent, activityRetainedComponent, stateHandle, repository);
        }

        /**
         * Being private, it can only be reached from outside this class through the public
         * five-argument constructor. It assigns the two final fields that getStringArray later
         * relies on.
         */
        private ViewModelComponent(AppComponent appComponent, ActivityModule activityRetainedComponent, androidx.lifecycle.SavedStateHandle stateHandle, Repository repository) {
            this.appComponent = appComponent;
            this.activityRetainedComponent = activityRetainedComponent;
        }

        /**
         * The helper takes the component explicitly and returns, unchanged, whatever the instance
         * method injectBoxAdminSettings returns. BoxAdminSettingsViewModel has no provider field
         * in this class, so this helper is the only route to it here.
         */
        public static BoxAdminSettingsViewModel injectBoxAdminSettingsViewModel(ViewModelComponent viewModelComponent, BoxAdminSettingsViewModel boxAdminSettingsViewModel) {
            return viewModelComponent.injectBoxAdminSettings(boxAdminSettingsViewModel);
        }

        /**
         * The wrapper adds no checks. A null component throws NullPointerException at the
         * forwarded call, before any injection. OpenerAdminSettingsViewModel also has no provider
         * field here.
         */
        public static OpenerAdminSettingsViewModel injectOpenerAdminSettingsViewModel(ViewModelComponent viewModelComponent, OpenerAdminSettingsViewModel openerAdminSettingsViewModel) {
            return viewModelComponent.injectOpenerAdminSettings(openerAdminSettingsViewModel);
        }

        /**
         * This type also has the provider field smartDoorAdminSettings above. This helper injects
         * an instance the caller already has and does not read that field.
         */
        public static SmartDoorAdminSettingsViewModel injectSmartDoorAdminSettingsViewModel(ViewModelComponent viewModelComponent, SmartDoorAdminSettingsViewModel smartDoorAdminSettingsViewModel) {
            return viewModelComponent.injectSmartDoorAdminSettings(smartDoorAdminSettingsViewModel);
        }

        /**
         * The same holds here: the field smartLockAdminSettings is not involved, only the instance
         * passed in.
         */
        public static SmartLockAdminSettingsViewModel injectSmartLockAdminSettingsViewModel(ViewModelComponent viewModelComponent, SmartLockAdminSettingsViewModel smartLockAdminSettingsViewModel) {
            return viewModelComponent.injectSmartLockAdminSettings(smartLockAdminSettingsViewModel);
        }

        /**
         * VirtualSmartLockAdminSettingsViewModel has no provider field in this class, so this
         * helper is its only route here.
         */
        public static VirtualSmartLockAdminSettingsViewModel injectVirtualSmartLockAdminSettingsViewModel(ViewModelComponent viewModelComponent, VirtualSmartLockAdminSettingsViewModel virtualSmartLockAdminSettingsViewModel) {
            return viewModelComponent.injectVirtualSmartLockAdminSettings(virtualSmartLockAdminSettingsViewModel);
        }

        /**
         * The result is a java.text.DateFormat, and the standard library does not make DateFormat
         * thread-safe. If the returned object is shared across threads, calls on it must be
         * synchronized.
         */
        public static DateFormat getDateFormat(ViewModelComponent viewModelComponent) {
            return viewModelComponent.getDateFormat();
        }

        /**
         * This goes to the instance method getTimeFormat and is separate from getDateFormat. A
         * caller that needs both a date and a time must call both helpers and combine the results.
         */
        public static DateFormat getTimeFormat(ViewModelComponent viewModelComponent) {
            return viewModelComponent.getTimeFormat();
        }

        /**
         * Returns the instance method's int array without making a copy of its own.
         */
        public static int[] getIntArray(ViewModelComponent viewModelComponent) {
            return viewModelComponent.getIntArray();
        }

        /**
         * The return type is a raw List, so element types are not checked at compile time. A
         * caller must cast each element, and a wrong cast fails with ClassCastException.
         */
        public static List getStringList(ViewModelComponent viewModelComponent) {
            return viewModelComponent.getStringList();
        }

        /**
         * Unlike its siblings, the static name does not match the instance method it calls,
         * getStringValue. Renaming one of them means updating this call.
         */
        public static String getString(ViewModelComponent viewModelComponent) {
            return viewModelComponent.getStringValue();
        }

        /**
         * Forwards to the instance getStringArray defined just below. It is the only target of
         * these helpers whose body appears in this class.
         */
        public static String[] getStringArrayOf(ViewModelComponent viewModelComponent) {
            return viewModelComponent.getStringArray();
        }

        /**
         * The array is derived in three steps. The module is taken from appComponent, passed to
         * AppModuleProviders.provide, and that result is handed to
         * StringArrayProviders.provideStringArray. Nothing is cached, so every call repeats the
         * chain. The method is final, so a subclass cannot override this derivation.
         */
        public final String[] getStringArray() {
            // appComponent is read on each call. That works because the field is final and
            // assigned before the constructor returns.
            return StringArrayProviders.provideStringArray(AppModuleProviders.provide(AppComponent.appModuleOf(appComponent)));
        }
    }
}
