/*
 * Mutable holder for one device's status values, built for a given device id, with the command
 * type coming from FixedTypeCommand. Every field is public and also has a plain getter and setter,
 * so callers may use either. No setter validates or converts its value.
 */
package io.obdavia;

public class DeviceStatus extends FixedTypeCommand {

  /**
   * Java bytes are signed, so raw values 0x80 to 0xFF read back as negative numbers; mask with
   * 0xFF to get the unsigned value.
   */
  public byte state;
  public byte mode;
  public byte level;
  public byte flags;
  public byte type;
  public float temperature;
  public byte count;
  public float ratio;
  public String label;
  public int timeout;
  public short code;
  public boolean enabled;
  public boolean locked;
  public boolean visible;

  /**
   * Only the id goes to the superclass. All other fields start at Java defaults (zero, false, and
   * a null label) until they are set.
   */
  public DeviceStatus(int nukiId) {
    super(nukiId);
  }

  public byte getState() {
    return state;
  }

  public void setState(byte state) {
    this.state = state;
  }

  /**
   * The getter for mode is named getModeValue, not getMode, so it does not pair with setMode by
   * name.
   */
  public byte getModeValue() {
    return mode;
  }

  public void setMode(byte mode) {
    this.mode = mode;
  }

  public byte getLevel() {
    return level;
  }

  public void setLevel(byte level) {
    this.level = level;
  }

  public byte getFlags() {
    return flags;
  }

  public void setFlags(byte flags) {
    this.flags = flags;
  }

  public byte getType() {
    return type;
  }

  public void setType(byte type) {
    this.type = type;
  }

  public float getTemperature() {
    return temperature;
  }

  public void setTemperature(float temperature) {
    this.temperature = temperature;
  }

  public byte getCount() {
    return count;
  }

  public void setCount(byte count) {
    this.count = count;
  }

  public float getRatio() {
    return ratio;
  }

  public void setRatio(float ratio) {
    this.ratio = ratio;
  }

  /**
   * Returns null until setLabel has been called.
   */
  public String getLabel() {
    return label;
  }

  public void setLabel(String label) {
    this.label = label;
  }

  public boolean isEnabled() {
    return enabled;
  }

  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

  public boolean isLocked() {
    return locked;
  }

  public void setLocked(boolean locked) {
    this.locked = locked;
  }

  public boolean isVisible() {
    return visible;
  }

  public void setVisible(boolean visible) {
    this.visible = visible;
  }

  public int getTimeout() {
    return timeout;
  }

  public void setTimeout(int timeout) {
    this.timeout = timeout;
  }

  public short getCode() {
    return code;
  }

  public void setCode(short code) {
    this.code = code;
  }

}
