/*
 * Defines an exception type whose fixed message is mqtt_connected.
 */
package io.obdavia.core

class MQTTConnectedEvent : Exception("mqtt_connected")
