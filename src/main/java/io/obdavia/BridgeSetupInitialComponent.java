package io.obdavia;

import io.obdavia.bridge.initial.BridgeSetupInitialFragment;

/**
 * Callback receiving the bridge setup initial fragment.
 */
public interface BridgeSetupInitialComponent {

  /**
   * @param fragment
   *          The bridge setup initial fragment.
   */
  public void onBridgeSetupInitialFragment( BridgeSetupInitialFragment fragment );
}
