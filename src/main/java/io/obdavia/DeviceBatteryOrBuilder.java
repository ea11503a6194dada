
package io.obdavia;

@com.google.protobuf.Generated
public interface DeviceBatteryOrBuilder extends
    // @@protoc_insertion_point(interface_extends:io.obdavia.sdk.mqtt.v1.DeviceBattery)
    com.google.protobuf.MessageOrBuilder {

  /**
   * <code>uint32 battery_percent = 1;</code>
   * @return The batteryPercent.
   */
  int getBatteryPercent();

  /**
   * <code>bool battery_critical = 2;</code>
   * @return The batteryCritical.
   */
  boolean getBatteryCritical();

  /**
   * <code>bool battery_charging = 3;</code>
   * @return The batteryCharging.
   */
  boolean getBatteryCharging();

  /**
   * <code>bytes last_updated = 4;</code>
   * @return The lastUpdated.
   */
  com.google.protobuf.ByteString getLastUpdated();

  /**
   * <code>bool keypad_battery_critical = 5;</code>
   * @return The keypadBatteryCritical.
   */
  boolean getKeypadBatteryCritical();

  /**
   * <code>bool doorsensor_battery_critical = 6;</code>
   * @return The doorsensorBatteryCritical.
   */
  boolean getDoorsensorBatteryCritical();
}
