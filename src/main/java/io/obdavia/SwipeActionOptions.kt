package io.obdavia

/**
 * The actions a swipe on a device tile can be set to, in the order the swipe setting lists them:
 * position 0 is the intelligent action (chosen from the lock state when swiped), then unlock,
 * lock, unlatch, lock'n'go and lock'n'go with unlatch. Each entry maps the setting's position to
 * the action byte sent to the device. A device whose authorization allows no lock actions has
 * only the intelligent one.
 */
object SwipeActionOptions {

    @JvmStatic
    fun forAuthorization(auth: Authorization2?): Map<Int, Int> {
        if (auth is Authorization2.ModernAuthorization && !auth.supportsActions) {
            return linkedMapOf(0 to 0)
        }
        return linkedMapOf(0 to 0, 1 to 1, 2 to 2, 3 to 3, 4 to 4, 5 to 5)
    }
}
