package io.obdavia;

import io.obdavia.mqtt.ui.fragment.MQTTConfigureSuccessFragment;

/**
 * Entry point of the component through which HiltMqttConfigureSuccessFragment injects its target.
 */
public interface MqttConfigureComponent {
    void inject(MQTTConfigureSuccessFragment mQTTConfigureSuccessFragment);
}
