/*
 * Builds a fixed list of add-device pages and turns each option tap into a one-off navigation or
 * device-setup event for the screen to collect. buildPages runs once from init and publishes four
 * pages through a StateFlow. Each option's click lambda calls navigateToPage or openDeviceSetup,
 * and these emit on shared flows from viewModelScope. openPage only records screen-view analytics.
 * The two cylinder pages share a local variable, so the choice made on the type page decides which
 * device type the selection page sends.
 */
package io.obdavia.add_device

import androidx.lifecycle.viewModelScope
import io.obdavia.AnalyticsLogger
import io.obdavia.BaseViewModel
import io.obdavia.CylinderType
import io.obdavia.TitlesChooseCylinderScreenData
import androidx.compose.foundation.lazy.grid.GridItemSpan
import io.obdavia.DrawableIds
import io.obdavia.ImageComponent
import io.obdavia.AddDeviceItem
import io.obdavia.AddDevicesScreenData
import io.obdavia.PlainText
import io.obdavia.ScreenData
import io.obdavia.ScreenViewTracker
import io.obdavia.StringIds
import io.obdavia.TextResource
import io.obdavia.TitlesVerticalOptionsScreenData
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class AddDeviceActivityViewModel(
    private val analyticsLogger: AnalyticsLogger
) : BaseViewModel() {

    /**
     * Holds an empty list until the emission launched at the end of buildPages runs, so a
     * collector may first see no pages.
     */
    private val pagesState = MutableStateFlow<List<Page>>(emptyList())
    val pages = pagesState.asStateFlow()

    /**
     * Created with no replay and no buffer, so a page name emitted while nothing is collecting is
     * lost rather than queued.
     */
    private val pageNameChannel = MutableSharedFlow<String>()
    val pageNameFlow = pageNameChannel.asSharedFlow()

    /**
     * Uses the same no-replay setup as the page-name flow, so a device type is delivered only to
     * collectors that are active when it is emitted.
     */
    private val deviceTypeChannel = MutableSharedFlow<DeviceType>()
    val deviceTypeFlow = deviceTypeChannel.asSharedFlow()

    /**
     * Used only by openPage. It shares the logger passed to the constructor.
     */
    private val navigator = ScreenViewTracker(analyticsLogger)

    enum class DeviceType {
        SMART_LOCK,
        OPENER,
        SMART_DOOR,
        KEYPAD,
        FOB,
        DOOR_SENSOR,
        BRIDGE,
        UNIVERSAL_CYLINDER_ULTRA_EU,
        UNIVERSAL_CYLINDER_ULTRA_CH,
        STANDALONE_UNIVERSAL_CYLINDER_EU,
        STANDALONE_UNIVERSAL_CYLINDER_CH
    }

    /**
     * Sends the enum constant's name, so ACCESSORIES arrives as the string "ACCESSORIES". The
     * launch lets plain, non-suspending click lambdas trigger a suspending emit.
     */
    fun navigateToPage(pageName: Page.PageName) {
        viewModelScope.launch {
            pageNameChannel.emit(pageName.name)
        }
    }

    fun openDeviceSetup(deviceType: DeviceType) {
        viewModelScope.launch {
            deviceTypeChannel.emit(deviceType)
        }
    }

    /**
     * Only logs analytics and never navigates. Both cylinder pages fall into the else branch, so
     * showing them records no screen view.
     */
    fun openPage(pageName: Page.PageName) {
        when (pageName) {
            Page.PageName.OVERVIEW -> navigator.logScreenViewEvent(ScreenViewTracker.ScreenViewEventData.AddDeviceScreen)
            Page.PageName.ACCESSORIES -> navigator.logScreenViewEvent(ScreenViewTracker.ScreenViewEventData.AddAccessoryScreen)
            else -> {}
        }
    }

    /**
     * Property initializers and init blocks run in declaration order. The flows and navigator are
     * declared above this block, so they already exist when buildPages uses them.
     */
    init {
        buildPages()
    }

    /**
     * Public and not guarded, so each call builds new pages and emits a new list. Each call also
     * resets the remembered cylinder type to EURO_CYLINDER.
     */
    fun buildPages() {
        val pages = mutableListOf<Page>()

        // The first and last items span two grid cells, and the two middle items span one cell
        // each.
        val options = listOf(
            AddDeviceItem(
                label = TextResource(StringIds.mF),
                imageResource = DrawableIds.U,
                span = { GridItemSpan(2) }
            ) {
                openDeviceSetup(DeviceType.SMART_LOCK)
            },
            AddDeviceItem(
                label = TextResource(StringIds.lF),
                imageResource = DrawableIds.T,
                span = { GridItemSpan(1) }
            ) {
                openDeviceSetup(DeviceType.OPENER)
            },
            AddDeviceItem(
                label = TextResource(StringIds.hF),
                imageResource = DrawableIds.P,
                span = { GridItemSpan(1) }
            ) {
                openDeviceSetup(DeviceType.SMART_DOOR)
            },
            AddDeviceItem(
                label = TextResource(StringIds.fF),
                imageResource = DrawableIds.N,
                span = { GridItemSpan(2) }
            ) {
                // Unlike the other overview options, this one starts no device setup and only
                // moves on to the accessories page.
                navigateToPage(Page.PageName.ACCESSORIES)
            }
        )
        val accessoriesOptions = listOf(
            AddDeviceItem(
                label = TextResource(StringIds.kF),
                imageResource = DrawableIds.S,
                span = { GridItemSpan(2) }
            ) {
                openDeviceSetup(DeviceType.KEYPAD)
            },
            AddDeviceItem(
                label = TextResource(StringIds.jF),
                imageResource = DrawableIds.R,
                span = { GridItemSpan(1) }
            ) {
                openDeviceSetup(DeviceType.FOB)
            },
            AddDeviceItem(
                label = TextResource(StringIds.iF),
                imageResource = DrawableIds.Q,
                span = { GridItemSpan(1) }
            ) {
                openDeviceSetup(DeviceType.DOOR_SENSOR)
            },
            AddDeviceItem(
                label = TextResource(StringIds.gF),
                imageResource = DrawableIds.O,
                span = { GridItemSpan(1) }
            ) {
                openDeviceSetup(DeviceType.BRIDGE)
            },
            AddDeviceItem(
                label = TextResource(StringIds.nF),
                imageResource = DrawableIds.V,
                span = { GridItemSpan(1) }
            ) {
                // Leads into the cylinder flow instead of starting a setup directly.
                navigateToPage(Page.PageName.UNIVERSAL_CYLINDER_CHOOSE_CYLINDER_TYPE)
            }
        )

        // Pages are added in visit order: overview, accessories, cylinder type, then device
        // selection.
        pages.add(Page(Page.PageName.OVERVIEW, AddDevicesScreenData(options), StringIds.X))
        // The title reuses the string id of the overview's accessories option label.
        pages.add(Page(Page.PageName.ACCESSORIES, AddDevicesScreenData(accessoriesOptions), StringIds.fF))

        // Remembers the cylinder type chosen on the previous page for the device selection page
        var cylinderType = CylinderType.EURO_CYLINDER
        pages.add(
            Page(
                Page.PageName.UNIVERSAL_CYLINDER_CHOOSE_CYLINDER_TYPE,
                TitlesChooseCylinderScreenData(
                    TextResource(StringIds.gt),
                    TextResource(StringIds.ft, isHtml = true),
                    mutableListOf(
                        CylinderType.EURO_CYLINDER to ImageComponent(
                            DrawableIds.Z3,
                            PlainText(""),
                            TextResource(StringIds.oe)
                        ),
                        CylinderType.CH_CYLINDER to ImageComponent(
                            DrawableIds.R3,
                            PlainText(""),
                            TextResource(StringIds.ZK)
                        )
                    ),
                    170f,
                    TextResource(StringIds.j8)
                ) {
                    // The value is stored before navigating, so the selection page's lambdas read
                    // the new choice. Both listed types go to the same page. Any other
                    // CylinderType value is stored but triggers no navigation.
                    cylinderType = it
                    when (it) {
                        CylinderType.EURO_CYLINDER -> navigateToPage(Page.PageName.UNIVERSAL_CYLINDER_SELECT_DEVICE)
                        CylinderType.CH_CYLINDER -> navigateToPage(Page.PageName.UNIVERSAL_CYLINDER_SELECT_DEVICE)
                        else -> {}
                    }
                }, StringIds.nF
            )
        )
        pages.add(
            Page(
                Page.PageName.UNIVERSAL_CYLINDER_SELECT_DEVICE, TitlesVerticalOptionsScreenData(
                    TextResource(StringIds.oF),
                    listOf(
                        TitlesVerticalOptionsScreenData.OptionData(
                            DrawableIds.b7,
                            TextResource(StringIds.WH),
                            TextResource(StringIds.WH)
                        ) {
                            // For example, choosing CH_CYLINDER and then this option emits
                            // UNIVERSAL_CYLINDER_ULTRA_CH. Every other stored value, including the
                            // EURO_CYLINDER default, emits the EU variant.
                            when (cylinderType) {
                                CylinderType.CH_CYLINDER -> openDeviceSetup(DeviceType.UNIVERSAL_CYLINDER_ULTRA_CH)
                                else -> openDeviceSetup(DeviceType.UNIVERSAL_CYLINDER_ULTRA_EU)
                            }
                        },
                        TitlesVerticalOptionsScreenData.OptionData(
                            DrawableIds.Z6,
                            TextResource(StringIds.mF),
                            TextResource(StringIds.mF)
                        ) {
                            // Follows the same rule as the first option: CH_CYLINDER gives
                            // STANDALONE_UNIVERSAL_CYLINDER_CH, and any other value gives the EU
                            // variant.
                            when (cylinderType) {
                                CylinderType.CH_CYLINDER -> openDeviceSetup(DeviceType.STANDALONE_UNIVERSAL_CYLINDER_CH)
                                else -> openDeviceSetup(DeviceType.STANDALONE_UNIVERSAL_CYLINDER_EU)
                            }
                        }
                    )
                ),
                StringIds.nF
            )
        )
        // StateFlow keeps the latest list, so screens that start collecting later still receive
        // these pages.
        viewModelScope.launch {
            pagesState.emit(pages)
        }
    }

    /**
     * activityTitle is a string resource id, not text, and one id can serve several pages, as the
     * two cylinder pages show.
     */
    data class Page(val pageName: PageName, val screenData: ScreenData, val activityTitle: Int) {
        enum class PageName {
            OVERVIEW, ACCESSORIES, UNIVERSAL_CYLINDER_CHOOSE_CYLINDER_TYPE, UNIVERSAL_CYLINDER_SELECT_DEVICE
        }
    }
}
