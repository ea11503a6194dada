package io.obdavia

/**
 * The time-limited access part embedded in the invitation and keypad code screens; the screen it
 * is embedded in is its InviteHost.
 */
class EmbeddedTimeLimitedAccessFragment : TimeLimitedAccessBaseFragment()
