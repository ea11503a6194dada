/*
 * Declares one method that receives an MQTTSetupActivity and returns nothing.
 */
package io.obdavia;

import io.obdavia.mqtt.ui.activity.MQTTSetupActivity;

public interface MqttSetupListener {

  void onMqttSetup(MQTTSetupActivity activity);
}
