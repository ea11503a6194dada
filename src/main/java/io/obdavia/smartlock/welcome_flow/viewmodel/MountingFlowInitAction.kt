/*
 * Prepares the shared mounting-flow model according to where the flow was opened from. The
 * welcome-flow origin loads the stored authorization by id and derives the screen state from it.
 * The help origin uses a raw placeholder state. Each cylinder origin builds its screens with a
 * flow class and a cylinder config, appends them to the model's device list, and then launches a
 * coroutine in the model's scope that emits that list through a loader. Any other origin leaves
 * the model unchanged.
 */
package io.obdavia.smartlock.welcome_flow.viewmodel

import io.obdavia.Authorization2
import io.obdavia.AuthorizationStore
import io.obdavia.CylinderConfig
import io.obdavia.CylinderConfigCh
import io.obdavia.EventOrigin
import io.obdavia.SmartLockUltraEuMountingFlow
import io.obdavia.UniversalCylinderMountingFlow
import io.obdavia.UniversalCylinderMountingFlow2
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

class MountingFlowInitAction(
    private val origin: EventOrigin,
    private val model: SmartLockMountingFlowViewModel,
    private val authorizationId: Int
) {
    operator fun invoke() {
        when (origin) {
            EventOrigin.WELCOME_FLOW -> {
                val authorization = AuthorizationStore.getById(authorizationId)
                model.authorization = authorization

                // An id the store does not find leaves authorization null, so the run branch below
                // sets the placeholder state instead.
                model.authorization?.let { auth ->
                    model.authorization2 = Authorization2.create(auth)
                    model.screenState = model.createScreenState()
                } ?: kotlin.run {
                    model.screenState = Authorization2.RawAuthorization(Object())
                }
            }

            EventOrigin.HELP -> {
                model.screenState = Authorization2.RawAuthorization(Object())
            }

            EventOrigin.UNIVERSAL_CYLINDER_ULTRA_EU -> {
                val mountingFlow = SmartLockUltraEuMountingFlow(
                    model.mountingFlowContext,
                    CylinderConfig()
                )

                // addAll appends to whatever the list already holds, so calling this twice on one
                // model duplicates the screens.
                model.deviceList.addAll(mountingFlow.buildFlowScreens())

                // The emit is launched only after the list is filled, so subscribers receive the
                // complete set of screens.
                model.viewModelScope.launch { InitHelpStepsLoader(model).invoke() }
            }

            EventOrigin.UNIVERSAL_CYLINDER_STANDALONE_EU -> {
                val uc = UniversalCylinderMountingFlow2(
                    model.mountingFlowContext,
                    CylinderConfig()
                )

                model.deviceList.addAll(uc.createPages())

                model.viewModelScope.launch { InitDeviceListLoaderEu(model).invoke() }
            }

            EventOrigin.UNIVERSAL_CYLINDER_ULTRA_CH -> {
                val uc = UniversalCylinderMountingFlow(
                    model.mountingFlowContext,
                    CylinderConfigCh()
                )

                model.deviceList.addAll(uc.buildMountingSteps())
                model.viewModelScope.launch { InitDeviceListLoaderCh(model).invoke() }
            }

            EventOrigin.UNIVERSAL_CYLINDER_STANDALONE_CH -> {
                val uc = UniversalCylinderMountingFlow2(
                    model.mountingFlowContext,
                    CylinderConfigCh()
                )

                model.deviceList.addAll(uc.createPages())

                model.viewModelScope.launch { InitDeviceListLoaderStandaloneCh(model).invoke() }
            }

            else -> {}
        }
    }
}
