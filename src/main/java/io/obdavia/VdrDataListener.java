/*
 * Callback that hands each VdrData item to the class implementing it.
 */
package io.obdavia;

public interface VdrDataListener {
   void onVdrDataReceived(VdrData data);
}
