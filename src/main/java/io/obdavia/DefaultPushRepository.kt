package io.obdavia

import io.obdavia.push.domain.DeviceAuthorizationsResult
import io.obdavia.push.domain.DevicePushSettings
import io.obdavia.push.domain.DevicePushSettingsResponse
import io.obdavia.push.exception.GenericHttpException
import io.obdavia.web.connection.domain.DefaultResponse
import io.reactivex.Completable
import io.reactivex.Single
import java.util.Locale

/**
 * The push repository over the notification web service client ([StatusProvider]); each call runs
 * the blocking request when subscribed. A reply the service marks as an error fails with a
 * [GenericHttpException] carrying its status code and message. Settings are sent in the language of
 * the device's locale.
 */
class DefaultPushRepository(
    private val statusProvider: () -> StatusProvider = { StatusProviderFactory().create() },
) : PushRepository {

    override fun authenticate(device: Authorization): Completable = Completable.fromAction {
        checked(statusProvider().getSmartlockState(device.smartlockId.toLong()))
    }

    override fun fetchAuthorizations(device: Authorization): Single<DeviceAuthorizationsResult> = Single.fromCallable {
        checked(statusProvider().getAuthorizations(device.smartlockId.toLong()))
    }

    override fun fetchPushSettings(device: Authorization): Single<DevicePushSettingsResponse> = Single.fromCallable {
        val registrations = checked(statusProvider().getPushSettings()).settings.orEmpty()
        synced(registrations.firstOrNull { registration ->
            registration.settings.orEmpty().any { it.smartlockId == device.smartlockId.toLong() }
        } ?: registrations.firstOrNull() ?: DevicePushSettingsResponse())
    }

    override fun createPushSettings(settings: List<DevicePushSettings>): Single<DevicePushSettingsResponse> = Single.fromCallable {
        synced(checked(statusProvider().createPushSettings(settings, Locale.getDefault().language)))
    }

    override fun updatePushSettings(notificationId: String, settings: List<DevicePushSettings>): Completable = Completable.fromAction {
        checked(statusProvider().updatePushSettings(settings, Locale.getDefault().language, notificationId))
    }

    override fun deletePushSettings(notificationId: String): Completable = Completable.fromAction {
        checked(statusProvider().deleteNotification(notificationId))
    }

    /** The push flags of settings read from the service, which sends only their trigger events. */
    private fun synced(response: DevicePushSettingsResponse): DevicePushSettingsResponse {
        response.settings.orEmpty().forEach { it.syncFlagsFromTriggers() }
        return response
    }

    private fun <T : DefaultResponse> checked(response: T): T {
        if (response.isError) throw GenericHttpException(response.statusCode, response.message)
        return response
    }
}
