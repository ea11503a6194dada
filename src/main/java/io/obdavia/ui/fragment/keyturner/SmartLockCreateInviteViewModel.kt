/*
 * Makes sure an authorization carries region and mounting-variant data before an invitation is
 * made, fetching it from the device-attributes API when it is missing. Any network work runs on
 * the IO dispatcher, the results are written back into the caller's Authorization object, and the
 * outcome is reported by posting onSuccess or onError to the main dispatcher inside
 * viewModelScope.
 */
package io.obdavia.ui.fragment.keyturner

import androidx.lifecycle.viewModelScope
import io.obdavia.Authorization
import io.obdavia.Authorization2
import io.obdavia.Authorization2.RegionalAuthorization
import io.obdavia.BaseViewModel
import io.obdavia.DeviceAttributesApi
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import org.apache.log4j.Logger

class SmartLockCreateInviteViewModel(
    private val deviceAttributesApi: DeviceAttributesApi,
    private val ioDispatcher: CoroutineDispatcher,
    val mainDispatcher: CoroutineDispatcher) : BaseViewModel()  {

    private val logger = Logger.getLogger(SmartLockCreateInviteViewModel::class.java)

    /**
     * Returns at once and reports later through the callbacks, so callers should read the
     * authorization only after onSuccess.
     */
    fun ensureDataForInvitation(authorization: Authorization, onSuccess:() -> Unit, onError:() -> Unit) {
        val authorizationVariant = Authorization2.create(authorization)
        // A fetch happens only for regional authorizations where the rotation index or type byte
        // is zero, which the code treats as not yet set; every other case succeeds without a
        // network call.
        if (authorizationVariant is RegionalAuthorization &&
            (authorization.getRotationIndex() == 0 || authorization.getTypeByte() == 0)) {
            viewModelScope.launch(ioDispatcher) {
                try {
                    logger.debug("region or mounting variant missing, fetching it from api")
                    val attributes = deviceAttributesApi.fetchDeviceAttributes(authorization.nukiId, authorization.getDeviceType())
                    val mountingVariant = attributes.mountingVariant
                    val region = attributes.region
                    // Both attributes are needed; if either is null, nothing is written and
                    // onError is posted.
                    if (region != null && mountingVariant != null) {
                        val mountingVariantValue =
                            RegionalAuthorization.ChargerStandard.fromValue(mountingVariant.toByte())
                        val regionVal = RegionalAuthorization.Region.fromValue(region.toByte())
                        // These setters change the passed-in authorization in place, so the caller
                        // sees the new values.
                        authorization.setMountingVariant(mountingVariantValue.value)
                        authorization.setByteTwo(regionVal.value)
                        logger.debug(
                            "got region ${regionVal.value} and mounting variant ${mountingVariantValue.value} for ${authorization.nukiId}")
                        // Callbacks are switched back to the main dispatcher so they can touch UI
                        // state.
                        viewModelScope.launch(mainDispatcher) {
                            onSuccess()
                        }
                    } else {
                        logger.error("region or mounting variant null after fetching from api")
                        viewModelScope.launch(mainDispatcher) {
                            onError()
                        }
                    }
                } catch (e:Exception) {
                    logger.error("could not get mounting variant/region")
                    viewModelScope.launch(mainDispatcher) {
                        onError()
                    }
                }
            }
        } else {
            viewModelScope.launch(mainDispatcher) {
                onSuccess()
            }
        }

    }

}
