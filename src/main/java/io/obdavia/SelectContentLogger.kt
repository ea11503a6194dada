/*
 * Turns select-content analytics events into a Bundle and hands it to an optional analytics logger
 * under the event name "select_content". Callers build one of the sealed ContentEventData
 * variants, and log asks that variant to write its fields into a fresh Bundle before passing the
 * bundle on. Each variant writes an origin and a content_type, and some also add a content_group
 * and an item_id derived from their constructor value. When no logger is supplied, log does
 * nothing and no bundle is built.
 */
package io.obdavia

import android.os.Bundle

/**
 * A class for logging select content events.
 */
class SelectContentLogger(private val analyticsLogger: AnalyticsLogger?) {
    /**
     * The bundle is created only when a logger exists, and the variant fills it before logEvent
     * runs, so the event always carries that variant's keys.
     */
    fun log(selectContentEventData: ContentEventData) {
        analyticsLogger?.let {
            val bundle = Bundle()
            selectContentEventData.fillBundle(bundle)
            it.logEvent("select_content", bundle)
        }
    }

    /**
     * Being sealed, every event type is declared inside this class, and each one writes its own
     * keys in fillBundle.
     */
    sealed class ContentEventData {
        abstract fun fillBundle(bundle: Bundle)

        /**
         * The origin comes from the screen name handed in, so the same content type can be logged
         * from different screens.
         */
        data class MountingFlowShowZendeskArticle(
            private val originScreenName: ScreenViewTracker.ScreenName
        ) : ContentEventData() {
            override fun fillBundle(bundle: Bundle) {
                bundle.putString("nuki_event_origin", originScreenName.screenName)
                bundle.putString(
                    "content_type",
                    "show_mounting_parts_information"
                )
            }
        }

        data class MountingFlowShowPackagingList(
            private val originScreenName: ScreenViewTracker.ScreenName
        ) : ContentEventData() {
            override fun fillBundle(bundle: Bundle) {
                bundle.putString("nuki_event_origin", originScreenName.screenName)
                bundle.putString("content_type", "show_mounting_parts")
            }
        }

        data class WelcomeFlowSmartLockDoorHandleType(
            private val knobState: KnobState
        ) : ContentEventData() {
            override fun fillBundle(bundle: Bundle) {
                bundle.putString("nuki_event_origin", "welcome_flow")
                bundle.putString(
                    "content_group",
                    "welcome_flow_basic_setup"
                )
                bundle.putString("content_type", "door_handle_type")
                // Maps the handle type to an item id; any KnobState not listed falls to the else
                // branch and still writes item_id, just with an empty string. For example, both
                // LIFT_UP_HANDLE_LEVER and LIFT_UP_HANDLE_KNOB give "door_handle_lift_up", so the
                // logged data cannot tell those two apart.
                val itemId = when (knobState) {
                    KnobState.LEVER -> "door_handle_lever"
                    KnobState.KNOB -> "door_handle_knob_bar"
                    KnobState.LIFT_UP_HANDLE_LEVER, KnobState.LIFT_UP_HANDLE_KNOB -> "door_handle_lift_up"
                    else -> ""
                }
                bundle.putString("item_id", itemId)
            }
        }

        data class WelcomeFlowChecklistItem(
            private val itemId: AnalyticsEvent2
        ) : ContentEventData() {
            override fun fillBundle(bundle: Bundle) {
                bundle.putString("nuki_event_origin", "welcome_flow")
                bundle.putString(
                    "content_group",
                    "welcome_flow_checklist"
                )
                bundle.putString(
                    "content_type",
                    "welcome_flow_checklist"
                )
                // This when has no else branch, so it must name every AnalyticsEvent2 constant;
                // adding a constant to that enum stops compiling until it is mapped here.
                val analyticsItemId = when (itemId) {
                    AnalyticsEvent2.ADD_DOOR_SENSOR -> "chklst_activate_ds"
                    AnalyticsEvent2.ADD_KEYPAD -> "chklst_add_kp"
                    AnalyticsEvent2.ADD_BRIDGE -> "chklst_manage_br"
                    AnalyticsEvent2.INVITE_USERS -> "chklst_invite"
                    AnalyticsEvent2.START_DEMO -> "chklst_demo"
                    AnalyticsEvent2.JOIN_NUKI_CLUB -> "chklst_club"
                    AnalyticsEvent2.ACTIVATE_NUKI_WEB -> "chklst_activate_nuki_web"
                    AnalyticsEvent2.ACTIVATE_MATTER -> "chklst_activate_matter"
                    AnalyticsEvent2.REGISTER_NEWSLETTER -> "chklst_register_news"
                    AnalyticsEvent2.SMART_HOSTING_SUBSCRIPTION -> "chklst_activate_shs"
                    AnalyticsEvent2.SET_UP_WIFI -> "chklst_activate_wifi"
                    AnalyticsEvent2.REINVITE_USERS_FROM_BACKUP -> "chklst_reinvite_users"
                    AnalyticsEvent2.ADD_FOB -> "chklst_connect_kp"
                    AnalyticsEvent2.GUARANTEE_PLUS -> "chklst_guarantee_plus"
                    // BUY_REMOTE_ACCESS and UNKNOWN share the remote access id, so an unknown item
                    // is logged as if remote access had been chosen.
                    AnalyticsEvent2.BUY_REMOTE_ACCESS, AnalyticsEvent2.UNKNOWN ->
                        "chklst_activate_remote_access"  // default
                }
                bundle.putString("item_id", analyticsItemId)
            }
        }

        /**
         * Uses the same group and content type as the checklist items and differs only by its
         * fixed "chklst_skip" item id.
         */
        data object WelcomeFlowChecklistSkip : ContentEventData() {
            override fun fillBundle(bundle: Bundle) {
                bundle.putString("nuki_event_origin", "welcome_flow")
                bundle.putString(
                    "content_group",
                    "welcome_flow_checklist"
                )
                bundle.putString(
                    "content_type",
                    "welcome_flow_checklist"
                )
                bundle.putString("item_id", "chklst_skip")
            }
        }

        data class WelcomeFlowRememberSecurityCode(
            private val remembered: Boolean
        ) : ContentEventData() {
            override fun fillBundle(bundle: Bundle) {
                bundle.putString("nuki_event_origin", "welcome_flow")
                bundle.putString(
                    "content_group",
                    "welcome_flow_secure_pairing"
                )
                // The flag is encoded in content_type rather than in item_id, so this event writes
                // no item_id at all.
                bundle.putString(
                    "content_type",
                    if (remembered) "remember_security_code_enabled"
                    else "remember_security_code_disabled"
                )
            }
        }

        /**
         * Unlike the earlier mounting flow events, the origin here is a fixed screen name rather
         * than one passed in by the caller.
         */
        data object MountingFlowTailpieceTooLong : ContentEventData() {
            override fun fillBundle(bundle: Bundle) {
                bundle.putString(
                    "nuki_event_origin",
                    ScreenViewTracker.ScreenName.SL_ULTRA_US_MOUNTING_FLOW_TAILPIECE_OVERHANG.screenName
                )
                bundle.putString("content_type", "more_information")
            }
        }

        /**
         * Shares the "more_information" content type with the tailpiece event, so only the fixed
         * origin screen tells the two apart.
         */
        data object MountingFlowUniversalCylinderNotCompatible : ContentEventData() {
            override fun fillBundle(bundle: Bundle) {
                bundle.putString(
                    "nuki_event_origin",
                    ScreenViewTracker.ScreenName.SL_ULTRA_EU_MOUNTING_FLOW_UNIVERSAL_CYLINDER_NOT_COMPATIBLE.screenName
                )
                bundle.putString("content_type", "more_information")
            }
        }
    }
}
