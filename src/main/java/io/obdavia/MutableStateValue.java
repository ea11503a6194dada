/*
 * Readable state whose listener setter returns a MutableStateValue and which exposes its current
 * TypedItem.
 */
package io.obdavia;

public interface MutableStateValue extends ReadableState {
   MutableStateValue setOnChangedListener(OnChangedListener listener);
   
   TypedItem getValue();
}
