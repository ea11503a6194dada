package io.obdavia.shs.viewmodel

import android.net.Uri
import io.obdavia.Authorization2
import io.obdavia.BaseViewModel
import io.obdavia.isUsRegion
import io.obdavia.toNukiIdString

/**
 * View model for [io.nuki.shs]
 */
class SmartHostingUrlViewModel : BaseViewModel() {

    /**
     * @return product type
     * @param nukiId ID of the current [Authorization]
     */
    private fun productType(nukiId: Int): String {
        // Devices in the US region get the separate "smart-hosting-us" product type.
        return if (Authorization2.factory.create(nukiId).isUsRegion) "smart-hosting-us" else "smart-hosting"
    }

    /**
     * Indicates whether the close message has been handled for the browser window.
     */
    private var closeHandled = false

    /**
     * @return whether the given url should be processed by app
     * @param url given url
     */
    fun handleCloseUrl(url: String): Boolean {
        // Only the first URL containing "#close" after a buildUrl call returns true; repeated
        // close URLs are ignored until the next buildUrl.
        if (url.contains("#close") && !closeHandled) {
            closeHandled = true
            return true
        } else {
            // false in all other cases
            return false
        }
    }

    /**
     * @return built url
     *
     * @param webShopBaseUrl base of the deep link to be used
     * @param nukiId         ID of the current [Authorization]
     * @param origin         source of the subscription
     */
    fun buildUrl(
        webShopBaseUrl: String, nukiId: Int,
        origin: SmartHostingSubscriptionActivityViewModel.Source
    ): String {
        // Resets the close flag so a newly loaded page can trigger one close again.
        closeHandled = false
        val productType = productType(nukiId)
        // The product type and the device ID both go into the query, then the origin's UTM data is
        // applied to the built URI last.
        return Uri.parse(webShopBaseUrl)
            .buildUpon()
            .appendEncodedPath("direct-purchase")
            .appendQueryParameter("productType", productType)
            .appendQueryParameter("nukiId", nukiId.toNukiIdString())
            .build()
            .let(origin.utmData::applyTo)
            .toString()
    }
}
