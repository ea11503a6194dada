/*
 * Empty public class with no fields, methods or behavior.
 */
package io.obdavia;

public class BaseMarker {

}
