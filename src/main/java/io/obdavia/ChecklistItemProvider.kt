/*
 * Builds the ordered list of checklist entries, as AnalyticsEvent2 values, for one authorization
 * and one checklist type. The authorization is first mapped to an Authorization2 subtype. Boolean
 * flags are then derived from that subtype, the authorization's connectivity and its sync state. A
 * when over the checklist type adds entries in a fixed order, some always and some behind those
 * flags. Any other checklist type yields an empty list.
 */
package io.obdavia

class ChecklistItemProvider {
    fun getChecklistItems(
        authorization: Authorization,
        checklistType: ChecklistType
    ): List<AnalyticsEvent2> {
        // Every flag below tests this mapped subtype. A subtype that no check names still gets
        // ADD_BRIDGE and the entries that are always added.
        val authorizationType = Authorization2.create(authorization)
        val isAuthorizationTypeRegionalEu = authorizationType is Authorization2.RegionalAuthorizationEu
        val isAuthorizationTypeTracked = authorizationType is Authorization2.Tracked
        val isAuthorizationTypeModernPaired = authorizationType is Authorization2.ModernPairedAuthorization
        val isAuthorizationTypeToggleable = authorizationType is Authorization2.Toggleable
        // Open authorizations count toward the guarantee and hosting entries but not toward the
        // door sensor.
        val myDemoCondition = authorizationType is Authorization2.ModernOpenAuthorization
        // RegionalAuthorizationEu is in this check and in showSmartHosting, but not in
        // showGuaranteePlus.
        val showDoorSensor = authorizationType is Authorization2.ModernPairedAuthorization || authorizationType is Authorization2.ModernHandleAuthorization || authorizationType is Authorization2.ModernHandleTrackedAuthorization || authorizationType is Authorization2.ModernTrackedAuthorization || authorizationType is Authorization2.ModernLockAuthorization || isAuthorizationTypeRegionalEu || authorizationType is Authorization2.DoorSensorAuthorization || authorizationType is Authorization2.DoorSensorAuthorizationAlt
        val showGuaranteePlus = myDemoCondition || isAuthorizationTypeModernPaired || authorizationType is Authorization2.ModernHandleTrackedAuthorization || authorizationType is Authorization2.ModernHandleAuthorization || authorizationType is Authorization2.ModernTrackedAuthorization || authorizationType is Authorization2.ModernLockAuthorization || authorizationType is Authorization2.DoorSensorAuthorization || authorizationType is Authorization2.DoorSensorAuthorizationAlt
        val showSmartHosting = myDemoCondition || isAuthorizationTypeModernPaired || authorizationType is Authorization2.ModernHandleTrackedAuthorization || authorizationType is Authorization2.ModernHandleAuthorization || authorizationType is Authorization2.ModernTrackedAuthorization || authorizationType is Authorization2.ModernLockAuthorization || isAuthorizationTypeRegionalEu || authorizationType is Authorization2.DoorSensorAuthorization || authorizationType is Authorization2.DoorSensorAuthorizationAlt
        // Connectivity counts only when its isSse is exactly true; a null connectivity or a false
        // or null isSse both give false.
        val connected = authorization.autoUpdateConnectivity?.isSse == true
        val deviceType = if (connected) authorization.autoUpdateConnectivity else null
        // When deviceType is null this falls back to false. So a tracked authorization without SSE
        // connectivity gets SET_UP_WIFI in the private list.
        val isNat64AvailableViaThread = deviceType?.nat64AvailableViaThread ?: false
        // Example: a Toggleable authorization whose connectivity reports isSse true gets no
        // ACTIVATE_MATTER entry.
        val activateMatter = isAuthorizationTypeToggleable && !connected
        val showSetUpWifi = isAuthorizationTypeTracked && !isNat64AvailableViaThread
        // Remote access is offered only for regional EU authorizations that are also synced.
        val showBuyRemoteAccess = isAuthorizationTypeRegionalEu && authorization.isSynced

        return buildList {
            when (checklistType) {
                // INVITE_USERS, ADD_KEYPAD, START_DEMO and JOIN_NUKI_CLUB are added
                // unconditionally; every other private entry depends on a flag.
                ChecklistType.PRIVATE -> {
                    if (showBuyRemoteAccess) {
                        add(AnalyticsEvent2.BUY_REMOTE_ACCESS)
                    }
                    // A tracked authorization with NAT64 over Thread gets neither ADD_BRIDGE nor
                    // SET_UP_WIFI here.
                    if (!isAuthorizationTypeTracked) {
                        add(AnalyticsEvent2.ADD_BRIDGE)
                    }
                    if (showSetUpWifi) {
                        add(AnalyticsEvent2.SET_UP_WIFI)
                    }
                    add(AnalyticsEvent2.INVITE_USERS)
                    add(AnalyticsEvent2.ADD_KEYPAD)
                    if (showDoorSensor) {
                        add(AnalyticsEvent2.ADD_DOOR_SENSOR)
                    }
                    if (activateMatter) {
                        add(AnalyticsEvent2.ACTIVATE_MATTER)
                    }
                    add(AnalyticsEvent2.START_DEMO)
                    if (showGuaranteePlus) {
                        add(AnalyticsEvent2.GUARANTEE_PLUS)
                    }
                    add(AnalyticsEvent2.JOIN_NUKI_CLUB)
                }
                ChecklistType.BUSINESS -> {
                    if (!isAuthorizationTypeTracked) {
                        add(AnalyticsEvent2.ADD_BRIDGE)
                    }
                    // Unlike the private list, this ignores NAT64 availability, so each business
                    // list holds exactly one of ADD_BRIDGE or SET_UP_WIFI.
                    if (isAuthorizationTypeTracked) {
                        add(AnalyticsEvent2.SET_UP_WIFI)
                    }
                    add(AnalyticsEvent2.ACTIVATE_NUKI_WEB)
                    if (showDoorSensor) {
                        add(AnalyticsEvent2.ADD_DOOR_SENSOR)
                    }
                    add(AnalyticsEvent2.ADD_KEYPAD)
                    add(AnalyticsEvent2.START_DEMO)
                    // Smart hosting uses the widest flag: open, the modern types, regional EU and
                    // both door sensor types.
                    if (showSmartHosting) {
                        add(AnalyticsEvent2.SMART_HOSTING_SUBSCRIPTION)
                    }
                    add(AnalyticsEvent2.REGISTER_NEWSLETTER)
                }
                else -> {}
            }
        }
    }
}
