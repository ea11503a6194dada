/*
 * Enumerates analytics events as plain constants with no fields; UNKNOWN is declared first, so it
 * has ordinal zero.
 */
package io.obdavia

enum class AnalyticsEvent2 {
    UNKNOWN,

    ADD_DOOR_SENSOR,

    ADD_BRIDGE,

    ADD_KEYPAD,

    ADD_FOB,

    SET_UP_WIFI,

    BUY_REMOTE_ACCESS,

    ACTIVATE_MATTER,

    INVITE_USERS,

    REINVITE_USERS_FROM_BACKUP,

    START_DEMO,

    JOIN_NUKI_CLUB,

    ACTIVATE_NUKI_WEB,

    REGISTER_NEWSLETTER,

    GUARANTEE_PLUS,

    SMART_HOSTING_SUBSCRIPTION
}
