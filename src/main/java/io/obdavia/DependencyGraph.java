/*
 * Builds view-model providers and a few shared values for one view-model scope, on top of an
 * app-level component. The ViewModelComponent constructor first stores the app component and the
 * activity module. It then runs the two earlier init steps, and last initProviders, which fills
 * provider fields with SwitchingProvider objects; each carries all three component references and
 * a distinct integer id from 200 to 270. The five inject methods each take an AdminSettingsService
 * from the app component, pass it to AdminSettingsInjector with the given view model, and return
 * that same object. The remaining getters build a date format, a time format, an int array, a
 * string list and a string from an app context that they look up anew on each call.
 */
package io.obdavia;
import io.obdavia.app_settings.security.viewmodel.SecuritySettingsViewModel;
import io.obdavia.app_settings.sound_and_vibration.SoundAndVibrationViewModel;
import io.obdavia.autounlock.auto_unlock_wizard.viewmodel.AutoUnlockWizardDelaySettingsViewModel;
import io.obdavia.autounlock.intro.ui.viewmodel.AutoUnlockActivationViewModel;
import io.obdavia.autounlock.smart_action_center.viewmodel.AutoUnlockExpertSettingsSelectionViewModel;
import io.obdavia.autounlock.smart_action_center.viewmodel.AutoUnlockExpertSettingsViewModel;
import io.obdavia.autounlock.smart_action_center.viewmodel.AutoUnlockOverviewViewModel;
import io.obdavia.autounlock.smart_action_center.viewmodel.SmartActionCenterActivityViewModel;
import io.obdavia.autounlock.smart_action_center.viewmodel.SmartNotificationsSettingsViewModel;
import io.obdavia.calibration.test.TestCalibrationViewModel;
import io.obdavia.data_migration.viewmodel.RestoreBackupViewModel;
import io.obdavia.data_migration.viewmodel.SelectDeviceForBackupViewModel;
import io.obdavia.data_migration.viewmodel.SetDeviceNameViewModel;
import io.obdavia.data_migration.viewmodel.TransferDataDecisionViewModel;
import io.obdavia.door.viewmodel.initialization.SecurityPinDialogViewModel;
import io.obdavia.door.viewmodel.initialization.SelectDoorFittingViewModel;
import io.obdavia.door.viewmodel.initialization.SetLocationViewModel;
import io.obdavia.doorsensor.viewmodel.ResolveIssuesActionViewModel;
import io.obdavia.doorsensor.viewmodel.ResolveIssuesFinishedViewModel;
import io.obdavia.factory_reset.SmartLockFactoryResetViewModel;
import io.obdavia.firmware.viewmodel.TransferViewModel;
import io.obdavia.help.viewmodel.ZendeskHelpCenterActivityViewModel;
import io.obdavia.help.viewmodel.ZendeskHelpCenterArticleDetailViewModel;
import io.obdavia.help.viewmodel.ZendeskHelpCenterArticleSearchViewModel;
import io.obdavia.help.viewmodel.ZendeskHelpCenterArticlesViewModel;
import io.obdavia.help.viewmodel.ZendeskHelpCenterSectionsViewModel;
import io.obdavia.keypad.viewmodel.SetMaintenancePinViewModel;
import io.obdavia.keypad.viewmodel.SettingsViewModel;
import io.obdavia.keypad.viewmodel.VerifyMaintenancePinViewModel;
import io.obdavia.opener.viewmodel.configuration.StartConfigurationViewModel;
import io.obdavia.opener.viewmodel.initialization.SelectDeviceViewModel;
import io.obdavia.opener.viewmodel.initialization.SelectDoorTypeViewModel;
import io.obdavia.opener.viewmodel.initialization.TakePictureViewModel;
import io.obdavia.redeem_invitation.viewmodel.RedeemInvitationActivityViewModel;
import io.obdavia.redeem_invitation.viewmodel.RedeemInvitationSuccessViewModel;
import io.obdavia.reset.base.viewmodel.ScanPermissionViewModel;
import io.obdavia.rma.viewmodel.SmartLockGoRemoteAccessActivityViewModel;
import io.obdavia.secure_pairing.SecurePairingViewModel;
import io.obdavia.security_privacy_consent.viewmodel.SecurityPrivacyConsentViewModel;
import io.obdavia.securitypin.set.viewmodel.SetSecurityPinActivityViewModel;
import io.obdavia.securitypin.verify.viewmodel.VerifySecurityCodeViewModel;
import io.obdavia.shs.viewmodel.SmartHostingSubscriptionActivityViewModel;
import io.obdavia.shs.viewmodel.SmartHostingSubscriptionInfoViewModel;
import io.obdavia.shs.viewmodel.SmartHostingSubscriptionRedeemCodeViewModel;
import io.obdavia.shs.viewmodel.SmartHostingSubscriptionStatusViewModel;
import io.obdavia.smartlock.welcome_flow.viewmodel.SmartLockCalibrationViewModel;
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
import io.obdavia.ui.composables.viewmodels.TimeLimitedDisplayViewmodel;
import io.obdavia.ui.fragment.box.VirtualSmartLockAdminViewModel;
import io.obdavia.ui.fragment.box.adminsettings.BoxAdminSettingsViewModel;
import io.obdavia.ui.fragment.box.adminsettings.virtualsmartlock.VirtualSmartLockAdminSettingsViewModel;
import io.obdavia.ui.fragment.door.adminsettings.SmartDoorAdminSettingsViewModel;
import io.obdavia.ui.fragment.keyturner.SmartLockCreateInviteViewModel;
import io.obdavia.ui.fragment.keyturner.SmartlockRestoreConfigViewModel;
import io.obdavia.ui.fragment.keyturner.adminsettings.SmartLockAdminSettingsViewModel;
import io.obdavia.ui.fragment.opener.adminsettings.OpenerAdminSettingsViewModel;
import io.obdavia.ui.viewmodel.SmartLockAddKeypadCodeViewModel;
import io.obdavia.ui.viewmodel.SmartLockEditKeypadCodeViewModel;
import io.obdavia.ui.viewmodel.SmartLockTimeControlEditViewModel;
import io.obdavia.viewmodel.ShareInviteCodeViewModel;
import io.obdavia.viewmodel.SmartLockResetOptionsViewModel;
import io.obdavia.viewmodel.SmartlockAdminSettingsActivityViewModel;
import io.obdavia.warnings.WarningsViewModel;
import io.obdavia.warnings.amazon.ShareOpinionViewModel;
import io.obdavia.web.viewmodel.WebLoginViewModel;
import io.obdavia.web.viewmodel.WebSecurityPinDialogViewModel;
import io.obdavia.whats_new.viewmodel.WhatsNewViewModel;

import java.text.DateFormat;
import java.util.List;

/**
 * Serves only as a namespace: the class is final and its one nested type is static, so
 * ViewModelComponent can be built and used without any DependencyGraph instance.
 */
public final class DependencyGraph {
  /**
   * Scope object for view models. The two final component fields are fixed once in the
   * constructor, and the provider fields are filled while the constructor is still running.
   * Callers reach view models through the provider fields and reach shared values through the
   * getters below.
   */
  public static final class ViewModelComponent extends BaseViewModelComponent {
    /**
     * Self-reference handed to every SwitchingProvider. A field initializer runs before the
     * constructor body, so this is already set when initProviders reads it.
     */
    public final ViewModelComponent viewModelComponent = this;

    /**
     * Source of the admin settings service used by the inject methods and of the app module used
     * by every getter. It is assigned before any init step runs.
     */
    public final AppComponent appComponent;

    /**
     * Within this class, it is only stored and passed unchanged into each SwitchingProvider.
     */
    public final ActivityModule activityRetainedComponent;

    /**
     * Provider fields are public and not final because they are assigned inside methods that the
     * constructor calls. Java lets a final field be assigned only in a constructor or an
     * initializer, not in a called method.
     */
    public Provider<AutoUnlockActivationViewModel> autoUnlockActivationViewModelProvider;

    public Provider<AutoUnlockExpertSettingsSelectionViewModel> autoUnlockExpertSettingsSelectionViewModelProvider;

    public Provider<AutoUnlockExpertSettingsViewModel> autoUnlockExpertSettingsViewModelProvider;

    public Provider<AutoUnlockOverviewViewModel> autoUnlockOverviewViewModelProvider;

    public Provider<AutoUnlockWizardDelaySettingsViewModel> autoUnlockWizardDelaySettingsViewModelProvider;

    public Provider<RedeemInvitationActivityViewModel> redeemInvitationActivityViewModelProvider;

    public Provider<RedeemInvitationSuccessViewModel> redeemInvitationSuccessViewModelProvider;

    public Provider<ResolveIssuesActionViewModel> resolveIssuesActionViewModelProvider;

    public Provider<ResolveIssuesFinishedViewModel> resolveIssuesFinishedViewModelProvider;

    public Provider<RestoreBackupViewModel> restoreBackupViewModelProvider;

    public Provider<ScanPermissionViewModel> scanPermissionViewModelProvider;

    public Provider<SecurePairingViewModel> securePairingViewModelProvider;

    public Provider<SecurityPinDialogViewModel> securityPinDialogViewModelProvider;

    /**
     * Has the same simple class name as the view model behind securityPinDialogViewModelProvider,
     * but comes from the door deactivation package. It is therefore written fully qualified and
     * the field takes a 2 suffix.
     */
    public Provider<io.obdavia.ui.fragment.door.deactivation.viewmodel.SecurityPinDialogViewModel> securityPinDialogViewModelProvider2;

    public Provider<SecurityPrivacyConsentViewModel> securityPrivacyConsentViewModelProvider;

    public Provider<SecuritySettingsViewModel> securitySettingsViewModelProvider;

    public Provider<SelectDeviceForBackupViewModel> selectDeviceForBackupViewModelProvider;

    public Provider<SelectDeviceViewModel> selectDeviceViewModelProvider;

    public Provider<SelectDoorFittingViewModel> selectDoorFittingViewModelProvider;

    public Provider<SelectDoorTypeViewModel> selectDoorTypeViewModelProvider;

    public Provider<SetDeviceNameViewModel> setDeviceNameViewModelProvider;

    public Provider<SetLocationViewModel> setLocationViewModelProvider;

    /**
     * Has the same simple name as the door SetLocationViewModel imported above, but comes from the
     * opener initialization package. Hence it is written fully qualified and the field is named
     * with a 2 suffix.
     */
    public Provider<io.obdavia.opener.viewmodel.initialization.SetLocationViewModel> setLocationViewModelProvider2;

    public Provider<SetMaintenancePinViewModel> setMaintenancePinViewModelProvider;

    public Provider<SetSecurityPinActivityViewModel> setSecurityPinActivityViewModelProvider;

    public Provider<SettingsViewModel> settingsViewModelProvider;

    public Provider<ShareInviteCodeViewModel> shareInviteCodeViewModelProvider;

    public Provider<ShareOpinionViewModel> shareOpinionViewModelProvider;

    public Provider<SmartActionCenterActivityViewModel> smartActionCenterActivityViewModelProvider;

    public Provider<SmartDoorAdminSettingsViewModel> smartDoorAdminSettingsViewModelProvider;

    public Provider<SmartHostingSubscriptionActivityViewModel> smartHostingSubscriptionActivityViewModelProvider;

    public Provider<SmartHostingSubscriptionInfoViewModel> smartHostingSubscriptionInfoViewModelProvider;

    public Provider<SmartHostingSubscriptionRedeemCodeViewModel> smartHostingSubscriptionRedeemCodeViewModelProvider;

    public Provider<SmartHostingSubscriptionStatusViewModel> smartHostingSubscriptionStatusViewModelProvider;

    public Provider<SmartLockAddKeypadCodeViewModel> smartLockAddKeypadCodeViewModelProvider;

    public Provider<SmartLockAdminSettingsViewModel> smartLockAdminSettingsViewModelProvider;

    public Provider<SmartLockCalibrationViewModel> smartLockCalibrationViewModelProvider;

    public Provider<SmartLockCreateInviteViewModel> smartLockCreateInviteViewModelProvider;

    public Provider<SmartLockEditKeypadCodeViewModel> smartLockEditKeypadCodeViewModelProvider;

    public Provider<SmartLockFactoryResetViewModel> smartLockFactoryResetViewModelProvider;

    public Provider<SmartLockGoRemoteAccessActivityViewModel> smartLockGoRemoteAccessActivityViewModelProvider;

    public Provider<SmartLockMountingFlowViewModel> smartLockMountingFlowViewModelProvider;

    public Provider<SmartLockPairingViewModel> smartLockPairingViewModelProvider;

    public Provider<SmartLockResetOptionsViewModel> smartLockResetOptionsViewModelProvider;

    public Provider<SmartLockSetupConfigViewModel> smartLockSetupConfigViewModelProvider;

    public Provider<SmartLockTimeControlEditViewModel> smartLockTimeControlEditViewModelProvider;

    public Provider<SmartNotificationsSettingsViewModel> smartNotificationsSettingsViewModelProvider;

    public Provider<SmartlockAdminSettingsActivityViewModel> smartlockAdminSettingsActivityViewModelProvider;

    public Provider<SmartlockRestoreConfigViewModel> smartlockRestoreConfigViewModelProvider;

    public Provider<SmartlockWifiConfigurationActivityViewModel> smartlockWifiConfigurationActivityViewModelProvider;

    public Provider<SmartlockWifiConfigurationInitialViewModel> smartlockWifiConfigurationInitialViewModelProvider;

    public Provider<SmartlockWifiConfigurationScanAndConnectViewModel> smartlockWifiConfigurationScanAndConnectViewModelProvider;

    public Provider<SmartlockWifiExpertSettingsViewModel> smartlockWifiExpertSettingsViewModelProvider;

    public Provider<SmartlockWifiInitialLoadingViewModel> smartlockWifiInitialLoadingViewModelProvider;

    public Provider<SmartlockWifiRemoteAccessInfoViewModel> smartlockWifiRemoteAccessInfoViewModelProvider;

    public Provider<SoundAndVibrationViewModel> soundAndVibrationViewModelProvider;

    public Provider<StartConfigurationViewModel> startConfigurationViewModelProvider;

    public Provider<StartWifiScanDirectlyViewModel> startWifiScanDirectlyViewModelProvider;

    public Provider<TakePictureViewModel> takePictureViewModelProvider;

    public Provider<TestCalibrationViewModel> testCalibrationViewModelProvider;

    public Provider<TimeLimitedDisplayViewmodel> timeLimitedDisplayViewmodelProvider;

    public Provider<TransferDataDecisionViewModel> transferDataDecisionViewModelProvider;

    public Provider<TransferViewModel> transferViewModelProvider;

    public Provider<VerifyMaintenancePinViewModel> verifyMaintenancePinViewModelProvider;

    public Provider<VerifySecurityCodeViewModel> verifySecurityCodeViewModelProvider;

    public Provider<VirtualSmartLockAdminSettingsViewModel> virtualSmartLockAdminSettingsViewModelProvider;

    public Provider<VirtualSmartLockAdminViewModel> virtualSmartLockAdminViewModelProvider;

    public Provider<WarningsViewModel> warningsViewModelProvider;

    public Provider<WebLoginViewModel> webLoginViewModelProvider;

    public Provider<WebSecurityPinDialogViewModel> webSecurityPinDialogViewModelProvider;

    public Provider<WhatsNewViewModel> whatsNewViewModelProvider;

    public Provider<ZendeskHelpCenterActivityViewModel> zendeskHelpCenterActivityViewModelProvider;

    public Provider<ZendeskHelpCenterArticleDetailViewModel> zendeskHelpCenterArticleDetailViewModelProvider;

    public Provider<ZendeskHelpCenterArticleSearchViewModel> zendeskHelpCenterArticleSearchViewModelProvider;

    public Provider<ZendeskHelpCenterArticlesViewModel> zendeskHelpCenterArticlesViewModelProvider;

    public Provider<ZendeskHelpCenterSectionsViewModel> zendeskHelpCenterSectionsViewModelProvider;

    // Each provider is bound to its view model by its id.
    public final void initProviders(androidx.lifecycle.SavedStateHandle lifecycleOwner, Repository repository) {
      // Ids are handed out one by one from 200, in the alphabetical order of the field names. The
      // diamond takes T only from the field's declared type, so the compiler accepts any int here.
      // A swapped or repeated id therefore compiles without complaint, and a new provider needs a
      // number not already listed.
      this.redeemInvitationActivityViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, viewModelComponent, 200);
      this.redeemInvitationSuccessViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, viewModelComponent, 201);
      this.resolveIssuesActionViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, viewModelComponent, 202);
      this.resolveIssuesFinishedViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, viewModelComponent, 203);
      this.restoreBackupViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, viewModelComponent, 204);
      this.scanPermissionViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, viewModelComponent, 205);
      this.securePairingViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, viewModelComponent, 206);
      this.securityPinDialogViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, viewModelComponent, 207);
      // Ids 207 and 208 are what keep the two security pin dialog view models apart. The field,
      // not the id, fixes the type parameter.
      this.securityPinDialogViewModelProvider2 = new SwitchingProvider<>(appComponent, activityRetainedComponent, viewModelComponent, 208);
      this.securityPrivacyConsentViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, viewModelComponent, 209);
      this.securitySettingsViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, viewModelComponent, 210);
      this.selectDeviceForBackupViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, viewModelComponent, 211);
      this.selectDeviceViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, viewModelComponent, 212);
      this.selectDoorFittingViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, viewModelComponent, 213);
      this.selectDoorTypeViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, viewModelComponent, 214);
      this.setDeviceNameViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, viewModelComponent, 215);
      this.setLocationViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, viewModelComponent, 216);
      // Ids 216 and 217 separate the door and opener location view models, which share a simple
      // class name.
      this.setLocationViewModelProvider2 = new SwitchingProvider<>(appComponent, activityRetainedComponent, viewModelComponent, 217);
      this.setMaintenancePinViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, viewModelComponent, 218);
      this.setSecurityPinActivityViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, viewModelComponent, 219);
      this.settingsViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, viewModelComponent, 220);
      this.shareInviteCodeViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, viewModelComponent, 221);
      this.shareOpinionViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, viewModelComponent, 222);
      this.smartActionCenterActivityViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, viewModelComponent, 223);
      this.smartDoorAdminSettingsViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, viewModelComponent, 224);
      this.smartHostingSubscriptionActivityViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, viewModelComponent, 225);
      this.smartHostingSubscriptionInfoViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, viewModelComponent, 226);
      this.smartHostingSubscriptionRedeemCodeViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, viewModelComponent, 227);
      this.smartHostingSubscriptionStatusViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, viewModelComponent, 228);
      this.smartLockAddKeypadCodeViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, viewModelComponent, 229);
      this.smartLockAdminSettingsViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, viewModelComponent, 230);
      this.smartLockCalibrationViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, viewModelComponent, 231);
      this.smartLockCreateInviteViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, viewModelComponent, 232);
      this.smartLockEditKeypadCodeViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, viewModelComponent, 233);
      this.smartLockFactoryResetViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, viewModelComponent, 234);
      this.smartLockGoRemoteAccessActivityViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, viewModelComponent, 235);
      this.smartLockMountingFlowViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, viewModelComponent, 236);
      this.smartLockPairingViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, viewModelComponent, 237);
      this.smartLockResetOptionsViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, viewModelComponent, 238);
      this.smartLockSetupConfigViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, viewModelComponent, 239);
      this.smartLockTimeControlEditViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, viewModelComponent, 240);
      this.smartNotificationsSettingsViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, viewModelComponent, 241);
      this.smartlockAdminSettingsActivityViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, viewModelComponent, 242);
      this.smartlockRestoreConfigViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, viewModelComponent, 243);
      this.smartlockWifiConfigurationActivityViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, viewModelComponent, 244);
      this.smartlockWifiConfigurationInitialViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, viewModelComponent, 245);
      this.smartlockWifiConfigurationScanAndConnectViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, viewModelComponent, 246);
      this.smartlockWifiExpertSettingsViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, viewModelComponent, 247);
      this.smartlockWifiInitialLoadingViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, viewModelComponent, 248);
      this.smartlockWifiRemoteAccessInfoViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, viewModelComponent, 249);
      this.soundAndVibrationViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, viewModelComponent, 250);
      this.startConfigurationViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, viewModelComponent, 251);
      this.startWifiScanDirectlyViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, viewModelComponent, 252);
      this.takePictureViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, viewModelComponent, 253);
      this.testCalibrationViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, viewModelComponent, 254);
      // Each line stores its provider at once. Fields further down are still null while earlier
      // lines run, and initProviders must return before every field here holds its provider.
      this.timeLimitedDisplayViewmodelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, viewModelComponent, 255);
      this.transferDataDecisionViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, viewModelComponent, 256);
      this.transferViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, viewModelComponent, 257);
      this.verifyMaintenancePinViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, viewModelComponent, 258);
      this.verifySecurityCodeViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, viewModelComponent, 259);
      this.virtualSmartLockAdminSettingsViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, viewModelComponent, 260);
      this.virtualSmartLockAdminViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, viewModelComponent, 261);
      this.warningsViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, viewModelComponent, 262);
      this.webLoginViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, viewModelComponent, 263);
      this.webSecurityPinDialogViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, viewModelComponent, 264);
      this.whatsNewViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, viewModelComponent, 265);
      this.zendeskHelpCenterActivityViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, viewModelComponent, 266);
      this.zendeskHelpCenterArticleDetailViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, viewModelComponent, 267);
      this.zendeskHelpCenterArticleSearchViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, viewModelComponent, 268);
      this.zendeskHelpCenterArticlesViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, viewModelComponent, 269);
      // Last id assigned: 71 fields receive ids 200 through 270, so the next free number is 271.
      this.zendeskHelpCenterSectionsViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, viewModelComponent, 270);
    }

    /**
     * Gives the view model the admin settings service from the app component and returns the same
     * instance. A caller can then create, inject and use the object in one expression.
     */
    public final BoxAdminSettingsViewModel injectBoxAdminSettingsViewModel(
        BoxAdminSettingsViewModel instance) {
      // providerT yields a provider whose object is cast here. An object of another type raises
      // ClassCastException at this cast, before inject runs. get() is called on every injection,
      // so whether two view models share one service depends on that provider, not on this method.
      AdminSettingsInjector.inject(instance, (AdminSettingsService) AppComponent.providerT(appComponent).get());
      // Returns the argument itself, so the injected object is the one the caller already holds.
      return instance;
    }

    /**
     * Same two steps as injectBoxAdminSettingsViewModel, for the opener view model. The five
     * inject methods differ only in name and parameter type, so a new admin settings view model
     * needs its own copy of these statements.
     */
    public final OpenerAdminSettingsViewModel injectOpenerAdminSettingsViewModel(
        OpenerAdminSettingsViewModel instance) {
      // Fetches the service again rather than reusing one from an earlier injection, since this
      // class keeps no copy of it.
      AdminSettingsInjector.inject(instance, (AdminSettingsService) AppComponent.providerT(appComponent).get());
      return instance;
    }

    /**
     * This type also has a provider field, with id 224. This method instead works on an instance
     * the caller already has.
     */
    public final SmartDoorAdminSettingsViewModel injectSmartDoorAdminSettingsViewModel(
        SmartDoorAdminSettingsViewModel instance) {
      AdminSettingsInjector.inject(instance, (AdminSettingsService) AppComponent.providerT(appComponent).get());
      return instance;
    }

    /**
     * This type also has a provider field, with id 230. Injection here touches only the object
     * passed in.
     */
    public final SmartLockAdminSettingsViewModel injectSmartLockAdminSettingsViewModel(
        SmartLockAdminSettingsViewModel instance) {
      AdminSettingsInjector.inject(instance, (AdminSettingsService) AppComponent.providerT(appComponent).get());
      return instance;
    }

    /**
     * The virtual smart lock admin settings view model has both this method and a provider with id
     * 260. Only this method shows the service being injected.
     */
    public final VirtualSmartLockAdminSettingsViewModel injectVirtualSmartLockAdminSettingsViewModel(
        VirtualSmartLockAdminSettingsViewModel instance) {
      AdminSettingsInjector.inject(instance, (AdminSettingsService) AppComponent.providerT(appComponent).get());
      return instance;
    }

    /**
     * Goes from appComponent to its app module, then through AppContextFactory to a context, and
     * hands that to DateFormatFactory. Nothing is cached, so each call repeats the lookup and
     * returns whatever the factory builds.
     */
    public final DateFormat getDateFormat() {
      // java.text.DateFormat is not synchronized, so a caller that shares a returned format across
      // threads must guard it.
      return DateFormatFactory.create(AppContextFactory.provide(AppComponent.appModuleOf(appComponent)));
    }

    /**
     * Uses the same lookup path as getDateFormat, with TimeFormatFactory in its place. Both return
     * DateFormat, so the method called, not the type, tells a time format from a date format.
     */
    public final DateFormat getTimeFormat() {
      return TimeFormatFactory.create(AppContextFactory.provide(AppComponent.appModuleOf(appComponent)));
    }

    /**
     * Nothing here checks the length or contents of the array. Callers that index into it depend
     * entirely on what ThemeColorsProvider returns.
     */
    public final int[] getIntArray() {
      return ThemeColorsProvider.provide(AppContextFactory.provide(AppComponent.appModuleOf(appComponent)));
    }

    /**
     * Returns the list as StringListFactory builds it. This class neither copies nor wraps it, so
     * any change a caller makes acts on that object.
     */
    public final List<String> getStringList() {
      return StringListFactory.create(AppContextFactory.provide(AppComponent.appModuleOf(appComponent)));
    }

    /**
     * Like the other getters, it depends only on appComponent, which the constructor assigns
     * before any init step. It can therefore be called even from within those steps.
     */
    public final String getStringValue() {
      return IdentifierResolver.resolve(AppContextFactory.provide(AppComponent.appModuleOf(appComponent)));
    }

    /**
     * lifecycleOwner and repository are only forwarded to the three init steps. The constructor
     * itself does not read them.
     */
    public ViewModelComponent(AppComponent appComponent,
        ActivityModule activityRetainedComponent, androidx.lifecycle.SavedStateHandle lifecycleOwner,
        Repository repository) {
      // Both component fields must be set before the init calls below. initProviders reads them,
      // and a final field read before its assignment yields null, which every SwitchingProvider
      // would then store.
      this.appComponent = appComponent;
      this.activityRetainedComponent = activityRetainedComponent;
      // The order is first init step, second init step, then providers. Any provider field that
      // only initProviders assigns is still null while the first two steps run.
      initFirstViewModels(lifecycleOwner, repository);
      initSecondViewModels(lifecycleOwner, repository);
      // Runs last, so each provider receives appComponent and activityRetainedComponent already
      // set, along with the self-reference fixed by its field initializer.
      initProviders(lifecycleOwner, repository);
    }

    /**
     * Because the class is static, it holds no hidden outer reference and names its component
     * explicitly in viewModelComponent. One class serves every view model type: id tells the
     * instances apart, and T is fixed by the field each instance is stored in.
     */
    public static final class SwitchingProvider<T> implements Provider<T> {
      public final AppComponent appComponent;

      public final ActivityModule activityRetainedComponent;

      /**
       * Points back to the component that created this provider, giving it access to that
       * component's fields and methods.
       */
      public final ViewModelComponent viewModelComponent;

      /**
       * Within one component, id is the only field that differs between providers. All four fields
       * are final, so a provider keeps its binding for its whole life.
       */
      public final int id;

      /**
       * Stores the four arguments as given, with no checks. A null or out-of-range id is kept
       * unchanged.
       */
      public SwitchingProvider(AppComponent appComponent,
          ActivityModule activityRetainedComponent, ViewModelComponent viewModelComponent, int id) {
        this.appComponent = appComponent;
        this.activityRetainedComponent = activityRetainedComponent;
        this.viewModelComponent = viewModelComponent;
        this.id = id;
      }
    }
  }

}
