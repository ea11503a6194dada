/*
 * Builds the sidebar menu as a flat list of MenuEntry headers and items from one of two fixed
 * group layouts, chosen by startup mode. buildMenuItems walks each group in map order and skips
 * items whose support flag in MenuListOptions is off. It drops any header left with no items and
 * gives every kept item a MenuAction wrapping the Intent from createMenuAction. The device
 * authorizations intent is pre-filled only when exactly one non-plain authorization exists. The
 * MenuItem objects are singletons, so the filtering and the when branches match against them by
 * equality.
 */
package io.obdavia.navigation.sidebar

import android.content.Context
import android.content.Intent
import android.net.Uri
import io.obdavia.Authorization
import io.obdavia.AuthorizationStore
import io.obdavia.Authorization2
import io.obdavia.HelpLauncher
import io.obdavia.LabelRes
import io.obdavia.MenuAction
import io.obdavia.MenuEntry
import io.obdavia.MenuListOptions
import io.obdavia.ResourceIds
import io.obdavia.StartupMode
import io.obdavia.ViewIds
import io.obdavia.add_device.AddDeviceActivity
import io.obdavia.app_settings.AppSettingsActivity
import io.obdavia.app_settings.security.PrivacyActivity
import io.obdavia.help.HelpActivity
import io.obdavia.main.MainActivity
import io.obdavia.redeem_invitation.ui.activity.RedeemInvitationActivity
import io.obdavia.ui.activity.general.DeviceAuthorizationsActivity
import io.obdavia.wearable.ui.activity.GarminConnectActivity
import io.obdavia.wearable.ui.activity.HarmonyWearActivity
import io.obdavia.wearable.ui.activity.TizenActivity
import org.apache.log4j.Logger
import org.apache.log4j.TaggedLogger

class MenuItems {
    companion object {
        private val logger: Logger = TaggedLogger.getLogger(MenuItems::class.java, "MenuItems")
        /**
         * mapOf keeps insertion order, so the order of groups here is the order of headers in the
         * menu. DEVELOPMENT holds only RuntimeConfigItem, which buildMenuItems always skips, so
         * that header is always removed.
         */
        private val defaultMenu = mapOf(
            MenuItems.MenuGroup.GENERAL to arrayListOf<MenuItems.MenuItem>(
                MenuItems.AddDeviceItem,
                MenuItems.DeviceAuthorizationsItem,
                MenuItems.RedeemInvitationItem,
            ),
            MenuItems.MenuGroup.WATCHES to arrayListOf<MenuItems.MenuItem>(
                MenuItems.TizenItem,
                MenuItems.GarminConnectItem,
                MenuItems.HarmonyWearItem,
            ),
            MenuItems.MenuGroup.EXTRA to arrayListOf<MenuItems.MenuItem>(
                MenuItems.AppSettingsItem,
                MenuItems.FeedbackItem,
                MenuItems.HelpItem,
            ),
            MenuItems.MenuGroup.DEVELOPMENT to arrayListOf<MenuItems.MenuItem>(MenuItems.RuntimeConfigItem),
        )
        /**
         * Layout for StartupMode.SETUP, in which only Help and App Settings can appear, since the
         * DEVELOPMENT group ends up empty.
         */
        private val setupMenu = mapOf(
            MenuItems.MenuGroup.GENERAL to arrayListOf<MenuItems.MenuItem>(
                MenuItems.HelpItem,
                MenuItems.AppSettingsItem,
            ),
            MenuItems.MenuGroup.DEVELOPMENT to arrayListOf<MenuItems.MenuItem>(MenuItems.RuntimeConfigItem),
        )

        /**
         * With exactly one filtered authorization, its deviceId and securityPin pre-fill the
         * invite. With zero or two or more, both are passed as 0, so no device is preselected.
         */
        fun createDeviceAuthorizationsIntent(context: Context): Intent {
            val filteredDevices = getFilteredDevices()
            val deviceCount = filteredDevices.size

            // The guard skips building the log string when debug logging is off.
            if (logger.isDebugEnabled) {
                logger.debug("showInvite, count = $deviceCount")
            }

            return DeviceAuthorizationsActivity.createInviteIntent(
                context,
                if (deviceCount == 1) filteredDevices[0].deviceId else 0,
                if (deviceCount == 1) filteredDevices[0].securityPin else 0,
                null,
                0,
            )
        }

        fun buildMenuItems(menuListOptions: MenuListOptions, context: Context): List<MenuEntry> {
            // Each startup mode selects one of the two fixed layouts; the when is an expression,
            // so every mode it can receive needs a branch.
            val menu = when (menuListOptions.menuListType) {
                StartupMode.DEFAULT -> defaultMenu
                StartupMode.SETUP -> setupMenu
            }

            return ArrayList<MenuEntry>().apply {
                menu.forEach {
                    add(
                        MenuEntry.Header(
                            nameRes = it.key.getName(),
                            showDivider = it.key.showDivider,
                        ),
                    )
                    // Items of the current group are appended right after that group's header.
                    it.value.forEach { item ->
                        // watch entries depend on support flags, the runtime config entry is never shown
                        if (!((item == MenuItems.GarminConnectItem && !menuListOptions.hasGarminSupport) ||
                            (item == MenuItems.HarmonyWearItem && !menuListOptions.hasHarmonyWearSupport) ||
                            (item == MenuItems.TizenItem && !menuListOptions.hasTizenSupport) ||
                            (item == MenuItems.RuntimeConfigItem))
                        ) {
                            add(
                                MenuEntry.Item(
                                    idRes = item.idRes,
                                    icon = item.icon,
                                    nameRes = item.nameRes,
                                    action = createMenuAction(item, context),
                                ),
                            )
                        }
                    }
                    // a group without visible entries loses its header
                    if (isNotEmpty() && last() is MenuEntry.Header) {
                        // For example, with all three watch flags false, the WATCHES header is
                        // added, no items follow, last() is that header, and it is removed. The
                        // check runs after each group, so only the current group's header can be
                        // the last entry.
                        this.removeAt(this.lastIndex)
                    }
                }
            }
        }

        /**
         * Maps each menu item to the Intent it launches. Items not matched by a branch fall back
         * to the MainActivity intent.
         */
        private fun createMenuAction(menuItem: MenuItems.MenuItem, context: Context): MenuAction {
            val action: Intent = when (menuItem) {
                MenuItems.AddDeviceItem -> AddDeviceActivity.createIntent(context)
                MenuItems.DeviceAuthorizationsItem -> createDeviceAuthorizationsIntent(context)
                MenuItems.RedeemInvitationItem -> RedeemInvitationActivity.createIntentWithCode(context)
                // The feedback target comes from a string resource and is handed to HelpLauncher
                // to build the intent.
                MenuItems.FeedbackItem -> HelpLauncher()
                    .createIntent(context.getString(LabelRes.feedback_link))

                MenuItems.AppSettingsItem -> AppSettingsActivity.createIntent(context)
                MenuItems.PrivacyItem -> PrivacyActivity.createIntent(context)
                MenuItems.GarminConnectItem -> GarminConnectActivity.createIntent(context)
                MenuItems.TizenItem -> TizenActivity.createIntent(context)
                MenuItems.HarmonyWearItem -> HarmonyWearActivity.createIntent(context)
                MenuItems.HelpItem -> HelpActivity.createIntent(context)
                MenuItems.RuntimeConfigItem -> Intent(Intent.ACTION_VIEW, Uri.parse("config://runtime_config"))
                else -> MainActivity.createIntent(context)
            }

            return MenuAction(action)
        }

        /**
         * Keeps only authorizations whose Authorization2 form is not PlainAuthorization; the
         * result decides whether the invite is pre-filled.
         */
        private fun getFilteredDevices(): List<Authorization> {
            return AuthorizationStore.getAll(false)
                .filter { device ->
                    device.let { Authorization2.create(it) } !is Authorization2.PlainAuthorization
                }
        }
    }

    /**
     * showDivider is copied into each group's header entry; GENERAL is shown without a divider.
     */
    enum class MenuGroup(val showDivider: Boolean) {
        GENERAL(showDivider = false),
        WATCHES(showDivider = true),
        EXTRA(showDivider = true),
        DEVELOPMENT(showDivider = true),
        ;

        /**
         * Label resource shown in this group's header.
         */
        fun getName(): Int =
            when (this) {
                GENERAL -> LabelRes.menu_group_general
                WATCHES -> LabelRes.menu_group_watches
                EXTRA -> LabelRes.menu_group_extra
                DEVELOPMENT -> LabelRes.menu_group_development
            }
    }

    /**
     * Each item carries its icon, label resource and view id, which are copied unchanged into
     * MenuEntry.Item.
     */
    sealed class MenuItem(val icon: Int, val nameRes: Int, val idRes: Int)

    object AddDeviceItem : MenuItems.MenuItem(ResourceIds.ic_menu_add_device, LabelRes.menu_add_device, ViewIds.menu_add_device)
    object RedeemInvitationItem : MenuItems.MenuItem(ResourceIds.ic_menu_redeem_invitation, LabelRes.menu_redeem_invitation, ViewIds.menu_redeem_invitation)
    object FeedbackItem : MenuItems.MenuItem(ResourceIds.ic_menu_feedback, LabelRes.menu_feedback, ViewIds.menu_feedback)
    object PrivacyItem : MenuItems.MenuItem(ResourceIds.ic_menu_settings, LabelRes.menu_privacy, ViewIds.menu_privacy)
    object DeviceAuthorizationsItem : MenuItems.MenuItem(ResourceIds.ic_menu_device_authorizations, LabelRes.menu_device_authorizations, ViewIds.menu_device_authorizations)
    /**
     * The three watch items share one icon and are shown only when their matching support flag is
     * set.
     */
    object TizenItem : MenuItems.MenuItem(ResourceIds.ic_menu_watch, LabelRes.menu_tizen, ViewIds.menu_tizen)
    object GarminConnectItem : MenuItems.MenuItem(ResourceIds.ic_menu_watch, LabelRes.menu_garmin_connect, ViewIds.menu_garmin_connect)
    object HarmonyWearItem : MenuItems.MenuItem(ResourceIds.ic_menu_watch, LabelRes.menu_harmony_wear, ViewIds.menu_harmony_wear)
    object AppSettingsItem : MenuItems.MenuItem(ResourceIds.ic_menu_settings, LabelRes.menu_app_settings, ViewIds.menu_app_settings)
    object HelpItem : MenuItems.MenuItem(ResourceIds.ic_menu_help, LabelRes.menu_help, ViewIds.menu_help)
    object RuntimeConfigItem : MenuItems.MenuItem(ResourceIds.ic_menu_settings, LabelRes.menu_runtime_config, ViewIds.menu_runtime_config)
}
