package io.obdavia

object PackedFloats {
   // Raw bits of the first float go into the high 32 bits, the second into the low 32 bits.
   fun packFloats(first: Float, second: Float): Long {
      // The mask stops sign extension of the second float overwriting the first.
      return fromPacked(
         (first.toRawBits().toLong() shl 32) or
                 (second.toRawBits().toLong() and 0xFFFFFFFF)
      )
   }

   /**
    * Identity conversion; the packed Long is already the stored form.
    */
   @Suppress("NOTHING_TO_INLINE")
   inline fun fromPacked(packedValue: Long): Long = packedValue
}
