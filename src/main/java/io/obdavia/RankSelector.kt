package io.obdavia

/**
 * Sort key for dynamic shortcuts: an authorization's sort order.
 */
object RankSelector : Function1<Authorization, Int> {
    override fun invoke(authorization: Authorization): Int {
        return authorization.getSortOrder()
    }
}
