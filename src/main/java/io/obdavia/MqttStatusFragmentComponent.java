package io.obdavia;

import io.obdavia.mqtt.ui.fragment.MQTTStatusFragment;

/**
 * Entry point of the component through which MqttStatusHiltFragment injects its target.
 */
public interface MqttStatusFragmentComponent {
    void inject(MQTTStatusFragment mQTTStatusFragment);
}
