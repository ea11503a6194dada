package io.obdavia.sdk.phoenix_subscriptions.models

import io.obdavia.FieldName

/**
 * Every field is optional and defaults to null, so an empty body can be built.
 */
@Suppress("UNUSED")
data class ActivateSubscriptionRequestBody(

    @FieldName(name = "unitAccount") val unitAccount: ActivateSubscriptionRequestBodyUnitAccount? = null,

    @FieldName(name = "unitDevice") val unitDevice: ActivateSubscriptionRequestBodyUnitDevice? = null,

    @FieldName(name = "activationCode") val activationCode: kotlin.String? = null

)
