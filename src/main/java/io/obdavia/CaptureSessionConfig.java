/*
 * Describes a camera2 capture session setup behind one class that works on every API level: the
 * session type, outputs, executor, state callback, optional input configuration and session
 * parameters. The constructor picks a delegate. Below API 28, LegacySessionConfig keeps the values
 * in its own fields. From API 28, SessionConfigApi28 builds a platform SessionConfiguration and
 * forwards to it. Every getter, setter, equals and hashCode of the outer class goes to that
 * delegate. The static helpers convert between wrapper lists and platform OutputConfiguration
 * lists for the API 28 path.
 */
package io.obdavia;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.InputConfiguration;
import android.hardware.camera2.params.OutputConfiguration;
import android.hardware.camera2.params.SessionConfiguration;
import android.os.Build;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Executor;

public final class CaptureSessionConfig {
  /**
   * Chosen once in the constructor and never replaced; it decides how every call on this object
   * behaves.
   */
  public final SessionConfigImpl implementation;

  public CaptureSessionConfig(int sessionType,
      List<OutputConfigWrapper> outputConfigurations, Executor executor,
      CameraCaptureSession.StateCallback stateCallback) {
    // SessionConfiguration exists only from API 28, so older devices get the field-based delegate.
    if (Build.VERSION.SDK_INT < 28) {
      this.implementation = new LegacySessionConfig(sessionType, outputConfigurations, executor, stateCallback);
    } else {
      this.implementation = new SessionConfigApi28(sessionType, outputConfigurations, executor, stateCallback);
    }
  }

  /**
   * Keeps order and size; each wrapper's unwrap result is cast to OutputConfiguration, which
   * throws ClassCastException for any other type.
   */
  public static List<OutputConfiguration> toOutputConfigurations(List<OutputConfigWrapper> configs) {
    final List<OutputConfiguration> outputConfigurations = new ArrayList<>(configs.size());
    for (final OutputConfigWrapper config : configs) {
      outputConfigurations.add((OutputConfiguration) config.unwrap());
    }
    return outputConfigurations;
  }

  /**
   * Inverse of toOutputConfigurations: wraps each platform configuration in order.
   */
  public static List<OutputConfigWrapper> fromOutputConfigurations(List<OutputConfiguration> configs) {
    final List<OutputConfigWrapper> outputConfigurations = new ArrayList<>(configs.size());
    for (final OutputConfiguration config : configs) {
      outputConfigurations.add(OutputConfigWrapper.wrap(config));
    }
    return outputConfigurations;
  }

  public Executor getExecutor() {
    return this.implementation.getExecutor();
  }

  public InputConfigWrapper getInputConfiguration() {
    return this.implementation.getInputConfiguration();
  }

  public List<OutputConfigWrapper> getOutputConfigurations() {
    return this.implementation.getOutputConfigurations();
  }

  public int getSessionType() {
    return this.implementation.getSessionType();
  }

  public CameraCaptureSession.StateCallback getStateCallback() {
    return this.implementation.getStateCallback();
  }

  /**
   * Equal only to another CaptureSessionConfig with an equal delegate; a legacy delegate never
   * equals an API 28 delegate, since each delegate's equals checks its own class.
   */
  public boolean equals(Object obj) {
    if (obj instanceof CaptureSessionConfig) {
      CaptureSessionConfig captureSessionConfig = (CaptureSessionConfig) obj;
      return this.implementation.equals(captureSessionConfig.implementation);
    }
    return false;
  }

  public void setInputConfiguration(InputConfigWrapper inputConfiguration) {
    this.implementation.setInputConfiguration(inputConfiguration);
  }

  public void setSessionParameters(CaptureRequest sessionParameters) {
    this.implementation.setSessionParameters(sessionParameters);
  }

  public int hashCode() {
    return this.implementation.hashCode();
  }

  /**
   * Gives null on the legacy path and the platform SessionConfiguration on API 28 and later.
   */
  public Object getNativeConfig() {
    return this.implementation.getNativeConfig();
  }

  /**
   * Stores the session settings in plain fields; no platform object exists for it to hand out.
   */
  public static final class LegacySessionConfig implements SessionConfigImpl {
    public final int sessionType;
    public final CameraCaptureSession.StateCallback stateCallback;
    public final Executor executor;
    public final List<OutputConfigWrapper> outputConfigurations;

    /**
     * Null until setInputConfiguration is called; equals and hashCode treat null as its own value.
     */
    public InputConfigWrapper inputConfiguration = null;

    public CaptureRequest sessionParameters = null;

    public LegacySessionConfig(int sessionType, List<OutputConfigWrapper> outputConfigurations,
        Executor executor, CameraCaptureSession.StateCallback stateCallback) {
      this.sessionType = sessionType;
      // The caller's list is copied, then made read-only, so later changes to that list don't
      // reach this config and getters can't change it.
      this.outputConfigurations = Collections.unmodifiableList(new ArrayList<>(outputConfigurations));
      this.stateCallback = stateCallback;
      this.executor = executor;
    }

    public InputConfigWrapper getInputConfiguration() {
      return this.inputConfiguration;
    }

    public Executor getExecutor() {
      return this.executor;
    }

    public CameraCaptureSession.StateCallback getStateCallback() {
      return this.stateCallback;
    }

    public List<OutputConfigWrapper> getOutputConfigurations() {
      return this.outputConfigurations;
    }

    public void setInputConfiguration(InputConfigWrapper inputConfiguration) {
      // Session type 1, which the message names as high speed, throws, and the stored input
      // configuration stays as it was.
      if (this.sessionType == 1) {
        throw new UnsupportedOperationException("Method not supported for high speed session types");
      }
      this.inputConfiguration = inputConfiguration;
    }

    public boolean equals(Object other) {
      if (this == other) {
        return true;
      }
      if (other instanceof LegacySessionConfig) {
        LegacySessionConfig config = (LegacySessionConfig) other;
        // Compares the input configuration, the session type and the outputs pairwise in order;
        // the executor, the state callback and the session parameters don't count.
        if (Objects.equals(this.inputConfiguration, config.inputConfiguration) && this.sessionType == config.sessionType && this.outputConfigurations.size() == config.outputConfigurations.size()) {
          for (int index = 0; index < this.outputConfigurations.size(); index++) {
            if (!this.outputConfigurations.get(index).equals(config.outputConfigurations.get(index))) {
              return false;
            }
          }
          return true;
        }
      }
      return false;
    }

    public Object getNativeConfig() {
      return null;
    }

    public int getSessionType() {
      return this.sessionType;
    }

    public void setSessionParameters(CaptureRequest params) {
      this.sessionParameters = params;
    }

    public int hashCode() {
      // Mixes the outputs, input and type with factor 31 ((x << 5) - x). Example: outputs hash 0,
      // no input, type 0 gives result 31, hash 0 ^ 961 = 961, then 961 * 31 = 29791, and 0 ^ 29791
      // = 29791.
      int result = this.outputConfigurations.hashCode() ^ 31;
      InputConfigWrapper inputConfiguration = this.inputConfiguration;
      int hash = (inputConfiguration != null ? inputConfiguration.hashCode() : 0) ^ ((result << 5) - result);
      hash = (hash << 5) - hash;
      return this.sessionType ^ hash;
    }
  }

  /**
   * Common contract for both delegates; CaptureSessionConfig forwards each public call to one of
   * them.
   */
  public interface SessionConfigImpl {
    InputConfigWrapper getInputConfiguration();

    Executor getExecutor();

    CameraCaptureSession.StateCallback getStateCallback();

    List<OutputConfigWrapper> getOutputConfigurations();

    void setInputConfiguration(InputConfigWrapper inputConfiguration);

    Object getNativeConfig();

    int getSessionType();

    void setSessionParameters(CaptureRequest params);
  }

  /**
   * Wraps a platform SessionConfiguration; reads and writes go straight to it, except the output
   * wrapper list, which is built once.
   */
  public static final class SessionConfigApi28 implements SessionConfigImpl {
    public final SessionConfiguration sessionConfiguration;
    public final List<OutputConfigWrapper> outputConfigurations;

    public SessionConfigApi28(int sessionType, List<OutputConfigWrapper> outputConfigurations,
        Executor executor, CameraCaptureSession.StateCallback stateCallback) {
      // Builds the platform object first; the other constructor then rebuilds the wrapper list
      // from that object's outputs.
      this(new SessionConfiguration(sessionType, toOutputConfigurations(outputConfigurations), executor, stateCallback));
    }

    /**
     * The argument must be a SessionConfiguration, or the cast throws ClassCastException; the
     * outputs are wrapped once and frozen.
     */
    public SessionConfigApi28(Object sessionConfig) {
      this.sessionConfiguration = (SessionConfiguration) sessionConfig;
      this.outputConfigurations = Collections.unmodifiableList(fromOutputConfigurations(this.sessionConfiguration.getOutputConfigurations()));
    }

    public InputConfigWrapper getInputConfiguration() {
      // A new wrapper is built on each call from whatever the platform object holds.
      return InputConfigWrapper.wrap(this.sessionConfiguration.getInputConfiguration());
    }

    public Executor getExecutor() {
      return this.sessionConfiguration.getExecutor();
    }

    public CameraCaptureSession.StateCallback getStateCallback() {
      return this.sessionConfiguration.getStateCallback();
    }

    public List<OutputConfigWrapper> getOutputConfigurations() {
      return this.outputConfigurations;
    }

    public void setInputConfiguration(InputConfigWrapper inputConfiguration) {
      // The wrapper's value is cast to InputConfiguration; a null argument throws
      // NullPointerException at getValue.
      this.sessionConfiguration.setInputConfiguration((InputConfiguration) inputConfiguration.getValue());
    }

    public boolean equals(Object other) {
      if (other instanceof SessionConfigApi28) {
        // Equality rests on SessionConfiguration.equals of the two wrapped objects.
        return Objects.equals(this.sessionConfiguration, ((SessionConfigApi28) other).sessionConfiguration);
      }
      return false;
    }

    public Object getNativeConfig() {
      return this.sessionConfiguration;
    }

    public int getSessionType() {
      return this.sessionConfiguration.getSessionType();
    }

    public void setSessionParameters(CaptureRequest params) {
      this.sessionConfiguration.setSessionParameters(params);
    }

    public int hashCode() {
      return this.sessionConfiguration.hashCode();
    }
  }
}
