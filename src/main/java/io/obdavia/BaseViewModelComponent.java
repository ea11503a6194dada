package io.obdavia;

import java.util.Map;

/**
 * The view-model component the view-model factory asks: its providers by view-model class name,
 * and the default arguments of assisted view models.
 */
public abstract class BaseViewModelComponent extends ViewModelComponent {
    public abstract Map<String, InstanceProvider<BaseViewModel>> getViewModelProviders();

    public abstract Map<String, Object> getDefaultArguments();
}
