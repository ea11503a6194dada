package io.obdavia;

/**
 * The opener's swipe actions (stored in the authorization's counter and security level) against
 * its mode: 0 offers only action 3, 2 only action 1, 1 both. -1 is no action.
 */
public final class OpenerStates {

    private OpenerStates() {}

    /** The swipe action a freshly set up opener of this mode gets: the mode's first choice. */
    public static int fromCapabilities(int capabilities) {
        return toSecurityMode(0, capabilities);
    }

    /** Same as fromCapabilities, for the mode read back at pairing. */
    public static int fromRotation(int rotation) {
        return fromCapabilities(rotation);
    }

    /**
     * The stored action for a position of the settings' swipe choice in the given opener mode
     * (the reverse of the settings' toUiMode).
     */
    public static int toSecurityMode(int position, int openerMode) {
        if (openerMode == 0) {
            return position == 0 ? 3 : -1;
        } else if (openerMode == 1) {
            if (position == 0)
                return 3;
            else if (position == 1)
                return 1;
            return -1;
        }
        return position == 0 ? 1 : -1;
    }

    /** Sets a new mode and puts both swipe actions on that mode's default. */
    public static void setCapability(Authorization opener, int capability) {
        opener.setRetries(capability);
        int action = fromCapabilities(capability);
        opener.setCounter(action);
        opener.setLockTimeout(action);
    }
}
