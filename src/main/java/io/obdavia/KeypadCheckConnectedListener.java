/*
 * Declares one callback that receives a KeypadCheckConnectedActivity instance.
 */
package io.obdavia;

import io.obdavia.ui.activity.general.KeypadCheckConnectedActivity;

public interface KeypadCheckConnectedListener {

    void onKeypadCheckConnected(KeypadCheckConnectedActivity activity);
}
