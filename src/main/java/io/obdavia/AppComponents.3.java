package io.obdavia;

import android.app.Activity;
import android.app.Service;

import androidx.fragment.app.Fragment;
import io.obdavia.activity_log.smart_lock.SmartLockActivityLogFragment;
import io.obdavia.bridge.devicePairing.BridgeDoorPairingFragment;
import io.obdavia.core.communication.CommunicationServiceEndpoint;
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
import io.obdavia.smartlock.welcome_flow.ui.fragment.SmartLockChooseDoorHandleTypeFragment;
import io.obdavia.smartlock.welcome_flow.ui.fragment.SmartLockInitialChoiceFragment;
import io.obdavia.smartlock.welcome_flow.ui.fragment.SmartLockNameInputFragment;
import io.obdavia.smartlock.welcome_flow.ui.fragment.SmartlockSetLocationFragment;
import io.obdavia.smartlock.wifi.ui.fragment.SmartlockWifiMatterInfoFragment;
import io.obdavia.smartlock.wifi.ui.fragment.SmartlockWifiRemoteAccessInfoFragment;
import io.obdavia.ui.fragment.KeypadUpgradeFragment;
import io.obdavia.ui.fragment.box.BoxActivityLogFragment;
import io.obdavia.ui.fragment.box.BoxInitialLoadingFragment;
import io.obdavia.ui.fragment.box.adminsettings.BoxAdminSettingsFragment;
import io.obdavia.ui.fragment.door.DoorDeviceSettingsFragment;
import io.obdavia.ui.fragment.door.DoorDoorSensorWarningFragment;
import io.obdavia.ui.fragment.door.DoorFobAuthorizationsListFragment;
import io.obdavia.ui.fragment.door.DoorManageAuthorizationBasicDataFragment;
import io.obdavia.ui.fragment.door.DoorManageKeypadCodesListFragment;
import io.obdavia.ui.fragment.door.DoorNightModeSettingsFragment;
import io.obdavia.ui.fragment.door.DoorRemoteAccessRedeemCodeFragment;
import io.obdavia.ui.fragment.door.DoorRemoteAccessSettingsFragment;
import io.obdavia.ui.fragment.door.DoorTimeControlEditFragment;
import io.obdavia.ui.fragment.door.DoorTimeControlListFragment;
import io.obdavia.ui.fragment.door.adminsettings.SmartDoorAdminSettingsFragment;
import io.obdavia.ui.fragment.door.deactivation.fragment.DoorDeactivationExecuteFragment;
import io.obdavia.ui.fragment.door.deactivation.fragment.SecurityPinDialogFragment;
import io.obdavia.ui.fragment.keyturner.KeyturnerCalibrationDoorSensorChoiceFragment;
import io.obdavia.ui.fragment.keyturner.KeyturnerTimeControlListFragment;
import io.obdavia.ui.fragment.keyturner.SmartLockResetOptionsFragment;
import io.obdavia.ui.fragment.opener.OpenerDeviceSettingsFragment;
import io.obdavia.ui.fragment.opener.OpenerRTOActionFragment;
import io.obdavia.warnings.WarningsFragment;
import io.obdavia.wearable.ui.fragment.GarminConnectPairingFragment;
import io.obdavia.wearable.ui.fragment.HarmonyWearPairingFragment;
import io.obdavia.web.fragment.NukiWebConnectedInvalidAccountFragment;

// Dependency-injection component implementations and the builders that create them.
public final class AppComponents {

  /**
   * Per-fragment injector. It keeps the singleton, activity-retained and activity components it
   * was built with, so every member it sets comes from that one parent chain. Overloads with an
   * empty body set nothing and hand the fragment back untouched.
   */
  public static final class FragmentComponentImpl extends FragmentComponent {
    public final FragmentComponentImpl fragmentComponent = this;

    public final SingletonComponentImpl singletonComponent;

    public final ActivityRetainedComponentImpl activityRetainedComponent;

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
      FragmentEndpointInjector.injectCommunicationServiceEndpoint(fragment, (CommunicationServiceEndpoint) SingletonComponentImpl.getCommunicationServiceEndpointProvider(singletonComponent).get());
      SmartLockActivityLogFragmentMembersInjector.injectFactory(fragment, (ActivityLogFactory) SingletonComponentImpl.getActivityLogFactoryProvider(singletonComponent).get());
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
      FragmentEndpointInjector.injectCommunicationServiceEndpoint(fragment, (CommunicationServiceEndpoint) SingletonComponentImpl.getCommunicationServiceEndpointProvider(singletonComponent).get());
      return fragment;
    }

    public final SmartLockChooseDoorHandleTypeFragment injectSmartLockChooseDoorHandleTypeFragment(
        SmartLockChooseDoorHandleTypeFragment fragment) {
      // Welcome-flow screens receive the AnalyticsLogger through their own injector classes. The
      // method name differs between them, but the value passed is the same logger.
      SmartLockDoorHandleTypeFragmentInjector.injectDependency(fragment, (AnalyticsLogger) SingletonComponentImpl.getAnalyticsLoggerProvider(singletonComponent).get());
      return fragment;
    }

    @Override
    public void inject(AppNameInputFragment fragment) {
      injectAppNameInput(fragment);
    }

    @Override
    public void inject(FirmwareUpdateDownloadFragment fragment) {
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
      FragmentEndpointInjector.injectCommunicationServiceEndpoint(fragment, (CommunicationServiceEndpoint) SingletonComponentImpl.getCommunicationServiceEndpointProvider(singletonComponent).get());
      return fragment;
    }

    public final SmartLockInitialChoiceFragment injectSmartLockInitialChoiceFragment(
        SmartLockInitialChoiceFragment fragment) {
      // The method is called injectFactory, yet what it receives here is the AnalyticsLogger, as
      // on the other welcome-flow screens.
      SmartLockInitialChoiceFragmentInjector.injectFactory(fragment, (AnalyticsLogger) SingletonComponentImpl.getAnalyticsLoggerProvider(singletonComponent).get());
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
      FragmentEndpointInjector.injectCommunicationServiceEndpoint(fragment, (CommunicationServiceEndpoint) SingletonComponentImpl.getCommunicationServiceEndpointProvider(singletonComponent).get());
      DoorAuthorizationsMembersInjector.injectFragment(fragment, (AuthorizationDataSource) SingletonComponentImpl.getAuthorizationDataSourceProvider(singletonComponent).get());
      return fragment;
    }

    public final SmartLockNameInputFragment injectSmartLockNameInputFragment(
        SmartLockNameInputFragment fragment) {
      SmartLockNameInputFragmentInjector.injectDependency(fragment, (AnalyticsLogger) SingletonComponentImpl.getAnalyticsLoggerProvider(singletonComponent).get());
      return fragment;
    }

    @Override
    public void inject(KeyturnerTimeControlListFragment fragment) {
      injectKeyturnerTimeControlList(fragment);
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
      FragmentEndpointInjector.injectCommunicationServiceEndpoint(fragment, (CommunicationServiceEndpoint) SingletonComponentImpl.getCommunicationServiceEndpointProvider(singletonComponent).get());
      DoorManageAuthorizationBasicDataMembersInjector.injectFragment(fragment, (AuthorizationDataSource) SingletonComponentImpl.getAuthorizationDataSourceProvider(singletonComponent).get());
      return fragment;
    }

    public final SmartLockResetOptionsFragment injectSmartLockResetOptionsFragment(
        SmartLockResetOptionsFragment fragment) {
      FragmentEndpointInjector.injectCommunicationServiceEndpoint(fragment, (CommunicationServiceEndpoint) SingletonComponentImpl.getCommunicationServiceEndpointProvider(singletonComponent).get());
      return fragment;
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
    public void inject(FactoryResetDoorScanMaintenanceFragment fragment) {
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
      FragmentEndpointInjector.injectCommunicationServiceEndpoint(fragment, (CommunicationServiceEndpoint) SingletonComponentImpl.getCommunicationServiceEndpointProvider(singletonComponent).get());
      return fragment;
    }

    public final SmartlockSetLocationFragment injectSmartlockSetLocationFragment(
        SmartlockSetLocationFragment fragment) {
      SmartlockSetLocationFragmentInjector.injectDependency(fragment, (AnalyticsLogger) SingletonComponentImpl.getAnalyticsLoggerProvider(singletonComponent).get());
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

    public final DoorNightModeSettingsFragment injectDoorNightModeSettingsFragment(
        DoorNightModeSettingsFragment fragment) {
      FragmentEndpointInjector.injectCommunicationServiceEndpoint(fragment, (CommunicationServiceEndpoint) SingletonComponentImpl.getCommunicationServiceEndpointProvider(singletonComponent).get());
      return fragment;
    }

    public final WarningsFragment injectWarningsFragment(WarningsFragment fragment) {
      FragmentEndpointInjector.injectCommunicationServiceEndpoint(fragment, (CommunicationServiceEndpoint) SingletonComponentImpl.getCommunicationServiceEndpointProvider(singletonComponent).get());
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

    public final DoorRemoteAccessRedeemCodeFragment injectDoorRemoteAccessRedeemCodeFragment(
        DoorRemoteAccessRedeemCodeFragment fragment) {
      FragmentEndpointInjector.injectCommunicationServiceEndpoint(fragment, (CommunicationServiceEndpoint) SingletonComponentImpl.getCommunicationServiceEndpointProvider(singletonComponent).get());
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
      FragmentEndpointInjector.injectCommunicationServiceEndpoint(fragment, (CommunicationServiceEndpoint) SingletonComponentImpl.getCommunicationServiceEndpointProvider(singletonComponent).get());
      return fragment;
    }

    /**
     * No null checks happen here. The builder has already rejected a null fragment, and the parent
     * components come from the builder's own constructor.
     */
    public FragmentComponentImpl(SingletonComponentImpl singletonComponent,
        ActivityRetainedComponentImpl activityRetainedComponent,
        ActivityComponentImpl activityComponent, Fragment fragment) {
      this.singletonComponent = singletonComponent;
      this.activityRetainedComponent = activityRetainedComponent;
      this.activityComponent = activityComponent;
    }
  }

  /**
   * A service component hangs directly off the singleton component, with no activity or retained
   * parent. service(...) must be called before build().
   */
  public static final class ServiceComponentBuilderImpl implements ServiceComponentBuilder {
    public Service service;

    public final SingletonComponentImpl singletonComponent;

    @Override
    public ServiceComponent build() {
      // build() fails if service(...) was never called; a null service is rejected earlier, in the
      // setter. Every build() creates a new component that shares the same singleton parent. The
      // builder can be set again and reused.
      ComponentPreconditions.checkBuilderRequirement(service, Service.class);
      return new ServiceComponentImpl(singletonComponent, service);
    }

    @Override
    public ServiceComponentBuilderImpl service(Service service) {
      // Rejecting null at set time makes the failure point at the caller that passed it, not at a
      // later build().
      this.service = ComponentPreconditions.checkNotNull(service);
      return this;
    }

    public ServiceComponentBuilderImpl(SingletonComponentImpl singletonComponent) {
      this.singletonComponent = singletonComponent;
    }
  }

  /**
   * A view-model component is parented by the activity-retained component, not the activity
   * component, so it carries no Activity reference. Both the state handle and the lifecycle holder
   * are required.
   */
  public static final class ViewModelComponentBuilderImpl implements ViewModelComponentBuilder {
    public androidx.lifecycle.SavedStateHandle stateHandle;

    public ViewModelLifecycleHolder viewModelLifecycle;

    public final SingletonComponentImpl singletonComponent;

    public final ActivityRetainedComponentImpl activityRetainedComponent;

    @Override
    public ViewModelComponent build() {
      // Both requirements are checked before anything is constructed. If both are missing, the
      // state handle is reported first because it is checked first.
      ComponentPreconditions.checkBuilderRequirement(stateHandle, androidx.lifecycle.SavedStateHandle.class);
      ComponentPreconditions.checkBuilderRequirement(viewModelLifecycle, ViewModelLifecycleHolder.class);
      return new ViewModelComponentImpl(singletonComponent, activityRetainedComponent, stateHandle, viewModelLifecycle);
    }

    @Override
    public ViewModelComponentBuilderImpl stateHandle(androidx.lifecycle.SavedStateHandle stateHandle) {
      // Null is refused here. Calling the setter again replaces the earlier value, and only the
      // last one reaches build().
      this.stateHandle = ComponentPreconditions.checkNotNull(stateHandle);
      return this;
    }

    @Override
    public ViewModelComponentBuilderImpl viewModelLifecycle(ViewModelLifecycleHolder viewModelLifecycle) {
      this.viewModelLifecycle = ComponentPreconditions.checkNotNull(viewModelLifecycle);
      return this;
    }

    public ViewModelComponentBuilderImpl(SingletonComponentImpl singletonComponent,
        ActivityRetainedComponentImpl activityRetainedComponent) {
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

    public final SingletonComponentImpl singletonComponent;

    public final ActivityRetainedComponentImpl activityRetainedComponent;

    public final ActivityComponentImpl activityComponent;

    @Override
    public FragmentComponent build() {
      // Fails when fragment(...) was never called. Each successful build() returns a fresh
      // component over the same three parents.
      ComponentPreconditions.checkBuilderRequirement(fragment, Fragment.class);
      return new FragmentComponentImpl(singletonComponent, activityRetainedComponent, activityComponent, fragment);
    }

    @Override
    public FragmentComponentBuilderImpl fragment(Fragment fragment) {
      this.fragment = ComponentPreconditions.checkNotNull(fragment);
      return this;
    }

    public FragmentComponentBuilderImpl(SingletonComponentImpl singletonComponent,
        ActivityRetainedComponentImpl activityRetainedComponent,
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

    public final SingletonComponentImpl singletonComponent;

    public final ActivityRetainedComponentImpl activityRetainedComponent;

    @Override
    public ActivityComponentBuilderImpl activity(Activity activity) {
      // Null is refused at set time. A repeated call overwrites the earlier activity.
      this.activity = ComponentPreconditions.checkNotNull(activity);
      return this;
    }

    @Override
    public ActivityComponent build() {
      ComponentPreconditions.checkBuilderRequirement(activity, Activity.class);
      return new ActivityComponentImpl(singletonComponent, activityRetainedComponent, activity);
    }

    public ActivityComponentBuilderImpl(SingletonComponentImpl singletonComponent,
        ActivityRetainedComponentImpl activityRetainedComponent) {
      this.singletonComponent = singletonComponent;
      this.activityRetainedComponent = activityRetainedComponent;
    }
  }

  /**
   * An activity-retained component needs an ActivityRetainedHolder and hangs off the singleton
   * component only.
   */
  public static final class ActivityRetainedComponentBuilderImpl implements ActivityRetainedComponentBuilder {
    public ActivityRetainedHolder retainedHolder;

    public final SingletonComponentImpl singletonComponent;

    @Override
    public ActivityRetainedComponent build() {
      // Fails when retainedHolder(...) was never called. A null holder never gets this far,
      // because the setter rejects it.
      ComponentPreconditions.checkBuilderRequirement(retainedHolder, ActivityRetainedHolder.class);
      return new ActivityRetainedComponentImpl(singletonComponent, retainedHolder);
    }

    @Override
    public ActivityRetainedComponentBuilderImpl retainedHolder(ActivityRetainedHolder retainedHolder) {
      this.retainedHolder = ComponentPreconditions.checkNotNull(retainedHolder);
      return this;
    }

    public ActivityRetainedComponentBuilderImpl(SingletonComponentImpl singletonComponent) {
      this.singletonComponent = singletonComponent;
    }
  }
}
