package io.obdavia;

/**
 * Drawables of the PIN screens.
 */
public final class DrawableResources {
    public static int ic_security_pin_inline = R.drawable.ic_security_pin_inline;

    private DrawableResources() {
    }
}
