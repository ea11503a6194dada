/*
 * Turns mounting-flow UI actions into emissions on shared and state flows that collectors
 * elsewhere observe. Each action launches a coroutine in coroutineScope and emits one value, so
 * callers never suspend. The two menu-provider factories build MenuProvider objects that inflate a
 * menu and route item taps back into these actions, logging analytics for the packaging list. The
 * origin decides whether finishing returns to the main screen or ends the flow. The sheet state is
 * kept in a StateFlow, so its last value can be read back and modified.
 */
package io.obdavia

import kotlinx.coroutines.flow.MutableSharedFlow
import io.obdavia.SupportTicketConfig as ContactSupportData
import io.obdavia.ScreenViewTracker.ScreenName
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import androidx.core.view.MenuProvider
import io.obdavia.smartlock.welcome_flow.viewmodel.ManageSmartLockActivityViewModel.FlowStep as EventOrigin
import io.obdavia.smartlock.welcome_flow.viewmodel.SmartLockMountingFlowViewModel.SheetState as BottomSheetScreenData

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope

import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem

class MountingFlowContext(
    val analyticsLogger: AnalyticsLogger,
    val ioDispatcher: CoroutineDispatcher,
    val coroutineScope: CoroutineScope,
    private val navigationRoute: MutableSharedFlow<String>,
    private val flowFinished: MutableSharedFlow<Unit>,
    private val returnToMain: MutableStateFlow<Boolean>,
    private val flowAborted: MutableStateFlow<Boolean>,
    private val zendeskArticle: MutableSharedFlow<Long>,
    private val openBrowser: MutableSharedFlow<Int>,
    private val contactSupport: MutableSharedFlow<ContactSupportData>,
    private val bottomSheetScreenData: MutableStateFlow<BottomSheetScreenData?>,
    val origin: EventOrigin,
    private val authorization: Authorization?
) {

    /**
     * Launching lets non-suspending callers such as click handlers emit; if emit suspends, only
     * the launched coroutine waits, not the caller.
     */
    fun navigate(routeName: String) {
        coroutineScope.launch {
            navigationRoute.emit(routeName)
        }
    }

    fun openZendeskArticle(articleId: Long) {
        coroutineScope.launch {
            zendeskArticle.emit(articleId)
        }
    }

    fun openBrowser(stringId: Int) {
        coroutineScope.launch {
            openBrowser.emit(stringId)
        }
    }

    fun contactSupport(data: ContactSupportData) {
        coroutineScope.launch {
            contactSupport.emit(data)
        }
    }

    /**
     * returnToMain is a StateFlow, so after the first true, repeated true emissions produce no new
     * update, while flowFinished is a SharedFlow that emits each Unit as its own event.
     */
    fun onFinished() {
        coroutineScope.launch {
            // Universal cylinder flows return to the main screen instead of finishing the flow.
            if (origin == EventOrigin.MOUNTING_INSTRUCTIONS_UNIVERSAL_CYLINDER_ULTRA_EU || origin == EventOrigin.MOUNTING_INSTRUCTIONS_UNIVERSAL_CYLINDER_STANDALONE_EU) {
                returnToMain.emit(true)
            } else {
                flowFinished.emit(Unit)
            }
        }
    }

    /**
     * As a StateFlow, the aborted state stays true for collectors that subscribe later.
     */
    fun onAborted() {
        coroutineScope.launch {
            flowAborted.emit(true)
        }
    }

    /**
     * Passing null clears the sheet data entirely, unlike the packaging-list dismiss handler,
     * which keeps the content and only hides the sheet.
     */
    fun showBottomSheet(
        data: BottomSheetScreenData?
    ) {
        coroutineScope.launch {
            bottomSheetScreenData.emit(data)
        }
    }

    /**
     * The returned provider handles only helpMenuItem, opening the given article, and returns
     * false for any other item so that it falls through to other handlers.
     */
    fun createZendeskMenuProvider(
        articleId: Long
    ): MenuProvider {
        return object : MenuProvider {
            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                return when (menuItem.itemId) {
                    StringResourceIds9.helpMenuItem -> {
                        openZendeskArticle(articleId)
                        true
                    }
                    else -> false
                }
            }

            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                menuInflater.inflate(StringResourceIds2.stringIdQ, menu)
            }
        }
    }

    /**
     * trackingOrigin tags both analytics events; articleId is opened from the sheet's info button,
     * not from the menu itself.
     */
    fun createPackagingListMenuProvider(
        packagingListScreen: ScreenData3,
        articleId: Long,
        trackingOrigin: ScreenName
    ): MenuProvider {
        return object : MenuProvider {
            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                when (menuItem.itemId) {
                    StringResourceIds9.packagingListMenuItem -> {
                        // A new SelectContentLogger is built for each event around the shared
                        // analyticsLogger.
                        SelectContentLogger(analyticsLogger)
                            .log(SelectContentLogger.ContentEventData.MountingFlowShowPackagingList(trackingOrigin))
                        // The sheet callbacks capture packagingListScreen, articleId and
                        // trackingOrigin, so each provider instance shows its own list and
                        // article.
                        showBottomSheet(BottomSheetScreenData(isVisible = true,
                            screenData = packagingListScreen,
                            infoButton = {
                                SelectContentLogger(analyticsLogger)
                                    .log(
                                        SelectContentLogger.ContentEventData.MountingFlowShowZendeskArticle(
                                            trackingOrigin
                                        )
                                    )
                                openZendeskArticle(articleId)
                            },
                            onDismiss = {
                                coroutineScope.launch {
                                    // Hide the sheet but keep its content.
                                    bottomSheetScreenData.emit(value = bottomSheetScreenData.value?.copy(isVisible = false))
                                }
                            }))
                    }
                }

                // Reports only the packaging-list item as handled, so other providers or the host
                // receive the remaining items.
                return menuItem.itemId == StringResourceIds9.packagingListMenuItem
            }

            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                menuInflater.inflate(StringResourceIds2.stringIdT, menu)
            }
        }
    }
}
