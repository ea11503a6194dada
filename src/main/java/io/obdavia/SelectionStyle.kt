/*
 * Declares a selection style type that adds no members beyond NodeHolder.
 */
package io.obdavia

interface SelectionStyle : NodeHolder
