package io.obdavia;

/**
 * A fragment that tells the main screen how to animate it in: 1 from the top, 2 and 3 from the
 * bottom, 4 and 5 from the right, anything else with the default animation.
 */
public interface ServiceTyped {
    int getType();
}
