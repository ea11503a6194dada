/*
 * Interface for items that expose their type as an Item value.
 */
package io.obdavia;

public interface TypedItem {
    Item getType();
}
