package io.obdavia

/**
 * Screen data for the remote access purchase shop page.
 *
 * [targetURL] the purchase URL
 * [targetPath] the URL path to handle
 * [handlePageFinished] this callback will be invoked when the shop page is finished loading.
 */
data class SmartLockGoRemoteAccessPurchaseShopScreenData(
    val targetURL: String,
    val targetPath: TextResource,
    val handlePageFinished: (String) -> kotlin.Unit
) : ScreenData
