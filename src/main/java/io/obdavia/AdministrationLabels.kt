package io.obdavia

/**
 * The swipe action choices of a device (label string resource to action), in position order (the position is the
 * action byte that the device list's swipe sends for it, [SwipeActionOptions]: 0 the intelligent action, then unlock,
 * lock, open, lock'n'go): each choice's label and the action it runs. Ring to open is offered for an opener only;
 * "open" is named as [LockAction.getActionNameRes] names it for the device's kind.
 */
object AdministrationLabels {

    fun labelsFor(authorization: Authorization2): Map<Int, LockAction> {
        val isOpenKind = authorization is Authorization2.ConfigurableAuthorization ||
            authorization is Authorization2.LockAuthorization
        val labels = LinkedHashMap<Int, LockAction>()
        for (action in listOf(LockAction.NONE, LockAction.UNLOCK, LockAction.LOCK, LockAction.OPEN, LockAction.LOCK_AND_GO, LockAction.RING_TO_OPEN)) {
            val label = when (action) {
                LockAction.NONE -> LabelRes.action_none
                LockAction.LOCK -> LabelRes.action_lock
                LockAction.UNLOCK -> LabelRes.action_unlock
                LockAction.OPEN -> if (isOpenKind) LabelRes.action_open else LabelRes.action_open_door
                LockAction.LOCK_AND_GO -> LabelRes.action_lock_and_go
                LockAction.RING_TO_OPEN -> if (authorization is Authorization2.LockAuthorization) LabelRes.action_ring_to_open else continue
            }
            labels[label] = action
        }
        return labels
    }
}
