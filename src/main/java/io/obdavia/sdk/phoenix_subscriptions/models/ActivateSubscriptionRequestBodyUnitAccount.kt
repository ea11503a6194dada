package io.obdavia.sdk.phoenix_subscriptions.models

import io.obdavia.FieldName

/**
 * accountId is carried as a UUID and defaults to null.
 */
@Suppress("UNUSED")
data class ActivateSubscriptionRequestBodyUnitAccount(

    @FieldName(name = "accountId") val accountId: java.util.UUID? = null

)
