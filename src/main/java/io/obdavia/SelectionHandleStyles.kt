package io.obdavia

// Each key packs the first entry's id, the second entry's id shifted by 6 and the mode shifted by 12.
internal val handleStyles: IntKeyedMap<EntryLink> = intKeyedMapOf(
    EntryRegistry.primary.id or (EntryRegistry.primary.id shl 6) or (LinkMode.Default.value shl 12),
    EntryLink.of(EntryRegistry.primary),
    EntryRegistry.primary.id or (EntryRegistry.secondary.id shl 6) or (LinkMode.Default.value shl 12),
    EntryLink(EntryRegistry.primary, EntryRegistry.secondary, LinkMode.Default),
    EntryRegistry.secondary.id or (EntryRegistry.primary.id shl 6) or (LinkMode.Default.value shl 12),
    EntryLink(EntryRegistry.secondary, EntryRegistry.primary, LinkMode.Default)
)
