/*
 * Pairs a response type byte with the BleResponse subclass it denotes.
 */
package io.obdavia;

public interface ResponseTypeDefinition {

  public byte getTypeId();

  public Class<? extends BleResponse> getTypeClass();
}
