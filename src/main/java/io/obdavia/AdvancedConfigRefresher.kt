/*
 * Uses an advanced-config result to decide whether to update the stored lock-timeout value of the
 * authorization given at construction. Otherwise it passes that authorization on unchanged. Old
 * firmware and modern open authorizations skip the update. Otherwise the store is called only when
 * the security level is flagged.
 */
package io.obdavia

import io.reactivex.Single
import io.reactivex.SingleSource

import io.obdavia.core.communication.result.keyturner.RequestAdvancedConfigResult

internal class AdvancedConfigRefresher(
    private val authorization: Authorization,
    private val handler: SmartLockApiImpl
) : (RequestAdvancedConfigResult) -> SingleSource<out Any> {

    override fun invoke(result: RequestAdvancedConfigResult): SingleSource<out Any> {
        return when {
            // Checked first, so old firmware skips both the factory call and the store call.
            result.isFirmwareTooOld -> Single.just(authorization)
            else -> when {
                Authorization2.factory.create(authorization) is Authorization2.ModernOpenAuthorization -> Single.just(authorization)
                // Passes true when generatedBy equals 1 and false for any other value. The store's
                // own source is returned, so its emitted value replaces the authorization.
                LockStateTexts.isFlagged(authorization.securityLevel) -> handler.authorizationStore.setLockTimeoutValue(
                    authorization,
                    result.generatedBy == 1
                )
                else -> Single.just(authorization)
            }
        }
    }
}
