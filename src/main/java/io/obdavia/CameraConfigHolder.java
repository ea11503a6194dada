/*
 * Keeps a host and a camera config. At construction it stores the SessionState returned by
 * config.r(null), and it seeds the enabled and active flags from config.N() and config.T(). The
 * setters later overwrite those flags without touching the config.
 */
package io.obdavia;

public class CameraConfigHolder extends BaseUseCase
{
  public final SupportedSizesProvider host;
  public final androidx.camera.core.impl.f config;
  public final SessionState cachedState;
  public boolean enabled = false;
  public boolean active = false;
  
  public CameraConfigHolder(SupportedSizesProvider host, androidx.camera.core.impl.f config)
  {
    super(host);
    this.host = host;
    this.config = config;
    // Read once here into a final field, so later calls on config do not change cachedState.
    cachedState = config.r(null);
    setEnabled(config.N());
    setActive(config.T());
  }
  
  @Override
  public SupportedSizesProvider getHost()
  {
    return host;
  }
  
  public androidx.camera.core.impl.f getConfig()
  {
    return config;
  }
  
  public void setActive(boolean b)
  {
    active = b;
  }
  
  public void setEnabled(boolean b)
  {
    enabled = b;
  }
}
