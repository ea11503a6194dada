/*
 * Defines an exception type whose fixed message is mqtt_disconnected.
 */
package io.obdavia.core

class MQTTDisonnectedEvent : Exception("mqtt_disconnected")
