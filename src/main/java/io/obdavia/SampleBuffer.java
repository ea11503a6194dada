package io.obdavia;

/**
 * Command carrying 16-bit samples; the array reference is stored and returned without copying.
 */
public class SampleBuffer extends OperationData {

  public short[] samples;

  public SampleBuffer(int command) {
    super(command);
  }

  public void setSamples(short[] samples) {
    this.samples = samples;
  }

  public short[] getSamples() {
    return samples;
  }
}
