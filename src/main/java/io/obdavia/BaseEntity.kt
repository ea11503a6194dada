/*
 * Open base class for entities that inherits CollectionUtils and adds no members.
 */
package io.obdavia

open class BaseEntity : CollectionUtils() {
}
