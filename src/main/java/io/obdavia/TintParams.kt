/*
 * A marker interface adding nothing to NodeHolder's contract.
 */
package io.obdavia

interface TintParams : NodeHolder
