package io.obdavia;

/**
 * Command carrying 16-bit samples; the array reference is stored and returned without copying.
 */
public class SampleBuffer extends OperationData implements Sizable {

  public short[] samples;
  /** The door sensor the samples belong to. */
  public int deviceId;

  public SampleBuffer(int command) {
    super(command);
  }

  public void setSamples(short[] samples) {
    this.samples = samples;
  }

  public short[] getSamples() {
    return samples;
  }

  public int getDeviceId() {
    return deviceId;
  }

  /** The socket's key of the operation, under which the server's reply (naming the sensor) finds it. */
  @Override
  public int size() {
    return deviceId;
  }

  public void setDeviceId(int deviceId) {
    this.deviceId = deviceId;
  }
}
