package io.obdavia

// Returns null as soon as one provider has no types.
fun Iterable<DeviceTypeProvider>.flattenToSet(): Set<ProvidedDeviceType>? =
  HashSet<ProvidedDeviceType>().apply {
    for (df in this@flattenToSet) {
      // Duplicates across providers collapse in the set; an empty provider list yields an empty
      // set, not null.
      addAll(df.deviceTypes ?: return null)
    }
  }
