/*
 * Declares WhatsNewMarker, an empty interface with no members to implement.
 */
package io.obdavia

interface WhatsNewMarker
