/*
 * Turns screen views into analytics events. Each public method builds a fresh Bundle and hands it,
 * with the fixed screen_view event name, to the injected logger. logScreenView sends only a screen
 * name. logScreenViewEvent instead lets a ScreenViewEventData case fill the bundle with a screen
 * name, an origin, a content group and up to four optional device attributes. The ScreenName enum
 * supplies the logged screen strings, and the companion constants supply every key and fixed
 * value. When the logger is null, both methods do nothing and no bundle is built.
 */
package io.obdavia

import android.os.Bundle

/**
 * The logger is nullable and every logging call goes through a safe call, so a tracker without a
 * logger turns each method into a no-op rather than a crash.
 */
class ScreenViewTracker(
    val analyticsLogger: AnalyticsLogger?
) {

    /**
     * Logs the bare form of a screen view: the bundle holds only the screen-name key, with no
     * origin, content group or device attributes. Example: ScreenName.MAIN_SCREEN produces a
     * bundle of screen_name=main_screen.
     */
    fun logScreenView(
        screenName: ScreenName,
    ) {
        // If analyticsLogger is null, the safe call skips the whole call, so the Bundle argument
        // is never evaluated and nothing is allocated.
        analyticsLogger?.logEvent(
            eventName = SCREEN_VIEW_EVENT_NAME,
            bundle = Bundle().also {
                // The enum's string, not the constant's name, is written. Renaming a ScreenName
                // constant therefore leaves logged data unchanged.
                it.putString(SCREEN_NAME_PARAM, screenName.screenName)
            }
        )
    }

    /**
     * Logs a screen view whose keys are chosen entirely by the sealed case passed in. This method
     * adds nothing beyond the event name, so what is logged depends only on that case's
     * fillBundle.
     */
    fun logScreenViewEvent(
        screenViewEventData: ScreenViewEventData
    ) {
        analyticsLogger?.logEvent(
            eventName = SCREEN_VIEW_EVENT_NAME,
            bundle = Bundle().also {
                // A new Bundle per call keeps keys from one event out of the next. fillBundle runs
                // inside also, so the bundle is complete before logEvent receives it.
                screenViewEventData.fillBundle(it)
            }
        )
    }


    /**
     * Each subclass is one kind of screen view and knows which keys to write. Most cases fix their
     * screen name, origin and content group in code. The data classes add device type, product
     * variant, region and mounting variant, while the data objects carry no attributes.
     * MountingFlow instead takes its screen and origin from the caller. Because the class is
     * sealed, a when over it can be exhaustive.
     */
    sealed class ScreenViewEventData {

        /**
         * Writes this case's keys with putString, which replaces any value already under a key.
         * Callers in this file pass a fresh bundle, so each key ends up holding the value written
         * here.
         */
        abstract fun fillBundle(bundle: Bundle)

        /**
         * Private checklist screen, reported with the welcome-flow origin and the checklist
         * content group. Example: deviceType=4, productVariant=0, region=2, mountingVariant=null
         * writes device_type_4 and device_region_2; the variant keys stay absent.
         */
        data class WelcomeFlowPrivateChecklist(
            val deviceType: Int?,
            val productVariant: Int?,
            val region: Int?,
            val mountingVariant: Int?
        ) : ScreenViewEventData() {
            override fun fillBundle(bundle: Bundle) {
                // The three fixed keys are written first and unconditionally, so even an instance
                // with all attributes null produces a three-entry bundle.
                bundle.putString(SCREEN_NAME_PARAM, ScreenName.SL_PRIVATE_CHECKLIST_SCREEN.screenName)
                // Every case except MountingFlow hardcodes the origin as welcome_flow.
                bundle.putString(NUKI_EVENT_ORIGIN_PARAM, NUKI_WELCOME_FLOW_EVENT_ORIGIN)
                bundle.putString(CONTENT_GROUP_PARAM, NUKI_WELCOME_FLOW_CHECKLIST)
                // deviceType is only null-checked, so 0 is still sent as device_type_0. The three
                // attributes below also drop 0.
                if (deviceType != null) {
                    bundle.putString(
                        NUKI_DEVICE_TYPE_PARAM,
                        "$NUKI_DEVICE_TYPE_PREFIX$deviceType"
                    )
                }
                // Null and 0 are treated alike here and both leave the product variant key out.
                // Example: productVariant=7 writes product_variant_7.
                if (productVariant != null && productVariant != 0) {
                    bundle.putString(
                        NUKI_PRODUCT_VARIANT_PARAM,
                        "$NUKI_PRODUCT_VARIANT_PREFIX$productVariant"
                    )
                }
                // Region follows the same rule: it is written as device_region_<n> only for a
                // non-null, non-zero n. A negative value such as -1 passes the check and appears
                // as device_region_-1.
                if (region != null && region != 0) {
                    bundle.putString(
                        NUKI_DEVICE_REGION_PARAM,
                        "$NUKI_DEVICE_REGION_PREFIX$region"
                    )
                }
                // Example: mountingVariant=3 becomes mounting_variant_3, while 0 or null leave the
                // key absent.
                if (mountingVariant != null && mountingVariant != 0) {
                    bundle.putString(
                        NUKI_MOUNTING_VARIANT_PARAM,
                        "$NUKI_MOUNTING_VARIANT_PREFIX$mountingVariant"
                    )
                }
            }
        }

        /**
         * Same keys, fields and skip rules as WelcomeFlowPrivateChecklist. Only the screen string
         * differs: the business checklist screen, still under the checklist content group.
         */
        data class WelcomeFlowBusinessChecklist(
            val deviceType: Int?,
            val productVariant: Int?,
            val region: Int?,
            val mountingVariant: Int?
        ) : ScreenViewEventData() {
            override fun fillBundle(bundle: Bundle) {
                // This line is the only difference from the private checklist case; the remaining
                // writes match it line for line.
                bundle.putString(SCREEN_NAME_PARAM, ScreenName.SL_BUSINESS_CHECKLIST_SCREEN.screenName)
                bundle.putString(NUKI_EVENT_ORIGIN_PARAM, NUKI_WELCOME_FLOW_EVENT_ORIGIN)
                bundle.putString(CONTENT_GROUP_PARAM, NUKI_WELCOME_FLOW_CHECKLIST)
                if (deviceType != null) {
                    bundle.putString(
                        NUKI_DEVICE_TYPE_PARAM,
                        "$NUKI_DEVICE_TYPE_PREFIX$deviceType"
                    )
                }
                if (productVariant != null && productVariant != 0) {
                    bundle.putString(
                        NUKI_PRODUCT_VARIANT_PARAM,
                        "$NUKI_PRODUCT_VARIANT_PREFIX$productVariant"
                    )
                }
                if (region != null && region != 0) {
                    bundle.putString(
                        NUKI_DEVICE_REGION_PARAM,
                        "$NUKI_DEVICE_REGION_PREFIX$region"
                    )
                }
                if (mountingVariant != null && mountingVariant != 0) {
                    bundle.putString(
                        NUKI_MOUNTING_VARIANT_PARAM,
                        "$NUKI_MOUNTING_VARIANT_PREFIX$mountingVariant"
                    )
                }
            }
        }

        /**
         * Data-migration checklist screen. It keeps the welcome-flow origin but reports the
         * data_migration content group, which has no welcome_flow_ prefix, unlike the other
         * welcome groups.
         */
        data class WelcomeFlowDataMigrationChecklistScreen(
            val deviceType: Int?,
            val productVariant: Int?,
            val region: Int?,
            val mountingVariant: Int?
        ) : ScreenViewEventData() {
            override fun fillBundle(bundle: Bundle) {
                bundle.putString(SCREEN_NAME_PARAM, ScreenName.DATA_MIGRATION_SL_CHECKLIST_SCREEN.screenName)
                bundle.putString(NUKI_EVENT_ORIGIN_PARAM, NUKI_WELCOME_FLOW_EVENT_ORIGIN)
                bundle.putString(CONTENT_GROUP_PARAM, NUKI_WELCOME_FLOW_DATA_MIGRATION)
                // Device attributes here use the same rules as above: type on non-null, the other
                // three on non-null and non-zero.
                if (deviceType != null) {
                    bundle.putString(
                        NUKI_DEVICE_TYPE_PARAM,
                        "$NUKI_DEVICE_TYPE_PREFIX$deviceType"
                    )
                }
                if (productVariant != null && productVariant != 0) {
                    bundle.putString(
                        NUKI_PRODUCT_VARIANT_PARAM,
                        "$NUKI_PRODUCT_VARIANT_PREFIX$productVariant"
                    )
                }
                if (region != null && region != 0) {
                    bundle.putString(
                        NUKI_DEVICE_REGION_PARAM,
                        "$NUKI_DEVICE_REGION_PREFIX$region"
                    )
                }
                if (mountingVariant != null && mountingVariant != 0) {
                    bundle.putString(
                        NUKI_MOUNTING_VARIANT_PARAM,
                        "$NUKI_MOUNTING_VARIANT_PREFIX$mountingVariant"
                    )
                }
            }
        }

        /**
         * The attribute-free cases are data objects, so one shared instance serves every use.
         * Their fillBundle writes exactly the three fixed keys.
         */
        data object WelcomeFlowUserName : ScreenViewEventData() {
            override fun fillBundle(bundle: Bundle) {
                // Username screen in the general welcome-flow group.
                bundle.putString(SCREEN_NAME_PARAM, ScreenName.SET_USERNAME_SCREEN.screenName)
                bundle.putString(NUKI_EVENT_ORIGIN_PARAM, NUKI_WELCOME_FLOW_EVENT_ORIGIN)
                bundle.putString(CONTENT_GROUP_PARAM, NUKI_WELCOME_FLOW_GENERAL)
            }

            /**
             * Returns the bare object name.
             */
            override fun toString(): String {
                return "WelcomeFlowUserName"
            }
        }

        /**
         * Button-press screen of secure pairing. It, the connecting case and the set-code case
         * share the secure pairing group and differ only in the screen string.
         */
        data object WelcomeFlowSecurePairingPressButton : ScreenViewEventData() {
            override fun fillBundle(bundle: Bundle) {
                bundle.putString(SCREEN_NAME_PARAM, ScreenName.PRESS_SL_BUTTON_SCREEN.screenName)
                bundle.putString(NUKI_EVENT_ORIGIN_PARAM, NUKI_WELCOME_FLOW_EVENT_ORIGIN)
                bundle.putString(CONTENT_GROUP_PARAM, NUKI_WELCOME_FLOW_SECURE_PAIRING)
            }

            override fun toString(): String {
                return "WelcomeFlowSecurePairingPressButton"
            }
        }

        /**
         * Connecting step of secure pairing. No device keys can be written, since the object holds
         * no attributes.
         */
        data object WelcomeFlowSecurePairingConnecting : ScreenViewEventData() {
            override fun fillBundle(bundle: Bundle) {
                bundle.putString(SCREEN_NAME_PARAM, ScreenName.CONNECT_SL_SCREEN.screenName)
                bundle.putString(NUKI_EVENT_ORIGIN_PARAM, NUKI_WELCOME_FLOW_EVENT_ORIGIN)
                bundle.putString(CONTENT_GROUP_PARAM, NUKI_WELCOME_FLOW_SECURE_PAIRING)
            }

            override fun toString(): String {
                return "WelcomeFlowSecurePairingConnecting"
            }
        }

        /**
         * PIN screen of secure pairing. The logged string comes from SET_PIN_SCREEN and is
         * set_spin_screen.
         */
        data object WelcomeFlowSecurePairingSetCode : ScreenViewEventData() {
            override fun fillBundle(bundle: Bundle) {
                bundle.putString(SCREEN_NAME_PARAM, ScreenName.SET_PIN_SCREEN.screenName)
                bundle.putString(NUKI_EVENT_ORIGIN_PARAM, NUKI_WELCOME_FLOW_EVENT_ORIGIN)
                bundle.putString(CONTENT_GROUP_PARAM, NUKI_WELCOME_FLOW_SECURE_PAIRING)
            }

            override fun toString(): String {
                return "WelcomeFlowSecurePairingSetCode"
            }
        }

        /**
         * Connected screen at the end of secure pairing. Unlike the earlier pairing objects, it
         * carries device attributes. Example: deviceType=2 and the rest null yields
         * screen_name=sl_connected_screen, content_group=welcome_flow_secure_pairing and the
         * device-type key set to device_type_2.
         */
        data class WelcomeFlowSmartLockConnected(
            val deviceType: Int?,
            val productVariant: Int?,
            val region: Int?,
            val mountingVariant: Int?
        ) : ScreenViewEventData() {
            override fun fillBundle(bundle: Bundle) {
                bundle.putString(SCREEN_NAME_PARAM, ScreenName.SL_CONNECTED_SCREEN.screenName)
                bundle.putString(NUKI_EVENT_ORIGIN_PARAM, NUKI_WELCOME_FLOW_EVENT_ORIGIN)
                bundle.putString(CONTENT_GROUP_PARAM, NUKI_WELCOME_FLOW_SECURE_PAIRING)
                if (deviceType != null) {
                    bundle.putString(
                        NUKI_DEVICE_TYPE_PARAM,
                        "$NUKI_DEVICE_TYPE_PREFIX$deviceType"
                    )
                }
                if (productVariant != null && productVariant != 0) {
                    bundle.putString(
                        NUKI_PRODUCT_VARIANT_PARAM,
                        "$NUKI_PRODUCT_VARIANT_PREFIX$productVariant"
                    )
                }
                if (region != null && region != 0) {
                    bundle.putString(
                        NUKI_DEVICE_REGION_PARAM,
                        "$NUKI_DEVICE_REGION_PREFIX$region"
                    )
                }
                if (mountingVariant != null && mountingVariant != 0) {
                    bundle.putString(
                        NUKI_MOUNTING_VARIANT_PARAM,
                        "$NUKI_MOUNTING_VARIANT_PREFIX$mountingVariant"
                    )
                }
            }
        }

        /**
         * Location screen in the basic setup group. The name and door-handle cases below share
         * that group and the same attribute rules.
         */
        data class WelcomeFlowSetSmartLockLocation(
            val deviceType: Int?,
            val productVariant: Int?,
            val region: Int?,
            val mountingVariant: Int?
        ) : ScreenViewEventData() {
            override fun fillBundle(bundle: Bundle) {
                // The logged string is set_device_location_screen, without the sl_ prefix that the
                // constant's name carries.
                bundle.putString(SCREEN_NAME_PARAM, ScreenName.SL_SET_DEVICE_LOCATION_SCREEN.screenName)
                bundle.putString(NUKI_EVENT_ORIGIN_PARAM, NUKI_WELCOME_FLOW_EVENT_ORIGIN)
                bundle.putString(CONTENT_GROUP_PARAM, NUKI_WELCOME_FLOW_BASIC_SETUP)
                if (deviceType != null) {
                    bundle.putString(
                        NUKI_DEVICE_TYPE_PARAM,
                        "$NUKI_DEVICE_TYPE_PREFIX$deviceType"
                    )
                }
                if (productVariant != null && productVariant != 0) {
                    bundle.putString(
                        NUKI_PRODUCT_VARIANT_PARAM,
                        "$NUKI_PRODUCT_VARIANT_PREFIX$productVariant"
                    )
                }
                if (region != null && region != 0) {
                    bundle.putString(
                        NUKI_DEVICE_REGION_PARAM,
                        "$NUKI_DEVICE_REGION_PREFIX$region"
                    )
                }
                if (mountingVariant != null && mountingVariant != 0) {
                    bundle.putString(
                        NUKI_MOUNTING_VARIANT_PARAM,
                        "$NUKI_MOUNTING_VARIANT_PREFIX$mountingVariant"
                    )
                }
            }
        }

        /**
         * Device name screen of basic setup, logged as set_device_name_screen.
         */
        data class WelcomeFlowSetSmartLockName(
            val deviceType: Int?,
            val productVariant: Int?,
            val region: Int?,
            val mountingVariant: Int?
        ) : ScreenViewEventData() {
            override fun fillBundle(bundle: Bundle) {
                bundle.putString(SCREEN_NAME_PARAM, ScreenName.SL_SET_DEVICE_NAME_SCREEN.screenName)
                bundle.putString(NUKI_EVENT_ORIGIN_PARAM, NUKI_WELCOME_FLOW_EVENT_ORIGIN)
                bundle.putString(CONTENT_GROUP_PARAM, NUKI_WELCOME_FLOW_BASIC_SETUP)
                if (deviceType != null) {
                    bundle.putString(
                        NUKI_DEVICE_TYPE_PARAM,
                        "$NUKI_DEVICE_TYPE_PREFIX$deviceType"
                    )
                }
                if (productVariant != null && productVariant != 0) {
                    bundle.putString(
                        NUKI_PRODUCT_VARIANT_PARAM,
                        "$NUKI_PRODUCT_VARIANT_PREFIX$productVariant"
                    )
                }
                if (region != null && region != 0) {
                    bundle.putString(
                        NUKI_DEVICE_REGION_PARAM,
                        "$NUKI_DEVICE_REGION_PREFIX$region"
                    )
                }
                if (mountingVariant != null && mountingVariant != 0) {
                    bundle.putString(
                        NUKI_MOUNTING_VARIANT_PARAM,
                        "$NUKI_MOUNTING_VARIANT_PREFIX$mountingVariant"
                    )
                }
            }
        }

        /**
         * Door handle screen of basic setup, logged as set_sl_door_handle_screen.
         */
        data class WelcomeFlowSetSmartLockDoorHandle(
            val deviceType: Int?,
            val productVariant: Int?,
            val region: Int?,
            val mountingVariant: Int?
        ) : ScreenViewEventData() {
            override fun fillBundle(bundle: Bundle) {
                bundle.putString(SCREEN_NAME_PARAM, ScreenName.SL_SET_DOOR_HANDLE_SCREEN.screenName)
                bundle.putString(NUKI_EVENT_ORIGIN_PARAM, NUKI_WELCOME_FLOW_EVENT_ORIGIN)
                bundle.putString(CONTENT_GROUP_PARAM, NUKI_WELCOME_FLOW_BASIC_SETUP)
                if (deviceType != null) {
                    bundle.putString(
                        NUKI_DEVICE_TYPE_PARAM,
                        "$NUKI_DEVICE_TYPE_PREFIX$deviceType"
                    )
                }
                if (productVariant != null && productVariant != 0) {
                    bundle.putString(
                        NUKI_PRODUCT_VARIANT_PARAM,
                        "$NUKI_PRODUCT_VARIANT_PREFIX$productVariant"
                    )
                }
                if (region != null && region != 0) {
                    bundle.putString(
                        NUKI_DEVICE_REGION_PARAM,
                        "$NUKI_DEVICE_REGION_PREFIX$region"
                    )
                }
                if (mountingVariant != null && mountingVariant != 0) {
                    bundle.putString(
                        NUKI_MOUNTING_VARIANT_PARAM,
                        "$NUKI_MOUNTING_VARIANT_PREFIX$mountingVariant"
                    )
                }
            }
        }

        /**
         * First of four firmware update cases (download, install, transfer, done). They share the
         * firmware update content group and differ only in the screen string.
         */
        data class WelcomeFlowSmartLockFirmwareDownload(
            val deviceType: Int?,
            val productVariant: Int?,
            val region: Int?,
            val mountingVariant: Int?
        ) : ScreenViewEventData() {
            override fun fillBundle(bundle: Bundle) {
                bundle.putString(SCREEN_NAME_PARAM, ScreenName.SL_FWU_DOWNLOAD_SCREEN.screenName)
                bundle.putString(NUKI_EVENT_ORIGIN_PARAM, NUKI_WELCOME_FLOW_EVENT_ORIGIN)
                bundle.putString(CONTENT_GROUP_PARAM, NUKI_WELCOME_FLOW_FIRMWARE_UPDATE)
                if (deviceType != null) {
                    bundle.putString(
                        NUKI_DEVICE_TYPE_PARAM,
                        "$NUKI_DEVICE_TYPE_PREFIX$deviceType"
                    )
                }
                if (productVariant != null && productVariant != 0) {
                    bundle.putString(
                        NUKI_PRODUCT_VARIANT_PARAM,
                        "$NUKI_PRODUCT_VARIANT_PREFIX$productVariant"
                    )
                }
                if (region != null && region != 0) {
                    bundle.putString(
                        NUKI_DEVICE_REGION_PARAM,
                        "$NUKI_DEVICE_REGION_PREFIX$region"
                    )
                }
                if (mountingVariant != null && mountingVariant != 0) {
                    bundle.putString(
                        NUKI_MOUNTING_VARIANT_PARAM,
                        "$NUKI_MOUNTING_VARIANT_PREFIX$mountingVariant"
                    )
                }
            }
        }

        /**
         * Firmware install screen, logged as sl_fwu_install_screen.
         */
        data class WelcomeFlowSmartLockFirmwareInstall(
            val deviceType: Int?,
            val productVariant: Int?,
            val region: Int?,
            val mountingVariant: Int?
        ) : ScreenViewEventData() {
            override fun fillBundle(bundle: Bundle) {
                bundle.putString(SCREEN_NAME_PARAM, ScreenName.SL_FWU_INSTALL_SCREEN.screenName)
                bundle.putString(NUKI_EVENT_ORIGIN_PARAM, NUKI_WELCOME_FLOW_EVENT_ORIGIN)
                bundle.putString(CONTENT_GROUP_PARAM, NUKI_WELCOME_FLOW_FIRMWARE_UPDATE)
                if (deviceType != null) {
                    bundle.putString(
                        NUKI_DEVICE_TYPE_PARAM,
                        "$NUKI_DEVICE_TYPE_PREFIX$deviceType"
                    )
                }
                if (productVariant != null && productVariant != 0) {
                    bundle.putString(
                        NUKI_PRODUCT_VARIANT_PARAM,
                        "$NUKI_PRODUCT_VARIANT_PREFIX$productVariant"
                    )
                }
                if (region != null && region != 0) {
                    bundle.putString(
                        NUKI_DEVICE_REGION_PARAM,
                        "$NUKI_DEVICE_REGION_PREFIX$region"
                    )
                }
                if (mountingVariant != null && mountingVariant != 0) {
                    bundle.putString(
                        NUKI_MOUNTING_VARIANT_PARAM,
                        "$NUKI_MOUNTING_VARIANT_PREFIX$mountingVariant"
                    )
                }
            }
        }

        /**
         * Firmware transfer screen, logged as sl_fwu_transfer_screen.
         */
        data class WelcomeFlowSmartLockFirmwareTransfer(
            val deviceType: Int?,
            val productVariant: Int?,
            val region: Int?,
            val mountingVariant: Int?
        ) : ScreenViewEventData() {
            override fun fillBundle(bundle: Bundle) {
                bundle.putString(SCREEN_NAME_PARAM, ScreenName.SL_FWU_TRANSFER_SCREEN.screenName)
                bundle.putString(NUKI_EVENT_ORIGIN_PARAM, NUKI_WELCOME_FLOW_EVENT_ORIGIN)
                bundle.putString(CONTENT_GROUP_PARAM, NUKI_WELCOME_FLOW_FIRMWARE_UPDATE)
                if (deviceType != null) {
                    bundle.putString(
                        NUKI_DEVICE_TYPE_PARAM,
                        "$NUKI_DEVICE_TYPE_PREFIX$deviceType"
                    )
                }
                if (productVariant != null && productVariant != 0) {
                    bundle.putString(
                        NUKI_PRODUCT_VARIANT_PARAM,
                        "$NUKI_PRODUCT_VARIANT_PREFIX$productVariant"
                    )
                }
                if (region != null && region != 0) {
                    bundle.putString(
                        NUKI_DEVICE_REGION_PARAM,
                        "$NUKI_DEVICE_REGION_PREFIX$region"
                    )
                }
                if (mountingVariant != null && mountingVariant != 0) {
                    bundle.putString(
                        NUKI_MOUNTING_VARIANT_PARAM,
                        "$NUKI_MOUNTING_VARIANT_PREFIX$mountingVariant"
                    )
                }
            }
        }

        /**
         * Firmware done screen. Example: deviceType=1, productVariant=5, region=0,
         * mountingVariant=2 gives screen_name=sl_fwu_done_screen, origin welcome_flow, content
         * group welcome_flow_firmware_update, and device_type_1, product_variant_5 and
         * mounting_variant_2; region 0 is dropped.
         */
        data class WelcomeFlowSmartLockFirmwareUpdateDone(
            val deviceType: Int?,
            val productVariant: Int?,
            val region: Int?,
            val mountingVariant: Int?
        ) : ScreenViewEventData() {
            override fun fillBundle(bundle: Bundle) {
                bundle.putString(SCREEN_NAME_PARAM, ScreenName.SL_FWU_DONE_SCREEN.screenName)
                bundle.putString(NUKI_EVENT_ORIGIN_PARAM, NUKI_WELCOME_FLOW_EVENT_ORIGIN)
                bundle.putString(CONTENT_GROUP_PARAM, NUKI_WELCOME_FLOW_FIRMWARE_UPDATE)
                if (deviceType != null) {
                    bundle.putString(
                        NUKI_DEVICE_TYPE_PARAM,
                        "$NUKI_DEVICE_TYPE_PREFIX$deviceType"
                    )
                }
                if (productVariant != null && productVariant != 0) {
                    bundle.putString(
                        NUKI_PRODUCT_VARIANT_PARAM,
                        "$NUKI_PRODUCT_VARIANT_PREFIX$productVariant"
                    )
                }
                if (region != null && region != 0) {
                    bundle.putString(
                        NUKI_DEVICE_REGION_PARAM,
                        "$NUKI_DEVICE_REGION_PREFIX$region"
                    )
                }
                if (mountingVariant != null && mountingVariant != 0) {
                    bundle.putString(
                        NUKI_MOUNTING_VARIANT_PARAM,
                        "$NUKI_MOUNTING_VARIANT_PREFIX$mountingVariant"
                    )
                }
            }
        }

        /**
         * Add-device screen under the welcome-flow origin and the general group, like
         * AddAccessoryScreen and WelcomeFlowSetupSl below.
         */
        data object AddDeviceScreen : ScreenViewEventData() {
            override fun fillBundle(bundle: Bundle) {
                bundle.putString(SCREEN_NAME_PARAM, ScreenName.ADD_DEVICE_SCREEN.screenName)
                bundle.putString(NUKI_EVENT_ORIGIN_PARAM, NUKI_WELCOME_FLOW_EVENT_ORIGIN)
                bundle.putString(CONTENT_GROUP_PARAM, NUKI_WELCOME_FLOW_GENERAL)
            }

            override fun toString(): String {
                return "AddDeviceScreen"
            }
        }

        /**
         * Add-accessory screen, logged as add_accessory_screen.
         */
        data object AddAccessoryScreen : ScreenViewEventData() {
            override fun fillBundle(bundle: Bundle) {
                bundle.putString(SCREEN_NAME_PARAM, ScreenName.ADD_ACCESSORY_SCREEN.screenName)
                bundle.putString(NUKI_EVENT_ORIGIN_PARAM, NUKI_WELCOME_FLOW_EVENT_ORIGIN)
                bundle.putString(CONTENT_GROUP_PARAM, NUKI_WELCOME_FLOW_GENERAL)
            }

            override fun toString(): String {
                return "AddAccessoryScreen"
            }
        }

        /**
         * Setup screen, logged as setup_sl_screen in the general group.
         */
        data object WelcomeFlowSetupSl : ScreenViewEventData() {
            override fun fillBundle(bundle: Bundle) {
                bundle.putString(SCREEN_NAME_PARAM, ScreenName.SETUP_SL_SCREEN.screenName)
                bundle.putString(NUKI_EVENT_ORIGIN_PARAM, NUKI_WELCOME_FLOW_EVENT_ORIGIN)
                bundle.putString(CONTENT_GROUP_PARAM, NUKI_WELCOME_FLOW_GENERAL)
            }

            override fun toString(): String {
                return "WelcomeFlowSetupSl"
            }
        }

        /**
         * Intro screen of data migration. It, the select-backup case and the create-backup case
         * report the data_migration group and keep the standard attribute rules.
         */
        data class WelcomeFlowDataMigrationIntro(
            val deviceType: Int?,
            val productVariant: Int?,
            val region: Int?,
            val mountingVariant: Int?
        ) : ScreenViewEventData() {
            override fun fillBundle(bundle: Bundle) {
                bundle.putString(SCREEN_NAME_PARAM, ScreenName.DATA_MIGRATION_SL_INTRO_SCREEN.screenName)
                bundle.putString(NUKI_EVENT_ORIGIN_PARAM, NUKI_WELCOME_FLOW_EVENT_ORIGIN)
                bundle.putString(CONTENT_GROUP_PARAM, NUKI_WELCOME_FLOW_DATA_MIGRATION)
                if (deviceType != null) {
                    bundle.putString(
                        NUKI_DEVICE_TYPE_PARAM,
                        "$NUKI_DEVICE_TYPE_PREFIX$deviceType"
                    )
                }
                if (productVariant != null && productVariant != 0) {
                    bundle.putString(
                        NUKI_PRODUCT_VARIANT_PARAM,
                        "$NUKI_PRODUCT_VARIANT_PREFIX$productVariant"
                    )
                }
                if (region != null && region != 0) {
                    bundle.putString(
                        NUKI_DEVICE_REGION_PARAM,
                        "$NUKI_DEVICE_REGION_PREFIX$region"
                    )
                }
                if (mountingVariant != null && mountingVariant != 0) {
                    bundle.putString(
                        NUKI_MOUNTING_VARIANT_PARAM,
                        "$NUKI_MOUNTING_VARIANT_PREFIX$mountingVariant"
                    )
                }
            }
        }

        /**
         * Backup selection screen of data migration, logged as
         * data_migration_sl_select_backup_screen.
         */
        data class WelcomeFlowDataMigrationSelectBackup(
            val deviceType: Int?,
            val productVariant: Int?,
            val region: Int?,
            val mountingVariant: Int?
        ) : ScreenViewEventData() {
            override fun fillBundle(bundle: Bundle) {
                bundle.putString(SCREEN_NAME_PARAM, ScreenName.DATA_MIGRATION_SL_SELECT_BACKUP_SCREEN.screenName)
                bundle.putString(NUKI_EVENT_ORIGIN_PARAM, NUKI_WELCOME_FLOW_EVENT_ORIGIN)
                bundle.putString(CONTENT_GROUP_PARAM, NUKI_WELCOME_FLOW_DATA_MIGRATION)
                if (deviceType != null) {
                    bundle.putString(
                        NUKI_DEVICE_TYPE_PARAM,
                        "$NUKI_DEVICE_TYPE_PREFIX$deviceType"
                    )
                }
                if (productVariant != null && productVariant != 0) {
                    bundle.putString(
                        NUKI_PRODUCT_VARIANT_PARAM,
                        "$NUKI_PRODUCT_VARIANT_PREFIX$productVariant"
                    )
                }
                if (region != null && region != 0) {
                    bundle.putString(
                        NUKI_DEVICE_REGION_PARAM,
                        "$NUKI_DEVICE_REGION_PREFIX$region"
                    )
                }
                if (mountingVariant != null && mountingVariant != 0) {
                    bundle.putString(
                        NUKI_MOUNTING_VARIANT_PARAM,
                        "$NUKI_MOUNTING_VARIANT_PREFIX$mountingVariant"
                    )
                }
            }
        }

        /**
         * Backup creation screen of data migration, logged as
         * data_migration_sl_create_backup_screen.
         */
        data class WelcomeFlowDataMigrationCreateBackup(
            val deviceType: Int?,
            val productVariant: Int?,
            val region: Int?,
            val mountingVariant: Int?
        ) : ScreenViewEventData() {
            override fun fillBundle(bundle: Bundle) {
                bundle.putString(SCREEN_NAME_PARAM, ScreenName.DATA_MIGRATION_SL_CREATE_BACKUP_SCREEN.screenName)
                bundle.putString(NUKI_EVENT_ORIGIN_PARAM, NUKI_WELCOME_FLOW_EVENT_ORIGIN)
                bundle.putString(CONTENT_GROUP_PARAM, NUKI_WELCOME_FLOW_DATA_MIGRATION)
                if (deviceType != null) {
                    bundle.putString(
                        NUKI_DEVICE_TYPE_PARAM,
                        "$NUKI_DEVICE_TYPE_PREFIX$deviceType"
                    )
                }
                if (productVariant != null && productVariant != 0) {
                    bundle.putString(
                        NUKI_PRODUCT_VARIANT_PARAM,
                        "$NUKI_PRODUCT_VARIANT_PREFIX$productVariant"
                    )
                }
                if (region != null && region != 0) {
                    bundle.putString(
                        NUKI_DEVICE_REGION_PARAM,
                        "$NUKI_DEVICE_REGION_PREFIX$region"
                    )
                }
                if (mountingVariant != null && mountingVariant != 0) {
                    bundle.putString(
                        NUKI_MOUNTING_VARIANT_PARAM,
                        "$NUKI_MOUNTING_VARIANT_PREFIX$mountingVariant"
                    )
                }
            }
        }

        /**
         * The one case whose screen and origin come from the caller, so any ScreenName and any
         * EventOrigin can be logged. The content group is taken from mountingFlowType alone,
         * whatever screenName holds.
         */
        data class MountingFlow(
            val mountingFlowType: MountingFlowType,
            val screenName: ScreenName,
            val deviceType: Int?,
            val productVariant: Int?,
            val region: Int?,
            val mountingVariant: Int?,
            val origin: EventOrigin
        ) : ScreenViewEventData() {
            override fun fillBundle(bundle: Bundle) {
                // screenName is the enum here, so its screenName property supplies the logged
                // string.
                bundle.putString(SCREEN_NAME_PARAM, screenName.screenName)
                // The origin string is read from EventOrigin.value, so it need not be welcome_flow
                // as in every other case.
                bundle.putString(NUKI_EVENT_ORIGIN_PARAM, origin.value)
                // The when has no else and covers every MountingFlowType constant. Adding a
                // constant to that enum therefore fails compilation here until it is mapped to a
                // group. Example: GO maps to mounting_flow_go.
                bundle.putString(
                    CONTENT_GROUP_PARAM,
                    when (mountingFlowType) {
                        MountingFlowType.PRO -> NUKI_MOUNTING_FLOW_PRO
                        MountingFlowType.GO -> NUKI_MOUNTING_FLOW_GO
                        MountingFlowType.ULTRA_US -> NUKI_MOUNTING_FLOW_ULTRA_US
                        MountingFlowType.ULTRA_EU -> NUKI_MOUNTING_FLOW_ULTRA_EU
                        MountingFlowType.ULTRA_CH -> NUKI_MOUNTING_FLOW_ULTRA_CH
                        MountingFlowType.ULTRA_NORDICS -> NUKI_MOUNTING_FLOW_ULTRA_NORDICS
                        MountingFlowType.UNIVERSAL_CYLINDER -> NUKI_MOUNTING_FLOW_UNIVERSAL_CYLINDER
                    }
                )
                // Device attributes follow the same rules as the welcome-flow cases: type is
                // written when non-null, the other three only when non-null and non-zero.
                if (deviceType != null) {
                    bundle.putString(
                        NUKI_DEVICE_TYPE_PARAM,
                        "$NUKI_DEVICE_TYPE_PREFIX$deviceType"
                    )
                }
                if (productVariant != null && productVariant != 0) {
                    bundle.putString(
                        NUKI_PRODUCT_VARIANT_PARAM,
                        "$NUKI_PRODUCT_VARIANT_PREFIX$productVariant"
                    )
                }
                if (region != null && region != 0) {
                    bundle.putString(
                        NUKI_DEVICE_REGION_PARAM,
                        "$NUKI_DEVICE_REGION_PREFIX$region"
                    )
                }
                if (mountingVariant != null && mountingVariant != 0) {
                    bundle.putString(
                        NUKI_MOUNTING_VARIANT_PARAM,
                        "$NUKI_MOUNTING_VARIANT_PREFIX$mountingVariant"
                    )
                }
            }
        }

        /**
         * Selects the content group in MountingFlow.fillBundle. Its declaration order differs from
         * the order in that when, which matches by constant rather than by position.
         */
        enum class MountingFlowType {
            PRO,
            GO,
            ULTRA_EU,
            ULTRA_CH,
            ULTRA_US,
            ULTRA_NORDICS,
            UNIVERSAL_CYLINDER
        }
    }

    /**
     * Maps each screen to the string sent as screen_name. Changing a string changes what is logged
     * for that screen, while renaming the constant does not.
     */
    enum class ScreenName(val screenName: String) {
        /**
         * General app screens. No fixed ScreenViewEventData case uses them, so in this file they
         * are sent only through logScreenView or MountingFlow.
         */
        MAIN_SCREEN("main_screen"),
        DEVICE_SETTINGS("device_settings_screen"),
        DEVICE_ADMIN_SETTINGS("device_admin_settings_screen"),
        SMART_HOME_OVERVIEW("smart_home_overview_settings_screen"),
        MATTER_ACTIVATE("smart_home_matter_screen"),
        MATTER_STATUS("smart_home_matter_status_screen"),
        REMOTE_ACCESS_DETAIL("remote_access_detail_screen"),
        NOTIFICATION_CENTER("notification_screen"),
        CONNECTION_STATUS_SCREEN("connection_status_screen"),
        BUILTIN_WIFI_SCREEN("builtin_wifi_screen"),
        TUNE_SL_SCREEN("tune_sl_screen"),
        OPTIMIZE_LOCKING_SCREEN("optimize_locking_screen"),

        /**
         * Welcome-flow screens. Most are fixed by a ScreenViewEventData case; DATA_PRIVACY_SCREEN
         * and the three calibration screens have no case here and must go through logScreenView or
         * MountingFlow.
         */
        ADD_DEVICE_SCREEN("add_device_screen"),
        ADD_ACCESSORY_SCREEN("add_accessory_screen"),
        SETUP_SL_SCREEN("setup_sl_screen"),
        DATA_PRIVACY_SCREEN("data_privacy_screen"),
        SET_USERNAME_SCREEN("set_username_screen"),
        PRESS_SL_BUTTON_SCREEN("press_sl_button_screen"),
        CONNECT_SL_SCREEN("connect_sl_screen"),
        /**
         * The string set_spin_screen is what gets logged for the PIN screen.
         */
        SET_PIN_SCREEN("set_spin_screen"),
        SL_CONNECTED_SCREEN("sl_connected_screen"),
        SL_FWU_DOWNLOAD_SCREEN("sl_fwu_download_screen"),
        SL_FWU_TRANSFER_SCREEN("sl_fwu_transfer_screen"),
        SL_FWU_INSTALL_SCREEN("sl_fwu_install_screen"),
        SL_FWU_DONE_SCREEN("sl_fwu_done_screen"),
        DATA_MIGRATION_SL_INTRO_SCREEN("data_migration_sl_intro_screen"),
        DATA_MIGRATION_SL_SELECT_BACKUP_SCREEN("data_migration_sl_select_backup_screen"),
        DATA_MIGRATION_SL_CREATE_BACKUP_SCREEN("data_migration_sl_create_backup_screen"),
        SL_SET_DEVICE_NAME_SCREEN("set_device_name_screen"),
        SL_SET_DEVICE_LOCATION_SCREEN("set_device_location_screen"),
        SL_SET_DOOR_HANDLE_SCREEN("set_sl_door_handle_screen"),
        CALIBRATION_SL_INTRO_SCREEN("calibration_sl_intro_screen"),
        CALIBRATING_SL_SCREEN("calibrating_sl_screen"),
        CALIBRATION_SL_COMPLETE_SCREEN("calibration_sl_complete_screen"),
        DATA_MIGRATION_SL_CHECKLIST_SCREEN("data_migration_sl_checklist_screen"),
        SL_PRIVATE_CHECKLIST_SCREEN("sl_checklist_private_screen"),
        SL_BUSINESS_CHECKLIST_SCREEN("sl_checklist_business_screen"),

        /**
         * Mounting flow screens are grouped by product line, and every string from here to the end
         * starts with mof_. MountingFlow pairs them with a MountingFlowType to set the content
         * group.
         */
        SL_PRO_MOUNTING_FLOW_CYLINDER_OVERHANG_SCREEN("mof_pro_cylinder_overhang_screen"),
        SL_PRO_MOUNTING_FLOW_MOUNT_STICK_ON_PLATE_1("mof_pro_stick_on_plate_step_1_screen"),
        SL_PRO_MOUNTING_FLOW_MOUNT_STICK_ON_PLATE_2("mof_pro_stick_on_plate_step_2_screen"),
        SL_PRO_MOUNTING_FLOW_MOUNT_CLAMP_ON_PLATE_1("mof_pro_clamp_on_plate_step_1_screen"),
        SL_PRO_MOUNTING_FLOW_MOUNT_CLAMP_ON_PLATE_2("mof_pro_clamp_on_plate_step_2_screen"),
        /**
         * Some mounting strings, such as this one, end without _screen, so matching on the exact
         * string is more reliable than relying on a suffix.
         */
        SL_PRO_MOUNTING_FLOW_CHECK_BASE_RING("mof_pro_check_base_ring"),
        SL_PRO_MOUNTING_FLOW_INSERT_KEY("mof_pro_insert_key_screen"),
        SL_PRO_MOUNTING_FLOW_MOUNT_DEVICE("mof_pro_mount_device_screen"),

        /**
         * The A and B plate steps are distinct strings, so each plate and step combination is
         * logged as its own screen.
         */
        SL_GO_MOUNTING_FLOW_PROJECTION_INSIDE_SCREEN("mof_go_projection_inside_screen"),
        SL_GO_MOUNTING_FLOW_MOUNT_PLATE_A_1("mof_go_mounting_plate_a_step_1_screen"),
        SL_GO_MOUNTING_FLOW_MOUNT_PLATE_B_1("mof_go_mounting_plate_b_step_1_screen"),
        SL_GO_MOUNTING_FLOW_MOUNT_PLATE_A_2("mof_go_mounting_plate_a_step_2_screen"),
        SL_GO_MOUNTING_FLOW_MOUNT_PLATE_B_2("mof_go_mounting_plate_b_step_2_screen"),
        SL_GO_MOUNTING_FLOW_INSERT_KEY("mof_go_insert_key_screen"),
        SL_GO_MOUNTING_FLOW_MOUNT_SMART_LOCK("mof_go_mount_device_screen"),

        /**
         * The US flow includes four numbered ext mounting plate steps, each with its own string.
         */
        SL_ULTRA_US_MOUNTING_FLOW_PACKAGING_LIST("mof_ultra_us_packaging_list_screen"),
        SL_ULTRA_US_MOUNTING_FLOW_SECURE_LOCK("mof_ultra_us_secure_lock_screen"),
        SL_ULTRA_US_MOUNTING_FLOW_REMOVE_KNOB("mof_ultra_us_remove_knob_screen"),
        SL_ULTRA_US_MOUNTING_FLOW_TAILPIECE_OVERHANG("mof_ultra_us_tailpiece_overhang_screen"),
        SL_ULTRA_US_MOUNTING_FLOW_MOUNTING_PLATE("mof_ultra_us_attach_mounting_plate_screen"),
        SL_ULTRA_US_MOUNTING_FLOW_CHOOSE_ADAPTER("mof_ultra_us_choose_adapter_screen"),
        SL_ULTRA_US_MOUNTING_FLOW_CHECK_BASE_RING("mof_ultra_us_check_base_ring"),
        SL_ULTRA_US_MOUNTING_FLOW_MOUNT_DEVICE("mof_ultra_us_mount_device_screen"),
        SL_ULTRA_US_MOUNTING_FLOW_EXT_MOUNTING_PLATE_1("mof_ultra_us_ext_mounting_plate_step_1_screen"),
        SL_ULTRA_US_MOUNTING_FLOW_EXT_MOUNTING_PLATE_2("mof_ultra_us_ext_mounting_plate_step_2_screen"),
        SL_ULTRA_US_MOUNTING_FLOW_EXT_MOUNTING_PLATE_3("mof_ultra_us_ext_mounting_plate_step_3_screen"),
        SL_ULTRA_US_MOUNTING_FLOW_EXT_MOUNTING_PLATE_4("mof_ultra_us_ext_mounting_plate_step_4_screen"),

        /**
         * In the Nordics flow, only the first three strings end in _screen.
         */
        SL_ULTRA_NORDICS_MOUNTING_FLOW_PACKAGING_LIST("mof_ultra_nordics_packaging_list_screen"),
        SL_ULTRA_NORDICS_MOUNTING_FLOW_SECURE_LOCK("mof_ultra_nordics_secure_lock_screen"),
        SL_ULTRA_NORDICS_MOUNTING_FLOW_KEY_OR_KNOB("mof_ultra_nordics_key_or_knob_screen"),
        SL_ULTRA_NORDICS_MOUNTING_FLOW_REMOVE_CYLINDER("mof_ultra_nordics_remove_cylinder"),
        SL_ULTRA_NORDICS_MOUNTING_FLOW_REMOVE_KNOB("mof_ultra_nordics_remove_knob"),
        SL_ULTRA_NORDICS_MOUNTING_FLOW_TAILPIECE_MEASUREMENT("mof_ultra_nordics_tailpiece_measurement"),
        SL_ULTRA_NORDICS_MOUNTING_FLOW_TAILPIECE_MOUNTING("mof_ultra_nordics_tailpiece_mounting"),
        SL_ULTRA_NORDICS_MOUNTING_FLOW_MEASURE_PROJECTION("mof_ultra_nordics_measure_projection"),
        SL_ULTRA_NORDICS_MOUNTING_FLOW_REMOVE_TAILPIECE("mof_ultra_nordics_remove_tailpiece"),
        SL_ULTRA_NORDICS_MOUNTING_FLOW_REPLACE_TAILPIECE_MEASURE("mof_ultra_nordics_replace_tailpiece_measure"),
        SL_ULTRA_NORDICS_MOUNTING_FLOW_REPLACE_TAILPIECE_FIX("mof_ultra_nordics_replace_tailpiece_fix"),
        SL_ULTRA_NORDICS_MOUNTING_FLOW_ATTACH_MOUNTING_PLATE("mof_ultra_nordics_attach_mounting_plate"),
        SL_ULTRA_NORDICS_MOUNTING_FLOW_PLACE_ADAPTER("mof_ultra_nordics_place_adapter"),
        SL_ULTRA_NORDICS_MOUNTING_FLOW_CHECK_BASE_RING("mof_ultra_nordics_check_base_ring"),
        SL_ULTRA_NORDICS_MOUNTING_FLOW_MOUNT_SMART_LOCK("mof_ultra_nordics_mount_smart_lock"),

        /**
         * The EU and CH flows mirror each other entry for entry; their strings differ only by
         * ultra_eu versus ultra_ch.
         */
        SL_ULTRA_EU_MOUNTING_FLOW_PACKAGING_LIST("mof_ultra_eu_packaging_list_screen"),
        SL_ULTRA_EU_MOUNTING_FLOW_PROJECTION_INSIDE("mof_ultra_eu_projection_inside_screen"),
        SL_ULTRA_EU_MOUNTING_FLOW_PROJECTION_OUTSIDE("mof_ultra_eu_projection_outside_screen"),
        SL_ULTRA_EU_MOUNTING_FLOW_REMOVE_CYLINDER_1("mof_ultra_eu_remove_existing_cylinder_step_1_screen"),
        SL_ULTRA_EU_MOUNTING_FLOW_REMOVE_CYLINDER_2("mof_ultra_eu_remove_existing_cylinder_step_2_screen"),
        SL_ULTRA_EU_MOUNTING_FLOW_INNER_LENGTH("mof_ultra_eu_inner_length_screen"),
        SL_ULTRA_EU_MOUNTING_FLOW_OUTER_LENGTH("mof_ultra_eu_outer_length_screen"),
        SL_ULTRA_EU_MOUNTING_FLOW_UNIVERSAL_CYLINDER_NO_CHANGE("mof_ultra_eu_universal_cylinder_no_change_screen"),
        SL_ULTRA_EU_MOUNTING_FLOW_UNIVERSAL_CYLINDER_NOT_COMPATIBLE("mof_ultra_eu_universal_cylinder_not_compatible_screen"),
        SL_ULTRA_EU_MOUNTING_FLOW_UNIVERSAL_CYLINDER_1("mof_ultra_eu_universal_cylinder_step_1_screen"),
        SL_ULTRA_EU_MOUNTING_FLOW_UNIVERSAL_CYLINDER_2("mof_ultra_eu_universal_cylinder_step_2_screen"),
        SL_ULTRA_EU_MOUNTING_FLOW_UNIVERSAL_CYLINDER_3("mof_ultra_eu_universal_cylinder_step_3_screen"),
        SL_ULTRA_EU_MOUNTING_FLOW_UNIVERSAL_CYLINDER_4("mof_ultra_eu_universal_cylinder_step_4_screen"),
        SL_ULTRA_EU_MOUNTING_FLOW_UNIVERSAL_CYLINDER_5("mof_ultra_eu_universal_cylinder_step_5_screen"),
        SL_ULTRA_EU_MOUNTING_FLOW_UNIVERSAL_CYLINDER_6("mof_ultra_eu_universal_cylinder_step_6_screen"),
        SL_ULTRA_EU_MOUNTING_FLOW_UNIVERSAL_CYLINDER_7("mof_ultra_eu_universal_cylinder_step_7_screen"),
        SL_ULTRA_EU_MOUNTING_FLOW_UNIVERSAL_CYLINDER_8("mof_ultra_eu_universal_cylinder_step_8_screen"),
        SL_ULTRA_EU_MOUNTING_FLOW_UNIVERSAL_CYLINDER_9("mof_ultra_eu_universal_cylinder_step_9_screen"),
        /**
         * The test and refit strings drop the universal_cylinder part that the numbered steps
         * carry.
         */
        SL_ULTRA_EU_MOUNTING_FLOW_UNIVERSAL_CYLINDER_TEST("mof_ultra_eu_place_test_cylinder"),
        SL_ULTRA_EU_MOUNTING_FLOW_UNIVERSAL_CYLINDER_REFIT("mof_ultra_eu_mount_refit_cylinder"),
        SL_ULTRA_EU_MOUNTING_FLOW_PLACE_ADAPTER("mof_ultra_eu_place_adapter_screen"),
        SL_ULTRA_EU_MOUNTING_FLOW_CHECK_BASE_RING("mof_ultra_eu_check_base_ring"),
        SL_ULTRA_EU_MOUNTING_FLOW_MOUNT_DEVICE("mof_ultra_eu_mount_device_screen"),

        SL_ULTRA_CH_MOUNTING_FLOW_PACKAGING_LIST("mof_ultra_ch_packaging_list_screen"),
        SL_ULTRA_CH_MOUNTING_FLOW_PROJECTION_INSIDE("mof_ultra_ch_projection_inside_screen"),
        SL_ULTRA_CH_MOUNTING_FLOW_PROJECTION_OUTSIDE("mof_ultra_ch_projection_outside_screen"),
        SL_ULTRA_CH_MOUNTING_FLOW_REMOVE_CYLINDER_1("mof_ultra_ch_remove_existing_cylinder_step_1_screen"),
        SL_ULTRA_CH_MOUNTING_FLOW_REMOVE_CYLINDER_2("mof_ultra_ch_remove_existing_cylinder_step_2_screen"),
        SL_ULTRA_CH_MOUNTING_FLOW_INNER_LENGTH("mof_ultra_ch_inner_length_screen"),
        SL_ULTRA_CH_MOUNTING_FLOW_OUTER_LENGTH("mof_ultra_ch_outer_length_screen"),
        SL_ULTRA_CH_MOUNTING_FLOW_UNIVERSAL_CYLINDER_NO_CHANGE("mof_ultra_ch_universal_cylinder_no_change_screen"),
        SL_ULTRA_CH_MOUNTING_FLOW_UNIVERSAL_CYLINDER_NOT_COMPATIBLE("mof_ultra_ch_universal_cylinder_not_compatible_screen"),
        SL_ULTRA_CH_MOUNTING_FLOW_UNIVERSAL_CYLINDER_1("mof_ultra_ch_universal_cylinder_step_1_screen"),
        SL_ULTRA_CH_MOUNTING_FLOW_UNIVERSAL_CYLINDER_2("mof_ultra_ch_universal_cylinder_step_2_screen"),
        SL_ULTRA_CH_MOUNTING_FLOW_UNIVERSAL_CYLINDER_3("mof_ultra_ch_universal_cylinder_step_3_screen"),
        SL_ULTRA_CH_MOUNTING_FLOW_UNIVERSAL_CYLINDER_4("mof_ultra_ch_universal_cylinder_step_4_screen"),
        SL_ULTRA_CH_MOUNTING_FLOW_UNIVERSAL_CYLINDER_5("mof_ultra_ch_universal_cylinder_step_5_screen"),
        SL_ULTRA_CH_MOUNTING_FLOW_UNIVERSAL_CYLINDER_6("mof_ultra_ch_universal_cylinder_step_6_screen"),
        SL_ULTRA_CH_MOUNTING_FLOW_UNIVERSAL_CYLINDER_7("mof_ultra_ch_universal_cylinder_step_7_screen"),
        SL_ULTRA_CH_MOUNTING_FLOW_UNIVERSAL_CYLINDER_8("mof_ultra_ch_universal_cylinder_step_8_screen"),
        SL_ULTRA_CH_MOUNTING_FLOW_UNIVERSAL_CYLINDER_9("mof_ultra_ch_universal_cylinder_step_9_screen"),
        SL_ULTRA_CH_MOUNTING_FLOW_UNIVERSAL_CYLINDER_TEST("mof_ultra_ch_place_test_cylinder"),
        SL_ULTRA_CH_MOUNTING_FLOW_UNIVERSAL_CYLINDER_REFIT("mof_ultra_ch_mount_refit_cylinder"),
        SL_ULTRA_CH_MOUNTING_FLOW_PLACE_ADAPTER("mof_ultra_ch_place_adapter_screen"),
        SL_ULTRA_CH_MOUNTING_FLOW_CHECK_BASE_RING("mof_ultra_ch_check_base_ring"),
        SL_ULTRA_CH_MOUNTING_FLOW_MOUNT_DEVICE("mof_ultra_ch_mount_device_screen"),

        /**
         * Standalone universal cylinder screens use the mof_uc_ prefix. Their numbered steps stop
         * at 8, against 9 in the EU and CH flows.
         */
        STANDALONE_UC_MOUNTING_FLOW_PACKAGING_LIST("mof_uc_packaging_list_screen"),
        STANDALONE_UC_MOUNTING_FLOW_PROJECTION_INSIDE("mof_uc_projection_inside_screen"),
        STANDALONE_UC_MOUNTING_FLOW_PROJECTION_OUTSIDE("mof_uc_projection_outside_screen"),
        STANDALONE_UC_MOUNTING_FLOW_REMOVE_CYLINDER_1("mof_uc_remove_existing_cylinder_step_1_screen"),
        STANDALONE_UC_MOUNTING_FLOW_REMOVE_CYLINDER_2("mof_uc_remove_existing_cylinder_step_2_screen"),
        STANDALONE_UC_MOUNTING_FLOW_INNER_LENGTH("mof_uc_inner_length_screen"),
        STANDALONE_UC_MOUNTING_FLOW_OUTER_LENGTH("mof_uc_outer_length_screen"),
        STANDALONE_UC_MOUNTING_FLOW_NO_CHANGE("mof_uc_universal_cylinder_no_change_screen"),
        /**
         * This constant has no STANDALONE_ prefix, but its string follows the same mof_uc_ pattern
         * as its neighbours.
         */
        UC_MOUNTING_FLOW_EXTENSION_NEEDED("mof_uc_universal_cylinder_not_compatible_screen"),
        STANDALONE_UC_MOUNTING_FLOW_STEP_1("mof_uc_universal_cylinder_step_1_screen"),
        STANDALONE_UC_MOUNTING_FLOW_STEP_2("mof_uc_universal_cylinder_step_2_screen"),
        STANDALONE_UC_MOUNTING_FLOW_STEP_3("mof_uc_universal_cylinder_step_3_screen"),
        STANDALONE_UC_MOUNTING_FLOW_STEP_4("mof_uc_universal_cylinder_step_4_screen"),
        STANDALONE_UC_MOUNTING_FLOW_STEP_5("mof_uc_universal_cylinder_step_5_screen"),
        STANDALONE_UC_MOUNTING_FLOW_STEP_6("mof_uc_universal_cylinder_step_6_screen"),
        STANDALONE_UC_MOUNTING_FLOW_STEP_7("mof_uc_universal_cylinder_step_7_screen"),
        STANDALONE_UC_MOUNTING_FLOW_STEP_8("mof_uc_universal_cylinder_step_8_screen"),
        STANDALONE_UC_MOUNTING_FLOW_TEST("mof_uc_test_cylinder_screen"),
        STANDALONE_UC_MOUNTING_FLOW_REFIT("mof_uc_refit_cylinder_screen"),
        STANDALONE_UC_MOUNTING_FLOW_PLACE_ADAPTER("mof_uc_place_adapter_screen"),
        STANDALONE_UC_MOUNTING_FLOW_ATTACH_MOUNTING_PLATE("mof_uc_attach_mounting_plate_screen"),
        STANDALONE_UC_MOUNTING_FLOW_MOUNT_DEVICE("mof_uc_mount_device_screen"),
        /**
         * Last constant of the enum. Its string, mof_uc_not_defined_screen, is logged like any
         * other; no fixed case here refers to it.
         */
        UC_NOT_DEFINED("mof_uc_not_defined_screen")
    }

    /**
     * Keys and values shared by every case. As const vals, they are inlined into the Kotlin code
     * that reads them.
     */
    companion object {
        // events
        const val SCREEN_VIEW_EVENT_NAME = "screen_view"

        // bundle keys
        const val SCREEN_NAME_PARAM = "screen_name"
        /**
         * Origin key. Fixed cases set it to welcome_flow, and MountingFlow sets it to its
         * EventOrigin value.
         */
        const val NUKI_EVENT_ORIGIN_PARAM = "nuki_event_origin"
        /**
         * The four prefixes are values, not keys: each is joined to the raw Int when an attribute
         * is written. Example: region 2 becomes device_region_2.
         */
        const val NUKI_PRODUCT_VARIANT_PREFIX = "product_variant_"
        const val NUKI_DEVICE_REGION_PREFIX = "device_region_"
        const val NUKI_MOUNTING_VARIANT_PREFIX = "mounting_variant_"
        const val NUKI_DEVICE_TYPE_PREFIX = "device_type_"
        /**
         * Content group key; its value names the flow stage a screen belongs to.
         */
        const val CONTENT_GROUP_PARAM = "content_group"
        /**
         * The four device keys are simply absent when their attribute is skipped, so readers of
         * these events must allow for missing keys rather than expect a placeholder.
         */
        const val NUKI_DEVICE_TYPE_PARAM = "nuki_device_type"
        const val NUKI_PRODUCT_VARIANT_PARAM = "nuki_product_variant"
        const val NUKI_DEVICE_REGION_PARAM = "nuki_device_region"
        const val NUKI_MOUNTING_VARIANT_PARAM = "nuki_mounting_variant"


        // bundle values
        const val NUKI_WELCOME_FLOW_EVENT_ORIGIN = "welcome_flow"
        /**
         * Group usage: secure pairing covers the press-button, connecting, set-code and connected
         * screens. Firmware update covers the four update screens, basic setup covers location,
         * name and door handle, general covers username, add device, add accessory and setup, and
         * checklist covers the private and business checklists.
         */
        const val NUKI_WELCOME_FLOW_SECURE_PAIRING = "welcome_flow_secure_pairing"
        const val NUKI_WELCOME_FLOW_FIRMWARE_UPDATE = "welcome_flow_firmware_update"
        const val NUKI_WELCOME_FLOW_BASIC_SETUP = "welcome_flow_basic_setup"
        const val NUKI_WELCOME_FLOW_GENERAL = "welcome_flow_general"
        const val NUKI_WELCOME_FLOW_CHECKLIST = "welcome_flow_checklist"
        /**
         * Used by the migration intro, select-backup, create-backup and migration checklist cases.
         */
        const val NUKI_WELCOME_FLOW_DATA_MIGRATION = "data_migration"
        /**
         * The mounting groups are reached only through MountingFlow's when, one group per
         * MountingFlowType constant.
         */
        const val NUKI_MOUNTING_FLOW_PRO = "mounting_flow_pro"
        const val NUKI_MOUNTING_FLOW_GO = "mounting_flow_go"
        const val NUKI_MOUNTING_FLOW_ULTRA_EU = "mounting_flow_ultra_eu"
        const val NUKI_MOUNTING_FLOW_ULTRA_CH = "mounting_flow_ultra_ch"
        const val NUKI_MOUNTING_FLOW_ULTRA_US = "mounting_flow_ultra_us"
        const val NUKI_MOUNTING_FLOW_ULTRA_NORDICS = "mounting_flow_ultra_nordics"
        const val NUKI_MOUNTING_FLOW_UNIVERSAL_CYLINDER = "mounting_flow_universal_cylinder"
    }
}
