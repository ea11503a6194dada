package io.obdavia;

import io.obdavia.mqtt.ui.fragment.MQTTConfigureFragment;

/**
 * Declares one void inject method whose only parameter is an MQTTConfigureFragment.
 */
public interface MqttConfigureFragmentInjector {
    void inject(MQTTConfigureFragment instance);
}
