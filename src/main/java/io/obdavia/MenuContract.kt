/*
 * Marker interface that extends BaseContract and adds no members of its own.
 */
package io.obdavia

interface MenuContract : BaseContract {
}
