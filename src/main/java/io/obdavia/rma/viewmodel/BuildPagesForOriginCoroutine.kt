/*
 * Extension functions on the remote-access view model build an ordered list of Page entries, and
 * the Role passed in decides which pages go in. buildPagesForOrigin switches on the role. Three
 * roles load lock content and then go through addCommonPages. Eight roles get only the three
 * purchase pages. The redeem deep link gets the redeem pages, with a device picker first when no
 * device is set. Pages appear in the order they are appended, and each page's data comes from a
 * call on the view model.
 */
package io.obdavia.rma.viewmodel

import io.obdavia.AuthorizationStore
import io.obdavia.LabelRes
import io.obdavia.TextResource
import io.obdavia.rma.viewmodel.SmartLockGoRemoteAccessActivityViewModel.Page
import io.obdavia.rma.viewmodel.SmartLockGoRemoteAccessActivityViewModel.PageType
import io.obdavia.rma.viewmodel.SmartLockGoRemoteAccessActivityViewModel.Role

// Builds the list of pages to show, depending on the screen the flow was opened from.
internal suspend fun SmartLockGoRemoteAccessActivityViewModel.buildPagesForOrigin(
    role: SmartLockGoRemoteAccessActivityViewModel.Role
): ArrayList<SmartLockGoRemoteAccessActivityViewModel.Page> {
    // A new list is made on every call, so pages from earlier calls are never carried over.
    val pages = ArrayList<SmartLockGoRemoteAccessActivityViewModel.Page>()

    when (role) {
        Role.CONNECTION_INFO_SCREEN,
        Role.CHECKLIST,
        Role.SERVICES -> {
            // loadSmartLockContent is called before any page is built for these three roles.
            loadSmartLockContent()
            addCommonPages(pages)
        }
        Role.MAIN_BOTTOM_SHEET,
        Role.WIFI_SETUP_BOTTOM_SHEET,
        Role.WIFI_STATUS_BOTTOM_SHEET,
        Role.WIFI_SETUP_BOTTOM_SHEET_CHECKLIST,
        Role.MATTER_SETUP_CHECKLIST,
        Role.MATTER_SETUP_ADMIN_SETTINGS,
        Role.NOTIFICATION,
        Role.CREATE_INVITATION -> {
            // These roles get no main or redeem pages: the list is PURCHASE, PURCHASE_SUCCESS,
            // PURCHASE_SUCCESS_REDEEMING_REQUIRED, in that order, each with false and no label.
            pages += Page(PageType.PURCHASE, purchaseShopScreenData(), false, null)
            pages += Page(PageType.PURCHASE_SUCCESS, purchaseSuccessScreen(), false, null)
            pages += Page(PageType.PURCHASE_SUCCESS_REDEEMING_REQUIRED, purchaseSuccessRedeemingRequired(), false, null)
        }
        Role.REDEEM_RMA_DEEPLINK -> {
            // A device id of -1 means no device is set, and only then does a SELECT_DEVICE page go
            // first, built from AuthorizationStore.getAll(false). With -1 the list is
            // SELECT_DEVICE, REDEEM_CODE, REDEEM_SUCCESS, and with any other id it is REDEEM_CODE,
            // REDEEM_SUCCESS.
            if (deviceIdForAccessCode() == -1) {
                val selectDeviceData = selectNukiDeviceScreenData(AuthorizationStore.getAll(false))
                pages += Page(
                    PageType.SELECT_DEVICE,
                    selectDeviceData,
                    false,
                    TextResource(LabelRes.REDEEM_CODE_LABEL)
                )
            }
            pages += Page(PageType.REDEEM_CODE, redeemCodeScreenData(), false, TextResource(LabelRes.REDEEM_CODE_LABEL))
            pages += Page(PageType.REDEEM_SUCCESS, redeemSuccessScreen(), false, TextResource(LabelRes.REDEEM_SUCCESS_LABEL))
        }
        else -> {}
    }

    // A role that falls to the else branch gets an empty list.
    return pages
}

/**
 * Changes the caller's list in place: one page chosen by isRmaActive, then the two redeem pages,
 * then the three purchase pages.
 */
private suspend fun SmartLockGoRemoteAccessActivityViewModel.addCommonPages(pages: ArrayList<Page>) {
    // Only the MAIN page is built with true as its third argument. When inactive, RMA_ACTIVE is
    // appended and onRmaActive is called right after it.
    if (isRmaActive()) {
        val content = mainScreenContent()
        pages += Page(PageType.MAIN, content, true, null)
    } else {
        val featureInfoData = featureInfoListScreenData()
        pages += Page(PageType.RMA_ACTIVE, featureInfoData, false, null)
        onRmaActive()
    }
    pages += Page(PageType.REDEEM_CODE, redeemCodeScreenData(), false, TextResource(LabelRes.REDEEM_CODE_LABEL))
    pages += Page(PageType.REDEEM_SUCCESS, redeemSuccessScreen(), false, TextResource(LabelRes.REDEEM_SUCCESS_LABEL))
    pages += Page(PageType.PURCHASE, purchaseShopScreenData(), false, null)
    pages += Page(PageType.PURCHASE_SUCCESS, purchaseSuccessScreen(), false, null)
    pages += Page(PageType.PURCHASE_SUCCESS_REDEEMING_REQUIRED, purchaseSuccessRedeemingRequired(), false, null)
    // loadAdditionalContent runs only once all six pages are in the list.
    loadAdditionalContent()
}
