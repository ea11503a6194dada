/*
 * Account part of the activation payload, identified by a UUID accountId.
 */
package io.obdavia.sdk.phoenix_subscriptions.models

import com.squareup.moshi.Json

@Suppress("UNUSED")
data class ActivateSubscriptionRequestBodyUnitAccount(

    @Json(name = "accountId") val accountId: java.util.UUID? = null

)
