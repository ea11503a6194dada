package io.obdavia

/**
 * Sort key for dynamic shortcuts: an authorization's pinState.
 */
object RankSelector : Function1<Authorization, Int> {
    override fun invoke(authorization: Authorization): Int {
        return authorization.getSortOrder()
    }
}
