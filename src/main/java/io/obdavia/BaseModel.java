/*
 * Empty base class with no state or behaviour of its own.
 */
package io.obdavia;

public class BaseModel {
}
