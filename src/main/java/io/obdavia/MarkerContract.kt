/*
 * Marker interface adding no members to ContractBase.
 */
package io.obdavia

public interface MarkerContract: ContractBase
