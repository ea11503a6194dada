/*
 * A single shared instance of CollectorBase that adds no members.
 */
package io.obdavia

object EmptyCollector : CollectorBase()
