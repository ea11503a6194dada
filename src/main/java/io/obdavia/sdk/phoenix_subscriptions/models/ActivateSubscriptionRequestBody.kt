/*
 * Payload that activates a subscription, holding an optional account part, an optional device part
 * and an activation code under the given JSON names.
 */
package io.obdavia.sdk.phoenix_subscriptions.models

import com.squareup.moshi.Json

@Suppress("UNUSED")
data class ActivateSubscriptionRequestBody(

    @Json(name = "unitAccount") val unitAccount: ActivateSubscriptionRequestBodyUnitAccount? = null,

    @Json(name = "unitDevice") val unitDevice: ActivateSubscriptionRequestBodyUnitDevice? = null,

    @Json(name = "activationCode") val activationCode: kotlin.String? = null

)
