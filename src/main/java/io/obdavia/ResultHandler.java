package io.obdavia;

/**
 * Callback that receives the devices fragment a result applies to.
 */
public interface ResultHandler {

  void handleResult(NukiDevicesFragment fragment);
}
