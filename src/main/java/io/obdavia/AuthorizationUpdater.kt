package io.obdavia

object AuthorizationUpdater {

    fun applyAuthorization(authorization: Authorization) {
        // Fence state is updated for every authorization; only fencing devices then get the fence cleared
        // and reset.
        FenceManager2.updateFenceState(AppContext.context, authorization.nukiId, false, authorization.isFencing())
        if (authorization.isFencing()) {
            FenceManager2.clearFence(AppContext.context, authorization.nukiId)
            FenceManager2.resetFence(AppContext.context, authorization.nukiId)
        } else {
            authorization.setLockedFlag(false)
        }
    }
}
