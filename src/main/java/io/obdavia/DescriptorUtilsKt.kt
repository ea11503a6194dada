/*
 * Exposes a serial descriptor's element names as an extension property.
 */
package io.obdavia

import kotlinx.serialization.descriptors.SerialDescriptor

@get:ApiMarker
val SerialDescriptor.elementNames: Set<String>
  get() = SerialDescriptorUtils.getElementNames(this)
