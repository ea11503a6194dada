package io.obdavia

import io.obdavia.push.domain.DeviceAuthorizationsResult
import io.obdavia.push.domain.DevicePushSettings
import io.obdavia.push.domain.DevicePushSettingsResponse
import io.reactivex.Completable
import io.reactivex.Single

/**
 * The push notification settings of this app on the notification web service: checking that the
 * account may use a device, the device's users, and creating, reading, changing and removing the
 * settings.
 */
interface PushRepository {

    /** Completes when the service accepts the device for the signed-in account. */
    fun authenticate(device: Authorization): Completable

    fun fetchAuthorizations(device: Authorization): Single<DeviceAuthorizationsResult>

    /** The registration that holds the device's settings; an empty one when there is none yet. */
    fun fetchPushSettings(device: Authorization): Single<DevicePushSettingsResponse>

    fun createPushSettings(settings: List<DevicePushSettings>): Single<DevicePushSettingsResponse>

    fun updatePushSettings(notificationId: String, settings: List<DevicePushSettings>): Completable

    fun deletePushSettings(notificationId: String): Completable
}
