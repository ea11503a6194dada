/*
 * Declares one member-injection entry point per fragment class, so each listed screen is handed to
 * the component by its exact type. The methods share no state and need no call order. Each takes
 * the fragment and returns nothing. Every method has its own name, "inject" followed by the class
 * name, so a new screen needs a new method here with that fragment's concrete type.
 */
package io.obdavia;

import io.obdavia.alexa.ui.fragment.AlexaLinkFailedFragment;
import io.obdavia.app_settings.security.SecuritySettingsFragment;
import io.obdavia.autounlock.smart_action_center.fragment.AutoUnlockExpertSettingsSelectionFragment;
import io.obdavia.external_doorsensor.ui.fragment.ExternalDoorSensorCalibrationStepTwoFragment;
import io.obdavia.external_doorsensor.ui.fragment.ExternalDoorSensorFirmwareInstallFragment;
import io.obdavia.external_doorsensor.ui.fragment.ExternalDoorSensorOverviewFragment;
import io.obdavia.help.ui.fragment.CreateServiceTicketSelectLanguageFragment;
import io.obdavia.in_home_delivery.InHomeDeliveryAddDeviceFragment;
import io.obdavia.matter.ui.fragment.MatterRemoteAccessActivationFailedFragment;
import io.obdavia.opener.fragment.initialization.OpenerTestWiringFragment;
import io.obdavia.smartlock.welcome_flow.ui.fragment.AutoUnlockIntroFragment;
import io.obdavia.smartlock.welcome_flow.ui.fragment.SmartLockMountingFlowFragment;
import io.obdavia.wearable.ui.fragment.TizenStartSetupFragment;

/**
 * The fragment component's entry points for the screens that have no members to inject; the
 * fragment component (FragmentInjectors.FragmentComponentImpl) implements each one as an empty
 * injection.
 */
public interface AppFragmentComponent {
    /**
     * Takes the concrete fragment type, so a caller holding only a plain Fragment reference must
     * cast before it can call this.
     */
    void injectAutoUnlockExpertSettingsSelectionFragment(AutoUnlockExpertSettingsSelectionFragment fragment);

    void injectMatterRemoteAccessActivationFailedFragment(MatterRemoteAccessActivationFailedFragment fragment);

    void injectTizenStartSetupFragment(TizenStartSetupFragment fragment);

    void injectExternalDoorSensorOverviewFragment(ExternalDoorSensorOverviewFragment fragment);

    void injectAlexaLinkFailedFragment(AlexaLinkFailedFragment fragment);

    void injectAutoUnlockIntroFragment(AutoUnlockIntroFragment fragment);

    /**
     * Only step two of the calibration has an entry point in this interface.
     */
    void injectExternalDoorSensorCalibrationStepTwoFragment(ExternalDoorSensorCalibrationStepTwoFragment fragment);

    void injectInHomeDeliveryAddDeviceFragment(InHomeDeliveryAddDeviceFragment fragment);

    void injectSecuritySettingsFragment(SecuritySettingsFragment fragment);

    void injectSmartLockMountingFlowFragment(SmartLockMountingFlowFragment fragment);

    void injectExternalDoorSensorFirmwareInstallFragment(ExternalDoorSensorFirmwareInstallFragment fragment);

    void injectCreateServiceTicketSelectLanguageFragment(CreateServiceTicketSelectLanguageFragment fragment);

    /**
     * The order of the methods carries no meaning, since each is called by its own name.
     */
    void injectOpenerTestWiringFragment(OpenerTestWiringFragment fragment);
}
