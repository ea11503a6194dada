package io.obdavia;

public interface SliderChangeListener<S> {
    void onValueChanged(S s, float f, boolean z);
}
