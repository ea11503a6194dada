package io.obdavia

import androidx.annotation.StringRes

/**
 * How remote access reaches a device: over its own Wi-Fi, over a bridge or over Matter (Thread).
 * [messageRes] names the route on the remote-access card; [helpArticleId] is the help center article
 * that explains the route's connection problems.
 */
enum class RemoteOption(@StringRes val messageRes: Int, val helpArticleId: Long) {
    WIFI(R.string.connection_info_remote_access_via_wifi, CONNECTION_INFO_ARTICLE_ID),
    BRIDGE(R.string.connection_info_remote_access_via_bridge, CONNECTION_INFO_ARTICLE_ID),
    MATTER(R.string.connection_info_remote_access_via_matter, CONNECTION_INFO_ARTICLE_ID)
}

/** The help center article about the connection info screen (the one its Bluetooth cards open). */
private const val CONNECTION_INFO_ARTICLE_ID = 33424901856657L
