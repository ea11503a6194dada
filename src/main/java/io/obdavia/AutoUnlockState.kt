package io.obdavia

import androidx.annotation.DrawableRes
import org.xms.g.maps.model.CircleOptions
import org.xms.g.maps.model.MarkerOptions

/**
 * What the auto unlock status screen shows: the banner on top and the three status rows (lock on
 * leaving, unlock on arriving, Bluetooth range). A null part is hidden.
 */
data class AutoUnlockState(
    val banner: Banner?,
    val auUnlockButton: StatusButton?,
    val unlockButton: StatusButton?,
    val bleConnectionButton: StatusButton?,
)

/** The status screen's banner, shown in an InfoBoxView. */
data class Banner(
    @DrawableRes val icon: Int,
    val title: String,
    val message: String?,
    val bannerType: InfoBoxVariant,
) {
    fun toInfoBox(): InfoBoxModel =
        InfoBoxTextModel(icon = icon, title = title, description = message, buttonText = null, buttonFunction = {}, variant = bannerType)
}

/** One status row of the auto unlock screen, shown in an IconTextCheckView. */
data class StatusButton(
    @DrawableRes val icon: Int,
    val title: String,
    val subtitle: String?,
    val state: CheckStatus,
) {
    fun toIconText() = IconTextData(text = title, description = subtitle, iconRes = icon, status = state)
}

/** The device's geofence on the status map: its marker icon, the marker and the circle. */
data class MapMarkerData(
    @DrawableRes val locationIcon: Int,
    val markerOptions: MarkerOptions,
    val circleOptions: CircleOptions,
)
