/*
 * Empty final class with no fields or methods of its own.
 */
package io.obdavia;

public final class KeypadFirmwareDownloadMarker {

}
