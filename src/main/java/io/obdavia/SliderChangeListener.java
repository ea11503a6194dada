/*
 * Callback that receives the slider, its new value and whether the change came from the user.
 */
package io.obdavia;

public interface SliderChangeListener<S> {
    void onValueChanged(S slider, float value, boolean fromUser);
}
